/*
 * Drives campaign mode through Garage. Each test saves the player's points and morale before
 * Campaign is pressed, and openGarage asserts that Launchpad's statics picked them up. The tests
 * then cover tapping spawned targets on the room panel, the level and room thresholds applied by
 * Garage.setLevel, falling back to a save point when morale reaches zero, morale lost to an
 * expiring bad target, and opening the campaign again after the winning tap. The briefing dialog
 * keeps ObjectSpawner paused until its positive button is pressed, so most tests press it before
 * going on.
 */
package com.ns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class CampaignTest extends AppHarness {

	/** From the mode menu's Campaign button into Garage, with the player's saved progress. */
	private static ActivityController<Garage> openGarage(String name, int points, int morale) {
		Launchpad menu = enterAs(name).get();
		// The preferences are committed before Campaign is pressed so that Garage reads these
		// values when it starts; mode 0 is Context.MODE_PRIVATE.
		menu.getSharedPreferences(name, 0).edit().putInt("points", points).putInt("morale", morale).commit();
		ActivityController<Garage> room = campaign(menu);
		assertEquals(points, Launchpad.points);
		assertEquals(morale, Launchpad.morale);
		return room;
	}

	private static Panel panel(Garage garage) {
		// The Panel is looked up among the direct children of campaignLayout; child returns null
		// when there is none, so a missing panel fails at its first use.
		return child((FrameLayout) garage.findViewById(R.id.campaignLayout), Panel.class);
	}

	@Test
	public void campaignTargetsSpawnAndATapOnABadOneScores() throws InterruptedException {
		ActivityController<Garage> room = openGarage("Rambo", 0, 100);
		Garage garage = room.get();
		assertEquals(garage.getString(R.string.garage_title), shadowOf(dialog()).getTitle().toString());
		assertTrue("the spawner waits for the briefing", ObjectSpawner.isPaused);
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(ObjectSpawner.isPaused);

		Panel panel = panel(garage);
		// No real surface is made under Robolectric, so the test makes the surface callback itself
		// before waiting for any target.
		panel.surfaceCreated(panel.getHolder());
		RoomContents good = target(false);
		tap(panel, good);
		assertFalse(good.isActive);
		assertEquals(0, Launchpad.points);
		// At 0 points a good target is removed with no change to points or morale.
		assertEquals("a good one costs nothing before level 3", 100, Launchpad.morale);
		RoomContents bad = target(true);
		tap(panel, bad);
		assertFalse(bad.isActive);
		assertEquals(1, Launchpad.points);
		// A scoring tap is written to the player's preferences at once, not only to the static.
		assertEquals(1, garage.getSharedPreferences("Rambo", 0).getInt("points", 0));
		panel.surfaceDestroyed(panel.getHolder());
		// Destroying and recreating the surface checks that drawing can start again after the
		// panel loses its surface.
		panel.surfaceCreated(panel.getHolder());

		// A full background and foreground cycle shows the "Paused" dialog and holds the spawner
		// until it is confirmed.
		room.pause().stop().restart().start().resume();
		assertEquals("Paused", shadowOf(dialog()).getTitle().toString());
		assertTrue(ObjectSpawner.isPaused);
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(ObjectSpawner.isPaused);

		// recreate builds a new Garage while the spawner started earlier keeps running; the new
		// briefing must pause that same spawner.
		room.recreate();
		assertEquals("the briefing again", garage.getString(R.string.garage_title), shadowOf(dialog()).getTitle().toString());
		assertTrue("the live spawner waits for it", ObjectSpawner.isPaused);
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(ObjectSpawner.isPaused);

		// After recreate, the earlier garage reference points at the destroyed instance, so the
		// new one is fetched.
		garage = room.get();
		garage.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(garage.isFinishing());
	}

	@Test
	public void levelThresholdsChangeTheRoomAndItsBriefing() {
		Garage garage = openGarage("Hicks", 0, 100).get();
		press(DialogInterface.BUTTON_POSITIVE);
		// Even entries sit one point below a threshold and odd entries on it. For example, 29
		// gives level 2 with no dialog, and 30 gives level 3 and opens room 1, "The Diner". 900
		// gives level 21 and room 7, the last title.
		int[] points = {29, 30, 69, 70, 159, 160, 329, 330, 549, 550, 729, 730, 899, 900};
		int[] levels = {2, 3, 4, 5, 7, 8, 11, 12, 15, 16, 18, 19, 20, 21};
		String[] titles = {"The Diner", "The Post Office", "The Subway", "The Cave", "The Camp",
				"The Compound", "Osama Bin Laden"};
		for (int i = 0; i < points.length; i++) {
			Launchpad.points = points[i];
			int shown = ShadowDialog.getShownDialogs().size();
			// The music player is taken before setLevel so that its state afterwards shows whether
			// the old room's music was released.
			MediaPlayer music = Garage.background;
			Garage.setLevel();
			assertEquals(levels[i], ObjectSpawner.level);
			assertEquals(points[i], garage.getSharedPreferences("Hicks", 0).getInt("points", -1));
			if (i % 2 == 0) {
				assertEquals("no new room below a threshold", shown,
						ShadowDialog.getShownDialogs().size());
			} else {
				assertEquals(titles[i / 2], shadowOf(dialog()).getTitle().toString());
				assertEquals(i / 2 + 1, ObjectSpawner.room);
				assertEquals("the last room's music is released", ShadowMediaPlayer.State.END, shadowOf(music).getState());
				assertTrue(ObjectSpawner.isPaused);
				press(DialogInterface.BUTTON_POSITIVE);
				assertFalse(ObjectSpawner.isPaused);
			}
		}
		// 1000 points lies past the last listed threshold and gives level 23.
		Launchpad.points = 1000;
		Garage.setLevel();
		assertEquals(23, ObjectSpawner.level);
	}

	@Test
	public void moraleAtZeroGoesBackToTheSavePoint() {
		// With 55 points and morale set to 0, the save point is 30 and morale is stored back as
		// 50.
		Garage garage = openGarage("Vasquez", 55, 5).get();
		press(DialogInterface.BUTTON_POSITIVE);
		Launchpad.morale = 0;
		Garage.roomFinished();
		assertEquals("Sorry Soldier", shadowOf(dialog()).getTitle().toString());
		assertEquals(30, garage.getSharedPreferences("Vasquez", 0).getInt("points", 0));
		assertEquals(50, garage.getSharedPreferences("Vasquez", 0).getInt("morale", 0));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("back at the diner's first level", "The Diner", shadowOf(dialog()).getTitle().toString());
		assertTrue("the spawner waits for the briefing", ObjectSpawner.isPaused);
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(ObjectSpawner.isPaused);

		int[] before = {30, 100, 200, 600, 800, 950, 1000};
		// Each value drops to the highest room threshold from the level test (30, 70, 160, 330,
		// 550, 730, 900) at or below it, except 1000, which stays. For example, 200 becomes 160
		// and 950 becomes 900.
		int[] after = {30, 70, 160, 550, 730, 900, 1000};
		for (int i = 0; i < before.length; i++) {
			Launchpad.points = before[i];
			Garage.roomFinished();
			assertEquals(after[i], Launchpad.points);
		}
	}

	@Test
	public void aBadTargetThatExpiresCostsMoraleFromLevelEight() throws InterruptedException {
		// 160 points is the level 8 threshold in the table above.
		Garage garage = openGarage("Gorman", 160, 100).get();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(8, ObjectSpawner.level);
		// The spawner is paused so that only the two hand-made items are in the room.
		ObjectSpawner.isPaused = true;
		Launchpad.roomNum = 1;
		Bitmap art = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		RoomContents bad = new RoomContents(art, new Point(0, 0), 0, 1f);
		bad.isBad = true;
		RoomContents good = new RoomContents(art, new Point(0, 0), 1, 1f);
		// Moving timeCreated back by more than timeToPop makes both items count as expired as soon
		// as the panel draws.
		bad.timeCreated -= ObjectSpawner.timeToPop + 1;
		good.timeCreated -= ObjectSpawner.timeToPop + 1;
		Launchpad.items[0] = bad;
		Launchpad.items[1] = good;
		Panel panel = panel(garage);
		panel.surfaceCreated(panel.getHolder());
		waitFor("both to expire", () -> Launchpad.items[0] == null && Launchpad.items[1] == null);
		// Both items expire, yet morale ends at 99, one below full.
		assertEquals(99, Launchpad.morale);
	}

	@Test
	public void campaignOpensAgainAfterTheWin() throws InterruptedException {
		ActivityController<Launchpad> menu = enterAs("Nia");
		// With 999 points, one bad tap reaches 1000 and ends the campaign with the win dialog.
		menu.get().getSharedPreferences("Nia", 0).edit().putInt("points", 999).commit();
		Garage garage = campaign(menu.get()).get();
		// The menu is stopped as it would be behind Garage, so that it can be restarted below.
		menu.pause().stop();
		press(DialogInterface.BUTTON_POSITIVE);
		Panel panel = panel(garage);
		panel.surfaceCreated(panel.getHolder());
		// The spawner is saved before the win so the test can wait for that thread to end before
		// opening the campaign again.
		Thread spawner = Garage.roomRunner;
		tap(panel, target(true));
		assertEquals("Congradulations Seal!", shadowOf(dialog()).getTitle().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(garage.isFinishing());

		menu.restart().start().resume();
		spawner.join(20000);
		campaign(menu.get());
		// The second campaign must have a running spawner of its own after the first one has
		// ended.
		assertTrue(Garage.roomRunner.isAlive());
	}
}
