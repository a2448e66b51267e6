/*
 * Looks up the remaining quota for a customer ID, which arrives as an intent extra and cannot be
 * typed in because the field is read-only. Pressing the check button stores the ID, the package
 * name, the epoch seconds and an MD5 signature of all three in activity fields, then starts
 * JsoupAsyncTask. That task sends them as a form POST in the background and saves the response
 * text in a shared field. Back on the UI thread, it looks for a success or error status with
 * regular expressions, shows the data value with its label in bold, clears the per-request fields
 * and turns the button back on. The request is sent only when the running package name equals the
 * expected application id.
 */
package com.meldevex.indihome;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SisaKuotaActivity extends AppCompatActivity {

    TextView judulHasil;
    TextView contentHasil;
    Button btnCheck;
    Button btnBersihClear;
    EditText inputIDPel;
    /**
     * Response parsed by Jsoup; only its string form is used after the request.
     */
    private Document htmlDocument;
    private String hasil;
    private String sisakuota;
    private String myBrkdcValue;
    private String myStrValue;
    private String appidn;
    private String idpel;
    private String epoch;
    private String signature;
    /**
     * Passes the response text from doInBackground to onPostExecute; it is cleared after each run
     * and by the clear button, so an old response is never read again.
     */
    private String htmlContentInStringFormat;
    private String htmlPageUrl1;
    private String htmlPageUrlref1;

    // Request signature: MD5 of app id, customer id and epoch seconds, zero-padded to 32 hex digits
    private static String convertPassMd5(String appName, String customerId, String epoch){
        // Stays null, and is returned as null, if no MD5 provider is available.
        String password = null;
        // The three values are joined with '|' and two fixed literal segments; changing the order,
        // a separator or a segment produces a different digest.
        String newString = appName + "|SALT_PLACEHOLDER_1|" + customerId + "|SALT_PLACEHOLDER_2|" + epoch;
        try {
            MessageDigest mdEnc = MessageDigest.getInstance("MD5");
            mdEnc.update(newString.getBytes(), 0, newString.length());
            // Signum 1 makes the digest a positive number, and toString(16) drops leading zeros; a
            // digest starting with byte 0x0a gives 31 hex digits, so the loop adds one '0' to
            // reach 32.
            password = new BigInteger(1,mdEnc.digest()).toString(16);
            while (password.length() < 32 ){
                password = "0"+password;
            }
        } catch (NoSuchAlgorithmException e1 ) {
            e1.printStackTrace();
        }

        return password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sisa_kuota);
        // Assumes the theme provides an action bar; the up arrow is handled by onSupportNavigateUp
        // and onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.RED));

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView adView2 = findViewById(R.id.adViewsisakuota);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        adView2.loadAd(adRequest2);

        btnCheck = findViewById(R.id.tombol_check_sisakuota);
        inputIDPel = findViewById(R.id.input_idpel_sisakuota);
        judulHasil = findViewById(R.id.judul_hasil_sisakuota);
        contentHasil = findViewById(R.id.content_hasil_sisakuota);
        btnBersihClear = findViewById(R.id.btn_clear_sisakuota);
        // With no key listener the keyboard cannot edit the field, so its text comes only from the
        // intent extra below or from the clear button.
        inputIDPel.setKeyListener(null);//membuat editText tidak disenggol-senggol mas-mas
        String intentValue = getIntent().getStringExtra("isitombolposisi");
        // Leaves the field unchanged when the extra is missing or empty.
        if (intentValue != null && !intentValue.isEmpty()) inputIDPel.setText(intentValue);

        btnBersihClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the input, both result views and the stored response text.
                inputIDPel.setText("");
                judulHasil.setText("");
                contentHasil.setText("");
                inputIDPel.requestFocus();
                htmlContentInStringFormat = "";
            }
        });

        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turned off to block a second request while one is running; it is turned back on
                // in the empty-input branch and at the end of onPostExecute.
                btnCheck.setEnabled(false);
                idpel = inputIDPel.getText().toString();
                appidn = getApplicationContext().getPackageName();
                // Whole seconds since the epoch; 12,345,678 ms becomes "12345", and this same
                // string is both signed and sent.
                long epochTime = System.currentTimeMillis() / 1000;
                epoch = Long.toString(epochTime);
                // Signed before the empty check, from exactly the values the task will send.
                signature = convertPassMd5(appidn,idpel,epoch);
                judulHasil.setText(" ");
                contentHasil.setText(" ");

                // An empty ID shows a toast and sends no request.
                if (idpel.isEmpty() || idpel == null) {
                    Toast.makeText(getApplicationContext(),
                            "Masukkan data ID Pelanggan dengan benar\nAtau nomer telepon tumpangan", Toast.LENGTH_SHORT).show();
                    btnCheck.setEnabled(true);
                } else {
                    Toast.makeText(getApplicationContext(), "Mohon tunggu....", Toast.LENGTH_SHORT).show();
                    htmlPageUrl1 = "http://api.example/index.php";
                    htmlPageUrlref1 = "http://api.example/";

                    // An AsyncTask instance can run only once, so each press makes a new one.
                    JsoupAsyncTask jsoupAsyncTaskObj = new JsoupAsyncTask();
                    // The request runs only when the package name equals this application id;
                    // otherwise only a toast is shown.
                    if (appidn.equals("com.meldevex.indihome")) {
                        jsoupAsyncTaskObj.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Dapatkan app Cek Tagihan Indihome Bulanan asli di Playstore : Contoh Developer. Link : https://play.google.com/store/apps/details?id=com.meldevex.indihome", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * Returns text with the first case-insensitive match of each phrase set in bold. Blank phrases
     * and phrases that do not occur are skipped. For example, "\nSISA KUOTA: 5" with "SISA KUOTA:"
     * puts bold on indexes 1 to 12.
     */
    public static SpannableStringBuilder makeSectionOfTextBold(String text, String... textToBold) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

        for (String textItem : textToBold) {
            if (textItem.length() > 0 && !textItem.trim().equals("")) {
                //for counting start/end indexes
                String testText = text.toLowerCase(Locale.US);
                // Lowercasing with Locale.US makes the match independent of the device language.
                String testTextToBold = textItem.toLowerCase(Locale.US);
                int startingIndex = testText.indexOf(testTextToBold);
                int endingIndex = startingIndex + testTextToBold.length();
                // Only startingIndex matters here: when it is -1 nothing is styled, and when it is
                // 0 or more the end is also 0 or more.
                if (startingIndex >= 0 && endingIndex >= 0) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), startingIndex, endingIndex, 0);
                }
            }
        }
        return spannableString;
    }

    /**
     * Runs the POST away from the UI thread and shows the result on it; it reads and writes the
     * activity's fields instead of using parameters or a return value.
     */
    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Can't be cancelled, so the user waits on it until onPostExecute dismisses it.
            pDialog = new ProgressDialog(SisaKuotaActivity.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Sends the four values as form fields with a two-minute timeout;
                // ignoreContentType lets Jsoup accept a response that is not HTML.
                htmlDocument = Jsoup
                        .connect(htmlPageUrl1)
                        .data("customer_number", idpel)
                        .data("identitas_app", appidn)
                        .data("yyy", epoch)
                        .data("xxx", signature)
                        .referrer(htmlPageUrlref1)
                        .userAgent("Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:71.0) Gecko/201X0101 Firefox/71.0")
                        .timeout(120000)
                        .ignoreContentType(true)
                        .post();
                // The whole parsed document is turned back into a string, and the patterns below
                // search that string.
                htmlContentInStringFormat = htmlDocument.toString();
            } catch (IOException ioe) {
                // After an IOException the response field keeps its cleared value, so
                // onPostExecute shows the second time-out toast.
                ioe.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (htmlContentInStringFormat != null && !htmlContentInStringFormat.trim().isEmpty()) {

                // Removing backslashes turns escaped quotes into plain ones, so the
                // quote-delimited patterns can match.
                htmlContentInStringFormat = htmlContentInStringFormat.replace("\\", "");
                final Pattern p1 = Pattern.compile("\"status\":\"success\"", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
                final Matcher m1 = p1.matcher(htmlContentInStringFormat);
                final Pattern p2 = Pattern.compile("\"status\":\"eror\"", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
                final Matcher m2 = p2.matcher(htmlContentInStringFormat);

                // Success is checked first, so a response containing both statuses is treated as
                // success.
                if (m1.find()) {
                    // If a match is found, get the next thing
                    final Pattern pattern = Pattern.compile("\"data\":\"(.*?)\"", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
                    final Matcher matcher = pattern.matcher(htmlContentInStringFormat);
                    if (matcher.find()) {
                        // Get the next thing
                        sisakuota = matcher.group(1);
                        // Removes only leading whitespace from the captured value.
                        sisakuota = sisakuota.replaceAll("^\\s+", "");
                    } else {
                        // A success response without a data field shows "-".
                        sisakuota = "-";
                    }
                    hasil = "\nSISA KUOTA: " + sisakuota;
                    contentHasil.setText(makeSectionOfTextBold(hasil, "SISA KUOTA:"));
                } else if (m2.find()) {
                    hasil = "\nPesan Eror: ID Pelanggan salah !!! Atau server sedang error !!! Silahkan cek lagi.\n";
                    contentHasil.setText(makeSectionOfTextBold(hasil, "Pesan Eror:"));
                } else {
                    // Non-empty response with neither status string.
                    Toast.makeText(getApplicationContext(), "Request Time Out 1, silahkan tekan lagi tombol Cek Sisa Kuota di atas.", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                // Response missing or blank, including after a failed request.
                Toast.makeText(getApplicationContext(), "Request Time Out 2, silahkan tekan lagi tombol Cek Sisa Kuota di atas.", Toast.LENGTH_SHORT).show();
            }
            // The ID is shown for every outcome, then the per-request fields are cleared before
            // the button is turned back on.
            judulHasil.setText("ID Pelanggan : " + idpel);
            idpel = "";
            sisakuota = "";
            htmlContentInStringFormat = "";
            btnCheck.setEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back here, and onSupportNavigateUp finishes the activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

}
