/*
 * Keeps the board state for a tile-matching game and builds the engine sprites and animations that
 * show it. The board is a grid of colours (screen, 0 for empty) with a per-cell attribute grid
 * (screen_attribute). A marking grid (same) and a list of cells (same_path) record which cells a
 * move will clear. The marks come from one of three sources: of_do_cleaning_cal, which picks
 * flood-fill or three-in-a-row detection by gameactiontype, or of_tool_do_snow. Scoring and the
 * collapse steps (of_clear_choose_down, then of_clear_choose_moveright) read those marks, so one
 * of the three must run first. Game state is saved to and restored from SharedPreferences, with
 * one file per gamemodel.
 */
package lqh.dream.diamond;

import android.app.Activity;
import android.content.SharedPreferences;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.Hide;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Shake;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ResolutionIndependent;

import java.util.ArrayList;

import lqh.china.adpub.PubAd;

public class GameStateManager {
	
	
	/**
	 * Range of the random draw that decides whether a cell carries a diamond: only a draw of 1 out
	 * of 0..19 counts, so about 1 cell in 20.
	 */
	public int attribute_diamond_max=20;  // 带钻石的属性  和 无属性 的比例
	/**
	 * Range of the random draw for effects: a draw of 1 or 2 out of 0..119 gives effect type 1 or
	 * 2, each about 1 in 120.
	 */
	public int attribute_effect_max=120; // 特效 的比例
	int gamestate=0;// 0:还没开始 1:开始运行	
	/**
	 * Also chooses the save file, the target-score multiplier and how rare attributes are.
	 */
	int gamemodel=1;// 1:横向发展的 2:纵向发展。或叫 活动类型。 3 是无限死模式
	/**
	 * Read from a string resource in the constructor; 1 and 2 clear runs of three or more, 3
	 * clears a connected group and also rerolls a new board that has no move.
	 */
	int gameactiontype=3;//gameactiontype 是运行类型。 主要有 消一个，消全体，点一个，无限死。 等。 gamemodel 是游戏模式。
	int gamelevel=1; // 当前关卡
	int score_target=1000;//当前目标值
	int score_max=0; // 历史最高分
	int score_current=0;// 当前分数
	int score_selecting=0; // 是选择状态时，选择中的 得到 的分数。
	int score_current_showing=0;
	int score_max_today=0;
	boolean is_new_record=false;
	int score_finishing=0;//结束其它 动画的分数数
	int score_finishing_time=0;
	int downtimes=0;
	int rowcount=5;
	int columncount=5;
	int colorcount=3;
	int boxlength=10;
	int startx=0, starty=0;
	boolean ibPassCurrentAim=false; // 是否已经在没消除前达到目标
	boolean ib_begin_next=false; // 过关后，下一个 LayerGame 进入下一关
	public int current_row=-1;
	public int current_col=-1;
	public int combo_time=0; // 要大于1 才算
	float time_all;//有了新的时间 + 时间 后，更新全局时间。用于计算给几个 炸弹啥的。 
	float time_left;
	float time_max=60.0f; // 最大时间，得到时间后，不能超过这个值
	int ii_current_temp_sprite_position=10000;//用于道具选择时，预选的图标
	/**
	 * 用于存放几种钻石类型的PNG。
	 */
	Texture2D[] pictures0;
	Texture2D[] pictures1;
	Texture2D[] pictures2;
	Texture2D[] pictures3;
	Texture2D[] pictures4;
	/**
	 * Colour per cell, indexed [row][column]; 0 means empty, new boards use 1 to colorcount.
	 */
	int[][] screen;
	/**
	 * Packed attribute per cell: the ones digit is the diamond flag and the tens digit is the
	 * effect type, e.g. 21 means effect 2 plus a diamond.
	 */
	int[][] screen_attribute;
	/**
	 * Mark per cell for the current move; 2 means the cell will be cleared, and null means nothing
	 * is marked.
	 */
	int[][] same; 
	Sprite[][] sprites;
	Sprite[][] sprites_attr;
	Sprite sprite_movie_shake1;
	/**
	 * Entries are {row, column, flag}; flag 2 marks cells pulled in by the same-colour effect, or
	 * the first cell of a tool clear.
	 */
	ArrayList<int[]> same_path;//消除后得到的正确路径。（用于计算行列的残像) 
	/**
	 * Persisted by of_save_game; of_diamond_list_reset_by_colors rebuilds sprites from it.
	 */
	ArrayList<Integer> diamond_list_colors;
	ArrayList<Sprite> diamond_list_sprites;
	Texture2D picture_selected; 
	Texture2D picture_timeadd1;
	Texture2D picture_timeadd2;
	Texture2D picture_clearsame1;
	Texture2D picture_clearsame2;
	Texture2D picture_movie_light;

	PubAd ad;

	Activity activity_main;


