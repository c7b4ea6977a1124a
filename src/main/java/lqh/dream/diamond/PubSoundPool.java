/*
 * Holds one app-wide set of audio state in static fields: a SoundPool of short effects and one
 * looping MediaPlayer for background music. of_pre_load must run first, because it stores the
 * context and AudioManager, creates the pool and fills every sound_* field with the id that load
 * returns. play_action takes one of those ids and plays it only while both ib_sound and ib_ready
 * are true. Background music goes through of_play and of_stop, gated by ib_music. Callers switch
 * effects with set_sound and read them back with get_sound.
 */
package lqh.dream.diamond;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class PubSoundPool {

public static SoundPool spool;
public static AudioManager mgr;
/**
 * Maximum music-stream volume read once in of_pre_load; play_action divides by it to turn the
 * current volume into a 0..1 ratio.
 */
public static float streamVolumeMax ;
/**
 * Set true only when every load in of_pre_load finishes without an exception; play_action stays
 * silent until then.
 */
public static boolean ib_ready=false; 
/**
 * Starts false, so play_action does nothing until set_sound(true) is called.
 */
public static boolean ib_sound=false;
public static boolean ib_music=false;

public static Context c; 

public static int sound_blitz;  //闪光，魔法道具
public static int sound_button_start;  //按下开始
public static int sound_cheers;  //成功鼓掌
public static int sound_fireworks_01;  //烟花1
public static int sound_fireworks_02;  //烟花2
public static int sound_fireworks_03;  //烟花3
public static int sound_gameover;  //游戏失败
public static int sound_isgreat;  //yes,youcanit
public static int sound_knock;  //点击
public static int sound_pop_star;  //爆星
public static int sound_select;  //button按下

public static int sound_clear;  //消星
public static int sound_target_achieved;  //目标达成
public static int sound_time_out;  //超时警告

public static int sound_combo_more; //连击声效
public static int sound_combo_clear1; //连击声效
public static int sound_combo_clear2; //连击声效
public static int sound_combo_clear3; //连击声效
public static int sound_combo_clear4; //连击声效
public static int sound_combo_clear5; //连击声效
public static int sound_combo_clear6; //连击声效
public static int sound_combo_clear7; //连击声效
public static int sound_combo_clear8; //连击声效
public static int sound_combo_clear9; //连击声效
public static int sound_combo_clear_more_event; //连击声效

public static int sound_diamond_add_time;  //加时间
public static int sound_diamond_destroy;  //消除
public static int sound_diamond_get;  //获得钻石一闪亮
public static int sound_diamond_land;  //落地
public static int sound_diamond_level_over;  //过关
public static int sound_diamond_level_up;  //升级
public static int sound_diamond_list_more;  //有地方出现的声音
public static int sound_diamond_next_level;  //下一关
public static int sound_diamond_select;  //选择音效
public static int sound_diamond_pre_destroy; //消除预备

/**
 * Raw resource id of the last track given to of_play.
 */
public static int ii_current_backmusic=0;


// player类，用来播放背景音乐
public static MediaPlayer mp;

/**
 * Only runs when music is enabled. The current track is stopped and released first, so only one
 * looping player is active at a time. A failed create leaves mp null, and the resulting exception
 * is swallowed after ii_current_backmusic has already been set to id.
 */
public static void of_play(Context c,int id){
	if (ib_music)
	{
		try{
			// of_stop only pauses and stops a player that is currently playing; release below then
			// frees it whatever its state.
			of_stop();
			if (mp!=null)
			{
				mp.release();
			}
			mp = MediaPlayer.create(c, id);
			ii_current_backmusic=id;
			mp.setLooping(true);
			mp.start();
		}catch(Exception e)
		{			
		}
	}
}
/**
 * A player that exists but is not playing is left as it is. Any exception from the player is
 * ignored.
 */
public static void of_stop(){
	if (mp!=null)
	{
		try{
			if (mp.isPlaying()==true)
			{
				mp.pause();
				mp.stop();			
			}		 
		}catch(Exception e)
		{			
		}
	}
} 

public static void of_pre_load(Context cont){
		c=cont;
		// mgr is needed later by play_action to read the live music volume, so of_pre_load must
		// run before any effect is played.
		mgr=(AudioManager) c.getSystemService(c.AUDIO_SERVICE);
		streamVolumeMax= mgr.getStreamMaxVolume( AudioManager.STREAM_MUSIC );

		try{ 

			// At most 40 effects can play at the same time, all on the music stream so the
			// hardware volume keys control them.
			spool=new SoundPool(40, AudioManager.STREAM_MUSIC,0);
			 
			// load returns the sound id at once while decoding goes on in the background, so a
			// sound played right after of_pre_load may not be heard yet. The last argument is the
			// load priority, 0 for this first group and 1 from sound_time_out on.
			sound_blitz=spool.load(c,R.raw.sound_blitz,0);
			sound_button_start=spool.load(c,R.raw.sound_button_start, 0);
			sound_cheers=spool.load(c,R.raw.sound_cheers, 0);
			sound_fireworks_01=spool.load(c,R.raw.sound_fireworks_01, 0);
			sound_fireworks_02=spool.load(c,R.raw.sound_fireworks_02, 0);
			sound_fireworks_03=spool.load(c,R.raw.sound_fireworks_03, 0);
			sound_gameover=spool.load(c,R.raw.sound_gameover, 0);
			sound_isgreat=spool.load(c,R.raw.sound_isgreat, 0);
			sound_knock=spool.load(c,R.raw.sound_knock, 0);
			sound_pop_star=spool.load(c,R.raw.sound_pop_star, 0);
			sound_select=spool.load(c,R.raw.sound_select, 0);
			sound_clear=spool.load(c,R.raw.sound_clear, 0);
			sound_target_achieved=spool.load(c,R.raw.sound_target_achieved, 0);
			sound_time_out=spool.load(c,R.raw.sound_time_out, 1);
			sound_combo_more=spool.load(c,R.raw.sound_combo_more, 1);

			sound_combo_clear1=spool.load(c,R.raw.sound_combo_clear1, 1);
			sound_combo_clear2=spool.load(c,R.raw.sound_combo_clear2, 1);
			sound_combo_clear3=spool.load(c,R.raw.sound_combo_clear3, 1);
			sound_combo_clear4=spool.load(c,R.raw.sound_combo_clear4, 1);
			sound_combo_clear5=spool.load(c,R.raw.sound_combo_clear5, 1);
			sound_combo_clear6=spool.load(c,R.raw.sound_combo_clear6, 1);
			sound_combo_clear7=spool.load(c,R.raw.sound_combo_clear7, 1);
			sound_combo_clear8=spool.load(c,R.raw.sound_combo_clear8, 1);
			sound_combo_clear9=spool.load(c,R.raw.sound_combo_clear9, 1);
			sound_combo_clear_more_event=spool.load(c,R.raw.sound_combo_clear_more_event, 1);

			sound_diamond_add_time=spool.load(c,R.raw.sound_diamond_add_time, 1);
			sound_diamond_destroy=spool.load(c,R.raw.sound_diamond_destroy, 1);
			sound_diamond_get=spool.load(c,R.raw.sound_diamond_get, 1);
			sound_diamond_land=spool.load(c,R.raw.sound_diamond_land, 1);
			sound_diamond_level_over=spool.load(c,R.raw.sound_diamond_level_over, 1);
			sound_diamond_level_up=spool.load(c,R.raw.sound_diamond_level_up, 1);
			sound_diamond_list_more=spool.load(c,R.raw.sound_diamond_list_more, 1);
			sound_diamond_next_level=spool.load(c,R.raw.sound_diamond_next_level, 1);
			sound_diamond_select=spool.load(c,R.raw.sound_diamond_select, 1);
			sound_diamond_pre_destroy=spool.load(c,R.raw.sound_diamond_pre_destroy, 1);

			ib_ready=true;
		}catch(Exception e)
		{
			// Any failure leaves ib_ready false, which mutes every effect, including ones that
			// loaded before the failure.
			ib_ready=false;
		}
	
}

/**
 * type must be one of the sound_* ids filled in by of_pre_load.
 */
public static void play_action(int type){
	if (ib_sound && ib_ready && spool!=null)
	{
		
		// Fallback volume used when the stream maximum is 0, which also avoids dividing by zero.
		float streamVolumeCurrent = 0.8F;
		if(streamVolumeMax>0)
		{   //获取当前音量
			streamVolumeCurrent = mgr.getStreamVolume( AudioManager.STREAM_MUSIC );
			//获取音量在总音量中的比例
			streamVolumeCurrent = streamVolumeCurrent/ streamVolumeMax; 
		} 
		// Arguments after the two volumes are stream priority 0, loop 0 (play once) and normal
		// playback rate 1.
		spool.play(type,streamVolumeCurrent, streamVolumeCurrent, 0,  0, 1);
	}
}

public static void set_sound(boolean b_sound){
	ib_sound=b_sound;
}
public static boolean get_sound(){
	return ib_sound;
}

}
