package com.wiyun.engine.actions;

/** Stand-in for the WiEngine FadeOut action: a value object, nothing is drawn. */
public class FadeOut extends IntervalAction {

	protected FadeOut(float d) {
		super(d);
	}

	public static FadeOut make(float d) {
		return new FadeOut(d);
	}
}
