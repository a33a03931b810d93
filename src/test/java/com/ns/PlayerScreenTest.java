/*
 * Covers the player screen (main) and the mode menu (Launchpad). The tests create players and
 * check what is stored for them, list stored players, reject an empty name and check the mode
 * menu's buttons. They also check that a stored best score is offered for submission only once and
 * that the CrashReporter application configures ACRA. Player records live in shared preferences:
 * the PLAYERS file counts and names players, one file per player holds that player's values, and
 * "currentPlayer" names the selected player.
 */
package com.ns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PlayerScreenTest extends AppHarness {

	@Test
	public void newPlayerIsStoredWithHintsAndOpensTheModeMenu() {
		// The "+h1000dp" qualifier makes the screen tall, which is what triggers the larger
		// player-name text checked below.
		RuntimeEnvironment.setQualifiers("+h1000dp");
		main screen = launch().get();
		assertTrue(main.background.isPlaying());
		newPlayer(screen, "Alice");

		SharedPreferences players = screen.getSharedPreferences(main.PLAYERS, 0);
		assertEquals("Alice", players.getString("player1", null));
		assertEquals(1, players.getInt("numOfPlayers", 0));
		// A new player starts with 3 hints.
		assertEquals(3, screen.getSharedPreferences("Alice", 0).getInt("Hints", 0));
		assertEquals("Alice", screen.getSharedPreferences("currentPlayer", 0).getString("currentPlayer", null));
		ActivityController<Launchpad> shown = follow(screen, Launchpad.class);
		Launchpad menu = shown.get();
		assertEquals("Best Survival Score: 0", text(menu, R.id.Survivor));
		assertEquals("Best Speed Score: 0", text(menu, R.id.Speed));
		TextView name = (TextView) menu.findViewById(R.id.PlayerName);
		// A 22sp name made half as big again is 22 × 1.5 = 33.
		assertEquals("a tall screen shows the 22sp name half as big again", 33f, name.getTextSize(), 0.01f);
		// A pause and resume must not scale the name a second time, so the size stays at 33.
		shown.pause().resume();
		assertEquals(33f, name.getTextSize(), 0.01f);
	}

	@Test
	public void emptyNameShowsTheDialogAndStoresNothing() {
		main screen = launch().get();
		newPlayer(screen, "");

		assertEquals("Please enter your name in the textbox to create a new player", message(dialog()));
		assertEquals(0, screen.getSharedPreferences(main.PLAYERS, 0).getInt("numOfPlayers", 0));
		// After an empty name, the player count stays at 0 and no screen is started.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void listedPlayersOpenTheModeMenuAndNoPlayersExplains() {
		main first = launch().get();
		// Tapping the first name slot before any player exists only explains what to do.
		first.findViewById(R.id.TextView01).performClick();
		assertEquals("Please enter your name in the textbox and click the button to create a new player",
				message(dialog()));
		assertNull(shadowOf(first).getNextStartedActivity());
		newPlayer(first, "Bob");
		newPlayer(first, "Carol");

		main screen = launch().get();
		assertEquals("Bob", text(screen, R.id.TextView01));
		assertEquals("Carol", text(screen, R.id.TextView02));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.TextView02).getVisibility());
		// Players are listed in the order they were created, and slots with no player are GONE.
		assertEquals(View.GONE, screen.findViewById(R.id.TextView03).getVisibility());
		screen.findViewById(R.id.TextView02).performClick();
		follow(screen, Launchpad.class);
		assertEquals("Carol", screen.getSharedPreferences("currentPlayer", 0).getString("currentPlayer", null));
		// Choosing a listed player sets both the currentPlayer preference and the static
		// Launchpad.name.
		assertEquals("Carol", Launchpad.name);
	}

	@Test
	public void modeMenuStartsEachModeThroughLoading() {
		Launchpad menu = enterAs("Dana").get();
		menu.findViewById(R.id.Button01).performClick();
		Loading loading = follow(menu, Loading.class).get();
		// roomNum is 1 for Campaign, 2 for Survivor and 3 for Speed, and Loading starts the
		// matching room.
		assertEquals(1, Launchpad.roomNum);
		assertEquals(Garage.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Dana", Garage.name);

		int[] buttons = {R.id.Button02, R.id.Button03};
		Class<?>[] rooms = {SurvivorTrial.class, SpeedTrial.class};
		for (int mode = 0; mode < 2; mode++) {
			menu.findViewById(buttons[mode]).performClick();
			// The trial buttons show a briefing first, and Loading starts only after it is
			// confirmed.
			assertNull("the briefing comes first", shadowOf(menu).getNextStartedActivity());
			press(DialogInterface.BUTTON_POSITIVE);
			loading = follow(menu, Loading.class).get();
			assertEquals(mode + 2, Launchpad.roomNum);
			assertEquals(rooms[mode].getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals("Dana", SurvivorTrial.name);
		assertEquals("Dana", SpeedTrial.name);

		menu.findViewById(R.id.Button04).performClick();
		assertEquals(Connector.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// With ads on, the Remove ads button is visible and opens PaymentOptions.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.Button05).getVisibility());
		menu.findViewById(R.id.Button05).performClick();
		assertEquals(PaymentOptions.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storedBestNeverSubmittedIsOfferedOnce() {
		main screen = launch().get();
		newPlayer(screen, "Eve");
		// The best score is stored after the player is created but before the menu opens, so the
		// menu sees a score that has never been sent.
		screen.getSharedPreferences("Eve", 0).edit().putInt("topSurvivorTime", 12).commit();
		Launchpad menu = follow(screen, Launchpad.class).get();

		assertEquals("Best Survival Score: 12", text(menu, R.id.Survivor));
		assertEquals("Survivor High Score", shadowOf(dialog()).getTitle().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		Intent submit = shadowOf(menu).getNextStartedActivity();
		assertEquals(Connector.class.getName(), submit.getComponent().getClassName());
		// Confirming the offer sets Connector.survivorPost, so the Connector that is started sends
		// the survivor score.
		assertTrue(Connector.survivorPost);

		int shown = ShadowDialog.getShownDialogs().size();
		screen.findViewById(R.id.TextView01).performClick();
		follow(screen, Launchpad.class);
		// Opening the same player again shows no new dialog, because the offer is made only once.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void crashReporterStartsAcraInToastMode() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CrashReporter);
		assertNotNull(ACRA.getErrorReporter());
		// The application class starts ACRA in toast mode, using the crash_toast_text string.
		assertEquals(ReportingInteractionMode.TOAST, ACRA.getConfig().mode());
		assertEquals(R.string.crash_toast_text, ACRA.getConfig().resToastText());
	}
}
