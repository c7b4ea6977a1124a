package com.wiyun.engine.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.wiyun.engine.EngineObject;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.utils.TargetSelector;

/**
 * Stand-in for the WiEngine dialog: shown as a plain Android AlertDialog with the title's and the
 * content's text and the two buttons' label texts. A button with a selector runs it, one without
 * only closes the dialog; the back key does what its equivalent button does.
 */
public class Dialog extends EngineObject {

	private String title, content;
	private final Label[] labels = new Label[2];
	private final TargetSelector[] selectors = new TargetSelector[2];
	private int backIndex;

	public static Dialog make() {
		return new Dialog();
	}

	public Dialog setBackground(Node bg) {
		return this;
	}

	public Dialog setBackgroundPadding(float left, float top, float right, float bottom) {
		return this;
	}

	public Dialog setTitle(BitmapFontLabel label) {
		title = label.getText();
		return this;
	}

	public Dialog setContent(Label label) {
		content = label.getText();
		return this;
	}

	public Dialog addTwoColumnsButton(Sprite bg1, Label label1, TargetSelector sel1, Sprite bg2,
			Label label2, TargetSelector sel2) {
		labels[0] = label1;
		labels[1] = label2;
		selectors[0] = sel1;
		selectors[1] = sel2;
		return this;
	}

	public Dialog setTransition(DialogPopupTransition transition) {
		return this;
	}

	public Dialog setBackKeyEquivalentButtonIndex(int index) {
		backIndex = index;
		return this;
	}

	public void show(boolean modal) {
		new AlertDialog.Builder(Director.getInstance().getContext())
				.setTitle(title)
				.setMessage(content)
				.setPositiveButton(labels[0].getText(), listener(0))
				.setNegativeButton(labels[1].getText(), listener(1))
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						if (selectors[backIndex] != null) {
							selectors[backIndex].invoke();
						}
					}
				})
				.show();
	}

	private DialogInterface.OnClickListener listener(final int i) {
		if (selectors[i] == null) {
			return null;
		}
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				selectors[i].invoke();
			}
		};
	}
}
