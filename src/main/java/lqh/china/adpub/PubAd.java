/*
 * Sets up the AppConnect ad SDK and Umeng online parameters, then uses them to decide whether to
 * show pop-up ads and a one-time APK download dialog. The constructor initializes the SDK and asks
 * for online parameters. Umeng's data callback posts code 20001, which re-reads the parameters.
 * of_init_adview reads the cached values at once and starts a thread that posts 10001 every minute
 * to request fresh ones. All UI work goes through myHandler by message code. of_destroy uses the
 * thread created in of_init_adview, so that call must come first.
 */
package lqh.china.adpub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.UmengOnlineConfigureListener;

import dream.game.pub.AppConnect;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class PubAd 
{
	
	public static String ADPOINT_KEY="ad_point_key";

	public int ad_position = 48;
	Configuration config;

	/**
	 * Read by PubAdButtonClearAd.of_show to decide whether the button becomes visible; nothing in
	 * this class sets it, so it stays false unless set from outside.
	 */
	public boolean ib_show_clearad_button;
	public PubAdButtonClearAd button_clearad;
	
	umengUpdateConfigThread ut;

	/**
	 * Online parameter value in the form name::text::address, filled by of_umeng_arg_deal_china
	 * and parsed by of_dialog_downapk_1.
	 */
	public String is_apk_name_and_address = "";

	String is_play_waps_screen = "no";
	String is_play_yijifen_screen = "no";
	/**
	 * Overwritten in the constructor with of_get_today_number, so it is a year*10000+month*100+day
	 * number comparable to PubAdidConfig.can_play_waps_day.
	 */
	public int ii_today_number = 20130303;

	boolean ib_is_creating_enabled = false;
	/**
	 * Limits the download dialog to one showing per PubAd instance, even though the parameters are
	 * re-read on every callback.
	 */
	private boolean ib_dialod_downapk_showed = false;

	// 声明引用到外部的参数
	private Activity activity;

	public PubAd(int ii_times, Activity act,int ai_ad_position) 
	{

		activity = act;
		ad_position = ai_ad_position;
		this.ii_today_number = of_get_today_number();

		config = activity.getResources().getConfiguration();

		// The first call passes the app id and the channel string; later calls in this class use
		// the single-argument form.
		AppConnect.getInstance(PubAdid.waps_id, "360", activity);
		// Has the SDK use the PubAdWpView subclass for its ad view.
		AppConnect.getInstance(activity).setAdViewClassName(
				"lqh.china.adpub.PubAdWpView");

		AppConnect.getInstance(activity).initPopAd(activity);

		MobclickAgent.updateOnlineConfig(activity);

		MobclickAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {

			// The callback only posts a message, so the parameter handling runs on myHandler's
			// thread rather than the SDK's.
			@Override
			public void onDataReceived(JSONObject data) {
				// 处理在线参数信息
				myHandler.sendEmptyMessage(20001);
			}
		});

	}

	public void of_init_adview() {
		of_umeng_arg_deal();

		// ut is only assigned here; of_destroy dereferences it.
		ut = new umengUpdateConfigThread(this);
		ut.start();

	}

	// ======================================================================
	public void of_toast(String s) {
		Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
	}

	// ======================================================================
	public void of_umeng_arg_deal() {
			of_umeng_arg_deal_china();
	}

	// ======================================================================
	public void of_umeng_arg_deal_china() {
		// mobclickagent === updateOnlineConfig 是异步作业，因此，用service更新的话，此处得到的可能是未更新的，
				// 除非前面已经有一次update

				is_apk_name_and_address = MobclickAgent.getConfigParams(activity,
						PubAdidConfig.exchange_address);
				is_play_waps_screen = MobclickAgent.getConfigParams(activity,
						PubAdidConfig.can_play_waps_screen);
				Log.d("PubAdidConfig", "XXXX:" + PubAdidConfig.exchange_address
						+ " = " + is_apk_name_and_address);
				Log.d("PubAdidConfig", "XXXX:"
						+ PubAdidConfig.can_play_waps_screen + " = "
						+ is_play_waps_screen);
				// The case-insensitive "yes" flag or reaching the configured day turns pop ads on.
				// ib_is_played_waps_init keeps the initial pop ad to one per instance across
				// repeated callbacks.
				if (is_play_waps_screen.equalsIgnoreCase("yes") || ii_today_number >= PubAdidConfig.can_play_waps_day) {
					ib_play_waps_screen = true;
					if (!ib_is_played_waps_init) {
						this.of_ad_play_full_handler_waps();
						ib_is_played_waps_init = true;
					}
				} else {
					ib_play_waps_screen = false;
				}
				// A value without "::" never requests the dialog, so the parser in
				// of_dialog_downapk_1 only runs on values holding at least one separator.
				if (is_apk_name_and_address.contains("::")) {
					this.of_dialog_downapk();
				}
	}

	public void of_get_adpoint() {
	}

	public void of_show_adwall() {
	}

	// ======================================================================
	// 返回是否出广告
	public boolean of_check_adpoint() {
			return true;
	}

	// ======================================================================
	public static int of_get_today_number() {
		Time t = new Time();
		t.setToNow();

		// Time.month is zero-based, hence the +1; month index 4 and day 30 add 500 + 30 to
		// year*10000.
		int li_today = t.year * 10000 + // 年
				(t.month + 1) * 100 + // 月
				t.monthDay; // 日

		return li_today;
	}

	// ======================================================================
	public void of_resume() {
	}

	// ======================================================================
	public void of_destroy() {
		// Clearing the flag first means that, when interrupt wakes the sleeping thread, the caught
		// exception falls back to the loop check and the loop exits.
		ut.ib_running = false;
		ut.interrupt();
		AppConnect.getInstance(activity).finalize();
	}

	// ======================================================================
	public void of_pause() {
	}

	// ======================================================================
	// 播放万普插屏
	boolean ib_is_played_waps_init = false;
	boolean ib_play_waps_screen = false;
	int ii_count_full_screen = 0;

	public void of_play_waps_screen() {
		// The date check can switch pop ads on even when the online flag said no; nothing here
		// switches the flag off again.
		if (ii_today_number >= PubAdidConfig.can_play_waps_day) {
			ib_play_waps_screen = true;
		}
		if (ib_play_waps_screen) {
			// Errors from the SDK are printed and swallowed, so a failed pop ad never reaches the
			// caller.
			try {
				AppConnect.getInstance(activity).showPopAd(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void of_ad_play_full() {
		ii_count_full_screen = ii_count_full_screen + 1;
		of_play_waps_screen();
	}

	/**
	 * These wrappers only post codes, so they can be called from any thread, while the work runs
	 * on myHandler's thread.
	 */
	public void of_ad_play_full_handler() {
		myHandler.sendEmptyMessage(50001);
	}

	public void of_ad_play_full_handler_waps() {
		myHandler.sendEmptyMessage(50002);
	}

	public void of_ad_play_full_handler_yijifen() {
		myHandler.sendEmptyMessage(50003);
	}

	public void of_dialog_downapk() {
		myHandler.sendEmptyMessage(60001);
	}

	public void of_dialog_clearad() {
		myHandler.sendEmptyMessage(70001);
	}

	public void of_show_clear_ad_button() {
		myHandler.sendEmptyMessage(80001);
	}

	public void of_show_clearad_button_1() {
		if (button_clearad != null) {
			button_clearad.of_show();
		}
	}

	/**
	 * 下载APK，在线参数格式：名称::说明::地址
	 * */
	public void of_dialog_downapk_1() {
		// The flag is set before the value is checked, so an empty or "none" value also uses up
		// the single showing.
		if (!ib_dialod_downapk_showed) {
			ib_dialod_downapk_showed = true;

			if (is_apk_name_and_address.equalsIgnoreCase("")
					|| is_apk_name_and_address.equalsIgnoreCase("none")
					|| is_apk_name_and_address == null) {

			} else {

				// Splits only at the first two separators: "A::B::C" gives name A, text B, address
				// C, and any later "::" stays in the address.
				int pos = is_apk_name_and_address.indexOf("::");
				String ls_name = is_apk_name_and_address.substring(0, pos);
				String ls_temp = is_apk_name_and_address.substring(pos + 2);
				pos = ls_temp.indexOf("::");
				String ls_text = ls_temp.substring(0, pos);
				String ls_address = ls_temp.substring(pos + 2);

				new AlertDialog.Builder(activity)
						.setTitle(ls_name)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setMessage(ls_text)
						.setPositiveButton("安装",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Tapping install hands the parsed address to
										// PubAdDownLoadApk; cancel just closes the dialog.
										PubAdDownLoadApk down = new PubAdDownLoadApk(
												activity, ls_address);
										down.of_run();
									}
								})
						.setNegativeButton("取消", null).show();
			}
		}
	}

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * PubAd, and that thread needs one.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10001:
				// Sent by umengUpdateConfigThread; new data then arrives through the listener as
				// 20001.
				MobclickAgent.updateOnlineConfig(activity);
				break;
			case 20001:
				of_umeng_arg_deal();
				break;
			case 50001:
				of_ad_play_full();
				break;
			case 50002:
				of_play_waps_screen();
				break;
			case 60001:
				of_dialog_downapk_1();
				break;
			}
		}
	};

	// 每分钟刷新一次在线参数
	public class umengUpdateConfigThread extends Thread {
		/**
		 * Cleared by of_destroy to end the refresh loop.
		 */
		public boolean ib_running = true;
		PubAd pad = null;

		public umengUpdateConfigThread(PubAd pa) {
			pad = pa;
		}

		@Override
		public void run() {
			// Each pass sleeps before posting, so the first refresh comes a minute after
			// of_init_adview.
			while (ib_running) {
				try {
					Thread.sleep(60000);
					myHandler.sendEmptyMessage(10001);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
