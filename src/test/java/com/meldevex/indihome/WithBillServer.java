package com.meldevex.indihome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import billserver.BillServer;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the bill server stand-in and points the JVM's proxy setting at it; checks run inline. */
public abstract class WithBillServer {

    static final String BUDI = "122345678901";
    static final String SITI = "122345678902";
    static final String[] PROXY_KEYS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};

    HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = BillServer.start(0, Paths.get("stubs/billserver/customers.tsv"));
        String port = String.valueOf(server.getAddress().getPort());
        for (int i = 0; i < PROXY_KEYS.length; i += 2) {
            System.setProperty(PROXY_KEYS[i], "127.0.0.1");
            System.setProperty(PROXY_KEYS[i + 1], port);
        }
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void stopServer() {
        server.stop(0);
        for (String key : PROXY_KEYS) {
            System.clearProperty(key);
        }
        ShadowPausedAsyncTask.reset();
    }

    /** Types the id into the main screen and presses Cek, as a user would, and waits for the answer. */
    static void check(MainActivity activity, String id) {
        ((EditText) activity.findViewById(R.id.input_idpel)).setText(id);
        activity.findViewById(R.id.tombol_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
