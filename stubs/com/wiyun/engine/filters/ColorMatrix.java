package com.wiyun.engine.filters;

import com.wiyun.engine.EngineObject;

/** Stand-in for the WiEngine colour matrix: keeps its saturation (nothing is drawn). */
public class ColorMatrix extends EngineObject {

	float saturation = 1;

	public static ColorMatrix make() {
		return new ColorMatrix();
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}
}
