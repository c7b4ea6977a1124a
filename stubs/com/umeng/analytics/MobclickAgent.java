package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the analytics and online-parameter service (it can't be had here). The online
 * parameters are the device's copy of what the service would send: the app's SharedPreferences
 * file "umeng_online_config". Events are kept in memory, newest last.
 */
public class MobclickAgent {

	public static final String CONFIG_FILE = "umeng_online_config";

	private static UmengOnlineConfigureListener listener;
	private static final ArrayList<String[]> events = new ArrayList<String[]>();

	private static SharedPreferences config(Context context) {
		return context.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
	}

	/** Hands all parameters to the listener, on the main thread. */
	public static void updateOnlineConfig(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDataReceived(new JSONObject(config(context).getAll()));
				}
			}
		});
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener l) {
		listener = l;
	}

	public static String getConfigParams(Context context, String key) {
		return config(context).getString(key, "");
	}

	public static void onEvent(Context context, String eventId, String value) {
		events.add(new String[] { eventId, value });
	}

	public static ArrayList<String[]> getEvents() {
		return events;
	}
}
