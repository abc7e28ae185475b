/*
 * Sends a body the caller has already encoded, as is, over a POST connection from
 * RequestClient.open, and returns the reply as utf-8. Nothing in params is escaped here, so the
 * caller must URL-encode its values.
 */
package com.ralmelio.operation;

import com.ralmelio.http.RequestClient;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Posts an already encoded form body ("json=...") and returns the utf-8 reply.
 */
public class DataFromHttpsRequest {

	public String SendHttpsPOST(String url, String params) throws IOException {
		HttpURLConnection conn = RequestClient.open(url, RequestClient.RequestMethod.POST);
		try {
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
