/*
 * Lets the user look up a customer's bill on one of three servers, chosen by the "pilihan_server"
 * preference, and shows the parsed result. Successful lookups are saved to a Realm history list
 * shown in a RecyclerView. A check click computes a timestamp and MD5 signature, installs a
 * certificate-based SSL socket factory, builds request URLs into fields and starts JsoupAsyncTask.
 * That task fetches in the background, parses the response with regexes into the st_* and related
 * fields, renders or stores them, then resets them. Click handler and task share these mutable
 * fields, so every field a run reads must be set before execute().
 */
package com.meldevex.indihome.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.meldevex.indihome.BookmarkActivity;
import com.meldevex.indihome.R;
import com.meldevex.indihome.SisaKuotaActivity;
import com.meldevex.indihome.adapters.HistorissAdapter;
import com.meldevex.indihome.app.MyApplication;
import com.meldevex.indihome.model.Histori;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class OneFragment extends Fragment {

    /**
     * View references looked up from the inflated layouts in onCreateView; listeners and the async
     * task read them afterwards.
     */
    EditText inputIDPel;
    TextView judulHasil;
    TextView contentHasil;
    TextView statusBar;
    Button btnCheck;
    Button btnAddBookmark;
    Button btnBersihClear;
    Button btnSisaKuota;
    /**
     * Opened with getDefaultInstance in onCreateView and shared by the history adapter and by the
     * inserts made in onPostExecute.
     */
    Realm mRealm;
    RecyclerView mRecyclerView;
    HistorissAdapter mNoteListAdapter;
    /**
     * Query result over every Histori record, passed to the adapter as its data.
     */
    RealmResults<Histori> mRealmNoteList;
    /**
     * Parse results written by onPostExecute, read when building the display text and the Histori
     * record, then reset to "" at the end of each run. pil_ser holds the server choice: "3000",
     * "2000" or "1000"; any other value matches none of the request branches.
     */
    private String st_status, st_data, st_error, st_message, nama_pel, nmr_pel, bul_thn, to_tag, st_terbilang, st_mtr, st_trfdaya, st_divre, st_lemtag, pil_ser;
    private RecyclerView recyclerfr2;

    /**
     * Parsed response from the latest request; written on the background thread in doInBackground
     * and read in onPostExecute.
     */
    private Document htmlDocument;
    /**
     * htmlPageUrlk is assembled once in onCreateView and used for the "3000" POST; htmlPageUrl4
     * and htmlPageUrl6 are rebuilt on each check click with that click's query values.
     */
    private String htmlPageUrl, htmlPageUrlk, htmlPageUrl2, htmlPageUrl3, htmlPageUrl4, htmlPageUrl6;
    /**
     * epoch is Unix time in seconds and signature is the 32-character MD5 hex from convertPassMd5
     * over appidn, idpel and epoch; both come from the same click and travel together in the query
     * string.
     */
    private String signature, epoch, idpel, appidn, htmlContentInStringFormat;

    /**
     * Single-character and short fragments that onCreateView concatenates into htmlPageUrlk and
     * into the form field names and values for the "3000" request. Several fragments are reused
     * across those strings, so editing one changes all of them.
     */
    private String urlPart1, urlPart2, urlPart3, urlPart4, urlPart5, urlPart6, urlPart7, urlPart8, urlPart9, urlPart10, urlPart11, urlPart12, urlPart13, urlPart14, urlPart15, urlPart16, urlPart17, urlPart18, urlPart19, urlPart20, urlPart21, urlPart22, urlPart23, urlPart24, urlPart25, urlPart26, dataPart1, dataPart2, dataPart3, dataPart4, dataPart5, dataPart6, dataPart7, dataPart8, tailPart1, tailPart2, tailPart3, tailPart4, tailPart5, tailPart6, tailPart7;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Accepts only "1" to "12" without leading zeros and returns the Indonesian month name; "07",
     * "" or "13" reach the default and throw IllegalArgumentException. The "2000" branch strips
     * leading zeros before calling, so "07" becomes "7" and then "Juli".
     */
    public String getNamaBulan(String bulan) {
        String nammabulan;
        switch (bulan) {
            case "1":
                nammabulan = "Januari";
                break;
            case "2":
                nammabulan = "Pebruari";
                break;
            case "3":
                nammabulan = "Maret";
                break;
            case "4":
                nammabulan = "April";
                break;
            case "5":
                nammabulan = "Mei";
                break;
            case "6":
                nammabulan = "Juni";
                break;
            case "7":
                nammabulan = "Juli";
                break;
            case "8":
                nammabulan = "Agustus";
                break;
            case "9":
                nammabulan = "September";
                break;
            case "10":
                nammabulan = "Oktober";
                break;
            case "11":
                nammabulan = "Nopember";
                break;
            case "12":
                nammabulan = "Desember";
                break;
            default:
                throw new IllegalArgumentException("Invalid input: ");
        }
        return nammabulan;
    }

    /**
     * Joins app name, customer ID and epoch with two fixed salt fields between "|" separators,
     * hashes the bytes with MD5 and returns lowercase hex. Returns null only if MD5 is
     * unavailable.
     */
    private static String convertPassMd5(String appName, String customerId, String epoch) {
        String password = appName + "|SALT_PLACEHOLDER_A|" + customerId + "|SALT_PLACEHOLDER_B|" + epoch;
        MessageDigest mdEnc;
        try {
            mdEnc = MessageDigest.getInstance("MD5");
            mdEnc.update(password.getBytes(), 0, password.length());
            // BigInteger with signum 1 treats the digest as positive, but toString(16) drops
            // leading zero digits; a digest whose first byte is 0x0a yields 31 characters, so the
            // loop below pads it back to 32.
            String hex = new BigInteger(1, mdEnc.digest()).toString(16);
            while (hex.length() < 32)
                // add 0s at start of string, if fewer than 32 digits long
                hex = '0' + hex;
            password = hex;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        return password;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_two is inflated separately and appended as a child of fragment_one's root,
        // which must be a ViewGroup for the cast below; the history RecyclerView comes from that
        // second layout.
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        View view2 = inflater.inflate(R.layout.fragment_two, container, false);

        this.recyclerfr2 = view2.findViewById(R.id.recyclerf2);
        ((ViewGroup) view).addView(view2);

        // The completion callback is empty, and the banner ad request is issued right after
        // without waiting for it.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Default "1000" selects server 1. The value is read again on every check click, so a
        // changed preference takes effect without recreating the view.
        pil_ser = sharedPrefs.getString("pilihan_server", "1000");

        mRealm = Realm.getDefaultInstance();
        mRecyclerView = recyclerfr2;

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // All history records are listed, in no explicit order, through HistorissAdapter, which
        // also receives the Realm instance.
        mRealmNoteList = mRealm.where(Histori.class).findAll();
        mNoteListAdapter = new HistorissAdapter(getContext(), mRealm, mRealmNoteList);

        mRecyclerView.setAdapter(mNoteListAdapter);
        mNoteListAdapter.notifyDataSetChanged();
        btnCheck = view.findViewById(R.id.tombol_check);
        inputIDPel = view.findViewById(R.id.input_idpel);
        judulHasil = view.findViewById(R.id.judul_hasil);
        contentHasil = view.findViewById(R.id.content_hasil);
        statusBar = view.findViewById(R.id.about);
        btnAddBookmark = view.findViewById(R.id.tombol_add_bookmark);
        btnBersihClear = view.findViewById(R.id.btn_clear);
        btnSisaKuota = view.findViewById(R.id.tombol_sisakuota);


        urlPart1 = "h";
        urlPart2 = "ran";
        urlPart3 = ".";
        urlPart4 = "i";
        urlPart5 = "o";
        urlPart6 = "d";
        urlPart7 = "ob";
        urlPart8 = "ek";
        urlPart9 = "b";
        urlPart10 = "-";
        urlPart11 = "h";
        urlPart12 = "/";
        urlPart13 = ":";
        urlPart14 = "s";
        urlPart15 = "ak";
        urlPart16 = "k";
        urlPart17 = "mb";
        urlPart18 = "p";
        urlPart19 = "ag";
        urlPart20 = "c";
        urlPart21 = "t";
        urlPart22 = "aymen";
        urlPart23 = "l";
        urlPart24 = "ver";
        urlPart25 = "han";
        urlPart26 = "3";

        // The result depends on the concatenation order below, not on field numbering. Reordering
        // any term changes the endpoint used for the "3000" request.
        htmlPageUrlk = urlPart1 + urlPart21 + urlPart21 + urlPart18 + urlPart14 + urlPart13 + urlPart12 + urlPart12 + urlPart21 + urlPart2 + urlPart14 + urlPart15 + urlPart14 + urlPart4 + urlPart3 + urlPart16 + urlPart23 + urlPart4 + urlPart16 + urlPart17 + urlPart20 + urlPart3 + urlPart20 + urlPart5 +
                urlPart3 + urlPart4 + urlPart6 + urlPart12 + urlPart18 + urlPart18 + urlPart7 + urlPart12 + urlPart20 + urlPart8 + urlPart21 + urlPart19 + urlPart4 + urlPart25 + urlPart18 + urlPart18 + urlPart7 + urlPart10 + urlPart9 +
                urlPart4 + urlPart23 + urlPart23 + urlPart18 + urlPart22 + urlPart21 + urlPart14 + urlPart24 + urlPart26 + urlPart3 + urlPart18 + urlPart11 + urlPart18;


        htmlPageUrl = "https://www.indomog.com/indomog2/new_core/index.php/transaction/ppob";
        htmlPageUrl2 = "https://www.indomog.com/indomog2/new_core/index.php/transaction/ppob/ppob_telkom/";

        // Tail fragments exist only to build the dataPart strings that follow.
        tailPart1 = urlPart21 + "ujuan";
        tailPart2 = urlPart9 + urlPart18 + "j" + urlPart14;
        tailPart3 = "PLN";
        tailPart4 = "n";
        tailPart5 = "20";
        tailPart6 = "u";
        tailPart7 = "o";

        // dataPart1 to dataPart4 are form field names for the "3000" POST, paired with dataPart8,
        // idpel, dataPart6 and an empty value; dataPart7 is its user agent.
        dataPart1 = urlPart18 + "rod" + tailPart6 + urlPart20 + urlPart21 + urlPart14;
        dataPart2 = tailPart4 + tailPart7 + "mor" + tailPart1;
        dataPart3 = tailPart4 + tailPart7 + "mina" + urlPart23;
        dataPart4 = urlPart9 + tailPart6 + "la" + tailPart4 + tailPart2;
        dataPart5 = tailPart3;
        dataPart6 = tailPart3 + "S" + tailPart5;
        dataPart7 = "Moz" + urlPart4 + urlPart23 + urlPart23 + "a";
        dataPart8 = "TELKOM";
        // This second assignment replaces "TELKOM", so the POST sends "SPEEDY", matching the
        // "ERROR SPEEDY" pattern parsed in onPostExecute.
        dataPart8 = "SPEEDY";


        // The package name feeds the signature and gates the request: execute() runs only when it
        // equals the exact string checked in the click handler.
        appidn = getContext().getPackageName();

        // A host activity can prefill the ID through the "isitombol" extra; null or empty leaves
        // the field unchanged.
        String intentValue = getActivity().getIntent().getStringExtra("isitombol");
        if (intentValue != null) {
            if (!intentValue.isEmpty()) {
                inputIDPel.setText(intentValue);
            }
        }


        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ID is taken as typed, including spaces, and is inserted unencoded into the
                // URLs and the form value.
                idpel = inputIDPel.getText().toString();

                long currentTimestamp = System.currentTimeMillis() / 1000L;

                epoch = Long.toString(currentTimestamp);
                // The signature is computed before the empty check, so an empty ID still produces
                // a hash, which is then discarded.
                signature = convertPassMd5(appidn, idpel, epoch);

                judulHasil.setText(" ");
                contentHasil.setText(" ");
                if (idpel.isEmpty() || idpel == null) {
                    Toast.makeText(getContext(), "Masukkan data ID Pelanggan dengan benar\nAtau nomer telepon tumpangan", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Mohon tunggu....", Toast.LENGTH_SHORT).show();

                    pil_ser = sharedPrefs.getString("pilihan_server", "1000");
                    try {

                        // Loads the bundled X.509 certificate from a raw resource into a fresh,
                        // empty KeyStore and builds a trust manager that trusts only that CA.
                        // Setting it as the default factory affects every HttpsURLConnection in
                        // the process and is repeated on each click.
                        CertificateFactory cf = CertificateFactory.getInstance("X.509");
                        InputStream caInput = getContext().getResources().openRawResource(
                                R.raw.klikmbcid);
                        Certificate ca = cf.generateCertificate(caInput);
                        try {
                            caInput.close();
                        } catch (IOException ignored) {
                        }
                        String keyStoreType = KeyStore.getDefaultType();
                        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                        try {
                            // load(null, null) initialises an empty keystore; without it
                            // setCertificateEntry throws because the store is not loaded.
                            keyStore.load(null, null);
                        } catch (IOException ignored) {
                        }
                        keyStore.setCertificateEntry("ca", ca);
                        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                        tmf.init(keyStore);

                        // Takes the first trust manager from the factory and casts it to
                        // X509TrustManager.
                        X509TrustManager systemDefaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
                        SSLContext sslContext = SSLContext.getInstance("SSL");
                        sslContext.init(null, new TrustManager[]{systemDefaultTrustManager}, null);
                        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

                    } catch (GeneralSecurityException e) {
                        // Any certificate or keystore failure is rethrown as an Error, which ends
                        // the click with an uncaught exception instead of a toast.
                        throw new ExceptionInInitializerError(e);
                    }

                    // Three endpoints share the same query: idp, appidn, yyy (epoch seconds) and
                    // xxx (signature). Only htmlPageUrl4 ("2000") and htmlPageUrl6 ("1000") are
                    // requested.
                    htmlPageUrl3 = "http://api.billcheck.example/indexindi.php?idp=" + idpel + "&appidn=" + appidn + "&yyy=" + epoch + "&xxx=" + signature;
                    htmlPageUrl4 = "http://api.billcheck.example/indexs2indi.php?idp=" + idpel + "&appidn=" + appidn + "&yyy=" + epoch + "&xxx=" + signature;
                    htmlPageUrl6 = "http://api.billcheck.example/indexprodukindihome.php?idp=" + idpel + "&appidn=" + appidn + "&yyy=" + epoch + "&xxx=" + signature;

                    // A new task is created for each click because an AsyncTask instance can be
                    // executed only once.
                    JsoupAsyncTask jsoupAsyncTaskObj = new JsoupAsyncTask();
                    if (appidn.equals("com.meldevex.indihome")) {
                        jsoupAsyncTaskObj.execute();
                    } else {
                        Toast.makeText(getContext(), "Dapatkan app Cek Tagihan Telkom Indihome asli di Playstore : Contoh Developer. Link : https://play.google.com/store/apps/details?id=com.meldevex.indihome", Toast.LENGTH_SHORT).show();
                    }

                    // Only the label changes here; any value other than "1000" or "2000" is shown
                    // as server 3.
                    if (pil_ser.equalsIgnoreCase("1000")) {
                        statusBar.setText("STATUS: pilihan SERVER 1.");
                    } else if (pil_ser.equalsIgnoreCase("2000")) {
                        statusBar.setText("STATUS: pilihan SERVER 2.");
                    } else {
                        statusBar.setText("STATUS: pilihan SERVER 3.");
                    }

                }
            }
        });

        // Rejects an empty ID and any ID starting with "0" as a phone number. Otherwise it opens
        // SisaKuotaActivity with the ID in "isitombolposisi", after the shared interstitial closes
        // if one is loaded, or at once if not.
        btnSisaKuota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                idpel = inputIDPel.getText().toString();
                if (idpel.isEmpty() || idpel == null) {
                    Toast.makeText(getContext(), "Masukkan nomor internet dengan benar.\nJangan masukkan nomer telepon tumpangan.", Toast.LENGTH_SHORT).show();
                } else {
                    if (idpel.startsWith("0")) {
                        Toast.makeText(getContext(), "Masukkan nomor internet indihome dengan benar.\nJangan masukkan nomer telepon tumpangan.", Toast.LENGTH_SHORT).show();
                    } else {
                        MyApplication myApplication = (MyApplication) getActivity().getApplication();

                        final Intent sisaKuotaIntent = new Intent(getContext(), SisaKuotaActivity.class);
                        sisaKuotaIntent.putExtra("isitombolposisi", inputIDPel.getText().toString());

                        InterstitialAd mInterstitialAd = myApplication.getInterstitialAd();
                        // A new listener is set before each show, so only this click's intent is
                        // started when the ad closes.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    startActivity(sisaKuotaIntent);
                                }
                            });
                            mInterstitialAd.show();
                        } else {
                            startActivity(sisaKuotaIntent);
                        }
                    }
                }
            }
        });


        // Same interstitial-then-navigate pattern as the quota button, without reading the input
        // field.
        btnAddBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyApplication myApplication = (MyApplication) getActivity().getApplication();

                final Intent bookmarkIntent = new Intent(getContext(), BookmarkActivity.class);


                InterstitialAd mInterstitialAd = myApplication.getInterstitialAd();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            startActivity(bookmarkIntent);
                        }
                    });
                    mInterstitialAd.show();
                } else {
                    startActivity(bookmarkIntent);
                }
            }
        });
        // Clearing htmlContentInStringFormat too keeps the next task from parsing the previous
        // response if its own request fails.
        btnBersihClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputIDPel.setText("");
                judulHasil.setText("");
                contentHasil.setText("");
                inputIDPel.requestFocus();
                htmlContentInStringFormat = "";
            }
        });


        return view;
    }

    /**
     * Bolds the first case-insensitive occurrence of each phrase. Empty or whitespace-only
     * phrases, and phrases not found (indexOf returns -1), are skipped. Example: in "\nNama:
     * Budi", the phrase "nama:" is found at 1, so characters 1 to 6 are bolded. Both strings are
     * lowercased with Locale.US, so the indexes are taken from the lowercased copy.
     */
    public static SpannableStringBuilder makeSectionOfTextBold(String text, String... textToBold) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (String textItem : textToBold) {
            if (textItem.length() > 0 && !textItem.trim().equals("")) {
                //for counting start/end indexes
                String testText = text.toLowerCase(Locale.US);
                String testTextToBold = textItem.toLowerCase(Locale.US);
                int startingIndex = testText.indexOf(testTextToBold);
                int endingIndex = startingIndex + testTextToBold.length();
                if (startingIndex >= 0 && endingIndex >= 0) {
                    builder.setSpan(new StyleSpan(Typeface.BOLD), startingIndex, endingIndex, 0);
                }
            }
        }
        return builder;
    }

    /**
     * Runs one lookup: shows a blocking dialog, fetches in doInBackground using the URLs, idpel
     * and pil_ser set by the click handler, then parses, displays and stores on the main thread in
     * onPostExecute.
     */
    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user waits until onPostExecute dismisses it, up to the
            // 120-second request timeout.
            pDialog = new ProgressDialog(getContext());

            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {


                if (pil_ser.equalsIgnoreCase("3000")) {
                    htmlDocument = Jsoup.connect(htmlPageUrlk).data(dataPart1, dataPart8).data(dataPart2, idpel).data(dataPart3, dataPart6).data(dataPart4, "").userAgent(dataPart7).timeout(120000).post();
                    htmlContentInStringFormat = htmlDocument.toString();
                } else if (pil_ser.equalsIgnoreCase("2000")) {

                    htmlDocument = Jsoup.connect(htmlPageUrl4).userAgent("Mozilla/5.0 (iPhone; CPU iPhone OS 11_0_1 like Mac OS X) AppleWebKit/604.1.38 (KHTML, like Gecko) Version/11.0 Mobile/15A402 Safari/604.1").referrer(htmlPageUrl4).ignoreContentType(true).timeout(120000).get();
                    htmlContentInStringFormat = htmlDocument.toString();
                } else if (pil_ser.equalsIgnoreCase("1000")) {

                    htmlDocument = Jsoup.connect(htmlPageUrl6).userAgent("Mozilla/5.0 (X11 Ubuntu Linux x86_64 rv:71.0) Gecko/201X0101 Firefox/71.0").referrer(htmlPageUrl6).ignoreContentType(true).timeout(120000).get();
                    htmlContentInStringFormat = htmlDocument.toString();
                }


            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Parsing runs only on non-blank content; otherwise the fields stay blank and the code
            // below treats the run as a timeout.
            if (htmlContentInStringFormat != null && !htmlContentInStringFormat.trim().isEmpty()) {


                if (pil_ser.equalsIgnoreCase("3000")) {
                    // Captures the message after "ERROR SPEEDY", with an optional ":" or "
                    // <digits>:", up to the whitespace before "<br". Example: "ERROR SPEEDY 12:
                    // GAGAL, ID SALAH <br" gives group 2 " GAGAL, ID SALAH", and removing "GAGAL,"
                    // leaves "  ID SALAH".
                    String regex1 = "ERROR SPEEDY(:| \\d+:)?(.*?)\\s+<br";
                    Pattern pattern1 = Pattern.compile(regex1, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

                    Matcher matcher = pattern1.matcher(htmlContentInStringFormat);
                    if (matcher.find()) {
                        st_error = matcher.group(2);
                        st_error = st_error.replace("GAGAL,", "");
                    } else {
                        // Status is set to "sukses" before the data regex is tried; if that regex
                        // fails, st_data stays blank and the run ends in the timeout toast.
                        st_status = "sukses";
                        Elements tables;
                        String tabels = "";

                        // getElementsByTag includes the first table itself plus any nested tables;
                        // the loop keeps only the text of the last one.
                        Element firstTable = htmlDocument.getElementsByTag("table").first();
                        tables = firstTable != null ? firstTable.getElementsByTag("table") : new Elements();
                        for (Element tabel : tables) {

                            tabels = tabel.text();
                        }
                        tabels = "Batas tes :  " + tabels;

                        // Extracts number, name, billing month and total from the flattened table
                        // text, where the total is whatever lies between "Rp. " and "ADMIN BANK".
                        Pattern pattern = Pattern.compile("NO PELANGGAN : (.*?) NAMA PELANGGAN : (.*?) Tagihan Bulan : (.*?) TOTAL TAGIHAN : Rp. (.*?) ADMIN BANK", Pattern.CASE_INSENSITIVE);

                        // Now create matcher object.
                        Matcher matcher4 = pattern.matcher(tabels);
                        if (matcher4.find()) {
                            st_data = matcher4.group(0);
                            nama_pel = matcher4.group(2);

                            nmr_pel = matcher4.group(1);
                            bul_thn = matcher4.group(3);

                            to_tag = matcher4.group(4);


                            // When the month text has no four-digit run, the current calendar year
                            // is appended so stored periods carry a year.
                            String angkaTahun = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                            Pattern pattern2 = Pattern.compile("\\d{4}", Pattern.CASE_INSENSITIVE);
                            Matcher matcher5 = pattern2.matcher(bul_thn);
                            if (!matcher5.find()) {
                                bul_thn = bul_thn + " " + angkaTahun;
                            }
                        }
                    }


                } else if (pil_ser.equalsIgnoreCase("2000")) {
                    // The JSON is matched as plain text, so these patterns depend on the exact key
                    // order and the absence of spaces between tokens.
                    Element body = htmlDocument.getElementsByTag("body").first();
                    String piece = body.text();

                    Pattern pattern1e = Pattern.compile("\\{\"status\":\"error\",\"pesan\":\"(.*?)\"\\}", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
                    Matcher matchere = pattern1e.matcher(piece);

                    if (matchere.find()) {
                        st_error = matchere.group(1);
                    } else {

                        // Nine groups: ID, name, amount, sheet count (unquoted), status, message,
                        // period, tahun and bulan. bul_thn is assembled as bulan followed by
                        // tahun.
                        Pattern pattern2 = Pattern.compile("\"data\":\\{\"id_pelanggan\":\"(.*?)\",\"nama_pelanggan\":\"(.*?)\",\"jumlahtagihan\":\"(.*?)\",\"jumlah_lembar_tagihan\":(.*?),\"status_status\":\"(.*?)\",\"status_message\":\"(.*?)\",\"status_periode\":\"(.*?)\",\"tahun\":\"(.*?)\",\"bulan\":\"(.*?)\"\\}", Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern2.matcher(piece);

                        if (matcher.find()) {
                            st_data = matcher.group(0);
                            nama_pel = matcher.group(2);
                            nmr_pel = matcher.group(1);
                            st_lemtag = matcher.group(4);
                            st_status = matcher.group(5);
                            st_message = matcher.group(6);
                            bul_thn = matcher.group(9) + matcher.group(8);
                            to_tag = matcher.group(3);

                            // The amount must be a plain digit string for parseLong. It is grouped
                            // with commas and then converted to dots, so "150000" becomes
                            // "150,000" and then "150.000".
                            if ((to_tag != null) && (!to_tag.trim().isEmpty())) {
                                to_tag = String.format("%,d", Long.parseLong(to_tag));
                                to_tag = to_tag.replace(",", ".");
                            }
                            // Strips leading zeros but keeps the last digit: "02" becomes "2" and
                            // "0" stays "0".
                            st_lemtag = st_lemtag.replaceFirst("^0+(?!$)", "");


                            // With a two-digit bulan "07" and a four-digit tahun T, bul_thn is
                            // "07T"; T is removed, "07" becomes "7", and getNamaBulan gives "Juli
                            // T". A bulan without a leading zero yields only five digits, so this
                            // block is skipped and the raw concatenation is kept.
                            String angkaTahun = matcher.group(8);
                            Pattern pattern2a = Pattern.compile("\\d{6}", Pattern.CASE_INSENSITIVE);
                            Matcher matcherne = pattern2a.matcher(bul_thn);
                            if (matcherne.find()) {
                                bul_thn = bul_thn.replace(angkaTahun, "");
                                bul_thn = bul_thn.replaceFirst("^0+(?!$)", "");
                                bul_thn = getNamaBulan(bul_thn) + " " + angkaTahun;
                            }

                        }
                    }

                } else if (pil_ser.equalsIgnoreCase("1000")) {
                    Element body = htmlDocument.getElementsByTag("body").first();
                    String piece = body.text();

                    Pattern pattern1e = Pattern.compile("\\{\"status\":\"error\",\"pesan\":\"(.*?)\"\\}", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
                    Matcher matchere = pattern1e.matcher(piece);

                    if (matchere.find()) {
                        st_error = matchere.group(1);
                    } else {

                        // The "1000" response has no separate year field; status_periode holds the
                        // period text and status_lembaran the sheet count.
                        Pattern pattern2 = Pattern.compile("\"data\":\\{\"id_pelanggan\":\"(.*?)\",\"nama_pelanggan\":\"(.*?)\",\"jumlahtagihan\":\"(.*?)\",\"status_status\":\"(.*?)\",\"status_message\":\"(.*?)\",\"status_periode\":\"(.*?)\",\"status_lembaran\":\"(.*?)\"\\}", Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern2.matcher(piece);

                        if (matcher.find()) {
                            st_data = matcher.group(0);
                            nama_pel = matcher.group(2);
                            nmr_pel = matcher.group(1);
                            st_status = matcher.group(4);
                            st_message = matcher.group(5);
                            bul_thn = matcher.group(6);

                            to_tag = matcher.group(3);
                            st_lemtag = matcher.group(7);

                            // Uses the first four-digit run in the period as the year, or the
                            // current year if none. All digits are then removed and the year is
                            // appended after a space, so any space that stood before the digits
                            // remains as well.
                            String angkaTahun = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                            Matcher matcherTahun = Pattern.compile("\\d{4}").matcher(bul_thn);
                            if (matcherTahun.find()) angkaTahun = matcherTahun.group();
                            bul_thn = bul_thn.replaceAll("\\d", "");
                            bul_thn = bul_thn + " " + angkaTahun;
                        }
                    }

                }
            }


            // The heading uses the typed ID. An error message wins over data; with neither present
            // (failed request, unknown server or unmatched pattern), the timeout toast is shown.
            judulHasil.setText("ID Pelanggan : " + idpel);
            if (st_error == null || st_error.trim().isEmpty()) {
                if (st_data == null || st_data.trim().isEmpty()) {
                    Toast.makeText(getContext(), "Request Time Out, silahkan tekan lagi tombol Cek Tagihan di atas.", Toast.LENGTH_SHORT).show();

                } else {

                    // Only "sukses" results are stored. The first query uses contains, a substring
                    // match, while the duplicate scan uses equalTo. A record is added only when no
                    // stored record for this exact ID has the same month text, compared ignoring
                    // case.
                    if (st_status.equalsIgnoreCase("sukses")) {
                        long count = mRealm.where(Histori.class).contains("idpela", idpel).count(); // cek data apa uda ada sebelumnya
                        if (count != 0) {
                            boolean bultahSudahAda = false;
                            RealmResults<Histori> hasil = mRealm.where(Histori.class).equalTo("idpela", idpel).findAll();
                            for (Histori obj : hasil) {
                                if (obj.getBultah().equalsIgnoreCase(bul_thn)) {
                                    bultahSudahAda = true;
                                    break;
                                }
                            }

                            if (!bultahSudahAda) {
                                Histori mHis = new Histori();
                                // The id is the current milliseconds plus the record count, or
                                // plus 1 when the table is empty; this separates ids of records
                                // written within the same millisecond as the table grows.
                                long count1 = mRealm.where(Histori.class).count();
                                if (count1 > 0) {
                                    mHis.setHid(System.currentTimeMillis() + mRealm.where(Histori.class).findAll().size());

                                } else {

                                    mHis.setHid(System.currentTimeMillis() + 1);

                                }
                                mHis.setIdpela(idpel);
                                mHis.setNamapel(nama_pel);
                                mHis.setBultah(bul_thn);
                                mHis.setJumtag(to_tag);
                                mHis.setStandmeterr(st_mtr);
                                mHis.setTarifdayaa(st_divre);

                                // The write runs synchronously on the main thread; copyToRealm
                                // persists the unmanaged Histori inside the transaction.
                                mRealm.beginTransaction();
                                mRealm.copyToRealm(mHis);
                                mRealm.commitTransaction();
                                Toast.makeText(getContext(), "Data ditambahkan ke History.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), "Data sudah ada di History !", Toast.LENGTH_SHORT).show();
                            }

                        } else { // jika data belum ada
                            Histori mHis = new Histori();
                            long count1 = mRealm.where(Histori.class).count();
                            if (count1 > 0) {
                                mHis.setHid(System.currentTimeMillis() + mRealm.where(Histori.class).findAll().size());

                            } else {

                                mHis.setHid(System.currentTimeMillis() + 1);

                            }
                            mHis.setIdpela(idpel);
                            mHis.setNamapel(nama_pel);
                            mHis.setBultah(bul_thn);
                            mHis.setJumtag(to_tag);
                            mHis.setStandmeterr(st_mtr);
                            mHis.setTarifdayaa(st_divre);

                            mRealm.beginTransaction();
                            mRealm.copyToRealm(mHis);
                            mRealm.commitTransaction();
                            Toast.makeText(getContext(), "Data ditambahkan ke History...", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // The "3000" text shows the typed ID and has no status branch, since that path
                    // sets "sukses" itself. The other servers show the ID returned by the server,
                    // or only the message when status is not "sukses".
                    if (pil_ser.equalsIgnoreCase("3000")) {
                        String st_hasil = "\nID Pelanggan: " + idpel + "\nNama: " + nama_pel +
                                "\nTahun Bulan: " + bul_thn +
                                "\nTotal tagihan: Rp. " + to_tag;

                        contentHasil.setText(makeSectionOfTextBold(st_hasil,
                                "ID Pelanggan:",
                                "Nama:",
                                "Tahun Bulan:",
                                "Total tagihan: Rp."));

                    } else if (pil_ser.equalsIgnoreCase("2000")) {
                        if (st_status.equalsIgnoreCase("sukses")) {
                            String st_hasil = "\nID Pelanggan: " + nmr_pel + "\nNama: " + nama_pel + "\nTahun Bulan: " + bul_thn + "\nJumlah lembar tagihan: " + st_lemtag + " bulan." + "\n" + "Total tagihan: Rp. " + to_tag;
                            contentHasil.setText(makeSectionOfTextBold(st_hasil,
                                    "ID Pelanggan:",
                                    "Nama:",
                                    "Tahun Bulan:",
                                    "Jumlah lembar tagihan:",
                                    "Total tagihan: Rp."));
                        } else {
                            String st_hasil = "\nKeterangan: " + st_message + "\n";
                            contentHasil.setText(makeSectionOfTextBold(st_hasil, "Keterangan:"));
                        }

                    } else if (pil_ser.equalsIgnoreCase("1000")) {
                        if (st_status.equalsIgnoreCase("sukses")) {
                            String st_hasil = "\nID Pelanggan: " + nmr_pel + "\nNama: " + nama_pel + "\nTahun Bulan: " + bul_thn + "\nJumlah lembar tagihan: " + st_lemtag + " bulan." + "\n" + "Total tagihan: Rp. " + to_tag;
                            contentHasil.setText(makeSectionOfTextBold(st_hasil,
                                    "ID Pelanggan:",
                                    "Nama:",
                                    "Tahun Bulan:",
                                    "Jumlah lembar tagihan:",
                                    "Total tagihan: Rp."));
                        } else {
                            String st_hasil = "\nKeterangan: " + st_message + "\n";
                            contentHasil.setText(makeSectionOfTextBold(st_hasil, "Keterangan:"));
                        }

                    }


                }

            } else {
                contentHasil.setText(st_error);
            }
            // Every shared field, including idpel and the raw content, is reset to "" so the next
            // run cannot display or store values left from this one.
            idpel = "";
            st_error = "";
            st_data = "";
            nama_pel = "";
            nmr_pel = "";
            bul_thn = "";
            st_mtr = "";
            st_trfdaya = "";
            st_divre = "";
            st_terbilang = "";
            st_lemtag = "";
            st_status = "";
            st_message = "";
            to_tag = "";
            htmlContentInStringFormat = "";

        }
    }
}
