/*
 * Runs one request against a local cache kept in SharedPreferences and hands every outcome to
 * NetworkListener callbacks. run first decides whether to fetch: only when a connection exists,
 * and then because isnetwork forces it or because the stored expiry for these params is missing or
 * past. It then delivers any cached result, or an empty string when there is neither cache nor
 * connection. If a fetch was chosen, it posts over HTTPS or through the core's protocol and
 * delivers the response. Failures rerun the whole sequence, for at most three attempts.
 */
package com.ralmelio.operation;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hs.networkkit.CoreUtil;
import com.hs.networkkit.IIMCore;
import com.hs.networkkit.IMCore;
import com.hs.networkkit.IProtocol;
import com.hs.networkkit.MockRunnable;
import com.hs.networkkit.NetworkListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class LBK_Task extends CoreUtil implements MockRunnable {

    protected Set<NetworkListener> listeners = null;

    protected String authKey;

    protected IProtocol json;

    protected IIMCore core;

    /**
     * Request body, such as json=..., and the source of both cache keys; it is hashed as given, so
     * identical strings share one cache entry.
     */
    private String params = "";

    private SharedPreferences sharedPrefs = null;

    /**
     * When true, run fetches whenever a connection exists and skips delivering the cached result.
     */
    private boolean isnetwork = false;

    private String strurl = "";

    /**
     * Count of failed attempts; any value above zero also stops the cached result from being
     * delivered again.
     */
    private int retryTime = 0;

    private boolean isHttpsRequest = false;

    private String httpsRequestParams = "";

    public LBK_Task() {
    }

    public LBK_Task(NetworkListener listeners) {
        // the app's shared core, which keeps the context it was first given
        core = IMCore.getInstance(null);
        this.listeners = core.getListeners(listeners);

        authKey = core.getAuthKey();

        json = core.getProtocol();
    }

    /**
     * Main form used by TaskCore; run reads sharedPrefs on every attempt, so a null store makes
     * each attempt fail until the empty-result fallback.
     */
    public LBK_Task(NetworkListener listeners, IIMCore core, String params,
                    SharedPreferences sharedPrefs, boolean isnetwork,
                    boolean isHttpsRequest) {
        this.core = core;
        this.listeners = core.getListeners(listeners);

        authKey = core.getAuthKey();

        json = core.getProtocol();

        this.params = params;

        this.sharedPrefs = sharedPrefs;

        this.isnetwork = isnetwork;

        this.isHttpsRequest = isHttpsRequest;
    }

    @Override
    public void timeoutCallback() {
    }

    @Override
    public void run() throws ClientProtocolException, JSONException,
            IOException {
        try {
            boolean networkBool = false;
            if (CheckNetworkStatus()) {
                if (isnetwork) {
                    networkBool = true;
                } else {
                    // The expiry is stored as a millisecond count under the MD5 of params plus the
                    // suffix timeout; a non-numeric value makes parseLong throw, which falls into
                    // the retry path below.
                    String timeoutTimeInMillisStr = this.params + "timeout";
                    String timeoutTimeInMillisStrMD5 = streamToMD5(new ByteArrayInputStream(
                            timeoutTimeInMillisStr.getBytes()));
                    // 该请求缓存失效时间
                    String timeout = this.sharedPrefs.getString(
                            timeoutTimeInMillisStrMD5, "");
                    if (timeout.equals("")) {
                        networkBool = true;
                    } else {
                        Calendar TC = Calendar.getInstance();
                        long nowTimeInMillis = TC.getTimeInMillis();
                        long timeoutTimeInMillis = Long.parseLong(timeout);
                        // Example: a stored expiry of 1000 and a current time of 2000 give 2000 >
                        // 1000, so the entry is stale and a fetch is chosen; equal times still
                        // count as fresh.
                        if (nowTimeInMillis > timeoutTimeInMillis) {
                            networkBool = true;
                        }
                    }
                }
            }
            listeners = core.getListeners(null);
            String StrResultMD5 = streamToMD5(new ByteArrayInputStream(
                    this.params.getBytes()));
            // The cached response is stored under the MD5 of the params bytes alone, separate from
            // its expiry key.
            String Result = this.sharedPrefs.getString(StrResultMD5, "");
            if (!Result.equals("")) {
                // isnetwork suppresses the cached delivery, so listeners see only the fresh
                // result; a retry does not deliver it again.
                if (!isnetwork && retryTime == 0) {
                    for (NetworkListener listener : listeners) {
                        listener.onFinish_NetWork(Result);
                    }
                }
            } else {
                // With no cached data, an offline run reports an empty string so callers are not
                // left waiting; connectivity is checked again here and may differ from the first
                // check.
                if (!CheckNetworkStatus()) {
                    listeners = core.getListeners(null);
                    for (NetworkListener listener : listeners) {
                        listener.onFinish_NetWork("");
                    }
                }
            }

            if (networkBool) {
                boolean bool = true;
                if (bool) {
                    if (isHttpsRequest) {
                        // Every json= occurrence is removed, the rest is URL-encoded as UTF-8, and
                        // the prefix is restored, so json={"a":1} becomes json=%7B%22a%22%3A1%7D.
                        this.httpsRequestParams = "json="
                                + URLEncoder.encode(
                                this.params.replace("json=", ""), "UTF-8");
                        Result = new DataFromHttpsRequest().SendHttpsPOST(
                                strurl, this.httpsRequestParams);
                    } else {
                        Result = json.getData(this.params, this.strurl, true);
                    }
                    // A fresh result goes to listeners even when a cached one was already
                    // delivered, so listeners can get two calls for one request.
                    for (NetworkListener listener : listeners) {
                        listener.onFinish_NetWork(Result);
                    }
                } else {
                    Map<String, String> params = new HashMap<>();
                    Map<String, File> files = new HashMap<>();
                    params.put("json", this.params.replace("json=", ""));
                    files.put("file", new File(params.get("file")));
                    Result = json.filepost(this.strurl, params, files);
                    for (NetworkListener listener : listeners) {
                        listener.onFinish_NetWork(Result);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Each failure increments retryTime and reruns run from the start: failures one and
            // two retry, and the third delivers an empty string instead.
            retryTime = retryTime + 1;
            if (retryTime < 3) {
                this.run();
            } else {
                listeners = core.getListeners(null);
                for (NetworkListener listener : listeners) {
                    listener.onFinish_NetWork("");
                }
            }
        }
    }

    /**
     * Returns true as soon as any network the system lists is CONNECTED; a missing service or list
     * counts as offline.
     */
    private boolean CheckNetworkStatus() {
        ConnectivityManager systemService = (ConnectivityManager) core.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (systemService != null) {
            NetworkInfo[] allNetworkInfo = systemService.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
