// Part of the replacement for the app's backend (the real one can't be had): a tiny path-style S3 that stores objects in memory.
package replacement;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;

/**
 * PUT/GET/HEAD/DELETE of /<bucket>/<key>, bucket checks (HEAD, GET, ?acl), bucket creation and multipart uploads.
 * It speaks HTTP/1.1 itself because the AWS SDK reads headers such as "ETag" with their exact case.
 */
final class S3Server {
    static final class Obj { byte[] data; String type, etag, modified; }
    private static final class Reply {
        int status = 200; final Map<String, String> headers = new LinkedHashMap<>(); byte[] body = new byte[0];
        Reply xml(int status, String text) { this.status = status; headers.put("Content-Type", "application/xml"); body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + text).getBytes(StandardCharsets.UTF_8); return this; }
    }

    private final ServerSocket server;
    final Set<String> buckets = ConcurrentHashMap.newKeySet();
    final Map<String, Obj> objects = new ConcurrentHashMap<>(); // "bucket/key"
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new ConcurrentHashMap<>();

    private S3Server(ServerSocket s) { server = s; }

    static S3Server start(int port) throws IOException {
        S3Server s = new S3Server(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
        s.buckets.add(Store.STATIC_BUCKET);
        s.buckets.add(Store.PROFILE_BUCKET);
        Thread t = new Thread(s::accept, "replacement-s3");
        t.setDaemon(true);
        t.start();
        return s;
    }
    int port() { return server.getLocalPort(); }
    void stop() { try { server.close(); } catch (IOException ignored) { } }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket c = server.accept();
                Thread t = new Thread(() -> serve(c), "replacement-s3-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) { if (server.isClosed()) return; }
        }
    }

    /** One connection: requests in a row (keep-alive), each answered with Content-Length. */
    private void serve(Socket c) {
        try (c) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = new BufferedOutputStream(c.getOutputStream());
            while (true) {
                String line = line(in);
                if (line == null || line.isEmpty()) return;
                String[] rl = line.split(" ");
                Map<String, String> h = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (String hl; !(hl = line(in)).isEmpty(); ) { int i = hl.indexOf(':'); if (i > 0) h.put(hl.substring(0, i).trim(), hl.substring(i + 1).trim()); }
                if ("100-continue".equalsIgnoreCase(h.get("Expect"))) { out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII)); out.flush(); }
                byte[] body = "chunked".equalsIgnoreCase(h.get("Transfer-Encoding")) ? httpChunks(in) : in.readNBytes(Integer.parseInt(h.getOrDefault("Content-Length", "0")));
                String sha = h.getOrDefault("x-amz-content-sha256", ""), enc = h.getOrDefault("Content-Encoding", "");
                // The aws-chunked framing is stripped, but neither the chunk signatures nor any
                // Authorization header is checked; Amazon S3 rejects a request whose SigV4
                // signature does not match with 403.
                if (sha.startsWith("STREAMING-") || enc.contains("aws-chunked")) body = awsChunks(body);
                URI uri = URI.create(rl[1]);
                Reply r;
                try { r = handle(rl[0], uri.getPath(), Optional.ofNullable(uri.getRawQuery()).orElse(""), h, body); }
                catch (RuntimeException e) { r = new Reply().xml(500, "<Error><Code>InternalError</Code><Message>" + e + "</Message></Error>"); }
                boolean head = rl[0].equals("HEAD");
                StringBuilder sb = new StringBuilder("HTTP/1.1 " + r.status + " " + reason(r.status) + "\r\n");
                r.headers.putIfAbsent("Content-Length", String.valueOf(r.body.length));
                r.headers.put("Date", httpDate());
                r.headers.put("x-amz-request-id", "replacement");
                r.headers.put("Server", "AmazonS3");
                for (Map.Entry<String, String> e : r.headers.entrySet()) sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
                out.write(sb.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
                if (!head) out.write(r.body);
                out.flush();
                if ("close".equalsIgnoreCase(h.get("Connection"))) return;
            }
        } catch (IOException | RuntimeException ignored) {
            // connection closed
        }
    }

    private Reply handle(String method, String path, String query, Map<String, String> h, byte[] body) {
        path = path.replaceFirst("^/+", "");
        java.util.regex.Matcher vh = java.util.regex.Pattern.compile("^(.+)\\.(127\\.0\\.0\\.1|localhost)(:\\d+)?$").matcher(h.getOrDefault("Host", ""));
        if (vh.matches()) path = vh.group(1) + "/" + path; // virtual-host style
        int slash = path.indexOf('/');
        String bucket = slash < 0 ? path : path.substring(0, slash), key = slash < 0 ? "" : path.substring(slash + 1);
        Map<String, String> q = params(query);
        Reply r = new Reply();
        if (bucket.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String b : new TreeSet<>(buckets)) sb.append("<Bucket><Name>").append(b).append("</Name><CreationDate>2016-01-01T00:00:00.000Z</CreationDate></Bucket>");
            return r.xml(200, "<ListAllMyBucketsResult><Owner><ID>replacement</ID></Owner><Buckets>" + sb + "</Buckets></ListAllMyBucketsResult>");
        }
        if (key.isEmpty()) return bucket(method, bucket, q);
        if (!buckets.contains(bucket)) return error(404, "NoSuchBucket", bucket);
        String id = bucket + "/" + key;
        switch (method) {
            case "PUT":
                if (q.containsKey("uploadId")) {
                    TreeMap<Integer, byte[]> parts = uploads.get(q.get("uploadId"));
                    if (parts == null) return error(404, "NoSuchUpload", key);
                    parts.put(Integer.parseInt(q.getOrDefault("partNumber", "1")), body);
                    r.headers.put("ETag", "\"" + md5(body) + "\"");
                    return r;
                }
                Obj o = new Obj();
                // Only the body and Content-Type are kept: x-amz-meta-* headers and Content-MD5 go
                // unread, whereas Amazon S3 stores user metadata and returns it on GET and HEAD.
                o.data = body; o.type = h.getOrDefault("Content-Type", "application/octet-stream"); o.etag = md5(body); o.modified = httpDate();
                objects.put(id, o);
                r.headers.put("ETag", "\"" + o.etag + "\"");
                return r;
            case "POST":
                if (q.containsKey("uploads")) {
                    String up = UUID.randomUUID().toString();
                    uploads.put(up, new TreeMap<>());
                    return r.xml(200, "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key + "</Key><UploadId>" + up + "</UploadId></InitiateMultipartUploadResult>");
                }
                // Completion joins every uploaded part in part-number order and ignores the part
                // list in the request body; Amazon S3 builds the object only from the listed
                // parts.
                TreeMap<Integer, byte[]> parts = uploads.remove(q.getOrDefault("uploadId", ""));
                if (parts == null) return error(404, "NoSuchUpload", key);
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (byte[] p : parts.values()) all.writeBytes(p);
                // The type is always octet-stream and the ETag hashes the whole data; Amazon S3
                // keeps the type given when the upload was started and hashes the concatenated
                // part digests.
                Obj m = new Obj(); m.data = all.toByteArray(); m.type = "application/octet-stream"; m.etag = md5(m.data) + "-" + parts.size(); m.modified = httpDate();
                objects.put(id, m);
                return r.xml(200, "<CompleteMultipartUploadResult><Location>http://127.0.0.1:" + port() + "/" + id + "</Location><Bucket>" + bucket
                        + "</Bucket><Key>" + key + "</Key><ETag>\"" + m.etag + "\"</ETag></CompleteMultipartUploadResult>");
            case "DELETE":
                // An unknown upload id still yields 204; Amazon S3 answers such an abort with 404
                // NoSuchUpload.
                if (q.containsKey("uploadId")) uploads.remove(q.get("uploadId")); else objects.remove(id);
                r.status = 204;
                return r;
            // Range headers are ignored, so a found object always comes back whole with 200
            // despite Accept-Ranges; Amazon S3 answers a range request with 206 and just those
            // bytes.
            case "GET": case "HEAD":
                Obj g = objects.get(id);
                if (g == null) return error(404, "NoSuchKey", key);
                r.headers.put("ETag", "\"" + g.etag + "\""); r.headers.put("Content-Type", g.type); r.headers.put("Last-Modified", g.modified); r.headers.put("Accept-Ranges", "bytes");
                r.body = g.data;
                return r;
            default: return error(405, "MethodNotAllowed", method);
        }
    }

    private Reply bucket(String method, String bucket, Map<String, String> q) {
        Reply r = new Reply();
        if (method.equals("PUT")) { buckets.add(bucket); r.headers.put("Location", "/" + bucket); return r; }
        if (!buckets.contains(bucket)) return error(404, "NoSuchBucket", bucket);
        if (method.equals("HEAD")) return r;
        if (q.containsKey("acl")) {
            String owner = "<ID>replacement</ID><DisplayName>replacement</DisplayName>";
            return r.xml(200, "<AccessControlPolicy xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"><Owner>" + owner + "</Owner><AccessControlList><Grant>"
                    + "<Grantee xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:type=\"CanonicalUser\">" + owner + "</Grantee>"
                    + "<Permission>FULL_CONTROL</Permission></Grant></AccessControlList></AccessControlPolicy>");
        }
        // Every bucket reports us-west-2; Amazon S3 gives the region the bucket was made in.
        if (q.containsKey("location")) return r.xml(200, "<LocationConstraint xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">us-west-2</LocationConstraint>");
        String prefix = q.getOrDefault("prefix", "");
        // The listing never truncates and ignores delimiter, marker and max-keys, and its entries
        // lack LastModified; Amazon S3 pages at 1000 keys, groups common prefixes and includes
        // LastModified.
        StringBuilder sb = new StringBuilder("<ListBucketResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"><Name>" + bucket + "</Name><Prefix>"
                + prefix + "</Prefix><Marker></Marker><MaxKeys>1000</MaxKeys><IsTruncated>false</IsTruncated>");
        for (Map.Entry<String, Obj> e : new TreeMap<>(objects).entrySet()) {
            String k = e.getKey();
            if (!k.startsWith(bucket + "/") || !k.substring(bucket.length() + 1).startsWith(prefix)) continue;
            sb.append("<Contents><Key>").append(k.substring(bucket.length() + 1)).append("</Key><ETag>\"").append(e.getValue().etag)
                    .append("\"</ETag><Size>").append(e.getValue().data.length).append("</Size><StorageClass>STANDARD</StorageClass></Contents>");
        }
        return r.xml(200, sb.append("</ListBucketResult>").toString());
    }

    private static Reply error(int status, String code, String res) {
        return new Reply().xml(status, "<Error><Code>" + code + "</Code><Message>" + code + "</Message><Resource>" + res + "</Resource><RequestId>replacement</RequestId></Error>");
    }

    // ---------------------------------------------------------------- wire helpers

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) { if (c < 0) return b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8); if (c != '\r') b.write(c); }
        return b.toString(StandardCharsets.UTF_8);
    }
    private static byte[] httpChunks(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; ) { out.writeBytes(in.readNBytes(n)); line(in); }
        while (!line(in).isEmpty()) { /* trailers */ }
        return out.toByteArray();
    }
    /** Decodes the SigV4 streaming body: "<hex size>;chunk-signature=...\r\n<data>\r\n", ending with a 0-size chunk. */
    private static byte[] awsChunks(byte[] body) throws IOException {
        InputStream in = new ByteArrayInputStream(body);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String l; (l = line(in)) != null && !l.isEmpty(); ) {
            int n = Integer.parseInt(l.split(";")[0].trim(), 16);
            if (n == 0) break;
            out.writeBytes(in.readNBytes(n));
            line(in);
        }
        return out.toByteArray();
    }
    static Map<String, String> params(String query) {
        Map<String, String> m = new HashMap<>();
        for (String p : query.split("&")) {
            if (p.isEmpty()) continue;
            int eq = p.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? p : p.substring(0, eq), StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }
    private static String reason(int s) {
        switch (s) { case 200: return "OK"; case 204: return "No Content"; case 404: return "Not Found"; case 405: return "Method Not Allowed"; default: return "Error"; }
    }
    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
    private static String httpDate() {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date());
    }
}
