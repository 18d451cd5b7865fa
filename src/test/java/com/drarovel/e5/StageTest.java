/*
 * Plays stages through the Game helper to check clearing, restarting after a fall or a weak tile,
 * the switches that change the bridge, and splitting and rejoining the block. assertStageStart
 * checks that a stage begins from its stored board with the block upright at (1, 1) and the given
 * move count.
 */
package com.drarovel.e5;

import static com.drarovel.e5.DrarovelView.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageTest {

	static void assertStageStart(Game game, int stage, int moves) {
		assertEquals(stage, game.view.mystage);
		assertEquals(moves, game.view.mymovecnt);
		assertTrue(Arrays.deepEquals(Data.stageboard[stage - 1], game.view.mData.myboard));
		assertArrayEquals(new int[] { BS_STAND, 1, 1, -1, -1 }, game.block());
	}

	@Test
	public void everyStageIsPlayedToItsGoalAndTheLastWrapsToStageOne() throws Exception {
		Game game = Game.started();
		assertTrue(game.play("RR").contains(ANI_CLEAR));
		assertStageStart(game, 2, 2);
		assertTrue(game.play("RRRRRR").contains(ANI_CLEAR));
		// The count carries over: 2 after stage 1, then 2 + 6 = 8.
		assertStageStart(game, 3, 8);
		game.play("RR");
		game.tap(6, 3);
		assertTrue(game.play("UDUDRRRR").contains(ANI_CLEAR));
		// Clearing stage 3 wraps to stage 1 and resets both counts to 0.
		assertStageStart(game, 1, 0);
		assertEquals(0, game.view.mymovecnt_back);
	}

	@Test
	public void fallingOffAndStandingOnAWeakTileRestartTheStage() throws Exception {
		Game game = Game.started();
		List<Integer> seen = game.play("DRU");
		assertTrue(seen.containsAll(Arrays.asList(ANI_BDROP_WEAK, ANI_GAMEOVER)));
		assertStageStart(game, 1, 0);

		game = Game.continued(2, 5);
		seen = game.play("RLL"); // opens the bridge, then rolls off the left edge
		assertTrue(seen.containsAll(Arrays.asList(ANI_DOOR_OPEN, ANI_BDROP_S_LEFT, ANI_GAMEOVER)));
		// Restart keeps the count the stage began with, 5 here despite three more moves.
		assertStageStart(game, 2, 5);
	}

	@Test
	public void switchKindsOpenOrCloseTheBridgeOrShowNothingToChange() throws Exception {
		Game game = Game.continued(2, 0);
		byte[] row = game.view.mData.myboard[1];
		assertTrue(game.play("R").contains(ANI_DOOR_OPEN)); // soft switch, kind 1, lying
		assertArrayEquals(new byte[] { 0, 1, 6, 1, 1, 1, 3, 3, 1, 1, 99, 0, 0, 0, 0 }, row);
		assertTrue(game.play("LR").contains(ANI_DOOR_DIS));
		assertTrue(game.play("RDD").contains(ANI_DOOR_CLOSE)); // hard switch, kind 2, upright
		// Between the two checks, indices 6 and 7 went from 3 to 0 and indices 5 and 8 from 1 to 4
		// and 5.
		assertArrayEquals(new byte[] { 0, 1, 6, 1, 1, 4, 0, 0, 5, 1, 99, 0, 0, 0, 0 }, row);
		assertTrue(game.play("UD").contains(ANI_DOOR_DIS));

		game = Game.continued(3, 0);
		row = game.view.mData.myboard[3];
		game.play("RR");
		game.tap(6, 3);
		assertTrue(game.play("UD").contains(ANI_DOOR_CLOSE)); // hard switch, kind 3
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 0, 0, 7, 4, 0, 0, 5, 1, 99, 0, 0 }, row);
		assertTrue(game.play("UD").contains(ANI_DOOR_OPEN));
		// A second press gives back the row exactly as the stage stored it.
		assertArrayEquals(Data.stageboard[2][3], row);
	}

	@Test
	public void splitSwitchGivesTwoHalvesATapSwapsThemAndNeighboursJoin() throws Exception {
		Game game = Game.continued(3, 0);
		assertTrue(game.play("RR").contains(ANI_BLOCK_SPLIT));
		// The first pair is the half in control, the second the other half, two rows away.
		assertArrayEquals(new int[] { BS_CUT_FIRST, 6, 1, 6, 3 }, game.block());
		game.tap(6, 1); // the half in control: nothing changes
		assertEquals(BS_CUT_FIRST, game.view.myblock.state);
		assertTrue(game.tap(6, 3).contains(ANI_SBLOCK_SEL));
		assertEquals(BS_CUT_SECOND, game.view.myblock.state);
		game.tap(6, 1);
		assertEquals(BS_CUT_FIRST, game.view.myblock.state);
		game.play("D"); // the (x, y) half moves next to the other
		// The halves join into one block lying at (6, 2), and the second pair goes back to -1.
		assertArrayEquals(new int[] { BS_BOTTOM, 6, 2, -1, -1 }, game.block());
	}
}