	/**
	 * Loads textures and sound settings; the gameactiontype resource must parse as an integer, or
	 * Integer.parseInt throws NumberFormatException.
	 */
	GameStateManager(Activity act) {
		
		activity_main=act;
		of_load_little_pictures();
		PubSoundPool.ib_music=PubFun3.of_get_key(act, "ibmusic");
		PubSoundPool.set_sound(PubFun3.of_get_key(act, "ibsound"));
		gameactiontype=Integer.parseInt(act.getString(R.string.gameactiontype));
		

	}

	/**
	 * 加载小钻石。
	 */
	private void of_load_little_pictures() {

		// The null check makes repeated calls reuse the textures already built instead of creating
		// them again.
		if (pictures0 == null) {

			pictures0 = new Texture2D[8];
			pictures1 = new Texture2D[8];
			pictures2 = new Texture2D[8];
			// pictures3 has ten slots; only 1 to 3 have real images and 4 to 9 stay blank.
			pictures3 = new Texture2D[10];
			pictures4 = new Texture2D[8];

			pictures0[0] = Texture2D
					.makePNG(R.drawable.pic_none);
			pictures0[1] = Texture2D
					.makePNG(R.drawable.d01);
			pictures0[2] = Texture2D
					.makePNG(R.drawable.d02);
			pictures0[3] = Texture2D
					.makePNG(R.drawable.d03);
			pictures0[4] = Texture2D
					.makePNG(R.drawable.d04);
			pictures0[5] = Texture2D
					.makePNG(R.drawable.d05);
			pictures0[6] = Texture2D
					.makePNG(R.drawable.d06);
			pictures0[7] = Texture2D
					.makePNG(R.drawable.d07);

			pictures1[0] = Texture2D
					.makePNG(R.drawable.pic_none);
			pictures1[1] = Texture2D
					.makePNG(R.drawable.d11);
			pictures1[2] = Texture2D
					.makePNG(R.drawable.d12);
			pictures1[3] = Texture2D
					.makePNG(R.drawable.d13);
			pictures1[4] = Texture2D
					.makePNG(R.drawable.d14);
			pictures1[5] = Texture2D
					.makePNG(R.drawable.d15);
			pictures1[6] = Texture2D
					.makePNG(R.drawable.d16);
			pictures1[7] = Texture2D
					.makePNG(R.drawable.d17);
			

			pictures2[0] = Texture2D
					.makePNG(R.drawable.pic_none);
			pictures2[1] = Texture2D
					.makePNG(R.drawable.d21);
			pictures2[2] = Texture2D
					.makePNG(R.drawable.d22);
			pictures2[3] = Texture2D
					.makePNG(R.drawable.d23);
			pictures2[4] = Texture2D
					.makePNG(R.drawable.d24);
			pictures2[5] = Texture2D
					.makePNG(R.drawable.d25);
			pictures2[6] = Texture2D
					.makePNG(R.drawable.d26);
			pictures2[7] = Texture2D
					.makePNG(R.drawable.d27);

			pictures3[0] = Texture2D
					.makePNG(R.drawable.pic_none);
			pictures3[1] = Texture2D
					.makePNG(R.drawable.d_effect_timeadd1);
			pictures3[2] = Texture2D
					.makePNG(R.drawable.d_effect_clearsame1);
			pictures3[3] = Texture2D
					.makePNG(R.drawable.d_effect_bigcoin);
			pictures3[4] = Texture2D.makePNG(R.drawable.pic_none);
			pictures3[5] = Texture2D.makePNG(R.drawable.pic_none);
			pictures3[6] = Texture2D.makePNG(R.drawable.pic_none);
			pictures3[7] = Texture2D.makePNG(R.drawable.pic_none);
			pictures3[8] = Texture2D.makePNG(R.drawable.pic_none);
			pictures3[9] = Texture2D.makePNG(R.drawable.pic_none);

			pictures4[0] = Texture2D
					.makePNG(R.drawable.pic_none);
			pictures4[1] = Texture2D
					.makePNG(R.drawable.particle_d01);
			pictures4[2] = Texture2D
					.makePNG(R.drawable.particle_d02);
			pictures4[3] = Texture2D
					.makePNG(R.drawable.particle_d03);
			pictures4[4] = Texture2D
					.makePNG(R.drawable.particle_d04);
			pictures4[5] = Texture2D
					.makePNG(R.drawable.particle_d05);
			pictures4[6] = Texture2D
					.makePNG(R.drawable.particle_d06);
			pictures4[7] = Texture2D
					.makePNG(R.drawable.particle_d07);

			picture_selected = Texture2D
					.makePNG(R.drawable.d_selected);
			
			picture_timeadd1 = Texture2D
					.makePNG(R.drawable.d_effect_timeadd1);
			picture_timeadd2 = Texture2D
					.makePNG(R.drawable.d_effect_timeadd2);
			picture_clearsame1 = Texture2D
					.makePNG(R.drawable.d_effect_clearsame1);
			picture_clearsame2 = Texture2D
					.makePNG(R.drawable.d_effect_clearsame2);
			picture_movie_light = Texture2D
					.makePNG(R.drawable.movie_light);

		}
	}
	
	
	/**
	 * Must run before of_play_movie_shake, which dereferences sprite_movie_shake1 without a null
	 * check; the sprite starts hidden at z-order 4.
	 */
	public void of_movie_shake_sprite_add(Layer lay){
		
		
		sprite_movie_shake1=Sprite.make(R.drawable.movie_shake1);
		sprite_movie_shake1.setVisible(false);
		lay.addChild(sprite_movie_shake1, 4);
		
		
	}
	/**
	 * 震动。
	 * @param id 只处理 1 。
	 * @param wp 位置
	 * @param len 长度
	 * @param dual 持续时间
	 */
	public void of_play_movie_shake( int id,WYPoint wp,float len,float dual){
		// Any id other than 1 is ignored.
		if(id==1){
			Sprite s1=sprite_movie_shake1;
			float radius=2;
			s1.setPosition(wp.x, wp.y);
			s1.setContentSize(len, len);
			s1.setAutoFit(true);
			// Two actions run at once: the shake lasts dual seconds, and the Show/Delay/Hide
			// sequence of the same length keeps the sprite visible only while it shakes.
			IntervalAction a = (IntervalAction)Shake.make(dual,radius).autoRelease();		
			s1.runAction(a);
			
			IntervalAction seq = (IntervalAction)Sequence.make(
					(FiniteTimeAction)Show.make().autoRelease(),
					(FiniteTimeAction)DelayTime.make(dual).autoRelease(),
					(FiniteTimeAction)Hide.make().autoRelease()
					).autoRelease();
			s1.runAction(seq);
		}
		
	}

	
	
	
	
