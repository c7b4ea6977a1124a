package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

/** Stand-in for the WiEngine sprite: a node that keeps its texture (nothing is drawn). */
public class Sprite extends Node {

	Texture2D texture;
	boolean autoFit;

	public static Sprite make(int resId) {
		return make(Texture2D.makePNG(resId));
	}

	public static Sprite make(Texture2D tex) {
		Sprite s = new Sprite();
		s.texture = tex;
		return s;
	}

	public static Sprite make(Texture2D tex, WYRect rect) {
		return make(tex);
	}

	public void setTexture(Texture2D tex) {
		texture = tex;
	}

	public Texture2D getTexture() {
		return texture;
	}

	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}
}
