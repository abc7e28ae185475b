package com.hs.networkkit;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * This interface <code>IProtocol</code> is responsible for communication with
 * http server including sending request and receiving response.
 * 
 */
public interface IProtocol {

	/**
	 * success
	 */
	public static final int STATUS_CODE_OK = 200;
	/**
	 * Codes 600 to 603 lie outside the HTTP range and belong to this protocol.
	 */
	public static final int STATUS_LIKE_EXIST = 603;

	public static final int STATUS_USER_NOT_FOUND = 601;
	public static final int STATUS_OBJECT_NOT_FOUND = 602;
	public static final int REGISTER_USER_EXSIT = 600;

	/**
	 * session duplicate, logon again;
	 */
	public static final int STATUS_CODE_SESSION_DUPLICATE = 409;

	/**
	 * session timeout, logon;
	 */
	public static final int STATUS_CODE_SESSIOON_TIMEOUT = 408;

	/**
	 * Generic failure
	 */
	public static final int STATUS_CODE_GENERICFAIL = 500;
	/**
	 * Numbers below 600 match HTTP codes but carry the meanings documented here; 404, for
	 * instance, means not authorized to check status.
	 */
	public static final int STATUS_CODE_AUTHENTICATION_FAIL = 403;

	/**
	 * exsit in roster success
	 */
	public static final int RETURN_ROSTER_ALREADY_EXIST = 420;

	/**
	 * not exsit in roster
	 */
	public static final int RETURN_ROSTER_NOT_EXIST = 424;

	/**
	 * not authorized to check status
	 */
	public static final int ROSTER_NOT_AUTHORIZED_TO_CHECK_STATUS = 404;

	/**
	 * network error
	 */
	public static final int STATUS_CODE_NETWORKFAIL = 501;

	/**
	 * 501 and 502 report network failure and connection timeout, not server-side HTTP errors.
	 */
	public static final int STATUS_CODE_CONNECTION_TIMEOUT = 502;

	/**
	 * get data with net from url
	 */
	public String getData(String url, String method, boolean ignoreJSONError)
			throws JSONException, ClientProtocolException, IOException;

	/**
	 * params are text fields and files are uploads, each keyed by its field name.
	 */
	public String filepost(String url, Map<String, String> params,
			Map<String, File> files) throws IOException;

	public Context getContext();

}
