package com.wiyun.engine.actions;

/** Stand-in for the WiEngine Hide action: a value object, nothing is drawn. */
public class Hide extends FiniteTimeAction {

	public static Hide make() {
		return new Hide();
	}
}
