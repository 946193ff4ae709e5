/*
 * Stand-in for the network SDK (an ad service that is not rebuilt here): only the members the
 * adapters call. A load of a non-empty unit succeeds, an empty one fails, and a show of a loaded
 * ad reports it displayed. What the SDK is given goes to android.util.Log under its tag.
 */
package com.inmobi.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class InMobiSdk {
    public static void init(Context context, String accountId, JSONObject consent) {
        init(context, accountId, consent, null);
    }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        Log.i("InMobiSdk", "init " + accountId + " " + consent);
        if (listener != null) {
            boolean valid = accountId != null && !accountId.isEmpty();
            listener.onInitializationComplete(valid ? null : new Error("Account id is empty"));
        }
    }
}
