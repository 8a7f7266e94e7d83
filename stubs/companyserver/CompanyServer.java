// Stand-in for the company's server (not reachable here): a small HTTPS server on localhost with
// the endpoints the app calls. It keeps what it receives and answers from it.
package companyserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.ResponseBody;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;


/**
 * Serves https://localhost:PORT with a certificate made at start, which the JVM is told to trust.
 * Requests must carry the token the server was started with.
 */
public final class CompanyServer {

    /** One request the server took in: what was asked and what came with it. */
    public static final class Received {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final JsonElement body;
        /** Multipart parts by name: their bytes. */
        public final Map<String, byte[]> parts = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        public final Map<String, String> contentTypes = new LinkedHashMap<>();

        Received(String method, String path, Map<String, String> query, JsonElement body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final String token;
    private final HttpsServer server;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JsonArray> tags = new LinkedHashMap<>();
    private final JsonObject expenseTypes = new JsonObject();
    private final Map<String, JsonArray> expenses = new LinkedHashMap<>();
    private final Map<String, byte[]> media = new LinkedHashMap<>();
    private final Set<String> malwareNames = new HashSet<>();
    private int nextId = 100;

    private CompanyServer(String token) throws Exception {
        this.token = token;
        String localhost = InetAddress.getByName("localhost").getCanonicalHostName();
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost")
                .addSubjectAlternativeName(localhost).build();
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                .heldCertificate(certificate).build();
        trust(certificate);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverCertificates.sslContext()));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server that accepts requests carrying this token. */
    public static CompanyServer start(String token) throws Exception {
        return new CompanyServer(token);
    }

    /** The base URL the app is configured with (ApiClient adds the trailing slash). */
    public String baseUrl() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a part tag of a type (AUTO or MOTORCYCLE). */
    public synchronized void addTag(String type, int id, String name) {
        JsonObject tag = new JsonObject();
        tag.addProperty("id", id);
        tag.addProperty("tag", name);
        tag.addProperty("tagOrder", tags.computeIfAbsent(type, t -> new JsonArray()).size() + 1);
        tag.addProperty("typeOfTags", type);
        tags.get(type).add(tag);
    }

    public synchronized void addExpenseType(String key, String label) {
        expenseTypes.addProperty(key, label);
    }

    /** Uploads of a file with this name are found to be malware. */
    public synchronized void flagMalware(String fileName) {
        malwareNames.add(fileName);
    }

    /** The job's expenses as the server holds them. */
    public synchronized JsonArray expenses(String jobId) {
        return expenses.containsKey(jobId) ? expenses.get(jobId).deepCopy() : new JsonArray();
    }

    /** Every request taken in, in order. */
    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public List<Received> received(String method, String path) {
        List<Received> matching = new ArrayList<>();
        for (Received request : received()) {
            if (request.method.equals(method) && request.path.equals(path)) {
                matching.add(request);
            }
        }
        return matching;
    }

