/*
 * Builds and runs one HTTP request. AddParam, AddHeader and setCharSet collect settings, Execute
 * sends them and keeps the reply bytes in body, and getResponse decodes those bytes. open,
 * readBody and readAll are static, so UploadFileClient and DataFromHttpsRequest reuse the same
 * connection setup and reading. Subclasses see the reply through onBody, which runs before the
 * connection is closed.
 */
package com.ralmelio.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * One HTTP request over HttpURLConnection: GET puts the parameters into the query string, POST
 * into a form body. Parameters are encoded, and the reply decoded, in the charset set (utf-8 by
 * default). A connection or HTTP error is thrown from Execute.
 */
public class RequestClient {

	public enum RequestMethod {
		GET, POST
	}

	private String url;
	/**
	 * Name-value pairs in the order added; a name added twice is sent twice.
	 */
	private ArrayList<String[]> params = new ArrayList<String[]>();
	private ArrayList<String[]> headers = new ArrayList<String[]>();
	/**
	 * Used both to percent-encode the parameters and to decode the reply, so it must be set before
	 * Execute.
	 */
	private String charSet = "utf-8";
	private byte[] body;

	public RequestClient(String url) {
		this.url = url;
	}

	public void AddParam(String name, String value) {
		params.add(new String[] { name, value });
	}

	public void AddHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void setCharSet(String charSet) {
		this.charSet = charSet;
	}

	public void Execute(RequestMethod method) throws Exception {
		String query = encodeParams();
		String address = url;
		if (method == RequestMethod.GET && query.length() > 0) {
			// For the url "a/b?x=1" and a param k=v the address becomes "a/b?x=1&k=v"; with no
			// params the url is sent unchanged.
			address += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection conn = open(address, method);
		try {
			for (String[] header : headers) {
				conn.setRequestProperty(header[0], header[1]);
			}
			if (method == RequestMethod.POST) {
				// The body is a form whatever Content-Type the caller added.
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=" + charSet);
				// The form is written even when empty, so a POST with no params sends an empty
				// body.
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes(charSet));
				out.close();
			}
			// body is stored before onBody runs, so a subclass can also reach it through getBody.
			body = readBody(conn);
			onBody(body);
		} finally {
			conn.disconnect();
		}
	}

	/** A connection with 30 s timeouts; a POST is ready for its body to be written. */
	public static HttpURLConnection open(String address, RequestMethod method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		conn.setRequestMethod(method.name());
		conn.setDoOutput(method == RequestMethod.POST);
		return conn;
	}

	/** Called with the whole reply body once it has been read. */
	protected void onBody(byte[] data) {
	}

	/** The reply decoded in the charset set, or null before a reply was read. */
	public String getResponse() throws IOException {
		return body == null ? null : new String(body, charSet);
	}

	protected byte[] getBody() {
		return body;
	}

	private String encodeParams() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String[] param : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// A null value is sent as an empty one, as in "k=".
			sb.append(URLEncoder.encode(param[0], charSet)).append('=')
					.append(URLEncoder.encode(param[1] == null ? "" : param[1], charSet));
		}
		return sb.toString();
	}

	/** The whole reply body of a connection; an HTTP error status throws. */
	public static byte[] readBody(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getInputStream();
		try {
			return readAll(in);
		} finally {
			in.close();
		}
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
