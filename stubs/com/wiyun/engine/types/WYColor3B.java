package com.wiyun.engine.types;

/** Stand-in for the WiEngine colour of three bytes. */
public class WYColor3B {

	public int r, g, b;

	public WYColor3B(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}
}