	/**
	 * 播放特效
	 * @param effect_color
	 * @param sp 播哪个Sprite
	 */
	public void of_run_attr_movie(int effect_color, Sprite sp) {
	}
	
	/**
	 * 得到闪烁的加时间的效果。
	 * @return
	 */
	public Action of_get_movie_addtime(){

		// Two frames of 0.2 s give a 0.4 s blink that repeats forever, so whoever runs it must
		// stop it or release the sprite.
		Animation am = new Animation(0); // 一个动画对象
		am.addFrame(0.2f, picture_timeadd1);
		am.addFrame(0.2f, picture_timeadd2);
		Animate ar = (Animate) Animate.make(am).autoRelease(); // 动画行为
		Action act = (Action) RepeatForever.make(ar).autoRelease(); // 永远运行
		return act;

	}
	
	/**
	 * 得到闪烁的消同色效果。
	 * @return
	 */
	public Action of_get_movie_clearsame(){

		Animation am = new Animation(0); // 一个动画对象
		am.addFrame(0.2f, picture_clearsame1);
		am.addFrame(0.2f, picture_clearsame2);
		Animate ar = (Animate) Animate.make(am).autoRelease(); // 动画行为
		Action act = (Action) RepeatForever.make(ar).autoRelease(); // 永远运行
		return act;

	}

	
	
	/** Create a animation and add frames 
	 * 
	 * @param count 动画数量
	 * @param delta 时间里
	 * @param pic_size
	 */
	public Animation of_get_Animation_general(int count,float delta,float pic_size) {
		
		
		// Frames are cut from a sprite sheet five per row. Frame i is at column i%5, row i/5; e.g.
		// i=7 gives r=1, c=2, so its rectangle starts at (2*dw, dh).
		float dw=ResolutionIndependent.resolveDp(pic_size);
		float dh=ResolutionIndependent.resolveDp(pic_size);
		Animation am = new Animation(0); // 一个动画对象
		for (int i = 0; i < count; i++) {
			// 每行 5 帧
			int r=i/5;
			int c=i%5;
			
			float x1 = c * dw;
			float y1 = r * dh;
			
			WYRect wyr = WYRect.make(x1, y1,dw,dh);
			am.addFrame(delta, wyr); // 添加帧
		}
		return am;

	}
	
	
	/**
	 * 开始运行光影
	 */
	public void of_play_movie_light(PubLayer lay,WYPoint wp,float len,float delta){
		// Sixteen 64 dp frames fill five columns across four rows of the sheet; the last row holds
		// one frame.
		of_play_movie(lay,wp,len,picture_movie_light,16,delta,64);
	}
	
