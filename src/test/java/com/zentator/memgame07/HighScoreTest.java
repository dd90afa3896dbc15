/*
 * Tests the high score screen through its views and the file it writes. open starts it as the menu
 * does, with TotalScore in the intent; submit types a name and presses submit; saved reads the
 * file back. Stored entries read rank, name, an at sign, score and a hash sign, while the screen
 * shows each as rank, name, a tab and score on its own line.
 */
package com.zentator.memgame07;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HighScoreTest {

	/** Opens the screen as the menu does after a game over. */
	HighScore open(int totalScore) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HighScore.class).putExtra("TotalScore", totalScore);
		return Robolectric.buildActivity(HighScore.class, intent).setup().get();
	}

	void submit(HighScore screen, String name) {
		((EditText) screen.findViewById(R.id.editText2)).setText(name);
		screen.findViewById(R.id.BtSubmit2).performClick();
	}

	String saved() throws Exception {
		return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "HiScoTxt.txt").toPath()));
	}

	@Test
	public void firstScoreIsAddedOnce() throws Exception {
		HighScore screen = open(42);
		assertEquals("", MenuTest.text(screen, R.id.editText1));
		submit(screen, "ana");
		assertEquals("1. ana\t42\n", MenuTest.text(screen, R.id.editText1));
		assertEquals("1. ana@42#", saved());
		submit(screen, "ana");
		// Submitting again from the same screen leaves the file as it was.
		assertEquals("1. ana@42#", saved());
	}

	@Test
	public void scoreTakesItsRankAndEightAreKept() throws Exception {
		HighScore screen = open(42);
		// Reset seeds the list; after one submit eight entries remain, with 42 fourth between 45
		// and 40.
		screen.findViewById(R.id.BtReset2).performClick();
		submit(screen, "ana");
		String eight = "1. aaa@55#2. bbb@50#3. ccc@45#4. ana@42#5. ddd@40#6. eee@35#7. fff@30#8. ggg@25#";
		assertEquals(eight, saved());
		assertTrue(MenuTest.text(screen, R.id.editText1).contains("3. ccc\t45\n4. ana\t42\n5. ddd\t40\n"));

		// An equal score goes below the one already there, here off the end of the list.
		screen = open(25);
		submit(screen, "low");
		// The eight entries are exactly as before.
		assertEquals(eight, saved());
		screen.findViewById(R.id.BtBack2).performClick();
		assertTrue(screen.isFinishing());
	}
}
