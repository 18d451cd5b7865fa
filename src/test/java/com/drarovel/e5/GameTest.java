/*
 * Robolectric tests of the game screen built with the Game helper, which stops the activity's
 * timer thread and draws frames by hand. They cover the opening animations and drawn board, drags
 * that roll the block and count moves, state kept across recreation, the effects a roll plays, and
 * the service the game starts.
 */
package com.drarovel.e5;

import static com.drarovel.e5.DrarovelView.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import com.drarovel.e5.DraroVelService.DraroVelService;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	@Test
	public void stageOneRisesThenDrawsBoardHeaderAndBlock() throws Exception {
		Game game = new Game(null, null);
		assertEquals(PS_INIT, game.view.playstate);
		// settle records each change of animation, so exactly these two run, in this order, before
		// play begins.
		assertEquals(Arrays.asList(ANI_PLAY_START, ANI_BLOCK_START), game.settle());
		assertEquals(PS_PLAY, game.view.playstate);

		game.frame.eraseColor(Color.WHITE);
		game.view.onDraw(game.canvas);
		assertEquals(0xFFC0C0C0, game.frame.getPixel(104, 200)); // plain tile at (1, 3)
		assertEquals(0xFFFF9933, game.frame.getPixel(112, 165)); // weak tile at (2, 1)
		assertEquals(0xFF202020, game.frame.getPixel(160, 155)); // goal at (4, 1)
		assertEquals(0xFFCC2222, game.frame.getPixel(84, 160)); // the block standing at (1, 1)
		// Header text is detected by counting pixels whose red channel is under 100 in the top
		// strip; more than 50 means something dark was drawn there, without depending on the exact
		// glyphs.
		int dark = 0;
		for (int x = 155; x < 300; x++)
			for (int y = 5; y < 21; y++)
				if (Color.red(game.frame.getPixel(x, y)) < 100)
					dark++;
		assertTrue("Stage and Moves header", dark > 50);
	}

	@Test
	public void dragsRollTheBlockAndEachCountsOneMove() throws Exception {
		Game game = Game.started();
		// Each row gives the state and (x, y) after the matching letter of RLDRLU; the second pair
		// stays -1 because the block is never split.
		int[][] after = { { BS_RIGHT, 2, 1 }, { BS_STAND, 1, 1 }, { BS_BOTTOM, 1, 2 }, { BS_BOTTOM, 2, 2 },
				{ BS_BOTTOM, 1, 2 }, { BS_STAND, 1, 1 } };
		for (int i = 0; i < after.length; i++) {
			game.play("RLDRLU".substring(i, i + 1));
			assertArrayEquals(new int[] { after[i][0], after[i][1], after[i][2], -1, -1 }, game.block());
			assertEquals(i + 1, game.view.mymovecnt);
		}
		// Neither drag rolls the block or adds a move, as the asserts after them show.
		game.drag(8, -6); // within 10 px of its start
		game.drag(40, 35); // x and y distances differ by 5
		assertArrayEquals(new int[] { BS_STAND, 1, 1, -1, -1 }, game.block());
		assertEquals(6, game.view.mymovecnt);
	}

	@Test
	public void recreationKeepsStageMovesBoardAndBlock() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Game game = Game.continued(2, 3);
		MediaPlayer music = DrarovelActivity.player;
		game.play("R"); // opens the bridge
		Bundle saved = new Bundle();
		game.controller.saveInstanceState(saved);

		// The new Game is created and restored from the saved bundle; its 4 moves are the 3 saved
		// plus the one roll.
		Game again = new Game(null, saved);
		assertEquals(2, again.view.mystage);
		assertEquals(4, again.view.mymovecnt);
		assertTrue(Arrays.deepEquals(game.view.mData.myboard, again.view.mData.myboard));
		assertArrayEquals(game.block(), again.block());
		assertEquals(ANI_NONE, again.view.ani);
		assertEquals(PS_PLAY, again.view.playstate);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState()); // the old music is released
		assertTrue(DrarovelActivity.player.isPlaying());
	}

	@Test
	public void rollPlaysTheEffectOnTouchPicks() throws Exception {
		Game game = Game.started();
		game.play("D"); // lying on plain tiles
		// The shadow pool keeps a record of played resources, so the last check covers all three
		// rolls.
		assertTrue(shadowOf(game.view.objSound.mSoundPool).wasResourcePlayed(R.raw.effect3));
		game.play("UR"); // lying with (x, y) on the weak tile
		assertTrue(shadowOf(game.view.objSound.mSoundPool).wasResourcePlayed(R.raw.effect6));
		assertFalse(shadowOf(game.view.objSound.mSoundPool).wasResourcePlayed(R.raw.effect2));
	}

	@Test
	public void openingTheGameStartsItsService() throws Exception {
		Game game = Game.started();
		Intent started = shadowOf(game.activity).getNextStartedService();
		assertEquals(DraroVelService.class.getName(), started.getComponent().getClassName());
		assertNotNull(game.activity.getPackageManager().resolveService(started, 0));
	}
}
