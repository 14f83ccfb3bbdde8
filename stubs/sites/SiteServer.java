/*
 * Stand-in for the app's outside web hosts, which can't be had here: the five search sites of
 * Utils.website, their detail pages, the magnet page that Utils.getUrlFromSoSo reads and the file
 * host of Utils.YUNBO_URL (and of the update APK). Point the JVM at it with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>; the app's URLs then arrive in absolute form
 * and the request's host tells the sites apart. Search results come from a catalogue file
 * (System property "sites.catalogue", default stubs/sites/catalogue.json), files from a folder
 * (System property "sites.files", default stubs/sites/files).
 * Start: java -cp <classes> sites.SiteServer [port]  (default 8089; prints the port).
 */
package sites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SiteServer implements HttpHandler {

	/** Hosts of Utils.website, in channel order. */
	static final String[] HOSTS = { "www.breadsearch.com", "www.btyunsou.com", "www.btks.me",
			"www.btmayi.me", "www.btsearchs.com" };
	/** Search path of each site: prefix, separator before the page number, suffix (as getUrl builds it). */
	static final String[][] SEARCH = { { "/search/", "/", "" }, { "/search/", "_ctime_", ".html" },
			{ "/word/", "_", ".html" }, { "/search/", "-hot-desc-", "" }, { "/search/", "-", "-d.html" } };
	/** Path of a torrent's detail page on each site: prefix + info hash + suffix. */
	static final String[][] DETAIL = { { "/detail/", "" }, { "/bt/", ".html" }, { "/read/", ".html" },
			{ "/magnet/", ".html" }, { "/info/", ".html" } };
	/** Rows per result page of each site. */
	static final int[] PAGE_SIZE = { 10, 10, 10, 20, 20 };

	/** One torrent of the catalogue. */
	static class Torrent {
		String title, hash, size, date;
		long downloads;
		List<String[]> files = new ArrayList<String[]>(); // {name, size}
	}

	private static HttpServer server;
	private static ExecutorService executor;

	private final List<Torrent> catalogue;

	SiteServer(List<Torrent> catalogue) {
		this.catalogue = catalogue;
	}

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println(port);
	}

	/** Starts the server on port (0: any free port), reading the catalogue now; returns the port. */
	public static synchronized int start(int port) throws IOException {
		stop();
		List<Torrent> catalogue = readCatalogue(new File(System.getProperty("sites.catalogue",
				"stubs/sites/catalogue.json")));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.createContext("/", new SiteServer(catalogue));
		// Several threads: a download thread may leave a response unread while others go on.
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = ex.getRequestHeaders().getFirst("Host");
				host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			}
			host = host.toLowerCase(Locale.ROOT);
			String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
			int site = -1;
			for (int i = 0; i < HOSTS.length; i++) {
				if (HOSTS[i].equals(host))
					site = i;
			}
			if (site < 0) {
				sendFile(ex, path.substring(path.lastIndexOf('/') + 1));
				return;
			}
			String html = search(site, path);
			if (html == null)
				html = detail(site, path);
			if (html == null)
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			else
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** The search page of site for path, or null when path is no search path. */
	String search(int site, String path) {
		String[] p = SEARCH[site];
		if (!path.startsWith(p[0]) || !path.endsWith(p[2]))
			return null;
		String rest = path.substring(p[0].length(), path.length() - p[2].length());
		int sep = rest.lastIndexOf(p[1]);
		if (sep < 0)
			return null;
		int page;
		try {
			page = Integer.parseInt(rest.substring(sep + p[1].length()));
		} catch (NumberFormatException e) {
			return null;
		}
		String encoded = rest.substring(0, sep);
		String keyword = site == 4 ? hexDecode(encoded) : decode(encoded);
		if (keyword == null)
			return null;
		List<Torrent> found = new ArrayList<Torrent>();
		String lower = keyword.toLowerCase(Locale.ROOT);
		for (Torrent t : catalogue) {
			if (t.title.toLowerCase(Locale.ROOT).contains(lower))
				found.add(t);
		}
		if (site == 1) { // "_ctime_": newest first
			Collections.sort(found, new Comparator<Torrent>() {
				public int compare(Torrent a, Torrent b) {
					return b.date.compareTo(a.date);
				}
			});
		} else if (site == 3) { // "-hot-desc-": most downloaded first
			Collections.sort(found, new Comparator<Torrent>() {
				public int compare(Torrent a, Torrent b) {
					return Long.compare(b.downloads, a.downloads);
				}
			});
		}
		int from = Math.max(0, (page - 1) * PAGE_SIZE[site]);
		List<Torrent> rows = page < 1 || from >= found.size() ? new ArrayList<Torrent>()
				: found.subList(from, Math.min(found.size(), from + PAGE_SIZE[site]));
		StringBuilder sb = new StringBuilder(head(esc(keyword) + " - " + HOSTS[site]));
		if (site == 0) {
			sb.append("<div class=\"items-container\">\n");
			for (Torrent t : rows) {
				String link = detailPath(site, t);
				sb.append("<div class=\"search-item\"><div class=\"list-title\"><a href=\"").append(link)
						.append("\">").append(esc(t.title)).append("</a></div>\n<div class=\"list-info\">创建时间：<span class=\"list-value\">")
						.append(t.date).append("</span> 大小：<span class=\"list-value\">").append(esc(t.size))
						.append("</span> 文件数：<span class=\"list-value\">").append(t.files.size())
						.append("</span></div>\n<div class=\"list-labels\"><span class=\"list-label\"><a href=\"").append(link)
						.append("\">详情</a></span><span class=\"list-label\"><a href=\"").append(magnet(t))
						.append("\">磁力链接</a></span></div></div>\n");
			}
			sb.append("</div>\n");
		} else if (site == 1) {
			sb.append("<ul class=\"media-list media-list-set\">\n");
			for (Torrent t : rows) {
				String link = detailPath(site, t);
				sb.append("<li class=\"media\"><div class=\"media-body\"><h4 class=\"media-heading\"><a class=\"title\" href=\"")
						.append(link).append("\">").append(esc(t.title)).append("</a></h4>\n<div class=\"media-more\"><a href=\"")
						.append(link).append("\">详情</a> <span class=\"label label-success\">").append(t.date)
						.append("</span> <span class=\"label label-warning\">").append(esc(t.size))
						.append("</span> <span class=\"label label-primary\">").append(t.downloads).append("</span></div></div></li>\n");
			}
			sb.append("</ul>\n");
		} else if (site == 2) {
			sb.append("<div id=\"container\"><div class=\"main\"><ul class=\"mlist\">\n");
			for (Torrent t : rows) {
				sb.append("<li><div class=\"T1\"><a href=\"").append(detailPath(site, t)).append("\">").append(esc(t.title))
						.append("</a></div>\n<dl class=\"BotInfo\"><dt><span>").append(kind(t.title)).append("创建时间：")
						.append(t.date).append(" 文件大小：").append(esc(t.size)).append(" 下载热度：").append(t.downloads)
						.append("</span></dt></dl></li>\n");
			}
			sb.append("</ul></div></div>\n");
		} else {
			sb.append("<div id=\"wall\">\n");
			for (Torrent t : rows) {
				sb.append("<div class=\"search-item\"><div class=\"item-title\"><h3><a href=\"").append(detailPath(site, t))
						.append("\">").append(esc(t.title)).append("</a></h3></div>\n<div class=\"item-bar\">");
				if (site == 3)
					sb.append("<span>文件数：<b>").append(t.files.size()).append("</b></span> <span>热度：<b>").append(t.downloads)
							.append("</b></span> <span>创建时间：<b>").append(t.date).append("</b></span> <span>大小：<b>")
							.append(esc(t.size)).append("</b></span> <a class=\"download\" href=\"").append(magnet(t))
							.append("\">磁力链接</a>");
				else
					sb.append("<span>创建时间：<b>").append(t.date).append("</b></span> <span>大小：<b>").append(esc(t.size))
							.append("</b></span> <span>下载热度：<b>").append(t.downloads).append("</b></span>");
				sb.append("</div></div>\n");
			}
			sb.append("</div>\n");
		}
		return sb.append("</body></html>\n").toString();
	}

	/** The detail page (channel 1: also the magnet page) of site for path, or null when no torrent has it. */
	String detail(int site, String path) {
		String[] p = DETAIL[site];
		if (!path.startsWith(p[0]) || !path.endsWith(p[1]))
			return null;
		String hash = path.substring(p[0].length(), path.length() - p[1].length());
		Torrent t = null;
		for (Torrent each : catalogue) {
			if (each.hash.equalsIgnoreCase(hash))
				t = each;
		}
		if (t == null)
			return null;
		StringBuilder sb = new StringBuilder(head(esc(t.title)));
		if (site == 0) {
			sb.append("<h1>").append(esc(t.title)).append("</h1>\n<div class=\"prop-list\"><ul class=\"file-list\">\n");
			for (String[] f : t.files)
				sb.append("<li><span>").append(esc(f[0])).append("</span> <span>").append(esc(f[1])).append("</span></li>\n");
			sb.append("</ul></div>\n");
		} else if (site == 1) {
			sb.append("<div id=\"main\"><div class=\"row-fluid\"><h1>").append(esc(t.title))
					.append("</h1><p>磁力链接：<a id=\"magnetLink\" href=\"").append(magnet(t)).append("\">").append(magnet(t))
					.append("</a></p></div>\n<div class=\"row-fluid\"><table class=\"table\"><thead><tr><th>文件</th><th>大小</th></tr></thead><tbody>\n");
			for (String[] f : t.files)
				sb.append("<tr><td>").append(esc(f[0])).append("</td><td>").append(esc(f[1])).append("</td></tr>\n");
			sb.append("</tbody></table></div></div>\n");
		} else if (site == 2) {
			// One "name size" line per file between the empty list and the info box.
			sb.append("<div id=\"container\"><div class=\"main\"><h1>").append(esc(t.title))
					.append("</h1>\n<ol class=\"flist\"></ol>\n");
			for (String[] f : t.files)
				sb.append(esc(f[0])).append(' ').append(esc(f[1])).append("<br />\n");
			sb.append("<dl class=\"BotInfo\"><dt>").append(kind(t.title)).append("创建时间：").append(t.date)
					.append("</dt></dl></div></div>\n");
		} else {
			sb.append("<div id=\"wall\"><h1>").append(esc(t.title)).append("</h1>\n<ol>\n");
			for (String[] f : t.files)
				sb.append("<li>").append(esc(f[0])).append(" <span>").append(esc(f[1])).append("</span></li>\n");
			sb.append("</ol></div>\n");
		}
		return sb.append("</body></html>\n").toString();
	}

	/** Answers a file of the files folder (sites.files as it is now), whole or the asked byte range. */
	void sendFile(HttpExchange ex, String rawName) throws IOException {
		String name = decode(rawName);
		File file = new File(System.getProperty("sites.files", "stubs/sites/files"), name == null ? "" : name);
		if (name == null || name.isEmpty() || !file.isFile()) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		long total = file.length(), from = 0, to = total - 1;
		int code = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) { // bytes=from-to, as DownloadThread asks
			String[] r = range.substring(6).split("-");
			from = Long.parseLong(r[0]);
			to = Math.min(to, Long.parseLong(r[1]));
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
		}
		long length = to - from + 1;
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(code, length == 0 ? -1 : length);
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			in.seek(from);
			OutputStream out = ex.getResponseBody();
			byte[] buf = new byte[16384];
			while (length > 0) {
				int n = in.read(buf, 0, (int) Math.min(buf.length, length));
				if (n < 0)
					break;
				out.write(buf, 0, n);
				length -= n;
			}
		} finally {
			in.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			ex.getResponseBody().write(body);
	}

	private static String head(String title) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>\n";
	}

	private static String detailPath(int site, Torrent t) {
		return DETAIL[site][0] + t.hash + DETAIL[site][1];
	}

	private static String magnet(Torrent t) {
		return "magnet:?xt=urn:btih:" + t.hash;
	}

	/** The kind word btks.me puts before "创建时间", from the title's extension. */
	private static String kind(String title) {
		String s = title.toLowerCase(Locale.ROOT);
		if (s.matches(".*\\.(zip|rar|tar)$"))
			return "压缩包";
		if (s.matches(".*\\.(apk|exe)$"))
			return "程序";
		if (s.matches(".*\\.(txt|doc|docx|pdf|ppt|pptx|xls|xlsx)$"))
			return "文档";
		return "视频";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** URL-decodes as URLEncoder encodes (UTF-8, '+' for space); null when malformed. */
	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/** Decodes UrlUtils.str2Hex's output (UTF-8 bytes as hex digits); null when malformed. */
	private static String hexDecode(String s) {
		if (s.length() % 2 != 0)
			return null;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i += 2) {
			int hi = Character.digit(s.charAt(i), 16), lo = Character.digit(s.charAt(i + 1), 16);
			if (hi < 0 || lo < 0)
				return null;
			bytes.write(hi << 4 | lo);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	// ---- catalogue: {"torrents":[{"title","hash","size","date","downloads","files":[{"name","size"}]}]}

	@SuppressWarnings("unchecked")
	static List<Torrent> readCatalogue(File file) throws IOException {
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		Map<String, Object> root = (Map<String, Object>) new Json(text).value();
		List<Torrent> list = new ArrayList<Torrent>();
		for (Object o : (List<Object>) root.get("torrents")) {
			Map<String, Object> m = (Map<String, Object>) o;
			Torrent t = new Torrent();
			t.title = (String) m.get("title");
			t.hash = (String) m.get("hash");
			t.size = (String) m.get("size");
			t.date = (String) m.get("date");
			t.downloads = ((Number) m.get("downloads")).longValue();
			for (Object f : (List<Object>) m.get("files")) {
				Map<String, Object> fm = (Map<String, Object>) f;
				t.files.add(new String[] { (String) fm.get("name"), (String) fm.get("size") });
			}
			list.add(t);
		}
		return list;
	}

	/** A minimal JSON reader: objects, arrays, strings, numbers, true/false/null. */
	static class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				i++;
				skip();
				if (s.charAt(i) == '}') {
					i++;
					return m;
				}
				while (true) {
					skip();
					String key = (String) value();
					skip();
					expect(':');
					m.put(key, value());
					skip();
					if (s.charAt(i++) == '}')
						return m;
				}
			}
			if (c == '[') {
				List<Object> l = new ArrayList<Object>();
				i++;
				skip();
				if (s.charAt(i) == ']') {
					i++;
					return l;
				}
				while (true) {
					l.add(value());
					skip();
					if (s.charAt(i++) == ']')
						return l;
				}
			}
			if (c == '"') {
				StringBuilder sb = new StringBuilder();
				i++;
				while ((c = s.charAt(i++)) != '"') {
					if (c == '\\') {
						c = s.charAt(i++);
						if (c == 'u') {
							c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
							i += 4;
						} else if (c == 'n') {
							c = '\n';
						} else if (c == 't') {
							c = '\t';
						} else if (c == 'r') {
							c = '\r';
						} else if (c == 'b') {
							c = '\b';
						} else if (c == 'f') {
							c = '\f';
						}
					}
					sb.append(c);
				}
				return sb.toString();
			}
			int start = i;
			while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0)
				i++;
			String word = s.substring(start, i);
			if (word.equals("true") || word.equals("false"))
				return Boolean.valueOf(word);
			if (word.equals("null"))
				return null;
			return Double.valueOf(word);
		}

		private void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}

		private void expect(char c) {
			if (s.charAt(i++) != c)
				throw new IllegalArgumentException("JSON: '" + c + "' expected at " + (i - 1));
		}
	}
}
