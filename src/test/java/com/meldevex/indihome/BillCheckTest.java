/*
 * Drives bill checks through the main screen against the local HTTP server that WithBillServer
 * starts before each test. Helpers read the result, status and history views, and chooseServer
 * picks a server through the settings menu as a user would. Each test covers one server choice or
 * one error path, and check idles the main looper before the views are read.
 */
package com.meldevex.indihome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldevex.indihome.fragments.OneFragment;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillCheckTest extends WithBillServer {

    /**
     * YEAR is read from the clock when the class loads, because the server dates a bill in the
     * current month unless its data row names a period, so the expected text follows the running
     * year.
     */
    static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    static String content(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.content_hasil)).getText().toString();
    }

    static String status(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.about)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so this works
     * only for rows that fit on screen.
     */
    static String historyRow(MainActivity activity, int position) {
        RecyclerView history = activity.findViewById(R.id.recyclerf2);
        return ((TextView) history.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.text_historis_idpel)).getText().toString();
    }

    /** Chooses a server on the settings screen that the main screen's menu opens, as a user would. */
    static void chooseServer(MainActivity main, int position) {
        shadowOf(main).clickMenuItem(R.id.settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView preferences = settings.getListView();
        // Clicking the first preference opens its choice dialog, and the looper has to be idled
        // before getLatestAlertDialog can see that dialog.
        preferences.performItemClick(preferences.getAdapter().getView(0, null, preferences), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        choices.performItemClick(choices.getAdapter().getView(position, null, choices), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serverOneShowsTheBillAndSavesItToTheHistoryList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        check(activity, BUDI);

        assertEquals("STATUS: pilihan SERVER 1.", status(activity));
        assertEquals("ID Pelanggan : " + BUDI, ((TextView) activity.findViewById(R.id.judul_hasil)).getText().toString());
        String bill = content(activity);
        assertTrue(bill, bill.contains("ID Pelanggan: " + BUDI + "\nNama: BUDI SANTOSO\nTahun Bulan: "));
        // Server 1 passes the total through ungrouped ("Rp. 385000"), unlike the grouped figure
        // that server 2 gives in the next test.
        assertTrue(bill, bill.contains(" " + YEAR + "\nJumlah lembar tagihan: 1 bulan.\nTotal tagihan: Rp. 385000"));
        assertEquals("Data ditambahkan ke History...", ShadowToast.getTextOfLatestToast());
        assertEquals(BUDI, historyRow(activity, 0));
    }

    @Test
    public void serverTwoChosenInSettingsNamesTheMonthAndGroupsTheTotal() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        chooseServer(activity, 1);

        check(activity, SITI);

        assertEquals("STATUS: pilihan SERVER 2.", status(activity));
        // The expected month name comes from the fragment's own getNamaBulan, called with the
        // current month number (Calendar.MONTH is zero-based, so March gives 2 + 1 = 3).
        String month = new OneFragment().getNamaBulan(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1));
        assertTrue(content(activity), content(activity).contains("Nama: SITI AMINAH\nTahun Bulan: " + month + " " + YEAR
                + "\nJumlah lembar tagihan: 3 bulan.\nTotal tagihan: Rp. 1.234.567"));
        assertEquals(SITI, historyRow(activity, 0));

        check(activity, "122345678904"); // a bill from December of the year before
        assertTrue(content(activity), content(activity).contains("Nama: DEWI LESTARI\nTahun Bulan: Desember 2025\n"));
    }

    @Test
    public void serverThreeRunsToItsTimeout() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        chooseServer(activity, 2);

        check(activity, BUDI);

        assertEquals("STATUS: pilihan SERVER 3.", status(activity));
        // Server 3's request is refused on this machine, so the check ends in the timeout message
        // instead of a bill.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Request Time Out"));
    }

    @Test
    public void errorsAndRepeatsAreShownAndNotSaved() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView history = activity.findViewById(R.id.recyclerf2);

        check(activity, "");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Masukkan data ID Pelanggan dengan benar"));

        check(activity, "999");
        assertEquals("ID Pelanggan tidak ditemukan", content(activity));

        check(activity, BUDI);
        // The second check of the same id shows the duplicate toast, and the final count of 2
        // shows that it added no row.
        check(activity, BUDI);
        assertEquals("Data sudah ada di History !", ShadowToast.getTextOfLatestToast());
        check(activity, SITI);
        assertEquals(SITI, historyRow(activity, 1));

        // With the server stopped, the next check fails the way server 3 does: a timeout toast, an
        // empty result and no new history row.
        server.stop(0);
        check(activity, "122345678903");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Request Time Out"));
        assertEquals("", content(activity).trim());
        assertEquals(2, history.getAdapter().getItemCount());
    }
}
