package com.wiyun.engine.opengl;

import android.graphics.BitmapFactory;

import com.wiyun.engine.EngineObject;
import com.wiyun.engine.filters.ColorMatrixColorFilter;
import com.wiyun.engine.nodes.Director;

/**
 * Stand-in for the WiEngine texture (nothing is uploaded or drawn): keeps its drawable's id and
 * its colour filter, and reads the image's real size from the resource.
 */
public class Texture2D extends EngineObject {

	private int resId;
	private ColorMatrixColorFilter filter;

	public static Texture2D makePNG(int resId) {
		Texture2D t = new Texture2D();
		t.resId = resId;
		return t;
	}

	public int getResId() {
		return resId;
	}

	public int getPixelHeight() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(Director.getInstance().getContext().getResources(), resId, o);
		return o.outHeight;
	}

	public void setColorFilter(ColorMatrixColorFilter filter) {
		this.filter = filter;
	}

	public ColorMatrixColorFilter getColorFilter() {
		return filter;
	}

	/** Nothing is drawn, so the kept filter is all there is to apply. */
	public void applyFilter() {
	}
}
