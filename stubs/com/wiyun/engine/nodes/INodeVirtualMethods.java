package com.wiyun.engine.nodes;

/** Stand-in for the WiEngine node callbacks; the Director calls the enter ones. */
public interface INodeVirtualMethods {

	void jDraw();

	void jOnEnter();

	void jOnEnterTransitionDidFinish();

	void jOnExit();
}
