package lqh.dream.diamond;

/**
 * 界面风格。This build has one face and no art for another, so the new face stays off.
 */
public class PubFaceService
{
	public static boolean use_new_face = false;
	
	/**
	 * The hook where another face would move the game layer's rects; the one face keeps them as
	 * of_init_rect_new set them.
	 */
	public static void layergame_init_rect(LayerGame lay){
	}
}
