package com.wiyun.engine.utils;

import com.wiyun.engine.nodes.Director;

/** Stand-in for the WiEngine resolution helper. */
public class ResolutionIndependent {

	/** dp to pixels at the display's density. */
	public static float resolveDp(float v) {
		return v * Director.getInstance().getContext().getResources().getDisplayMetrics().density;
	}
}
