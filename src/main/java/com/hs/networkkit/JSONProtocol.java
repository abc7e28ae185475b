/*
 * Fetches text replies through the HttpClient that IMCore supplies, and posts forms with files
 * through UploadFileClient. getData reads the whole reply entity as utf-8 and, unless told not to,
 * parses one JSON value from it as a check. filepost hands copies of both maps to the
 * RequestParams it builds.
 */
package com.hs.networkkit;

import android.content.Context;

import com.ralmelio.http.RequestParams;
import com.ralmelio.http.UploadFileClient;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * IProtocol over the core's HttpClient; replies are read as utf-8 JSON text.
 */
public class JSONProtocol implements IProtocol {

	private Context context;
	private IMCore core;

	public JSONProtocol(Context context, IMCore core) {
		this.context = context;
		this.core = core;
	}

	/**
	 * An empty or null method means GET. Unless ignoreJSONError is set, a reply that is not JSON
	 * throws JSONException.
	 */
	@Override
	public String getData(String url, String method, boolean ignoreJSONError)
			throws JSONException, ClientProtocolException, IOException {
		// Any method text other than POST in some letter case, such as "post " with a trailing
		// space, gives a GET.
		HttpUriRequest request = "POST".equalsIgnoreCase(method) ? new HttpPost(url)
				: new HttpGet(url);
		HttpResponse response = core.getHttpClient().execute(request);
		String result = EntityUtils.toString(response.getEntity(), "utf-8");
		if (!ignoreJSONError) {
			// Only the first JSON value is read and then dropped, so text after it is not checked.
			new JSONTokener(result).nextValue();
		}
		return result;
	}

	@Override
	public String filepost(String url, Map<String, String> params, Map<String, File> files)
			throws IOException {
		return UploadFileClient.postDataAndFile(new RequestParams(context, url,
				new HashMap<String, String>(params), new HashMap<String, File>(files)));
	}

	@Override
	public Context getContext() {
		return context;
	}
}
