package com.ralmelio.operation;

import com.ralmelio.http.RequestClient;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts an already encoded form body ("json=...") and returns the utf-8 reply.
 */
public class DataFromHttpsRequest {

	public String SendHttpsPOST(String url, String params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes("utf-8"));
			out.close();
			return new String(RequestClient.readBody(conn), "utf-8");
		} finally {
			conn.disconnect();
		}
	}
}
