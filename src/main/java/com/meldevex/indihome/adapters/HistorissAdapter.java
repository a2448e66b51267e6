/*
 * Lists saved bill history records (Histori) from Realm, each row showing the customer id and a
 * one-line summary of the other fields. The edit icon opens a read-only details dialog with three
 * actions: save the id and name as a Book bookmark unless a Book with that title already exists,
 * copy the id to the clipboard, or share a text summary through an ACTION_SEND chooser. The delete
 * icon confirms and then removes the record in a Realm write transaction, notifying the
 * RecyclerView of the removed and shifted rows. Bookmarks written here are the Book records that
 * BookssAdapter displays.
 */
package com.meldevex.indihome.adapters;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.meldevex.indihome.R;
import com.meldevex.indihome.model.Book;
import com.meldevex.indihome.model.Histori;

import io.realm.Realm;
import io.realm.RealmResults;

public class HistorissAdapter extends RecyclerView.Adapter<HistorissAdapter.ViewHolder>{

    private Context mContext;
    private Realm mRealm;
    /**
     * Live query result backing the rows; all positions index into it.
     */
    private RealmResults<Histori> mRealmNoteList;
    private LayoutInflater mLayoutInflater;

    public HistorissAdapter(Context context, Realm realm, RealmResults<Histori> noteItems) {
        this.mContext = context;
        this.mRealm = realm;
        this.mRealmNoteList = noteItems;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HistorissAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_historis, parent, false);
        ViewHolder holder = new ViewHolder(view, mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Histori noteItem = mRealmNoteList.get(position);
        holder.noteTitle.setText(noteItem.getIdpela());
        // Five Histori fields are joined with " / " separators, the amount prefixed by "Rp. ".
        holder.noteDetail.setText(noteItem.getNamapel() + " / " + noteItem.getBultah() + " / Rp. " + noteItem.getJumtag() + " / " + noteItem.getStandmeterr() + " / " + noteItem.getTarifdayaa());
    }

    @Override
    public int getItemCount() {
        return mRealmNoteList.size();
    }

