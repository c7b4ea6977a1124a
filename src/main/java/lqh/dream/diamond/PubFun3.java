/*
 * Keeps the game's switches and best scores in the private preferences file "lqh.dream.config". It
 * also derives the ad bar height from a width and reports a new best score as an analytics event.
 * Scores are stored per game model by appending the model number to the key. Today's best is saved
 * together with PubAd.of_get_today_number.
 */
package lqh.dream.diamond;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.analytics.MobclickAgent;
import com.wiyun.engine.nodes.Director;

import lqh.china.adpub.PubAd;

/**
 * 公共函数：设置和最高分的保存，广告条高度，成绩提交。
 */
public class PubFun3
{
	static SharedPreferences of_get_config(Context c){
		return c.getSharedPreferences("lqh.dream.config", Context.MODE_PRIVATE);
	}
	
	/**
	 * 开关设置（ibmusic, ibsound），新玩家默认打开
	 */
	public static boolean of_get_key(Context c, String key){
		return of_get_config(c).getBoolean(key, true);
	}
	
	public static void of_save_key(Context c, String key, boolean value){
		// commit writes synchronously, so a read right after the save sees the new value.
		of_get_config(c).edit().putBoolean(key, value).commit();
	}
	
	/**
	 * 历史最高分，每个 gamemodel 一个
	 */
	public static int of_read_maxscore(Context c, int gamemodel){
		return of_get_config(c).getInt("maxscore." + gamemodel, 0);
	}
	
	public static void of_save_maxscore(Context c, int gamemodel, int score){
		of_get_config(c).edit().putInt("maxscore." + gamemodel, score).commit();
	}
	
	/**
	 * 今日最高分：和日期一起保存，别的日子读出 0
	 */
	public static int of_read_maxscore_today(Context c, int gamemodel){
		SharedPreferences sh = of_get_config(c);
		// The stored day must equal today's number. Otherwise the stored score belongs to an
		// earlier day, and 0 is returned instead.
		if(sh.getInt("maxscore_today_day." + gamemodel, 0) != PubAd.of_get_today_number()){
			return 0;
		}
		return sh.getInt("maxscore_today." + gamemodel, 0);
	}
	
	public static void of_save_maxscore_today(Context c, int gamemodel, int score){
		of_get_config(c).edit()
			.putInt("maxscore_today_day." + gamemodel, PubAd.of_get_today_number())
			.putInt("maxscore_today." + gamemodel, score)
			.commit();
	}
	
	/**
	 * 底部广告条（道具栏所在）的高度：320x50 的比例
	 */
	public static float of_get_ad_height(float width){
		// For example, a width of 320 gives 50 and a width of 480 gives 75.
		return width * 50 / 320;
	}
	
	/**
	 * 提交新的最高分
	 */
	public static void of_submit_award(int gamemodel, int score){
		// The score becomes the event value under the id "award_" plus the model number: model 1
		// with 500 gives event "award_1" with value "500".
		MobclickAgent.onEvent(Director.getInstance().getContext(), "award_" + gamemodel, String.valueOf(score));
	}
}
