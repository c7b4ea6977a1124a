package com.wiyun.engine;

/**
 * Stand-in for the WiEngine 2D engine (not served here; it draws nothing): the base of its
 * objects. Memory is Java's, so autoRelease only hands the object back.
 */
public class EngineObject {

	public EngineObject autoRelease() {
		return this;
	}
}
