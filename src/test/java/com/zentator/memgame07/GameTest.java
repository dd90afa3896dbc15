/*
 * Plays the pairs game through the menu and checks what the menu does with each result. startGame
 * clicks a menu button and builds the game from the intent the menu sent; result() hands the
 * finishing game's result back to the menu against that same intent, so each game goes startGame,
 * clicks, then result. Cards are found by grid position and by their tag, the hidden value, so the
 * tests need not know the shuffle.
 */
package com.zentator.memgame07;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	MainMenuActivity menu;
	/**
	 * The intent from the last startGame; receiveResult pairs each result with it.
	 */
	Intent started;

	/** Clicks a game button and starts the game from the intent that the menu sent. */
	MainActivity startGame(int button) throws Exception {
		menu.findViewById(button).performClick();
		started = shadowOf(menu).getNextStartedActivityForResult().intent;
		return (MainActivity) MenuTest.start(started).get();
	}

	/** Hands the finished game's result back to the menu. */
	Intent result(MainActivity game) {
		assertTrue(game.isFinishing());
		Intent result = shadowOf(game).getResultIntent();
		shadowOf(menu).receiveResult(started, shadowOf(game).getResultCode(), result);
		return result;
	}

	Button card(MainActivity game, int i) {
		return (Button) ((GridLayout) game.findViewById(R.id.GridCards)).getChildAt(i);
	}

	/** The first hidden card, other than the given one, whose value is (or is not) the same. */
	Button other(MainActivity game, Button card, boolean same) {
		int i = 0;
		// Skips the given card, cards already open or found, and cards whose tag match with the
		// given one is not what was asked; the loop relies on such a card existing.
		while (card(game, i) == card || !card(game, i).getText().equals("?") || card(game, i).getTag().equals(card.getTag()) != same) {
			i++;
		}
		return card(game, i);
	}

	/** Finds one pair, then misses until the game is lost. */
	Intent lose(MainActivity game) {
		Button a = card(game, 0);
		// Opening a's match and then a makes a found pair: 5 points, and both cards disabled.
		other(game, a, true).performClick();
		a.performClick();
		Button b = other(game, a, false);
		Button c = other(game, b, false);
		// d is b's match, but it is only clicked while the b and c miss waits to turn back, so
		// every click on it is ignored.
		Button d = other(game, b, true);
		// On the 4x4 grid Pairs is 8, so the eighth miss ends the game with LvlEnd 4, type 1 and a
		// Score of 5.
		for (int miss = 0; miss < 8; miss++) {
			b.performClick();
			c.performClick();
			d.performClick();
			assertEquals("?", d.getText());
			assertEquals(String.valueOf(c.getTag()), c.getText());
			// Runs the one-second turn-back, after which c shows ? again and clicks count again.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals("?", c.getText());
		}
		assertFalse(a.isEnabled());
		return result(game);
	}

	@Test
	public void wonGameAddsItsScore() throws Exception {
		menu = (MainMenuActivity) MenuTest.launch().get();
		MainActivity game = startGame(R.id.BtStart);
		// Clicking both cards of each value in turn finds all 8 pairs without a miss: 8 times 5 is
		// 40.
		for (int value = 1; value <= 8; value++) {
			for (int i = 0; i < 16; i++) {
				if (card(game, i).getTag().equals(value)) {
					card(game, i).performClick();
				}
			}
		}
		Intent result = result(game);
		assertEquals("4", result.getStringExtra("LvlEnd"));
		assertEquals(2, result.getIntExtra("LvlEndType", 0));
		assertEquals(40, result.getIntExtra("Score", 0));
		assertEquals(40, menu.TotalScore);
		// The won score is added to the menu's total and the level moves from 4 to 5.
		assertEquals(5, menu.currlvl);
	}

	@Test
	public void sixBySixHas36Cards() throws Exception {
		menu = (MainMenuActivity) MenuTest.launch().get();
		assertEquals(36, ((GridLayout) startGame(R.id.BtStart2).findViewById(R.id.GridCards)).getChildCount());
	}

	@Test
	public void backLeavesTheMenuAsItWas() throws Exception {
		menu = (MainMenuActivity) MenuTest.launch().get();
		MainActivity game = startGame(R.id.BtStart);
		game.onBackPressed();
		assertEquals("3", result(game).getStringExtra("LvlEnd"));
		// A game that ends with no result data, or none of its extras, changes nothing either.
		shadowOf(menu).receiveResult(started, Activity.RESULT_CANCELED, null);
		shadowOf(menu).receiveResult(started, Activity.RESULT_CANCELED, new Intent());
		// 9 lives, level 4 and score 0 are what a freshly launched menu holds.
		assertEquals(9, menu.MainLives);
		assertEquals(4, menu.currlvl);
		assertEquals(0, menu.TotalScore);
	}

	@Test
	public void lostGamesCostLivesUntilTheHighScores() throws Exception {
		menu = (MainMenuActivity) MenuTest.launch().get();
		Intent result = lose(startGame(R.id.BtStart));
		assertEquals("4", result.getStringExtra("LvlEnd"));
		assertEquals(1, result.getIntExtra("LvlEndType", 0));
		assertEquals("Lives: 8", MenuTest.text(menu, R.id.textViewLives));
		// Nine lost games at 5 points each make the 45 passed to the high score screen that the
		// ninth loss starts.
		for (int game = 2; game <= 9; game++) {
			lose(startGame(R.id.BtStart));
		}
		Intent highScore = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(HighScore.class.getName(), highScore.getComponent().getClassName());
		assertEquals(45, highScore.getIntExtra("TotalScore", 0));
		assertEquals("Lives: 3", MenuTest.text(menu, R.id.textViewLives));
	}
}
