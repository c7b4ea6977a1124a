package com.wiyun.engine.actions;

/** Stand-in for the WiEngine DelayTime action: a value object, nothing is drawn. */
public class DelayTime extends IntervalAction {

	protected DelayTime(float d) {
		super(d);
	}

	public static DelayTime make(float d) {
		return new DelayTime(d);
	}
}
