package com.wiyun.engine.actions;

/** Stand-in for the WiEngine RepeatForever action: a value object, nothing is drawn. */
public class RepeatForever extends Action {

	public static RepeatForever make(IntervalAction action) {
		return new RepeatForever();
	}
}