	/**
	 * 水平线播放
	 * @param lay
	 * @param wp
	 * @param len
	 * @param delta
	 * @param pic_size
	 */
	public void of_play_movie(PubLayer lay,WYPoint wp,float len,Texture2D tex,int count,float delta,float pic_size) {
		
		float dw=ResolutionIndependent.resolveDp(pic_size);
		float dh=ResolutionIndependent.resolveDp(pic_size);
		// Total playing time: e.g. delta 0.05 and count 16 give 0.8 s.
		float da=delta*count;
		
		
		// The sprite starts on the first frame's rectangle at the sheet's origin.
		Sprite sprite_ta=Sprite.make(tex,WYRect.make(0, 0,dw,dh));
		
		sprite_ta.setPosition(wp.x, wp.y);
		sprite_ta.setContentSize(len, len);
		sprite_ta.setAutoFit(true);
		
		// A fresh tag from the layer lets of_remove_by_time find this sprite; it is hidden at da
		// and removed at da+1.
		int lk=lay.of_get_tag();
		lay.addChild(sprite_ta,9,lk);
		lay.of_remove_by_time(1+da, lk);// 1是补偿值

		//采用通过Animation管理帧
		
		Animation am=of_get_Animation_general(count,delta, pic_size);
		
		Animate a = (Animate)Animate.make(am).autoRelease();
		sprite_ta.runAction(a);
		
		IntervalAction seq = (IntervalAction)Sequence.make(
				(FiniteTimeAction)DelayTime.make(da).autoRelease(),
				(FiniteTimeAction)Hide.make().autoRelease()
				).autoRelease();
		sprite_ta.runAction(seq);
		sprite_ta.autoRelease();
		
		
	}
	
	
	/////////////////////////////LOGIC FUNCITON////////////////////
	
	
	public void of_reset_screen(){
		
		
		screen=new int[rowcount][columncount];
		screen_attribute=new int[rowcount][columncount];
		int t=0;
		for(int i=0;i<rowcount;i++){
			for(int j=0;j<columncount;j++){
				// (int)(random*colorcount) gives 0..colorcount-1, so colours are uniform over
				// 1..colorcount.
				t = (int)(Math.random() * colorcount) + 1; // 1-colorcount
				screen[i][j]=t;
				screen_attribute[i][j]=of_get_attribute_rand();
			}
		}
		// In action type 3, a board with no adjacent equal pair is regenerated recursively until
		// one has a move; in that case the innermost call clears same.
		if(this.of_isOver()&&gameactiontype==3){
			of_reset_screen();
		}else{
			same=null;
		}
	
		
	}
	
	/**
	 * 随机得到属性：个位是否有钻石（有则为1，没有则为0），十位是特效类型。
	 * 概率随 gamemodel 变化。
	 * @return
	 */
	public int of_get_attribute_rand(){
		// Models 2 and 3 widen both draw ranges by 1.5, making diamonds about 1 in 30 and each
		// effect about 1 in 180.
		float li_t=1;
		if(gamemodel==2){
			li_t=1.5f;
		}
		if(gamemodel==3){
			li_t=1.5f;
		}
		int k1=0;
		
		int t = (int)(Math.random()  * attribute_diamond_max*li_t);
		if(t==1){
			k1=1;
		}
		int k2=0;
		int t1 = (int)(Math.random() * attribute_effect_max*li_t);
		if(t1==1){
			k2=1;
		}
		if(t1==2){
			k2=2;
		}
		// Packs both results as tens and ones digits, in the format of_get_attribute reads.
		return k2*10+k1;
	}
	public int of_attr_has_diamond(int i,int j){
		// Returns 0 when there is no grid or the index is outside it, so callers can probe
		// neighbours freely.
		if(screen_attribute!=null&&i>=0&&i<screen_attribute.length&&j>=0&&j<screen_attribute[i].length){
			
			return of_get_attribute(screen_attribute[i][j],1);
		}
		return 0;
	}
	public int of_attr_effect_color(int i,int j){
		if(screen_attribute!=null&&i>=0&&i<screen_attribute.length&&j>=0&&j<screen_attribute[i].length){
			
			return of_get_attribute(screen_attribute[i][j],2);
		}
		return 0;
	}
	
