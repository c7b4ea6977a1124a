/*
 * Plays the game through MainActivity as a user would, using the GameTest helpers. Each test
 * starts the activity and may lay out a known board with board(). It then taps cells or touches
 * engine points, advances the main looper's clock with idle, and checks the shared
 * GameStateManager, the running layer, preferences, ad counts and analytics events. Scores follow
 * the group rule RulesTest checks: three cells give 45 and four give 80.
 */
package lqh.dream.diamond;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.app.DownloadManager;
import android.net.Uri;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;

import dream.game.pub.AppConnect;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import lqh.china.adpub.PubAd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Play modes, special cells, level end, buttons, exit, resume, tools and ads, each played as a
 * user would, from the start.
 */
public class GameJobsTest extends GameTest {

	@Test
	public void tapModeClearsAGroupNotALoneCell() {
		start();
		// On the checkerboard only the three colour-3 cells in row 4, columns 0 to 2, form a
		// group, and (0,0) stands alone.
		board(cell(4, 0, 3), cell(4, 1, 3), cell(4, 2, 3));
		int[][] before = copy(g().screen);
		// Tapping a lone cell changes neither the board nor the score.
		tap(0, 0);
		idle(0.5);
		assertArrayEquals(before, g().screen);
		assertEquals(0, g().score_current);
		tap(4, 1);
		idle(0.5);
		assertEquals(45, g().score_current);
		// The cells above fall, so the value that was at row 3, column 0 is now at row 4.
		assertEquals(before[3][0], g().screen[4][0]);
		// No cell is left at 0 after the clear, so the emptied places are filled again.
		for (int[] row : g().screen) {
			for (int v : row) {
				assertTrue(v > 0);
			}
		}
	}

	@Test
	public void swapModeSwapsNeighboursIntoARun() {
		start();
		// Mode 1 is swap play.
		g().gameactiontype = 1;
		board(cell(4, 0, 3), cell(4, 1, 3), cell(4, 3, 3));
		int[][] before = copy(g().screen);
		// (0,0) and (0,2) are not neighbours, so the second tap only moves the choice to column 2
		// and swaps nothing.
		tap(0, 0);
		tap(0, 2);
		assertEquals(2, g().current_col);
		assertArrayEquals(before, g().screen);
		// Swapping (4,2) with (4,3) brings a 3 into column 2, which makes three 3s in row 4.
		tap(4, 2);
		tap(4, 3);
		idle(4); // cascades may follow
		assertTrue(g().score_current >= 45);
		assertTrue(layer().ib_can_exit_and_savegame);
	}

	@Test
	public void rotateModeTurnsABlockClockwise() {
		start();
		g().gameactiontype = 2;
		// Before the tap, the block of rows 3 and 4, columns 0 and 1, reads [[2,3],[1,3]], with
		// the 2 and 1 coming from the checkerboard.
		board(cell(3, 1, 3), cell(4, 1, 3), cell(4, 2, 3));
		// Tapping (4,1) turns that block clockwise into [[1,2],[3,3]], which leaves three 3s in
		// row 4, columns 0 to 2.
		tap(4, 1);
		int[][] s = g().screen;
		assertEquals(1, s[3][0]);
		assertEquals(2, s[3][1]);
		assertEquals(3, s[4][0]);
		assertEquals(3, s[4][1]);
		idle(4); // cascades may follow
		assertTrue(g().score_current >= 45);
	}

	@Test
	public void specialCellsCollectAddTimeAndClearTheirColour() {
		start();
		// a diamond, a time cell and a white cell in one group, and a lone cell of their colour
		board(cell(4, 0, 3, 1), cell(4, 1, 3, 10), cell(4, 2, 3, 20), cell(0, 0, 3));
		g().time_left = 30;
		tap(4, 1);
		idle(0.5);
		// The white cell at (4,2) pulls the lone colour-3 cell at (0,0) into the group, so four
		// cells score 80.
		assertEquals(80, g().score_current);
		// The diamond cell records its colour, 3, and one sprite is kept for it.
		assertEquals(Arrays.asList(3), g().diamond_list_colors);
		assertEquals(1, g().diamond_list_sprites.size());
		assertEquals(32.5, g().time_left, 0.15);
	}

	@Test
	public void levelPassedAtTargetGoesOnToTheNext() {
		// The pop-up count is read before start, because starting the game already shows one
		// pop-up.
		int pops = AppConnect.getInstance(RuntimeEnvironment.getApplication()).getPopAdsShown();
		start();
		LayerGame first = layer();
		int target = g().score_target;
		board(cell(4, 0, 3), cell(4, 1, 3), cell(4, 2, 3));
		// The 45 from the three-cell group brings the score exactly to the target.
		g().score_current = target - 45;
		// With one second left, the level ends soon after the tap.
		g().time_left = 1;
		int[] players = { 0 };
		ShadowMediaPlayer.setCreateListener((p, s) -> players[0]++);
		tap(4, 1);
		idle(6);
		assertEquals(1, players[0]); // the next level's music, started once
		assertNotSame(first, layer());
		assertEquals(2, g().gamelevel);
		// The score carries over into level 2; it is not reset.
		assertEquals(target, g().score_current);
		assertEquals(g().of_get_targer_score(1, 2), g().score_target);
		assertTrue(g().time_left > 55);
		// One pop-up comes at start and one at the level change.
		assertEquals(pops + 2, AppConnect.getInstance(a).getPopAdsShown());
		// The newest event carries the score reached, equal to the target, as its value.
		String[] award = MobclickAgent.getEvents().get(MobclickAgent.getEvents().size() - 1);
		assertEquals(String.valueOf(target), award[1]);
	}

