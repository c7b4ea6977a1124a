/*
 * Starts MainActivity and checks the first game screen. It expects a full board of valid colours
 * at level 1 with its target, a visible cell sprite, a clock that runs, one pop-up shown, the
 * opening effects removed and the tool counts stored. It then prints a summary of the screen.
 */
package lqh.dream.diamond;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import dream.game.pub.AppConnect;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The launcher starts the game screen. The README's start command runs this. */
public class MainActivityTest extends GameTest {

	@Test
	public void startShowsGameScreen() {
		int pops = AppConnect.getInstance(RuntimeEnvironment.getApplication()).getPopAdsShown();
		start();
		GameStateManager g = g();
		for (int[] row : g.screen) {
			for (int v : row) {
				// Every cell holds a colour from 1 to colorcount, so none is empty at start.
				assertTrue(v >= 1 && v <= g.colorcount);
			}
		}
		assertEquals(1, g.gamelevel);
		assertEquals(g.of_get_targer_score(1, 1), g.score_target);
		assertTrue(g.sprites[4][4].isVisible());
		float t = g.time_left;
		int children = layer().getChildren().size();
		idle(1.5);
		assertTrue(layer().getChildren().size() < children); // the start's effects are gone
		// After 1.5 seconds of idle time, the time left has dropped by 1.5, within 0.05.
		assertEquals(t - 1.5, g.time_left, 0.05);
		assertEquals(pops + 1, AppConnect.getInstance(a).getPopAdsShown());
		// The tool counts the layer shows must also appear among the values in the
		// "lqh.tool.config" preferences.
		SharedPreferences tools = a.getSharedPreferences("lqh.tool.config", 0);
		assertTrue(tools.getAll().containsValue(layer().pubtool.count_snow));
		assertTrue(tools.getAll().containsValue(layer().pubtool.count_clock));
		System.out.println("Game screen: level " + g.gamelevel + ", target " + g.score_target
				+ ", " + g.time_left + " s left, board " + java.util.Arrays.deepToString(g.screen));
	}
}
