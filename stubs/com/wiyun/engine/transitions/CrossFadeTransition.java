package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

/** Stand-in for the WiEngine cross-fade transition: no fade is drawn. */
public class CrossFadeTransition extends TransitionScene {

	public static CrossFadeTransition make(float duration, Scene next) {
		CrossFadeTransition t = new CrossFadeTransition();
		t.next = next;
		return t;
	}
}
