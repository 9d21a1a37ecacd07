package com.fennorix.core.net;

import com.fennorix.core.util.ByteUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP GET in the calling thread.
 */
public final class Downloader {

	/**
	 * Fetches url with the given headers and hands the body, or the failure, to the listener.
	 */
	public static void request(String url, HashMap headers, DownloadListener listener, boolean useCaches) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setUseCaches(useCaches);
			if (headers != null) {
				for (Object o : headers.entrySet()) {
					Map.Entry header = (Map.Entry) o;
					conn.setRequestProperty(header.getKey().toString(), String.valueOf(header.getValue()));
				}
			}
			listener.onResult(1, new String(fetch(conn), "UTF-8"));
		} catch (Exception ex) {
			listener.onResult(0, ex.toString());
		}
	}

	/**
	 * The last path segment of url, for example "b.png" for "http://host/a/b.png?x=1".
	 */
	public static String getFileName(String url) {
		int end = url.indexOf('?');
		if (end < 0) {
			end = url.length();
		}
		return url.substring(url.lastIndexOf('/', end - 1) + 1, end);
	}

	/**
	 * Saves the body of url to file.
	 */
	public static void download(File file, String url) throws IOException {
		byte[] data = fetch((HttpURLConnection) new URL(url).openConnection());
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	private static byte[] fetch(HttpURLConnection conn) throws IOException {
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + conn.getURL());
			}
			InputStream in = conn.getInputStream();
			try {
				return ByteUtils.readBytes(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
