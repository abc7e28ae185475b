/*
 * Holds shared request constants, the response status codes and a private SharedPreferences store
 * named System_Http that is created on demand.
 */
package com.ralmelio.operation;

import android.content.Context;
import android.content.SharedPreferences;

public class ITaskConfig {

    // Service ip
    public static final String URL_BASE = "";

    // Task response key
    public static final int STATUS_CODE_OK = 200;
    public static final int STATUS_NOT_DATA = 205;
    public static final int ERROR_CODE = 500;


    /**************** Login Module ******************/

    public static final String URL_Login = URL_BASE + "";

    private static SharedPreferences sharedPreferences = null;

    /**
     * The store is created on the first call and reused afterwards, so later calls ignore their
     * context argument and the first context decides which app files back it.
     */
    public static SharedPreferences getSpPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("System_Http",
                    Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }
}
