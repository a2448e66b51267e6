/*
 * Tests the quota screen that the main screen's Sisa Kuota button opens with the typed id.
 * openAndCheck replays that intent into SisaKuotaActivity and presses its check button. The tests
 * cover a found quota followed by clear and up navigation, an unknown id, and numbers the main
 * screen refuses to pass on.
 */
package com.meldevex.indihome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SisaKuotaTest extends WithBillServer {

    /** Presses Sisa Kuota on the main screen with the id typed in; returns what it started. */
    static Intent pressSisaKuota(MainActivity main, String id) {
        ((EditText) main.findViewById(R.id.input_idpel)).setText(id);
        main.findViewById(R.id.tombol_sisakuota).performClick();
        // This returns null when the button started nothing, which the last test uses to show that
        // a rejected number opens no screen.
        return shadowOf(main).getNextStartedActivity();
    }

    static SisaKuotaActivity openAndCheck(String id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SisaKuotaActivity activity = Robolectric.buildActivity(SisaKuotaActivity.class, pressSisaKuota(main, id)).setup().get();
        activity.findViewById(R.id.tombol_check_sisakuota).performClick();
        // WithBillServer makes tasks run inline, so idling the looper runs the quota request and
        // its result handler before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(SisaKuotaActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRemainingQuotaThenClearsAndGoesUp() {
        SisaKuotaActivity activity = openAndCheck(BUDI);

        assertEquals(BUDI, text(activity, R.id.input_idpel_sisakuota));
        assertEquals("ID Pelanggan : " + BUDI, text(activity, R.id.judul_hasil_sisakuota));
        // The server answers with the data string for the id, which is shown after a newline under
        // the "SISA KUOTA:" label.
        assertEquals("\nSISA KUOTA: 112.5 GB", text(activity, R.id.content_hasil_sisakuota));

        activity.findViewById(R.id.btn_clear_sisakuota).performClick();
        assertEquals("", text(activity, R.id.input_idpel_sisakuota) + text(activity, R.id.content_hasil_sisakuota));

        // The up button finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownIdShowsTheErrorMessage() {
        SisaKuotaActivity activity = openAndCheck("999");

        assertTrue(text(activity, R.id.content_hasil_sisakuota).startsWith("\nPesan Eror: ID Pelanggan salah !!!"));
    }

    @Test
    public void mainScreenAsksForAnInternetNumber() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNull(pressSisaKuota(main, ""));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Masukkan nomor internet dengan benar."));
        // A non-empty number that fails the app's indihome-number test is also refused, with a
        // message different from the empty case.
        assertNull(pressSisaKuota(main, "0211234567"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Masukkan nomor internet indihome dengan benar."));
    }
}
