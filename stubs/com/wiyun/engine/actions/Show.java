package com.wiyun.engine.actions;

/** Stand-in for the WiEngine Show action: a value object, nothing is drawn. */
public class Show extends FiniteTimeAction {

	public static Show make() {
		return new Show();
	}
}
