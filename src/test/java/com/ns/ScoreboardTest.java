/*
 * Runs Connector against a real ScoreServer started for each test, with ask() playing another
 * client of the same server. The tests check that plain boards show what others sent, best first.
 * They check that a speed trial's high score goes through InputDialog under the typed name. They
 * check that a form without an email is refused and that a cancelled form sends nothing, and that
 * an unreachable server is reported in the status line.
 */
package com.ns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import scoreserver.ScoreServer;

public class ScoreboardTest extends AppHarness {
	private ScoreServer server;

	@Before
	public void startServer() throws IOException {
		server = new ScoreServer(0);
		// Pointing Connector.server at the port the server reports sends every Connector request
		// in the test to this server.
		Connector.server = "http://localhost:" + server.port();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** What the server answers, as another player's phone or a browser would see it. */
	private String ask(String path, String post) throws IOException {
		// Reads the whole reply as it comes, so tests can compare board text exactly, including
		// its trailing newline.
		HttpURLConnection connection = (HttpURLConnection) new URL(Connector.server + path).openConnection();
		if (post != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(post.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static Connector loaded(Connector board) throws InterruptedException {
		// Connector replaces "Loading scores..." once its background thread finishes. Polling
		// idles the main looper, so the posted runOnUiThread update can run.
		waitFor("the boards", () -> !text(board, R.id.status).startsWith("Loading"));
		return board;
	}

	@Test
	public void scoreboardShowsWhatTwoPlayersSentBestFirst() throws Exception {
		ask("/submit", "board=survivor&name=Alice&email=a%40example.com&score=12");
		ask("/submit", "board=survivor&name=Bob&email=b%40example.com&score=30");
		ask("/submit", "board=speed&name=Alice&email=a%40example.com&score=9");
		Launchpad menu = enterAs("Zed").get();
		menu.findViewById(R.id.Button04).performClick();
		Connector board = loaded(follow(menu, Connector.class).get());

		assertEquals("Top scores", text(board, R.id.status));
		// Each board line is the score, two spaces and the name, with the higher score first: 30
		// from Bob comes before 12 from Alice.
		assertEquals("30  Bob\n12  Alice\n", text(board, R.id.score1));
		assertEquals("9  Alice\n", text(board, R.id.score2));
	}

	@Test
	public void highScoreFromATrialIsSubmittedUnderTheTypedName() throws Exception {
		ActivityController<Launchpad> menu = enterAs("Kim");
		SpeedTrial trial = openTrial(menu, R.id.Button03, SpeedTrial.class).get();
		press(DialogInterface.BUTTON_POSITIVE);
		Launchpad.pointsSpeed = 7;
		// Setting pointsSpeed to 7 and advancing the main looper by 61 seconds lets the trial's
		// delayed end run and show the "High Score!" dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("High Score!", shadowOf(dialog()).getTitle().toString());
		press(DialogInterface.BUTTON_POSITIVE);

		ActivityController<Connector> board = follow(trial, Connector.class);
		// speedPost is set, so Connector opens InputDialog at once instead of loading the boards.
		ActivityController<InputDialog> form = follow(board.get(), InputDialog.class);
		((EditText) form.get().findViewById(R.id.name)).setText("Kimberly");
		form.get().findViewById(R.id.email).performClick();
		((EditText) form.get().findViewById(R.id.email)).setText("kim@example.com");
		form.get().findViewById(R.id.btnOk).performClick();
		assertTrue(form.get().isFinishing());
		// The result code does not matter: Connector posts only when InputDialog.inEmail is
		// non-null. Here it holds the typed address, so the score is sent even with
		// RESULT_CANCELED.
		shadowOf(board.get()).receiveResult(form.getIntent(), Activity.RESULT_CANCELED, null);
		loaded(board.get());
		assertEquals("Score submitted", text(board.get(), R.id.status));
		assertEquals("7  Kimberly\n", text(board.get(), R.id.score2));
		assertEquals("7  Kimberly\n", ask("/scores?board=speed", null));
		// The submission goes only to the speed board, and the survivor board stays empty.
		assertEquals("", ask("/scores?board=survivor", null));
		// Connector clears both post flags when it starts, so a later plain visit sends nothing.
		assertFalse(Connector.speedPost);
		assertEquals("kim@example.com", InputDialog.inEmail);
	}

	@Test
	public void formWithoutEmailIsRefusedAndACancelledFormSendsNothing() throws Exception {
		main screen = launch().get();
		newPlayer(screen, "Lee");
		screen.getSharedPreferences("Lee", 0).edit().putInt("topSurvivorTime", 25).commit();
		Launchpad menu = follow(screen, Launchpad.class).get();
		// This confirms the survivor high-score offer that the menu shows for the stored 25.
		press(DialogInterface.BUTTON_POSITIVE);
		ActivityController<Connector> board = follow(menu, Connector.class);

		ActivityController<InputDialog> form = follow(board.get(), InputDialog.class);
		form.get().findViewById(R.id.btnOk).performClick();
		assertEquals("You must enter a valid email address", message(dialog()));
		// Pressing OK with no email shows an error dialog and keeps the form open.
		assertFalse(form.get().isFinishing());
		form.get().findViewById(R.id.btnCancel).performClick();
		// Connector set inEmail to null before starting the form, and cancelling leaves it null.
		// Only the boards are loaded, and the survivor board stays empty.
		shadowOf(board.get()).receiveResult(form.getIntent(), Activity.RESULT_CANCELED, null);
		loaded(board.get());
		assertEquals("Top scores", text(board.get(), R.id.status));
		assertEquals("", ask("/scores?board=survivor", null));
	}

	@Test
	public void serverDownIsToldInTheStatus() throws InterruptedException {
		// The server is stopped before the board opens, so the request fails with an IOException
		// and the status shows the error text.
		server.stop();
		Launchpad menu = enterAs("Max").get();
		menu.findViewById(R.id.Button04).performClick();
		Connector board = loaded(follow(menu, Connector.class).get());
		assertTrue(text(board, R.id.status).startsWith("Can't reach the scoreboard server"));
	}
}
