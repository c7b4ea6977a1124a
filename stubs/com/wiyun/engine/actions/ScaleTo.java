package com.wiyun.engine.actions;

/** Stand-in for the WiEngine ScaleTo action: a value object, nothing is drawn. */
public class ScaleTo extends IntervalAction {

	protected ScaleTo(float d) {
		super(d);
	}

	public static ScaleTo make(float d, float scale) {
		return new ScaleTo(d);
	}

	public static ScaleTo make(float d, float from, float to) {
		return new ScaleTo(d);
	}
}
