package com.wiyun.engine.nodes;

import com.wiyun.engine.EngineObject;

import java.util.ArrayList;

/** Stand-in for the WiEngine animation: keeps its frames (a texture or a rect each); none is played. */
public class Animation extends EngineObject {

	final ArrayList<Object> frames = new ArrayList<Object>();

	public Animation(int id) {
	}

	public void addFrame(float duration, Object frame) {
		frames.add(frame);
	}
}
