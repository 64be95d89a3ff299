package com.pelretra.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelretra.dabai.netcore.NetworkExtraService;
import com.pelretra.dabai.netcore.NetworkMainService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * A plain stand-in for the app's cloud backend, which is not rebuilt (the real one also sends
 * commands to the locks). It runs in-process on a free port of 127.0.0.1, and {@link #start()}
 * points the JVM's proxy setting at it, so every host the code names lands here. A request is
 * matched against the paths and methods NetworkMainService and NetworkExtraService declare and is
 * answered, in the shape their return types read, from what was sent before: records are kept in
 * memory per service port and path, visible to the account that sent them or that they name.
 */
public final class StandInBackend implements HttpHandler {

    private static final List<Route> ROUTES = routes();
    private static StandInBackend running;

    private final HttpServer server;
    private final ServerSocket tunnel;
    private final Map<String, SSLContext> tls = new HashMap<>();
    /** Each path heard, and whether it ever came as plain HTTP. */
    private final Map<String, Boolean> heard = new HashMap<>();
    private File keys;
    private byte[] request;
    private static final int ENCRYPTED_PORT = 9139;
    private static final String MAIN_PORT = "3000";
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private long lastId = 1000;
    private long lastInstruct;
    private final Map<String, List<JsonObject>> store = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> openids = new HashMap<>();
    private final Map<String, String> withdrawPasswords = new HashMap<>();
    private final Map<String, Long> sensorCloudTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> remarks = new HashMap<>();

    private StandInBackend() throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        server = HttpServer.create(new InetSocketAddress(local, 0), 0);
        server.createContext("/", this);
        server.start();
        tunnel = new ServerSocket(0, 50, local);
        daemon(this::acceptTunnels);
    }

    /** Starts the stand-in once and points http(s).proxyHost/proxyPort at it. */
    public static synchronized StandInBackend start() throws IOException {
        if (running == null) {
            running = new StandInBackend();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(running.tunnel.getLocalPort()));
            // Clients that trust the system's certificates, as a phone's do, trust the stand-in's authority.
            System.setProperty("javax.net.ssl.trustStore", running.authority().getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "standin");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        return running;
    }

    /** Stops it; the proxy setting stays, so later requests fail here rather than leave the machine. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            try {
                running.tunnel.close();
            } catch (IOException ignored) {
            }
            running = null;
        }
    }

    /** Whether a request for this path came as plain HTTP (through the proxy setting, not the TLS tunnel); null before any came. */
    public synchronized Boolean heardInTheClear(String path) {
        return heard.get(path);
    }

    /** The verification code last sent to a phone, as its text message would carry it. */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /**
     * Data that only the backend's operators make (banners, guides, versions, weather, messages,
     * balances, registry entries): the test puts each record (a JSON object or array of them) on
     * the collection a port serves, as the operators would; the app then reads it as any answer.
     */
    public synchronized void put(int port, String collection, String json) {
        JsonElement sent = JsonParser.parseString(json);
        for (JsonElement e : sent.isJsonArray() ? sent.getAsJsonArray() : singleton(sent)) {
            collection(String.valueOf(port), collection).add(e.getAsJsonObject());
        }
    }

    /**
     * A Wi-Fi device's own report once it joined the network an app configured for an account (the
     * device stand-ins call it): the main server binds it to that account by the rule POST deviceinfo
     * follows. False when another account holds it.
     */
    public synchronized boolean joined(String deviceId, String type, String account) {
        JsonObject device = new JsonObject();
        device.addProperty("_id", String.valueOf(++lastId));
        device.addProperty("id", String.valueOf(lastId));
        device.addProperty("_owner", account);
        device.addProperty("deviceid", deviceId);
        device.addProperty("type", type);
        List<JsonObject> devices = collection(MAIN_PORT, "deviceinfo");
        try {
            bind(devices, device, account);
        } catch (Refusal r) {
            return false;
        }
        return devices.add(device);
    }

    /** A lock's own report over NB-IoT (its battery, settings, credentials), which the server keeps on its record. */
    public synchronized void reported(String deviceId, String json) {
        for (JsonObject device : collection(MAIN_PORT, "deviceinfo")) {
            if (deviceId.equalsIgnoreCase(str(device, "deviceid"))) merge(device, JsonParser.parseString(json), Collections.emptyMap());
        }
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        // An uploaded file is served back under its uuid, as it was sent.
        String path = ex.getRequestURI().getPath();
        heard.merge(path, ex.getRequestURI().getHost() != null, Boolean::logicalOr);
        if (ex.getRequestMethod().equals("GET") && path.startsWith("/v1/files/") && files.containsKey(path.substring(10))) {
            byte[] file = files.get(path.substring(10));
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, file.length);
            ex.getResponseBody().write(file);
            ex.close();
            return;
        }
        int status = 200;
        String text;
        try {
            text = gson.toJson(answer(ex));
            if (ex.getRequestURI().getPort() == ENCRYPTED_PORT) {
                text = gson.toJson(Collections.singletonMap("data", encrypt(text)));
            }
        } catch (Refusal r) {
            status = r.status;
            text = r.getMessage();
        } catch (RuntimeException e) {
            status = 400;
            text = "bad request: " + e;
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The converters decrypt only "application/json; charset=utf-8" answers: the encrypted
        // client's; the others are plain JSON.
        ex.getResponseHeaders().set("Content-Type", status != 200 ? "text/plain; charset=utf-8"
                : ex.getRequestURI().getPort() == ENCRYPTED_PORT ? "application/json; charset=utf-8" : "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** The encrypted extra client's answers: Base64 of AES/CBC/PKCS5 as CXAESUtil decrypts them. */
    private static String encrypt(String json) {
        try {
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf("YOUR_AES_KEY".getBytes(StandardCharsets.UTF_8), 16), "AES"),
                    new IvParameterSpec(Arrays.copyOf("YOUR_AES_IV".getBytes(StandardCharsets.UTF_8), 16)));
            return Base64.getEncoder().encodeToString(aes.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonElement answer(HttpExchange ex) throws IOException, Refusal {
        URI uri = ex.getRequestURI();
        String verb = ex.getRequestMethod();
        // Absolute-form requests come through the proxy setting, origin-form ones through the TLS tunnel.
        String[] host = (uri.getHost() != null ? uri.getHost() + ":" + (uri.getPort() < 0 ? 80 : uri.getPort())
                : ex.getRequestHeaders().getFirst("Host") + ":443").split(":");
        Map<String, String> query = form(uri.getRawQuery());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] sent = ex.getRequestBody().readAllBytes();
        String raw = new String(sent, StandardCharsets.UTF_8);
        JsonElement body = type.startsWith("multipart/") ? upload(type, sent) : type.contains("form") ? gson.toJsonTree(form(raw))
                : raw.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(raw);

        if (uri.getPath().equals("/v3/assistant/inputtips")) {
            return inputtips(host[1], body);
        }
        if (uri.getPath().equals("/v3/place/around")) {
            return around(host[1], body);
        }
        Route route = null;
        for (Route r : ROUTES) {
            if (r.verb.equals(verb) && r.path.matcher(uri.getPath()).matches()
                    && query.keySet().containsAll(r.required) && (route == null || r.fits(query) > route.fits(query))) {
                route = r;
            }
        }
        if (route == null) {
            throw new Refusal(404, "no " + verb + " " + uri.getPath());
        }
        Matcher m = route.path.matcher(uri.getPath());
        m.matches();
        List<String> keys = new ArrayList<>();
        for (int i = 1; i <= m.groupCount(); i++) {
            keys.add(m.group(i));
        }

        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (route.collection.equals("tokens")) {
            return login(auth);
        }
        String me = null;
        if (route.authorized) {
            me = tokens.get(auth == null ? "" : auth.substring(auth.indexOf(' ') + 1));
            if (me == null) {
                throw new Refusal(401, "token invalid or expired, please log in again");
            }
        }
        if (route.openid) {
            // The points service knows the account by the openid that oauth/openid gave it.
            me = openids.get(Objects.toString(ex.getRequestHeaders().getFirst("x-openid"), ""));
            if (me == null) {
                throw new Refusal(401, "unknown openid");
            }
        }
        if (route.collection.equals("deviceinfo") && verb.equals("POST") && str(body, "invitee") != null) {
            return accept(host[1], body.getAsJsonObject(), me);
        }
        switch (route.collection) {
            case "applycode":
            case "resetpasswords":
                return verb.equals("POST") && route.collection.equals("resetpasswords")
                        ? resetPassword(body.getAsJsonObject()) : sendCode(keys.isEmpty() ? str(body, "phonenumber") : keys.get(0));
            case "users":
                return user(verb, keys, body, query, me);
            case "ips":
                // IPsUtil.ipFilter makes the main address from it; the proxy setting brings that back here.
                JsonObject ip = new JsonObject();
                ip.addProperty("ip", host[0]);
                return ip;
            case "operate":
                return operate(host[1], body.getAsJsonObject(), me);
            case "coap":
                return coap(verb, keys, query, body);
            case "oauth/openid":
                return openid(me);
            case "oauth/user":
            case "oauth/user/3":
                return withdrawalAccount(host[1], verb, body, me);
            case "withdraw":
                return withdraw(host[1], body.getAsJsonObject(), me);
            case "server/ctid/apply":
                // ApplyResultBean reads the application under data.
                JsonObject applied = new JsonObject();
                applied.add("data", records(route, verb, host[1], keys, query, body, me));
                return applied;
            case "invite":
                if (verb.equals("POST")) {
                    // The backend stamps an invitation with its time and leaves it waiting for the invitee.
                    body.getAsJsonObject().addProperty("time", String.valueOf(System.currentTimeMillis()));
                    body.getAsJsonObject().addProperty("status", "waiting");
                }
                return records(route, verb, host[1], keys, query, body, me);
            case "voicedata":
                return voiceRequests(host[1], keys.get(0), me);
            case "openapi/login":
            case "openapi/bind_sensor":
            case "openapi/acquire_device_status":
                return sensorCloud(route.collection, host[1], body, query, ex.getRequestHeaders().getFirst("x-auth-token"));
            case "idcard":
                if (verb.equals("GET")) {
                    // The verified card the backend holds for the caller (put there as it holds one), in IDCardResult's shape.
                    JsonObject card = new JsonObject();
                    JsonArray data = new JsonArray();
                    for (JsonObject record : collection(host[1], "idcard")) {
                        if (visible(record, me)) data.add(record);
                    }
                    card.addProperty("success", data.size() > 0 ? 1 : 0);
                    card.add("data", data);
                    return card;
                }
                return records(route, verb, host[1], keys, query, body, me);
            case "leaseonline/signflow":
                return signflow(host, query.get("pid"), me);
            case "leasemanage":
                if (!verb.equals("GET")) return records(route, verb, host[1], keys, query, body, me);
                return query.containsKey("flowid") ? signedDocuments(host, query.get("flowid"), me) : leases(host[1], query, me);
            case "depositmanager":
            case "feemanager":
                return bills(route.collection, host[1], query, me);
            case "pay":
                return order(host[1], body, me);
            case "propertysearch":
                return search(host[1], query);
            default:
                return records(route, verb, host[1], keys, query, body, me);
        }
    }

    private JsonElement login(String auth) throws Refusal {
        String[] pair = auth == null || !auth.startsWith("Basic ") ? new String[0]
                : new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2);
        if (pair.length < 2 || !pair[1].equals(passwords.get(pair[0]))) {
            throw new Refusal(401, "wrong phone number or password");
        }
        // One session per account: a new login expires the token of the last one.
        tokens.values().remove(pair[0]);
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, pair[0]);
        JsonObject user = users.get(pair[0]).deepCopy();
        user.addProperty("token", token);
        user.addProperty("type", "Bearer");
        return user;
    }

    private JsonElement sendCode(String phone) {
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return success(new JsonObject());
    }

    private JsonElement resetPassword(JsonObject params) throws Refusal {
        String phone = str(params, "phonenumber");
        if (!users.containsKey(phone) || !Objects.equals(codes.get(phone), str(params, "token"))) {
            throw new Refusal(400, "wrong verification code");
        }
        codes.remove(phone);
        passwords.put(phone, str(params, "newpassword"));
        return success(new JsonObject());
    }

    private JsonElement user(String verb, List<String> keys, JsonElement body, Map<String, String> query, String me)
            throws Refusal {
        if (verb.equals("POST")) {
            JsonObject sent = body.getAsJsonObject().getAsJsonObject("user");
            String phone = str(sent, "phonenumber");
            if (phone == null || !Objects.equals(codes.get(phone), str(sent, "code"))) {
                throw new Refusal(403, "wrong verification code");
            }
            if (users.containsKey(phone)) {
                throw new Refusal(409, "phone number already registered");
            }
            codes.remove(phone);
            JsonObject user = new JsonObject();
            user.addProperty("_id", phone);
            user.addProperty("id", phone);
            user.addProperty("phonenumber", phone);
            user.addProperty("registeredid", Objects.toString(str(sent, "registeredid"), ""));
            users.put(phone, user);
            passwords.put(phone, str(sent, "password"));
            JsonObject answer = user.deepCopy();
            answer.addProperty("password", str(sent, "password"));
            return answer;
        }
        JsonObject user = users.get(keys.isEmpty() ? me : keys.get(0));
        if (user == null) {
            throw new Refusal(404, "no such user");
        }
        if (!keys.isEmpty() && !keys.get(0).equals(me)) {
            // Another user: a PUT's nickname is the caller's remark for them, answered back as remarks.
            String key = me + "/" + keys.get(0);
            if (verb.equals("PUT")) {
                remarks.put(key, str(body, "nickname"));
            }
            JsonObject other = user.deepCopy();
            other.addProperty("remarks", remarks.get(key));
            return verb.equals("PUT") ? success(other) : other;
        }
        if (verb.equals("PUT")) {
            merge(user, body, query);
            return success(user.deepCopy());
        }
        return user;
    }

    /** Records the operation on a device of the caller's, applies the edits it names, answers logs and codes. */
    private JsonElement operate(String port, JsonObject params, String me) throws Refusal {
        String op = Objects.toString(str(params, "operate"), "");
        String device = str(params, "deviceid");
        if (op.equals("openapply")) {
            return openApply(port, params, me);
        }
        List<JsonObject> devices = collection(port, "deviceinfo");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject d : devices) {
            if (Objects.equals(str(d, "deviceid"), device) && d.has("_owner") && visible(d, me)) {
                mine.add(d);
            }
        }
        if (mine.isEmpty()) {
            throw new Refusal(403, "no such device for this account");
        }
        List<JsonObject> log = collection(port, "operate");
        if (op.equals("checklogs") && REPORTING.matcher(Objects.toString(str(mine.get(0), "devicetype"), "")).matches()) {
            return reports(port, mine.get(0));
        }
        if (op.equals("checklogs")) {
            // The lock's own events: the opens it reported and the alarms it raised.
            JsonArray logs = new JsonArray();
            for (JsonObject event : collection(port, "checklogs")) {
                if (device.equalsIgnoreCase(str(event, "deviceid"))) {
                    logs.add(event);
                }
            }
            return logs;
        }
        JsonObject answer = new JsonObject();
        if (op.equals("getofflinelockpassword")) {
            String seed = device + params.get("crypttype") + params.get("hour") + params.get("times")
                    + System.currentTimeMillis() / 3600000;
            answer.addProperty("code", String.format("%08d", Math.floorMod(seed.hashCode(), 100000000)));
        } else if (op.equals("remoteunbind")) {
            devices.removeAll(mine);
        } else if (op.equals("deleteuser")) {
            for (JsonObject d : mine) {
                JsonElement users = d.has("permissions") ? d.getAsJsonObject("permissions").get(str(params, "pgroup")) : null;
                if (users != null && users.isJsonObject()) users.getAsJsonObject().remove(str(params, "phonenumber"));
            }
        } else if (op.equals("remoteunlock")) {
            // The lock's open request is answered once, by its token; agreed, the lock opens.
            JsonObject request = null;
            for (JsonObject message : collection(port, "messages")) {
                if (Objects.equals(str(message, "token"), str(params, "token")) && device.equalsIgnoreCase(str(message, "deviceid"))
                        && !message.has("close")) {
                    request = message;
                }
            }
            if (request == null) {
                throw new Refusal(404, "no open unlock request with this token");
            }
            request.addProperty("close", true);
            if ("1".equals(str(params, "agree"))) {
                opened(port, device, me);
            }
        } else if (op.equals("opendoor")) {
            opened(port, device, me);
        } else if (op.matches("(remoteadd|delete)(digital|nfc|fingerprint|face|id)password")) {
            // Queued for the lock, which takes it over NB-IoT or from the app over Bluetooth; it
            // waits until the lock's reply is synced. Its id is the device and the hex time queued.
            JsonObject instruct = params.deepCopy();
            lastInstruct = Math.max(System.currentTimeMillis(), lastInstruct + 1);
            instruct.addProperty("id", device + ":" + String.format("%012x", lastInstruct));
            instruct.addProperty("controltype", op.startsWith("delete") ? "delete" : "add");
            instruct.addProperty("passwordtype", op.replaceAll("^(remoteadd|delete)|password$", ""));
            instruct.addProperty("status", "waiting");
            collection(MAIN_PORT, "coap").add(instruct);
        } else if (op.startsWith("edit")) {
            for (Map.Entry<String, JsonElement> e : params.entrySet()) {
                if (e.getKey().matches("operate|deviceid|type")) {
                    continue;
                }
                for (JsonObject d : mine) {
                    JsonElement old = d.get(e.getKey());
                    if (old != null && old.isJsonObject()) {
                        old.getAsJsonObject().add(me, e.getValue());
                    } else {
                        d.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("deviceid", device);
        entry.addProperty("type", op);
        entry.addProperty("userid", me);
        entry.addProperty("time", String.valueOf(System.currentTimeMillis()));
        log.add(entry);
        return success(answer);
    }

    /**
     * A lock's instruction queue: read whole ({"data": [...]}) or, as the app's new flow asks
     * ("mission"), by state (done, waiting, timeout, failed); an instruction is deleted or retried
     * by its id, and is done once the app syncs the lock's reply to it (bt=2, "instructId" the hex
     * time of its id), which applies it to the lock's credentials.
     */
    private JsonElement coap(String verb, List<String> keys, Map<String, String> query, JsonElement body) {
        List<JsonObject> queue = collection(MAIN_PORT, "coap");
        JsonObject answer = new JsonObject();
        if (verb.equals("POST")) {
            for (JsonObject instruct : queue) {
                if (str(instruct, "id").endsWith(":" + str(body, "instructId")) && !"done".equals(str(instruct, "status"))) {
                    carriedOut(instruct);
                }
            }
            return answer;
        }
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject instruct : queue) {
            if ((keys.get(0).equals(str(instruct, "id")) || keys.get(0).equalsIgnoreCase(str(instruct, "deviceid")))
                    && (str(body, "id") == null || str(body, "id").equals(str(instruct, "id")))) {
                hit.add(instruct);
            }
        }
        if (verb.equals("DELETE")) {
            queue.removeAll(hit);
        } else if (verb.equals("PUT")) {
            hit.forEach(instruct -> instruct.addProperty("status", "waiting"));
        } else if (query.containsKey("mission")) {
            JsonObject states = new JsonObject();
            for (String state : new String[]{"done", "waiting", "timeout", "failed"}) {
                JsonArray list = new JsonArray();
                hit.stream().filter(i -> state.equals(str(i, "status"))).forEach(list::add);
                states.add(state, list);
            }
            answer.add("data", states);
        } else {
            JsonArray list = new JsonArray();
            hit.forEach(list::add);
            answer.add("data", list);
        }
        return verb.equals("GET") ? answer : success(answer);
    }

    /** The lock carried out the instruction: the credential it names joins or leaves the lock's record. */
    private void carriedOut(JsonObject instruct) {
        instruct.addProperty("status", "done");
        String field = str(instruct, "passwordtype") + "password";
        for (JsonObject d : collection(MAIN_PORT, "deviceinfo")) {
            if (d.has("_owner") && str(instruct, "deviceid").equalsIgnoreCase(str(d, "deviceid"))) {
                JsonObject credentials = d.has(field) && d.get(field).isJsonObject() ? d.getAsJsonObject(field) : new JsonObject();
                d.add(field, credentials);
                JsonObject credential = new JsonObject();
                for (String key : new String[]{"nickname", "starttime", "endtime", "looptime", "times"}) {
                    if (instruct.has(key)) credential.add(key, instruct.get(key));
                }
                if ("delete".equals(str(instruct, "controltype"))) {
                    credentials.remove(str(instruct, "password"));
                } else {
                    credentials.add(str(instruct, "password"), credential);
                }
            }
        }
    }

    /** The points service's id for the caller's account: one per account, made on the first ask. */
    private JsonElement openid(String me) {
        String id = null;
        for (Map.Entry<String, String> e : openids.entrySet()) {
            if (e.getValue().equals(me)) id = e.getKey();
        }
        if (id == null) {
            id = Long.toHexString(random.nextLong());
            openids.put(id, me);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("openid", id);
        return answer;
    }

    /**
     * The account's withdrawal settings, empty until set: GET lists them, PUT sets the Alipay or
     * WeChat account and the password (ppwd 1 once set; a set one changes only with the old one).
     */
    private JsonElement withdrawalAccount(String port, String verb, JsonElement body, String me) throws Refusal {
        JsonObject account = null;
        for (JsonObject record : collection(port, "oauth/user")) {
            if (me.equals(str(record, "_owner"))) account = record;
        }
        if (account == null) {
            account = new JsonObject();
            account.addProperty("_owner", me);
            account.addProperty("id", ++lastId);
            account.addProperty("phone", me);
            account.addProperty("ppwd", 0);
            collection(port, "oauth/user").add(account);
        }
        if (verb.equals("GET")) {
            JsonArray list = new JsonArray();
            list.add(account);
            return list;
        }
        JsonObject sent = body.getAsJsonObject();
        String password = str(sent, "ppwd");
        if (password != null) {
            String old = withdrawPasswords.get(me);
            if (old != null && !old.equals(str(sent, "oldpwd"))) {
                throw new Refusal(400, "原提现密码错误");
            }
            withdrawPasswords.put(me, password);
            account.addProperty("ppwd", 1);
        }
        for (String key : new String[]{"aliaccount", "wxaccount"}) {
            if (sent.has(key)) account.add(key, sent.get(key));
        }
        return success(new JsonObject());
    }

    /**
     * A withdrawal to the account of the type sent: the password must match and the amount stay
     * within the balance the operators hold (integral's virtualamount), which it lowers; it is kept
     * in user/info.
     */
    private JsonElement withdraw(String port, JsonObject sent, String me) throws Refusal {
        if (!Objects.equals(withdrawPasswords.get(me), str(sent, "pwd"))) {
            throw new Refusal(400, "提现密码错误");
        }
        JsonObject balance = null;
        for (JsonObject record : collection(port, "integral")) {
            if (me.equals(str(record, "_owner"))) balance = record;
        }
        int amount = sent.get("amount").getAsInt();
        int left = balance == null ? 0 : balance.get("virtualamount").getAsInt();
        if (amount <= 0 || amount > left) {
            throw new Refusal(400, "可提现金额不足");
        }
        balance.addProperty("virtualamount", left - amount);
        JsonObject account = withdrawalAccount(port, "GET", null, me).getAsJsonArray().get(0).getAsJsonObject();
        JsonObject record = new JsonObject();
        record.addProperty("_owner", me);
        record.addProperty("account", str(account, "alipay".equals(str(sent, "type")) ? "aliaccount" : "wxaccount"));
        record.addProperty("amount", amount);
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        record.addProperty("createAt", utc.format(new java.util.Date()));
        collection(port, "user/info").add(record);
        return new JsonObject();
    }

    /** Devices whose log is what they report themselves: the Wi-Fi lock and the sensors. */
    private static final Pattern REPORTING = Pattern.compile("lock|smoke|water|window|infrared|nbsmoke|nbdoorsensor");

    /** A remote open sent on to the lock over NB-IoT, which opens and reports the open. */
    private void opened(String port, String device, String me) {
        JsonObject open = new JsonObject();
        open.addProperty("deviceid", device);
        open.addProperty("type", "openlog");
        open.addProperty("userid", me);
        open.addProperty("time", String.valueOf(System.currentTimeMillis()));
        collection(port, "checklogs").add(open);
    }

    /**
     * A device's log as it reported it (records the test puts on checklogs, as the device sends
     * them): a Wi-Fi lock's opens and alarms as a list; a sensor's as one entry holding its loglist.
     */
    private JsonElement reports(String port, JsonObject device) {
        JsonArray logs = new JsonArray();
        for (JsonObject entry : collection(port, "checklogs")) {
            if (str(device, "deviceid").equalsIgnoreCase(Objects.toString(str(entry, "deviceid"), ""))) {
                logs.add(entry);
            }
        }
        if (str(device, "devicetype").equals("lock")) {
            return logs;
        }
        JsonObject sensor = new JsonObject();
        sensor.addProperty("_id", str(device, "deviceid"));
        sensor.addProperty("devicetype", str(device, "devicetype"));
        sensor.add("loglist", logs);
        JsonArray answer = new JsonArray();
        answer.add(sensor);
        return answer;
    }

    /**
     * The voice requests visitors left at the caller's gate (put on voicedata as the gate sends
     * them: deviceid, roomid, voice in hex) and not yet answered, as room id to voice.
     */
    private JsonElement voiceRequests(String port, String deviceId, String me) throws Refusal {
        boolean mine = false;
        for (JsonObject d : collection(port, "deviceinfo")) {
            mine |= deviceId.equalsIgnoreCase(str(d, "deviceid")) && d.has("_owner") && visible(d, me);
        }
        if (!mine) {
            throw new Refusal(403, "no such device for this account");
        }
        JsonObject rooms = new JsonObject();
        for (JsonObject request : collection(port, "voicedata")) {
            if (deviceId.equalsIgnoreCase(str(request, "deviceid"))) {
                rooms.addProperty(str(request, "roomid"), str(request, "voice"));
            }
        }
        return rooms;
    }

    /** The caller's answer to a room's voice request at one of their gates: the request is handled and leaves the list. */
    private JsonElement openApply(String port, JsonObject params, String me) throws Refusal {
        List<JsonObject> handled = new ArrayList<>();
        for (JsonObject request : collection(port, "voicedata")) {
            for (JsonObject d : collection(port, "deviceinfo")) {
                if (Objects.equals(str(request, "roomid"), str(params, "roomid")) && d.has("_owner") && visible(d, me)
                        && str(d, "deviceid").equalsIgnoreCase(str(request, "deviceid"))) {
                    handled.add(request);
                }
            }
        }
        if (handled.isEmpty()) {
            throw new Refusal(404, "no open request from this room");
        }
        collection(port, "voicedata").removeAll(handled);
        for (JsonObject request : handled) {
            JsonObject entry = new JsonObject();
            entry.addProperty("deviceid", str(request, "deviceid"));
            entry.addProperty("type", "openapply");
            entry.addProperty("roomid", str(request, "roomid"));
            entry.addProperty("agree", str(params, "agree"));
            entry.addProperty("userid", me);
            entry.addProperty("time", String.valueOf(System.currentTimeMillis()));
            collection(port, "operate").add(entry);
        }
        return success(new JsonObject());
    }

    /**
     * The sensor cloud, an outside service: a login gives a token for two hours; with it, a gateway
     * binds sensors and a sensor's status reads the gateway it was bound to and whether its latest
     * report (put on acquire_device_status as the sensor sends it: device_id, online) says online.
     * Its answers carry code 0, or another code for a token it did not give or a sensor not bound.
     */
    private JsonElement sensorCloud(String call, String port, JsonElement body, Map<String, String> query, String token) {
        JsonObject answer = new JsonObject();
        if (call.equals("openapi/login")) {
            if (Objects.toString(str(body, "username"), "").isEmpty() || Objects.toString(str(body, "password"), "").isEmpty()) {
                answer.addProperty("code", 400);
                return answer;
            }
            String issued = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            long expires = System.currentTimeMillis() + 2 * 3600000L;
            sensorCloudTokens.put(issued, expires);
            java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            answer.addProperty("token", issued);
            answer.addProperty("expireTime", utc.format(new java.util.Date(expires)));
            return answer;
        }
        if (sensorCloudTokens.getOrDefault(Objects.toString(token, ""), 0L) < System.currentTimeMillis()) {
            answer.addProperty("code", 401);
            return answer;
        }
        List<JsonObject> bound = collection(port, "openapi/bind_sensor");
        if (call.equals("openapi/bind_sensor")) {
            for (JsonElement sid : body.getAsJsonObject().getAsJsonArray("sid_list")) {
                JsonObject sensor = new JsonObject();
                sensor.addProperty("sid", sid.getAsString());
                sensor.addProperty("gw_id", str(body, "gw_id"));
                bound.add(sensor);
            }
            answer.addProperty("code", 0);
            return answer;
        }
        String id = query.get("device_id");
        JsonObject status = null;
        for (JsonObject sensor : bound) {
            if (sensor.get("sid").getAsString().equalsIgnoreCase(id)) {
                status = new JsonObject();
                status.addProperty("gateway", str(sensor, "gw_id"));
                status.addProperty("online", false);
            }
        }
        answer.addProperty("code", status == null ? 404 : 0);
        for (JsonObject report : collection(port, "openapi/acquire_device_status")) {
            if (status != null && id.equalsIgnoreCase(str(report, "device_id"))) {
                status.add("online", report.get("online"));
            }
        }
        answer.add("result", status);
        return answer;
    }

    /** The e-sign flow of a listing (pid): made on the first ask, then the same; its url is the signing page. */
    private JsonElement signflow(String[] host, String pid, String me) {
        List<JsonObject> flows = collection(host[1], "leaseonline/signflow");
        for (JsonObject flow : flows) {
            if (Objects.equals(pid, str(flow, "pid"))) return flow;
        }
        JsonObject flow = new JsonObject();
        String id = String.valueOf(++lastId);
        flow.addProperty("_owner", me);
        flow.addProperty("pid", pid);
        flow.addProperty("flowid", id);
        flow.addProperty("url", "http://" + host[0] + ":" + host[1] + "/esign/flows/" + id);
        flows.add(flow);
        return flow;
    }

    /** The leases the caller is party to in the role asked: owner 1 the landlord's (named or recording it), else the tenant's. */
    private List<JsonObject> role(String port, Map<String, String> query, String me) {
        List<JsonObject> leases = new ArrayList<>();
        boolean landlord = "1".equals(query.get("owner"));
        for (JsonObject lease : collection(port, "leasemanage")) {
            if (landlord ? me.equals(str(lease, "ownerid")) || me.equals(str(lease, "_owner")) : me.equals(str(lease, "tenantid"))) {
                leases.add(lease);
            }
        }
        return leases;
    }

    /** The caller's leases in the role asked, of one listing when asked, each with its listing joined in. */
    private JsonElement leases(String port, Map<String, String> query, String me) {
        JsonArray list = new JsonArray();
        for (JsonObject lease : role(port, query, me)) {
            if (filtered(lease, query)) {
                lease(lease);
                list.add(lease);
            }
        }
        return list;
    }

    /**
     * The documents of a signed e-sign flow of the caller's (a lease with that flowid and status
     * 2): the contract as a PDF, kept as an upload is and served from v1/files; none before.
     */
    private JsonElement signedDocuments(String[] host, String flowid, String me) {
        JsonArray docs = new JsonArray();
        for (JsonObject lease : collection(host[1], "leasemanage")) {
            if (Objects.equals(flowid, str(lease, "flowid")) && "2".equals(str(lease, "status"))
                    && (me.equals(str(lease, "ownerid")) || me.equals(str(lease, "tenantid")))) {
                String uuid = java.util.UUID.randomUUID().toString();
                files.put(uuid, pdf(lease));
                JsonObject doc = new JsonObject();
                doc.addProperty("fileUrl", "http://" + host[0] + ":" + host[1] + "/v1/files/" + uuid);
                docs.add(doc);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("docs", docs);
        return answer;
    }

    /** A one-page PDF of the lease's terms, as the e-sign service renders a signed contract. */
    private static byte[] pdf(JsonObject lease) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 50 780 Td");
        for (String key : new String[]{"_id", "flowid", "ownerid", "tenantid", "start", "end", "monthlyfee", "deposit"}) {
            text.append(" (").append(key).append(": ").append(str(lease, key)).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>", "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<</Size ").append(objects.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * The bills the backend makes from each lease, once: its deposit (depositmanager), due at its
     * start, and its rent (feemanager), one bill a period of its pay months until its end; each
     * unpaid (status 0) until the payment service reports it paid (paid). Read in the caller's
     * role as the leases are, narrowed by status and lease, each with its lease joined in.
     */
    private JsonElement bills(String kind, String port, Map<String, String> query, String me) throws Refusal {
        JsonArray list = new JsonArray();
        for (JsonObject lease : role(port, query, me)) {
            lease(lease);
            makeBills(port, lease);
            for (JsonObject bill : collection(port, kind)) {
                if (Objects.equals(str(lease, "_id"), str(bill, "leaseid")) && filtered(bill, query)) {
                    bill.add("lease", lease);
                    list.add(bill);
                }
            }
        }
        return list;
    }

    private void makeBills(String port, JsonObject lease) throws Refusal {
        for (JsonObject deposit : collection(port, "depositmanager")) {
            if (Objects.equals(str(lease, "_id"), str(deposit, "leaseid"))) return;
        }
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        java.util.Calendar day = java.util.Calendar.getInstance(utc.getTimeZone());
        java.util.Date end;
        try {
            day.setTime(utc.parse(str(lease, "start")));
            end = utc.parse(str(lease, "end"));
        } catch (java.text.ParseException e) {
            throw new Refusal(400, "lease without its term");
        }
        JsonObject deposit = bill(lease, utc.format(day.getTime()));
        deposit.add("deposit", lease.get("deposit"));
        collection(port, "depositmanager").add(deposit);
        int months = Math.max(1, lease.get("pay").getAsInt());
        while (day.getTime().before(end)) {
            JsonObject rent = bill(lease, utc.format(day.getTime()));
            day.add(java.util.Calendar.MONTH, months);
            rent.addProperty("paydateend", utc.format(day.getTime()));
            rent.addProperty("fee", lease.get("monthlyfee").getAsInt() * months);
            collection(port, "feemanager").add(rent);
        }
    }

    private JsonObject bill(JsonObject lease, String paydate) {
        JsonObject bill = new JsonObject();
        bill.addProperty("_id", String.valueOf(++lastId));
        bill.addProperty("orderid", "B" + lastId);
        bill.addProperty("leaseid", str(lease, "_id"));
        bill.addProperty("ownerid", str(lease, "ownerid"));
        bill.addProperty("tenantid", str(lease, "tenantid"));
        bill.addProperty("paydate", paydate);
        bill.addProperty("status", 0);
        return bill;
    }

    /** The payment service's notice that a bill was paid: only a test's own call makes it, as no payment here answers paid. */
    public synchronized void paid(String orderid) {
        for (Map.Entry<String, List<JsonObject>> kept : store.entrySet()) {
            for (JsonObject bill : kept.getKey().matches(".*/(depositmanager|feemanager)") ? kept.getValue() : new ArrayList<JsonObject>()) {
                if (orderid.equals(str(bill, "orderid"))) bill.addProperty("status", 2);
            }
        }
    }

    /**
     * An order for an unpaid bill of the caller's (orderid, type deposit or fee) on the platform
     * sent: Alipay's order string, or WeChat's prepay fields for the app id sent, for the bill's
     * amount. The bill stays unpaid until the payment service says otherwise (paid).
     */
    private JsonElement order(String port, JsonElement sent, String me) throws Refusal {
        boolean rent = "fee".equals(str(sent, "type"));
        JsonObject bill = null;
        for (JsonObject b : collection(port, rent ? "feemanager" : "depositmanager")) {
            if (Objects.equals(str(b, "orderid"), str(sent, "orderid")) && me.equals(str(b, "tenantid"))) bill = b;
        }
        if (bill == null) {
            throw new Refusal(404, "账单不存在");
        }
        if (bill.get("status").getAsInt() != 0) {
            throw new Refusal(400, "账单已缴清");
        }
        String trade = str(bill, "orderid") + "T" + ++lastId;
        String amount = String.format(java.util.Locale.ROOT, "%.2f", bill.get(rent ? "fee" : "deposit").getAsInt() / 100.0);
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject order = new JsonObject();
        if ("alipay".equals(str(sent, "platform"))) {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", trade);
            biz.addProperty("total_amount", amount);
            biz.addProperty("subject", rent ? "租金" : "押金");
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            order.addProperty("orderstr", "biz_content=" + java.net.URLEncoder.encode(gson.toJson(biz), StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + now + "&version=1.0");
            return order;
        }
        order.addProperty("appid", str(sent, "appid"));
        order.addProperty("partnerid", "standin");
        order.addProperty("prepayid", "wx" + trade);
        order.addProperty("package", "Sign=WXPay");
        order.addProperty("noncestr", Long.toHexString(random.nextLong()));
        order.addProperty("timestamp", now);
        StringBuilder signed = new StringBuilder();
        for (String key : new java.util.TreeSet<>(order.keySet())) {
            signed.append(signed.length() > 0 ? "&" : "").append(key).append('=').append(str(order, key));
        }
        try {
            order.addProperty("sign", String.format("%032X", new java.math.BigInteger(1,
                    java.security.MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8)))));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return order;
    }

    /**
     * The listings of everyone in the area asked (a code of any of its levels) whose name or
     * community holds the name asked, within the rent range (pricemax 0 or absent: no limit), with
     * the rooms asked (beds e<n>: n, g<n>: more than n) and the other fields asked equal; sorted by
     * rent (sort monthlyfee, order asc or desc) or newest first (createtime), then paged (offset, range).
     */
    private JsonElement search(String port, Map<String, String> query) {
        List<JsonObject> hits = new ArrayList<>();
        Map<String, String> fields = new HashMap<>(query);
        fields.keySet().removeAll(Arrays.asList("area", "name", "sort", "order", "offset", "range", "pricemin", "pricemax", "beds"));
        String beds = query.getOrDefault("beds", "");
        int min = Integer.parseInt(query.getOrDefault("pricemin", "0"));
        int max = Integer.parseInt(query.getOrDefault("pricemax", "0"));
        for (JsonObject listing : collection(port, "propertylistings")) {
            String area = query.get("area");
            boolean inArea = area == null;
            for (String level : new String[]{"B", "C", "D", "E"}) {
                inArea |= Objects.equals(area, str(listing, "locationlevel" + level));
            }
            String name = query.getOrDefault("name", "");
            int fee = listing.get("monthlyfee").getAsInt();
            int rooms = listing.has("beds") ? listing.get("beds").getAsInt() : 0;
            if (inArea && (Objects.toString(str(listing, "name"), "").contains(name) || Objects.toString(str(listing, "block"), "").contains(name))
                    && fee >= min && (max == 0 || fee <= max) && filtered(listing, fields)
                    && (beds.isEmpty() || (beds.startsWith("g") ? rooms > Integer.parseInt(beds.substring(1)) : rooms == Integer.parseInt(beds.substring(1))))) {
                hits.add(listing);
            }
        }
        if ("monthlyfee".equals(query.get("sort"))) {
            hits.sort(java.util.Comparator.comparingInt(l -> l.get("monthlyfee").getAsInt()));
            if ("desc".equals(query.get("order"))) Collections.reverse(hits);
        } else if ("createtime".equals(query.get("sort"))) {
            Collections.reverse(hits);
        }
        int offset = Math.min(hits.size(), Integer.parseInt(query.getOrDefault("offset", "0")));
        JsonArray page = new JsonArray();
        hits.subList(offset, Math.min(hits.size(), offset + Integer.parseInt(query.getOrDefault("range", "25")))).forEach(page::add);
        return page;
    }

    /** Keeps each file of a multipart upload under a new uuid; their records ({uuid}) stand for the body. */
    private JsonArray upload(String type, byte[] sent) {
        String boundary = "--" + type.replaceFirst(".*boundary=", "");
        JsonArray records = new JsonArray();
        for (String part : new String(sent, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            if (start >= 0 && part.contains("filename=")) {
                String uuid = java.util.UUID.randomUUID().toString();
                files.put(uuid, part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                JsonObject record = new JsonObject();
                record.addProperty("uuid", uuid);
                records.add(record);
            }
        }
        return records;
    }

    /**
     * AMap's input-tips web service, in the shape its SDK reads: the places put on
     * assistant/inputtips whose name holds the keywords, within the city (by its code) when limited.
     */
    private JsonElement inputtips(String port, JsonElement sent) {
        String keywords = Objects.toString(str(sent, "keywords"), "");
        String city = Objects.toString(str(sent, "city"), "").replaceAll("0+$", "");
        JsonArray tips = new JsonArray();
        for (JsonObject place : collection(port, "assistant/inputtips")) {
            if (Objects.toString(str(place, "name"), "").contains(keywords) && (!"true".equals(str(sent, "citylimit"))
                    || Objects.toString(str(place, "adcode"), "").startsWith(city))) {
                tips.add(place);
            }
        }
        return amap(tips.size(), "tips", tips);
    }

    /**
     * AMap's nearby-place search, in the shape its SDK reads: the places put on place/around within
     * the radius asked of the location asked ("lng,lat") whose type code is one of the types asked
     * (a code ending in 00 or 0000 takes its whole class), whose name holds the keywords, nearest
     * first with the distance in metres, then paged (offset a page, page from 1).
     */
    private JsonElement around(String port, JsonElement asked) {
        String[] at = Objects.toString(str(asked, "location"), "0,0").split(",");
        double radius = Double.parseDouble(Objects.toString(str(asked, "radius"), "3000"));
        String keywords = Objects.toString(str(asked, "keywords"), "");
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject place : collection(port, "place/around")) {
            String[] where = str(place, "location").split(",");
            long distance = Math.round(metres(Double.parseDouble(at[1]), Double.parseDouble(at[0]),
                    Double.parseDouble(where[1]), Double.parseDouble(where[0])));
            boolean typed = str(asked, "types") == null;
            for (String type : Objects.toString(str(asked, "types"), "").split("\\|")) {
                typed |= !type.isEmpty() && Objects.toString(str(place, "typecode"), "").startsWith(type.replaceAll("(00)+$", ""));
            }
            if (distance <= radius && typed && Objects.toString(str(place, "name"), "").contains(keywords)) {
                JsonObject found = place.deepCopy();
                found.addProperty("distance", String.valueOf(distance));
                near.add(found);
            }
        }
        near.sort((a, b) -> Long.compare(Long.parseLong(str(a, "distance")), Long.parseLong(str(b, "distance"))));
        int size = Integer.parseInt(Objects.toString(str(asked, "offset"), "20"));
        int page = Integer.parseInt(Objects.toString(str(asked, "page"), "1"));
        JsonArray pois = new JsonArray();
        near.stream().skip((long) (page - 1) * size).limit(size).forEach(pois::add);
        return amap(near.size(), "pois", pois);
    }

    /** An AMap web service's successful answer: the count found and the items under their field. */
    private static JsonObject amap(int count, String field, JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("info", "OK");
        answer.addProperty("infocode", "10000");
        answer.addProperty("count", String.valueOf(count));
        answer.add(field, items);
        return answer;
    }

    /** The great-circle distance between two points, in metres. */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The generic store: POST adds, GET lists, PUT and PATCH change, DELETE removes, by owner. */
    private JsonElement records(Route route, String verb, String port, List<String> keys, Map<String, String> query,
                                JsonElement body, String me) throws Refusal {
        // A search reads everyone's listings; a device read by its id shows whoever holds it (the
        // app tells a free device from one with an owner by it).
        String name = route.collection.equals("propertysearch") ? "propertylistings" : route.collection;
        boolean search = route.collection.equals("propertysearch")
                || name.equals("deviceinfo") && verb.equals("GET") && !keys.isEmpty();
        List<JsonObject> all = collection(port, name);
        List<JsonObject> hit = new ArrayList<>();
        if (verb.equals("POST")) {
            for (JsonElement e : body.isJsonArray() ? body.getAsJsonArray() : singleton(body)) {
                JsonObject record = e.getAsJsonObject();
                String id = String.valueOf(++lastId);
                if (!record.has("_id")) record.addProperty("_id", id);
                if (!record.has("id")) record.addProperty("id", id);
                if (me != null) record.addProperty("_owner", me);
                if (name.equals("deviceinfo")) {
                    bind(all, record, me);
                }
                if (name.equals("leasemanage")) {
                    lease(record);
                }
                all.add(record);
                hit.add(record);
            }
        } else {
            for (JsonObject record : all) {
                // A device nobody owns yet is in no account's list.
                boolean free = name.equals("deviceinfo") && !record.has("_owner");
                if ((search || !free && visible(record, me) && (!verb.equals("GET") || filtered(record, query)))
                        && names(record, keys)) {
                    hit.add(record);
                }
            }
            if (name.equals("deviceinfo") && verb.equals("GET") && keys.isEmpty()) {
                granted(port, all, hit, me);
            }
            if (verb.equals("DELETE")) {
                all.removeAll(hit);
            } else if (!verb.equals("GET")) {
                if (hit.isEmpty() && keys.isEmpty()) {
                    JsonObject record = new JsonObject();
                    if (me != null) record.addProperty("_owner", me);
                    all.add(record);
                    hit.add(record);
                }
                for (JsonObject record : hit) {
                    merge(record, body, query);
                }
            }
        }
        if (route.list) {
            if (hit.isEmpty() && name.equals("devices") && !keys.isEmpty()) {
                throw new Refusal(404, "no such device");
            }
            JsonArray list = new JsonArray();
            hit.forEach(list::add);
            return list;
        }
        if (hit.isEmpty()) {
            throw new Refusal(404, "not found");
        }
        JsonObject one = hit.get(hit.size() - 1).deepCopy();
        return verb.equals("GET") ? one : success(one);
    }

    /**
     * The devices a permission group lists show to the users in its userlist too, with the group's
     * users (phone to end time) under permissions, as the device's record carries its grants.
     */
    private void granted(String port, List<JsonObject> devices, List<JsonObject> hit, String me) {
        for (JsonObject group : collection(port, "permissiongroups")) {
            JsonElement users = group.get("userlist");
            JsonElement listed = group.get("devicelist");
            if (users == null || !users.isJsonObject() || !users.getAsJsonObject().has(me) || listed == null || !listed.isJsonObject()) {
                continue;
            }
            for (JsonObject device : devices) {
                if (listed.getAsJsonObject().has(str(device, "deviceid")) && !hit.contains(device)) {
                    JsonObject grant = device.deepCopy();
                    JsonObject permissions = new JsonObject();
                    permissions.add(str(group, "_id"), users);
                    grant.add("permissions", permissions);
                    hit.add(grant);
                }
            }
        }
    }

    /** A lease as the backend keeps it: the dates sent in ms as UTC times, and its listing joined in. */
    private void lease(JsonObject lease) {
        java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        for (String key : new String[]{"start", "end", "signtime"}) {
            if (lease.has(key) && lease.getAsJsonPrimitive(key).isNumber()) {
                lease.addProperty(key, utc.format(new java.util.Date(lease.get(key).getAsLong())));
            }
        }
        for (Map.Entry<String, List<JsonObject>> kept : store.entrySet()) {
            for (JsonObject listing : kept.getKey().endsWith("/propertylistings") ? kept.getValue() : new ArrayList<JsonObject>()) {
                if (Objects.equals(str(listing, "_id"), str(lease, "propertylistingid"))) lease.add("propertylistinginfo", listing);
            }
        }
    }

    /**
     * A device belongs to one account: another account's bind is refused, the owner's replaces, and
     * a device nobody owns is free to bind, keeping what its record holds (its model).
     */
    private void bind(List<JsonObject> devices, JsonObject device, String me) throws Refusal {
        String id = str(device, "deviceid");
        for (JsonObject d : new ArrayList<>(devices)) {
            if (Objects.equals(str(d, "deviceid"), id)) {
                if (str(d, "owner") != null && !str(d, "owner").equals(me)) {
                    throw new Refusal(400, "device already bound by another account");
                }
                for (Map.Entry<String, JsonElement> e : d.entrySet()) {
                    if (!device.has(e.getKey())) device.add(e.getKey(), e.getValue());
                }
                devices.remove(d);
            }
        }
        device.addProperty("devicetype", str(device, "type"));
        device.addProperty("owner", me);
        if (Objects.toString(str(device, "type"), "").matches("nblock|nbgate")) {
            // A lock or gate keeps the NB work mode it was bound in, and gets the Bluetooth open
            // password that remote opens send when the bind brings none.
            if (device.has("nblockmode")) device.add("workmode", device.get("nblockmode"));
            if (!device.has("btopenpassword")) device.addProperty("btopenpassword", String.format("%010d%010d",
                    random.nextInt(1000000000), random.nextInt(1000000000)));
        }
        device.add("nickname", new JsonObject());
    }

    /**
     * A bind that answers the caller's pending invitation (the same device, inviter and group): the
     * invitee becomes a user of the device in that group, until its time limit ("0" for ever), and
     * the invitation is agreed.
     */
    private JsonElement accept(String port, JsonObject sent, String me) throws Refusal {
        for (JsonObject invite : collection(port, "invite")) {
            if ("waiting".equals(str(invite, "status")) && Objects.equals(me, str(invite, "invitee"))
                    && String.valueOf(str(invite, "deviceid")).equalsIgnoreCase(str(sent, "deviceid"))
                    && Objects.equals(str(invite, "inviter"), str(sent, "inviter")) && Objects.equals(str(invite, "pgroup"), str(sent, "pgroup"))) {
                for (JsonObject device : collection(port, "deviceinfo")) {
                    if (device.has("_owner") && String.valueOf(str(device, "deviceid")).equalsIgnoreCase(str(sent, "deviceid"))) {
                        JsonObject groups = device.has("permissions") ? device.getAsJsonObject("permissions") : new JsonObject();
                        JsonObject users = groups.has(str(sent, "pgroup")) ? groups.getAsJsonObject(str(sent, "pgroup")) : new JsonObject();
                        users.addProperty(me, Objects.toString(str(invite, "timelimit"), "0"));
                        groups.add(str(sent, "pgroup"), users);
                        device.add("permissions", groups);
                    }
                }
                invite.addProperty("status", "agree");
                return success(new JsonObject());
            }
        }
        throw new Refusal(400, "device already bound by another account");
    }

    /** PUT merges the body (or, without one, the query); PATCH applies add/remove ops to map fields. */
    private static void merge(JsonObject record, JsonElement body, Map<String, String> query) {
        if (body.isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray()) {
                JsonObject op = e.getAsJsonObject();
                String field = str(op, "path").replace("/", "");
                JsonObject map = record.has(field) && record.get(field).isJsonObject()
                        ? record.getAsJsonObject(field) : new JsonObject();
                record.add(field, map);
                for (Map.Entry<String, JsonElement> v : op.getAsJsonObject("value").entrySet()) {
                    if ("remove".equals(str(op, "op"))) map.remove(v.getKey());
                    else map.add(v.getKey(), v.getValue());
                }
            }
            return;
        }
        JsonObject values = body.isJsonObject() ? body.getAsJsonObject() : new Gson().toJsonTree(query).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            if (!e.getKey().matches("_owner|_id|id")) record.add(e.getKey(), e.getValue());
        }
    }

    private List<JsonObject> collection(String port, String name) {
        return store.computeIfAbsent(port + "/" + name, k -> new ArrayList<>());
    }

    /** Records sent without an account are public; others show to their sender and to whom they name. */
    private static boolean visible(JsonObject record, String me) {
        String owner = str(record, "_owner");
        return owner == null || me != null && (owner.equals(me) || names(record, Collections.singletonList(me)) || member(record, me));
    }

    /** A device's users: the accounts its permission groups hold. */
    private static boolean member(JsonObject record, String me) {
        JsonElement groups = record.get("permissions");
        for (Map.Entry<String, JsonElement> g : groups != null && groups.isJsonObject() ? groups.getAsJsonObject().entrySet()
                : Collections.<Map.Entry<String, JsonElement>>emptySet()) {
            if (g.getValue().isJsonObject() && g.getValue().getAsJsonObject().has(me)) return true;
        }
        return false;
    }

    /** Ids match in any case: the app asks the registry for a scanned id in capitals, then in small letters. */
    private static boolean names(JsonObject record, List<String> values) {
        for (String v : values) {
            boolean found = false;
            for (Map.Entry<String, JsonElement> e : record.entrySet()) {
                found |= e.getValue().isJsonPrimitive() && e.getValue().getAsString().equalsIgnoreCase(v);
            }
            if (!found) return false;
        }
        return true;
    }

    private static boolean filtered(JsonObject record, Map<String, String> query) {
        for (Map.Entry<String, String> q : query.entrySet()) {
            String value = str(record, q.getKey());
            if (value != null && !q.getValue().isEmpty() && !value.equals(q.getValue())) return false;
        }
        return true;
    }

    private static JsonObject success(JsonObject answer) {
        answer.addProperty("result", "success");
        return answer;
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o != null && o.isJsonObject() ? o.getAsJsonObject().get(key) : null;
        return v != null && v.isJsonPrimitive() ? v.getAsString() : null;
    }

    private static JsonArray singleton(JsonElement e) {
        JsonArray a = new JsonArray();
        if (e.isJsonObject()) a.add(e);
        return a;
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket socket = tunnel.accept();
                daemon(() -> relay(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** A TLS client's CONNECT: accept it, speak TLS with a certificate for the host it names and relay to the server. */
    private void relay(Socket socket) {
        try (Socket raw = socket; Socket plain = new Socket(InetAddress.getByName("127.0.0.1"), server.getAddress().getPort())) {
            InputStream in = raw.getInputStream();
            StringBuilder connect = new StringBuilder();
            for (int n = 0, b = 0; n != 0x0d0a0d0a && b >= 0; n = n << 8 | b) {
                b = in.read();
                connect.append((char) b);
            }
            raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            // "CONNECT host:port HTTP/1.1": the certificate is made out to that host.
            SSLSocket secure = (SSLSocket) tls(connect.toString().split("[ :]")[1]).getSocketFactory().createSocket(raw, null, raw.getPort(), false);
            secure.setUseClientMode(false);
            Thread up = daemon(() -> copy(secure, plain));
            copy(plain, secure);
            up.join();
        } catch (Exception ignored) {
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (Exception ignored) {
        }
    }

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "standin");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /**
     * A throwaway certificate authority made with the JDK's keytool, whose key also serves the
     * hosts; returns a trust store holding its certificate.
     */
    private File authority() throws IOException {
        File dir = Files.createTempDirectory("standin").toFile();
        keys = new File(dir, "keys.p12");
        File trust = new File(dir, "trust.p12");
        for (File file : new File[]{dir, keys, trust}) {
            file.deleteOnExit();
        }
        keytool("-genkeypair", "-keyalg", "EC", "-alias", "ca", "-dname", "CN=standin", "-ext", "bc:c");
        request = keytool("-certreq", "-alias", "ca");
        try (OutputStream out = new FileOutputStream(trust)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setCertificateEntry("standin", keys().getCertificate("ca"));
            store.store(out, "standin".toCharArray());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        return trust;
    }

    /**
     * A certificate for the host a CONNECT names, signed by the authority, on the first CONNECT to it.
     * Made under its own lock: keytool is slow, and requests already in go on meanwhile.
     */
    private SSLContext tls(String host) throws Exception {
        synchronized (tls) {
            SSLContext context = tls.get(host);
            if (context == null) {
                byte[] signed = keytool(new ByteArrayInputStream(request), "-gencert", "-alias", "ca", "-dname", "CN=" + host,
                        "-ext", "SAN=" + (host.matches("[0-9.]+") ? "ip:" : "dns:") + host);
                KeyStore all = keys();
                KeyStore one = KeyStore.getInstance("PKCS12");
                one.load(null, null);
                one.setKeyEntry("server", all.getKey("ca", "standin".toCharArray()), "standin".toCharArray(), new Certificate[]{
                        CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(signed)), all.getCertificate("ca")});
                KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                factory.init(one, "standin".toCharArray());
                context = SSLContext.getInstance("TLS");
                context.init(factory.getKeyManagers(), null, null);
                tls.put(host, context);
            }
            return context;
        }
    }

    private KeyStore keys() throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, "standin".toCharArray());
        }
        return store;
    }

    private byte[] keytool(String... args) throws IOException {
        return keytool(InputStream.nullInputStream(), args);
    }

    /** Runs keytool on the stand-in's key store; returns what it writes. */
    private byte[] keytool(InputStream input, String... args) throws IOException {
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/keytool"));
        command.addAll(Arrays.asList(args));
        command.addAll(Arrays.asList("-keystore", keys.getPath(), "-storepass", "standin", "-noprompt"));
        Process keytool = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (OutputStream in = keytool.getOutputStream()) {
            input.transferTo(in);
        }
        byte[] out = keytool.getInputStream().readAllBytes();
        try {
            keytool.waitFor();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return out;
    }

    private static final class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One declared call: method, path pattern, the collection it names, and the shape it reads. */
    private static final class Route {
        String verb;
        Pattern path;
        String collection;
        final Set<String> required = new HashSet<>();
        final Set<String> queries = new HashSet<>();
        boolean list;
        boolean authorized;
        boolean openid;

        /** Prefers the call with the most of its queries present, then the one declaring fewest. */
        int fits(Map<String, String> query) {
            int present = 0;
            for (String q : queries) {
                if (query.containsKey(q)) present++;
            }
            return present * 100 - queries.size();
        }
    }

    private static List<Route> routes() {
        List<Route> routes = new ArrayList<>();
        for (Class<?> service : new Class<?>[]{NetworkMainService.class, NetworkExtraService.class}) {
            for (Method m : service.getMethods()) {
                Route r = new Route();
                String template = null;
                for (Annotation a : m.getAnnotations()) {
                    String name = a.annotationType().getSimpleName();
                    if (a instanceof HTTP) {
                        r.verb = ((HTTP) a).method();
                        template = ((HTTP) a).path();
                    } else if (name.matches("GET|POST|PUT|DELETE|PATCH")) {
                        r.verb = name;
                        try {
                            template = (String) a.annotationType().getMethod("value").invoke(a);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
                if (template == null || template.isEmpty()) {
                    continue;
                }
                String[] parts = template.replaceFirst("^/", "").split("\\?", 2);
                for (String q : parts.length > 1 ? parts[1].split("&") : new String[0]) {
                    r.required.add(q.split("=")[0]);
                }
                // The main client's base path is /v1/, the TLS client's /4000/, the others' /.
                StringBuilder regex = new StringBuilder("/(?:v1/|4000/)?");
                StringBuilder collection = new StringBuilder();
                for (String seg : parts[0].split("/")) {
                    boolean param = seg.startsWith("{");
                    regex.append(param ? "([^/]+)" : Pattern.quote(seg)).append('/');
                    if (!param && !seg.matches("v[0-9.]+")) {
                        collection.append(collection.length() > 0 ? "/" : "").append(seg);
                    }
                }
                r.path = Pattern.compile(regex.substring(0, regex.length() - 1));
                r.collection = collection.toString();
                for (Annotation[] annotations : m.getParameterAnnotations()) {
                    for (Annotation a : annotations) {
                        if (a instanceof Query) r.queries.add(((Query) a).value());
                        if (a instanceof Header && ((Header) a).value().equals("Authorization")) r.authorized = true;
                        if (a instanceof Header && ((Header) a).value().equals("x-openid")) r.openid = true;
                    }
                }
                Type answer = ((ParameterizedType) m.getGenericReturnType()).getActualTypeArguments()[0];
                r.list = answer instanceof ParameterizedType
                        && Collection.class.isAssignableFrom((Class<?>) ((ParameterizedType) answer).getRawType());
                routes.add(r);
            }
        }
        return routes;
    }
}
