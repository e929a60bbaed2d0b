package localserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request: host, path, the query and form parameters (decoded leniently: raw UTF-8 and
 * %-escapes both work), cookies, and the reply.
 */
final class Req {
	static final Charset UTF8 = Charset.forName("UTF-8");
	static final Charset LATIN1 = Charset.forName("ISO-8859-1");

	/** A reply that is not JSON. */
	static final class Body {
		final int status;
		final String type;
		final byte[] bytes;

		Body(int status, String type, byte[] bytes) {
			this.status = status;
			this.type = type;
			this.bytes = bytes;
		}

		static Body text(int status, String type, String text) {
			return new Body(status, type + "; charset=utf-8", text.getBytes(UTF8));
		}
	}

	final HttpExchange ex;
	final String method;
	final String host;
	final String path;
	final Map<String, String> params = new LinkedHashMap<String, String>();
	byte[] body = new byte[0];

	Req(HttpExchange ex) throws IOException {
		this.ex = ex;
		method = ex.getRequestMethod();
		String h = ex.getRequestHeaders().getFirst("Host");
		h = h == null ? "" : h.toLowerCase();
		host = h.indexOf(':') >= 0 ? h.substring(0, h.indexOf(':')) : h;
		// The request line was read as Latin-1, so its chars are the original bytes.
		path = new String(unescape(ex.getRequestURI().getRawPath().getBytes(LATIN1), false), UTF8);
		parse(ex.getRequestURI().getRawQuery(), false);
		if ("POST".equals(method)) {
			body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, LATIN1), true);
			}
		}
	}

	String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	int i(String name, int def) {
		try {
			return Integer.parseInt(p(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	String cookie(String name) {
		for (String line : ex.getRequestHeaders().getOrDefault("Cookie", new java.util.ArrayList<String>())) {
			for (String c : line.split(";")) {
				int eq = c.indexOf('=');
				if (eq > 0 && c.substring(0, eq).trim().equals(name)) {
					return c.substring(eq + 1).trim();
				}
			}
		}
		return null;
	}

	void setCookie(String name, String value) {
		ex.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/");
	}

	/** Sends a JsonElement as JSON, a Body as it is, anything else as text. */
	void send(Object reply) throws IOException {
		Body b;
		if (reply instanceof Body) {
			b = (Body) reply;
		} else if (reply instanceof JsonElement) {
			b = Body.text(200, "application/json", reply.toString());
		} else {
			b = Body.text(200, "text/plain", String.valueOf(reply));
		}
		ex.getResponseHeaders().set("Content-Type", b.type);
		boolean head = "HEAD".equals(method);
		ex.sendResponseHeaders(b.status, head || b.bytes.length == 0 ? -1 : b.bytes.length);
		if (!head && b.bytes.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(b.bytes);
			out.close();
		}
	}

	private void parse(String raw, boolean form) {
		if (raw == null) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(new String(unescape(k.getBytes(LATIN1), form), UTF8),
					new String(unescape(v.getBytes(LATIN1), form), UTF8));
		}
	}

	/** %XX to its byte ('+' to a space in forms); a broken escape stays as it is. */
	static byte[] unescape(byte[] in, boolean plusIsSpace) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(in.length);
		for (int i = 0; i < in.length; i++) {
			byte c = in[i];
			if (c == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0) {
				out.write(hex(in[i + 1]) * 16 + hex(in[i + 2]));
				i += 2;
			} else {
				out.write(c == '+' && plusIsSpace ? ' ' : c);
			}
		}
		return out.toByteArray();
	}

	private static int hex(byte c) {
		return Character.digit((char) c, 16);
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