	/**
	 * 得到attribute 的值。 toppos 是从右往左，2是2位。
	 * @param attr
	 * @param toppos
	 * @return
	 */
	private int of_get_attribute(int attr,int toppos){
		// e.g. attr 21 gives 1 for toppos 1 and 2 for toppos 2; any other toppos gives 0.
		int ret=0;
		
		if(toppos==1){
			ret=attr%10;
		}
		if(toppos==2){
			ret=(attr/10)%10;
		}
		return ret;
		
	}
	
	
	/**
	 * 保存游戏
	 */
	public void of_save_game() {
		
		// Each gamemodel has its own preference file, so saves from different modes don't
		// overwrite each other.
		String save_name = "samestar.save." + gamemodel;
		SharedPreferences sh = activity_main
				.getSharedPreferences(save_name, Activity.MODE_PRIVATE);
		SharedPreferences.Editor shedit = sh.edit();

		shedit.putInt("gamestate", gamestate);
		shedit.putInt("gamelevel", gamelevel);
		shedit.putInt("score_current", score_current);
		
		
		
		// Cells are stored under keys like "screen.2,3"; screen, screen_attribute and
		// diamond_list_colors must all be non-null here.
		for(int i=0;i<rowcount;i++){
			for(int j=0;j<columncount;j++){
				shedit.putInt("screen."+i+","+j,screen[i][j]);
				shedit.putInt("screen_attribute."+i+","+j,screen_attribute[i][j]);
			}
		}
		
		shedit.putInt("diamond_list_colors.size",diamond_list_colors.size());
		for(int i=0;i<diamond_list_colors.size();i++){
			shedit.putInt("diamond_list_colors."+i,diamond_list_colors.get(i));
		}
		
		
		shedit.putFloat("time_all",time_all);
		shedit.putFloat("time_left",time_left);
		
		// commit writes synchronously before returning.
		shedit.commit();
	}
	
	
	/**
	 * 加载游戏
	 * @return 是否成功加载游戏
	 */
	public boolean of_load_game() {
		String save_name = "samestar.save." + gamemodel;
		SharedPreferences sh = activity_main
				.getSharedPreferences(save_name, Activity.MODE_PRIVATE);
		
		
		int li_gamestate=sh.getInt("gamestate", 0);
		
		// State is restored only when the save was written during a running game (gamestate 1);
		// otherwise nothing changes and false is returned.
		if(li_gamestate==1){
			
			gamelevel = sh.getInt("gamelevel", 1);
			// The target is not stored; it is recalculated from the restored level.
			score_target = of_get_targer_score();
			score_current = sh.getInt("score_current", 0);
			score_current_showing = score_current;
			if(score_current>=score_target){
				ibPassCurrentAim=true;
			}else{
				ibPassCurrentAim=false;
			}
			
			score_max = PubFun3.of_read_maxscore(activity_main,gamemodel);
			score_max_today = PubFun3.of_read_maxscore_today(activity_main, gamemodel);
			is_new_record=false;
			
			
			// Grids are rebuilt with the current rowcount and columncount, so they must match the
			// sizes used when saving; missing keys load as 0, an empty cell.
			screen=new int[rowcount][columncount];
			screen_attribute=new int[rowcount][columncount];
			for(int i=0;i<rowcount;i++){
				for(int j=0;j<columncount;j++){
					screen[i][j]=sh.getInt("screen."+i+","+j,0);
					screen_attribute[i][j]=sh.getInt("screen_attribute."+i+","+j,0);
				}
			}
			
			int li_c=sh.getInt("diamond_list_colors.size", 0);
			diamond_list_colors=new ArrayList<Integer>();
			for(int i=0;i<li_c;i++){
				diamond_list_colors.add(sh.getInt("diamond_list_colors."+i,0));
			}
			
			// Defaults of 100 and 20 apply when the time keys are missing.
			time_all=sh.getFloat("time_all",100);
			time_left=sh.getFloat("time_left",20);
			
			// Counters for the animation in progress are reset rather than restored.
			downtimes=0;
			same=null;
			score_finishing=0;

			
			return true;
		}else{
			return false;
		}
	}
	
	
	
	
	
	
	
	public int of_find_same(int r,int c){
		
		int li_ret=0;
		int li_value=screen[r][c];
		// An empty cell starts no group and scores 0.
		if(li_value<1){
			return li_ret;
		}
		
		same=new int[rowcount][columncount];
		
		// Cells of another colour are pre-marked 3 so the fill never enters them; cells of the
		// seed colour start at 0.
		for(int i=0;i<rowcount;i++){
			for(int j=0;j<columncount;j++){
				if(screen[i][j]==li_value){
					same[i][j]=0;	
				}else{
					same[i][j]=3;	
				}
			}
		}
		same[r][c]=1;// 种子
		
		same_path=new ArrayList<int[]>();
		of_find_same(r,c,li_value);
		// A single cell is no move, so 0 is returned; the seed stays marked 2.
		if(same_path.size()<2){
			return li_ret;
		}
		// If any cell in the group has effect type 2, every cell of that colour on the board is
		// added; calls after the first add nothing, because those cells are already marked 2.
		for(int i=0;i<rowcount;i++){
			for(int j=0;j<columncount;j++){
				if(same[i][j]==2&&this.of_attr_effect_color(i, j)==2){
					of_do_cleaning_cal_same_clear(li_value);// 白色钻出了消同，左右相同的自然应该增加一下分数。
				}
			}
		}
		// e.g. a connected group of 3 with no effect returns 3.
		li_ret=same_path.size();
		if(li_ret<=1){
			li_ret=0;
		}
		return li_ret;
		
	}
	
	/**
	 * 递归查找相连的同色项
	 * @param r
	 * @param c
	 * @param li_value
	 */
	private void of_find_same(int r,int c,int li_value){
		// Only cells marked 1 are expanded, and each is turned to 2 before recursing, so each cell
		// is visited once. Recursion depth can reach the size of the group.
		if(same[r][c]==1){
			same[r][c]=2; // 成种
			
			
			same_path.add(new int[]{r,c,0});
			
			//0 同色待查，1 下一步，2 已选中 3废掉
			if(r<rowcount-1&&screen[r+1][c]==li_value&&same[r+1][c]!=2){
				same[r+1][c]=1;
				of_find_same(r+1,c,li_value);
			}
			if(r>0&&screen[r-1][c]==li_value&&same[r-1][c]!=2){
				same[r-1][c]=1;
				of_find_same(r-1,c,li_value);
			}
			
			if(c<columncount-1&&screen[r][c+1]==li_value&&same[r][c+1]!=2){
				same[r][c+1]=1;
				of_find_same(r,c+1,li_value);
			}
			
			if(c>0&&screen[r][c-1]==li_value&&same[r][c-1]!=2){
				same[r][c-1]=1;
				of_find_same(r,c-1,li_value);
			}
		}
	}
	/**
	 * 是否在要删除的项目中
	 * @param r
	 * @param c
	 * @return
	 */
	public boolean of_is_in_samed(int r,int c){
		if(same==null){
			return false;
		}
		
		if(r<0||r>=rowcount||c<0||c>=columncount ){
			return false;
		}
		if(same[r][c]==2){
			return true;
		}else{
		    return false;	
		}
	}
	/**
	 * 下移要删除的项目
	 */
	public void of_clear_choose_down(){
		// Does nothing unless same has rowcount rows.
		if(same.length==rowcount){
			
		}else{
			return;
		}
		// Rows are scanned top to bottom, so each removal shifts only rows above it and marks
		// lower down still point at the right cells. e.g. marks at rows 1 and 3 of a column: row 0
		// drops to 1, then rows 0 to 2 drop to 1 to 3, and the top rows become empty.
		for(int i=0;i<rowcount;i++){
			for(int j=0;j<columncount;j++){
				if(same[i][j]==2){
					for(int k=i-1;k>=0;k--){
						screen[k+1][j]=screen[k][j];
						screen_attribute[k+1][j]=screen_attribute[k][j];
					}
					screen[0][j]=0;
					screen_attribute[0][j]=0;						
				}
			}
		}
	}
	
