// Stand-in for the app's own back end, which can't be had: the servers that the code names by fixed
// addresses (the *.example hosts and 203.0.113.x). It listens on 127.0.0.1 only; the app reaches it
// through the setting "backend.host" (see com.norvedor.net.BackendAddress). Endpoints, by the paths
// the code calls, each answering in the form its caller parses:
//   GET  .../WebApiOperatorActivities/queryNewOperatorActivities1  operator activity list (data/activities.json)
//   POST .../WebApiVideoVersion/getVersionAndroid   updateInfo -> data/version.json; "Action" says "upgrade"
//        only when the VersionCode the request carries is older than the file's
//   POST .../WebApiVideoRecordsUpload/upload        videoTestData (result or grade) -> kept, {"result":"success"}
//   POST .../WebApiVideoRecordsUpload/uploadLogs    uploadfile (log zip) -> kept, "success"
//   POST .../WebApiFileSync/sync                    data (file list + MD5) -> shouldSync 1 when a file of data/syncFiles is missing
//        or other there (the zip then replaces the app's whole syncFiles dir, so data/syncFiles holds the
//        full set: the app's URL lists, and config.properties at configVersionCode 2)
//   GET  .../WebApiFileSync/syncWithFile            zip of data/syncFiles (entries syncFiles/...)
//   GET  .../WebApiLTEScenario/queryCellName        cell name from data/cellNames.properties, else "fail"
//   GET  /videoServices                             the test-video server's user agent (data/userAgent.txt)
//   GET  /videoServices/resources/info/videoAddresses.php   data/videoAddresses.json, {host} = the request's Host
//   GET  /videoServices/resources/info/serverStatus.php     status line
//   POST /videoServices/resources/speed/upload.php  speed-test upload: bytes counted, not kept
//   GET  any path listed in data/files.properties   that many bytes, Content-Length/Content-Range as announced;
//        an entry that also gives WIDTHxHEIGHT and a duration in ms begins with an MP4 header (ftyp, moov with
//        mvhd and one trak's tkhd, the mdat box header over the rest), the rest being the fixed byte pattern
// Uploads are kept under the store directory (default: <tmp>/backend-stand-in), one file each.
// Start: java stubs/backend/BackendServer.java [port [dataDir [storeDir]]]   (port 8098, dataDir stubs/backend/data)
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer {

    private final HttpServer server;
    private final File dataDir;
    private final File storeDir;
    private final AtomicInteger seq = new AtomicInteger();

    public BackendServer(int port, File dataDir, File storeDir) throws IOException {
        this.dataDir = dataDir;
        this.storeDir = storeDir;
        storeDir.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
    }

    /** Starts a stand-in on a free (port 0) or given port. */
    public static BackendServer start(int port, File dataDir, File storeDir) throws IOException {
        BackendServer s = new BackendServer(port, dataDir, storeDir);
        s.server.start();
        return s;
    }

    /** The value for the setting backend.host. */
    public String hostPort() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public File storeDir() {
        return storeDir;
    }

    public void stop() {
        server.stop(0);
    }

    /** stubs/backend/data seen from the project root or from app/ (where Maven runs the tests). */
    public static File defaultDataDir() {
        File dir = new File("stubs/backend/data");
        return dir.isDirectory() ? dir : new File("../stubs/backend/data");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8098;
        File data = args.length > 1 ? new File(args[1]) : defaultDataDir();
        File store = args.length > 2 ? new File(args[2]) : new File(System.getProperty("java.io.tmpdir"), "backend-stand-in");
        BackendServer s = start(port, data, store);
        System.out.println("back-end stand-in on " + s.hostPort() + ", data " + data + ", uploads kept in " + store
                + "; run the app with -Dbackend.host=" + s.hostPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        System.out.println("back-end stand-in: " + ex.getRequestMethod() + " " + ex.getRequestURI());
        try {
            if (path.endsWith("/WebApiOperatorActivities/queryNewOperatorActivities1")) {
                reply(ex, 200, read("activities.json"));
            } else if (path.endsWith("/WebApiVideoVersion/getVersionAndroid")) {
                reply(ex, 200, version(text(form(ex).get("updateInfo"))));
            } else if (path.endsWith("/WebApiVideoRecordsUpload/upload")) {
                String data = text(form(ex).get("videoTestData"));
                if (data.isEmpty()) {
                    reply(ex, 200, "{\"result\":\"fail\"}");
                } else {
                    keep("upload", ".json", data.getBytes(StandardCharsets.UTF_8));
                    reply(ex, 200, "{\"result\":\"success\"}");
                }
            } else if (path.endsWith("/WebApiVideoRecordsUpload/uploadLogs")) {
                byte[] file = form(ex).get("uploadfile");
                if (file == null) {
                    reply(ex, 200, "fail");
                } else {
                    keep("logs", ".zip", file);
                    reply(ex, 200, "success");
                }
            } else if (path.endsWith("/WebApiFileSync/sync")) {
                reply(ex, 200, sync(text(form(ex).get("data")), host));
            } else if (path.endsWith("/WebApiFileSync/syncWithFile")) {
                ex.getResponseHeaders().set("Content-Type", "application/zip");
                reply(ex, 200, zipSyncFiles());
            } else if (path.endsWith("/WebApiLTEScenario/queryCellName")) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                reply(ex, 200, props("cellNames.properties").getProperty(q.get("enodebid") + "-" + q.get("localcellid"), "fail"));
            } else if (path.equals("/videoServices") || path.equals("/videoServices/")) {
                reply(ex, 200, read("userAgent.txt").trim());
            } else if (path.endsWith("/videoServices/resources/info/videoAddresses.php")) {
                reply(ex, 200, read("videoAddresses.json").replace("{host}", host));
            } else if (path.endsWith("/videoServices/resources/info/serverStatus.php")) {
                reply(ex, 200, "running, " + storeDir.list().length + " uploads kept");
            } else if (path.endsWith("/videoServices/resources/speed/upload.php")) {
                long n = 0;
                byte[] buf = new byte[64 * 1024];
                InputStream in = ex.getRequestBody();
                for (int r; (r = in.read(buf)) > 0; ) {
                    n += r;
                }
                reply(ex, 200, "{\"result\":\"success\",\"received\":" + n + "}");
            } else if (props("files.properties").getProperty(path) != null) {
                String[] entry = props("files.properties").getProperty(path).trim().split("\\s+");
                long size = Long.parseLong(entry[0]);
                serveFile(ex, size, entry.length > 2 ? mp4Header(entry[1], Long.parseLong(entry[2]), size) : new byte[0]);
            } else {
                reply(ex, 404, "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** Answers the latest version from the data file, as "upgrade" only for an older VersionCode. */
    private String version(String updateInfo) throws IOException {
        String latest = read("version.json");
        Matcher mine = Pattern.compile("\"VersionCode\"\\s*:\\s*\"?(-?\\d+)").matcher(updateInfo);
        Matcher newest = Pattern.compile("\"VersionCode\"\\s*:\\s*\"?(-?\\d+)").matcher(latest);
        if (mine.find() && newest.find() && Long.parseLong(mine.group(1)) >= Long.parseLong(newest.group(1))) {
            latest = latest.replaceFirst("\"Action\"\\s*:\\s*\"[^\"]*\"", "\"Action\":\"latest\"");
        }
        return latest;
    }

    /** shouldSync is 1 when a file of data/syncFiles is missing from the list (path, name, MD5) the app sent, or differs. */
    private String sync(String data, String host) throws IOException {
        Map<String, String> theirs = new TreeMap<String, String>();
        Matcher m = Pattern.compile("\\{\"path\":\"(.*?)\",\"name\":\"(.*?)\",\"md5\":\"(.*?)\"\\}").matcher(data);
        while (m.find()) {
            theirs.put(m.group(1) + m.group(2), m.group(3));
        }
        int shouldSync = 0;
        for (Map.Entry<String, File> f : syncFiles().entrySet()) {
            if (!md5(f.getValue()).equals(theirs.get(f.getKey()))) {
                shouldSync = 1;
            }
        }
        return "{\"shouldSync\":" + shouldSync + ",\"zipFilePath\":\"syncFiles.zip\",\"zipFileAPI\":\"http://" + host
                + "/remoteqoe/global_center_new/WebApiFileSync/syncWithFile\"}";
    }

    /** Files under data/syncFiles, keyed as the app writes them: "/dir/" + name. */
    private Map<String, File> syncFiles() throws IOException {
        Map<String, File> files = new TreeMap<String, File>();
        File root = new File(dataDir, "syncFiles");
        if (root.isDirectory()) {
            Files.walk(root.toPath()).filter(Files::isRegularFile).forEach(p -> {
                String rel = "/" + root.toPath().relativize(p).toString().replace(File.separatorChar, '/');
                files.put(rel, p.toFile());
            });
        }
        return files;
    }

    private byte[] zipSyncFiles() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bos);
        for (Map.Entry<String, File> f : syncFiles().entrySet()) {
            zip.putNextEntry(new ZipEntry("syncFiles" + f.getKey()));
            zip.write(Files.readAllBytes(f.getValue().toPath()));
            zip.closeEntry();
        }
        zip.close();
        return bos.toByteArray();
    }

    /** Same form as FileSync.computeMd5: hex of the digest as a positive number. */
    private static String md5(File file) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return new BigInteger(1, digest.digest(Files.readAllBytes(file.toPath()))).toString(16);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /**
     * A minimal MP4 header: ftyp, moov with mvhd (timescale 1000, the duration) and one trak whose tkhd
     * has the duration and the size ("1280x720"), then the header of the mdat box that fills the file.
     */
    static byte[] mp4Header(String widthxHeight, long durationMs, long fileSize) {
        String[] wh = widthxHeight.split("x");
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + 108 + 8 + 92 + 8);
        b.putInt(24).put(ascii("ftypisom")).putInt(0x200).put(ascii("isommp41"));
        b.putInt(8 + 108 + 8 + 92).put(ascii("moov"));
        b.putInt(108).put(ascii("mvhd")).putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) durationMs)
                .putInt(0x10000).putShort((short) 0x100).put(new byte[10]);
        for (int m : matrix) {
            b.putInt(m);
        }
        b.put(new byte[24]).putInt(2);
        b.putInt(8 + 92).put(ascii("trak"));
        b.putInt(92).put(ascii("tkhd")).putInt(7).putInt(0).putInt(0).putInt(1).putInt(0).putInt((int) durationMs)
                .put(new byte[16]);
        for (int m : matrix) {
            b.putInt(m);
        }
        b.putInt(Integer.parseInt(wh[0]) << 16).putInt(Integer.parseInt(wh[1]) << 16);
        b.putInt((int) (fileSize - b.position())).put(ascii("mdat"));
        return b.array();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Serves size bytes (or the asked range of them), announcing the size in Content-Length/Content-Range:
     * the header's bytes first, then the fixed pattern.
     */
    private void serveFile(HttpExchange ex, long size, byte[] header) throws IOException {
        long from = 0, to = size - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range);
        if (m != null && m.find() && !m.group(1).isEmpty()) {
            from = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) {
                to = Math.min(to, Long.parseLong(m.group(2)));
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        long length = Math.max(0, to - from + 1);
        ex.sendResponseHeaders(status, "HEAD".equals(ex.getRequestMethod()) ? -1 : (length == 0 ? -1 : length));
        if ("HEAD".equals(ex.getRequestMethod())) {
            return;
        }
        OutputStream out = ex.getResponseBody();
        byte[] buf = new byte[8192];
        for (long pos = from; pos <= to; ) {
            int n = (int) Math.min(buf.length, to - pos + 1);
            for (int i = 0; i < n; i++) {
                buf[i] = pos + i < header.length ? header[(int) (pos + i)] : (byte) ((pos + i) % 251);
            }
            out.write(buf, 0, n);
            pos += n;
        }
        out.close();
    }

    private File keep(String kind, String suffix, byte[] content) throws IOException {
        File f = new File(storeDir, kind + "-" + System.currentTimeMillis() + "-" + seq.incrementAndGet() + suffix);
        Files.write(f.toPath(), content);
        return f;
    }

    /**
     * The fields of a form body: url-encoded, or multipart (CRLF or LF line ends, with or without
     * the closing boundary). A body or part value that is gzip data is unpacked first.
     */
    static Map<String, byte[]> form(HttpExchange ex) throws IOException {
        byte[] body = gunzipIfGzip(readAll(ex.getRequestBody()));
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> fields = new HashMap<String, byte[]>();
        Matcher b = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type != null && type.startsWith("multipart/") && b.find()) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                int skip = 4;
                if (headerEnd < 0 || (part.indexOf("\n\n") >= 0 && part.indexOf("\n\n") < headerEnd)) {
                    headerEnd = part.indexOf("\n\n");
                    skip = 2;
                }
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (headerEnd < 0 || !name.find() || name.start() > headerEnd) {
                    continue;
                }
                String value = part.substring(headerEnd + skip);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                } else if (value.endsWith("\n")) {
                    value = value.substring(0, value.length() - 1);
                }
                fields.put(name.group(1), gunzipIfGzip(value.getBytes(StandardCharsets.ISO_8859_1)));
            }
        } else {
            for (Map.Entry<String, String> e : query(new String(body, StandardCharsets.ISO_8859_1)).entrySet()) {
                fields.put(e.getKey(), gunzipIfGzip(e.getValue().getBytes(StandardCharsets.ISO_8859_1)));
            }
        }
        return fields;
    }

    /** Decodes a url-encoded query or form; values come back as ISO-8859-1 text of their UTF-8 bytes. */
    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "ISO-8859-1"),
                            URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
                }
            }
        }
        return params;
    }

    private static byte[] gunzipIfGzip(byte[] data) throws IOException {
        if (data.length > 2 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
            return readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
        }
        return data;
    }

    private static String text(byte[] value) {
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private Properties props(String name) throws IOException {
        Properties p = new Properties();
        InputStream in = new FileInputStream(new File(dataDir, name));
        try {
            p.load(in);
        } finally {
            in.close();
        }
        return p;
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        if (ex.getResponseHeaders().getFirst("Content-Type") == null) {
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        }
        reply(ex, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
