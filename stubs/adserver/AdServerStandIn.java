/*
 * Stand-in for the vivo ad server (not rebuilt; its real address is a hidden string).
 * A plain HTTP server on this machine that the "vivo.ad.server" setting points the SDK at
 * (ClickMode.AD_URL / REQUEST_URL, AdReporter.REPORT_URL):
 *   .../adx/ads      one placeholder ad of the requested type (request parameter s6), in the form
 *                    the SDK's EncryptedRequest/AdListParser/AdModel read; JSON keys and the charset
 *                    header the SDK reads through hidden strings are their placeholders (s<key>)
 *   .../adx/click    success with an empty ad object (AdObjectParser)
 *   .../adx/report   success
 *   /placeholder.png a plain grey placeholder image
 * A raw socket server, so header names go out exactly as written.
 * Run alone: java adserver.AdServerStandIn [port]
 */
package adserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class AdServerStandIn {

    /** 8x8 grey PNG. */
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGM4gwMwDC0JAMg9mQEkEhIxAAAAAElFTkSuQmCC");

    private final ServerSocket socket;
    private volatile int requests;

    private AdServerStandIn(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "ad-server-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /** Starts the stand-in on the port (0: any free port). */
    public static AdServerStandIn start(int port) throws IOException {
        return new AdServerStandIn(port);
    }

    /** The value for the "vivo.ad.server" setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /** Requests answered so far. */
    public int requestCount() {
        return requests;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                client.setSoTimeout(10000);
                answer(client.getInputStream(), client.getOutputStream());
                requests++;
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    System.out.println("AdServerStandIn: " + e);
                }
            }
        }
    }

    private void answer(InputStream in, OutputStream out) throws IOException {
        String requestLine = readLine(in);
        if (requestLine == null || requestLine.isEmpty()) {
            return;
        }
        int length = 0;
        for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                length = Integer.parseInt(line.substring(colon + 1).trim());
            }
        }
        byte[] body = new byte[length];
        for (int read = 0; read < length; ) {
            int n = in.read(body, read, length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        String target = requestLine.split(" ")[1];
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        Map<String, String> params = parseForm(target.contains("?") ? target.substring(target.indexOf('?') + 1) : "");
        params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        System.out.println("AdServerStandIn: " + requestLine.split(" ")[0] + " " + path);

        if (path.endsWith("/placeholder.png")) {
            send(out, "image/png", PLACEHOLDER_PNG);
        } else if (path.endsWith("/adx/ads")) {
            send(out, jsonContentType(), adAnswer(params).getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith("/adx/click")) {
            send(out, jsonContentType(), "{\"s194\":1,\"s139\":{}}".getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith("/adx/report")) {
            send(out, jsonContentType(), "{\"code\":1}".getBytes(StandardCharsets.UTF_8));
        } else {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                    .getBytes(StandardCharsets.US_ASCII));
        }
        out.flush();
    }

    /** The answer's code (s115) 1 and its list (s224) of one ad as AdModel reads it. */
    private String adAnswer(Map<String, String> params) {
        String type = params.containsKey("s6") && params.get("s6").matches("\\d{1,9}") ? params.get("s6") : "0";
        String positionId = params.containsKey("s243") ? params.get("s243") : "";
        String image = baseUrl() + "/placeholder.png";
        return "{\"s115\":1,\"s94\":\"\",\"s224\":[{"
                + "\"adId\":\"placeholder-ad\",\"token\":\"placeholder-token\",\"adType\":1,"
                + "\"adStyle\":" + type + ",\"positionId\":\"" + positionId.replace("\"", "") + "\","
                + "\"title\":\"Placeholder ad\",\"desc\":\"Placeholder ad\",\"iconUrl\":\"" + image + "\","
                + "\"material\":{\"title\":\"Placeholder ad\",\"imageUrls\":[\"" + image + "\"]}"
                + "}]}";
    }

    /** Content type header under the name and separators the SDK reads (HttpUtils.getHeaderAttribute). */
    private static String jsonContentType() {
        return "s160: application/jsons75 s57s146UTF-8";
    }

    private static void send(OutputStream out, String contentType, byte[] body) throws IOException {
        String type = contentType.startsWith("s160:") ? contentType : "Content-Type: " + contentType;
        String head = "HTTP/1.1 200 OK\r\n" + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IllegalArgumentException | IOException ignored) {
                }
            }
        }
        return map;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : line.toString("UTF-8");
    }

    public static void main(String[] args) throws Exception {
        AdServerStandIn server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("AdServerStandIn: -Dvivo.ad.server=" + server.baseUrl());
        Thread.currentThread().join();
    }
}
