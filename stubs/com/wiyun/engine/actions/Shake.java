package com.wiyun.engine.actions;

/** Stand-in for the WiEngine Shake action: a value object, nothing is drawn. */
public class Shake extends IntervalAction {

	protected Shake(float d) {
		super(d);
	}

	public static Shake make(float d, float radius) {
		return new Shake(d);
	}
}
