/*
 * Stand-in server for the tests and the start command: the app's own backend and the public
 * sites it reads cannot be had here, so this one HTTP server on 127.0.0.1 answers for all of
 * them. The app reaches it as its HTTP proxy (http.proxyHost / http.proxyPort), so its
 * addresses stay as written; each site is dispatched by host and computes its answers from the
 * request and the data files under stubs/data/.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

	/** One stood-in site; returns false for a path it does not serve (404). */
	interface Site {
		boolean handle(Request request) throws IOException;
	}

	/** The sites of each host, asked in turn. */
	private static final Map<String, Site[]> SITES = new HashMap<String, Site[]>();
	private static HttpServer server;

	static {
		SITES.put("203.0.113.10", new Site[] { new Cees(), new Candidates() });
		SITES.put("www.heao.gov.cn", new Site[] { new Candidates(), new Heao() });
		SITES.put("gaokao.chsi.com.cn", new Site[] { new Chsi() });
		SITES.put("haedu.gov.cn", new Site[] { new Haedu() });
	}

	/** Starts the server on the port of http.proxyPort once; later calls do nothing. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		int port = Integer.parseInt(System.getProperty("http.proxyPort", "18080"));
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (BindException e) {
			// another class loader of this test run already serves the port
			return;
		}
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					Request request = new Request(exchange);
					boolean handled = false;
					Site[] sites = SITES.get(request.host);
					for (int i = 0; sites != null && i < sites.length && !handled; i++) {
						handled = sites[i].handle(request);
					}
					if (!handled) {
						request.send(404, "text/plain", "not found".getBytes("utf-8"));
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
					exchange.sendResponseHeaders(500, -1);
				} finally {
					exchange.close();
				}
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** One request: its site, path, decoded query and form parameters, and raw body. */
	static class Request {
		final HttpExchange exchange;
		final String host;
		final String path;
		final String method;
		final String charset;
		final byte[] body;
		final Map<String, String> params = new LinkedHashMap<String, String>();
		/** Every value of each parameter, where params keeps the last. */
		final Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();

		Request(HttpExchange exchange) throws IOException {
			this.exchange = exchange;
			URI uri = exchange.getRequestURI();
			String h = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
			host = h == null ? "" : h.replaceFirst(":\\d+$", "");
			path = uri.getRawPath();
			method = exchange.getRequestMethod();
			charset = charsetOf(contentType(), "utf-8");
			body = exchange.getRequestBody().readAllBytes();
			decode(uri.getRawQuery());
			if (contentType().startsWith("application/x-www-form-urlencoded")) {
				decode(new String(body, "ISO-8859-1"));
			}
		}

		String contentType() {
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			return type == null ? "" : type;
		}

		String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		int intParam(String name, int otherwise) {
			try {
				return Integer.parseInt(param(name).trim());
			} catch (NumberFormatException e) {
				return otherwise;
			}
		}

		private void decode(String raw) throws IOException {
			if (raw == null || raw.length() == 0) {
				return;
			}
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				String key = URLDecoder.decode(name, charset);
				params.put(key, URLDecoder.decode(value, charset));
				if (!values.containsKey(key)) {
					values.put(key, new ArrayList<String>());
				}
				values.get(key).add(params.get(key));
			}
		}

		void send(int status, String contentType, byte[] data) throws IOException {
			exchange.getResponseHeaders().set("Content-Type", contentType);
			exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
			OutputStream out = exchange.getResponseBody();
			out.write(data);
			out.close();
		}

		/** Text in the given charset, with that charset named in the reply. */
		void text(String mime, String text, String replyCharset) throws IOException {
			send(200, mime + "; charset=" + replyCharset, text.getBytes(replyCharset));
		}
	}

	static String charsetOf(String contentType, String otherwise) {
		int at = contentType.toLowerCase().indexOf("charset=");
		return at < 0 ? otherwise : contentType.substring(at + 8).trim().replaceAll("[;\"].*$", "");
	}

	/** The rows of a tab-separated data file of stubs/data/, blank and # lines left out. */
	static List<String[]> rows(String name) {
		List<String[]> rows = new ArrayList<String[]>();
		try {
			InputStream in = StubServer.class.getResourceAsStream("/stubs/data/" + name);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0 && !line.startsWith("#")) {
					rows.add(line.split("\t", -1));
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new IllegalStateException(name, e);
		}
		return rows;
	}

	/** The part of a list that a page asks for: from index start, at most count items. */
	static <T> List<T> slice(List<T> list, int start, int count) {
		int from = Math.max(0, Math.min(start, list.size()));
		return new ArrayList<T>(list.subList(from, Math.max(from, Math.min(list.size(), from + count))));
	}

	/** A small PNG of one colour that the path decides, so that different pictures differ. */
	static void picture(Request request) throws IOException {
		// The picture is drawn from the request path alone and no stored file is read, so its
		// bytes never match the site's real image; only its colour follows the path.
		BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
		int rgb = 0x404040 | (request.path.hashCode() & 0xBFBFBF);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		request.send(200, "image/png", out.toByteArray());
	}
}
