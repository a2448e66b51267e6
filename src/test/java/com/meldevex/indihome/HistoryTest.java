/*
 * Tests the actions on a history row of the main screen after a bill check through the local
 * server. details opens row 0's "Rincian :" dialog, whose positive, neutral and negative buttons
 * bookmark, copy and share the record. A separate test shows the delete icon asks before removing
 * a row.
 */
package com.meldevex.indihome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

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
public class HistoryTest extends WithBillServer {

    static View icon(MainActivity activity, int position, int viewId) {
        RecyclerView history = activity.findViewById(R.id.recyclerf2);
        return history.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    /** Opens the row's "Rincian :" dialog and presses one of its buttons. */
    static AlertDialog details(MainActivity activity, int button) {
        // Only row 0 is ever opened, so the record a test cares about must be first in the list.
        icon(activity, 0, R.id.iv_edit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Idling runs what the button queued on the main thread before the caller checks toasts,
        // the clipboard or started intents.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void detailsBookmarkCopyAndShareTheRecord() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        check(activity, BUDI);

        AlertDialog dialog = details(activity, DialogInterface.BUTTON_POSITIVE);
        // The total field reads "Rp. 385000", the server 1 total for BUDI, still readable after
        // the button was pressed.
        assertEquals("Rp. 385000", ((EditText) dialog.findViewById(R.id.et_totag)).getText().toString());
        assertEquals("Data ditambahkan ke Bookmark...", ShadowToast.getTextOfLatestToast());
        // Bookmarking the same record twice shows the duplicate toast, the same rule the bookmark
        // screen keeps.
        details(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Data sudah ada di Bookmark !", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tombol_add_bookmark).performClick();
        // The bookmark made from the history dialog appears on the bookmark screen with the
        // customer id as its title.
        BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(BUDI, BookmarkTest.text(bookmarks, 0, R.id.text_books_title));

        details(activity, DialogInterface.BUTTON_NEUTRAL);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts only the customer id on the clipboard, not the whole record.
        assertEquals(BUDI, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        details(activity, DialogInterface.BUTTON_NEGATIVE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share starts a chooser, and the ACTION_SEND intent itself sits in the chooser's
        // EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The subject ends with the bill's year, which for this row is the current one.
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(BillCheckTest.YEAR));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(BUDI + " ; NAMA: BUDI SANTOSO ; BULAN: "));
    }

    @Test
    public void deleteAsksFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        check(activity, BUDI);
        check(activity, SITI);
        RecyclerView history = activity.findViewById(R.id.recyclerf2);

        icon(activity, 0, R.id.iv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, history.getAdapter().getItemCount());

        icon(activity, 0, R.id.iv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, history.getAdapter().getItemCount());
        // The history list keeps check order (BUDI, then SITI), so after row 0 is deleted, SITI
        // moves up to position 0.
        assertEquals(SITI, BillCheckTest.historyRow(activity, 0));
    }
}