    private static void trust(HeldCertificate certificate) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("company-server", certificate.certificate());
        File file = File.createTempFile("company-server", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if (exchange.getRequestMethod().equals("GET") && path.startsWith("media/")) {
                byte[] bytes;
                synchronized (this) {
                    bytes = media.get(path);
                }
                send(exchange, bytes == null ? 404 : 200, bytes == null ? error("No such media") : bytes, "image/jpeg");
                return;
            }
            Received request = read(exchange, path);
            received.add(request);
            if (!token.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, error("Invalid token"), "application/json");
                return;
            }
            answer(exchange, request);
        } catch (Exception e) {
            send(exchange, 500, error(String.valueOf(e)), "application/json");
        }
    }

    private Received read(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/")) {
            Received request = new Received(exchange.getRequestMethod(), path, query, null);
            MultipartReader reader = new MultipartReader(ResponseBody.create(body, MediaType.get(contentType)));
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String disposition = part.headers().get("Content-Disposition");
                String name = attribute(disposition, "name");
                request.parts.put(name, part.body().readByteArray());
                request.fileNames.put(name, attribute(disposition, "filename"));
                request.contentTypes.put(name, part.headers().get("Content-Type"));
            }
            return request;
        }
        JsonElement json = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return new Received(exchange.getRequestMethod(), path, query, json);
    }

    private synchronized void answer(HttpExchange exchange, Received request) throws IOException {
        String key = request.method + " " + request.path;
        if (key.equals("GET inspections/find-all-tags")) {
            String type = request.query.getOrDefault("tagType", "");
            JsonObject answer = new JsonObject();
            answer.add("data", tags.containsKey(type) ? tags.get(type) : new JsonArray());
            sendJson(exchange, 200, answer);
        } else if (key.equals("POST inspections") || key.equals("POST provider-driver/job-inspection-signature")) {
            if (!request.parts.containsKey("file") || request.query.get("jobId") == null) {
                sendJson(exchange, 400, errorJson("A file and a jobId are required"));
                return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", String.valueOf(nextId++));
            answer.addProperty("malware", malwareNames.contains(request.fileNames.get("file")));
            sendJson(exchange, 200, answer);
        } else if (key.equals("POST inspections/add-tags-to-job-inspection-files")
                || key.equals("PUT inspections/skip") || key.equals("PUT inspections/customers/signature/skip")) {
            send(exchange, 200, new byte[0], "application/json");
        } else if (key.equals("POST documents")) {
            if (!request.parts.containsKey("file") || !request.parts.containsKey("meta")) {
                sendJson(exchange, 400, errorJson("A file and its meta are required"));
                return;
            }
            JsonObject meta = JsonParser.parseString(new String(request.parts.get("meta"), StandardCharsets.UTF_8)).getAsJsonObject();
            int id = nextId++;
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.add("jobId", meta.get("jobId"));
            item.add("name", meta.get("name"));
            item.add("notes", meta.get("notes"));
            item.addProperty("mediaType", "image");
            boolean malware = malwareNames.contains(request.fileNames.get("file"));
            item.addProperty("malware", malware);
            if (!malware) {
                media.put("media/" + id + ".jpg", request.parts.get("file"));
                item.addProperty("mediaUrl", baseUrl() + "/media/" + id + ".jpg");
            }
            JsonArray data = new JsonArray();
            data.add(item);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            sendJson(exchange, 200, answer);
        } else if (request.path.startsWith("driver-prices/jobs/") && request.method.equals("PUT")) {
            String jobId = request.path.substring("driver-prices/jobs/".length());
            JsonObject payment = request.body.getAsJsonObject();
            JsonArray payments = expenses.computeIfAbsent(jobId, j -> new JsonArray());
            if (payment.has("id")) {
                for (int i = 0; i < payments.size(); i++) {
                    if (payments.get(i).getAsJsonObject().get("id").equals(payment.get("id"))) {
                        payments.remove(i);
                        break;
                    }
                }
            } else {
                payment.addProperty("id", "P" + nextId++);
            }
            // A payment the driver app sends is submitted by the provider's technician.
            if (!payment.has("status")) {
                payment.addProperty("status", "SUBMITTED");
            }
            if (!payment.has("channel")) {
                payment.addProperty("channel", "provider-tech");
            }
            if (payment.has("type") && expenseTypes.has(payment.get("type").getAsString())) {
                payment.add("priceTypeTitle", expenseTypes.get(payment.get("type").getAsString()));
            }
            payments.add(payment);
            send(exchange, 200, new byte[0], "application/json");
        } else if (request.path.startsWith("driver-prices/jobs/") && request.method.equals("GET")) {
            JsonObject answer = new JsonObject();
            answer.add("payments", expenses(request.path.substring("driver-prices/jobs/".length())));
            sendJson(exchange, 200, answer);
        } else if (key.equals("GET driver-prices/types")) {
            sendJson(exchange, 200, expenseTypes);
        } else {
            sendJson(exchange, 404, errorJson("No endpoint " + key));
        }
    }

    private static String attribute(String disposition, String name) {
        if (disposition == null) {
            return null;
        }
        for (String piece : disposition.split(";")) {
            String[] kv = piece.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return kv[1].replaceAll("^\"|\"$", "");
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonObject errorJson(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static byte[] error(String message) {
        return errorJson(message).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void sendJson(HttpExchange exchange, int code, JsonElement json) throws IOException {
        send(exchange, code, new Gson().toJson(json).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
