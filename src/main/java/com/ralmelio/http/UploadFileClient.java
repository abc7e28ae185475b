/*
 * Writes a multipart/form-data body by hand onto a POST connection from RequestClient.open: text
 * fields first, then each file, then the closing boundary. It then reads the reply as utf-8.
 * writeHead emits each part's boundary line and headers, up to the blank line that starts the
 * part's content.
 */
package com.ralmelio.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Posts RequestParams as multipart/form-data: each entry of requestDataMap as a text field, each
 * of requestFileMap as a file part under its key.
 */
public class UploadFileClient {

	private static final String BOUNDARY = "----ExHelperBoundary7d4a6d158c9";
	private static final String LINE_END = "\r\n";

	/** Returns the reply body as utf-8 text; a connection or HTTP error is thrown. */
	public static String postDataAndFile(RequestParams params) throws IOException {
		HttpURLConnection conn = RequestClient.open(params.uploadUrl, RequestClient.RequestMethod.POST);
		try {
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			// Either map may be null, and then its parts are left out.
			if (params.requestDataMap != null) {
				for (Map.Entry<String, String> entry : params.requestDataMap.entrySet()) {
					writeHead(out, "name=\"" + entry.getKey() + "\"", null);
					out.write(entry.getValue().getBytes("utf-8"));
					out.write(LINE_END.getBytes("utf-8"));
				}
			}
			if (params.requestFileMap != null) {
				for (Map.Entry<String, File> entry : params.requestFileMap.entrySet()) {
					File file = entry.getValue();
					writeHead(out, "name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"",
							"application/octet-stream");
					InputStream in = new FileInputStream(file);
					try {
						// The whole file is read into memory before it is written, so a file's
						// size is bounded by free heap.
						out.write(RequestClient.readAll(in));
					} finally {
						in.close();
					}
					out.write(LINE_END.getBytes("utf-8"));
				}
			}
			// The final boundary ends with two dashes, which closes the multipart body and tells
			// the server the last part has ended.
			out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("utf-8"));
			out.close();
			return new String(RequestClient.readBody(conn), "utf-8");
		} finally {
			conn.disconnect();
		}
	}

	private static void writeHead(OutputStream out, String disposition, String contentType)
			throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append("--").append(BOUNDARY).append(LINE_END);
		sb.append("Content-Disposition: form-data; ").append(disposition).append(LINE_END);
		if (contentType != null) {
			sb.append("Content-Type: ").append(contentType).append(LINE_END);
		}
		// This empty line separates the part's headers from its content.
		sb.append(LINE_END);
		out.write(sb.toString().getBytes("utf-8"));
	}
}
