package com.wiyun.engine.actions;

/** Stand-in for the WiEngine Sequence action: its length is the sum of its parts; nothing is drawn. */
public class Sequence extends IntervalAction {

	protected Sequence(float d) {
		super(d);
	}

	public static Sequence make(FiniteTimeAction... actions) {
		float d = 0;
		for (FiniteTimeAction a : actions) {
			if (a instanceof IntervalAction) {
				d += ((IntervalAction) a).duration;
			}
		}
		return new Sequence(d);
	}
}
