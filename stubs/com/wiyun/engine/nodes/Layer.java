package com.wiyun.engine.nodes;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Stand-in for the WiEngine layer: a node that takes the touches and keys the engine view hands
 * it once it has enabled them.
 */
public class Layer extends Node {

	boolean touchEnabled, keyEnabled;

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public void setKeyEnabled(boolean enabled) {
		keyEnabled = enabled;
	}

	public boolean isKeyEnabled() {
		return keyEnabled;
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean wyKeyDown(KeyEvent event) {
		return false;
	}
}
