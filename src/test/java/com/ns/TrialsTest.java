/*
 * Robolectric tests that sign in through AppHarness helpers, open the Survivor and Speed trials
 * from the menu, and drive them by tapping targets and pressing dialog buttons. They check
 * scoring, level changes, end-of-run dialogs, saved preferences, the best scores shown on the
 * menu, and that old MediaPlayers are released. The trials share static fields on Launchpad,
 * SurvivorSpawner, SpeedSpawner and SpeedPanel, which the tests read and set directly.
 */
package com.ns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

public class TrialsTest extends AppHarness {

	/**
	 * The panel is looked up again on each call, not cached, because the test fetches it afresh
	 * after dialogs and after the activity resumes.
	 */
	private static SurvivorPanel panel(SurvivorTrial trial) {
		return child((FrameLayout) trial.findViewById(R.id.survivorLayout), SurvivorPanel.class);
	}

	@Test
	public void survivorRunEndsByMoraleAndSavesTheBest() throws InterruptedException {
		ActivityController<Launchpad> menu = enterAs("Ripley");
		// A saved run a point short of the next level, with little morale left.
		menu.get().getSharedPreferences("Ripley", 0).edit().putInt("survivorTime", 49)
				.putInt("survivorMorale", 20).commit();
		ActivityController<SurvivorTrial> run = openTrial(menu, R.id.Button02, SurvivorTrial.class);
		SurvivorTrial trial = run.get();
		// The room is picked from eight, 0 to 7.
		assertTrue(SurvivorSpawner.room >= 0 && SurvivorSpawner.room < 8);
		// Opening a Survivor run first shows the Paused dialog.
		assertEquals("Paused", shadowOf(dialog()).getTitle().toString());

		// A bad one in the first slot: its point is the next level, which changes the room.
		Launchpad.items[0] = new RoomContents(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888),
				new Point(0, 0), 0, 1f);
		Launchpad.items[0].isBad = true;
		// The player is kept before the tap so its state can be checked after the level change.
		MediaPlayer music = SurvivorTrial.background;
		tap(panel(trial), Launchpad.items[0]);
		// The stored 49 plus one point for the bad target gives 50, the next level.
		assertEquals(50, Launchpad.survivorTime);
		assertEquals("the last room's music is released", ShadowMediaPlayer.State.END, shadowOf(music).getState());
		press(DialogInterface.BUTTON_POSITIVE);

		SurvivorPanel panel = panel(trial);
		// Surface callbacks are called by hand; destroying and creating again checks that the
		// panel survives a surface cycle.
		panel.surfaceCreated(panel.getHolder());
		tap(panel, target(true));
		// Another bad target: 50 + 1 = 51.
		assertEquals(51, Launchpad.survivorTime);
		panel.surfaceDestroyed(panel.getHolder());
		panel.surfaceCreated(panel.getHolder());

