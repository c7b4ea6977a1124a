package com.wiyun.engine.actions;

/** Stand-in for the WiEngine MoveTo action: a value object, nothing is drawn. */
public class MoveTo extends IntervalAction {

	protected MoveTo(float d) {
		super(d);
	}

	public static MoveTo make(float d, float x1, float y1, float x2, float y2) {
		return new MoveTo(d);
	}
}
