package com.wiyun.engine.utils;

import com.wiyun.engine.EngineObject;

/** Stand-in for the WiEngine bitmap font: keeps its font resource (nothing is drawn). */
public class BitmapFont extends EngineObject {

	int resId;

	public static BitmapFont loadFont(int resId, int density) {
		BitmapFont f = new BitmapFont();
		f.resId = resId;
		return f;
	}
}
