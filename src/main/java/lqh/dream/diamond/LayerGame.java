/*
 * Runs the in-game screen of a tile-matching board. It lays out the board and HUD rectangles,
 * builds one gem sprite and one overlay sprite per grid cell in the shared GameStateManager, and
 * turns touches into moves under one of three play modes: swap two neighbours, rotate a 2x2 block,
 * or tap to clear. A move that leaves matches starts a chain run through engine callbacks:
 * of_action_diamond, then of_action_clear_selector_1 over every matched cell, then selector_2
 * (drop), selector_3 (refill) and selector_4, which loops back for cascades or ends the turn. A
 * self-rescheduling 0.1 s timer counts time down. When time runs out, the collected-diamond list
 * is cashed in one item at a time and the level is passed or failed. While a chain runs,
 * ib_can_exit_and_savegame is false, so touches, tools and exit wait.
 */
package lqh.dream.diamond;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.Hide;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Shake;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.dialog.DialogPopupTransition;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.NinePatchSprite;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.transitions.CrossFadeTransition;
import com.wiyun.engine.transitions.TransitionScene;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class LayerGame extends PubLayer implements INodeVirtualMethods
{


	
	/**
	 * All rectangles are in GL screen coordinates (origin bottom-left) and are filled in by
	 * of_init_rect_new from a layout drawn for a 480-unit-wide canvas.
	 */
	WYRect  rtop , rbelow;// 上下栏
	WYRect rLogo;// logo图片框
	/**
	 * Row 0 of the grid sits at the top edge (maxY) and column 0 at minX. The centre of cell (r,c)
	 * is (minX + (c+0.5)*boxlength, maxY - (r+0.5)*boxlength), the formula every placement method
	 * below repeats.
	 */
	WYRect rMain ; // 砖块主区域
	WYRect rHighScoreLabel ;
	WYRect rLevelLabel ;
	WYRect rScoreLabel ;
	WYRect rTargetLabel ;
	WYRect rHighScoreText ; 
	WYRect  rScoreText ; 
	WYRect rLevelText ; 
	/**
	 * Strip where collected diamond sprites are laid out and where the pulsing selection score is
	 * drawn; the diamond list effects use it as their base coordinate.
	 */
	WYRect rScoreSelecting ;
	WYRect rTargetText ;
	WYRect rButtonMusic, rButtonSound, rButtonHome ;
	WYRect rPassPicture; 
	/**
	 * Track of the remaining-time bar; sTimeLeft is scaled along it and the time-bonus sprite
	 * flies to a point on it.
	 */
	WYRect rTimeLeft; // time left area
	WYRect rMessageBox; //用来显示信息框的区域
	WYRect rFinishScoreText; //结束时，分数区域
	WYRect rPanelGame; // 游戏场景背景
	/**
	 * Shared by all combo banners and the next-level/lose banners, so only one of them should be
	 * playing at a time to stay readable.
	 */
	WYRect rEffectCenterLabel; //combo次数效果
	WYRect rTimeOver; //时间结束标识
	
	// sprite所引用的图象，可以直接取坐标使用
	Sprite sHighScoreLabel ;
	Sprite sLevelLabel ;
	Sprite sScoreLabel ;
	Sprite sTargetLabel ;
	Sprite sHighScoreText ; 
	Sprite  sScoreText ; 
	Sprite sLevelText ; 
	Sprite sScoreSelecting ; //正在选定的
	Sprite sButtonMusic, sButtonSound, sButtonHome ;
	Sprite sLogo;

	Sprite sPassPicture; //通关时，提示过关的标志
	
	Sprite sTargetText; //目标积分文本
	
	Sprite sTimeLeft; //剩余时间图标
	Sprite sMessageBox; //通知信息框
	Sprite  sFinishScoreText; //结束时，分数区域
	Sprite  sTimeOver; //时间结束
	
	/**
	 * Digit labels cut from the number textures with the CharMap built in of_create_number_show.
	 */
	AtlasLabel numberMaxScore ,numberCurrentScore; //图片数字
	AtlasLabel numberLevel;
	AtlasLabel numberTargerScore,numberScoreSelecting;
	AtlasLabel 	numberScoreFinishing ;
	
	Sprite		sprite_combo_1,sprite_combo_2,sprite_combo_3,sprite_combo_4 ; //combo次数效果
	Sprite 	sprite_effect_nextlevel,	sprite_effect_lose; //结束游戏效果
	/**
	 * Highlight moved over the currently selected cell in swap mode; hidden when no cell is
	 * selected (current_row/current_col equal -1).
	 */
	Sprite sprite_selected_frame ; //选中的框
	
	Sprite  sprite_effect_time_add; //增加时间效果图
	
	/**
	 * Boxed Boolean compared with ==; while true the countdown stops rescheduling itself and
	 * onTouchMain ignores board taps.
	 */
	Boolean ib_stop_timer=false ;//停止游戏的计时器

	
	/**
	 * Set by of_tool_do_snow just before it calls of_action_diamond, so that the first pass skips
	 * re-checking the board; of_action_diamond clears it again.
	 */
	public boolean ib_tool_doing_snow=false; // 是否在用道具１

	
	
	
	/**
	 * Holds the board data (screen colours, 0 meaning empty; screen_attribute), the sprite grids,
	 * scores, timers and the play mode read throughout this layer.
	 */
	GameStateManager g ; // 游戏的状态管理器
// 辅助变量
	WYPoint p_last_down ;
	/**
	 * Replaced in of_init_rect_new by rMain width divided by columncount; the 10 only applies
	 * until that runs.
	 */
	float boxlength=10.0f ; //单个方块的边长
	
	/**
	 * Index into g.same_path while of_action_clear_selector_1 walks the matched cells; after the
	 * walk it equals the number of cells cleared.
	 */
	int ii_same_path_clearing=0; // 正在消除同类项的计数器
	
	/**
	 * Base scale of the end-of-level bonus label, computed so its digits fill rFinishScoreText's
	 * height; each bonus step resets the label to it.
	 */
	float numberScoreFinishingScaleInit=1.0f ; //存储消除时，分数排列的初始ｓｃａｌｅ
	/**
	 * True while idle. It is set false as soon as a clear chain starts and set true again only
	 * when the turn ends with time left, on failure, or at level start. Exit, tools and the
	 * timer's game-over check all wait on it.
	 */
	public boolean ib_can_exit_and_savegame = true;
	PubToolDo	pubtool;
//  初始化工作
	public LayerGame( GameStateManager gameStateManager)
	{
		super();
		
		 
		// Must be set first: the level setup calls below read and write the shared state through
		// g.
		g = gameStateManager ; 
		this.setKeyEnabled(true); //注册退出键
		this.setTouchEnabled(true);

	
		// True only for a brand-new game, so the random starting tool is granted only then and not
		// on a loaded game or the next level.
		boolean lb_new=false;
		// of_begin_next starts the music itself, so it is not started a second time below.
		boolean lb_next=g.ib_begin_next;
		if(g.ib_begin_next){
			// 已经开始了下一局游戏
			of_begin_next(0);
		}
		else{
			// 从文件中读取游戏记录信息。
			of_layer_game_reset_memory() ;
			// The layer is rebuilt first because both of_begin_load_do and of_begin place sprites
			// and labels inside the rectangles that the reset creates.
			if(g.of_load_game() ){
				of_begin_load_do();
			}
			else{
				of_begin();
				lb_new=true;
			}
		}
		
		
		
		// 播放音乐 
		if(PubSoundPool.ib_music && !lb_next){
			of_play_music_diamond();
		}
		//播放按钮声音
		if(PubSoundPool.get_sound()){
			PubSoundPool.play_action(PubSoundPool.sound_button_start);
		}
		
		// The tool bar strip sits at the bottom-left origin, full window width, with a height from
		// PubFun3.of_get_ad_height.
		WYSize s = Director.getInstance().getWindowSize();
		float adheight=PubFun3.of_get_ad_height(s.width);
		WYRect rtool=WYRect.make(0,0,s.width,adheight);
		
		pubtool=new PubToolDo(g.activity_main, this, rtool	, 2);
		
		// Created after the game state is ready, because of_tool_do callbacks from the tool bar
		// read ib_can_exit_and_savegame and ib_stop_timer.
		if(lb_new){
			pubtool.of_send_tool_random();
		}
	}
	

	public void of_layer_game_reset_memory() {
		// Tears the layer down and rebuilds it. It stops actions on the children and removes them,
		// then has g release its sprite arrays, then clears this layer, and logs the child count
		// after each step. The layout is then rebuilt in a fixed order.
		int li_count=getChildren().size() ;
		Log.d("layer_children_count_0", "layer_children_count_0 = " +  li_count  );
		ArrayList<Node> ns=getChildren();
		for(int i =0 ; i < ns.size() ; i++){
			Node n = ns.get(i) ;
			if(null != n){
				n.stopAllActions() ;
				n.autoRelease() ;
			}
			removeChild(n, true); // 释放后删除
		}
		li_count=getChildren().size() ;
		Log.d("layer_children_count_0", "layer_children_count_0 = " +  li_count  );
		
    
		
    
    g.of_autorelease_sprite_array() ; // 删除精灵数组和精灵
    
    
    this.stopAllActions(true) ;
    this.autoRelease(true) ;
    removeAllChildren(true) ;
    
 
 
		li_count=getChildren().size() ;
		Log.d("layer_children_count_0", "layer_children_count_0 = " +  li_count  );
		
    g.of_movie_shake_sprite_add(this) ;
    
    // Order matters: of_init_rect_new sets the rectangles and boxlength that the background,
    // labels and buttons are placed with.
    of_init_rect_new() ;
    of_set_background_new() ;
    of_init_label_button_new();

		particle_manager.of_play_particle_starlight(2) ;

	}


	/*------------------------------------------------------------
	 * 播放钻石音乐
	 ------------------------------------------------------------*/
	 public void of_play_music_diamond() {
		 // 生成1到3之间的数字。然后根据这个随机数，进行播放
		int li_mode = (int)(Math.random() * 3) +1 ; 
		// Picks one of three tracks with equal odds. Math.random() is in [0,1), so times 3
		// truncated gives 0..2 and adding 1 gives 1..3; for example 0.7 gives 2.1, then 2, then
		// track 3.
		if(li_mode == 1){
			PubSoundPool.of_play(g.activity_main, R.raw.music_level1 );
		}
		if(li_mode == 2){
			PubSoundPool.of_play(g.activity_main, R.raw.music_level2 );
		}
		if(li_mode == 3){
			PubSoundPool.of_play(g.activity_main, R.raw.music_level3 );
		}
	}

	/* -------------------------------------------
	 * 事件处理
	 * -------------------------------------------*/
	@Override
	public boolean wyTouchesBegan(MotionEvent event) { 
		// Touches arrive in view coordinates and are converted to GL so they can be compared with
		// the rectangles. The same point is offered to the board, the HUD buttons and the tool bar
		// in turn. Returning false leaves the event unconsumed.
		WYPoint loc = Director.getInstance().convertToGL(event.getX(), event.getY());
		p_last_down = loc; 
		onTouchMain(loc);
		onTouchButton(loc) ;
		
		pubtool.of_touch(loc.x,loc.y);
		
		return false; 
	}

	/**
	 * Only swap mode (gameactiontype 1) reacts to a finger lift, turning a drag into a swap.
	 */
	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		if(g.gameactiontype == 1){
			WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
			// 拖动处理
			onTouchEndMain_exchange_diamond(p);
		}
		return false; 
	}

	// 对屏幕进行交换处理
	private void onTouchEndMain_exchange_diamond(WYPoint p) {
		// Turns a swipe into a second tap one cell away from the touch-down point. onTouchMain
		// then swaps it with the cell selected at touch-down. Nothing happens while a chain is
		// running.
		if(ib_can_exit_and_savegame){
			// 用来进行钻石交换
			float fmin = boxlength * 0.2f ; // 方块边长的一部分做为最小滑动距离
			float xdis =  Math.abs(p.x - p_last_down.x) ;
			float ydis =  Math.abs(p.y - p_last_down.y) ;
			if(xdis < fmin && ydis < fmin){
				// 移动的距离比较短，不做处理.直接返回
				return ;
			}
			// current_col >= 0 means the touch-down selected a cell, which onTouchMain_diamond_1
			// needs in order to treat the next tap as a swap.
			if(g.gameactiontype == 1 && g.current_col >= 0 ){
				float newx = p_last_down.x;
				float newy = p_last_down.y;
				// The longer axis wins and a tie counts as vertical. For example, down at
				// (100,500) and up at (140,505) with boxlength 60 gives xdis 40 > ydis 5, so the
				// synthesized tap is at (160,500), one column to the right.
				if(xdis > ydis){
					// 左右移动
					newy= p_last_down.y ;
					if (p.x > p_last_down.x ){
						//向x轴增加
						newx+=boxlength;
					}
					else{
						newx-=boxlength;
					}
				}
				else {
					newx= p_last_down.x ;
					if (p.y > p_last_down.y ){
						//向y轴增加
						newy+=boxlength;
					}
					else{
						newy-=boxlength;
					}
				}
				WYPoint pnew = WYPoint.make(newx, newy) ;
				onTouchMain(pnew) ;
			}
		}
	}


	/**
	 * The back key opens the exit confirmation instead of leaving at once, so the save in of_exit
	 * still runs; the key is reported as handled.
	 */
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		 
		boolean handled = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// 关闭对话框
			 of_AlertDialog(0 ) ;
			
			handled = true;
			break; 
		}
		return handled;
	}


	/* -------------------------------------------
	 * 对按钮效果的处理
	 * -------------------------------------------*/
	public void onTouchButton(WYPoint p) { 
		// Each rectangle is tested separately, so a point inside two of them would trigger both
		// handlers.
		if(rButtonMusic.containsPoint(p))
		{	onButtonMusicClicked();
		}
		
		if(rButtonSound.containsPoint(p))
		{	onButtonSoundClicked();
		}
		if(rButtonHome.containsPoint(p))
		{	onButtonHomeClicked();
		}

	}
	// 引擎退出
	public void onButtonHomeClicked() {
		// Plays the press feedback, then asks for confirmation before leaving; the dialog's OK
		// leads to of_exit.
		of_button_down_imitate(sButtonHome) ;
	 	
		
		of_AlertDialog(0) ;
	}

	/**
	 * A 0.1 s ScaleBy of 1.2 followed by its reverse, so the sprite ends at its starting size;
	 * repeated presses queue more pairs that also cancel out.
	 */
	public void of_button_down_imitate( Sprite sprite ){
		// 按钮按下的效果
	 	IntervalAction scaleBy = (IntervalAction) ScaleBy.make(0.1f, 1.2f).autoRelease();
	 	
	     IntervalAction reverse = (IntervalAction) scaleBy.reverse().autoRelease();
	 	
	     IntervalAction seq = (IntervalAction) Sequence.make(scaleBy, reverse).autoRelease();
	    
	     sprite.runAction(seq);
	}
	// 声音设置
	public void onButtonSoundClicked() {
		of_button_down_imitate(sButtonSound) ;
		// Flips the sound flag, stores it under "ibsound" so it survives restarts, then swaps the
		// button texture to match.
		if(PubSoundPool.get_sound()){
			PubSoundPool.set_sound(false) ;
			// 保存声音设置
			PubFun3.of_save_key(g.activity_main, "ibsound", false);
		}
		else{
			PubSoundPool.set_sound(true) ;
			// 保存声音设置
			PubFun3.of_save_key(g.activity_main, "ibsound", true);
		}
		of_set_button_pic_by_status() ;
	}
	// 背景音乐设置
	public void onButtonMusicClicked() {
		of_button_down_imitate(sButtonMusic) ;
		// Flips music on or off and stores it under "ibmusic". Turning it on picks a new random
		// track instead of resuming.
		if(PubSoundPool.ib_music){
				PubSoundPool.ib_music=false; 
				// 保存音乐设置
				PubFun3.of_save_key(g.activity_main, "ibmusic", false);
 
				PubSoundPool.of_stop() ;
		}
		else{
				PubSoundPool.ib_music=true;
				
				// 保存音乐设置
				PubFun3.of_save_key(g.activity_main, "ibmusic", true);
				 of_play_music_diamond() ;
		}
		of_set_button_pic_by_status();
	}
	
	// 钻石
	public void onTouchMain(WYPoint p) { 
		// The row is counted down from the top edge. With maxY 700, boxlength 60 and a touch at y
		// 590, y1 is 110, so r is 1. The bounds check also drops points that land on the far edges
		// after truncation.
		if(rMain.containsPoint(p))
		{
			// 计算方块的行列号
			float x1  = p.x - rMain.minX() ;
			float y1  = rMain.maxY() - p.y ;
			int r = (int) ( y1 / boxlength ) ;
			int c = (int) ( x1 / boxlength );
			
			if(r >= 0 && r < g.rowcount && c >= 0 && c < g.columncount){
				if(ib_can_exit_and_savegame && ib_stop_timer == false){
					// Modes 1 and 2 reset the combo count on each tap. Mode 3 keeps it, so
					// successful taps in a row keep raising the combo until a tap clears nothing.
					if(g.gameactiontype ==  1){
						// 交换相邻二个方块进行的游戏 
						g.combo_time=0 ;
						onTouchMain_diamond_1(r, c) ;
					}
					else if(g.gameactiontype ==  2){
						g.combo_time=0 ;
						onTouchMain_diamond_2(r, c) ;
					}
					else if(g.gameactiontype ==  3){
						onTouchMain_diamond_3(r, c) ;
					}
				}
			}
		}
	}

	// 按单个消去的游戏		
	private void onTouchMain_diamond_3(int r, int c) {
		// Makes the tapped cell the current one and asks g to evaluate it. A positive count locks
		// input at once, so fast repeat taps can't start a second chain, and the chain is
		// scheduled for the next frame.
		if(g.gameactiontype ==  3){
			// 按单个消去
			// 当选中方块时，进行操作
			g.current_row = r ;
			g.current_col = c ;
			if(g.of_do_cleaning_cal() > 0){
				//进行了action 。为了针对快速点击的异常，所以要屏蔽以后的事件。
				ib_can_exit_and_savegame = false ;
				// 加入消除处理
				this.scheduleOnce(new TargetSelector(this, "of_action_diamond(float)", new Object[]{0f}), 0f);
			}
			else {
				// 无消除效果
				g.combo_time=0;
			}
		}
	}


	// 交换相邻二个方块进行的游戏
	private void onTouchMain_diamond_1(int r, int c) {
		// Has three cases: with nothing selected, the tap selects; a tap directly beside the
		// selection (same row one column apart, or same column one row apart) swaps them; any
		// other tap moves the selection. A swap that produces no match stays in place.
		if(g.current_col == -1){
			// 当选中方块时，进行操作
			g.current_row = r ;
			g.current_col = c ;
		}
		else if( (g.current_row == r &&  Math.abs(g.current_col - c) == 1 )  || 
				 (g.current_col == c && Math.abs(g.current_row - r) == 1)){
			// 相邻二个位置的交换处理
			int c1 = g.screen [r][c] ;
			int c2 = g.screen[g.current_row][g.current_col] ;
			g.screen[g.current_row][g.current_col] = c1 ;
			g.screen[r][c] = c2 ;
			// 金刚石属性的变化
			int a1 = g.screen_attribute [r][c] ;
			int a2 = g.screen_attribute[g.current_row][g.current_col] ;
			g.screen_attribute[g.current_row][g.current_col] = a1 ;
			g.screen_attribute[r][c] = a2 ;
			of_set_diamond_sprite(r , c) ;
			
			of_set_diamond_sprite(g.current_row, g.current_col) ;
			
			// Each sprite already shows its new content, so each is slid from the other cell's
			// centre to its own; the pair reads as the two gems trading places.
			onTouchMain_diamond_move(r ,c, g.current_row, g.current_col) ;
			
			onTouchMain_diamond_move( g.current_row, g.current_col, r , c) ;
			
			
			
			// -1 in both fields marks "no selection"; the frame method below hides the highlight
			// in that state.
			g.current_row = -1 ; // 做标志处理
			g.current_col = -1 ;
			// 是否对位置处理
			if(g.of_do_cleaning_cal() > 0){
				//进行了action 。为了针对快速点击的异常，所以要屏蔽以后的事件。
				ib_can_exit_and_savegame = false ;
				Log.d("出现异常", "onTouchMain_diamond_1  setTouchEnabled(false) ");
				// 加入消除处理
				this.scheduleOnce(new TargetSelector(this, "of_action_diamond(float)", new Object[]{0f}), 0.2f);
			}
		}
		else{
			// 当选中方块时，进行操作
			g.current_row = r ;
			g.current_col = c ;
		}
		// 设置选完以后的边框位置
		onTouchMain_diamond_1_set_frame();
		// 钻石交换声音
		PubSoundPool.play_action(PubSoundPool.sound_diamond_select) ;
	}


	/**
	 * Puts the highlight over the selected sprite with a short scale and fade-in, both 0.1 s, or
	 * hides it when nothing is selected.
	 */
	private void onTouchMain_diamond_1_set_frame() {
		//	设置选完以后的边框位置
		if(g.current_col >= 0 && g.current_row >= 0){
			WYPoint p1 = g.sprites[g.current_row][g.current_col].getAbsolutePosition() ;
			sprite_selected_frame.setPosition(p1) ;
			sprite_selected_frame.setContentSize(boxlength, boxlength) ;
			sprite_selected_frame.setAutoFit(true) ;
			ScaleTo st=(ScaleTo) ScaleTo.make(0.1f, 2.0f, 1.0f).autoRelease();
			sprite_selected_frame.runAction(st) ;
			
			FadeTo ft=(FadeTo) FadeTo.make(0.1f, 100, 255).autoRelease() ;
			sprite_selected_frame.runAction(ft);
			sprite_selected_frame.setVisible(true) ;
		}
		else{
			sprite_selected_frame.setVisible(false) ;
		}
	}

	
	// 顺时针四个图案变化
	private void onTouchMain_diamond_2(int r, int c) {
		
		// The tapped cell is the bottom-right of the 2x2 block. Taps on row 0 or column 0 are
		// shifted inward so the block stays on the board; for example, a tap at (0,3) rotates rows
		// 0-1 and columns 2-3.
		if(r == 0){
			r+=1;
			
		}
		if(c == 0){
			c+=1;
		}
		int c1 = g.screen [r-1][c-1] ;
		int c2 = g.screen[r-1][c] ;
		int c3 = g.screen[r][c] ;
		int c4 = g.screen[r][c-1] ;
		int a1 = g.screen_attribute [r-1][c-1] ;
		int a2 = g.screen_attribute[r-1][c] ;
		int a3 = g.screen_attribute[r][c] ;
		int a4 = g.screen_attribute[r][c-1] ;
		
		// Clockwise rotation: top-left takes bottom-left's content, top-right takes top-left's,
		// bottom-right takes top-right's, bottom-left takes bottom-right's. Attributes move the
		// same way.
		g.screen[r-1][c-1] = c4 ;
		g.screen[r-1][c] = c1 ;
		g.screen[r][c] = c2 ;
		g.screen[r][c-1] = c3 ;
		g.screen_attribute[r-1][c-1] = a4 ;
		g.screen_attribute[r-1][c] = a1 ;
		g.screen_attribute[r][c] = a2 ;
		g.screen_attribute[r][c-1] = a3 ;
		
		of_set_diamond_sprite(r-1 , c-1) ;
		of_set_diamond_sprite(r-1 , c) ;
		of_set_diamond_sprite(r , c) ;
		of_set_diamond_sprite(r , c -1) ;
		
		// Each sprite slides in from the cell its new content came from; for example, the top-left
		// one starts at the bottom-left centre.
		onTouchMain_diamond_move(r-1 ,c -1, r, c-1) ;
		onTouchMain_diamond_move(r-1 ,c , r -1, c -1) ;
		onTouchMain_diamond_move(r ,c , r -1, c ) ;
		onTouchMain_diamond_move(r ,c-1, r , c ) ;
		
		// 是否对位置处理
		if(g.of_do_cleaning_cal() > 0){
			//进行了action 。为了针对快速点击的异常，所以要屏蔽以后的事件。
			ib_can_exit_and_savegame = false ;
			Log.d("出现异常", "onTouchMain_diamond_1  setTouchEnabled(false) ");
			// 加入消除处理
			this.scheduleOnce(new TargetSelector(this, "of_action_diamond(float)", new Object[]{0f}), 0.2f);
		}
		
		// 钻石交换声音
		PubSoundPool.play_action(PubSoundPool.sound_diamond_select) ;
	}

	
	/**
	 * Animates the sprite at (i1,j1) from the centre of cell (i2,j2) back to its own centre over
	 * 0.1 s. The overlay gets a copy of the same move, since one action instance is run per node.
	 */
	private void onTouchMain_diamond_move(int i1, int j1, int i2, int j2) {
		// 移动相应的精灵
		float x1  =  rMain.minX() + ( j1 + 0.5f) * boxlength ;
		float y1  = rMain.maxY() - ( i1 + 0.5f) * boxlength ;
		float x2  = rMain.minX() +( j2 + 0.5f) * boxlength ;
		float y2  = rMain.maxY() - ( i2 + 0.5f) * boxlength ;
		
		MoveTo mt1 = (MoveTo) MoveTo.make(0.1f, x2, y2, x1, y1  ).autoRelease() ;
		MoveTo mt2 = (MoveTo) mt1.copy().autoRelease();
		g.sprites[i1][j1].runAction(mt1);
		g.sprites_attr[i1][j1].runAction(mt2);
		
		
	}


	// 设置矩阵位置的钻石
	private void of_set_diamond_sprite(int i, int j) {
		// Redraws one cell from the board data; out-of-range indices are skipped silently.
		// pictures1 is used for cells carrying a diamond and pictures0 otherwise, and the overlay
		// takes pictures3 indexed by the effect value.
		if(i >= 0 && i < g.screen.length && j >= 0 && j < g.screen[0].length ){
			int li_color = g.screen[i][j] ;
			

			int li_has_diamond = g.of_attr_has_diamond(i, j) ;
			
			int li_effect_color = g.of_attr_effect_color(i, j);
			
			if(li_has_diamond == 0){
				g.sprites[i][j].setTexture(g.pictures0[li_color]) ;
			}
			else{
				g.sprites[i][j].setTexture(g.pictures1[li_color]) ;
			}
			
			// 属性效果
			g.sprites_attr[i][j].setTexture(g.pictures3[li_effect_color]);
			
			//设置属性效果能过是否有某种属性
			g.of_run_attr_movie(li_effect_color , g.sprites_attr[i][j] ) ;
			
			
			// Colour 0 marks an empty cell, so both layers are hidden. Otherwise the overlay shows
			// only when the effect value is non-zero.
			if(li_color == 0)
			{
				g.sprites[i][j].setVisible(false) ;
				g.sprites_attr[i][j].setVisible(false);
			}
			else
			{
				g.sprites[i][j].setVisible(true) ;
				// 设置属性的可视效果
				if(li_effect_color ==  0){
					g.sprites_attr[i][j].setVisible(false);
				}else{
					g.sprites_attr[i][j].setVisible(true);
				}
				
			}
		}
	}


	// 交换处理后的消除处理
	public void of_action_diamond(float delta) {
		// Entry point of each clear pass, reached from a move, from the snow tool, or again from
		// selector_4 for cascades. Without the snow flag it re-evaluates the board, and if nothing
		// matches the turn ends here. The snow tool has already prepared its match, so the check
		// is skipped once and the flag cleared.
		Log.d("出现异常", "onTouchMain_diamond_1  of_action_diamond:begin  ");
		ib_can_exit_and_savegame=false;
		if( ! ib_tool_doing_snow){
			if(g.of_do_cleaning_cal() <=0 ){
				of_action_clear_onetouch_done();
				return ;
			}
		}
		else{
			ib_tool_doing_snow=false;
		}
		
		// 处理相应的音乐动作
		g.combo_time += 1 ; // 记录连续消去的次数，计算分数时使用
		PubSoundPool.play_action(PubSoundPool.sound_diamond_pre_destroy); // 可以播放动作
		of_action_clear(0);
	}


	// 消除处理
	public void of_action_clear(float delta) {
		// The walk over matched cells runs synchronously: selector_1 calls itself once per cell,
		// so all explosions and score labels start in the same frame.
		ii_same_path_clearing  = 0 ;
		of_action_clear_selector_1(0) ;
	}
	
	
	/**
	 * Handles one matched cell per call, taken from g.same_path at ii_same_path_clearing, whose
	 * first two entries are row and column. The sprites are hidden, but g.screen is left as it is
	 * for the drop step.
	 */
	public void of_action_clear_selector_1(float delta) {
		if( this == null){
			Log.d("出现异常", "没有进行set touchable ");
			return ;
		}
		int[] p = g.same_path.get(ii_same_path_clearing);
		if(null == p){
			Log.d("出现异常", "没有进行set touchable ");
			return ;
		}
		int r1 = p[0] ;
		int c1 = p[1];
		int i = p[2];
		// 方块的颜色
		int color = g.screen[r1][c1] ;
		// 绝对值
		WYPoint wyp = g.sprites[r1][c1].getAbsolutePosition() ;
		
		// 钻石处理
		if(g.of_attr_has_diamond(r1 , c1) == 1 ){
			g.of_add_diamond_list( this, g.screen[r1][c1] , rScoreSelecting ) ;
					// 钻石捡起来的声音
					PubSoundPool.play_action(PubSoundPool.sound_diamond_get); 
					
					int li_count = g.diamond_list_sprites.size() ; 
					// 达到５个时奖励给玩家一种震动的效果和音效
					if( li_count > 0 && li_count %5 == 0){
						// 钻石奖励的效果
						PubSoundPool.play_action(PubSoundPool.sound_diamond_list_more); 
						of_play_diamond_list_effect() ;
						// 效果的移动
						WYPoint p1 = WYPoint.make(rScoreSelecting.midX(), rScoreSelecting.midY() + rScoreSelecting.size.width * 0.4f) ;
						g.of_play_movie_shake(1, p1 , rScoreSelecting.size.width , 1.5f) ;
					}
		}	
					
		// 1.透明显示；
		g.sprites[r1][c1].setVisible(false) ;
		g.sprites_attr[r1][c1].setVisible(false);
		g.sprites_attr[r1][c1].stopAllActions() ; //属性效果
		
		
		// 效果
		of_play_particle_explorsion(0,wyp,g.pictures4[color]) ;
		
		// 属性效果
		int li_effect_color = g.of_attr_effect_color(r1, c1);
		WYPoint pc1 = g.sprites[r1][c1].getAbsolutePosition() ;
		// 1 ：add time 
		if(li_effect_color == 1){
			g.time_left = Math.min(g.time_max, g.time_left  + 3);
			of_play_time_adding( pc1 ) ;
			PubSoundPool.play_action(PubSoundPool.sound_diamond_add_time) ;
		}
		// 2 ：彩色效果
		if(li_effect_color == 2){
			of_play_particle_bigflower(0,Director.getInstance().getWindowSize().height) ;
			PubSoundPool.play_action(PubSoundPool.sound_diamond_list_more) ;
		}
		
		// 增加积分处理
		int sadding ; 
		// Mode 3 scales the base score by the square root of the combo, so base 40 at combo 4
		// gives 80. Modes 1 and 2 multiply, so base 40 at combo 3 gives 120. Either way the combo
		// is at least 1 here, since of_action_diamond raised it.
		if(g.gameactiontype == 3){
			// 单个消去的算法不同
			sadding = (int)(g.of_get_same_score(ii_same_path_clearing ) * Math.sqrt(g.combo_time) );
		}
		else{
			sadding = g.of_get_same_score(ii_same_path_clearing) * g.combo_time ;
		}
		
		
		of_play_score_adding( sadding , wyp ) ;
		
		// score_current and the records update at once. The displayed score only catches up when
		// the flying label lands, through of_score_adding_one.
		g.score_current += sadding ;
		if(g.score_current > g.score_max){
			g.score_max = g.score_current ;
		}
		if(g.score_current >g.score_max_today )
		{
			g.score_max_today = g.score_current; 
			g.is_new_record=true ; // 设置创立新纪录
		}
		
		
		//  过关提示效果
		if( ! g.ibPassCurrentAim  && g.score_current >= g.score_target){
			// 过关的相应处理
			g.ibPassCurrentAim = true ;
			of_play_pass_level() ;
		}
		
		
		ii_same_path_clearing ++ ;
		
		// After the last cell, the effects play and the drop step waits 0.1 s so the explosions
		// are visible before gems fall.
		if(ii_same_path_clearing >= g.same_path.size() ){
			// 准备进入下一阶段
			of_action_clear_selector_1_effect() ; //声音和效果
			this.scheduleOnce(new TargetSelector(this, "of_action_clear_selector_2(float)", new Object[]{0f}), 0.1f);
		}
		else{
			of_action_clear_selector_1(0) ;
		}
		
	}


	// 清除结果后的效果
	private void of_action_clear_selector_1_effect() {
		
		// ii_same_path_clearing now equals the number of cells cleared. On the first or second
		// pass, clearing more than 8 cells shows the largest combo banner; cheers always play in
		// mode 3 and with a 20% chance otherwise.
		if( (g.combo_time == 1 || g.combo_time == 2)  ){
			
			if(ii_same_path_clearing > 8 ){
					of_play_effect(4,3) ;
					if(g.gameactiontype == 3 ){
						PubSoundPool.play_action(PubSoundPool.sound_cheers); 
					}
					else {
						if(Math.random() > 0.8f){
							PubSoundPool.play_action(PubSoundPool.sound_cheers); 
						}
					}
			}
		}
		// From combo 3 up an extra sound plays at random: 30% of the time in modes 1 and 2 and 3%
		// in mode 3, where combos run longer.
		if(g.combo_time >= 3 ){
			double dr = 0.7 ;
			if(g.gameactiontype == 3 ){
				dr = 0.97 ;
			}
			if(Math.random() > dr  ){
				PubSoundPool.play_action(PubSoundPool.sound_combo_more); 
			}
		}
		
		int li_time = g.combo_time ;
		
		// Mode 3 keeps combos 1 to 6 as they are ((t-1)%9+1 returns t for t up to 6) and cycles
		// higher ones through 7, 8, 9. So combo 10 maps to 7 and combo 12 to 9. In the other modes
		// any combo above 9 falls to the default sound.
		if(g.gameactiontype == 3 ){
			if(li_time <= 6 ){
				li_time  = (li_time - 1 )% 9 +1  ;
			}else{
				li_time  = (li_time - 7 )% 3 + 7 ;
			}
		}
		
		switch (li_time ) { 
		 	case 0: break;
		 	case 1: PubSoundPool.play_action(PubSoundPool.sound_combo_clear1);break;
		 	case 2: PubSoundPool.play_action(PubSoundPool.sound_combo_clear2);break;
		 	case 3: PubSoundPool.play_action(PubSoundPool.sound_combo_clear3);break;
		 	case 4: PubSoundPool.play_action(PubSoundPool.sound_combo_clear4);break;
		 	case 5: PubSoundPool.play_action(PubSoundPool.sound_combo_clear5);break;
		 	case 6: PubSoundPool.play_action(PubSoundPool.sound_combo_clear6);break;
		 	case 7: PubSoundPool.play_action(PubSoundPool.sound_combo_clear7);break;
		 	case 8: PubSoundPool.play_action(PubSoundPool.sound_combo_clear8);break;
		 	case 9: PubSoundPool.play_action(PubSoundPool.sound_combo_clear9);break;
		 	default : PubSoundPool.play_action(PubSoundPool.sound_combo_clear6);
		}
		// Banner level is combo minus 2, capped at 4: combo 3 shows sprite_combo_1 and combo 6 or
		// more shows sprite_combo_4.
		if(g.gameactiontype == 1 || g.gameactiontype == 2){
			if(g.combo_time >= 3){
				int li_t = g.combo_time - 2 ;
				if(li_t > 4){li_t=4;} 
				of_play_effect(li_t,3) ;
			}
		}
		// Mode 3 shows a banner only on multiples of 8: combo 8 shows level 1 and 16 shows level
		// 2, and levels are capped at 4 from combo 32 up, while 12 shows nothing.
		if(g.gameactiontype == 3){
			// 每8次连消播放一次效果；
			int li_t =  g.combo_time / 8  ;
			int li_d =  g.combo_time  % 8  ; 
			if(li_t > 4){li_t=4;} 
			if(li_t>0 && li_d == 0 ){
				of_play_effect(li_t,3) ;
			}
		}
		
			
	}


	/**
	 * Drop step, done one column at a time on sprites only. A 2 in g.same marks a cleared cell.
	 * The column is scanned from the bottom row up, with a queue of empty rows, lowest first.
	 */
	public void of_action_clear_selector_2(float delta) {
		if( this == null){
			return ;
		}
		
		
		// 显示值的实际分数都是以积累的方式显示的
		of_reset_number_show();
		
		float d1 = 0.06f;
		if(g.gameactiontype == 3){
			d1=0.02f;
		}
		int li_count_down = 0 ; //执行下落效果次数
		// 2 -----移走的动画  3 ----移到位置
		for(int j=0;j<g.columncount;j++){
			
			ArrayList<Integer> la_same_order ; // 用来记录向下移动的次序
			int[] samecol = new int[g.rowcount] ;
			
			// The column is animated only if it has at least one cleared cell.
			boolean lb_exists_same=false ;
			for(int i=g.rowcount-1;i>=0;i--){
				{
					if(null == g.same){
						samecol[i] = g.same[i][j] ;	
					}	
					else{
						samecol[i]= g.same[i][j] ;	
						if(g.same[i][j] == 2){
							lb_exists_same=true ;
						}
					}
				}
			}
			
			// 下落效果
			if(lb_exists_same){
				la_same_order = new ArrayList<Integer>() ;
				for(int i=g.rowcount-1;i>=0;i--){
					if(samecol[i] == 2 ){
						// 以下落的，需加入计数器
						la_same_order.add(i) ;
						
					}
					else if(g.screen[i][j] >0 && la_same_order.size()>0 ){
						 
						
							int li_first = la_same_order.get(0);
							
						//	1   实际数据的转换

							// 满足下落要求
							int li_color = g.screen[i][j] ;
							int li_has_diamond = g.of_attr_has_diamond(i, j) ;
							int li_effect_color = g.of_attr_effect_color(i, j);
							// 数据转换（仅跟图片有关，就是根据颜色和有无钻石属性）
							// 根据是否有钻石来区别
							if(li_has_diamond == 0){
								g.sprites[li_first][j].setTexture(g.pictures0[li_color]) ;
								
							}
							else{
								g.sprites[li_first][j].setTexture(g.pictures1[li_color]) ;
							}
							
							// 属性效果
							g.sprites_attr[li_first][j].setTexture(g.pictures3[li_effect_color]);
							
							//设置属性效果能过时是否有某种属性
							g.of_run_attr_movie(li_effect_color , g.sprites_attr[li_first][j] ) ;
							
							//	2   显示效果的转换
							g.sprites[li_first][j].setVisible(true) ;
							g.sprites[i][j].setVisible(false) ;
							 
							// 钻石 属性
							g.sprites_attr[li_first][j].setVisible(li_effect_color > 0);
							g.sprites_attr[i][j].setVisible(false);
							
							WYPoint wyp1 = g.sprites[li_first][j].getAbsolutePosition() ;
							WYPoint wyp2 = g.sprites[i][j].getAbsolutePosition() ;
							
							MoveTo mt  = (MoveTo) MoveTo.make(d1, wyp2.x, wyp2.y + boxlength * 0.3f , wyp1.x, wyp1.y).autoRelease() ;
							MoveTo mt2 = (MoveTo) mt.copy().autoRelease();
							
							g.sprites[li_first][j].runAction(mt);
							g.sprites_attr[li_first][j].runAction(mt2);
							
							li_count_down++ ;
							// 更新状态
							la_same_order.remove(0);
							la_same_order.add(i) ;
							samecol[i] = 2  ;
							samecol[li_first] = 3  ;
						 
					}
				}
			}
		}
		
		// This loop only moves sprites; the board arrays are updated by this call afterwards. The
		// refill step then fills whatever cells of g.screen are 0.
		g.of_clear_choose_down();
		
	
		// If anything fell, the refill waits for the fall time plus 0.02 s; otherwise it runs
		// immediately.
		if(li_count_down > 0){
			// 加入 效果的体现，用时间 体现效果的完结；
			this.scheduleOnce(new TargetSelector(this, "of_action_clear_selector_3(float)", new Object[]{0f}),0.02f + d1);
			this.scheduleOnce(new TargetSelector(this, "of_play_screen_init_sound(float)", new Object[]{0f}),0.02f + d1);
		}
		else{
			of_action_clear_selector_3(0) ;
		}
	}


	//填充效果和动作播放
	public void of_action_clear_selector_3(float delta) {
		
		// Refill step: each empty cell gets a random colour and attribute and drops in from above.
		// Non-empty cells are not touched.
		if( this == null){
			return ;
		}
		
		float ld_time_max = 0;
		
		 // 是否有填充效果
		boolean lb_exists_down = false ;
		
		for(int i=g.rowcount-1;i>=0;i--){
			float t1= 0.05f ;
			for(int j=0;j<g.columncount;j++){
				//  只把ｓｃｒｅｅｎ的数据转成精灵的数据
				if(g.screen[i][j] == 0 ){
					// 确定向下移动的时间
					
					lb_exists_down = true ;
					
					if( ld_time_max == 0){
						ld_time_max = t1 - 0.01f ;
					}
					
					ld_time_max = Math.max(ld_time_max, t1);
					
				if(true){
					// Math.random()*colorcount truncated is 0..colorcount-1, so adding 1 gives
					// 1..colorcount and never the empty value 0; with 6 colours a cell gets 1 to
					// 6.
					int li_color = (int)(Math.random() * g.colorcount) + 1 ;
					g.screen[i][j] = li_color ;
					
					g.screen_attribute[i][j]= g.of_get_attribute_rand();
					int li_has_diamond = g.of_attr_has_diamond(i, j) ;
					int li_effect_color = g.of_attr_effect_color(i, j);
					// 根据是否有钻石来区别
					if(li_has_diamond == 0){
						g.sprites[i][j].setTexture(g.pictures0[li_color]) ;
					}
					else{
						g.sprites[i][j].setTexture(g.pictures1[li_color]) ;
					}
					
					// 属性效果
					g.sprites_attr[i][j].setTexture(g.pictures3[li_effect_color]);
					
					//设置属性效果能过时是否有某种属性
					g.of_run_attr_movie(li_effect_color , g.sprites_attr[i][j] ) ;
					
					if(li_color == 0)
					{
						g.sprites[i][j].setVisible(false) ;
						g.sprites_attr[i][j].setVisible(false);
					}
					else
					{
						g.sprites[i][j].setVisible(true) ;
						// 钻石 属性
						if(li_effect_color ==  0){
							g.sprites_attr[i][j].setVisible(false);
						}else{
							g.sprites_attr[i][j].setVisible(true);
						}
					}
				}
				
				float x1  =  rMain.minX() + ( j + 0.5f) * boxlength ;
				float y1  = rMain.maxY() - ( i + 0.5f) * boxlength ;
					
				// The start height grows with distance from the bottom: with 8 rows, row 0 starts
				// 16 cells above the board top and row 7 starts 2 cells above. Every row falls in
				// the same 0.05 s.
				float y2  = rMain.maxY()+ (g.rowcount - i ) * boxlength * 2;
						
				float t2 = t1 ;
				// Odd columns start 0.3 of a cell higher and take 0.02 s longer, which staggers
				// the landing.
				if( j % 2 == 1 ){
					y2 += boxlength * 0.3f ;
					t2 = t1 + 0.02f ;
				}
				MoveTo mt  = (MoveTo) MoveTo.make( t2, x1,y2 , x1, y1).autoRelease() ;
				MoveTo mt2 =  ( MoveTo) mt.copy().autoRelease();
				
				g.sprites[i][j].runAction(mt);
				g.sprites_attr[i][j].runAction(mt2);
				}
			}
		}
		
		if(lb_exists_down){
			
			this.scheduleOnce(new TargetSelector(this, "of_play_screen_init_sound(float)", new Object[]{0f}),0.05f);
			this.scheduleOnce(new TargetSelector(this, "of_play_screen_init_sound(float)", new Object[]{0f}),0.08f);
		}
		
		// Called after every refill. 0.1 s covers the longest refill move of 0.07 s.
		this.scheduleOnce(new TargetSelector(this, "of_action_clear_selector_4(float)", new Object[]{0f}),0.1f);
		
	}


	/**
	 * In modes 1 and 2 the chain loops: of_action_diamond checks the refilled board again and
	 * either runs another pass with a higher combo or ends the turn. Mode 3 ends the turn after a
	 * single pass.
	 */
	public void of_action_clear_selector_4(float delta) {
		if( this == null){
			return ;
		}
		
		if(g.gameactiontype == 1 || g.gameactiontype == 2 ){
			
			this.scheduleOnce(new TargetSelector(this, "of_action_diamond(float)", new Object[]{0f}),0.1f);
			return ;
		}
		
		if(g.gameactiontype == 3 ){
			
			// 单消模式下的结尾调用
			of_action_clear_onetouch_done() ;			
			// 检测是否已无可消除的方块
			if(g.of_isOver()){
				g.of_reset_screen() ;
				// 重置screen 设置结尾效果
				of_reset_sprites() ;
				of_action_clear_selector_4_effect_reset() ;
			}
			
			return ;
		}
	}


	/**
	 * Spins every gem and overlay a full 360 degrees in 0.2 s, so they end in their normal
	 * orientation.
	 */
	private void of_action_clear_selector_4_effect_reset() {
		// 单消模式下的消去，滚动效果
		for(int i=0;i<g.rowcount;i++){
			for(int j=0;j<g.columncount;j++){
				RotateBy rb = (RotateBy) RotateBy.make(0.2f, 360).autoRelease(); 
				g.sprites[i][j].runAction(rb) ;
				
				RotateBy rb2 = (RotateBy) RotateBy.make(0.2f, 360).autoRelease(); 
				g.sprites_attr[i][j].runAction(rb2) ;
			}
		}
		
	}


	/**
	 * Ends a turn. Modes 1 and 2 reset the combo, while mode 3 keeps it for the next tap. The grid
	 * is redrawn from g.screen, which also snaps every sprite back to its cell centre, and the
	 * numbers are refreshed.
	 */
	private void of_action_clear_onetouch_done() {
		if(g.gameactiontype == 1 || g.gameactiontype == 2){
			g.combo_time=0; // 恢复
		}
		
		// 设置相应的sprite
		of_reset_sprites();
		
		// 设置相应的分数显示
		of_reset_number_show() ;
		
		
		
		// 时间 体现效果的完结；
		if(g.time_left > 0 ){
			ib_can_exit_and_savegame = true ;
		}
		else{
			ib_stop_timer=true;
			g.score_finishing=0;
			g.score_finishing_time=0;
			// 边框调用加到钻石列表中的效果
			of_action_clear_finish_1(0);
		}
	
	}

	/**
	 * Shows the time-bonus sprite flying from the cleared cell to the point on the time bar
	 * matching the new remaining fraction, capped at a full bar. Half the time left puts it at the
	 * middle of the bar. It is visible for 0.5 s.
	 */
	private void of_play_time_adding(WYPoint wyp )
	{ 
		sprite_effect_time_add.setVisible(true);
		sprite_effect_time_add.setContentSize(boxlength * 1.0f, boxlength * 1.0f);
		sprite_effect_time_add.setAutoFit(true);
		// 移动到相应的时间滚动条位置。
		ScaleTo st1 =  (ScaleTo) ScaleTo.make(0.5f, 1.0f, 0.5f).autoRelease();
		
		 sprite_effect_time_add.runAction(st1) ;
		float s1= g.time_left / g.time_all ;
		if(s1 > 1.0f){
			s1=1.0f;
		}
		float x2  = rTimeLeft.size.width * s1 + rTimeLeft.minX();
		
		float y2 =  rTimeLeft.midY() ;
		MoveTo mt1 = (MoveTo) MoveTo.make(0.5f, wyp.x,wyp.y,x2, y2).autoRelease() ;
		
		sprite_effect_time_add.runAction(mt1) ;
		
		
	IntervalAction seq  = (IntervalAction) Sequence.make( (FiniteTimeAction) Show.make().autoRelease(), 
																												(FiniteTimeAction) DelayTime.make(0.5f).autoRelease(),
																												(FiniteTimeAction) Hide.make().autoRelease()
			 																							)
																											.autoRelease() ;
		sprite_effect_time_add.runAction(seq);
	}
	
	
	/**
	 * Shorthand with scale 0, which makes the other overload use its default end width.
	 */
	private void of_play_score_adding(int sadding, WYPoint wyp) {
		of_play_score_adding(sadding , wyp , 0 ) ;
	}
	// 加分效果
	private void of_play_score_adding(int sadding, WYPoint wyp , float scale  ) {
		
			// 字体设置
		 	CharMap map = CharMap.make ();
			// Builds a fresh digit label for every score pop-up, using the same glyph rectangles
			// as the HUD numbers; the glyph for '1' is narrower than the others.
			map.autoRelease();
			map.mapChar(WYRect.make(0,0,DP(20),DP(25)), '0');
			map.mapChar(WYRect.make(DP(20),0,DP(10),DP(25)), '1');
			map.mapChar(WYRect.make(DP(30),0,DP(21),DP(25)), '2');
			map.mapChar(WYRect.make(DP(51),0,DP(21),DP(25)), '3');
			map.mapChar(WYRect.make(DP(72),0,DP(21),DP(25)), '4');
			map.mapChar(WYRect.make(DP(93),0,DP(21),DP(25)), '5');
			map.mapChar(WYRect.make(DP(114),0,DP(21),DP(25)), '6');
			map.mapChar(WYRect.make(DP(135),0,DP(21),DP(25)), '7');
			map.mapChar(WYRect.make(DP(156),0,DP(21),DP(25)), '8');
			map.mapChar(WYRect.make(DP(177),0,DP(21),DP(25)), '9');
			
			
			Texture2D texture = Texture2D.makePNG(R.drawable.number);
			AtlasLabel labelAdding = AtlasLabel.make(String.format("%d", sadding), texture, map) ;
			labelAdding.autoRelease() ;
			
			// Vertical scale makes the glyph height match one cell, and the horizontal scale is
			// 0.8 of that unless a positive scale is passed. The label flies to the score readout
			// for 1 s while scaling.
			int ht = texture.getPixelHeight() ;
			float hr = boxlength ;
			float scy = hr / ht ;
			float scx = scy * 0.8f ; 
			if(scale > 0){
				scx = scale ;
			}
			
			labelAdding.setPosition(wyp) ;
			
			
			MoveTo mt = (MoveTo) MoveTo.make(1.0f, wyp.x, wyp.y, rScoreText.midX() + rScoreText.size.height / 2 , rScoreText.midY()).autoRelease();
			labelAdding.runAction(mt);
			ScaleTo st = (ScaleTo) ScaleTo.make(1.0f, scx, 0.5f).autoRelease();
			labelAdding.runAction(st) ;
			
			// Each pop-up gets its own tag so it can be removed by tag after 1.1 s, just after its
			// 1 s flight ends.
			int tag = of_get_tag() ;
		addChild(labelAdding,3,tag) ; 
		
		// 设置sprite 在1.1秒后移除的调度器
			of_remove_by_time(1.1f , tag  ) ;	
			
			// 在效果过后再更新显示的分数
			this.scheduleOnce(new TargetSelector(this, "of_score_adding_one( float , int )", new Object[]{1.5f, sadding }), 1.0f);
			return ;
	}


	/**
	 * Adds to the displayed total only. Because each pop-up adds its own amount on arrival, the
	 * HUD score rises in steps and catches up with score_current after the last label lands.
	 */
	public void of_score_adding_one( float delta , int adding) {
		g.score_current_showing += adding ;
		
		of_reset_number_show();
		
	}


	/**
	 * The pass badge appears at the window centre and moves into its corner rectangle over 1 s
	 * while scaling. Fire particles play unless the alternate face from PubFaceService is in use.
	 */
	public void of_play_pass_level() {
		// 过关效果的显示 / 过关声音播放
		
		WYSize s = Director.getInstance().getWindowSize();
		float x1 = s.width / 2;
		float y1 = s.height / 2;
		sPassPicture.setPosition(x1, y1) ;
		
		sPassPicture.setVisible(true) ;
		

		IntervalAction st = (IntervalAction) ScaleTo.make(1.0f, 3.0f, 1.0f).autoRelease();
		IntervalAction mt = MoveTo.make(1.0f, x1, y1, rPassPicture.midX(), rPassPicture.midY());
		sPassPicture.runAction(mt);
		sPassPicture.runAction(st);
		
		// 新界面时不播放粒子效果
		if( ! PubFaceService.use_new_face ){
			particle_manager.of_play_particle_fireup(1.0f ); 
		}
		// 过关的 声音
		PubSoundPool.play_action(PubSoundPool.sound_diamond_level_up); 
	}


	/**
	 * type picks the banner: 1 to 4 are combo levels, 11 is next level and 12 is lose (each of
	 * these two with its sound); any other type returns without effect. acttype picks the motion,
	 * and an acttype other than 1, 2 or 3 shows nothing.
	 */
	public void of_play_effect(int type ,int acttype ){
		WYSize s = Director.getInstance().getWindowSize();
		
		Sprite sp ;
		switch(type){
			case 1: sp = sprite_combo_1 ;break;
			case 2: sp = sprite_combo_2 ;break;
			case 3: sp = sprite_combo_3 ;break;
			case 4: sp = sprite_combo_4 ;break;
			case 11: 
				sp = sprite_effect_nextlevel ;
				PubSoundPool.play_action(PubSoundPool.sound_isgreat) ;
				break;
			case 12: 
				sp = sprite_effect_lose ;
				PubSoundPool.play_action(PubSoundPool.sound_gameover) ;
				break;
			default:
				return ;
		}
		sp.setAutoFit(true);
		FiniteTimeAction show	=	(FiniteTimeAction) Show.make().autoRelease() ;
		FiniteTimeAction hide	=	(FiniteTimeAction) Hide.make().autoRelease() ;
		
		float dtime = 2; // 停留的时间
		FiniteTimeAction delay = (FiniteTimeAction) DelayTime.make(dtime).autoRelease(); 
		
		float x1 = rEffectCenterLabel.midX() ;
		float y1 = rEffectCenterLabel.midY() ;
		float y0 = rEffectCenterLabel.size.height / 2 ;
		
		switch(acttype){
			// A squash-and-stretch bounce followed by a fade. The steps take
			// 0.2+0.2+0.2+0.1+0.3+0.5 = 1.5 s before the hide.
			case 3: 
				// 跳动。闪现 简单的Action
				sp.setVisible(true) ;
				sp.setAlpha(255);
				IntervalAction st0 = (IntervalAction) ScaleTo.make(0.2f, 1.5f, 0.8f).autoRelease();
				IntervalAction st1 = (IntervalAction) ScaleTo.make(0.2f, 0.8f, 1.2f).autoRelease();
				IntervalAction st2 = (IntervalAction) st1.reverse().autoRelease();
				IntervalAction st3 = (IntervalAction) ScaleTo.make(0.1f, 0.8f, 1.2f).autoRelease();
				IntervalAction st4 = (IntervalAction) ScaleTo.make(0.3f, 1.2f, 0.6f).autoRelease();
				IntervalAction st5 = (IntervalAction) FadeOut.make(0.5f).autoRelease();
				IntervalAction seq = (IntervalAction) Sequence.make(st0 , st1,st2,st3,st4,st5 , hide ).autoRelease() ;
				
				if( ! PubFaceService.use_new_face){
					particle_manager.of_play_particle_fireup(1.0f); 
				}
				sp.runAction(seq);
				break ;
			// Drops from just above the window into the centre of rEffectCenterLabel in 0.1 s,
			// stays 2 s, then hides; case 2 is the same motion rising from below.
			case 1:// 从上方移动下来
				MoveTo mt1  = (MoveTo) MoveTo.make( 0.1f, x1, s.height + y0  ,x1, y1 ).autoRelease() ;
				IntervalAction seq1 = (IntervalAction) Sequence.make(show, 
						mt1 , delay , hide ).autoRelease() ;
				sp.setAlpha(255);
				sp.runAction(seq1);
				break ;
			case 2: // 从下方移动上来
				MoveTo mt2  = (MoveTo) MoveTo.make( 0.1f, x1, - 1 * y0  ,x1, y1 ).autoRelease() ;
				IntervalAction seq2 = (IntervalAction) Sequence.make(show, 
						mt2 , delay , hide ).autoRelease() ;
				sp.setAlpha(255);
				sp.runAction(seq2);
				break ;
		}
	}
	

	/**
	 * Shows the time-over label for 1.5 s, then hides it.
	 */
	public void of_play_time_over(float delta) {
		//   时间结尾标识
		IntervalAction seq1 = (IntervalAction) Sequence.make((FiniteTimeAction) Show.make().autoRelease(), 
																												(FiniteTimeAction) DelayTime.make(1.5f).autoRelease(), 
																												(FiniteTimeAction) Hide.make().autoRelease() 
																												).autoRelease() ;
		sTimeOver.runAction(seq1) ;
		
	}


	/**
	 * Shakes every visible gem for 1.5 s. The blitz sound is played once per row, after that row's
	 * gems are started.
	 */
	public void of_play_finish_shake() {
		for(int i=0 ; i < g.rowcount ;i++ ){
			for(int j=0 ; j < g.columncount ; j++){
				if(g.sprites[i][j].isVisible()){
					IntervalAction mt = (IntervalAction) Shake.make(1.5f, 2.0f).autoRelease();
					g.sprites[i][j].runAction(mt); 
				}
				
			}
			PubSoundPool.play_action(PubSoundPool.sound_blitz); 
		}
	}


	/**
	 * Each tick subtracts a fixed 0.1 s and schedules the next tick. Once ib_stop_timer is set or
	 * gamestate leaves 1, no further tick is scheduled, so starting the timer again needs a new
	 * scheduleOnce, as of_begin_load_do and of_begin_next do.
	 */
	public synchronized void of_timer_gaming( float delta ) {
		if( ! ib_stop_timer && g.gamestate == 1){
			g.time_left -= 0.1f ;
			
			// Ticks land near 5.0, and the 0.05 window catches only one of them, so the warning
			// plays once.
			if(  Math.abs(g.time_left - 5)  <= 0.05f  ){
				PubSoundPool.play_action(PubSoundPool.sound_time_out); 
			}
			
			of_set_time_left_show();
			// 判断此时是否可以结束此次消去，判断此时是否已经完成对某次结果恢复处理过。
			if(g.time_left <= 0 && ib_can_exit_and_savegame){
				ib_stop_timer = true ;
				g.score_finishing=0;
				g.score_finishing_time=0;
				// 边框调用加到钻石列表中的效果
				of_action_clear_finish_1(0);
			}
			else {
				this.scheduleOnce(new TargetSelector(this, "of_timer_gaming(float)", new Object[]{0.1f}), 0.1f);
				}
		}
	}


	/**
	 * After the bonus is counted: a pass shows the next-level banner and moves to the next level
	 * after 3 s; a fail shows the lose banner and leaves after 5 s. Both paths call the
	 * full-screen ad handler.
	 */
	public void of_finish_one_level() {
		if( g.ibPassCurrentAim ){
			// 过关
			of_play_effect(11,2) ;
			float delay = 3.0f ;
			g.ad.of_ad_play_full_handler();
			
			
			this.scheduleOnce(new TargetSelector(this, "of_begin_next(float)", new Object[]{0f}), delay);
			
			// 如果此时是好记录，增加奖励处理
			if(g.score_max == g.score_current  ){
				PubFun3.of_submit_award(g.gamemodel , g.score_max);
			}
			
		}
		else{
			// 失败
			of_play_effect(12,1) ;
			
			this.scheduleOnce(new TargetSelector(this, "of_fail(float)", new Object[]{0f}), 5.0f);
			
			g.ad.of_ad_play_full_handler();
		}
	}
	
	/**
	 * Spins every gem and overlay three full turns in 1 s and hides them at the end. It then hides
	 * the selection frame and shakes a span 1.3 times the board width around the diamond strip.
	 */
	public void of_finish_one_level_effect() {
		
		for(int i=0;i<g.rowcount ;i++){
			for(int j=0;j<g.columncount;j++){
				RotateBy rb = (RotateBy) RotateBy.make(1.0f, 1080).autoRelease(); 
				g.sprites[i][j].runAction(rb) ;
				
				IntervalAction seq  = (IntervalAction) Sequence.make( (FiniteTimeAction) DelayTime.make(1.0f).autoRelease(), 
						(FiniteTimeAction) Hide.make().autoRelease() ).autoRelease() ;
				g.sprites[i][j].runAction(seq);

				// 钻石处理
				RotateBy rb2 = (RotateBy) RotateBy.make(1.0f, 1080).autoRelease(); 
				g.sprites_attr[i][j].runAction(rb2) ;
				
				IntervalAction seq2  = (IntervalAction) Sequence.make( (FiniteTimeAction) DelayTime.make(1.0f).autoRelease(),
						(FiniteTimeAction) Hide.make().autoRelease() ).autoRelease() ;
				g.sprites_attr[i][j].runAction(seq2);
			}
		}
		sprite_selected_frame.setVisible(false);
		
		// 摇晃+震动
		WYPoint p1 = WYPoint.make( rMain.midX() , rScoreSelecting.maxY() );
		float len = rMain.size.width * 1.3f ;
		g.of_play_movie_shake(1, p1 , len , 1.6f) ;
		// 声音
		PubSoundPool.play_action(PubSoundPool.sound_diamond_list_more) ;
	}
	
	/**
	 * Unlocks first so that of_exit saves and leaves at once instead of waiting. gamestate 4 keeps
	 * the timer from running again.
	 */
	public void of_fail(float delta) {
		ib_can_exit_and_savegame = true ;
		
		g.gamestate =  4   ; 
		
		of_exit() ;
	}


	/**
	 * Works in two phases. After a pass, the scheduled call arrives with g.ib_begin_next false: it
	 * sets the flag and pops the scene. A LayerGame constructed afterwards sees the flag true and
	 * calls this again, and that call sets up the next level on the new layer. Both calls first
	 * rebuild the layer.
	 */
	public void of_begin_next( float delta ){
		
		of_layer_game_reset_memory();
		
		if( g.ib_begin_next){
			g.ib_begin_next = false ;
			// 下一局
			g.gamelevel += 1 ;
			
			g.score_target =  g.of_get_targer_score(  ) ;
			
			g.downtimes =0;

			g.combo_time = 0 ; // 记录连续消去的次数，计算分数时使用
			g.time_all = g.time_max ;
			g.time_left = g.time_all ;
			
			// 显示过关 picture
			if(g.score_current >= g.score_target ){
				g.ibPassCurrentAim = true ;
				of_play_pass_level();
			}
			else{
				g.ibPassCurrentAim = false ;
				sPassPicture.setVisible(false) ;
			}
			
			// 布置矩阵
			g.of_reset_screen() ;
			// 设置相应的sprite
			of_reset_sprites();  
			// 设置相应的分数显示
			of_reset_number_show() ;
			
			// 选中
			g.diamond_list_colors = new ArrayList<Integer>() ;
			g.of_init_diamond_list_sprites() ;
			
			// 效果处理
			of_play_screen_init() ;
			
			
			// Ad processing runs 2 s into the level, after the drop-in animation has started.
			scheduleOnce(new TargetSelector(this, "of_process_ad(float)", new Object[]{0f}), 2.0f);
			
			
			ib_can_exit_and_savegame = true ;
			ib_stop_timer = false ;
			


			this.scheduleOnce(new TargetSelector(this, "of_timer_gaming(float)", new Object[]{0.1f}), 0.1f);
			//  播放音乐 
			of_play_music_diamond() ;
		}
		else{
			g.ib_begin_next = true;
			
			of_begin_next_restart_layer();
		}

	}
	

	/**
	 * Crossfade of zero duration, so the pop looks instant.
	 */
	public void of_begin_next_restart_layer() {
		// 加入游戏画面转换
					TransitionScene t = (TransitionScene) CrossFadeTransition.make(0f, null).autoRelease();
					Director.getInstance().popSceneWithTransition(t);
	}


	/**
	 * Shakes every collected diamond sprite for 1.5 s.
	 */
	public void of_play_diamond_list_effect() {
		// 震动
		int count = g.diamond_list_sprites.size() ;
		for(int i = 0 ; i< count ; i ++){
			IntervalAction mt  =(IntervalAction)  Shake.make(1.5f,10).autoRelease() ; 
			g.diamond_list_sprites.get(i).runAction(mt) ;
		}
	
		// 声音
		PubSoundPool.play_action(PubSoundPool.sound_diamond_pre_destroy); 
	}
	
	// 结束效果：把钻石列表逐个消除； 此窗体坐标以rScoreSelecting为基础坐标
	public void of_action_clear_finish_1(float delta) {
		
		// 效果处理－声音
		PubSoundPool.play_action(PubSoundPool.sound_diamond_level_over); 
		// Starts the end sequence with the sounds, a shake of the collected list and the time-over
		// label. After 1 s the cash-in loop begins.
		PubSoundPool.play_action(PubSoundPool.sound_diamond_next_level); 
		
		of_play_diamond_list_effect();
		
		of_play_time_over(0);
		this.scheduleOnce(new TargetSelector(this, "of_action_clear_finish_2(float)", new Object[]{0f}), 1.0f);
	}


	// 取出各颜色的
	public void of_action_clear_finish_2(float delta) 
	{
		// Cash-in loop. Each call removes the last collected diamond, lays out the rest again and
		// bursts particles where it was. It then schedules itself again after 0.2 s until the list
		// is empty.
		if(this == null){
			return ;
		}
		
		// score_finishing_time is 0 only on the first call (the callers reset it), so the board
		// spin plays once.
		if( g.score_finishing_time == 0){
			// 效果声音及动画
			of_finish_one_level_effect() ;
		}
	
		int li_count = g.diamond_list_sprites.size() ;
		if( li_count > 0 ){

			Sprite s1 = g.diamond_list_sprites.get(li_count - 1);
			WYPoint wyp = s1.getAbsolutePosition() ;
			
			s1.setVisible(false) ;
			s1.autoRelease() ;
			g.diamond_list_sprites.remove(li_count - 1 ) ;
			// 删除时，需要重新放置元素的位置
			g.of_diamond_list_reset_position(rScoreSelecting) ;
			// 效果 粒子效果
			of_play_particle_explorsion2(wyp,s1.getTexture()) ;
			
			PubSoundPool.play_action(PubSoundPool.sound_pop_star); 
			
			// 效果的显示值是累计效果的模式
			g.score_finishing_time ++ ;
			int li_add =  ( g.score_finishing_time  * 100) - 50;
			g.score_finishing += li_add ;
			
			numberScoreFinishing.setText(String.format("%d", g.score_finishing));
			numberScoreFinishing.setPosition(rFinishScoreText.midX(), rFinishScoreText.midY() );
			numberScoreFinishing.setScale(numberScoreFinishingScaleInit);
			numberScoreFinishing.setVisible(true);
			

			// 每颗星移动0.2的时间
			this.scheduleOnce(new TargetSelector(this, "of_action_clear_finish_2(float)", new Object[]{0f}), 0.2f);
			
		}
		else{
			// 增加分数效果
			of_score_add(g.score_finishing) ;
			
			// 边框调用加到钻石列表中的效果
			numberScoreFinishing.setText(String.format("%d", g.score_finishing));
			numberScoreFinishing.setPosition(rFinishScoreText.midX(), rFinishScoreText.midY() );
			numberScoreFinishing.setVisible(true);
			
			

			
			MoveTo mt = (MoveTo) MoveTo.make(1.5f, rFinishScoreText.midX(), rFinishScoreText.midY(), rScoreText.midX() + rScoreText.size.height / 2 , rScoreText.midY()).autoRelease();
			numberScoreFinishing.runAction(mt);
			IntervalAction st = ScaleTo.make(1.5f, numberScoreFinishingScaleInit * 2.0f, 0.5f);
			IntervalAction seq = (IntervalAction) Sequence.make(st, (FiniteTimeAction) Hide.make().autoRelease()).autoRelease();
			numberScoreFinishing.runAction(seq);
			

		
			
			// The displayed score is bumped when the flying total arrives, 1.5 s later.
			this.scheduleOnce(new TargetSelector(this, "of_score_adding_one( float , int )", new Object[]{1.5f, g.score_finishing }), 1.5f);
			
			// 过关或是失败后效果
			of_finish_one_level() ;
			
		}
	}

	/**
	 * Same record and pass rules as the per-cell scoring: the all-time best, today's best (which
	 * also flags a new record) and the one-time pass banner.
	 */
	private void of_score_add(int sadding) {
		g.score_current += sadding ;
		if(g.score_current > g.score_max){
			g.score_max = g.score_current ;
		}
		if(g.score_current >g.score_max_today )
		{
			g.score_max_today = g.score_current; 
			g.is_new_record=true ; // 设置可以生成好记录
		}
		
		
		//  过关提示效果
		if( ! g.ibPassCurrentAim  && g.score_current >= g.score_target){
			// 过关的相应处理
			g.ibPassCurrentAim = true ;
			of_play_pass_level() ;
		}
	}
	/**
	 * Fresh game: reads the stored best scores for this game model, resets scores and level to 1,
	 * builds a board, fills the timer and empties the diamond list. It then runs the same start-up
	 * as a loaded game.
	 */
	public void of_begin() {
		
		
		g.score_max = PubFun3.of_read_maxscore( g.activity_main , g.gamemodel );
		g.score_max_today = PubFun3.of_read_maxscore_today(g.activity_main , g.gamemodel );
		g.is_new_record=false ;
		g.score_current = 0 ; 
		g.score_current_showing=0;
		g.score_selecting=0;
		
		// 当前的
		g.downtimes =0;
		g.gamelevel = 1 ;
		
		g.score_target =  g.of_get_targer_score(  ) ;
		
		g.ibPassCurrentAim = false ;
		
		// 布置矩阵
		g.of_reset_screen() ;
		
		g.combo_time = 0 ; // 记录连续消去的次数，计算分数时使用
		g.time_all = g.time_max ;
		g.time_left = g.time_all ;
		 
		// 选中
		g.diamond_list_colors = new ArrayList<Integer>() ;
		g.of_init_diamond_list_sprites() ;
		
		of_begin_load_do();
	}
	/**
	 * Start-up shared by new and loaded games. Setting gamestate to 1 is what lets the timer run.
	 * Sprites are built from the board, the selection is cleared, the numbers and drop-in
	 * animation are set, input is unlocked and the countdown starts.
	 */
	public void of_begin_load_do() {
		// 恢复游戏状态为start
		
		g.gamestate = 1 ;
		// 设置 选中的图象
		g.of_diamond_list_reset_by_colors(this ,rScoreSelecting ) ;
		
		// 初始化sprite 
		of_init_sprites();
		g.current_row = -1 ;
		g.current_col = -1 ;
		onTouchMain_diamond_1_set_frame() ; //	设置选完以后的边框位置
		
		
		// 设置分数等相应的显示值
		of_reset_number_show() ;
		 
		// 开始时，有运动效果
		of_play_screen_init() ;
		
		
		// 设置 祝贺过关的相应图象 
		if(g.ibPassCurrentAim){
			sPassPicture.setVisible(true);
		}
		else{
			sPassPicture.setVisible(false);
		}

		ib_can_exit_and_savegame = true ;
		ib_stop_timer = false ;
		
		this.scheduleOnce(new TargetSelector(this, "of_timer_gaming(float)", new Object[]{0.1f}), 0.1f); // 开始
	}


	/**
	 * Redraws every cell from g.screen and snaps both sprites to the cell centre, which also
	 * cancels any offset left by an interrupted move. Cells with a value of 0 or less are hidden.
	 */
	public void of_reset_sprites() {
		//  先初始化sprite，然后重置各sprite的相应属性值
		if(g.sprites == null){
			of_init_sprites();
		}
		for(int i=0 ; i < g.rowcount ;i++ ){
			for(int j=0 ; j < g.columncount ; j++){
				if( g.screen[i][j] <= 0){
					g.sprites[i][j].setVisible(false); 
					g.sprites_attr[i][j].setVisible(false); 
				}
				else{ 
					int li_color = g.screen[i][j] ;
					int li_has_diamond = g.of_attr_has_diamond(i, j) ;
					int li_effect_color = g.of_attr_effect_color(i, j);
					if( li_has_diamond ==1 )
					{
						g.sprites[i][j].setTexture(g.pictures1[li_color]) ;
					}
					else{
						g.sprites[i][j].setTexture(g.pictures0[li_color]) ;
					}
					
					// 属性效果
					g.sprites_attr[i][j].setTexture(g.pictures3[li_effect_color]) ;
					
					//设置属性效果能过时是否有某种属性
					g.of_run_attr_movie(li_effect_color , g.sprites_attr[i][j] ) ;
					
					g.sprites[i][j].setVisible(true); 
					if( li_effect_color >  0  ){
						g.sprites_attr[i][j].setVisible(true); 
					}else{
						g.sprites_attr[i][j].setVisible(false); 
					}
				}
				
				float x1  =  rMain.minX()+ ( j + 0.5f) * boxlength ;
				float y1  = rMain.maxY() - ( i + 0.5f ) * boxlength ;
				
				g.sprites[i][j].setPosition(x1, y1) ;
				g.sprites_attr[i][j].setPosition(x1, y1) ;
				
			}
		}
	}


	// 效果显示值播放动作
	public void of_play_screen_init() {
		// Drops every gem in from above at start-up. Row i takes 0.22*(rowcount - i) seconds, so
		// with 8 rows the top row takes 1.76 s from 16 cells up and the bottom row 0.22 s from 2
		// cells up. Odd columns start 0.3 of a cell higher and take 0.05 s longer.
		for(int i=0 ; i < g.rowcount ; i++ ){
			// 下落过程所需的时间
			float t1  = 0.22f * ( g.rowcount -  i );
			for(int j=0 ; j < g.columncount ; j++){
				float x1  =  g.sprites[i][j].getPositionX() ;
				float y1 =  g.sprites[i][j].getPositionY() ;
					
				float y2  = rMain.maxY()+ ( g.rowcount - i ) * boxlength * 2;
						
				float t2 = t1 ;
				if( j % 2 == 1 ){
					y2 += boxlength * 0.3f ;
					t2 = t1 + 0.05f ;
				}
				
				try{
				MoveTo mt  = (MoveTo) MoveTo.make( t2, x1,y2 , x1, y1).autoRelease() ;
				MoveTo mt2 = (MoveTo) mt.copy().autoRelease();
				
				g.sprites[i][j].runAction(mt);
				g.sprites_attr[i][j].runAction(mt2);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		this.scheduleOnce(new TargetSelector(this, "of_play_screen_init_sound(float)", new Object[]{0f}),0.3f );
		this.scheduleOnce(new TargetSelector(this, "of_play_screen_init_sound(float)", new Object[]{0f}),0.6f );
		this.scheduleOnce(new TargetSelector(this, "of_play_screen_init_sound(float)", new Object[]{0f}),0.9f );
	}


	public void of_play_screen_init_sound(float delta) {
	}


	
	public void of_play_next_stage_sound(float delta) {
		PubSoundPool.play_action(PubSoundPool.sound_diamond_next_level); 
	}


	// 生成精灵矩阵
	public void of_init_sprites() {
		// Builds the sprite grids only if none exist and a board is present. A loaded or existing
		// grid is left alone, and of_reset_sprites is then used to redraw it.
		if(g.sprites == null && g.screen != null){
			
			g.sprites = new Sprite[g.rowcount][g.columncount] ;
			g.sprites_attr = new Sprite[g.rowcount][g.columncount] ;
			for(int i=0 ; i< g.rowcount ; i++){
				for(int j=0;j< g.columncount ; j++){
					
					int li_color = g.screen[i][j] ;
					
					// Colour is clamped to 0..7 before it indexes the texture arrays, so an
					// out-of-range saved value still picks a texture.
					if(li_color < 0){
						li_color = 0 ;
					}
					if(li_color > 7 ){
						li_color = 7 ;
					}
					int li_has_diamond = g.of_attr_has_diamond(i, j) ;
					int li_effect_color = g.of_attr_effect_color(i, j);
					
					 
					if( li_has_diamond ==1 )
					{
						g.sprites[i][j] = Sprite.make(g.pictures1[li_color]);
					}
					else{
						g.sprites[i][j] = Sprite.make(g.pictures0[li_color]);
					}
					
					// 属性效果
					g.sprites_attr[i][j] = Sprite.make(g.pictures3[li_effect_color]);
					g.of_run_attr_movie(li_effect_color, g.sprites_attr[i][j]);
					
					float x1  =  rMain.minX()   + ( j  + 0.5f) * boxlength ;
					float y1  = rMain.maxY()  - ( i + 0.5f ) * boxlength ;
					
					g.sprites[i][j].setPosition(x1, y1) ;
					// Both layers fill 90% of the cell, leaving a small gap between neighbours.
					g.sprites[i][j].setContentSize(boxlength*0.9f, boxlength*0.9f) ;
					g.sprites[i][j].setAutoFit(true);
					
					
					// 宝石与属性效果同大.大小用从框的比例来设置
					g.sprites_attr[i][j].setPosition(x1, y1) ;
					g.sprites_attr[i][j].setContentSize(boxlength * 0.9f, boxlength * 0.9f) ;
					g.sprites_attr[i][j].setAutoFit(true);
					
					if(li_color == 0 ) {
						g.sprites[i][j].setVisible(false); 
						g.sprites_attr[i][j].setVisible(false);
					}
					
					if(li_effect_color == 0 ) {
						g.sprites_attr[i][j].setVisible(false);
					}
					
					this.addChild(g.sprites[i][j]) ;
					this.addChild(g.sprites_attr[i][j]) ;
				}
			}
		}
	}




	/**
	 * Acts only when no chain is running, so pressing OK during a clear does nothing.
	 */
	public void of_exit() {
		if(ib_can_exit_and_savegame){
			of_exit(0);
		}
	}
	/**
	 * Retries every 0.2 s while a chain is running. Once unlocked it saves the best score, today's
	 * best and the game, then pops the scene.
	 */
	public void of_exit(float del ) {
		if( ! ib_can_exit_and_savegame){
			this.scheduleOnce(new TargetSelector(this, "of_exit(float)", new Object[]{0f}), 0.2f);
		}
		else{
			// 保存游戏数据 
			PubFun3.of_save_maxscore( g.activity_main , g.gamemodel , g.score_max );
			PubFun3.of_save_maxscore_today(g.activity_main , g.gamemodel  , g.score_max_today );
			
			
			g.of_save_game() ; // 保存游戏
			// 退到场景
			Director.getInstance().popScene();
		}
	}

	// 设置矩陈的大小
	private void of_init_rect_new() {
		// radio maps the 480-unit design onto the real width; on a 720-pixel-wide window it is
		// 1.5.
		WYSize s = Director.getInstance().getWindowSize();

		
		float radio = s.width / 480 ;
		
		
		// A design cell is 480/columncount units. With 8 columns and 8 rows that is 60 units, so
		// the board is 480 units tall and l_height_dis is -(620 - 480 - 90) = -50. The HUD rows
		// above the board then move down 50 units.
		float l_boxlen=(float)480 / g.columncount;
		float l_main_height =  l_boxlen * g.rowcount ;
	 
		float l_height_dis = (620 - l_main_height - 90 )	*-1	 ;
		
		
		// 游戏场景背景
		rPanelGame = WYRect.make(  0 ,
				l_height_dis * radio  , 
				480 * radio, 
				800 * radio) ;
		
		rtop = WYRect.make(0, s.height - 64 * radio, s.width, 64 * radio) ;
		rbelow = WYRect.make(0, 0, s.width, 99 * radio) ;
		
		// The board starts 90 design units above the bottom and spans the full width. Its height
		// is scaled by the same radio, so cells stay square.
		rMain =WYRect.make( radio * 0  ,
														90 * radio, 
														480 * radio, 
														radio * l_main_height) ;
		
		// Equal to the design cell size times radio; for example 60 * 1.5 = 90 pixels.
		boxlength =  rMain.size.width  / g.columncount  ;
		
		
		rHighScoreText = WYRect.make(170 * radio ,  (705+l_height_dis) * radio, 110 * radio, radio * 40) ;
		rScoreText =  WYRect.make(32 * radio ,  (705+l_height_dis) * radio, 110 * radio, radio * 40) ;
		rLevelText = WYRect.make(360 * radio ,  (705+l_height_dis) * radio, 60 * radio, radio * 40) ; 
		
		
		rButtonMusic = WYRect.make( 5 * radio ,  s.height - 45 *  radio, radio * 40 , radio * 40 ) ;
		rButtonSound = WYRect.make(50 * radio,  s.height - 45 *  radio, radio * 40 , radio * 40 ) ;
		rButtonHome = WYRect.make( s.width - 45 * radio ,  s.height - 45 *  radio, radio * 40 , radio * 40 ) ;
		
		rPassPicture= WYRect.make(320 * radio , (730 + l_height_dis ) * radio , 160 * radio, 60 * radio) ;
		
		
		rTargetText = WYRect.make(230 * radio, s.height - 40 * radio, 120 * radio, radio * 40) ;
		
		rScoreSelecting = WYRect.make(0 * radio, (632 + l_height_dis ) * radio, s.width , 50 * radio) ;
		
		rTimeLeft = WYRect.make(9 * radio , (691 + l_height_dis ) * radio, 461 * radio, 11 * radio) ;
		
		rMessageBox = WYRect.make(s.width * 0.2f, s.height * 0.3f, s.width * 0.6f, s.width * 0.2f) ;
		
		rFinishScoreText = WYRect.make(s.width * 0.2f, s.height * 0.5f, s.width * 0.6f, s.width * 0.2f) ;
		
		// 设置combo次数等的效果显示区域
		rEffectCenterLabel = WYRect.make(s.width * 0 , s.height * 0.5f - s.width * 0.3f, s.width * 1.0f, s.width * 0.6f);
		rTimeOver= WYRect.make(s.width * 0.2f, s.height * 0.5f - s.width * 0.1f, s.width * 0.6f, s.width * 0.2f) ;
		
		// Receives the layer after every default rectangle has been set.
		PubFaceService.layergame_init_rect(this) ;
	}

	 
	
	/**
	 * The background fills the window at z-order 0, and the top panel and the game panel are drawn
	 * over it.
	 */
	private void of_set_background_new() {
		// 背景
		WYSize s = Director.getInstance().getWindowSize(); 
		float radio = s.width / 480 ;
			
		
		
		// 背景 图片
		Sprite back = Sprite.make(R.drawable.background_main);
		back.setAnchor(0f, 0f);
		back.setPosition(0, 0);
		back.setContentSize(s.width , s.height ) ;
		back.setAutoFit(true);
		addChild(back,0);
		
		// 上下面板
		of_create_label_sprite(rtop,R.drawable.panel_up,0) ;
		of_create_label_sprite(rPanelGame,R.drawable.panel_game,0) ;
	}


	/*------------------------------------------------------------
	 * sprite
	 ------------------------------------------------------------*/
	private void of_init_label_button_new() {
		// 按钮初始化
					sButtonMusic = of_create_label_sprite(rButtonMusic , R.drawable.button_music , 4) ;
					// Must run after of_init_rect_new. of_set_button_pic_by_status needs the music
					// and sound buttons to exist, and of_create_number_show needs the rectangles
					// and fills the label fields used everywhere else.
					sButtonSound = of_create_label_sprite(rButtonSound , R.drawable.button_sound , 4) ;
					sButtonHome = of_create_label_sprite(rButtonHome , R.drawable.button_home , 4) ;
				 
					sPassPicture = of_create_label_sprite(rPassPicture, R.drawable.label_pass_level) ;
					sPassPicture.setVisible(false) ; //第1局关不显示祝贺过关
					of_set_button_pic_by_status() ; //设置音乐和声音的按钮状态
				    
					// 生成分数等的数字框
					of_create_number_show(); 
					
					
					// All six banners share rEffectCenterLabel and start hidden; of_play_effect
					// shows one at a time.
					sprite_combo_1 = of_create_label_sprite( rEffectCenterLabel, R.drawable.label_combo_1); //combo次数效果
					sprite_combo_2 = of_create_label_sprite( rEffectCenterLabel, R.drawable.label_combo_2); //combo次数效果
					sprite_combo_3 = of_create_label_sprite( rEffectCenterLabel, R.drawable.label_combo_3); //combo次数效果
					sprite_combo_4 = of_create_label_sprite( rEffectCenterLabel, R.drawable.label_combo_4); //combo次数效果
					sprite_effect_nextlevel = of_create_label_sprite( rEffectCenterLabel, R.drawable.label_effect_nextlevel); //结束游戏状态
					sprite_effect_lose = of_create_label_sprite( rEffectCenterLabel, R.drawable.label_effect_lose); //结束游戏状态
					sprite_combo_1.setVisible(false) ;
					sprite_combo_2.setVisible(false) ;
					sprite_combo_3.setVisible(false) ;
					sprite_combo_4.setVisible(false) ;
					sprite_effect_nextlevel.setVisible(false) ;
					sprite_effect_lose.setVisible(false) ;
					
					sMessageBox = of_create_label_sprite(rMessageBox,R.drawable.label_msg_down_app) ;
					sMessageBox.setVisible(false) ;

					// Highlight and time-bonus sprites are created over the whole board and
					// resized to one cell each time they are used.
					sprite_selected_frame =of_create_label_sprite(rMain,R.drawable.d_selected) ;
					sprite_selected_frame.setVisible(false) ;
					
					sprite_effect_time_add =of_create_label_sprite(rMain,R.drawable.d_effect_timeadd) ;
					sprite_effect_time_add.setVisible(false) ;
				
					sTimeOver =of_create_label_sprite(rTimeOver,R.drawable.label_timeover) ;
					sTimeOver.setVisible(false) ;
	}


	// 设置剩余时间的显示值
	private void of_set_time_left_show() {
		
		// Skipped when time_all is not positive, which avoids dividing by zero. The bar is scaled
		// by the remaining fraction, clamped to [0,1], and recentred so its left edge stays at
		// rTimeLeft.minX. With width 461 and half the time left, the centre is minX + 115.25.
		if(! (g.time_all <= 0)){
			float s1= g.time_left / g.time_all ;
			if(s1 > 1){
				s1 = 1 ;
			}
			if(s1 < 0){
				s1 = 0 ;
			}
			sTimeLeft.setScaleX(s1) ;
			float x1  = rTimeLeft.size.width * s1 / 2 + rTimeLeft.minX();
			float y1 =  rTimeLeft.midY() ;
			sTimeLeft.setPosition(x1, y1) ;
		}
		
	}
	// 显示信息框信息
	public void of_show_message(){
		// Fades the message box in over 0.5 s, holds it 3 s, then runs the reverse fade.
		sMessageBox.setVisible(true);
		FadeTo s1 = (FadeTo) FadeTo.make(0.5f, 0, 255).autoRelease() ;
		IntervalAction s2 = (IntervalAction) s1.reverse().autoRelease();
		DelayTime d1 = (DelayTime) DelayTime.make(3.0f).autoRelease(); 
		Action all =(IntervalAction) Sequence.make(s1,d1 , s2 ).autoRelease() ;
		sMessageBox.runAction(all);
	}

	
	//  设置按钮的图象状态
	public void of_set_button_pic_by_status() {
		// Picks enabled or disabled textures from the current music and sound flags; it is called
		// after each toggle so the buttons match the stored settings.
		Texture2D t1 ;
		if(PubSoundPool.ib_music){
			t1 = Texture2D.makePNG(R.drawable.button_music);
		}
		else
		{
			t1 = Texture2D.makePNG(R.drawable.button_music_disabled);
		}
		sButtonMusic.setTexture(t1);
		
		Texture2D t2 ;
		if(PubSoundPool.get_sound()){
			t2 = Texture2D.makePNG(R.drawable.button_sound);
		}
		else
		{
			t2 = Texture2D.makePNG(R.drawable.button_sound_disabled);
		}
		sButtonSound.setTexture(t2);
	}

	/*------------------------------------------------------------
	 * 分数图象数据的表现 
	 ------------------------------------------------------------*/
	public void of_create_number_show()  {
		// 字体设置
	 	CharMap map = CharMap.make ();
		// Glyph rectangles inside the digit textures; the same map serves both digit textures.
		map.autoRelease();
		map.mapChar(WYRect.make(0,0,DP(20),DP(25)), '0');
		map.mapChar(WYRect.make(DP(20),0,DP(10),DP(25)), '1');
		map.mapChar(WYRect.make(DP(30),0,DP(21),DP(25)), '2');
		map.mapChar(WYRect.make(DP(51),0,DP(21),DP(25)), '3');
		map.mapChar(WYRect.make(DP(72),0,DP(21),DP(25)), '4');
		map.mapChar(WYRect.make(DP(93),0,DP(21),DP(25)), '5');
		map.mapChar(WYRect.make(DP(114),0,DP(21),DP(25)), '6');
		map.mapChar(WYRect.make(DP(135),0,DP(21),DP(25)), '7');
		map.mapChar(WYRect.make(DP(156),0,DP(21),DP(25)), '8');
		map.mapChar(WYRect.make(DP(177),0,DP(21),DP(25)), '9');
		
		
		Texture2D texture = Texture2D.makePNG(R.drawable.number);
		
		Texture2D texture2 = Texture2D.makePNG(R.drawable.number2);
		
		numberMaxScore = AtlasLabel.make("0", texture, map) ;
		numberCurrentScore = AtlasLabel.make("0", texture, map) ;
		
		numberLevel = AtlasLabel.make("0", texture, map) ; 
		
		numberTargerScore = AtlasLabel.make("0", texture2, map) ;
		numberScoreSelecting = AtlasLabel.make("0", texture, map) ;
		// 结束时,分数的累加效果
		 numberScoreFinishing = AtlasLabel.make("0", texture, map) ;
		 
		 // 剩余时间
		 sTimeLeft = of_create_label_sprite(rTimeLeft, R.drawable.panel_time_left_bar) ;
		 
		// Labels anchored at x 0 are the ones of_reset_number_centre re-centres by hand; the
		// level, selection and finishing labels are anchored at their centre instead.
		numberMaxScore.setAnchor(0 , 0.5f) ;
		numberCurrentScore.setAnchor(0, 0.5f) ;
		// 图片的字符属性的设置
		numberLevel.setAnchor( 0.5f , 0.5f) ;
		numberTargerScore.setAnchor(0, 0.5f);
		numberScoreSelecting.setAnchor( 0.5f , 0.5f) ;
		numberScoreFinishing.setAnchor( 0.5f , 0.5f) ;
		
		
		// 设置所在区域
		numberMaxScore.setPosition(rHighScoreText.midX() , rHighScoreText.midY()  ) ;
		numberMaxScore.setContentSize( rHighScoreText.size.width, rHighScoreText.size.height ) ;
		numberMaxScore.setAlignment(2);
		
		numberCurrentScore.setPosition(rScoreText.midX() , rScoreText.midY()  ) ;
		numberLevel.setPosition(rLevelText.midX() , rLevelText.midY()  ) ;
		
		numberTargerScore.setPosition(rTargetText.midX() , rTargetText.midY()  ) ;
		
		numberScoreSelecting.setPosition(rScoreSelecting.midX() , rScoreSelecting.midY()  ) ;
		numberScoreSelecting.setContentSize( rScoreSelecting.size.width, rScoreSelecting.size.height ) ;
		
		numberScoreFinishing.setPosition( rFinishScoreText.midX(), rFinishScoreText.midY()  ) ;
		numberScoreFinishing.setContentSize( rFinishScoreText.size.width, rFinishScoreText.size.height ) ;
			
	
		
		addChild(numberMaxScore ,1) ;
		addChild(numberCurrentScore ,1) ;
		addChild(numberLevel ,1) ;
		
		addChild(numberTargerScore ,1) ;
		addChild(numberScoreSelecting ,1) ;
		
		addChild(numberScoreFinishing ,3) ; //设置优先级高一点
		
		// 设置比例;
	
		int ht = texture.getPixelHeight() ;
		float hr = rScoreText.size.height ;
		
		float scy = hr / ht ;
		 
		// 修正
		float scx = scy * 0.8f ;
		numberMaxScore.setScale(scx,scy) ;
		numberCurrentScore.setScale(scx, scy);
		numberLevel.setScale(scx, scy) ;
		
		
		
		hr = rTargetText.size.height ;
		scy = hr / ht ;
		scx = scy * 0.8f ;
		numberTargerScore.setScale(scx, scy);
		
		hr = rScoreSelecting.size.height ;
		scy = hr / ht ;
		numberScoreSelecting.setScale(scy,scy);
		
		// 为结束时相加的数字进行高度的管理
		numberScoreFinishingScaleInit = rFinishScoreText.size.height / ht;
		numberScoreFinishing.setScale(numberScoreFinishingScaleInit);
		numberScoreFinishing.setVisible(false);
		
		// 加入持续效果
		ScaleTo st = ScaleTo.make( 0.5f , 1.2f	, 0.9f);
		IntervalAction reverse = st.reverse();
		IntervalAction seq2 = (IntervalAction) Sequence.make(st,reverse).autoRelease();
		Action repeat2 = (Action) RepeatForever.make(seq2).autoRelease();
		numberScoreSelecting.runAction(repeat2);
		
		// Runs last, because it reads every label created above.
		of_reset_number_show() ;
	}




	/**
	 * Shows score_current_showing, the lagging display total, not score_current. The selection
	 * score shows only while g.downtimes is 1.
	 */
	public void of_reset_number_show( ){
		numberMaxScore.setText(String.format("%d", g.score_max)	);
		numberCurrentScore.setText(String.format("%d", g.score_current_showing));
		 
		numberLevel.setText(String.format("%d", g.gamelevel )) ;
		
		numberTargerScore.setText(String.format("%d", g.score_target));
		numberScoreSelecting.setText(String.format("%d", g.score_selecting));
		// 当未选中时，不显示选中积分
		if(g.downtimes == 1){
			numberScoreSelecting.setVisible(true);
		}
		else{
			numberScoreSelecting.setVisible(false);
		}
	
		of_reset_number_centre(numberCurrentScore, rScoreText) ;
		of_reset_number_centre(numberMaxScore, rHighScoreText) ;
		of_reset_number_centre(numberTargerScore, rTargetText) ;
 
	}
	/**
	 * Text width is estimated as scaleX times DP(20) per character. With scaleX 1.6 and four
	 * digits that is 6.4 times DP(20), so the left-anchored label starts 3.2 times DP(20) left of
	 * the rectangle's middle.
	 */
	public void of_reset_number_centre(AtlasLabel label , WYRect rect ){
		 float width = label.getScaleX() * DP(20) * label.getText().length() ;
		 label.setPosition(rect.midX() - width /2   ,  rect.midY()) ;
	}
	
 
	/*------------------------------------------------------------
	 * 按钮 
	 ------------------------------------------------------------*/

	public Button of_create_button( WYRect r, int id ,String selector ){
		
		// Builds a button from one PNG, centred on r and sized to it, with a 1.2 press scale and
		// the selector called on this layer; it is added at z-order 1.
		Texture2D tex=Texture2D.makePNG(id);
		 
		
		Sprite s1 = Sprite.make(tex);
		s1.setAutoFit(true) ;
		 
        Button b = Button.make(s1, null,
                null, null,
                this, selector); 
        b.setPosition(r.midX() , r.midY() );
        b.setContentSize(r.size.width , r.size.height );
        b.setTextureRect(r, null, null, null);
        b.setClickScale(1.2f) ;
        addChild(b,1);
 
        b.autoRelease() ; //加入自动回收器
		return b;
	}
	

	@Override
	public void jDraw() {
	}

	@Override
	public void jOnEnter() {
	}

	/**
	 * Ad data is requested only after the enter transition has finished.
	 */
	@Override
	public void jOnEnterTransitionDidFinish() {
		// 加载层后加载 
		g.ad.of_get_adpoint() ;
	}

	@Override
	public void jOnExit() {
		 
		
	}
	 
	
	
	/**
	 * Both the back key and the home button come through here to the engine dialog.
	 */
	public void of_AlertDialog( float delta ){
		of_AlertDialog_wiyun(0);
	}
	
	 
	public void of_AlertDialog_wiyun( float delta ){

		// OK calls onOKButton with the dialog. Cancel has no selector and only closes the dialog,
		// and the back key is mapped to button index 1, which is Cancel.
		BitmapFont bitFont2 = BitmapFont.loadFont(R.raw.bitmapfont2_angelcode_xml, 2);
		BitmapFontLabel title = BitmapFontLabel.make(bitFont2, "Alert"); 
		title.autoRelease() ;
		title.setScale(0.8f, 0.8f);
		title.setLineSpacing(2);
		
		Context context = Director.getInstance().getContext();
		Label label_cont = Label.make(
				context.getString(R.string.msg_exit_current_game) + "\n " , 20, 1);
		label_cont.setColor(new WYColor3B(255,255,0));
		label_cont.autoRelease() ;
		 
		
		NinePatchSprite bg = NinePatchSprite.make(
				Texture2D.makePNG(R.drawable.dialog_bg)
				, WYRect.make(DP(130), DP(20), DP(1), DP(1))  );
		bg.autoRelease() ;
 
	
		
		Sprite okBtn = Sprite.make(  Texture2D.makePNG(R.drawable.dialog_btn)  );
		Label okLabel = Label.make("OK", 20);
		okLabel.setColor(new WYColor3B(255,255,20));
		okBtn.autoRelease(); okLabel.autoRelease();

		Sprite cancelBtn = Sprite.make( Texture2D.makePNG(R.drawable.dialog_btn) );
		Label cancelLabel = Label.make("Cancel", 20);
		cancelLabel.setColor(new WYColor3B(255,255,20));
		cancelBtn.autoRelease();cancelLabel.autoRelease();
		
		Dialog dialog = Dialog.make() ;
		dialog.setBackground(bg)  
				.setBackgroundPadding(DP(20), DP(20), DP(20), DP(18))
				.setTitle(title ) 
				.setContent(label_cont) 
				.addTwoColumnsButton(
									okBtn,okLabel,
										new TargetSelector(this, "onOKButton(float,Object)", new Object[]{0f, dialog}),
									cancelBtn,cancelLabel,null)
				.setTransition(DialogPopupTransition.make())
				.setBackKeyEquivalentButtonIndex(1)
				.show(true);
			dialog.autoRelease();
	}


	// 系统对话框的备份
	public void of_AlertDialog_system( float delta ){
		// Alternative confirmation using the Android AlertDialog, with the same OK path through
		// onOKButton.
		Context context = Director.getInstance().getContext(); 
		
		 
		 new AlertDialog.Builder(context)
		 .setTitle("Alert")
		 .setMessage(context.getString(R.string.msg_exit_current_game))
		 .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	 onOKButton( 0, null );
		    }
		 })
		 .setNegativeButton("Cancle",null)
		 .show(); 
	}
	/**
	 * of_exit ignores the request while a chain is running, so OK then has no effect.
	 */
	public void onOKButton( float delta , Object d ){
		of_exit();
	}
	 
	/**
	 * The base class handles the tool first. The effects here apply only when idle and the timer
	 * is running: tool 7 adds time, tools 0 to 6 clear by colour, and any other id gets nothing
	 * more.
	 */
	@Override
	public void of_tool_do(int toolid){
		super.of_tool_do(toolid);
		if( ib_can_exit_and_savegame  && !ib_stop_timer ){
			if(toolid == 7){
				//时钟
				of_tool_do_clock();
			}
			if(toolid >= 0 && toolid < 7){
				//雪花
				of_tool_do_snow(toolid);
			}			
		}
	}



	/**
	 * Modes 1 and 2 reset the combo, so the tool's clear scores as combo 1. g.of_tool_do_snow
	 * returns how many cells it matched, and only a positive count starts a chain, with the flag
	 * set so the first pass skips re-checking. The tool is marked used either way.
	 */
	private void of_tool_do_snow(int toolid) {
		
		if(g.gameactiontype == 1){ 
			g.combo_time=0 ;
		}
		else if(g.gameactiontype == 2){
			g.combo_time=0 ;
		}	
		
		int same_path_num=g.of_tool_do_snow(toolid);
		if( same_path_num > 0){
			//有消除同色砖块的效果
			WYPoint wyp=pubtool.sprite_buttons[toolid].getAbsolutePosition();
			
			Texture2D tt=Texture2D.makePNG(R.drawable.particle_snow1);
			of_play_particle_explorsion2(wyp,tt);
			ib_tool_doing_snow=true;
			of_action_diamond(0);
		}
		pubtool.of_tool_use_snow();
	}



	/**
	 * Adds 10 seconds, capped at time_max, flies the bonus sprite from the clock button to the bar
	 * and marks the clock as used.
	 */
	private void of_tool_do_clock() {
		//时钟：增加时间
		WYPoint pc1 = pubtool.sprite_buttons[7].getAbsolutePosition() ;
			g.time_left = Math.min(g.time_max, g.time_left  + 10);
			of_play_time_adding( pc1 ) ;
			PubSoundPool.play_action(PubSoundPool.sound_diamond_add_time) ;
		pubtool.of_tool_use_clock();
	}
	
	
	 
}
