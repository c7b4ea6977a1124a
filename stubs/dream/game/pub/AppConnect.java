package dream.game.pub;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's connection (the ad service can't be had here): it shows no ad; a pop
 * ad it is asked to show is logged and counted.
 */
public class AppConnect {

	private static AppConnect instance;

	private String adViewClassName;
	private boolean popAdReady;
	private int popAdsShown;

	public static AppConnect getInstance(String appId, String channel, Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public static AppConnect getInstance(Context context) {
		return getInstance(null, null, context);
	}

	public void setAdViewClassName(String name) {
		adViewClassName = name;
	}

	public void initPopAd(Context context) {
		popAdReady = true;
	}

	public void showPopAd(Context context) {
		if (popAdReady) {
			popAdsShown++;
			Log.i("AppConnect", "pop ad shown (stand-in): " + popAdsShown);
		}
	}

	public int getPopAdsShown() {
		return popAdsShown;
	}

	/** Releases the connection; the next getInstance makes a new one. */
	@Override
	public void finalize() {
		if (instance == this) {
			instance = null;
		}
	}
}
