// Stand-in for the GatePass web service, which can't be had here (see the class comment and README.md).
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the GatePass web service (services.ashx), which can't be had here. It answers
 * /services.ashx and /api/services.ashx on 127.0.0.1 over HTTPS only (port 443, with the
 * certificate that build/aars.sh makes) the way the app's screens call it: the query's action and
 * ENTRY_TYPE pick the job, and the answer is {"data":[...]} with the keys the app reads.
 * It keeps companies, users, designations, employees and passes in memory, seeded from
 * stubs/seed.json, and serves the photos uploaded to the FTP stand-in (FtpStub) under
 * /imgdataentry/aa/. main() starts both for a run; tests call start().
 */
public class ServiceStub {

    private static final Gson GSON = new Gson();
    private static ServiceStub running;

    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final File ftpHome;
    private int nextId = 1000;
    private volatile boolean down;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("web service on 127.0.0.1:443, FTP on 127.0.0.1:21; stop with Ctrl-C");
        Thread.currentThread().join();
    }

    /** Starts the web service and the FTP stand-in once; later calls hand back the running one. */
    public static synchronized ServiceStub start() throws Exception {
        if (running == null) {
            File dir = new File(System.getProperty("stubs.dir", "stubs"));
            JsonObject seed;
            try (Reader reader = new FileReader(new File(dir, "seed.json"))) {
                seed = JsonParser.parseReader(reader).getAsJsonObject();
            }
            ServiceStub stub = new ServiceStub(seed, new File(System.getProperty("stubs.ftp", "target/stub-ftp")));
            Map<String, String> ftpUsers = new HashMap<>();
            for (Map.Entry<String, JsonElement> user : seed.getAsJsonObject("ftpUsers").entrySet()) {
                ftpUsers.put(user.getKey(), user.getValue().getAsString());
            }
            FtpStub.start(stub.ftpHome, ftpUsers);
            stub.serve(System.getProperty("stubs.keystore", "target/stub.jks"));
            running = stub;
        }
        return running;
    }

    ServiceStub(JsonObject seed, File ftpHome) {
        this.ftpHome = ftpHome;
        for (String table : new String[]{"companies", "users", "usertypes", "passtypes", "designations", "employees", "passes"}) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonElement element : seed.getAsJsonArray(table)) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                    JsonElement value = field.getValue();
                    row.put(field.getKey(), value.getAsJsonPrimitive().isNumber() ? (Object) value.getAsInt() : value.getAsString());
                }
                rows.add(row);
            }
            tables.put(table, rows);
        }
    }

    private void serve(String keystore) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(factory.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.start();
    }

    /** While down, every request is answered 503, as by a service that is unavailable; tests set it. */
    public void down(boolean down) {
        this.down = down;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (down) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        if (path.startsWith("/imgdataentry/aa/")) {
            File photo = new File(ftpHome, "aa/" + new File(path).getName());
            if (photo.isFile()) {
                body = Files.readAllBytes(photo.toPath());
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            }
        } else if (path.endsWith("/services.ashx")) {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            List<Map<String, Object>> data;
            synchronized (this) {
                data = answer(query);
            }
            body = GSON.toJson(Map.of("data", data)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** One request: the rows of the answer's "data". */
    List<Map<String, Object>> answer(Map<String, String> q) {
        int coid = num(q.get("coid"));
        String name = q.getOrDefault("name", "").trim();
        switch (q.get("action") + "/" + q.get("ENTRY_TYPE")) {
            case "select/coreg": {
                Map<String, Object> company = find("companies", r -> r.get("Name").toString().equalsIgnoreCase(q.getOrDefault("coname", "").trim()));
                if (company == null) {
                    return List.of(row("ALERT", "N", "ID", 0));
                }
                company.put("key", q.getOrDefault("key", ""));
                return List.of(row("ALERT", "Y", "ID", company.get("id")));
            }
            case "select/USR": {
                Map<String, Object> user = find("users", r -> num(r.get("coid")) == coid && r.get("Name").equals(name) && r.get("Pwd").equals(q.get("pname")));
                return List.of(user == null ? row("ALERT", "N", "ROLL_ID", 0, "ID", 0) : row("ALERT", "Y", "ROLL_ID", user.get("ROLL_ID"), "ID", user.get("id")));
            }
            case "select/usertypelist":
                return tables.get("usertypes");
            case "add/adduser":
                if (name.isEmpty() || q.getOrDefault("pwd", "").isEmpty() || byId("usertypes", num(q.get("rollid"))) == null) {
                    return done(false, "Please enter the name, password and user type");
                }
                if (find("users", r -> num(r.get("coid")) == coid && r.get("Name").equals(name)) != null) {
                    return done(false, "User already exists");
                }
                add("users", "coid", coid, "Name", name, "Pwd", q.get("pwd"), "ROLL_ID", num(q.get("rollid")));
                return done(true, "User Created Successfully");
            case "select/DES":
                return of("designations", coid);
            case "add/DES":
                if (name.isEmpty()) {
                    return done(false, "Please enter the designation");
                }
                add("designations", "coid", coid, "Name", name);
                return done(true, "Designation Added Successfully");
            case "select/EMP": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> e : of("employees", coid)) {
                    Map<String, Object> designation = byId("designations", num(e.get("Desg_id")));
                    rows.add(row("id", e.get("id"), "Desg_id", e.get("Desg_id"), "Name", e.get("Name"), "Mobile", e.get("Mobile"),
                            "DsgName", designation == null ? "" : designation.get("Name")));
                }
                return rows;
            }
            case "add/EMP":
                if (name.isEmpty() || inCompany("designations", num(q.get("refid")), coid) == null) {
                    return done(false, "Please enter the name and designation");
                }
                add("employees", "coid", coid, "Name", name, "Mobile", q.getOrDefault("pname", ""), "Desg_id", num(q.get("refid")));
                return done(true, "Employee Added Successfully");
            case "edit/emp": {
                Map<String, Object> employee = byId("employees", num(q.get("id")));
                if (employee == null || name.isEmpty() || byId("designations", num(q.get("dsgid"))) == null) {
                    return done(false, "Employee not updated");
                }
                employee.put("Name", name);
                employee.put("Mobile", q.getOrDefault("mobile", ""));
                employee.put("Desg_id", num(q.get("dsgid")));
                return done(true, "Employee Updated Successfully");
            }
            case "del/emp":
                boolean removed = tables.get("employees").removeIf(r -> num(r.get("id")) == num(q.get("id")));
                return done(removed, removed ? "Employee Deleted Successfully" : "Employee not found");
            case "select/passtype":
                return tables.get("passtypes");
            case "add/ISS":
                if (inCompany("employees", num(q.get("EMPID")), coid) == null || byId("passtypes", num(q.get("passtypeid"))) == null) {
                    return done(false, "Please select the employee and pass type");
                }
                add("passes", "coid", coid, "Emp_id", num(q.get("EMPID")), "PassTypeId", num(q.get("passtypeid")),
                        "Reason", q.getOrDefault("REASON", ""), "IssuedBy", num(q.get("UID")), "etime", now(),
                        "Status", "P", "ApvId", 0, "OutTime", q.getOrDefault("OUTTIME", ""), "InTime", q.getOrDefault("INTIME", ""));
                return done(true, "Gate Pass Created Successfully");
            case "select/proll3":
                return passes(coid, "P");
            case "update/roll3": {
                Map<String, Object> pass = byId("passes", num(q.get("ID")));
                if (pass == null || !"P".equals(pass.get("Status"))) {
                    return done(false, "Gate Pass not found");
                }
                pass.put("Status", "A");
                pass.put("ApvId", num(q.get("UID")));
                return done(true, "Gate Pass Approved");
            }
            case "select/P":
                return passes(coid, "A");
            case "update/O":
            case "update/I": {
                boolean out = "O".equals(q.get("ENTRY_TYPE"));
                Map<String, Object> pass = inCompany("passes", num(q.get("ID")), coid);
                if (pass == null || !"A".equals(pass.get("Status")) || out != pass.get("OutTime").toString().isEmpty()) {
                    return done(false, "Gate Pass not found");
                }
                pass.put(out ? "OutTime" : "InTime", now());
                if (!out) {
                    pass.put("Status", "D");
                }
                return done(true, out ? "Out Time Recorded" : "In Time Recorded");
            }
            case "select/PASSALL":
                return passes(coid, null);
            default:
                return done(false, "Unknown action");
        }
    }

    /** The company's passes in the given status (all when null), with the keys of GatePassModel and ViewPassModel. */
    private List<Map<String, Object>> passes(int coid, String status) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : of("passes", coid)) {
            if (status != null && !status.equals(p.get("Status"))) {
                continue;
            }
            Map<String, Object> employee = byId("employees", num(p.get("Emp_id")));
            Map<String, Object> designation = employee == null ? null : byId("designations", num(employee.get("Desg_id")));
            Map<String, Object> approver = byId("users", num(p.get("ApvId")));
            rows.add(row("id", p.get("id"), "Emp_id", p.get("Emp_id"),
                    "EmpName", employee == null ? "" : employee.get("Name"), "Mobile", employee == null ? "" : employee.get("Mobile"),
                    "dsg", designation == null ? "" : designation.get("Name"), "PassType", byId("passtypes", num(p.get("PassTypeId"))).get("Name"),
                    "Reason", p.get("Reason"), "etime", p.get("etime"), "OutTime", p.get("OutTime"), "InTime", p.get("InTime"),
                    "IO", p.get("OutTime").toString().isEmpty() ? "O" : "I", "ApvName", approver == null ? "" : approver.get("Name")));
        }
        return rows;
    }

    /** The rows of a table, for tests and runs that look at what the stand-in holds. */
    public synchronized List<Map<String, Object>> rows(String table) {
        return new ArrayList<>(tables.get(table));
    }

    private List<Map<String, Object>> of(String table, int coid) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : tables.get(table)) {
            if (num(r.get("coid")) == coid) {
                rows.add(r);
            }
        }
        return rows;
    }

    private Map<String, Object> find(String table, Predicate<Map<String, Object>> test) {
        for (Map<String, Object> r : tables.get(table)) {
            if (test.test(r)) {
                return r;
            }
        }
        return null;
    }

    private Map<String, Object> byId(String table, int id) {
        return find(table, r -> num(r.get("id")) == id);
    }

    private Map<String, Object> inCompany(String table, int id, int coid) {
        return find(table, r -> num(r.get("id")) == id && num(r.get("coid")) == coid);
    }

    private void add(String table, Object... fields) {
        Map<String, Object> r = row("id", nextId++);
        r.putAll(row(fields));
        tables.get(table).add(r);
    }

    private static List<Map<String, Object>> done(boolean ok, String message) {
        return List.of(row("ALERT", ok ? "Y" : "N", "ERR_MSG", message));
    }

    private static Map<String, Object> row(Object... fields) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            r.put((String) fields[i], fields[i + 1]);
        }
        return r;
    }

    private static int num(Object value) {
        try {
            return value instanceof Integer ? (Integer) value : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String now() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
    }
}
