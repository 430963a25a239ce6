// Stand-in for the Umeng analytics SDK: logs each event with its values and sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String id) {
        Log.i(TAG, "onEvent " + id);
    }

    public static void onEvent(Context context, String id, Map<String, String> values) {
        Log.i(TAG, "onEvent " + id + " " + values);
    }

    public static void onEventValue(Context context, String id, Map<String, String> values, int value) {
        Log.i(TAG, "onEventValue " + id + " " + values + " value=" + value);
    }
}
