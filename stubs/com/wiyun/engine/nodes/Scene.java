package com.wiyun.engine.nodes;

/** Stand-in for the WiEngine scene: the root node the Director runs (nothing is drawn). */
public class Scene extends Node {

	public static Scene make() {
		return new Scene();
	}
}
