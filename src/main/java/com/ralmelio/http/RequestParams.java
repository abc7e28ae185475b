/*
 * Holds the inputs for one upload request: an Android context, a target address, text fields keyed
 * by name and files keyed by name.
 */
package com.ralmelio.http;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

public class RequestParams {
    public Context context;
    public String uploadUrl;
    public HashMap<String, String> requestDataMap;
    public HashMap<String, File> requestFileMap;

    public RequestParams(Context context, String uploadUrl) {
        this.context = context;
        this.uploadUrl = uploadUrl;

        // Starts both maps empty so callers can add fields and files at once without null checks.
        requestDataMap = new HashMap<String, String>();
        requestFileMap = new HashMap<String, File>();
    }

    /**
     * Keeps the caller's map references as given, so later changes through either reference show
     * up in both.
     */
    public RequestParams(Context context, String uploadUrl, HashMap<String, String> requestDataMap, HashMap<String, File> requestFileMap) {
        this.context = context;
        this.uploadUrl = uploadUrl;
        this.requestDataMap = requestDataMap;
        this.requestFileMap = requestFileMap;
    }
}
