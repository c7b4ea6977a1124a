/*
 * Builds a row of eight tool buttons on the given PubLayer and keeps two tool counts, snow and
 * clock, saved per device in SharedPreferences. The constructor's order matters: counts are loaded
 * first, then the textures, then of_draw lays out square button rectangles and creates sprites and
 * number labels from them. Buttons 0 to 6 share the snow count and button 7 uses the clock count.
 * Any button whose count is zero is drawn in grey. Touches are mapped to a button and passed to
 * layer.of_tool_do. Callers then report the use through of_tool_use_snow or of_tool_use_clock,
 * which lower the count, save it and refresh the display.
 */
package lqh.dream.diamond;

import android.app.Activity;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.wiyun.engine.filters.ColorMatrix;
import com.wiyun.engine.filters.ColorMatrixColorFilter;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ResolutionIndependent;

public class PubToolDo extends Node{

Activity activity;

PubLayer layer;

WYRect rect; 

/**
 * One square per button, with its origin at 0,0 of the row; touch coordinates given to of_touch
 * must be in this same space.
 */
WYRect[] r_button;

Sprite[] sprite_buttons;

AtlasLabel[] label_numbers;

final public int button_count=8;

public boolean ib_use_shop =false;

/**
 * Every preference key starts with the device's ANDROID_ID plus "_", so the counts are stored per
 * device.
 */
private String is_device_id;
private String is_tool_snow_id;
private String is_tool_clock_id;

/**
 * 1 shows the tex2 textures on the buttons; any other value shows tex1. of_touch_do acts only when
 * this is 2.
 */
int face_type=1; 

 

Texture2D[] tex1;
Texture2D[] tex2;

int count_snow=0;

int count_clock=0;


 
public 
PubToolDo (Activity act, PubLayer lay, WYRect r,int type)   {
		
	activity =act;
	layer =lay;
	rect =r;
	face_type=type;
	tex1=new Texture2D[button_count];
	tex2=new Texture2D[button_count];
	
	of_init_var();
	
	// Textures must exist before of_draw, because the sprites are made from tex1 and tex2.
	of_init_load_picture();

	of_draw(); 
 
}

private void of_init_var(){
	is_device_id=Settings.Secure.getString(activity.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
	is_device_id=is_device_id+"_";
	is_tool_snow_id=is_device_id+"snow";
	is_tool_clock_id=is_device_id+"clock"; 
	
	
	
	
	SharedPreferences sh = activity.getSharedPreferences( "lqh.tool.config",   
			activity.MODE_PRIVATE); 
	 
	count_snow = sh.getInt(is_tool_snow_id, -1); 
	count_clock=sh.getInt(is_tool_clock_id, -1);
	
	// -1 marks a missing key. Only the missing count gets its default, 6 snow or 3 clock, and both
	// are saved right away so the next start reads stored values.
	if (count_snow==-1 || count_clock==-1)
	{ 
		if (count_snow==-1)
		{
			count_snow=6;
		}
		if (count_clock==-1)
		{
			count_clock=3;
		}

		this.of_save();
	}
	
}
public void of_save(){
	// Negative counts are clamped to 0 before writing, so stored values are never below zero.
	// commit writes synchronously.
	if (count_snow<0)
	{
		count_snow=0;
	}
	if (count_clock<0)
	{
		count_clock=0;
	}
	
	
	SharedPreferences  sh = activity.getSharedPreferences("lqh.tool.config",   
			activity.MODE_PRIVATE); 
	
	
	SharedPreferences.Editor shedit=sh.edit(); 
	 
	shedit.putInt(is_tool_snow_id, count_snow);
	shedit.putInt(is_tool_clock_id, count_clock); 
	
	shedit.commit(); 
}



public void of_draw(){
	of_draw_init_rect();
	of_draw_init_button(); 
}

/**
 * Splits the width into eight equal columns. Each button is a square whose side is the smaller of
 * the column width and the row height. For example w=800, h=60 gives columns of 100 and squares of
 * 60 at x=0,100,200 and so on, so the last 40 of each column does not react to touches.
 */
private void of_draw_init_rect(){
	float w=rect.size.width;
	float h=rect.size.height;
	float w1=w/button_count;
	 
	
	float len=w1;
	if (len>h)
	{
		len=h;
	}
	
	float x1=0.0f;
	float y1=0.0f;
	
	r_button=new WYRect[button_count];
	for (int i=0;i<button_count;i++)
	{
		x1=w1*i;
		r_button[i]=WYRect.make(x1, y1, len, len);
	}
}

private void of_draw_init_button(){
	of_draw_init_button_sprite();
	of_draw_init_button_label();
}

private void of_draw_init_button_sprite(){
	//使用精灵按钮缩放，否则放大后显示文字会模糊
	if (sprite_buttons!=null)
	{
		for(int i=0;i<sprite_buttons.length;i++)
		{
			if (sprite_buttons[i]!=null)
			{			
				// Sprites from an earlier of_draw are released before new ones are created, so
				// redrawing does not stack extra copies on the layer.
				sprite_buttons[i].autoRelease();
			}
		}
	}
	sprite_buttons=new Sprite[button_count];
	for (int i=0;i<button_count;i++)
	{
		if (face_type==1)
		{
			sprite_buttons[i]=Sprite.make(tex2[i]);
		}else{
			sprite_buttons[i]=Sprite.make(tex1[i]);
		}
		sprite_buttons[i].setPosition(r_button[i].midX(), r_button[i].midY());
		// The sprite fills 70% of its square and is centered in it.
		sprite_buttons[i].setContentSize(r_button[i].size.width*0.7f, r_button[i].size.height*0.7f);
		sprite_buttons[i].setAutoFit(true); 
		layer.addChild(sprite_buttons[i],3);
		// ib_use_shop is false while the constructor runs, so buttons drawn from the constructor
		// start hidden; they show only when of_draw runs after ib_use_shop has been set true.
		if (ib_use_shop ==false)
		{
			sprite_buttons[i].setVisible(false);
		}
	}
	
}

private void of_draw_init_button_label(){
	if (label_numbers!=null)
	{
		for(int i=0;i<label_numbers.length;i++)
		{
			if (label_numbers[i]!=null)
			{
				label_numbers[i].autoRelease();
			}
		}
	}
	CharMap map =CharMap.make();
	map.autoRelease();
	// Maps each digit to its region of the number atlas. The widths differ, so a label's width
	// depends on which digits it shows.
	map.mapChar(WYRect.make(  0,  0,  DP(20),  DP(25)),'0');	
	map.mapChar(WYRect.make(  DP(20),  0,  DP(10),  DP(25)),'1');   	
	map.mapChar(WYRect.make(  DP(30),  0,  DP(21),  DP(25)),'2');
	map.mapChar(WYRect.make(  DP(51),  0,  DP(21),  DP(25)),'3');
	map.mapChar(WYRect.make(  DP(72),  0,  DP(21),  DP(25)),'4');
	map.mapChar(WYRect.make(  DP(93),  0,  DP(21),  DP(25)),'5');
	map.mapChar(WYRect.make(  DP(114),  0,  DP(21),  DP(25)),'6');
	map.mapChar(WYRect.make(  DP(135),  0,  DP(21),  DP(25)),'7');
	map.mapChar(WYRect.make(  DP(156),  0,  DP(21),  DP(25)),'8');
	map.mapChar(WYRect.make(  DP(177),  0,  DP(21),  DP(25)),'9');
	Texture2D tt =Texture2D.makePNG(R.drawable.number);
	int ht = tt.getPixelHeight();
	
	float w1=r_button[0].size.width;
	float h1=r_button[0].size.height*0.4f;
	float y1=r_button[0].minY();
	
	// Scales the glyph height to 40% of the button square and squeezes the width to 80% of that.
	// For example a 60 square with a 25-pixel atlas gives scy=0.96 and scx=0.768.
	float scy=(h1)/ht;
	float scx=scy*0.8f;
	
	label_numbers=new AtlasLabel[button_count];
	for (int i=0;i<button_count;i++)
	{
		label_numbers[i]=AtlasLabel.make("0", tt, map);
		label_numbers[i].setAnchor(0, 0);
		label_numbers[i].setAlignment(0);
		
		// Anchored at the bottom-left corner, 2 units in from the button's left edge.
		label_numbers[i].setPosition(   r_button[i].minX()+2 , y1);
		
		label_numbers[i].setScale(scx, scy);
		label_numbers[i].setContentSize(w1, h1);
		layer.addChild(label_numbers[i],3);
		if (ib_use_shop ==false)
		{
			label_numbers[i].setVisible(false);
		} 
	}
	
	of_reset_number_show();
}


public void of_reset_number_show(){
	// Labels 1 to 6 repeat the snow count but are hidden, so only label 0 shows it. Each of these
	// seven buttons is greyed when the snow count is 0 or less.
	for (int i=0;i<button_count-1;i++)
	{
		label_numbers[i].setText(String.format("%d", this.count_snow));
		if (i>0)
		{
			label_numbers[i].setVisible(false);
		}
		if (count_snow<=0)
		{
			of_set_enable(i,false);
		}else{
			of_set_enable(i,true);
		}
	}
	label_numbers[button_count-1].setText(String.format("%d", this.count_clock));
	if (count_clock<=0)
	{
		of_set_enable(button_count-1,false);
	}else{
		of_set_enable(button_count-1,true);
	}
}

/**
 * Positions outside 0 to 7 are ignored. Both texture sets are changed, so the button turns grey or
 * back to color whichever face_type is in use.
 */
public void of_set_enable(int pos,boolean enable){
	//不可用时置为黑白
	
	if (pos<0 || pos >button_count-1)
	{
		return;
	}
	if (enable==false)
	{
		ColorMatrix m = ColorMatrix.make();
		// Saturation 0 removes all color and leaves a grayscale image.
		m.setSaturation(0.0f);
		m.autoRelease();
		
		
		
		ColorMatrixColorFilter filter = ColorMatrixColorFilter.make(m);
		filter.autoRelease();
		 
		tex1[pos].setColorFilter(filter);
		tex1[pos].applyFilter();
		
		
		ColorMatrix m2 = ColorMatrix.make();
		m2.setSaturation(0.0f);
		m2.autoRelease();
		
		
		
		ColorMatrixColorFilter filter2 = ColorMatrixColorFilter.make(m2);
		filter2.autoRelease();
		 
		tex2[pos].setColorFilter(filter2);
		tex2[pos].applyFilter();
		
	}else
	{
		// A null filter puts back the texture's original colors.
		tex1[pos].setColorFilter(null);
		tex1[pos].applyFilter();
		
		tex2[pos].setColorFilter(null);
		tex2[pos].applyFilter();
	}
}

/**
 * Used only outside shop mode. It replaces, rather than adds to, both counts: snow becomes 0 to 9
 * and clock 0 to 2. It then refreshes the display and saves.
 */
public void of_send_tool_random(){
	if(ib_use_shop==false){
		count_snow=(int)(10*Math.random()); 
		count_clock=(int)(3*Math.random());
		
		of_reset_number_show();
		
		of_save();
	}
}



public  void of_init_load_picture(){
	tex1=new Texture2D[button_count];
	tex2=new Texture2D[button_count];
	
	tex1[0]= Texture2D.makePNG(R.drawable.tool_p1  );
	tex1[1]= Texture2D.makePNG(R.drawable.tool_p2  );
	tex1[2]= Texture2D.makePNG(R.drawable.tool_p3  ); 
	tex1[3]= Texture2D.makePNG(R.drawable.tool_p4  );
	tex1[4]= Texture2D.makePNG(R.drawable.tool_p5  );
	tex1[5]= Texture2D.makePNG(R.drawable.tool_p6  );
	tex1[6]= Texture2D.makePNG(R.drawable.tool_p7  );
	tex1[7]= Texture2D.makePNG(R.drawable.tool_p8  );
	

	tex2[0]= Texture2D.makePNG(R.drawable.tool_p1_purchase  );
	tex2[1]= Texture2D.makePNG(R.drawable.tool_p2_purchase  );
	tex2[2]= Texture2D.makePNG(R.drawable.tool_p3_purchase  ); 
	tex2[3]= Texture2D.makePNG(R.drawable.tool_p4_purchase  );
	tex2[4]= Texture2D.makePNG(R.drawable.tool_p5_purchase  );
	tex2[5]= Texture2D.makePNG(R.drawable.tool_p6_purchase  );
	tex2[6]= Texture2D.makePNG(R.drawable.tool_p7_purchase  );
	tex2[7]= Texture2D.makePNG(R.drawable.tool_p8_purchase  );
	 
	
	
}

public void of_touch(float x,float y){
	for (int i=0;i<button_count;i++)
	{
		// Only the first button whose square contains the point is handled.
		if (r_button[i].containsPoint(x, y))
		{
			this.of_touch_do(i);
			break;
		}
	}
}

/**
 * Counts are not changed here; the tool is passed on only in shop mode with face_type 2 and a
 * positive count for that button's group.
 */
public void of_touch_do(int pos){
	
	if (ib_use_shop)  //商场模式
	{
		if (face_type==2)  //游戏模式
		{
			if (pos<button_count-1)  //冰冻魔法类	
			{
				if (count_snow>0)
				{					
					layer.of_tool_do(pos);					
				}
			}else{  //时钟类
				if (count_clock>0)
				{					
					layer.of_tool_do(pos);					
				}
			}
			
		}
	}
}

public void of_purchase_snow(){
	
}
 
public void of_purchase_clock(){	
	
}

/**
 * Converts a density-independent size into pixels for the current screen.
 */
float DP(float v){
	return ResolutionIndependent.resolveDp(v);
}

public void of_tool_use_clock(){
	// The count is lowered, floored at 0, saved, and then the labels and grey state are refreshed
	// to match.
	count_clock=count_clock-1;
	if (count_clock<0)
	{
		count_clock=0;
	}
	of_save();	
	of_reset_number_show();
}

public void of_tool_use_snow(){
	count_snow=count_snow-1;
	if (count_snow<0)
	{
		count_snow=0;
	}
	of_save();	
	of_reset_number_show();
}

}
