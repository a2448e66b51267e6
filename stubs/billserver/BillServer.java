/*
 * Stand-in for the bill and quota servers that the app asks (they can't be had here): a small
 * HTTP server on the JDK's com.sun.net.httpserver. It answers server 1 (GET
 * /indexprodukindihome.php?idp=..), server 2 (GET /indexs2indi.php?idp=..) and the quota check
 * (POST /index.php, customer_number=..) from a tab-separated data file of customers, every field
 * from the row of the id asked; the bill is the current month's unless the row gives its period
 * (yyyyMM). The app keeps its addresses and reaches this server through the JVM's proxy setting
 * (http.proxyHost and http.proxyPort, and https.* so that server 3's request stays on this machine
 * too, where it is refused).
 *
 * Run: java -cp target/classes billserver.BillServer 8080 stubs/billserver/customers.tsv
 */
package billserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BillServer {

    private static final String UNKNOWN = "{\"status\":\"error\",\"pesan\":\"ID Pelanggan tidak ditemukan\"}";

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
    }

    /** Starts the server on the loopback address (port 0: any free port). */
    public static HttpServer start(int port, Path customerFile) throws IOException {
        Map<String, String[]> customers = new HashMap<>();
        for (String line : Files.readAllLines(customerFile, StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                String[] row = line.split("\t");
                customers.put(row[0], row);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/indexprodukindihome.php", exchange -> {
            String[] c = customers.get(params(exchange.getRequestURI().getRawQuery()).get("idp"));
            LocalDate billed = period(c);
            answer(exchange, c == null ? UNKNOWN : "{\"status\":\"success\",\"data\":{\"id_pelanggan\":\"" + c[0]
                    + "\",\"nama_pelanggan\":\"" + c[1] + "\",\"jumlahtagihan\":\"" + c[2]
                    + "\",\"status_status\":\"" + c[4] + "\",\"status_message\":\"" + c[5]
                    + "\",\"status_periode\":\"" + billed.getMonth().getDisplayName(TextStyle.FULL, new Locale("id"))
                    + "\",\"status_lembaran\":\"" + c[3] + "\"}}");
        });
        server.createContext("/indexs2indi.php", exchange -> {
            String[] c = customers.get(params(exchange.getRequestURI().getRawQuery()).get("idp"));
            LocalDate billed = period(c);
            String year = String.valueOf(billed.getYear());
            String month = String.format("%02d", billed.getMonthValue());
            answer(exchange, c == null ? UNKNOWN : "{\"status\":\"success\",\"data\":{\"id_pelanggan\":\"" + c[0]
                    + "\",\"nama_pelanggan\":\"" + c[1] + "\",\"jumlahtagihan\":\"" + c[2]
                    + "\",\"jumlah_lembar_tagihan\":" + c[3] + ",\"status_status\":\"" + c[4]
                    + "\",\"status_message\":\"" + c[5] + "\",\"status_periode\":\"" + year + month
                    + "\",\"tahun\":\"" + year + "\",\"bulan\":\"" + month + "\"}}");
        });
        server.createContext("/index.php", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String[] c = customers.get(params(body).get("customer_number"));
            answer(exchange, c == null ? "{\"status\":\"eror\"}" : "{\"status\":\"success\",\"data\":\"" + c[6] + "\"}");
        });
        server.start();
        return server;
    }

    private static LocalDate period(String[] c) {
        return c != null && c.length > 7 ? LocalDate.parse(c[7] + "01", DateTimeFormatter.BASIC_ISO_DATE) : LocalDate.now();
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
