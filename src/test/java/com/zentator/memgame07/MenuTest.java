/*
 * Checks the menu and its small screens, and holds helpers that the other tests use. start builds
 * and sets up whatever activity an intent's component names, so a test can follow any intent the
 * app sent; launch takes the intent from the package manager, so the manifest's launcher entry is
 * tested too. text and assertLink read views by id.
 */
package com.zentator.memgame07;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** Starts the activity that an intent names, as Android would. */
	static ActivityController<? extends Activity> start(Intent intent) throws Exception {
		// setup() takes the activity through create, start and resume with the intent attached.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	/** Starts the app as the launcher does, through the manifest's MAIN/LAUNCHER intent. */
	static ActivityController<? extends Activity> launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void assertLink(Activity activity, int id) {
		// Text built from HTML is a Spanned; its first URLSpan holds the target and the trimmed
		// text is the label.
		Spanned link = (Spanned) ((TextView) activity.findViewById(id)).getText();
		assertEquals("games.example", link.toString().trim());
		assertEquals("http://games.example/", link.getSpans(0, link.length(), URLSpan.class)[0].getURL());
	}

	@Test
	public void launcherOpensTheMenu() throws Exception {
		MainMenuActivity menu = (MainMenuActivity) launch().get();
		assertEquals("Game 4x4", text(menu, R.id.BtStart));
		assertEquals("Game 6x6", text(menu, R.id.BtStart2));
		assertEquals("Help", text(menu, R.id.BtHelp));
		assertEquals("Other Example games", text(menu, R.id.BtOtherGames));
		assertEquals("Connect", text(menu, R.id.BtConnect));
		assertEquals("Visible", text(menu, R.id.BtVisible));
		assertLink(menu, R.id.textViewLives);
		// The static fragment field must be the very object that the fragment manager holds in the
		// menu's fragment container.
		assertSame(MainMenuActivity.fragment, menu.getSupportFragmentManager().findFragmentById(R.id.sample_content_fragment));
	}

	@Test
	public void helpAndOtherGamesReturnOk() throws Exception {
		MainMenuActivity menu = (MainMenuActivity) launch().get();
		for (int button : new int[] {R.id.BtHelp, R.id.BtOtherGames}) {
			menu.findViewById(button).performClick();
			Activity screen = start(shadowOf(menu).getNextStartedActivityForResult().intent).get();
			// Only the other games screen has a link to check; both screens use BtBack2 as their
			// back button id.
			if (screen instanceof OtherGamesAct) {
				assertLink(screen, R.id.textViewLink);
			}
			screen.findViewById(R.id.BtBack2).performClick();
			assertTrue(screen.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		}
	}

	@Test
	public void nameInputReturnsTheTypedNameOrNothing() {
		NameInput input = Robolectric.buildActivity(NameInput.class).setup().get();
		((EditText) input.findViewById(R.id.editText2)).setText("ana");
		input.findViewById(R.id.Btsubmit).performClick();
		// A submitted name comes back with three leading spaces.
		assertEquals("   ana", shadowOf(input).getResultIntent().getStringExtra("MyStr"));

		input = Robolectric.buildActivity(NameInput.class).setup().get();
		input.findViewById(R.id.BtBack2).performClick();
		// The Back button and the back key both return an empty string rather than no extra.
		assertEquals("", shadowOf(input).getResultIntent().getStringExtra("MyStr"));

		input = Robolectric.buildActivity(NameInput.class).setup().get();
		input.onBackPressed();
		assertEquals("", shadowOf(input).getResultIntent().getStringExtra("MyStr"));
	}

	@Test
	public void recreationKeepsConnectAndStopsTheOldTimer() throws Exception {
		// Threads alive before launch are left out, so only the timer thread the menu starts is
		// found; java.util.Timer threads are named Timer- plus a number.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<? extends Activity> controller = launch();
		Thread timer = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).findFirst().get();
		controller.recreate();
		// Recreating destroys the old menu, whose timer thread must then end within five seconds.
		timer.join(5000);
		assertFalse(timer.isAlive());
		Activity menu = controller.get();
		menu.findViewById(R.id.BtConnect).performClick();
		// Connect on the recreated menu still opens the device list.
		assertEquals(DeviceListActivity.class.getName(), shadowOf(menu).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