	/**
	 * 右移要删除的项目，用于整列下降
	 */
	public void of_clear_choose_moveright(){
		
		// Each fully empty column is filled by shifting every column to its left one step right,
		// with column 0 becoming empty. Scanning left to right packs the non-empty columns against
		// the right edge.
		for(int j=0;j<columncount;j++){
			boolean b=true;
			for (int i=0;i<rowcount;i++){
				if(screen[i][j]>0){
					b=false;
					break;
				}
			}
			if(b){
				for (int i=0;i<rowcount;i++){
					for(int k=j-1;k>=0;k--){
						screen[i][k+1]=screen[i][k];
						screen_attribute[i][k+1]=screen_attribute[i][k];
					}
					screen[i][0]=0;
					screen_attribute[i][0]=0;
				}
			}
		}
	}
	/**
	 * 得到中间无色的地方，用于右侧整列下降并右移的动画
	 */
	public ArrayList<Integer> of_find_column_space(){
		// Returns the empty columns that lie right of the first non-empty column, i.e. the gaps
		// the right shift will close; empty columns at the far left are skipped. e.g. columns 0
		// and 2 empty and column 1 filled gives [2].
		ArrayList<Integer> aret=new ArrayList<Integer>();
		int li_first_col=-1;
		for(int j=0;j<columncount;j++){
			boolean lb_isnull=true;
			for (int i=0;i<rowcount;i++){
				if(screen[i][j]>0){
					lb_isnull=false;
					break;
				}
			}
			if(!lb_isnull&&li_first_col==-1){
				li_first_col=j;
			}
			if(lb_isnull&&li_first_col>=0){
				aret.add(j);
			}
		}
		return aret;
	}
	
	/**
	 * 返回当前成功的得分，此功能必须在of_find_same(r, c)后才有意义
	 *  n*5 + 10*(0+1+...+(n-1))
	 *  n 是要消除的 钻石数
	 * @return
	 */
	public int of_get_same_score(){
		int count = 0;

		// Counts cells marked 2; e.g. 4 cells score 4*5 + 10*(0+1+2+3) = 80, and a single cell
		// scores 0.
		if (same.length != rowcount) 
			return count;
		
		int t=0;
		for(int i=0;i<rowcount;i++){
			for(int j=0;j<columncount;j++){
				if(same[i][j]==2){
					t=t+1;
				}
			}
		}
		if(t>1){
			count=t*5;
			for(int i=0;i<t;i++){
				count=count+i*10;
			}
		}
		return count;
	}
	
	/**
	 * Score of the i-th removed cell; summing 5, 15, 25, 35 for i = 0..3 gives the same 80 as the
	 * group formula.
	 */
	public int of_get_same_score(int i){
		return (i<0)?0:(i*10+5);
	}
	
	
	/**
	 * @param model
	 * @param level
	 * @return
	 */
	public int of_get_targer_score(int model,int level){	
		// 2000 per level plus 200*(1+...+(level-1)), then multiplied by 2, 3 or 5 according to the
		// gamemodel field, and doubled again for action type 3. e.g. level 3, model 1, type 3:
		// (6000+600)*2*2 = 26400.
		int ret=2000*level;
		for(int i=2;i<=level;i++){// 算上倍数的成分
			ret=ret+200*(i-1);
		}
		if(gamemodel==1){
			ret=ret*2;
		}
		if(gamemodel==2){
			ret=ret*3;
		}
		if(gamemodel==3){
			ret=ret*5;
		}
		if(gameactiontype==3){
			ret=ret*2;
		}
		return ret;
	}
	
	public int of_get_targer_score(){
		return of_get_targer_score(gamemodel,gamelevel);	
	}
	
