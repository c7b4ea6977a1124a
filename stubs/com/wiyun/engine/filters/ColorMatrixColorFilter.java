package com.wiyun.engine.filters;

import com.wiyun.engine.EngineObject;

/** Stand-in for the WiEngine colour filter: keeps its matrix (nothing is drawn). */
public class ColorMatrixColorFilter extends EngineObject {

	ColorMatrix matrix;

	public static ColorMatrixColorFilter make(ColorMatrix matrix) {
		ColorMatrixColorFilter f = new ColorMatrixColorFilter();
		f.matrix = matrix;
		return f;
	}
}
