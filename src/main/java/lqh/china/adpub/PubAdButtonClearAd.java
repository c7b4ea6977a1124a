/*
 * Puts a clear-ad button at the centre of a rectangle on a given layer, sized to the rectangle,
 * with a repeating scale animation. It starts hidden and is shown only when the owning PubAd's
 * ib_show_clearad_button is true. A click forwards to PubAd.of_dialog_clearad.
 */
package lqh.china.adpub;

import android.app.Activity;

import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYRect;

import lqh.dream.diamond.R;

public class PubAdButtonClearAd extends Node
{
	Activity activity;
	Layer parent;
	WYRect rect;
	PubAd adpub;
	Button button_clearad;
	
	
	public PubAdButtonClearAd(Activity act,Layer lay,WYRect w,PubAd ad){
		super();
		
		activity = act;
		parent = lay;
		rect = w;
		adpub = ad;
		
		// The click handler is passed by method name, so renaming of_clicked would stop clicks
		// reaching it; the same drawable is used for both states.
		button_clearad = Button.make(R.drawable.button_clear_ad, 
				R.drawable.button_clear_ad, this, "of_clicked");
		button_clearad.setPosition(rect.midX(),rect.midY());
		button_clearad.setContentSize(rect.size.width, rect.size.height);
		button_clearad.setClickScale(1.3f);
		
		// Z-order 5 in the parent layer.
		parent.addChild(button_clearad,5);
		// Hidden first so that of_show, called at the end of the constructor, decides visibility
		// from the PubAd flag.
		button_clearad.setVisible(false);
		
		// 按钮闪烁
		ScaleTo st = (ScaleTo) ScaleTo.make(0.5f, 1.1f,1.15f).autoRelease();
		// Scales to 1.1 by 1.15 over half a second, repeated forever.
		RepeatForever rt = (RepeatForever) RepeatForever.make(st)
				.autoRelease();
		button_clearad.runAction(rt);
		
		of_show();
	}
	
	public static PubAdButtonClearAd make(Activity act,Layer lay,WYRect w,PubAd ad)
	{
		return new PubAdButtonClearAd(act,lay,w,ad);
	}

	public void of_clicked(){
		adpub.of_dialog_clearad();
	}
	
	public void of_show(){
		if(adpub.ib_show_clearad_button){
			button_clearad.setVisible(true);
		}
	}
	
}
