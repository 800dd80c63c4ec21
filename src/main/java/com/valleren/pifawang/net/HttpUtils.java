/*
 * Performs simple HTTP calls. getNewUrl and getPageSourceCode fetch a page through
 * SyncUtil.getByteFromStream and decode it as UTF-8, while postData sends form-encoded parameters
 * with POST. Failures come back as values, not exceptions: null from getPageSourceCode, an empty
 * string from getNewUrl, and false from postData.
 */
package com.valleren.pifawang.net;

import com.valleren.pifawang.log.Logger;
import com.valleren.pifawang.sync.SyncUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

	/**
	 * 向域名服务查询新的网址，查询不到时返回 ""
	 */
	public String getNewUrl(String path) {
		String result = getPageSourceCode(path);
		// Surrounding whitespace is removed, so a body of "abc\n" yields "abc".
		return result == null ? "" : result.trim();
	}

	/**
	 * 读取网页的源码，失败时返回 null
	 */
	public String getPageSourceCode(String path) {
		byte[] data = SyncUtil.getByteFromStream(path);
		if (data == null) {
			return null;
		}
		try {
			// A failed decode is caught and turned into null, like a failed download.
			return new String(data, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 以表单方式（UTF-8）提交数据，服务器返回 200 时为成功
	 */
	public boolean postData(String path, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// '&' goes only between pairs, so {a=1, b=2} gives "a=1&b=2" in the map's
				// iteration order.
				if (body.length() > 0) {
					body.append('&');
				}
				// A null value is sent as empty, so key k with null becomes "k=".
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Only status 200 counts; a 201 or 204 also returns false.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			Logger.log("postData: " + e.toString());
			return false;
		} finally {
			// The connection is released on success and on failure alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