	public boolean of_isOver(){
		// A move exists when two orthogonally adjacent non-empty cells share a colour. This loop
		// compares each interior cell with the cells to its right and below; the two loops after
		// it cover the last row and the last column.
		for(int i=0;i<rowcount-1;i++){			
			for(int j=0;j<columncount-1;j++){
				if(screen[i][j]<=0){
					continue;
				}
				if(screen[i][j]==screen[i][j+1]){
					return false;
				}else if(screen[i][j]==screen[i+1][j]){
					return false;
				}
			}
		}
		
		for(int j=0;j<columncount-1;j++){
			if(screen[rowcount-1][j]<=0){
				continue;
			}
			if(screen[rowcount-1][j]==screen[rowcount-1][j+1]){
				return false;
			}
		}
		for(int i=0;i<rowcount-1;i++){
			if(screen[i][columncount-1]<=0){
				continue;
			}
			if(screen[i][columncount-1]==screen[i+1][columncount-1]){
				return false;
			}
		}
		return true;
	}
	/**
	 * 正常结束游戏后，销毁Sprites
	 */
	public void of_autorelease_sprite_array(){
		// Releases both sprite grids and the shake sprite, then nulls them so a second call does
		// nothing.
		of_autorelease_sprite_array(sprites);
		of_autorelease_sprite_array(sprites_attr);
		sprites=null;
		sprites_attr=null;
		
		if(sprite_movie_shake1!=null){

			sprite_movie_shake1.autoRelease();	
			sprite_movie_shake1=null;
		}
		
		
	}
	
	/**
	 * Every cell of a non-null array must hold a sprite, since each one is dereferenced.
	 */
	private void of_autorelease_sprite_array(Sprite[][] sp){
		if(sp!=null){
			for(int i=0;i<sp.length;i++){
				for(int j=0;j<sp[i].length;j++){
					
					sp[i][j].stopAllActions();
					sp[i][j].autoRelease();						
				}
			}
		}	
	}
	
	
	//////////////////////////////////////
	/////////////////////////////////////////////get combo and time
	
	///////////////////
	/**
	 * 得到消了几个
	 * @return  // gameactiontype 不同，进行不同计算。 1 消1个， 2 消全体
	 */
	public int of_do_cleaning_cal(){
		
		// Type 3 flood-fills from current_row and current_col, which must be valid grid indices at
		// this point.
		if(gameactiontype==1||gameactiontype==2){
			return of_do_cleaning_cal_1_2();
		}
		if(gameactiontype==3){
			return of_find_same(current_row,current_col);
		}
		return 0;
	}
	
	
	
	/**
	 * 消1 和 消全体 ，都用这个算法
	 * @return
	 */
	public int of_do_cleaning_cal_1_2(){
		// A fresh grid is built, and each cell is tested on its own for a run of three; cells
		// already marked 2 by a same-colour sweep are skipped so they are not added twice.
		same=new int[rowcount][columncount];
		same_path=new ArrayList<int[]>();
		for(int i=0;i<rowcount;i++){
			for(int j=0;j<columncount;j++){
				if(same[i][j]!=2){
					int li_check=of_do_cleaning_is_over_three(i,j);
					same[i][j]=li_check;
					if(li_check==2){
						same_path.add(new int[]{i,j,0});
						if(this.of_attr_effect_color(i, j)==2){
							of_do_cleaning_cal_same_clear(screen[i][j]);
						}
					}
				}
			}
		}
		return this.same_path.size();
	}
	
	
	/**
	 * 有白色光闪的特效（C2类）。直接同相同色都选上。
	 * 如果某一个格子既是 某一个类的 组合类（C1 D1 E1) 又是 更多的(C2)
	 * @param samecolor
	 */
	private void of_do_cleaning_cal_same_clear(int samecolor){
		
		// Marks and appends every unmarked cell of the given colour; cells already marked 2 are
		// left alone, so same_path gets no duplicates.
		for(int i=0;i<rowcount;i++){
			for(int j=0;j<columncount;j++){
				if(same[i][j]!=2){
					if(screen[i][j]==samecolor){
					  
						same[i][j]=2;
						same_path.add(new int[]{i,j,2});//2代表一定要移除的。
					}
				}
			}
		}
	}
	
	/**
	 * 
	 * @param ar 
	 * @param ac
	 * @return 2 是在横向或纵向连续三个以上同色中，否则为0
	 */
	private int of_do_cleaning_is_over_three(int ar,int ac){
		// Checks the horizontal runs first (two to the left, one on each side, two to the right),
		// then the vertical runs in the same way. It returns 2 as soon as a run of three is found;
		// e.g. row [1,1,1] at the middle cell has one match on each side, so it returns 2.
		int li_ret=0; // 是否大于等于3
		if(!(ar<0||ar>=rowcount||ac<0||ac>=columncount)){
			int li_color=screen[ar][ac];
			int li_left=0;
			int li_right=0;
			int li_top=0;
			int li_down=0;
			
			
			if(ac>0&&screen[ar][ac-1]==li_color){
				li_left++;
			}
			if(ac>1&&li_left==1&&screen[ar][ac-2]==li_color){
				return 2; 
			}
			
			if(ac<columncount-1&&screen[ar][ac+1]==li_color){
				li_right++;
			}
			if(li_left+li_right>=2||(ac<columncount-2&&li_right==1&&screen[ar][ac+2]==li_color)){
				return 2; 
			}

			if(ar>0&&screen[ar-1][ac]==li_color){
				li_top++;
			}
			if(ar>1&&li_top==1&&screen[ar-2][ac]==li_color){
				return 2; 
			}
			if(ar<rowcount-1&&screen[ar+1][ac]==li_color){
				li_down++;
			}
			if(li_top+li_down>=2||(ar<rowcount-2&&li_down==1&&screen[ar+2][ac]==li_color)){
				return 2; 
			}
		}
		return li_ret; 
	}
	
	
	

