package com.wiyun.engine.actions;

import com.wiyun.engine.EngineObject;

/**
 * Stand-in for the WiEngine action base: a plain value object. Nothing is drawn, so running an
 * action animates nothing.
 */
public class Action extends EngineObject implements Cloneable {

	public Action copy() {
		try {
			return (Action) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
