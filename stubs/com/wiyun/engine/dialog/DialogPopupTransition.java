package com.wiyun.engine.dialog;

import com.wiyun.engine.EngineObject;

/** Stand-in for the WiEngine dialog pop-up transition: no transition is drawn. */
public class DialogPopupTransition extends EngineObject {

	public static DialogPopupTransition make() {
		return new DialogPopupTransition();
	}
}
