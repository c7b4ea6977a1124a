package com.wiyun.engine.actions;

/** Stand-in for the WiEngine ScaleBy action: a value object, nothing is drawn. */
public class ScaleBy extends IntervalAction {

	protected ScaleBy(float d) {
		super(d);
	}

	public static ScaleBy make(float d, float scale) {
		return new ScaleBy(d);
	}
}
