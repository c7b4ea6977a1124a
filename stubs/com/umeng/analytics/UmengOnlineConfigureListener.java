package com.umeng.analytics;

import org.json.JSONObject;

/** Stand-in for the analytics service's listener of online parameters. */
public interface UmengOnlineConfigureListener {

	void onDataReceived(JSONObject data);
}
