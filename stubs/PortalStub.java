package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

/**
 * 替身服务器（stand-in）：代替无法访问的门户管理服务器 manage.portal.example、
 * 网站域名所指的页面和意见反馈服务器 feedback-server.example。
 * 应用不改代码，经 JVM 的 http.proxyHost=127.0.0.1 / http.proxyPort=端口 把请求原样发到这里。
 * 数据来自旁边的 portal-data.properties。
 *
 * 单独启动：java stubs/PortalStub.java 端口
 */
public class PortalStub implements HttpHandler {
	private final Properties data = new Properties();
	private final HttpServer server;
	/** 收到的意见反馈，按顺序保存 */
	public final List<Map<String, String>> suggestions = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public PortalStub(File dataFile, int port) throws IOException {
		InputStream in = new FileInputStream(dataFile);
		data.load(new InputStreamReader(in, "UTF-8"));
		in.close();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null) {
			host = ex.getRequestURI().getHost();
		}
		host = host.replaceAll(":\\d+$", "");
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
		if (path.endsWith("/getDifferentiation.jsp")) {
			reply(ex, 200, differentiation(query.get("clientInfoID"), query.get("lastModify")));
		} else if (path.endsWith("/getDomain.jsp")) {
			String domain = data.getProperty("domain." + query.get("clientInfoID"));
			reply(ex, domain == null ? 404 : 200, domain == null ? "" : domain);
		} else if (path.endsWith("/suggest.jsp")) {
			Map<String, String> form = parse(new String(readAll(ex.getRequestBody()), "UTF-8"));
			String content = form.get("content");
			if (content == null || content.length() == 0) {
				reply(ex, 400, "content required");
			} else {
				suggestions.add(form);
				System.out.println("suggestion: " + form);
				reply(ex, 200, "ok");
			}
		} else {
			String page = data.getProperty("page." + host);
			reply(ex, page == null ? 404 : 200, page == null ? "" : page);
		}
	}

	/** 该客户端在 lastModify（yyyyMMdd）之后修改过的区块，没有时为 300 */
	private String differentiation(String clientInfoID, String lastModify) {
		StringBuilder json = new StringBuilder();
		String prefix = "block." + clientInfoID + ".";
		for (String key : new TreeSet<String>(data.stringPropertyNames())) {
			if (!key.startsWith(prefix)) {
				continue;
			}
			// id|blockNO|name|linkType|dir|url|icon|status|修改日期
			String[] f = data.getProperty(key).split("\\|", -1);
			if (lastModify != null && f[8].compareTo(lastModify) <= 0) {
				continue;
			}
			json.append(json.length() == 0 ? "[" : ",");
			json.append("{\"id\":").append(f[0]).append(",\"blockNO\":").append(f[1])
					.append(",\"name\":").append(quote(f[2])).append(",\"linkType\":").append(f[3])
					.append(",\"dir\":").append(quote(f[4])).append(",\"url\":").append(quote(f[5]))
					.append(",\"icon\":").append(quote(f[6])).append(",\"status\":").append(f[7]).append("}");
		}
		return json.length() == 0 ? "300" : json.append("]").toString();
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static Map<String, String> parse(String s) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (s == null || s.length() == 0) {
			return map;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, int code, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		PortalStub stub = new PortalStub(new File("stubs", "portal-data.properties"), port);
		System.out.println("PortalStub on 127.0.0.1:" + stub.port() + " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + stub.port() + ")");
	}
}
