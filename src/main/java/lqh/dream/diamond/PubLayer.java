package lqh.dream.diamond;

import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

/**
 * 公共层：标签图片、按时移除、粒子效果和道具的入口。
 * Base of the game layer. Effects are sprites under fresh tags that of_remove_by_time removes
 * when they are done.
 */
public class PubLayer extends Layer
{
	int ii_tag = 1000; // 最后一次分配的tag
	
	public PubParticle particle_manager;
	
	public PubLayer()
	{
		super();
		particle_manager = new PubParticle(this);
	}
	
	/**
	 * 得到新的tag
	 */
	public int of_get_tag(){
		ii_tag++;
		return ii_tag;
	}
	
	/**
	 * time 秒后移除 tag 对应的子节点
	 */
	public void of_remove_by_time(float time, int tag){
		scheduleOnce(new TargetSelector(this, "of_remove_by_tag(float,int)", new Object[]{0f, tag}), time);
	}
	
	public void of_remove_by_tag(float delta, int tag){
		Node n = getChildByTag(tag);
		if(n != null){
			n.stopAllActions();
			removeChild(n, true);
		}
	}
	
	float DP(float v){
		return ResolutionIndependent.resolveDp(v);
	}
	
	public Sprite of_create_label_sprite(WYRect r, int id){
		return of_create_label_sprite(r, id, 1);
	}
	
	/**
	 * 在 r 的中心生成图片，大小为 r
	 */
	public Sprite of_create_label_sprite(WYRect r, int id, int z){
		Sprite s = Sprite.make(id);
		s.setPosition(r.midX(), r.midY());
		s.setContentSize(r.size.width, r.size.height);
		s.setAutoFit(true);
		addChild(s, z);
		return s;
	}
	
	/**
	 * 道具的处理，由 PubToolDo 调用；子类处理具体的道具
	 */
	public void of_tool_do(int toolid){
	}
	
	/**
	 * Kept as a target: each new level schedules it. Ads at the level end go through g.ad.
	 */
	public void of_process_ad(float delta){
	}
	
	/**
	 * 粒子：count 个 tex 精灵从 wp 向四周飞出 len 并淡出，time 秒后移除
	 */
	public void of_play_particle(Texture2D tex, WYPoint wp, float len, int count, float time){
		for(int i = 0 ; i < count ; i++){
			double li_angle = Math.PI * 2 * i / count ;
			Sprite s = Sprite.make(tex);
			s.setPosition(wp);
			s.setContentSize(DP(12), DP(12));
			s.setAutoFit(true);
			MoveTo mt = (MoveTo) MoveTo.make(time, wp.x, wp.y,
					wp.x + len * (float) Math.cos(li_angle), wp.y + len * (float) Math.sin(li_angle)).autoRelease();
			s.runAction(mt);
			s.runAction((IntervalAction) FadeOut.make(time).autoRelease());
			int tag = of_get_tag();
			addChild(s, 9, tag);
			of_remove_by_time(time, tag);
		}
	}
	
	/**
	 * 消除时的爆炸
	 */
	public void of_play_particle_explorsion(int type, WYPoint wp, Texture2D tex){
		of_play_particle(tex, wp, DP(40), 6, 0.5f);
	}
	
	/**
	 * 钻石列表和道具的爆炸
	 */
	public void of_play_particle_explorsion2(WYPoint wp, Texture2D tex){
		of_play_particle(tex, wp, DP(80), 10, 0.8f);
	}
	
	/**
	 * 白色钻石的大花：各色粒子从屏幕中间散开
	 */
	public void of_play_particle_bigflower(int type, float height){
		WYSize s = Director.getInstance().getWindowSize();
		WYPoint wp = WYPoint.make(s.width / 2, height / 2);
		for(int i = 1 ; i <= 7 ; i++){
			of_play_particle(PubParticle.of_get_color_texture(i), wp, height / 3 * i / 7, 7, 1.0f);
		}
	}
}
