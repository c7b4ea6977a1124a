package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

/** Stand-in for the WiEngine nine-patch sprite (nothing is drawn). */
public class NinePatchSprite extends Sprite {

	public static NinePatchSprite make(Texture2D tex, WYRect patch) {
		NinePatchSprite s = new NinePatchSprite();
		s.texture = tex;
		return s;
	}
}
