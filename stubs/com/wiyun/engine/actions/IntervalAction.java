package com.wiyun.engine.actions;

/** Stand-in for the WiEngine action that lasts a time (draws nothing). */
public class IntervalAction extends FiniteTimeAction {

	protected float duration;

	protected IntervalAction(float duration) {
		this.duration = duration;
	}

	public IntervalAction reverse() {
		return (IntervalAction) copy();
	}
}
