package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;

/** Stand-in for the WiEngine Animate action: a value object, no frame is played or drawn. */
public class Animate extends IntervalAction {

	protected Animate(float d) {
		super(d);
	}

	public static Animate make(Animation animation) {
		return new Animate(0);
	}
}
