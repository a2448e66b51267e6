/*
 * Exercises the bookmark screen that the main screen's add-bookmark button opens. add fills the
 * floating button's dialog and confirms it, while row and text read views from a laid-out list
 * row. The tests cover adding a bookmark and opening it, refusing empty or repeated ids, and
 * deletion waiting for confirmation.
 */
package com.meldevex.indihome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    static BookmarkActivity openBookmarks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tombol_add_bookmark).performClick();
        // getNextStartedActivity returns the intent the button started, and passing it to
        // buildActivity gives BookmarkActivity whatever extras the main screen sent.
        return Robolectric.buildActivity(BookmarkActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Fills the FAB's "Tambah bookmark" dialog and presses OK. */
    static void add(BookmarkActivity activity, String id, String name) {
        activity.findViewById(R.id.fab).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.title)).setText(id);
        ((EditText) dialog.findViewById(R.id.author)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the OK handler queued on the main thread before the caller reads
        // the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(BookmarkActivity activity, int position, int viewId) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // read only rows that fit on screen.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    static String text(BookmarkActivity activity, int position, int viewId) {
        return ((TextView) row(activity, position, viewId)).getText().toString();
    }

    static int rows(BookmarkActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount();
    }

    @Test
    public void addedBookmarkShowsAndOpensTheMainScreenWithItsId() {
        BookmarkActivity activity = openBookmarks();
        assertEquals("My Bookmarks", activity.getSupportActionBar().getTitle());

        add(activity, "122345678901", "BUDI SANTOSO");

        assertEquals("Data ditambahkan ke Bookmark !", ShadowToast.getTextOfLatestToast());
        assertEquals("122345678901", text(activity, 0, R.id.text_books_title));
        assertEquals("BUDI SANTOSO", text(activity, 0, R.id.text_books_author));

        // The edit icon on a bookmark starts the main screen, and replaying that intent shows the
        // bookmarked id arriving in the input field.
        row(activity, 0, R.id.iv_edit).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals("122345678901", ((EditText) main.findViewById(R.id.input_idpel)).getText().toString());
    }

    @Test
    public void emptyAndRepeatedIdsAreNotAdded() {
        BookmarkActivity activity = openBookmarks();

        // The empty id adds nothing, which is why the count after the duplicate below is 1 and not
        // 2.
        add(activity, "", "TANPA ID");
        assertEquals("Isi ID Pelanggan, jangan sampai kosong !", ShadowToast.getTextOfLatestToast());
        add(activity, "122345678901", "BUDI SANTOSO");
        // The same id with a different name is still refused, so duplicates are judged by id
        // whatever the name.
        add(activity, "122345678901", "BUDI LAGI");
        assertEquals("Data sudah ada di Bookmark !", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(activity));
    }

    @Test
    public void deleteAsksFirst() {
        BookmarkActivity activity = openBookmarks();
        add(activity, "122345678901", "BUDI SANTOSO");
        add(activity, "122345678902", "SITI AMINAH");

        row(activity, 0, R.id.iv_delete).performClick();
        // The negative button is tried first so that both rows staying shows the delete waits for
        // an answer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows(activity));

        row(activity, 0, R.id.iv_delete).performClick();
        assertEquals("Apakah Anda Yakin Ingin Menghapus ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows(activity));
        // After row 0 is deleted, the second bookmark moves up to position 0.
        assertEquals("122345678902", text(activity, 0, R.id.text_books_title));
    }
}
