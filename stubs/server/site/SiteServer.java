// Stand-in for the app's web site and version service: a JDK HttpServer reached through http.proxyHost.
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.xcecs.wifi.version.protobuf.AppVersion;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SiteServer implements HttpHandler {
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;
	private ExecutorService pool;

	public static SiteServer start() throws IOException {
		SiteServer s = new SiteServer();
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.server.createContext("/", s);
		s.pool = Executors.newCachedThreadPool();
		s.server.setExecutor(s.pool);
		s.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			requests.add(uri.toString());
			String path = uri.getPath().replaceAll("/+", "/");
			Map<String, String> p = params(uri.getRawQuery());
			if (path.equals("/Home/Navigation.html")) {
				send(ex, 200, "application/json; charset=utf-8", Files.readAllBytes(Paths.get("stubs/server/site/navigation.json")));
			} else if (path.equals("/Home/CheckLogin.html") || path.equals("/Home/NativeLogout.html")) {
				json(ex, p.containsKey("UserName") ? "{\"error\":0}" : "{\"error\":1}");
			} else if (path.endsWith("getJSPayParam.html")) {
				String id = p.get("orderId");
				if (empty(id)) {
					json(ex, "{\"error\":1}");
					return;
				}
				String appid = "wxstandin", partner = "partner0001", prepay = "wx" + sha1("prepay" + id).substring(0, 24),
						pkg = "Sign=WXPay", ts = String.valueOf(System.currentTimeMillis() / 1000), nonce = sha1(id + ts).substring(0, 16);
				json(ex, "{\"error\":0,\"appid\":\"" + appid + "\",\"partnerid\":\"" + partner + "\",\"prepayid\":\"" + prepay
						+ "\",\"packagevalue\":\"" + pkg + "\",\"noncestr\":\"" + nonce + "\",\"timestamp\":" + ts
						+ ",\"sign\":\"" + sha1(appid + partner + prepay + pkg + nonce + ts) + "\"}");
			} else if (path.endsWith("appUnionPay.html")) {
				String oid = p.get("Oid");
				json(ex, empty(oid) ? "{\"error\":1}" : "{\"error\":0,\"data\":\"" + esc((oid.hashCode() & 0x7fffffff) + oid) + "\"}");
			} else if (path.endsWith("MBAppVersoin")) {
				int latest = Integer.getInteger("site.version.latest", 1), min = Integer.getInteger("site.version.min", 1), v;
				try {
					v = Integer.parseInt(p.get("version"));
				} catch (RuntimeException e) {
					v = 0;
				}
				String appid = p.get("appid");
				byte[] b = AppVersion.Msg_App_Version.newBuilder().setErrorCode(v < min ? 1 : v < latest ? 4 : 0)
						.setName("cztour " + latest).setUpdateUrl("http://www.tour.example/files/cztour.apk")
						.setAppid(appid == null ? "" : appid).setVersion(latest).setInfo("修复问题，提升稳定性").build().toByteArray();
				send(ex, 200, "application/octet-stream", b);
			} else if (path.equals("/files/banner.png")) {
				send(ex, 200, "image/png", Files.readAllBytes(Paths.get("stubs/server/site/banner.png")));
			} else if (path.equals("/files/cztour.apk")) {
				byte[] b = new byte[20 * 1024];
				for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31 + (i >> 8));
				send(ex, 200, "application/vnd.android.package-archive", b);
			} else {
				send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
			}
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> params(String q) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		if (q != null) for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (kv.length() > 0) m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		return m;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String esc(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static String sha1(String s) throws IOException {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", x));
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	private static void json(HttpExchange ex, String s) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", s.getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		OutputStream o = ex.getResponseBody();
		o.write(b);
		o.close();
	}
}
