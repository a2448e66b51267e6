/*
 * Checks the main screen without a server. It runs under MyApplication and shows the id field, its
 * buttons and a history list with an adapter, and clear empties the id, the title and the result.
 */
package com.meldevex.indihome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldevex.indihome.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensBillCheckFormWithHistoryList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // MyApplication being the application means its onCreate, with Realm.init, ran before the
        // screen was built.
        assertTrue(activity.getApplication() instanceof MyApplication);
        for (int id : new int[]{R.id.input_idpel, R.id.tombol_check, R.id.tombol_sisakuota, R.id.tombol_add_bookmark, R.id.btn_clear}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        RecyclerView history = activity.findViewById(R.id.recyclerf2);
        assertTrue(history.isShown());
        assertNotNull(history.getAdapter());
    }

    @Test
    public void clearEmptiesTheForm() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.input_idpel);
        TextView content = activity.findViewById(R.id.content_hasil);
        input.setText("122345678901");
        // The fields are filled directly, with no check, so the test shows clearing works whatever
        // filled them.
        content.setText("Total tagihan");

        activity.findViewById(R.id.btn_clear).performClick();

        assertEquals("", input.getText().toString());
        assertEquals("", content.getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.judul_hasil)).getText().toString());
    }
}
