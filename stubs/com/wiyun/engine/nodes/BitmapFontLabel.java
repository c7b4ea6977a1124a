package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.BitmapFont;

/** Stand-in for the WiEngine bitmap font label: keeps its font and text (nothing is drawn). */
public class BitmapFontLabel extends Node {

	BitmapFont font;
	String text;
	float lineSpacing;

	public static BitmapFontLabel make(BitmapFont font, String text) {
		BitmapFontLabel l = new BitmapFontLabel();
		l.font = font;
		l.text = text;
		return l;
	}

	public String getText() {
		return text;
	}

	public void setLineSpacing(float spacing) {
		lineSpacing = spacing;
	}
}
