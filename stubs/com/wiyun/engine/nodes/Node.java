package com.wiyun.engine.nodes;

import android.os.SystemClock;

import com.wiyun.engine.EngineObject;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

/**
 * Stand-in for the WiEngine node (the engine is not served here, and nothing is drawn): keeps its
 * children, position, size, anchor, scale, visibility and alpha, and runs scheduled selectors on
 * the main looper. Actions are accepted and animate nothing.
 */
public class Node extends EngineObject {

	Node parent;
	final ArrayList<Node> children = new ArrayList<Node>();
	int z;
	int tag = -1;
	float x, y, width, height, anchorX = 0.5f, anchorY = 0.5f, scaleX = 1, scaleY = 1;
	boolean visible = true;
	int alpha = 255;

	public void addChild(Node child) {
		addChild(child, 0, -1);
	}

	public void addChild(Node child, int z) {
		addChild(child, z, -1);
	}

	public void addChild(Node child, int z, int tag) {
		child.parent = this;
		child.z = z;
		child.tag = tag;
		children.add(child);
	}

	public void removeChild(Node child, boolean cleanup) {
		if (children.remove(child)) {
			child.parent = null;
		}
	}

	public void removeAllChildren(boolean cleanup) {
		for (Node n : children) {
			n.parent = null;
		}
		children.clear();
	}

	/** A copy: removing while walking it is safe. */
	public ArrayList<Node> getChildren() {
		return new ArrayList<Node>(children);
	}

	public Node getChildByTag(int tag) {
		for (Node n : children) {
			if (n.tag == tag) {
				return n;
			}
		}
		return null;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(WYPoint p) {
		setPosition(p.x, p.y);
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	/** The position in the space of the outermost parent (the layer's, as layers sit at 0,0). */
	public WYPoint getAbsolutePosition() {
		float ax = x, ay = y;
		for (Node n = parent; n != null; n = n.parent) {
			ax += n.x;
			ay += n.y;
		}
		return WYPoint.make(ax, ay);
	}

	public void setContentSize(float w, float h) {
		width = w;
		height = h;
	}

	public void setAnchor(float ax, float ay) {
		anchorX = ax;
		anchorY = ay;
	}

	public void setScale(float s) {
		setScale(s, s);
	}

	public void setScale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	public void setScaleX(float sx) {
		scaleX = sx;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setAlpha(int a) {
		alpha = a;
	}

	public void runAction(Action action) {
	}

	public void stopAllActions() {
	}

	public void stopAllActions(boolean includeChildren) {
	}

	public Node autoRelease(boolean includeChildren) {
		return this;
	}

	/** Runs the selector once, that many seconds later, on the main looper. */
	public void scheduleOnce(final TargetSelector selector, float seconds) {
		Director.getInstance().handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				selector.invoke();
			}
		}, this, SystemClock.uptimeMillis() + (long) (seconds * 1000));
	}

	/** Drops what this node and its children still had scheduled. */
	void unscheduleAll() {
		Director.getInstance().handler.removeCallbacksAndMessages(this);
		for (Node n : children) {
			n.unscheduleAll();
		}
	}
}
