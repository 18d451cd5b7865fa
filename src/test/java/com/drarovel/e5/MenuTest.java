/*
 * Tests of the main menu and the screens it opens, where each click's started intent is used to
 * build the next activity. They check that Start and Continue reach the right stage and move
 * count, that option choices reach the game's music and effects, and that Help and Options close
 * back to an unfinished menu.
 */
package com.drarovel.e5;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

	static MainMenuActivity menu() {
		return Robolectric.setupActivity(MainMenuActivity.class);
	}

	static Intent click(MainMenuActivity activity, int id) {
		activity.findViewById(id).performClick();
		// Takes the next started intent off the shadow's list, so it belongs to this click only if
		// no earlier start was left unread.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startOpensStageOneAndContinueTheSavedStageAfterBack() throws Exception {
		// Leaves stage 3 at 7 moves saved with bcon 1, so Start has to reset the flag and open
		// stage 1 at 0 moves despite that save.
		Game.continued(3, 7).activity.finish(); // a saved game and "bcon" 1 from earlier
		MainMenuActivity menu = menu();
		Game game = new Game(click(menu, R.id.btnStart), null);
		assertTrue(menu.isFinishing());
		game.settle();
		assertEquals(1, game.view.mystage);
		assertEquals(0, game.view.mymovecnt);

		// RR clears stage 1, leaving stage 2 at 2 moves, which Continue later reopens.
		game.play("RR");
		game.activity.onBackPressed();
		assertTrue(game.activity.isFinishing());
		Intent back = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), back.getComponent().getClassName());

		menu = Robolectric.buildActivity(MainMenuActivity.class, back).setup().get();
		game = new Game(click(menu, R.id.btnContinue), null);
		game.settle();
		assertEquals(2, game.view.mystage);
		assertEquals(2, game.view.mymovecnt);
	}

	@Test
	public void continueWithNothingSavedOpensStageOneAtNoMoves() throws Exception {
		// Robolectric begins each test with empty preferences, so Continue finds no saved stage
		// here and falls back to stage 1 at 0 moves.
		Game game = new Game(click(menu(), R.id.btnContinue), null);
		game.settle();
		assertEquals(1, game.view.mystage);
		assertEquals(0, game.view.mymovecnt);
	}

	@Test
	public void optionsTurnMusicAndEffectsOffAndOn() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainMenuActivity menu = menu();
		Intent open = click(menu, R.id.btnOption);
		OptionActivity option = Robolectric.buildActivity(OptionActivity.class, open).setup().get();
		assertTrue(option.findViewById(R.id.btnMusicOn).isSelected());
		option.findViewById(R.id.btnMusicOff).performClick();
		option.findViewById(R.id.btnEffectOff).performClick();
		assertFalse(option.findViewById(R.id.btnMusicOn).isSelected());
		option.findViewById(R.id.btnBack).performClick();
		assertTrue(option.isFinishing());
		assertFalse(menu.isFinishing());

		Game game = Game.started();
		// Music was turned off before the game opened; effect3 is the roll sound that plays when
		// effects are on.
		assertFalse(DrarovelActivity.player.isPlaying());
		game.play("D");
		assertFalse(shadowOf(game.view.objSound.mSoundPool).wasResourcePlayed(R.raw.effect3));

		option = Robolectric.buildActivity(OptionActivity.class, open).setup().get();
		assertTrue(option.findViewById(R.id.btnMusicOff).isSelected());
		assertTrue(option.findViewById(R.id.btnEffectOff).isSelected());
		option.findViewById(R.id.btnMusicOn).performClick();
		Game.started();
		assertTrue(DrarovelActivity.player.isPlaying());
	}

	@Test
	public void helpShowsItsPictureAndBackReturnsToTheMenu() throws Exception {
		MainMenuActivity menu = menu();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, click(menu, R.id.btnHelp)).setup().get();
		// The picture is found as the first child of the back button's parent, so this depends on
		// that layout order.
		ImageView picture = (ImageView)((ViewGroup)help.findViewById(R.id.btnBack1).getParent()).getChildAt(0);
		assertTrue(picture.isShown());
		assertTrue(picture.getDrawable().getIntrinsicWidth() > 0);
		help.findViewById(R.id.btnBack1).performClick();
		assertTrue(help.isFinishing());
		assertFalse(menu.isFinishing());
	}
}
