package com.wiyun.engine.actions;

/** Stand-in for the WiEngine RotateBy action: a value object, nothing is drawn. */
public class RotateBy extends IntervalAction {

	protected RotateBy(float d) {
		super(d);
	}

	public static RotateBy make(float d, float angle) {
		return new RotateBy(d);
	}
}
