/*
 * Shows saved bookmarks (Book records from Realm) in a RecyclerView, one row per record with title
 * and author, plus edit and delete icons. The adapter reads straight from the RealmResults it is
 * given, so row count and contents come from that live query. The edit icon reopens MainActivity
 * with the book's title as an extra. The delete icon asks for confirmation, then removes the
 * record inside a Realm write transaction and tells the RecyclerView which rows moved.
 */
package com.meldevex.indihome.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.meldevex.indihome.MainActivity;
import com.meldevex.indihome.R;
import com.meldevex.indihome.model.Book;

import io.realm.Realm;
import io.realm.RealmResults;

public class BookssAdapter extends RecyclerView.Adapter<BookssAdapter.ViewHolder>{

    private Context mContext;
    private Realm mRealm;
    /**
     * Backing data for every row; positions passed to get and deleteFromRealm index into this
     * query result.
     */
    private RealmResults<Book> mRealmNoteList;
    private LayoutInflater mLayoutInflater;

    public BookssAdapter(Context context, Realm realm, RealmResults<Book> noteItems) {
        this.mContext = context;
        this.mRealm = realm;
        this.mRealmNoteList = noteItems;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public BookssAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // without adding it, since RecyclerView attaches rows itself.
        View view = mLayoutInflater.inflate(R.layout.item_books, parent, false);
        ViewHolder holder = new ViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Book noteItem = mRealmNoteList.get(position);
        holder.noteTitle.setText(noteItem.getTitle());
        // Books created from the history list store the customer id as title and the customer name
        // as author, so this line shows the name.
        holder.noteDetail.setText(noteItem.getAuthor());
    }

    @Override
    public int getItemCount() {
        // Read on each call, so after a deletion the count already reflects the removed record.
        return mRealmNoteList.size();
    }

    /**
     * Inner, not static, so click handlers can reach the adapter's context, Realm, list and notify
     * methods.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView noteTitle, noteDetail, noteDateAdded;
        public ImageView editButton, deleteButton;
        public int id;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            noteTitle = itemView.findViewById(R.id.text_books_title);
            noteDetail = itemView.findViewById(R.id.text_books_author);
            editButton = itemView.findViewById(R.id.iv_edit);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            // Both icons share this holder as listener; onClick tells them apart by view id.
            editButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_delete:
                    deleteNoteItem(getAdapterPosition());
                    break;
                case R.id.iv_edit:
                    // The position is looked up at click time rather than bind time, so it stays
                    // correct after earlier rows were removed.
                    int position = getAdapterPosition();
                    final Book noteItem = mRealmNoteList.get(position);
                    editNoteItem(noteItem, position);
                    break;
            }

        }

        private void editNoteItem(Book noteitem, int position) {
            Intent ibtn = new Intent(mContext, MainActivity.class);
            // CLEAR_TOP brings an existing MainActivity forward and closes any activities stacked
            // above it, instead of adding another copy.
            ibtn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // MainActivity receives the bookmarked title under the key isitombol.
            ibtn.putExtra("isitombol", noteitem.getTitle());
            mContext.startActivity(ibtn);

        }

        private void deleteNoteItem(final int position) {

            AlertDialog.Builder inboxDialog = new AlertDialog.Builder(mContext);
            inboxDialog.setTitle(mContext.getResources().getString(R.string.app_name));
            inboxDialog.setIcon(R.drawable.ic_launcher);
            inboxDialog.setMessage("Apakah Anda Yakin Ingin Menghapus ?");

            inboxDialog.setPositiveButton("Ya", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // deleteFromRealm must run inside a write transaction; executeTransaction
                    // opens it and commits when execute returns.
                    mRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {

                            mRealmNoteList.deleteFromRealm(position);
                            notifyItemRemoved(position);
                            // After removal, rows from this position onward are asked to rebind so
                            // their holders pick up their shifted positions.
                            notifyItemRangeChanged(position, mRealmNoteList.size());

                        }
                    });

                    // Shown after executeTransaction has returned, i.e. once the delete has been
                    // committed.
                    Toast.makeText(mContext, "Data telah dihapus dari database.", Toast.LENGTH_SHORT).show();
                }

            });
            inboxDialog.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling only shows a toast; the record and list stay unchanged.
                    Toast.makeText(mContext, "Batal hapus dari database.", Toast.LENGTH_SHORT).show();
                }
            });
            inboxDialog.show();

        }
    }
}
