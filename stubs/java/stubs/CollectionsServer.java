package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the two servers the app talks to, which can't be had here: the collections server
 * (https://collections.example) and the update server (https://appcheck.example). It listens on
 * 127.0.0.1 port 443, over TLS only; the hosts file stubs/hosts points both names there. Every
 * answer is worked out from seed.json (users, customers, the latest app version and its file) and
 * from the records stored before it.
 */
public class CollectionsServer implements HttpHandler {

    /** A collection record as stored by updatecollection.json, with the images attached to it. */
    public static class Record {
        public final String id;
        public final String userId;
        public final JsonObject json;
        public final List<byte[]> images = new CopyOnWriteArrayList<>();

        Record(String id, String userId, JsonObject json) {
            this.id = id;
            this.userId = userId;
            this.json = json;
        }

        String get(String field) {
            return field(json, field);
        }
    }

    private static final Gson GSON = new Gson();
    private final Path dir;
    private final List<Map<String, String>> users;
    private final List<Map<String, String>> customers;
    private final Map<String, Object> app;
    private final Map<String, Map<String, String>> tokens = new ConcurrentHashMap<>();
    private final List<Record> records = new CopyOnWriteArrayList<>();
    private HttpsServer https;

    private CollectionsServer(Path dir) throws IOException {
        this.dir = dir;
        Map<String, Object> seed = GSON.fromJson(new String(Files.readAllBytes(dir.resolve("seed.json")),
                StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() { }.getType());
        users = strings(seed.get("users"));
        customers = strings(seed.get("customers"));
        app = (Map<String, Object>) seed.get("app");
    }

    /** Starts the server on the data in the folder named by -Dstub.dir, with the TLS key of -Dstub.tls. */
    public static CollectionsServer start() throws Exception {
        CollectionsServer server = new CollectionsServer(Paths.get(System.getProperty("stub.dir", "stubs")));
        char[] password = "stubpass".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.tls"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.https.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.https.createContext("/", server);
        server.https.start();
        return server;
    }

    public void stop() {
        https.stop(0);
    }

    /** The records stored so far, oldest first. */
    public List<Record> records() {
        return records;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/apkCheck/" + app.get("file"))) {
                send(exchange, "application/vnd.android.package-archive", Files.readAllBytes(dir.resolve((String) app.get("file"))));
                return;
            }
            Map<String, String> fields = new HashMap<>();
            List<byte[]> files = new ArrayList<>();
            parse(exchange, fields, files);
            Object answer;
            switch (path) {
                case "/users/service_login":
                    answer = login(fields.get("username"), fields.get("password"));
                    break;
                case "/apkCheck/CheckAppVersion.php":
                    answer = checkVersion(fields.get("app_name"));
                    break;
                case "/services/updatecollection.json":
                    answer = updateCollection(fields.get("jsonString"), files);
                    break;
                default:
                    Map<String, String> user = tokens.get(String.valueOf(fields.get("token")));
                    answer = user == null ? error("Please sign in again") : service(path, user, fields);
            }
            send(exchange, "application/json", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    private Object login(String username, String password) {
        for (Map<String, String> user : users) {
            if (user.get("username").equals(username) && user.get("password").equals(password)) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                return map("error", 0, "token", token);
            }
        }
        return error("Invalid username or password");
    }

    private Object checkVersion(String appName) {
        if (!app.get("name").equals(appName)) {
            return map("success", false);
        }
        return map("success", true, "latestVersion", ((Number) app.get("latestVersion")).intValue(),
                "appURI", "https://appcheck.example/apkCheck/" + app.get("file"));
    }

    private Object service(String path, Map<String, String> user, Map<String, String> fields) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> customer : customers) {
            if (customer.get("user_id").equals(user.get("id"))) {
                mine.add(customer);
            }
        }
        List<Object> data = new ArrayList<>();
        switch (path) {
            case "/services/customerssummary.json":
                Map<Integer, Map<String, String>> cycles = new TreeMap<>();
                for (Map<String, String> customer : mine) {
                    Map<String, String> buckets = cycles.computeIfAbsent(Integer.valueOf(customer.get("billcycle")),
                            k -> new LinkedHashMap<>(map("bucket_zero", "0", "bucket_one", "0")));
                    buckets.merge(customer.get("bucket"), "1", (a, b) -> String.valueOf(Integer.parseInt(a) + 1));
                }
                for (Map.Entry<Integer, Map<String, String>> cycle : cycles.entrySet()) {
                    data.add(map(String.valueOf(cycle.getKey()), cycle.getValue()));
                }
                return map("error", 0, "data", map("customers", data));
            case "/services/customers.json":
                for (Map<String, String> customer : mine) {
                    if (customer.get("bucket").equals(fields.get("bucket"))
                            && ("-1".equals(fields.get("billcycle")) || customer.get("billcycle").equals(fields.get("billcycle")))) {
                        data.add(map("Customer", view(customer), "User", map("id", user.get("id"),
                                "first_name", user.get("first_name"), "last_name", user.get("last_name"))));
                    }
                }
                return map("error", 0, "data", data);
            case "/services/revisitcustomers.json":
                for (Map<String, String> customer : mine) {
                    if (callOpen(customer)) {
                        data.add(map("Mobile", view(customer)));
                    }
                }
                return map("error", 0, "data", data);
            case "/services/countopencalls.json":
                String name = "";
                for (Map<String, String> customer : mine) {
                    if (callOpen(customer)) {
                        data.add(customer.get("id"));
                        name = customer.get("company_name");
                    }
                }
                return map("error", 0, "count", data.size(), "name", name);
            default:
                return error("Unknown service " + path);
        }
    }

    /**
     * Stores the record sent as jsonString and answers its new collection_id; a record that
     * carries a collection_id instead gets the image[] file attached to that stored record.
     */
    private Object updateCollection(String jsonString, List<byte[]> files) {
        JsonObject json;
        try {
            json = JsonParser.parseString(jsonString).getAsJsonObject();
        } catch (RuntimeException e) {
            return error("jsonString is not a JSON object");
        }
        Map<String, String> user = tokens.get(field(json, "token"));
        if (user == null) {
            return error("Please sign in again");
        }
        if (json.has("collection_id")) {
            for (Record record : records) {
                if (record.id.equals(field(json, "collection_id")) && record.userId.equals(user.get("id"))) {
                    record.images.addAll(files);
                    return map("error", 0, "collection_id", record.id);
                }
            }
            return error("No such collection");
        }
        for (Map<String, String> customer : customers) {
            if (customer.get("id").equals(field(json, "customer_id")) && customer.get("user_id").equals(user.get("id"))) {
                Record record = new Record(String.valueOf(records.size() + 1), user.get("id"), json);
                records.add(record);
                return map("error", 0, "collection_id", record.id);
            }
        }
        return error("No such customer");
    }

    /** A customer's call is open while its latest record is a Call Start, whatever its status. */
    private boolean callOpen(Map<String, String> customer) {
        Record latest = latest(customer.get("id"));
        return latest != null && "Call Start".equals(latest.get("fv_code"));
    }

    private Record latest(String customerId) {
        Record latest = null;
        for (Record record : records) {
            if (record.get("customer_id").equals(customerId)) {
                latest = record;
            }
        }
        return latest;
    }

    /** A customer's fields as the app gets them; call_status follows its latest record's status. */
    private Map<String, String> view(Map<String, String> customer) {
        Map<String, String> view = new LinkedHashMap<>(customer);
        view.remove("bucket");
        Record latest = latest(customer.get("id"));
        if (latest != null) {
            view.put("call_status", latest.get("status"));
        }
        return view;
    }

    /** Reads the form fields of a urlencoded or multipart body, and the bytes of its file parts. */
    private static void parse(HttpExchange exchange, Map<String, String> fields, List<byte[]> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        in.transferTo(bytes);
        String body = bytes.toString(StandardCharsets.ISO_8859_1);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            String delimiter = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : body.split(java.util.regex.Pattern.quote(delimiter))) {
                int headersEnd = part.indexOf("\r\n\r\n");
                if (headersEnd < 0) {
                    continue;
                }
                String headers = part.substring(0, headersEnd);
                String value = part.substring(headersEnd + 4, part.length() - 2);
                String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                if (headers.contains("filename=")) {
                    files.add(value.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String field(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }

    private static Map<String, Object> error(String message) {
        return map("error", 1, "message", message);
    }

    private static <V> Map<String, V> map(Object... pairs) {
        Map<String, V> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], (V) pairs[i + 1]);
        }
        return map;
    }

    private static List<Map<String, String>> strings(Object list) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Object item : (List<Object>) list) {
            result.add((Map<String, String>) item);
        }
        return result;
    }
}
