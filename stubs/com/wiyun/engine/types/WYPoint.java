package com.wiyun.engine.types;

/** Stand-in for the WiEngine point. */
public class WYPoint {

	public float x, y;

	public static WYPoint make(float x, float y) {
		WYPoint p = new WYPoint();
		p.x = x;
		p.y = y;
		return p;
	}
}