		// The player leaves and comes back to the same run.
		panel.surfaceDestroyed(panel.getHolder());
		// A full stop and restart must keep the score at 51 and not start a new run.
		run.pause().stop().restart().start().resume();
		assertEquals(51, Launchpad.survivorTime);
		press(DialogInterface.BUTTON_POSITIVE);
		panel = panel(trial);
		panel.surfaceCreated(panel.getHolder());
		assertTrue(SurvivorSpawner.isActive);
		// The good target is taken now, before the surface swap below.
		RoomContents good = target(false);
		// The surface is made again with a holder that gives canvases on bitmaps, so that the draw
		// thread really draws, as on a device.
		panel.surfaceDestroyed(panel.getHolder());
		panel.surfaceCreated(new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
			}
		});
		// While the tap draws this item, it waits until the draw thread has taken a canvas and
		// waits for the panel, as a draw thread that starts a frame just then does.
		Launchpad.items[19] = new RoomContents(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888),
				new Point(0, 0), 19, 1f) {
			@Override
			public synchronized Bitmap update(Bitmap myBmp) {
				Thread drawing = Launchpad.canvasThread;
				// The draw thread itself may call update, so it is left out of the wait; otherwise
				// it would spin on its own state forever.
				while (Thread.currentThread() != drawing && drawing.isAlive()
						&& drawing.getState() != Thread.State.BLOCKED) {
					Thread.yield();
				}
				return super.update(myBmp);
			}
		};
		// Should the tap and the draw thread wait for each other, the draw thread's canvas is
		// taken from it after ten seconds, so that the test fails instead of hanging.
		boolean[] hung = new boolean[1];
		Thread timeLimit = new Thread(() -> {
			try {
				Thread.sleep(10000);
				// The flag is set before the canvas is taken, so the assertion below can report
				// the hang.
				hung[0] = true;
				Launchpad.canvasThread.c = null;
			} catch (InterruptedException e) {
			}
		});
		timeLimit.start();
		tap(panel, good);
		// The interrupt ends the sleep early, so a tap that returns in time leaves the flag false.
		// The join makes sure the flag is read only after that thread has finished.
		timeLimit.interrupt();
		timeLimit.join();
		assertFalse("the tap that ends the run waited for the draw thread", hung[0]);
		// Morale was 20, and the good target costs 20, so morale reaches 0 and the run ends.
		assertFalse("a good one costs 20 morale, and that was the last", SurvivorSpawner.isActive);
		assertTrue(Launchpad.survivorMorale <= 0);
		assertEquals("High Score!", shadowOf(dialog()).getTitle().toString());
		// The stored best survival score was never set, so 51 counts as a high score.
		assertTrue(message(dialog()).startsWith("51 Points!"));
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(trial.isFinishing());
		assertEquals(51, trial.getSharedPreferences("Ripley", 0).getInt("topSurvivorTime", -1));
		// Ending the run saves morale back at the full 100 for the next run.
		assertEquals(100, trial.getSharedPreferences("Ripley", 0).getInt("survivorMorale", -1));
		menu.restart().start().resume();
		assertEquals("Best Survival Score: 51", text(menu.get(), R.id.Survivor));
	}

	@Test
	public void speedTrialRunsSixtySecondsAndSavesTheBest() throws InterruptedException {
		ActivityController<Launchpad> menu = enterAs("Hudson");
		SpeedTrial trial = openTrial(menu, R.id.Button03, SpeedTrial.class).get();
		assertEquals("Ready to start?", message(dialog()));
		// The spawner stays paused until the Ready dialog's Start is pressed.
		assertTrue("nothing spawns before Start", SpeedSpawner.isPaused);
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(SpeedSpawner.isPaused);

		SpeedPanel panel = child((FrameLayout) trial.findViewById(R.id.speedLayout), SpeedPanel.class);
		panel.surfaceCreated(panel.getHolder());
		panel.surfaceDestroyed(panel.getHolder());
		panel.surfaceCreated(panel.getHolder());
		tap(panel, target(false));
		// A good target costs a point, 0 to -1; two bad ones then give -1 + 2 = 1.
		assertEquals(-1, Launchpad.pointsSpeed);
		tap(panel, target(true));
		tap(panel, target(true));
		assertEquals(1, Launchpad.pointsSpeed);

		// idleFor moves the main looper's clock, so the 60-second timer shows 30 left, give or
		// take one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(30, SpeedPanel.timeRemaining, 1);
		// Another 31 seconds passes the 60, and the timer ends the run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("High Score!", shadowOf(dialog()).getTitle().toString());
		assertEquals(1, trial.getSharedPreferences("Hudson", 0).getInt("pointsSpeed", -1));
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(trial.isFinishing());
		menu.restart().start().resume();
		assertEquals("Best Speed Score: 1", text(menu.get(), R.id.Speed));

		// These players are kept so that opening a new Speed trial can be shown to release them.
		MediaPlayer shot = SpeedTrial.shoot, music = SpeedTrial.background;
		openTrial(menu, R.id.Button03, SpeedTrial.class);
		assertEquals("the last trial's players are released", ShadowMediaPlayer.State.END, shadowOf(shot).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}

	@Test
	public void aLowerScoreIsNotYourBestAndKeepsTheStoredOne() {
		ActivityController<Launchpad> menu = enterAs("Bishop");
		menu.get().getSharedPreferences("Bishop", 0).edit().putInt("topSurvivorTime", 50)
				.putInt("pointsSpeed", 40).commit();
		openTrial(menu, R.id.Button02, SurvivorTrial.class);
		// 49 is below the stored 50, so the dialog says "Not your best" and the stored score
		// stays.
		Launchpad.survivorTime = 49;
		SurvivorTrial.success();
		assertEquals("Not your best", shadowOf(dialog()).getTitle().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(50, Launchpad.roomStat.getInt("topSurvivorTime", 0));

		menu.restart().start().resume();
		openTrial(menu, R.id.Button03, SpeedTrial.class);
		press(DialogInterface.BUTTON_POSITIVE);
		Launchpad.pointsSpeed = 39;
		SpeedTrial.success();
		assertEquals("Not your best", shadowOf(dialog()).getTitle().toString());
		assertEquals(40, Launchpad.roomStat.getInt("pointsSpeed", 0));
		// A score equal to the stored 40 still counts as a high score.
		Launchpad.pointsSpeed = 40;
		SpeedTrial.success();
		assertEquals("High Score!", shadowOf(dialog()).getTitle().toString());
	}

	@Test
	public void survivorLevelsUpEveryFiftyPointsAndSpeedsUp() throws Exception {
		// The field is private and static, so it is reached by reflection and read or set with a
		// null target.
		Field difficulty = SurvivorSpawner.class.getDeclaredField("difficulty");
		difficulty.setAccessible(true);
		difficulty.setFloat(null, 1.0f);
		Launchpad.survivorTime = 49;
		// 49 is below the first multiple of 50, so there is no level change and the difficulty
		// stays 1.0.
		assertFalse(SurvivorSpawner.levelSet());
		assertEquals(1.0f, difficulty.getFloat(null), 0.0001f);
		Launchpad.survivorTime = 50;
		assertTrue(SurvivorSpawner.levelSet());
		// Each level takes 0.05 off the difficulty: 1.0 to 0.95, then 0.9 at 100.
		assertEquals(0.95f, difficulty.getFloat(null), 0.0001f);
		// A second call at the same score returns false, so a level is counted only once.
		assertFalse("once a level", SurvivorSpawner.levelSet());
		Launchpad.survivorTime = 100;
		assertTrue(SurvivorSpawner.levelSet());
		assertEquals(0.9f, difficulty.getFloat(null), 0.0001f);
	}
}
