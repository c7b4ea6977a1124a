package com.wiyun.engine.transitions;

import com.wiyun.engine.nodes.Scene;

/** Stand-in for the WiEngine transition scene: no transition is drawn. */
public class TransitionScene extends Scene {

	Scene next;
}
