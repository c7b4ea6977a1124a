package com.wiyun.engine.actions;

/** Stand-in for the WiEngine FadeTo action: a value object, nothing is drawn. */
public class FadeTo extends IntervalAction {

	protected FadeTo(float d) {
		super(d);
	}

	public static FadeTo make(float d, int from, int to) {
		return new FadeTo(d);
	}
}
