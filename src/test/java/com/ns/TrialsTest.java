package com.ns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class TrialsTest extends AppHarness {

	@Test
	public void survivorRunEndsByMoraleAndSavesTheBest() throws InterruptedException {
		ActivityController<Launchpad> menu = enterAs("Ripley");
		// A saved run with little morale left.
		menu.get().getSharedPreferences("Ripley", 0).edit().putInt("survivorMorale", 20).commit();
		SurvivorTrial trial = openTrial(menu, R.id.Button02, SurvivorTrial.class);
		assertTrue(SurvivorSpawner.room >= 0 && SurvivorSpawner.room < 8);
		assertEquals("Paused", shadowOf(dialog()).getTitle().toString());
		press(DialogInterface.BUTTON_POSITIVE);

		SurvivorPanel panel = child((FrameLayout) trial.findViewById(R.id.survivorLayout), SurvivorPanel.class);
		panel.surfaceCreated(panel.getHolder());
		tap(panel, target(true));
		assertEquals(1, Launchpad.survivorTime);
		assertTrue(SurvivorSpawner.isActive);
		tap(panel, target(false));
		assertFalse("a good one costs 20 morale, and that was the last", SurvivorSpawner.isActive);
		assertTrue(Launchpad.survivorMorale <= 0);
		assertEquals("High Score!", shadowOf(dialog()).getTitle().toString());
		assertTrue(message(dialog()).startsWith("1 Points!"));
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(trial.isFinishing());
		assertEquals(1, trial.getSharedPreferences("Ripley", 0).getInt("topSurvivorTime", -1));
		assertEquals(100, trial.getSharedPreferences("Ripley", 0).getInt("survivorMorale", -1));
		menu.restart().start().resume();
		assertEquals("Best Survival Score: 1", text(menu.get(), R.id.Survivor));
	}

	@Test
	public void speedTrialRunsSixtySecondsAndSavesTheBest() throws InterruptedException {
		ActivityController<Launchpad> menu = enterAs("Hudson");
		SpeedTrial trial = openTrial(menu, R.id.Button03, SpeedTrial.class);
		assertEquals("Ready to start?", message(dialog()));
		press(DialogInterface.BUTTON_POSITIVE);

		SpeedPanel panel = child((FrameLayout) trial.findViewById(R.id.speedLayout), SpeedPanel.class);
		panel.surfaceCreated(panel.getHolder());
		tap(panel, target(false));
		assertEquals(-1, Launchpad.pointsSpeed);
		tap(panel, target(true));
		tap(panel, target(true));
		assertEquals(1, Launchpad.pointsSpeed);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(30, SpeedPanel.timeRemaining, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("High Score!", shadowOf(dialog()).getTitle().toString());
		assertEquals(1, trial.getSharedPreferences("Hudson", 0).getInt("pointsSpeed", -1));
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(trial.isFinishing());
		menu.restart().start().resume();
		assertEquals("Best Speed Score: 1", text(menu.get(), R.id.Speed));
	}

	@Test
	public void aLowerScoreIsNotYourBestAndKeepsTheStoredOne() {
		ActivityController<Launchpad> menu = enterAs("Bishop");
		menu.get().getSharedPreferences("Bishop", 0).edit().putInt("topSurvivorTime", 50)
				.putInt("pointsSpeed", 40).commit();
		openTrial(menu, R.id.Button02, SurvivorTrial.class);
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
		Launchpad.pointsSpeed = 40;
		SpeedTrial.success();
		assertEquals("High Score!", shadowOf(dialog()).getTitle().toString());
	}

	@Test
	public void survivorLevelsUpEveryFiftyPointsAndSpeedsUp() throws Exception {
		Field difficulty = SurvivorSpawner.class.getDeclaredField("difficulty");
		difficulty.setAccessible(true);
		Launchpad.survivorTime = 49;
		assertFalse(SurvivorSpawner.levelSet());
		assertEquals(1.0f, difficulty.getFloat(null), 0.0001f);
		Launchpad.survivorTime = 50;
		assertTrue(SurvivorSpawner.levelSet());
		assertEquals(0.95f, difficulty.getFloat(null), 0.0001f);
		assertFalse("once a level", SurvivorSpawner.levelSet());
		Launchpad.survivorTime = 100;
		assertTrue(SurvivorSpawner.levelSet());
		assertEquals(0.9f, difficulty.getFloat(null), 0.0001f);
	}
}
