// Stand-in for the servers the app calls, none of which can be had here: the AI service (AIServiceLib.baseUrl),
// its S3 bucket (com.amazonaws stand-in), the app API (apis.mediatools.example), the statistics gateway
// (analytics.statsgateway.example), the statistics SDK's data and buy servers (EnjoyStaInternal) and Qiniu uploads
// (com.qiniu stand-in). One JDK HTTP server on 127.0.0.1; what it stores stays in memory and is readable here.
package stubserver;

import com.amazonaws.services.s3.AmazonS3Client;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sysalor.aiservice.api.ErrorCode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAPrivateKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class StubServer {
    public static final String BUCKET = "ai-bucket";
    public static final String REGION = "us-east-1";
    /** The statistics SDK's body key is derived from this literal as NetExecutor does (NetExecutor.CURRENT_PUBLIC_KEY). */
    private static final String SDK_KEY_SOURCE = "YOUR_PUBLIC_KEY";

    private final Gson gson = new Gson();
    private final KeyPair keyPair;
    private final String accessKey = UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase();
    private final String secretKey = UUID.randomUUID().toString();
    private final AtomicLong taskSequence = new AtomicLong();
    private HttpServer http;
    private ExecutorService requestThreads;
    private ThreadPoolExecutor taskThread;

    private final Set<String> uuids = ConcurrentHashMap.newKeySet();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();
    private final Map<String, byte[]> qiniuObjects = new ConcurrentHashMap<>();
    private final Map<String, String> uploadTokens = new ConcurrentHashMap<>();
    private final Map<String, AppUser> appUsers = new ConcurrentHashMap<>();
    private final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> logRecords = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> deviceRegistrations = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> activeReports = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> eventReports = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> purchaseReports = new CopyOnWriteArrayList<>();

    public StubServer() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keyPair = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public synchronized StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        requestThreads = Executors.newCachedThreadPool();
        taskThread = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new PriorityBlockingQueue<>());
        http.setExecutor(requestThreads);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            requestThreads.shutdownNow();
            taskThread.shutdownNow();
            http = null;
        }
    }

    /** http://127.0.0.1:port, no trailing slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Base64 of the X.509 encoding, the form AIServiceLib.init(publicKey = …) takes (like ServiceConfigs' key). */
    public String getPublicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /** Points every base URL the app reads from a system property at this server. */
    public void setUrlProperties() {
        String base = getBaseUrl();
        System.setProperty("watermark.url.ai", base + "/");
        for (String name : new String[]{"s3", "qiniu", "apps", "gateway", "stadata", "stabuy"}) {
            System.setProperty("watermark.url." + name, base);
        }
    }

    public String getBucketAccessKey() {
        return accessKey;
    }

    public Set<String> getIssuedUuids() {
        return Collections.unmodifiableSet(uuids);
    }

    public Map<String, Task> getTasks() {
        return Collections.unmodifiableMap(tasks);
    }

    /** Bucket objects and AI results by URL path ("/ai-bucket/<key>", "/result/<file>"). */
    public byte[] getObject(String path) {
        StoredObject object = objects.get(path);
        return object == null ? null : object.data;
    }

    public Set<String> getObjectPaths() {
        return Collections.unmodifiableSet(objects.keySet());
    }

    public Map<String, byte[]> getQiniuObjects() {
        return Collections.unmodifiableMap(qiniuObjects);
    }

    public AppUser getAppUser(String uuId) {
        return appUsers.get(uuId);
    }

    public List<Map<String, String>> getFeedback() {
        return feedback;
    }

    public List<Map<String, String>> getLogRecords() {
        return logRecords;
    }

    public List<Map<String, Object>> getDeviceRegistrations() {
        return deviceRegistrations;
    }

    public List<Map<String, Object>> getActiveReports() {
        return activeReports;
    }

    public List<Map<String, Object>> getEventReports() {
        return eventReports;
    }

    public List<Map<String, Object>> getPurchaseReports() {
        return purchaseReports;
    }

    // ---------------------------------------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("/v4/getUuid")) {
                getUuid(ex, request(ex, body).params);
            } else if (path.equals("/v3/inpaintUpload") || path.equals("/v3/videoremove")) {
                startTask(ex, path.endsWith("inpaintUpload") ? "inpaint" : "videoremove", request(ex, body));
            } else if (path.startsWith("/v4/downLoad/")) {
                taskState(ex, path.substring("/v4/downLoad/".length()));
            } else if (path.startsWith("/zone/1.0.1/shuffleClient/getShuffleInfo.htm")) {
                send(ex, 200, "application/json", shuffleConfig());
            } else if (path.startsWith("/zone/1.0.1/appsflyer/")) {
                appsflyer(ex, path.substring("/zone/1.0.1/appsflyer/".length()), request(ex, body).params);
            } else if (path.startsWith("/vsAnalytics/1.0.1/clientUser/addAppUserReport.html")) {
                addAppUserReport(ex, request(ex, body).params);
            } else if (path.startsWith("/vsAnalytics/1.0.1/logRecordClient/reportLogRecord.html")) {
                logRecords.add(request(ex, body).params);
                json(ex, Map.of("retCode", 1, "retMsg", "success"));
            } else if (path.startsWith("/vsAnalytics/1.0.1/qiniu/getUploadToken.html")) {
                uploadToken(ex, request(ex, body).params);
            } else if (path.startsWith("/vsAnalytics/1.0.1/clientDevice/") || path.startsWith("/vsAnalytics/1.0.1/clientEvent/")
                    || path.startsWith("/zone/1.0.1/googlePay/purchaseReport.html")) {
                statisticsReport(ex, path, body);
            } else if (path.equals("/") && method.equals("POST")) {
                qiniuUpload(ex, request(ex, body));
            } else if (method.equals("PUT")) {
                s3Put(ex, path, body);
            } else if (method.equals("GET") || method.equals("HEAD")) {
                serveObject(ex, path);
            } else {
                send(ex, 404, "text/plain", ("no route " + method + " " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------------------------------------- AI service

    /** v4/getUuid: a new service uuid in data; with functionTag also the bucket to upload to (other). */
    private void getUuid(HttpExchange ex, Map<String, String> params) throws IOException {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        uuids.add(uuid);
        Map<String, Object> reply = aiReply(ErrorCode.SUCCESS, uuid, "success", -1);
        if (!value(params, "functionTag").isEmpty()) {
            reply.put("other", Map.of("accessKey", accessKey, "secretKey", secretKey, "bucketName", BUCKET,
                    "region", REGION, "bucketType", "1"));
        }
        json(ex, reply);
    }

    /** v3/inpaintUpload, v3/videoremove: checks decrypt and sign, takes the inputs (parts or bucket URLs), queues the task. */
    private void startTask(HttpExchange ex, String kind, Request request) throws IOException {
        Map<String, Object> signed = decrypt(request.params.get("decrypt"));
        if (signed == null) {
            json(ex, aiReply(400, null, "decrypt is missing or cannot be decrypted", -1));
            return;
        }
        String uId = text(signed.get("uId"));
        if (!uuids.contains(uId)) {
            json(ex, aiReply(401, null, "unknown uId", -1));
            return;
        }
        if (!signMatches(request.params.get("sign"), text(signed.get("pkgName")) + uId + text(signed.get("appTime")))) {
            json(ex, aiReply(401, null, "sign does not match", -1));
            return;
        }
        Task task = new Task(UUID.randomUUID().toString().replace("-", ""), kind, signed,
                text(signed.get("priority")).equals("99") ? 99 : 50);
        if (kind.equals("inpaint")) {
            task.input = input(request, signed, "imageFile");
            task.mask = input(request, signed, "maskImageFile");
            if (task.input == null || task.mask == null) {
                json(ex, aiReply(400, null, "imageFile and maskImageFile are required", -1));
                return;
            }
            task.extension = ".png";
        } else {
            task.input = input(request, signed, "videoFile");
            if (task.input == null) {
                json(ex, aiReply(400, null, "videoFile is required", -1));
                return;
            }
            Part part = request.parts.get("videoFile");
            String name = part != null && part.filename != null ? part.filename : text(signed.get("videoFile"));
            name = name.substring(name.lastIndexOf('/') + 1);
            task.extension = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".mp4";
        }
        tasks.put(task.key, task);
        taskThread.execute(task);
        json(ex, aiReply(ErrorCode.SUCCESS, task.key, "success", 0));
    }

    /** v4/downLoad/{key}: WAIT with progress while the task is queued or runs, then SUCCESS with ["<result url>"]. */
    private void taskState(HttpExchange ex, String key) throws IOException {
        Task task = tasks.get(key);
        if (task == null) {
            json(ex, aiReply(404, null, "no task " + key, -1));
        } else if (task.code == ErrorCode.SUCCESS) {
            json(ex, aiReply(ErrorCode.SUCCESS, gson.toJson(List.of(task.resultUrl)), "success", 100));
        } else {
            json(ex, aiReply(task.code, null, task.message, task.progress));
        }
    }

    /** The file part of that name, else the bucket URL of that name inside the decrypted fields. */
    private byte[] input(Request request, Map<String, Object> signed, String name) {
        Part part = request.parts.get(name);
        if (part != null && part.filename != null) {
            return part.data;
        }
        String url = text(signed.get(name));
        if (url.isEmpty()) {
            return null;
        }
        StoredObject own = objects.get(URI.create(url).getPath());
        if (own != null) {
            return own.data;
        }
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    private Map<String, Object> decrypt(String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) {
            return null;
        }
        try {
            byte[] data = Base64.getMimeDecoder().decode(encrypted);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            int block = ((RSAPrivateKey) keyPair.getPrivate()).getModulus().bitLength() / 8;
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += block) {
                plain.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
            }
            return gson.fromJson(plain.toString(StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /** sign = MD5(pkgName + uId + appTime), as hex or Base64. */
    private static boolean signMatches(String sign, String text) {
        if (sign == null) {
            return false;
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return sign.trim().equalsIgnoreCase(HexFormat.of().formatHex(md5))
                    || sign.trim().equals(Base64.getEncoder().encodeToString(md5));
        } catch (Exception e) {
            return false;
        }
    }

    private static Map<String, Object> aiReply(int code, String data, String message, int process) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("currentTime", System.currentTimeMillis());
        reply.put("data", data);
        reply.put("message", message);
        reply.put("success", code == ErrorCode.SUCCESS);
        reply.put("process", process);
        return reply;
    }

    /** One AI job. Queued by priority ("99" before "50"), run one at a time. */
    public final class Task implements Runnable, Comparable<Task> {
        public final String key;
        public final String kind;
        /** The decrypted request fields (appTime, priority, uId, pkgName, pointId, consumeType, inpaintConfig, URLs …). */
        public final Map<String, Object> request;
        private final int priority;
        private final long sequence = taskSequence.incrementAndGet();
        private byte[] input;
        private byte[] mask;
        private String extension;
        private volatile int code = ErrorCode.WAIT;
        private volatile int progress;
        private volatile String message = "queued";
        private volatile String resultUrl;

        Task(String key, String kind, Map<String, Object> request, int priority) {
            this.key = key;
            this.kind = kind;
            this.request = request;
            this.priority = priority;
        }

        public int getCode() {
            return code;
        }

        public int getProgress() {
            return progress;
        }

        public String getResultUrl() {
            return resultUrl;
        }

        @Override
        public int compareTo(Task other) {
            return priority != other.priority ? other.priority - priority : Long.compare(sequence, other.sequence);
        }

        @Override
        public void run() {
            message = "processing";
            try {
                byte[] result;
                if (kind.equals("inpaint")) {
                    BufferedImage image = ImageIO.read(new ByteArrayInputStream(input));
                    BufferedImage maskImage = ImageIO.read(new ByteArrayInputStream(mask));
                    if (image == null || maskImage == null) {
                        throw new IOException("image or mask is in a format this server cannot read");
                    }
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(fill(image, maskImage, this), "png", png);
                    result = png.toByteArray();
                } else {
                    result = input;
                }
                String path = "/result/" + key + extension;
                objects.put(path, new StoredObject(result, true));
                resultUrl = getBaseUrl() + path;
                progress = 100;
                message = "success";
                code = ErrorCode.SUCCESS;
            } catch (Exception e) {
                message = "task failed: " + e.getMessage();
                code = 500;
            }
        }
    }

    /**
     * Fills the masked pixels (opaque and bright in the mask, scaled to the image) from the unmasked ones around
     * them, ring by ring from the edge of the area inwards: each pixel gets the mean of its known 8 neighbours.
     */
    private static BufferedImage fill(BufferedImage image, BufferedImage mask, Task task) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        boolean[] hole = new boolean[w * h];
        boolean[] queued = new boolean[w * h];
        int holes = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int m = mask.getRGB(x * mask.getWidth() / w, y * mask.getHeight() / h);
                int bright = Math.max((m >> 16) & 0xff, Math.max((m >> 8) & 0xff, m & 0xff));
                if ((m >>> 24) >= 128 && bright >= 128) {
                    hole[y * w + x] = true;
                    holes++;
                }
            }
        }
        int[] ring = new int[holes];
        int[] next = new int[holes];
        int[] colours = new int[holes];
        int size = 0;
        for (int i = 0; i < w * h; i++) {
            if (hole[i] && knownNeighbours(i, w, h, hole, null, null) > 0) {
                ring[size++] = i;
                queued[i] = true;
            }
        }
        int filled = 0;
        int[] sum = new int[4];
        while (size > 0) {
            for (int r = 0; r < size; r++) {
                Arrays.fill(sum, 0);
                int n = knownNeighbours(ring[r], w, h, hole, pixels, sum);
                colours[r] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | (sum[3] / n);
            }
            int nextSize = 0;
            for (int r = 0; r < size; r++) {
                pixels[ring[r]] = colours[r];
                hole[ring[r]] = false;
            }
            for (int r = 0; r < size; r++) {
                int x = ring[r] % w;
                int y = ring[r] / w;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int nx = x + dx;
                        int ny = y + dy;
                        if (nx >= 0 && ny >= 0 && nx < w && ny < h && hole[ny * w + nx] && !queued[ny * w + nx]) {
                            queued[ny * w + nx] = true;
                            next[nextSize++] = ny * w + nx;
                        }
                    }
                }
            }
            filled += size;
            task.progress = (int) (filled * 99L / holes);
            int[] done = ring;
            ring = next;
            next = done;
            size = nextSize;
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        out.setRGB(0, 0, w, h, pixels, 0, w);
        return out;
    }

    /** Counts the unmasked 8-neighbours of pixel i; with pixels, adds their A, R, G, B into sum. */
    private static int knownNeighbours(int i, int w, int h, boolean[] hole, int[] pixels, int[] sum) {
        int x = i % w;
        int y = i / w;
        int n = 0;
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                int nx = x + dx;
                int ny = y + dy;
                if ((dx != 0 || dy != 0) && nx >= 0 && ny >= 0 && nx < w && ny < h && !hole[ny * w + nx]) {
                    n++;
                    if (pixels != null) {
                        int p = pixels[ny * w + nx];
                        sum[0] += p >>> 24;
                        sum[1] += (p >> 16) & 0xff;
                        sum[2] += (p >> 8) & 0xff;
                        sum[3] += p & 0xff;
                    }
                }
            }
        }
        return n;
    }

    // ---------------------------------------------------------------------------------------------- bucket, Qiniu, downloads

    /** S3 PutObject, path style /ai-bucket/<key>, signed as the com.amazonaws stand-in signs it. */
    private void s3Put(HttpExchange ex, String path, byte[] body) throws IOException {
        if (!path.startsWith("/" + BUCKET + "/")) {
            // Error codes go out as plain text here and in the other bucket replies, where S3
            // sends XML error documents.
            send(ex, 404, "text/plain", "NoSuchBucket".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String acl = header(ex, "x-amz-acl");
        String expected = "AWS " + accessKey + ":" + AmazonS3Client.sign(secretKey, AmazonS3Client.stringToSign("PUT",
                header(ex, "Content-Type"), header(ex, "x-amz-date"), acl, path));
        if (!expected.equals(header(ex, "Authorization"))) {
            send(ex, 403, "text/plain", "SignatureDoesNotMatch".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Any ACL but public-read, public-read-write included, stores the object as unreadable,
        // whereas S3 lets anyone read under public-read-write.
        objects.put(path, new StoredObject(body, acl.equals("public-read")));
        // An empty 200 without the ETag header that S3 returns for PutObject.
        send(ex, 200, "text/plain", new byte[0]);
    }

    /** Qiniu form upload: token (from getUploadToken), key (under the token's keyDirPath), file. */
    private void qiniuUpload(HttpExchange ex, Request request) throws IOException {
        // Tokens are random ids that hold only in this server's memory, whereas real Qiniu upload
        // tokens are signed policies checked without server state.
        String dir = uploadTokens.get(request.params.getOrDefault("token", ""));
        String key = request.params.getOrDefault("key", "");
        Part file = request.parts.get("file");
        if (dir == null) {
            send(ex, 401, "application/json", gson.toJson(Map.of("error", "invalid upload token")).getBytes(StandardCharsets.UTF_8));
        } else if (!key.startsWith(dir) || file == null) {
            send(ex, 403, "application/json", gson.toJson(Map.of("error", "key must start with " + dir)).getBytes(StandardCharsets.UTF_8));
        } else {
            qiniuObjects.put(key, file.data);
            // hash is the hex SHA-1 of the file, not Qiniu's etag, which Qiniu returns as URL-safe
            // Base64.
            json(ex, Map.of("key", key, "hash", HexFormat.of().formatHex(digest("SHA-1", file.data))));
        }
    }

    private void serveObject(HttpExchange ex, String path) throws IOException {
        StoredObject object = objects.get(path);
        if (object == null) {
            send(ex, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
        } else if (!object.publicRead) {
            send(ex, 403, "text/plain", "AccessDenied".getBytes(StandardCharsets.UTF_8));
        } else {
            // The type is guessed from the name, whereas S3 returns the Content-Type stored with
            // the PUT, which this server does not keep.
            String type = URLConnection.guessContentTypeFromName(path);
            send(ex, 200, type == null ? "application/octet-stream" : type, object.data);
        }
    }

    // ---------------------------------------------------------------------------------------------- app API, gateway

    private byte[] shuffleConfig() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("shuffle.json")) {
            if (in != null) {
                return in.readAllBytes();
            }
        }
        return Files.readAllBytes(Paths.get("stubs", "stubserver", "shuffle.json"));
    }

    /** getNewUserInfo, getAppsflyer and the three up*ById counters, kept per uuId. */
    private void appsflyer(HttpExchange ex, String call, Map<String, String> params) throws IOException {
        String uuId = value(params, "uuId");
        if (uuId.isEmpty()) {
            json(ex, Map.of("status", "fail", "message", "uuId is required"));
            return;
        }
        AppUser user = appUsers.computeIfAbsent(uuId, id -> new AppUser());
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "success");
        synchronized (user) {
            if (call.startsWith("upStartTimeById")) {
                user.startTime = System.currentTimeMillis();
            } else if (call.startsWith("upAppsflyerById")) {
                user.startTime = System.currentTimeMillis();
                user.imgNumber = 0;
            } else if (call.startsWith("upImgNumberById")) {
                user.imgNumber++;
            } else if (call.startsWith("getAppsflyer") || call.startsWith("getNewUserInfo")) {
                reply.put("currentTime", System.currentTimeMillis());
                reply.put("startTime", user.startTime);
                reply.put("excitationNumber", user.excitationNumber);
                reply.put("imgNumber", user.imgNumber);
                if (call.startsWith("getNewUserInfo")) {
                    reply.put("firstInstallationTime", user.firstInstallationTime);
                    reply.put("authority", user.authority);
                }
            } else {
                send(ex, 404, "text/plain", ("no route " + call).getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        json(ex, reply);
    }

    private void addAppUserReport(HttpExchange ex, Map<String, String> params) throws IOException {
        if (value(params, "reportContent").isEmpty()) {
            json(ex, Map.of("retCode", 0, "failStatus", 1, "retMsg", "reportContent is empty"));
            return;
        }
        feedback.add(params);
        json(ex, Map.of("retCode", 1, "failStatus", 0, "retMsg", "success"));
    }

    /** A token the Qiniu upload accepts for keys under keyDirPath. */
    private void uploadToken(HttpExchange ex, Map<String, String> params) throws IOException {
        String uuId = value(params, "uuId");
        if (uuId.isEmpty()) {
            json(ex, Map.of("retCode", 0, "retMsg", "uuId is required"));
            return;
        }
        String token = UUID.randomUUID().toString();
        String dir = "upload/" + uuId + "/";
        uploadTokens.put(token, dir);
        json(ex, Map.of("retCode", 1, "retMsg", "success", "upToken", token, "keyDirPath", dir));
    }

    // ---------------------------------------------------------------------------------------------- statistics SDK

    /** registerNewDevice, activeDeviceReport, eventDataReport, purchaseReport: DESede-encrypted JSON bodies. */
    private void statisticsReport(HttpExchange ex, String path, byte[] body) throws IOException {
        Map<String, Object> report;
        try {
            if (body.length == 0) {
                report = new LinkedHashMap<>(queryParams(ex));
            } else {
                Cipher cipher = Cipher.getInstance("DESede");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sdkKey().getBytes(StandardCharsets.UTF_8), "DESede"));
                report = gson.fromJson(new String(cipher.doFinal(body), StandardCharsets.UTF_8),
                        new TypeToken<LinkedHashMap<String, Object>>() {
                        }.getType());
            }
        } catch (Exception e) {
            send(ex, 400, "text/plain", ("body cannot be decrypted: " + e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("retCode", 1);
        reply.put("retMsg", "success");
        if (path.contains("registerNewDevice")) {
            String uuId = text(report.get("uuId"));
            report.put("uuId", uuId.isEmpty() ? UUID.randomUUID().toString() : uuId);
            reply.put("uuId", report.get("uuId"));
            deviceRegistrations.add(report);
        } else if (path.contains("activeDeviceReport")) {
            activeReports.add(report);
        } else if (path.contains("eventDataReport")) {
            report.put("eventData", gson.fromJson(text(report.get("eventData")), List.class));
            eventReports.add(report);
        } else if (path.contains("purchaseReport")) {
            purchaseReports.add(report);
        } else {
            send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        json(ex, reply);
    }

    /** Base64 of the SDK key literal, padded with X or cut to 24 characters (NetExecutor's constructor). */
    private static String sdkKey() {
        String key = Base64.getEncoder().encodeToString(SDK_KEY_SOURCE.getBytes(StandardCharsets.UTF_8));
        if (key.length() < 24) {
            key = key + "X".repeat(24 - key.length());
        } else if (key.length() > 24) {
            key = key.substring(0, 12) + key.substring(key.length() - 12);
        }
        return key;
    }

    // ---------------------------------------------------------------------------------------------- HTTP helpers

    /** A request's text fields (query, form, JSON object or multipart) and its file parts. */
    private static final class Request {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
    }

    private static final class Part {
        final String filename;
        final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    private static final class StoredObject {
        final byte[] data;
        final boolean publicRead;

        StoredObject(byte[] data, boolean publicRead) {
            this.data = data;
            this.publicRead = publicRead;
        }
    }

    /** One user of the app API, by uuId. */
    public static final class AppUser {
        public final long firstInstallationTime = System.currentTimeMillis();
        public volatile long startTime = firstInstallationTime;
        public volatile int imgNumber;
        public volatile int excitationNumber;
        public volatile int authority;
    }

    private Request request(HttpExchange ex, byte[] body) {
        Request request = new Request();
        request.params.putAll(queryParams(ex));
        String type = header(ex, "Content-Type").toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(header(ex, "Content-Type"), body, request);
        } else if (text.startsWith("{")) {
            Map<String, Object> json = gson.fromJson(text, new TypeToken<Map<String, Object>>() {
            }.getType());
            json.forEach((k, v) -> request.params.put(k, v instanceof String ? (String) v : text(v)));
        } else if (!text.isEmpty()) {
            request.params.putAll(form(text));
        }
        return request;
    }

    private static Map<String, String> queryParams(HttpExchange ex) {
        String query = ex.getRequestURI().getRawQuery();
        return query == null ? new LinkedHashMap<>() : form(query);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private static void multipart(String type, byte[] body, Request request) {
        Matcher boundary = BOUNDARY.matcher(type);
        if (!boundary.find()) {
            return;
        }
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                return;
            }
            int headersEnd = indexOf(body, blank, start);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) {
                return;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            Matcher name = NAME.matcher(headers);
            Matcher filename = FILENAME.matcher(headers);
            if (name.find()) {
                if (filename.find()) {
                    request.parts.put(name.group(1), new Part(filename.group(1), data));
                } else {
                    request.params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A field by name, also when a naming policy wrote it in another case or with underscores (uu_id). */
    private static String value(Map<String, String> params, String name) {
        String direct = params.get(name);
        if (direct != null) {
            return direct;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey().replace("_", "").equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }
        return "";
    }

    /** A JSON value as text; whole numbers without ".0". */
    private static String text(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value instanceof String ? (String) value : new Gson().toJson(value);
    }

    private static String header(HttpExchange ex, String name) {
        String value = ex.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void json(HttpExchange ex, Object reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }
}
