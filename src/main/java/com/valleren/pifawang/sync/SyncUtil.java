/*
 * Downloads a URL with GET and returns the whole body as a byte array. It returns null on any
 * status other than 200, and on any exception, which is logged first. Connect and read timeouts
 * are both ten seconds.
 */
package com.valleren.pifawang.sync;

import com.valleren.pifawang.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SyncUtil {

	/**
	 * 方法说明：以 GET 方式读取网址的内容，失败时返回 null
	 * @param path
	 * @return
	 */
	public static byte[] getByteFromStream(String path) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			// The body is read in 1024-byte chunks until read returns -1 at end of stream.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			Logger.log("getByteFromStream: " + e.toString());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
