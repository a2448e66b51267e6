/*
 * Shows the Book records stored in the default Realm as a vertical list and lets the user add new
 * ones through a dialog opened by the floating button. onCreate opens one Realm instance, which
 * the activity and the adapter both use, and it stays open until onDestroy closes it. The adapter
 * is built from a single findAll() result, so after each committed insert the same results object
 * holds the new row and notifyDataSetChanged only has to redraw. A new record is saved only when
 * its title is not empty and no stored record has that exact title.
 */
package com.meldevex.indihome;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meldevex.indihome.adapters.BookssAdapter;
import com.meldevex.indihome.model.Book;

import io.realm.Realm;
import io.realm.RealmResults;

public class BookmarkActivity extends AppCompatActivity {
    /**
     * Gets the same Realm and results as the activity, so it reads the rows this screen writes.
     */
    BookssAdapter mNoteListAdapter;
    /**
     * Opened in onCreate and closed in onDestroy; every query and write here runs on the UI thread
     * that opened it.
     */
    Realm mRealm;
    RealmResults<Book> mRealmNoteList;
    RecyclerView mRecyclerView;
    private LayoutInflater inflater;
    /**
     * Holds the same view as mRecyclerView; both names are used below.
     */
    private RecyclerView recycler;
    private FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);

        fab = findViewById(R.id.fab);
        recycler = findViewById(R.id.recycler);


        // The completion callback is empty, and the ad request below is sent without waiting for
        // it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AdView adView2 = findViewById(R.id.adViewb);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        adView2.loadAd(adRequest2);


        // Get a Realm instance for this thread
        mRealm = Realm.getDefaultInstance();


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setupActionBar();

        // Setup the RecyclerView
        mRecyclerView = recycler;
        // Tells the RecyclerView that item changes do not change its own size, so updates need no
        // relayout of the list itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Load the data
        mRealmNoteList = mRealm.where(Book.class).findAll();
        // The adapter receives the Realm as well as the results, so anything it does with the data
        // goes through this activity's instance.
        mNoteListAdapter = new BookssAdapter(this, mRealm, mRealmNoteList);
        mRecyclerView.setAdapter(mNoteListAdapter);
        mNoteListAdapter.notifyDataSetChanged();
        // Scrolls to the newest row only when there are at least two, since a single row is
        // already at position 0; with 5 records it scrolls to position 4.
        if (mRealm.where(Book.class).count() > 1)
            recycler.scrollToPosition(mRealm.where(Book.class).findAll().size() - 1);

        Toast.makeText(this, "Tekan tombol plus merah di kanan bawah untuk menambah item.", Toast.LENGTH_LONG).show();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inflater = getLayoutInflater();
                // Inflated with no parent because the dialog becomes its container through
                // setView.
                View alertLayout = inflater.inflate(R.layout.edit_item, null);
                final EditText title = alertLayout.findViewById(R.id.title);
                final EditText author = alertLayout.findViewById(R.id.author);

                AlertDialog.Builder alert = new AlertDialog.Builder(BookmarkActivity.this);
                alert.setView(alertLayout)
                        .setTitle("Tambah bookmark")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Rejects a missing title, an empty one or one that is exactly a
                                // single space; any other text, including longer runs of spaces,
                                // goes on to the duplicate check.
                                if ((title.getText() == null) || (title.getText().toString().equals("")) || (title.getText().toString().equals(" "))) {
                                    Toast.makeText(BookmarkActivity.this, "Isi ID Pelanggan, jangan sampai kosong !", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Counts stored records whose title equals the entered text
                                    // exactly; any match leads to the "already exists" toast.
                                    final long existingCount = mRealm.where(Book.class)
                                            .equalTo("title", title.getText().toString())
                                            .count();
                                    if (existingCount == 0) {
                                        Book mBook = new Book();
                                        // The id is the current record count plus the time in
                                        // milliseconds, or that time plus one when the table is
                                        // empty; for example, with 3 records at 1000 ms the id is
                                        // 1003.
                                        if (mRealm.where(Book.class).count() > 0) {
                                            mBook.setId(mRealm.where(Book.class).findAll().size() + System.currentTimeMillis());
                                        } else {
                                            mBook.setId(System.currentTimeMillis() + 1);
                                        }
                                        mBook.setTitle(title.getText().toString());
                                        mBook.setAuthor(author.getText().toString());


                                        /*Store the instance in Realm*/
                                        mRealm.beginTransaction();
                                        mRealm.copyToRealm(mBook);
                                        mRealm.commitTransaction();
                                        // Redraws after the commit so that the shared results
                                        // object, which now holds the new row, is shown.
                                        mNoteListAdapter.notifyDataSetChanged();

                                        // Moves to the row that was just added, which is the last
                                        // one in the results.
                                        if (mRealm.where(Book.class).count() > 1)
                                            recycler.scrollToPosition(mRealm.where(Book.class).findAll().size() - 1);

                                        Toast.makeText(getApplicationContext(), "Data ditambahkan ke Bookmark !", Toast.LENGTH_SHORT).show();

                                    } else {
                                        Toast.makeText(getApplicationContext(), "Data sudah ada di Bookmark !", Toast.LENGTH_SHORT).show();
                                    }

                                }

                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog and writes nothing.
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = alert.create();
                dialog.show();

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate; the adapter must not read its results after this
        // point.
        mRealm.close();
    }

    /**
     * Must run after setSupportActionBar so that the toolbar is the action bar being configured;
     * with no action bar it does nothing.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle("My Bookmarks");
        }
    }

}
