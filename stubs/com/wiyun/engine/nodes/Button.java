/*
 * Keeps the normal face, target and selector only; the other faces are dropped.
 */
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYRect;

/** Stand-in for the WiEngine button: keeps its faces and its target's selector (nothing is drawn). */
public class Button extends Node {

	Node normal;
	Node target;
	String selector;
	float clickScale = 1;

	public static Button make(int normalId, int selectedId, Node target, String selector) {
		return make(Sprite.make(normalId), Sprite.make(selectedId), null, null, target, selector);
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, Node target,
			String selector) {
		Button b = new Button();
		b.normal = normal;
		b.target = target;
		b.selector = selector;
		return b;
	}

	public void setClickScale(float scale) {
		clickScale = scale;
	}

	public void setTextureRect(WYRect normal, WYRect selected, WYRect disabled, WYRect focused) {
	}
}
