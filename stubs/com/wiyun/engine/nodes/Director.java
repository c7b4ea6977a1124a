package com.wiyun.engine.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.wiyun.engine.transitions.TransitionScene;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;

/**
 * Stand-in for the WiEngine director (nothing is drawn): bound to its context by the engine view,
 * it keeps the scene stack. The running scene is the top one; when a scene becomes the running
 * one, each child that implements INodeVirtualMethods gets jOnEnter, then
 * jOnEnterTransitionDidFinish. Popping a scene drops the callbacks its nodes still had scheduled.
 */
public class Director {

	private static Director instance;

	private Context context;
	private final ArrayList<Scene> scenes = new ArrayList<Scene>();
	Handler handler = new Handler(Looper.getMainLooper());

	public static Director getInstance() {
		if (instance == null) {
			instance = new Director();
		}
		return instance;
	}

	/** A new engine view starts a fresh engine: the old scenes and their callbacks are dropped. */
	public void attachContext(Context c) {
		for (Scene s : scenes) {
			s.unscheduleAll();
		}
		scenes.clear();
		context = c;
		handler = new Handler(Looper.getMainLooper());
	}

	public Context getContext() {
		return context;
	}

	/** The display's size in pixels. */
	public WYSize getWindowSize() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return WYSize.make(dm.widthPixels, dm.heightPixels);
	}

	/** Screen coordinates to the engine's, whose y grows upward. */
	public WYPoint convertToGL(float x, float y) {
		return WYPoint.make(x, getWindowSize().height - y);
	}

	public Scene getRunningScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	public void runWithScene(Scene scene) {
		pushScene(scene);
	}

	public void pushScene(Scene scene) {
		scenes.add(scene);
		enter(scene);
	}

	public void popScene() {
		if (scenes.isEmpty()) {
			return;
		}
		scenes.remove(scenes.size() - 1).unscheduleAll();
		Scene top = getRunningScene();
		if (top != null) {
			enter(top);
		}
	}

	/** No transition is drawn: the scene is popped at once. */
	public void popSceneWithTransition(TransitionScene transition) {
		popScene();
	}

	private void enter(Scene scene) {
		for (Node n : scene.getChildren()) {
			if (n instanceof INodeVirtualMethods) {
				((INodeVirtualMethods) n).jOnEnter();
				((INodeVirtualMethods) n).jOnEnterTransitionDidFinish();
			}
		}
	}
}
