package com.wiyun.engine.opengl;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;

import java.util.ArrayList;

/**
 * Stand-in for the WiEngine GL view: a plain View that renders nothing. It binds the Director to
 * its context, takes the focus, and hands touches (down and up) and key downs to the running
 * scene's layers that enabled them.
 */
public class WYGLSurfaceView extends View {

	public WYGLSurfaceView(Context context) {
		super(context);
		Director.getInstance().attachContext(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (Layer l : runningLayers()) {
			if (!l.isTouchEnabled()) {
				continue;
			}
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				l.wyTouchesBegan(event);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				l.wyTouchesEnded(event);
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		for (Layer l : runningLayers()) {
			if (l.isKeyEnabled() && l.wyKeyDown(event)) {
				handled = true;
			}
		}
		return handled || super.onKeyDown(keyCode, event);
	}

	private ArrayList<Layer> runningLayers() {
		ArrayList<Layer> layers = new ArrayList<Layer>();
		Scene s = Director.getInstance().getRunningScene();
		if (s != null) {
			for (Node n : s.getChildren()) {
				if (n instanceof Layer) {
					layers.add((Layer) n);
				}
			}
		}
		return layers;
	}
}
