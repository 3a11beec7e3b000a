/*
 * Stand-in for the app's HTTP backend (it can't be had; DECISIONS.md §3), on okhttp's MockWebServer with a
 * Dispatcher. It listens on a free port of 127.0.0.1 and serves TLS with stand-in.p12, whose certificate is the
 * app's pinned asset. It is reached as an HTTPS tunnelling proxy for www.highway-toll.example only, so the app's
 * URLs stay https://www.highway-toll.example/app-web/api/... without a port: the host check and ParamInterceptor's
 * full-URL exemptions see the URLs they were written for. start() points the setting app.backend (ApiUrls.baseUrl)
 * at it. State lives in memory, loaded from a seed file; each call's signature (ParamInterceptor) and token
 * (ApiUrls.needsToken) are checked, and answers are signed the way MessageSigner.verifySignature checks them.
 * Endpoints: one Handler per path in handlers.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.privevia.hljairrecharge.config.ApiUrls;
import com.privevia.hljairrecharge.util.MessageSigner;
import com.privevia.hljairrecharge.util.PasswordEncryptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import stubs.device.BoxStandIn;
import stubs.device.LoadKey;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendStandIn {
    public static final String HOST = "www.highway-toll.example";
    public static final String API = "https://" + HOST + "/app-web/api/";
    /** Answers to these are verified without the token (ParamInterceptor.verifyResponse). */
    private static final String[] ANSWERS_WITHOUT_TOKEN = {"version/query", "user/login", "user/register", "msg/register/send"};
    static final File DIR = new File(System.getProperty("backend.dir", "../stubs/backend"));
    private static final ProxySelector PLATFORM_PROXIES = ProxySelector.getDefault();
    private static BackendStandIn running;

    /** One endpoint: answers a call whose signature and token have been checked. */
    public interface Handler {
        MockResponse answer(Call call) throws Exception;
    }

    /** A request: its path under /api/ (without the time segment), fields, files and the session it signed with. */
    public static class Call {
        public String path;
        public String url;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        /** the token the request was signed with, null when signed without one */
        public String token;
        public JsonObject user;

        public String param(String name) {
            return params.get(name);
        }
    }

    public final Map<String, Handler> handlers = new HashMap<>();
    /** files served by path (the APK, later the H5 pages) */
    public final Map<String, byte[]> files = new HashMap<>();
    /** files received (appLog/upload), by userId/name */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** the SMS sent, in order: phone and text, as the phone receives them */
    public final List<String[]> sms = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final JsonObject state;
    /** a test switch: answers are changed after they are signed */
    public volatile boolean tamper;
    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    private List<Proxy> proxy;

    /** Starts the stand-in with the seed file given by -Dbackend.seed, else stubs/backend/seed.json. */
    public static BackendStandIn start() throws Exception {
        return start(new File(System.getProperty("backend.seed", new File(DIR, "seed.json").getPath())));
    }

    /** Starts a fresh stand-in (stopping one running) and points the app at it. */
    public static synchronized BackendStandIn start(File seed) throws Exception {
        if (running != null) {
            running.stop();
        }
        running = new BackendStandIn(seed);
        return running;
    }

    private BackendStandIn(File seed) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(seed), UTF_8)) {
            state = JsonParser.parseReader(in).getAsJsonObject();
        }
        // each area's seed lies in a file of its own beside the seed: seed-<area>.json (lists are appended)
        File[] parts = seed.getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.matches("seed-.+\\.json"));
        for (File part : parts == null ? new File[0] : parts) {
            try (InputStreamReader in = new InputStreamReader(new FileInputStream(part), UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonArray() && state.has(e.getKey())) {
                        state.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                    } else {
                        state.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        for (Map.Entry<String, JsonElement> file : state.getAsJsonObject("files").entrySet()) {
            File f = new File(seed.getAbsoluteFile().getParentFile(), file.getValue().getAsString());
            if (f.exists()) {
                files.put(file.getKey(), Files.readAllBytes(f.toPath()));
            }
        }
        handlers.put("version/query", this::versionQuery);
        handlers.put("transfer/handshake", this::handshake);
        handlers.put("user/login", this::login);
        handlers.put("user/query", this::userQuery);
        handlers.put("appLog/isNeedUpload", this::isNeedUpload);
        handlers.put("appLog/upload", this::uploadLog);
        // each area's endpoints lie in a class of its own: stubs.backend.<Area>Endpoints.register(this)
        for (String area : new String[]{"Tabs", "Mine", "Card", "Recharge", "PreCard", "Obu", "Web", "Bills", "Refund", "Misc"}) {
            try {
                Class.forName("stubs.backend." + area + "Endpoints").getMethod("register", BackendStandIn.class).invoke(null, this);
            } catch (ClassNotFoundException absent) {
                // that area has no endpoints yet
            }
        }

        char[] password = "stand-in".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(DIR, "stand-in.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.useHttps(tls.getSocketFactory(), true);
        server.setProtocolNegotiationEnabled(false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }

            @Override
            public MockResponse peek() {
                // each connection opens with CONNECT, then TLS
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        InetAddress local = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        server.start(local, 0);
        proxy = Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(local, server.getPort())));
        // clients built earlier keep the selector they saw: each selector sends to the stand-in running now
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return HOST.equalsIgnoreCase(uri.getHost()) ? running.proxy : PLATFORM_PROXIES.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        System.setProperty("app.backend", API);
    }

    public void stop() throws IOException {
        ProxySelector.setDefault(PLATFORM_PROXIES);
        server.shutdown();
    }

    /** Sets what version/query answers: versionNo not above the app's = no update; isUpdate 0 optional, 1 forced. */
    public synchronized void setVersion(String versionNo, int isUpdate) {
        state.getAsJsonObject("version").addProperty("versionNo", versionNo);
        state.getAsJsonObject("version").addProperty("isUpdate", isUpdate);
    }

    private synchronized MockResponse answer(RecordedRequest request) {
        try {
            if ("CONNECT".equals(request.getMethod())) {
                return new MockResponse();
            }
            HttpUrl url = HttpUrl.get("https://" + request.getHeader("Host") + request.getPath());
            String path = url.encodedPath();
            int api = path.indexOf("/api/");
            if (api < 0) {
                byte[] file = files.get(path);
                return file == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(file));
            }
            Call call = new Call();
            call.url = url.toString();
            call.path = path.substring(api + 5, path.lastIndexOf('/'));
            String time = path.substring(path.lastIndexOf('/') + 1);
            readParams(request, url, call);
            Handler handler = handlers.get(call.path);
            if (handler == null) {
                return new MockResponse().setResponseCode(404);
            }
            if (!signed(call, time)) {
                return fail(684, "签名错误");
            }
            if (ApiUrls.needsToken(call.url) && call.user == null) {
                return fail(685, "登录已过期");
            }
            return handler.answer(call);
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private static void readParams(RecordedRequest request, HttpUrl url, Call call) {
        for (String name : url.queryParameterNames()) {
            call.params.put(name, url.queryParameter(name));
        }
        String type = String.valueOf(request.getHeader("Content-Type"));
        byte[] body = request.getBody().readByteArray();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                call.params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        } else if (type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) {
                    continue;
                }
                String head = part.substring(0, end);
                byte[] content = part.substring(end + 4, part.length() - 2).getBytes(ISO_8859_1);
                if (head.contains("filename=\"")) {
                    call.files.put(field(head, "filename"), content);
                } else {
                    call.params.put(field(head, "name"), new String(content, UTF_8));
                }
            }
        }
    }

    private static String field(String head, String name) {
        int start = head.indexOf(" " + name + "=\"") + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    /** Finds the token the request's sig was computed with (ParamInterceptor: fields + token + time). */
    private boolean signed(Call call, String time) {
        Map<String, String> fields = new HashMap<>(call.params);
        String sig = fields.remove("sig");
        fields.put("time", time);
        JsonObject tokens = state.getAsJsonObject("tokens");
        List<String> candidates = new ArrayList<>(tokens.keySet());
        candidates.add("");
        candidates.add(null);
        for (String token : candidates) {
            Map<String, String> signedFields = new HashMap<>(fields);
            if (token != null) {
                signedFields.put("token", token);
            }
            if (sig != null && sig.equalsIgnoreCase(MessageSigner.computeSig(signedFields))) {
                call.token = token;
                call.user = token == null || !tokens.has(token) ? null : find("users", "userId", tokens.get(token).getAsString());
                return true;
            }
        }
        return false;
    }

    /** A success answer with its module, signed over clientKey (+ token) and the module, as MessageSigner checks. */
    public MockResponse ok(Call call, JsonElement module) throws IOException {
        JsonObject body = envelope("T", 200, "成功");
        if (module != null) {
            HashMap<String, Object> keys = new HashMap<>();
            keys.put("clientKey", call.param("clientKey"));
            if (!answeredWithoutToken(call)) {
                keys.put("token", call.token == null ? "" : call.token);
            }
            body.addProperty("sig", sign(module, keys));
            body.add("module", tamper ? tampered(module) : module);
        }
        return json(body);
    }

    public MockResponse fail(int errorCode, String message) {
        return json(envelope("F", errorCode, message));
    }

    private static JsonObject envelope(String success, int errorCode, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        body.addProperty("errorCode", errorCode);
        body.addProperty("message", message);
        return body;
    }

    private static MockResponse json(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(body.toString());
    }

    private static boolean answeredWithoutToken(Call call) {
        for (String path : ANSWERS_WITHOUT_TOKEN) {
            if (call.url.startsWith(API + path)) {
                return true;
            }
        }
        return false;
    }

    private static String sign(JsonElement module, HashMap<String, Object> keys) throws IOException {
        if (module.isJsonObject()) {
            JsonObject object = module.getAsJsonObject();
            if (object.get("page") == null || object.get("page").isJsonNull()) {
                flatten(object, "tagName", keys);
                return MessageSigner.computeSig(keys);
            }
            keys.put("page", MessageSigner.buildPlainQuery(flatten(object.get("page"))));
            StringBuilder records = new StringBuilder();
            for (int i = 0; i < object.getAsJsonArray("record").size(); i++) {
                records.append(i == 0 ? "" : "&").append(MessageSigner.buildPlainQuery(flatten(object.getAsJsonArray("record").get(i))));
            }
            keys.put("record", records.toString());
            return MessageSigner.computeSig(keys);
        }
        StringBuilder text = new StringBuilder(MessageSigner.buildEncodedQuery(keys));
        if (module.isJsonArray()) {
            for (JsonElement element : module.getAsJsonArray()) {
                text.append("%26").append(MessageSigner.buildEncodedQuery(flatten(element)));
            }
        } else {
            text.append("%26").append(URLEncoder.encode(module.getAsString(), "UTF-8"));
        }
        try {
            return MessageSigner.sha256(text.toString());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static HashMap<String, Object> flatten(JsonElement json) {
        HashMap<String, Object> map = new HashMap<>();
        flatten(json, "tagName", map);
        return map;
    }

    /** As MessageSigner's flattening: every value under its own name, array items under the array's, nulls left out. */
    private static void flatten(JsonElement json, String name, Map<String, Object> into) {
        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                flatten(entry.getValue(), entry.getKey(), into);
            }
        } else if (json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                flatten(element, name, into);
            }
        } else if (json.isJsonPrimitive()) {
            JsonPrimitive value = json.getAsJsonPrimitive();
            String text = value.getAsString();
            into.put(name, value.isBoolean() ? (Object) value.getAsBoolean() : !value.isNumber() ? text
                    : text.matches(".*[.eE].*") ? (Object) Double.valueOf(text) : (Object) Long.valueOf(text));
        }
    }

    private static JsonElement tampered(JsonElement module) {
        JsonElement changed = module.deepCopy();
        if (changed.isJsonObject()) {
            changed.getAsJsonObject().addProperty("tampered", 1);
        } else if (changed.isJsonArray()) {
            changed.getAsJsonArray().add(1);
        } else {
            changed = new JsonPrimitive(changed.getAsString() + "0");
        }
        return changed;
    }

    /** Sends tel a new six-digit code by SMS; the code is kept under tel in the state object store. */
    public void sendCode(String store, String tel) {
        String code = String.format("%06d", random.nextInt(1000000));
        state.getAsJsonObject(store).addProperty(tel, code);
        sms.add(new String[]{tel, "【ETC】您的验证码为" + code + "，5分钟内有效。"});
    }

    public JsonObject find(String list, String field, String value) {
        for (JsonElement item : state.getAsJsonArray(list)) {
            if (item.getAsJsonObject().has(field) && item.getAsJsonObject().get(field).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return MessageSigner.toHex(b);
    }

    private MockResponse versionQuery(Call call) throws IOException {
        JsonObject version = state.getAsJsonObject("version");
        JsonObject module = new JsonObject();
        module.add("versionNo", version.get("versionNo"));
        module.addProperty("url", "https://" + HOST + version.get("url").getAsString());
        module.add("context", version.get("context"));
        module.add("isUpdate", version.get("isUpdate"));
        return ok(call, module);
    }

    /** The box's handshake: its sign checked with the device key (LoadKey), the session keys MACed under it. */
    private MockResponse handshake(Call call) throws IOException {
        if (!LoadKey.deviceSign(call.param("deviceNo"), call.param("random1")).equalsIgnoreCase(call.param("signData"))) {
            return fail(1301, "设备认证失败");
        }
        JsonObject session = new JsonObject();
        session.addProperty("sessionId", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("random2", hex(8));
        session.addProperty("workKey", hex(16));
        session.addProperty("workKeyMac", LoadKey.mac(BoxStandIn.OBU_KEY, session.get("workKey").getAsString()));
        session.addProperty("macKey", hex(16));
        session.addProperty("macKeyMac", LoadKey.mac(BoxStandIn.OBU_KEY, session.get("macKey").getAsString()));
        try {
            session.addProperty("signData", MessageSigner.sha256(call.param("deviceNo") + call.param("random1") + session.get("random2").getAsString()));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        Date now = new Date();
        session.addProperty("validityDate", new SimpleDateFormat("yyyyMMdd").format(new Date(now.getTime() + 86400000L)));
        session.addProperty("currentTime", new SimpleDateFormat("yyyyMMddHHmmss").format(now));
        JsonObject stored = session.deepCopy();
        stored.addProperty("deviceNo", call.param("deviceNo"));
        stored.addProperty("random1", call.param("random1"));
        if (!state.has("sessions")) {
            state.add("sessions", new JsonObject());
        }
        state.getAsJsonObject("sessions").add(session.get("sessionId").getAsString(), stored);
        return ok(call, session);
    }

    private MockResponse login(Call call) throws IOException {
        JsonObject user = find("users", "tel", call.param("tel"));
        if (user == null || !PasswordEncryptor.encrypt(user.get("password").getAsString()).equals(call.param("password"))) {
            return fail(1001, "账号或密码错误");
        }
        String token = "T" + hex(16);
        state.getAsJsonObject("tokens").addProperty(token, user.get("userId").getAsString());
        JsonObject module = new JsonObject();
        module.add("userId", user.get("userId"));
        module.addProperty("token", token);
        module.add("isAbcUser", user.get("isAbcUser"));
        return ok(call, module);
    }

    private MockResponse userQuery(Call call) throws IOException {
        JsonObject user = find("users", "userId", call.param("userId"));
        if (user == null) {
            return fail(1002, "用户不存在");
        }
        JsonObject module = new JsonObject();
        for (String field : new String[]{"image", "tel", "age", "address", "sex"}) {
            module.add(field, user.get(field));
        }
        JsonObject card = find("cards", "userId", call.param("userId"));
        if (card != null) {
            module.add("cardNo", card.get("cardNo"));
            module.add("vehPlate", card.get("vehPlate"));
            module.add("vehPlateColor", card.get("vehPlateColor"));
        }
        return ok(call, module);
    }

    private MockResponse isNeedUpload(Call call) throws IOException {
        JsonObject user = find("users", "userId", call.param("userId"));
        return user == null ? fail(1002, "用户不存在") : ok(call, user.get("needLog"));
    }

    private MockResponse uploadLog(Call call) throws IOException {
        JsonObject user = find("users", "userId", call.param("userId"));
        if (user == null || call.files.isEmpty()) {
            return fail(1003, "日志上传失败");
        }
        for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
            uploads.put(call.param("userId") + "/" + file.getKey(), file.getValue());
        }
        user.addProperty("needLog", 0);
        return ok(call, null);
    }
}
