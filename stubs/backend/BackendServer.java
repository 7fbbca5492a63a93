// Stand-in for the app's backend: an HTTP server on 127.0.0.1 answering the calls of
// garteto.AppComponent with the JSON files beside this one, and serving database.zip (built at
// start from database.sql with Android's SQLite, so it runs under Robolectric), the sample PDF for
// books/<id>.pdf and the icon for icons/<n>.png. Files honour "Range: bytes=N-" as a resumed
// download asks. start() sets the system property backend.url that ComponentHolder reads.
package backend;

import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackendServer {

    private static BackendServer instance;

    public final String url;
    /**
     * The paths asked for, in order.
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final File dataDir = new File(System.getProperty("backend.data", "stubs/backend"));
    private final byte[] databaseZip;
    private final HttpServer server;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        databaseZip = buildDatabaseZip();
        server.createContext("/", this::answer);
        server.start();
    }

    /**
     * Starts the server once per class loader (port: system property backend.port, default any
     * free port) and points the app at it.
     */
    public static synchronized BackendServer start() throws IOException {
        if (instance == null) {
            instance = new BackendServer(Integer.getInteger("backend.port", 0));
        }
        System.setProperty("backend.url", instance.url);
        return instance;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        switch (path) {
            case "/api/config":
                send(exchange, 200, "application/json", readText("config.json"));
                break;
            case "/api/ad_units":
                send(exchange, 200, "application/json", readText("ad_units.json"));
                break;
            case "/api/more_apps":
                send(exchange, 200, "application/json", readText("more_apps.json"));
                break;
            case "/api/app_info":
                send(exchange, 200, "application/json", readText("app_info.json"));
                break;
            case "/database.zip":
                sendFile(exchange, "application/zip", databaseZip);
                break;
            default:
                if (path.matches("/books/\\d+\\.pdf")) {
                    sendFile(exchange, "application/pdf", Files.readAllBytes(new File(dataDir, "book.pdf").toPath()));
                } else if (path.matches("/icons/\\d+\\.png")) {
                    sendFile(exchange, "image/png", Files.readAllBytes(new File(dataDir, "icon.png").toPath()));
                } else {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
        }
    }

    private byte[] readText(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return text.replace("{base}", url).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A request with "Range: bytes=N-" gets 206 and the bytes from N on.
     */
    private void sendFile(HttpExchange exchange, String type, byte[] body) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            int start = Integer.parseInt(range.substring(6, range.length() - 1));
            byte[] rest = new byte[Math.max(0, body.length - start)];
            System.arraycopy(body, Math.min(start, body.length), rest, 0, rest.length);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (body.length - 1) + "/" + body.length);
            send(exchange, 206, type, rest);
        } else {
            send(exchange, 200, type, body);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Runs database.sql into a fresh SQLite file and zips it as database.db.
     */
    private byte[] buildDatabaseZip() throws IOException {
        File file = File.createTempFile("sample", ".db");
        file.delete();
        String icon = Base64.encodeToString(Files.readAllBytes(new File(dataDir, "icon.png").toPath()), Base64.NO_WRAP);
        String sql = new String(readText("database.sql"), StandardCharsets.UTF_8).replace("{icon}", icon);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String line : sql.split("\n")) {
            if (line.startsWith("CREATE") || line.startsWith("INSERT")) {
                db.execSQL(line);
            }
        }
        db.close();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("database.db"));
            zip.write(Files.readAllBytes(file.toPath()));
            zip.closeEntry();
        }
        file.delete();
        return bytes.toByteArray();
    }
}