    /**
     * Inner class so its dialogs can use the adapter's Realm, context, inflater and list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView noteTitle, noteDetail, noteDateAdded;
        public ImageView editButton, deleteButton;
        public int id;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            noteTitle = itemView.findViewById(R.id.text_historis_idpel);
            noteDetail = itemView.findViewById(R.id.text_historis_namapel);
            editButton = itemView.findViewById(R.id.iv_edit);
            deleteButton = itemView.findViewById(R.id.iv_delete);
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
                    // Read at click time so the record matches the row's current position.
                    int position = getAdapterPosition();
                    final Histori noteItem = mRealmNoteList.get(position);
                    editNoteItem(noteItem, position);
                    break;
            }

        }

        private void editNoteItem(final Histori noteItem, int position) {
            // With a null root the dialog view is inflated unattached, because AlertDialog.setView
            // adds it to the dialog later.
            ViewGroup nullParent = null;
            // Overwrites the adapter's shared inflater field with one from the system service;
            // onCreateViewHolder then uses this stored instance.
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = mLayoutInflater.inflate(R.layout.edit_item_history, nullParent);

            final EditText editIdpela = v.findViewById(R.id.et_idpel);
            final EditText editNamapela = v.findViewById(R.id.et_namapel);
            final EditText editBultah = v.findViewById(R.id.et_bultah);
            final EditText editTotag = v.findViewById(R.id.et_totag);
            // Non-focusable fields cannot be typed into, so the dialog only displays the record.
            editIdpela.setFocusable(false);
            editNamapela.setFocusable(false);
            editBultah.setFocusable(false);
            editTotag.setFocusable(false);
            editIdpela.setText(noteItem.getIdpela());
            editNamapela.setText(noteItem.getNamapel());
            editBultah.setText(noteItem.getBultah());
            // The "Rp. " prefix lives only in the shown text; no button reads this field back.
            editTotag.setText("Rp. " + noteItem.getJumtag());

            AlertDialog.Builder editDialog = new AlertDialog.Builder(mContext);
            editDialog.setView(v)
                    .setTitle("Rincian :")
                    .setPositiveButton("+Bookmark", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A bookmark is added only when no Book title equals this id text.
                            // The title field holds the customer id.
                            if((mRealm.where(Book.class).equalTo("title", editIdpela.getText().toString()).count()) == 0){
                                Book noteItem = new Book();
                                // Id is the current Book count plus the current time in
                                // milliseconds: with 3 books at time 1000 the id is 1003; with
                                // none it is 1000 + 1 = 1001.
                                if(mRealm.where(Book.class).count() > 0){
                                    noteItem.setId(mRealm.where(Book.class).findAll().size() + System.currentTimeMillis());
                                }else{
                                    noteItem.setId(System.currentTimeMillis() + 1);
                                }

                                // Title and author are read from the dialog fields, which hold the
                                // record's id and name because they cannot be edited.
                                noteItem.setTitle(editIdpela.getText().toString());
                                noteItem.setAuthor(editNamapela.getText().toString());

                                // copyToRealm stores a managed copy of the new Book; it has to run
                                // between beginTransaction and commitTransaction.
                                mRealm.beginTransaction();
                                mRealm.copyToRealm(noteItem);
                                mRealm.commitTransaction();
                                Toast.makeText(mContext, "Data ditambahkan ke Bookmark...", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(mContext, "Data sudah ada di Bookmark !", Toast.LENGTH_SHORT).show();
                            }
                            // The dialog closes whether or not a bookmark was added.
                            dialog.dismiss();
                        }
                    })
                    .setNeutralButton("Copy IDPEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Below Honeycomb only the older text-only clipboard API exists; newer
                            // versions store a plain-text ClipData labelled "Copied Text".
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager)
                                        mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboardManager.setText(editIdpela.getText().toString());

                            } else {
                                android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager)
                                        mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                android.content.ClipData clip = ClipData.newPlainText("Copied Text", editIdpela.getText().toString());
                                clipboardManager.setPrimaryClip(clip);


                            }
                        }
                    })
                    .setNegativeButton("Share", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The subject carries the bill period and the body joins id, name,
                            // period, total and the tarif field with semicolons, read from the
                            // Histori record rather than the dialog fields.
                            Intent mIntent = new Intent(Intent.ACTION_SEND);
                            mIntent.setType("text/plain");
                            mIntent.putExtra(Intent.EXTRA_SUBJECT, "Tagihan Indihome " + noteItem.getBultah());
                            mIntent.putExtra(Intent.EXTRA_TEXT, "ID PELANGGAN Indihome: " +
                                    noteItem.getIdpela() + " ; "  + "NAMA: " + noteItem.getNamapel() +" ; "+
                                    "BULAN: " + noteItem.getBultah() + " ; " + "TOTAL TAGIHAN: Rp. " +
                                    noteItem.getJumtag() + "; " +
                                    "DIVRE: " + noteItem.getTarifdayaa() + " . ");
                            // createChooser asks the user to pick the receiving app every time,
                            // instead of using a remembered default.
                            mContext.startActivity(Intent.createChooser(mIntent, "Share Via"));
                        }
                    });
            // The dialog is built only now, so all three button listeners are registered before it
            // is shown.
            AlertDialog d = editDialog.create();
            d.show();




        }

        private void deleteNoteItem(final int position) {

            // Uses the framework AlertDialog here, while the details dialog above uses the
            // androidx one.
            android.app.AlertDialog.Builder inboxDialog = new android.app.AlertDialog.Builder(mContext);
            inboxDialog.setTitle(mContext.getResources().getString(R.string.app_name));
            inboxDialog.setIcon(R.drawable.ic_launcher);
            inboxDialog.setMessage("Apakah Anda Yakin Ingin Menghapus ?");



            inboxDialog.setPositiveButton("Ya", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Realm only allows deleteFromRealm inside a write transaction;
                    // executeTransaction commits once execute returns.
                    mRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            mRealmNoteList.deleteFromRealm(position);
                            notifyItemRemoved(position);
                            // Rows from this position onward rebind so their holders take their
                            // new, shifted positions.
                            notifyItemRangeChanged(position, mRealmNoteList.size());

                        }
                    });

                    // Shown after executeTransaction has returned, once the delete is committed.
                    Toast.makeText(mContext, "Data telah dihapus dari database.", Toast.LENGTH_SHORT).show();
                }

            });
            inboxDialog.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling leaves the record and list unchanged; only a toast appears.
                    Toast.makeText(mContext, "Batal hapus dari database.", Toast.LENGTH_SHORT).show();
                }
            });
            inboxDialog.show();

        }
    }
}
