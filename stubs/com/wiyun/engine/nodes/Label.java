package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor3B;

/** Stand-in for the WiEngine text label: keeps its text and colour (nothing is drawn). */
public class Label extends Node {

	String text;
	WYColor3B color;

	public static Label make(String text, float size) {
		Label l = new Label();
		l.text = text;
		return l;
	}

	public static Label make(String text, float size, int style) {
		return make(text, size);
	}

	public String getText() {
		return text;
	}

	public void setColor(WYColor3B color) {
		this.color = color;
	}
}