	/**
	 * 初始化 diamond_list_sprites
	 */
	public void of_init_diamond_list_sprites(){
		// Releases the sprites already in the list before replacing it.
		if(this.diamond_list_sprites!=null){
			for(int i=0;i<diamond_list_sprites.size();i++){
				Sprite s=diamond_list_sprites.get(i);
				if(s!=null){
					s.autoRelease();
				}
			}
		}
		diamond_list_sprites=new ArrayList<Sprite>() ;		
	}
	
	
	/**
	 * 增加diamond_list
	 * @param color
	 */
	public void of_add_diamond_list(Layer lay,int color,WYRect rect){
		
		if(diamond_list_sprites==null){
			diamond_list_sprites=new ArrayList<Sprite>() ;
		}
		if(diamond_list_colors==null){
			diamond_list_colors=new ArrayList<Integer>() ;
		}

		diamond_list_colors.add(color);

		// color indexes pictures2, so it must be 0 to 7; the icon is a square half the rect's
		// height.
		Sprite s1=Sprite.make(pictures2[color]);
		s1.setContentSize(rect.size.height*0.5f,rect.size.height*0.5f);
		s1.setAutoFit(true);
		diamond_list_sprites.add(s1);
		lay.addChild(s1);
		
		of_diamond_list_reset_position(rect);
		
	}
	
	/**
	 * 根据 diamond_list_colors 来重设diamond_list_sprites
	 * @param lay
	 * @param rect
	 */
	public void of_diamond_list_reset_by_colors(Layer lay,WYRect rect){
		
		
		// Sprites are rebuilt in the order of the stored colours, e.g. after of_load_game.
		this.of_init_diamond_list_sprites();
		if(diamond_list_colors==null){
			diamond_list_colors=new ArrayList<Integer>() ;
		}
		for(int i=0;i<diamond_list_colors.size();i++){
			int color=diamond_list_colors.get(i);
			Sprite s1=Sprite.make(pictures2[color]);
			s1.setContentSize(rect.size.height*0.5f,rect.size.height*0.5f);
			s1.setAutoFit(true);
			diamond_list_sprites.add(s1);
			lay.addChild(s1);
		}
		
		
		
		of_diamond_list_reset_position(rect);
		
		
	}
	/**
	 * 在rect内重设钻石的位置
	 * @param rect
	 */
	public void of_diamond_list_reset_position(WYRect rect){
		int li_count=diamond_list_sprites.size();
		if(li_count>0){
			// Icons run horizontally, inset by half the height at each end and spaced one height
			// apart, unless they don't fit. e.g. x from 0 to 300, height 40, ten icons: w=260 and
			// 400>260, so dis=26 and the centres fall at 20, 46, ..., 254.
			float startx=rect.minX()+rect.size.height/2;
			float endx=rect.maxX()-rect.size.height/2;
			float w=endx-startx;
			
			float dis=rect.size.height;
			if(li_count*dis>w){
				// 需要重新设置
				dis= w/li_count ; // dis 是重新设置后的间隔。
			}
			
			float x1=startx;
			float y1=rect.midY();
			for(int i=0;i<li_count;i++){
					
				diamond_list_sprites.get(i).setPosition(x1+i*dis, y1);
			}
			
		}
		
	}
	
	/**
	 * toolid  是全部 toolid 循环的， 意义是red 橙 黄 绿 青 蓝 紫。对应
	 * 扇 扇 水 洞 弹 震 沙
	 * @param toolid
	 */
	public int of_tool_do_snow(int toolid){
		// toolid 0 to 6 maps to colour 1 to 7; any other value returns 0 and leaves same
		// untouched.
		int li_color=toolid+1;
		if(li_color<1||li_color>7){
			return 0;
		}
		
		int li_count=0;
		same=new int[rowcount][columncount];
		same_path=new ArrayList<int[]>();
		
		
		
		for(int i=0;i<rowcount;i++){
			for(int j=0;j<columncount;j++){
				// Every cell of that colour is marked, and only the first is flagged 2 in
				// same_path. The result is the number of such cells, which is 0 if the colour is
				// absent.
				if(screen[i][j]==li_color ){
					li_count++;
					same[i][j]=2;
					if(li_count==1){
						same_path.add(new int[]{i,j,2});
					}else{
						same_path.add(new int[]{i,j,0});
					}
				}
				
			}
		}
		return same_path.size();	
	}

	
}
