/*
 * Chooses textures and positions for effects and passes each burst to the owning layer's
 * of_play_particle, which creates the moving, fading sprites and removes them when they are done.
 * Starlight scatters small bursts over random points. Fireup throws one burst of a random colour
 * in the upper middle and plays one of three firework sounds.
 */
package lqh.dream.diamond;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

/**
 * 粒子管理：星光和烟花，画在所属的层上。
 */
public class PubParticle
{
	PubLayer layer;
	
	public PubParticle(PubLayer lay)
	{
		layer = lay;
	}
	
	/**
	 * Index i holds the texture for colour i + 1, giving seven colours.
	 */
	static final int[] particle_ids = {R.drawable.particle_d01, R.drawable.particle_d02, R.drawable.particle_d03,
			R.drawable.particle_d04, R.drawable.particle_d05, R.drawable.particle_d06, R.drawable.particle_d07};
	
	/**
	 * 得到颜色 color (1..7) 的粒子图片
	 */
	static Texture2D of_get_color_texture(int color){
		// color must be between 1 and 7, because 0 or 8 would index outside particle_ids.
		return Texture2D.makePNG(particle_ids[color - 1]);
	}
	
	/**
	 * 星光：count 处随机位置的光点
	 */
	public void of_play_particle_starlight(int count){
		WYSize s = Director.getInstance().getWindowSize();
		Texture2D tex = Texture2D.makePNG(R.drawable.movie_light);
		for(int i = 0 ; i < count ; i++){
			WYPoint wp = WYPoint.make((float) Math.random() * s.width, (float) Math.random() * s.height);
			layer.of_play_particle(tex, wp, layer.DP(20), 4, 1.5f);
		}
	}
	
	/**
	 * 烟花：从屏幕下方升起并散开，播放三种烟花声之一
	 */
	public void of_play_particle_fireup(float time){
		WYSize s = Director.getInstance().getWindowSize();
		// Math.random() times 7, cut to an int, gives 0 to 6; adding 1 yields a colour from 1 to
		// 7.
		int li_color = (int) (Math.random() * 7) + 1;
		// x falls between 20% and 80% of the width and y sits at 60% of the height; a width of 480
		// puts x in [96, 384).
		WYPoint wp = WYPoint.make(s.width * (0.2f + 0.6f * (float) Math.random()), s.height * 0.6f);
		layer.of_play_particle(of_get_color_texture(li_color), wp, s.width * 0.2f, 12, time);
		
		int[] li_sounds = {PubSoundPool.sound_fireworks_01, PubSoundPool.sound_fireworks_02, PubSoundPool.sound_fireworks_03};
		// The random index is 0, 1 or 2, each equally likely.
		PubSoundPool.play_action(li_sounds[(int) (Math.random() * 3)]);
	}
}
