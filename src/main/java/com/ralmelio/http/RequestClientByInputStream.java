/*
 * Adds an optional listener that gets the whole reply as a fresh ByteArrayInputStream from inside
 * Execute, while the same bytes stay available through getOutputStream afterwards.
 */
package com.ralmelio.http;

import java.io.ByteArrayInputStream;

/**
 * A RequestClient whose reply body is also kept as bytes (getOutputStream) and, when a listener
 * is set, handed to it as a stream before Execute returns.
 */
public class RequestClientByInputStream extends RequestClient {

	public interface HtmlParserListener {
		void parseHtml(java.io.InputStream instream);
	}

	private HtmlParserListener parserListener;

	public RequestClientByInputStream(String url) {
		super(url);
	}

	public void setParserListener(HtmlParserListener parserListener) {
		this.parserListener = parserListener;
	}

	@Override
	protected void onBody(byte[] data) {
		if (parserListener != null) {
			// The listener runs before Execute returns, so parsing happens on the caller's thread.
			parserListener.parseHtml(new ByteArrayInputStream(data));
		}
	}

	/** The reply body's bytes, or null before a reply was read. */
	public byte[] getOutputStream() {
		return getBody();
	}
}
