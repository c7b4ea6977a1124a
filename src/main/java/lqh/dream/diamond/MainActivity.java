/*
 * Starts the game. It sets the engine's GL view, preloads the sounds, builds the shared
 * GameStateManager with its ad and runs a start scene. Each time the start layer is entered, it
 * either pushes a new game scene or finishes the activity. The ad follows the activity through
 * resume, pause and destroy. The state object g is handed to every LayerGame the start layer
 * creates.
 */
package lqh.dream.diamond;

import android.app.Activity;
import android.os.Bundle;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;

import lqh.china.adpub.PubAd;

/**
 * 启动：引擎视图、声音、游戏状态和广告，然后进入游戏场景。
 */
public class MainActivity extends Activity
{
	GameStateManager g;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(new WYGLSurfaceView(this));
		
		PubSoundPool.of_pre_load(this);
		g = new GameStateManager(this);
		// The ad is attached to g here, before any lifecycle callback runs, because onResume,
		// onPause and onDestroy all call through g.ad.
		g.ad = new PubAd(1, this, 48);
		g.ad.of_init_adview();
		
		Scene scene = Scene.make();
		scene.addChild(new LayerStart());
		Director.getInstance().runWithScene(scene);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		g.ad.of_resume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		g.ad.of_pause();
	}
	
	@Override
	protected void onDestroy()
	{
		// The ad is released before the superclass tears the activity down.
		g.ad.of_destroy();
		super.onDestroy();
	}
	
	/**
	 * 第一个场景的层：第一次进入和过关后（g.ib_begin_next）推入新的游戏场景；
	 * 游戏退出（of_exit, of_fail）后回到这里，结束程序。
	 */
	class LayerStart extends Layer implements INodeVirtualMethods
	{
		/**
		 * This stays false until the first game scene is pushed, which lets jOnEnter tell the
		 * first entry apart from a return after a game scene is popped.
		 */
		boolean ib_started = false;
		
		@Override
		public void jOnEnter() {
			// A new game scene is pushed on the first visit or when g.ib_begin_next is set. Any
			// other return means the game was left, so the activity finishes.
			if(!ib_started || g.ib_begin_next){
				ib_started = true;
				Scene scene = Scene.make();
				scene.addChild(new LayerGame(g));
				Director.getInstance().pushScene(scene);
			}
			else{
				finish();
			}
		}
		
		@Override
		public void jDraw() {
		}
		
		@Override
		public void jOnEnterTransitionDidFinish() {
		}
		
		@Override
		public void jOnExit() {
		}
	}
}
