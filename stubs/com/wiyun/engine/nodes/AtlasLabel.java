package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

/** Stand-in for the WiEngine atlas label: keeps its text, texture and map (nothing is drawn). */
public class AtlasLabel extends Node {

	String text;
	Texture2D texture;
	CharMap map;
	int alignment;

	public static AtlasLabel make(String text, Texture2D tex, CharMap map) {
		AtlasLabel l = new AtlasLabel();
		l.text = text;
		l.texture = tex;
		l.map = map;
		return l;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}
}