	@Test
	public void levelBelowTargetEndsTheGame() {
		start();
		// Half a second is left and no points are added, so the level ends below its target.
		g().time_left = 0.5f;
		idle(8);
		assertTrue(a.isFinishing());
		// After a failed level, a fresh GameStateManager finds no game to resume.
		assertFalse(new GameStateManager(a).of_load_game());
	}

	@Test
	public void musicAndSoundButtonsSwitchAndAreSaved() {
		// Every data source gets media info, so the shadow MediaPlayer can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo());
		start();
		// The first player is kept so the test can check later that it was released.
		MediaPlayer first = PubSoundPool.mp;
		LayerGame l = layer();
		touch(l.rButtonMusic.midX(), l.rButtonMusic.midY());
		touch(l.rButtonSound.midX(), l.rButtonSound.midY());
		assertFalse(PubSoundPool.ib_music);
		assertFalse(PubSoundPool.get_sound());
		assertEquals(R.drawable.button_music_disabled, l.sButtonMusic.getTexture().getResId());
		assertEquals(R.drawable.button_sound_disabled, l.sButtonSound.getTexture().getResId());
		// A second start keeps both switches off.
		start();
		assertFalse(PubSoundPool.ib_music);
		assertFalse(PubSoundPool.get_sound());
		l = layer();
		touch(l.rButtonMusic.midX(), l.rButtonMusic.midY());
		assertTrue(PubSoundPool.ib_music);
		assertEquals(R.drawable.button_music, l.sButtonMusic.getTexture().getResId());
		assertTrue(PubSoundPool.mp.isPlaying());
		// Turning music back on plays a new player, while the first one has reached the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}

	@Test
	public void backKeyOpensTheExitDialog() {
		start();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The negative button keeps the game going: the activity stays open and the clock keeps
		// running.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		float t = g().time_left;
		idle(1);
		assertFalse(a.isFinishing());
		assertTrue(g().time_left < t);
		// These best scores are set just before leaving, so they must be saved on exit.
		g().score_max = 500;
		g().score_max_today = 400;
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0.1);
		assertTrue(a.isFinishing());
		assertEquals(500, PubFun3.of_read_maxscore(a, 1));
		assertEquals(400, PubFun3.of_read_maxscore_today(a, 1));
		// Leaving through the dialog saves a game that a new GameStateManager can load, unlike a
		// failed level.
		assertTrue(new GameStateManager(a).of_load_game());
	}

	@Test
	public void gameLeftThroughTheExitDialogComesBack() {
		start();
		g().score_current = 123;
		g().gamelevel = 2;
		g().diamond_list_colors.add(5);
		int[][] board = copy(g().screen);
		LayerGame l = layer();
		touch(l.rButtonHome.midX(), l.rButtonHome.midY());
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0.1);
		assertTrue(a.isFinishing());
		// The time left is read from the old layer's state, to compare with the resumed game.
		float t = l.g.time_left;
		// A new start resumes the saved game, bringing back score, level, board, diamonds and
		// time.
		start();
		assertEquals(123, g().score_current);
		assertEquals(2, g().gamelevel);
		assertArrayEquals(board, g().screen);
		assertEquals(Arrays.asList(5), g().diamond_list_colors);
		assertEquals(t, g().time_left, 0.15);
	}

	@Test
	public void snowClearsAColourAndClockAddsTime() {
		start();
		LayerGame l = layer();
		// This leaves three colour-3 cells, two of them neighbours and one apart at (0,4).
		board(cell(4, 0, 3), cell(4, 1, 3), cell(0, 4, 3));
		l.pubtool.count_snow = 2;
		l.pubtool.count_clock = 2;
		// Tool 2 clears every colour-3 cell, three cells for 45 points, and uses up one snow.
		l.of_tool_do(2);
		idle(0.5);
		assertEquals(45, g().score_current);
		assertEquals(1, l.pubtool.count_snow);
		g().time_left = 55;
		// Tool 7 adds five seconds, taking 55 to 60, and uses up one clock.
		l.of_tool_do(7);
		assertEquals(60, g().time_left, 0.01);
		assertEquals(1, l.pubtool.count_clock);
	}

	@Test
	public void onlineApkParameterOffersTheDownload() {
		RuntimeEnvironment.getApplication().getSharedPreferences(MobclickAgent.CONFIG_FILE, 0).edit()
				.putString("adc_address", "Name::Text::http://localhost/a.apk").commit();
		// The "adc_address" parameter is read as parts split by "::"; the first part becomes the
		// dialog title.
		start();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Name", shadowOf(d).getTitle());
		// Accepting the dialog queues a download of the address part as the first DownloadManager
		// request.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0.1);
		DownloadManager dm = a.getSystemService(DownloadManager.class);
		assertEquals(Uri.parse("http://localhost/a.apk"), shadowOf(shadowOf(dm).getRequest(0)).getUri());
	}

	@Test
	public void adRefreshEndsWithTheActivity() throws InterruptedException {
		// The threads that exist before start are recorded, so the refresh thread the game starts
		// can be picked out.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		start();
		Thread refresh = null;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof PubAd.umengUpdateConfigThread && !before.contains(t)) {
				refresh = t;
			}
		}
		// Taking the activity through pause, stop and destroy must end that thread within a
		// second.
		c.pause().stop().destroy();
		refresh.join(1000);
		assertFalse(refresh.isAlive());
	}

	@Test
	public void noneOffersNoDownload() {
		RuntimeEnvironment.getApplication().getSharedPreferences(MobclickAgent.CONFIG_FILE, 0).edit()
				.putString("adc_address", "none").commit();
		// The value "none" means no offer, so no dialog appears.
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
