// Stand-in for the app's web site and version service: a JDK HttpServer reached through http.proxyHost, and the same
// pages over TLS (a certificate made by keytool, trusted by this JVM's HttpsURLConnection) reached through https.proxyHost.
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import com.xcecs.wifi.version.protobuf.AppVersion;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SiteServer implements HttpHandler {
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private static SSLContext ssl;
	private HttpServer server;
	private HttpsServer tls;
	private ServerSocket tunnel;
	private ExecutorService pool;

	public static SiteServer start() throws IOException {
		SiteServer s = new SiteServer();
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.server.createContext("/", s);
		s.pool = Executors.newCachedThreadPool();
		s.server.setExecutor(s.pool);
		s.server.start();
		s.tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.tls.setHttpsConfigurator(new HttpsConfigurator(ssl()));
		s.tls.createContext("/", s);
		s.tls.setExecutor(s.pool);
		s.tls.start();
		s.tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		s.pool.execute(s::accept);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(s.tunnel.getLocalPort()));
		return s;
	}

	/** A key pair for the site's host, made once by keytool; this JVM's HTTPS clients trust it. */
	private static synchronized SSLContext ssl() throws IOException {
		if (ssl == null) try {
			File f = File.createTempFile("site", ".p12");
			f.delete();
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "site",
					"-keyalg", "RSA", "-validity", "3650", "-dname", "CN=www.travelsite.example", "-ext",
					"SAN=dns:www.travelsite.example", "-storetype", "PKCS12", "-keystore", f.getPath(), "-storepass", "standin")
					.inheritIO().start();
			if (p.waitFor() != 0) throw new IOException("keytool failed");
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(f)) {
				ks.load(in, "standin".toCharArray());
			}
			KeyManagerFactory km = KeyManagerFactory.getInstance("SunX509");
			km.init(ks, "standin".toCharArray());
			TrustManagerFactory tm = TrustManagerFactory.getInstance("PKIX");
			tm.init(ks);
			ssl = SSLContext.getInstance("TLS", "SunJSSE");
			ssl.init(km.getKeyManagers(), tm.getTrustManagers(), null);
			HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException(e);
		}
		return ssl;
	}

	/** The HTTPS proxy: answers each CONNECT and joins the connection to the TLS server. */
	private void accept() {
		while (true) {
			try {
				Socket c = tunnel.accept();
				pool.execute(() -> {
					try {
						InputStream in = c.getInputStream();
						for (int n = 0, b; n < 4; n = b == (n % 2 == 0 ? '\r' : '\n') ? n + 1 : b == '\r' ? 1 : 0)
							if ((b = in.read()) < 0) throw new EOFException();
						Socket t = new Socket("127.0.0.1", tls.getAddress().getPort());
						c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
						pool.execute(() -> pipe(t, c));
						pipe(c, t);
					} catch (IOException e) {
						close(c);
					}
				});
			} catch (IOException e) {
				return;
			}
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException e) {
			// the other side closed
		} finally {
			close(from, to);
		}
	}

	private static void close(java.io.Closeable... all) {
		for (java.io.Closeable c : all) try {
			c.close();
		} catch (IOException e) {
			// already closed
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		tls.stop(0);
		close(tunnel);
		pool.shutdownNow();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			if (ex instanceof HttpsExchange) uri = URI.create("https://" + ex.getRequestHeaders().getFirst("Host") + uri);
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
				// The sign is a plain SHA-1 of the joined values, not a WeChat Pay signature,
				// which hashes sorted key=value pairs with the merchant key.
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
				// These patterned bytes are not a zip archive, as every apk is, so Android's
				// package installer rejects this file.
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
