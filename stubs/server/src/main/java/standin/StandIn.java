package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's servers, which can't be had: the HTTP JSON API behind every host of
 * com.dalmelia.api.ServerClient (answered by {@link Api}) and the message server that
 * com.dalmelia.connection dials (answered by {@link MessageServer}). Both listen on 127.0.0.1 only,
 * on free ports; start() puts them in the system properties dalmelia.server and dalmelia.message.
 * The upgrade info offers -Dstandin.versioncode, standin.versionname and standin.apkurl (default 1,
 * "1.0", none) with standin.message, standin.popup and standin.forced (default none, N, N); the SMS codes of /user/send are printed, and lastCode gives them to tests.
 */
public final class StandIn {

	private static Api api;
	private static HttpServer http;
	private static MessageServer messages;

	private StandIn() {
	}

	/** Starts both servers once; later calls return the same ports {http, message}. */
	public static synchronized int[] start() {
		if (api == null) {
			try {
				InetAddress loopback = InetAddress.getByName("127.0.0.1");
				http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
				System.setProperty("dalmelia.server", "127.0.0.1:" + http.getAddress().getPort());
				api = new Api();
				messages = new MessageServer(api, loopback);
				api.messages = messages;
				http.createContext("/", StandIn::serve);
				http.setExecutor(Executors.newCachedThreadPool());
				http.start();
			} catch (IOException e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
			System.setProperty("dalmelia.message", "127.0.0.1:" + messages.port());
		}
		return new int[] { http.getAddress().getPort(), messages.port() };
	}

	/** The verification code last sent to a mobile number, as the phone would receive it by SMS. */
	public static synchronized String lastCode(String mobile) {
		return api == null ? null : api.codes.get(mobile);
	}

	/** Posts an official notice, as the operator would: every user is sent the address of its page. */
	public static synchronized void postNotice(String url) {
		api.official(url);
	}

	/**
	 * Posts a special page, as the operator would: its title and picture (an address) show as a card
	 * in the latest list, which opens the page's address; gives the page's id.
	 */
	public static synchronized int postSpecial(String title, String picture, String url) {
		return api.special(title, picture, url);
	}

	/**
	 * Posts a rotating series, as the operator would: its cells (ids of special pages or official
	 * topics already posted) turn at slot of the hot list's first page (slot/2 its row, an odd slot
	 * the row's right half); gives the series' id.
	 */
	public static synchronized int postSeries(int slot, int... cells) {
		return api.series(slot, cells);
	}

	/** How often the topic or reply with this id was reported, as the operator would read it. */
	public static synchronized int reports(int id) {
		return api.reports(id);
	}

	public static void main(String[] args) throws InterruptedException {
		int[] ports = start();
		System.out.println("dalmelia.server=127.0.0.1:" + ports[0]);
		System.out.println("dalmelia.message=127.0.0.1:" + ports[1]);
		// each line typed is the address of an official notice to post, a special page's title,
		// picture and address separated by tabs, or a series' slot and its cells' ids separated by
		// a tab and commas
		java.util.Scanner lines = new java.util.Scanner(System.in, StandardCharsets.UTF_8);
		while (lines.hasNextLine()) {
			String[] line = lines.nextLine().trim().split("\t");
			if (line.length == 3) {
				postSpecial(line[0], line[1], line[2]);
			} else if (line.length == 2) {
				postSeries(Integer.parseInt(line[0]), java.util.Arrays.stream(line[1].split(",")).mapToInt(Integer::parseInt).toArray());
			} else {
				postNotice(line[0]);
			}
		}
		Thread.currentThread().join();
	}

	private static void serve(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json; charset=utf-8";
		try {
			Api.Req r = parse(ex);
			byte[] file = r.path.startsWith("/files/") ? api.file(r.path.substring(7)) : null;
			if (file != null) {
				out = file;
				type = "application/octet-stream";
			} else {
				out = api.answer(r).getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = Json.write(Json.obj("errno", 500, "errmsg", String.valueOf(e), "time",
					System.currentTimeMillis() / 1000, "consume", 0)).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** Query string, url-encoded form and multipart/form-data into one Req. */
	private static Api.Req parse(HttpExchange ex) throws IOException {
		Api.Req r = new Api.Req();
		r.path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		if (query == null && r.path.contains("&")) { // getNoAuth appends "&k=v" without "?"
			query = r.path.substring(r.path.indexOf('&') + 1);
			r.path = r.path.substring(0, r.path.indexOf('&'));
		}
		form(query, r.params);
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("token")) {
					r.token = kv[1];
				}
			}
		}
		byte[] body = readAll(ex.getRequestBody());
		String ctype = ex.getRequestHeaders().getFirst("Content-Type");
		if (ctype != null && ctype.startsWith("multipart/")) {
			multipart(body, ctype.substring(ctype.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), r);
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8), r.params);
		}
		return r;
	}

	private static void form(String s, Map<String, String> into) {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.length() > 0) {
				String[] kv = pair.split("=", 2);
				into.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** Parts with a filename go to r.files; the app url-encodes the text parts, so they are decoded. */
	private static void multipart(byte[] body, String boundary, Api.Req r) {
		byte[] all = new byte[body.length + 2];
		all[0] = '\r';
		all[1] = '\n';
		System.arraycopy(body, 0, all, 2, body.length);
		byte[] sep = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(all, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length + 2; // past the boundary line's CRLF
			int next = indexOf(all, sep, start);
			int headEnd = next < 0 ? -1 : indexOf(all, blank, start);
			if (headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(all, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(all, headEnd + 4, next);
			String name = attr(head, "name");
			if (attr(head, "filename") != null) {
				r.files.put(name, content);
			} else if (name != null) {
				r.params.put(name, decode(new String(content, StandardCharsets.UTF_8)));
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int from = i + key.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}
}
