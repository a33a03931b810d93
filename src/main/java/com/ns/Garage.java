/*
 * Runs the campaign screen of the shooter. It restores points and morale from preference files
 * chosen by name, maps points to a level with setLevel, and shows a room briefing dialog that
 * keeps the shared ObjectSpawner paused until the player taps its button. Nearly all state is
 * static and shared with Launchpad, ObjectSpawner and Panel, so the static methods setLevel,
 * roomFinished, success and end act through handle, the Garage most recently created or resumed.
 * setName must run before onCreate because name selects the preference files, and handle must be
 * set before setLevel because a level change calls handle.levelChange.
 */
package com.ns;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Garage extends Activity {
	/**
	 * Static gun-burst sound that outlives any one activity; onCreate releases the previous player
	 * before creating a new one, so only one is held at a time.
	 */
	static MediaPlayer shoot;
	/**
	 * Level seen by the last setLevel call; starting at -1 makes the first setLevel in the process
	 * call levelChange, since every level from 0 to 23 differs from it.
	 */
	static int lastLevel = -1;
	/**
	 * Ratio of screen width to a 1600-pixel design width, passed to Launchpad.matrix and to a
	 * newly built spawner.
	 */
	static float scaleFactor = 1.0f;
	/**
	 * INSERT_ID below has the same value as SWITCH, so the two cannot be told apart by id.
	 */
	public static final int SWITCH = Menu.FIRST;
	public static final int MAIN = Menu.FIRST + 1;
	public static final int INSERT_ID = Menu.FIRST;
	/**
	 * Static so the spawner thread survives activity re-creation; set to null on back or after
	 * success so the next onCreate builds a fresh one.
	 */
	static ObjectSpawner roomRunner;
	/**
	 * Player name set through setName; it is the roomStat file name and, with the "Garage" prefix,
	 * the itemsStat file name.
	 */
	static String name;
	/**
	 * Current activity instance, used by the static methods to build dialogs and reach levelChange
	 * and finish.
	 */
	static Garage handle;
	/**
	 * Room music; replaced only in levelChange, paused in onPause and restarted in onResume.
	 */
	static MediaPlayer background;

	/**
	 * Becomes true once the player taps a briefing button in this instance; onResume only offers
	 * the Resume dialog after that, so the briefing alone unpauses the spawner until then.
	 */
	Boolean isUser = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();
		Launchpad.width = display.getWidth();
		Launchpad.height = display.getHeight();
		// For example a 2400-pixel-wide display gives 2400 / 1600 = 1.5, and an 800-pixel one
		// gives 0.5.
		scaleFactor = (Launchpad.width / 1600F);
		Launchpad.matrix.setScale(scaleFactor, scaleFactor);
		// Both preference handles must exist before setLevel, which writes to roomStat, and before
		// points and morale are read.
		Launchpad.itemsStat = getSharedPreferences("Garage" + name,
				Activity.MODE_PRIVATE);
		Launchpad.roomStat = getSharedPreferences(name, Activity.MODE_PRIVATE);
		// Ads are shown unless appStat stores isAd as false.
		Launchpad.isAd = Launchpad.appStat.getBoolean("isAd", true);
		handle = this;
		// A new name starts with 0 points, which is level 0, and full morale of 100.
		Launchpad.points = Launchpad.roomStat.getInt("points", 0);
		Launchpad.morale = Launchpad.roomStat.getInt("morale", 100);
		// The static player may still hold a previous instance's sound, so it is released before
		// being replaced.
		if (shoot != null)
			shoot.release();
		shoot = MediaPlayer.create(handle, R.raw.m16burst);

		// The spawner is static and outlives this activity. It is built only once, until the back
		// key or the Done of the win clears it.
		if (roomRunner == null) {
			roomRunner = new ObjectSpawner();
			ObjectSpawner.isActive = true;
			ObjectSpawner.handle = this;
			roomRunner.setScale(scaleFactor);
			// A new spawner starts paused so that nothing spawns until a briefing is acknowledged.
			ObjectSpawner.isPaused = true;
		}
		firstRun = true;
		// setLevel needs handle and roomStat, both set above; if the level differs from lastLevel,
		// levelChange shows the briefing for a room-start level and sets hasShown, so the firstRun
		// call below then shows nothing.
		setLevel();
		// When no briefing came from levelChange, for example a level of 4 equal to lastLevel,
		// firstRun shows the briefing of the room that contains the level.
		firstRun();
		// Screen-sized 16-bit bitmap; at 1280 by 800 that is 1280 * 800 * 2 bytes, about 2 MB,
		// replaced on every onCreate.
		Launchpad.roomTemplate = Bitmap.createBitmap((int) Launchpad.width,
				(int) Launchpad.height, Bitmap.Config.RGB_565);
		// A spawner that is still running is never started a second time. firstRun has just shown a
		// briefing, whose button unpauses it, unless hasShown is left from a briefing that was never
		// answered; only then is it unpaused here.
		if (!roomRunner.isAlive()) {
			roomRunner.start();
		} else if (hasShown) {
			ObjectSpawner.isPaused = false;
		}
		setContentView(R.layout.room);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Display display = getWindowManager().getDefaultDisplay();
		Launchpad.width = display.getWidth();
		Launchpad.height = display.getHeight();
		// Below 1045 pixels of width the factor comes from Launchpad.scaleUp instead of the real
		// width; the value is only stored here, and the matrix keeps the one set in onCreate.
		if (Launchpad.width < 1045) {
			scaleFactor = (Launchpad.scaleUp / 1600F);
		} else {
			scaleFactor = (Launchpad.width / 1600F);
		}

		// Re-fetched on each resume so both handles match the current name.
		Launchpad.itemsStat = getSharedPreferences("Garage" + name,
				Activity.MODE_PRIVATE);
		Launchpad.roomStat = getSharedPreferences(name, Activity.MODE_PRIVATE);

		// Resuming makes this instance the target of the static dialogs and finish calls.
		handle = this;

		// Restarts the room music that onPause paused; it stays silent until some levelChange has
		// created a player.
		if (background != null)
			background.start();
		// Inflates the layout again, so the banner below is added to a fresh campaignLayout rather
		// than stacking onto an old one.
		setContentView(R.layout.room);
		if (Launchpad.isAd) {
			AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

			FrameLayout layout = (FrameLayout) findViewById(R.id.campaignLayout);

			// Add the adView to it
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(320,
					50);
			params.gravity = Gravity.BOTTOM;
			// Inserting at index 0 places the banner under the other children; bringChildToFront
			// then draws it above the game view, at the bottom edge in a 320 by 50 box.
			layout.addView(adView, 0, params);
			layout.bringChildToFront(adView);

			// Request an ad to load into it
			AdRequest request = new AdRequest();
			request.setGender(AdRequest.Gender.MALE);
			adView.loadAd(request);
		}
		firstRun = true;
		// The pause dialog appears only once the player has acknowledged a briefing in this
		// instance. Until then the briefing's own button unpauses the spawner.
		if (ObjectSpawner.isPaused && isUser) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					Garage.handle);
			builder.setMessage("Ready to go again soldier?")
					.setCancelable(false)
					.setTitle("Paused")
					.setPositiveButton("Resume",
							new DialogInterface.OnClickListener() {
								public void onClick(
										@SuppressWarnings("unused") final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {
									dialog.dismiss();

									ObjectSpawner.isPaused = false;
								}
							});

			final AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Static flag set while a briefing from levelChange is open and cleared by its button; while
	 * it is true firstRun shows nothing, and onCreate unpauses a running spawner because that
	 * briefing was never answered.
	 */
	static private Boolean hasShown = false;
	private Boolean firstRun = true;

	// Saves progress and maps the current points to a level
	static void setLevel() {
		// Progress is committed before the level mapping so that a briefing or lost room that
		// follows starts from the stored values.
		final SharedPreferences.Editor editor = Launchpad.roomStat.edit();
		editor.putInt("points", Launchpad.points);
		editor.putInt("morale", Launchpad.morale);
		editor.commit();
		// The ranges do not overlap, so exactly one assignment runs for points of 0 or more; for
		// example 42 points passes only the 30 to 49 test and gives level 3.
		if (Launchpad.points >= 0 && Launchpad.points < 5) {
			ObjectSpawner.level = 0;
		}
		if (Launchpad.points >= 5 && Launchpad.points < 15) {
			ObjectSpawner.level = 1;
		}
		if (Launchpad.points >= 15 && Launchpad.points < 30) {
			ObjectSpawner.level = 2;
		}
		if (Launchpad.points >= 30 && Launchpad.points < 50) {
			ObjectSpawner.level = 3;
		}
		if (Launchpad.points >= 50 && Launchpad.points < 70) {
			ObjectSpawner.level = 4;
		}
		if (Launchpad.points >= 70 && Launchpad.points < 100) {
			ObjectSpawner.level = 5;
			// Spawn waits change only at levels 5, 16 and 21; other levels keep whatever wait the
			// previous one left.
			ObjectSpawner.minWait = 400;
			ObjectSpawner.maxWait = 1400;
		}

		if (Launchpad.points >= 100 && Launchpad.points < 130) {
			ObjectSpawner.level = 6;
		}
		if (Launchpad.points >= 130 && Launchpad.points < 160) {
			ObjectSpawner.level = 7;
		}
		if (Launchpad.points >= 160 && Launchpad.points < 200) {
			ObjectSpawner.level = 8;
		}
		if (Launchpad.points >= 200 && Launchpad.points < 240) {
			ObjectSpawner.level = 9;
		}
		if (Launchpad.points >= 240 && Launchpad.points < 280) {
			ObjectSpawner.level = 10;
		}
		if (Launchpad.points >= 280 && Launchpad.points < 330) {
			ObjectSpawner.level = 11;
		}
		if (Launchpad.points >= 330 && Launchpad.points < 380) {
			ObjectSpawner.level = 12;
		}
		if (Launchpad.points >= 380 && Launchpad.points < 430) {
			ObjectSpawner.level = 13;
		}
		if (Launchpad.points >= 430 && Launchpad.points < 490) {
			ObjectSpawner.level = 14;
		}
		if (Launchpad.points >= 490 && Launchpad.points < 550) {
			ObjectSpawner.level = 15;
		}
		if (Launchpad.points >= 550 && Launchpad.points < 610) {
			ObjectSpawner.level = 16;
			ObjectSpawner.minWait = 300;
			ObjectSpawner.maxWait = 1200;
		}
		if (Launchpad.points >= 610 && Launchpad.points < 680) {
			ObjectSpawner.level = 17;
		}
		if (Launchpad.points >= 680 && Launchpad.points < 730) {
			ObjectSpawner.level = 18;
		}
		if (Launchpad.points >= 730 && Launchpad.points < 810) {
			ObjectSpawner.level = 19;
		}
		if (Launchpad.points >= 810 && Launchpad.points < 900) {
			ObjectSpawner.level = 20;
		}
		if (Launchpad.points >= 900 && Launchpad.points < 933) {
			ObjectSpawner.level = 21;
			ObjectSpawner.minWait = 300;
			ObjectSpawner.maxWait = 1100;
		}
		if (Launchpad.points >= 933 && Launchpad.points < 966) {
			ObjectSpawner.level = 22;
		}
		if (Launchpad.points >= 966) {
			ObjectSpawner.level = 23;
		}
		// levelChange runs only when the level actually changes, so repeated calls at 42 points
		// show the diner briefing once.
		if (lastLevel != ObjectSpawner.level) {
			handle.levelChange();
			lastLevel = ObjectSpawner.level;
		}
	}

	public static void updateHints() {
		class UpdateUI extends AsyncTask<Void, Void, Void> {
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected Void doInBackground(Void... unused) {
				return null;
			}

		}
		new UpdateUI().execute();

	}

	/**
	 * Must be called before the activity is created, since onCreate uses name to open the
	 * preference files.
	 */
	public static void setName(final String myName) {
		name = myName;
	}

	// Drops the points back to the last save point and resets morale
	public static void roomFinished() {
		// Pausing first stops spawning while the dialog is up; the Done button unpauses.
		ObjectSpawner.isPaused = true;
		// Points fall to the start of the room they are in: 45 becomes 30 and 120 becomes 70, both
		// room-start levels in levelChange. Comparisons are strict, so values below 30, exactly on
		// a save point such as 70, or 1000 and above stay unchanged.
		if (Launchpad.points > 30 && Launchpad.points < 70) {
			Launchpad.points = 30;
		}
		if (Launchpad.points > 70 && Launchpad.points < 160) {
			Launchpad.points = 70;
		}
		if (Launchpad.points > 160 && Launchpad.points < 330) {
			Launchpad.points = 160;
		}
		if (Launchpad.points > 330 && Launchpad.points < 550) {
			Launchpad.points = 330;
		}
		if (Launchpad.points > 550 && Launchpad.points < 730) {
			Launchpad.points = 550;
		}
		if (Launchpad.points > 730 && Launchpad.points < 900) {
			Launchpad.points = 730;
		}
		if (Launchpad.points > 900 && Launchpad.points < 1000) {
			Launchpad.points = 900;
		}
		// Morale is set to 50 rather than the 100 that a new name starts with.
		Launchpad.morale = 50;
		final SharedPreferences.Editor editor = Launchpad.roomStat.edit();
		editor.putInt("points", Launchpad.points);
		editor.putInt("morale", Launchpad.morale);
		editor.commit();

		// Uses handle because this method is static, so a Garage must already have been created.
		final AlertDialog.Builder builder = new AlertDialog.Builder(Garage.handle);
		builder.setMessage(
						"Innocent casualties are a serious thing soldier! You've got more work to do if you want to be a real Seal. You have been taken back to a save point.")
				.setCancelable(false)
				.setTitle("Sorry Soldier")
				.setPositiveButton("Done",
						new DialogInterface.OnClickListener() {
							public void onClick(
									@SuppressWarnings("unused") final DialogInterface dialog,
									@SuppressWarnings("unused") final int id) {
								dialog.dismiss();
								// The level is recomputed only after the player confirms, and it
								// can drop back into an earlier room and trigger that room's
								// briefing, which pauses the spawner again.
								ObjectSpawner.isPaused = false;
								Garage.setLevel();
							}
						});

		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Saves progress and shows the closing dialog; its Done button ends the campaign screen.
	 */
	public static void success() {
		final SharedPreferences.Editor editor = Launchpad.roomStat.edit();
		editor.putInt("points", Launchpad.points);
		editor.putInt("morale", Launchpad.morale);
		editor.commit();

		final AlertDialog.Builder builder = new AlertDialog.Builder(Garage.handle);
		builder.setMessage(
						"That was some good work! Now you can compete against other real people in the Speed Trials and Survivor modes. Post your scores online to find out who is the top gun!")
				.setCancelable(false)
				.setTitle("Congradulations Seal!")
				.setPositiveButton("Done",
						new DialogInterface.OnClickListener() {
							public void onClick(
									@SuppressWarnings("unused") final DialogInterface dialog,
									@SuppressWarnings("unused") final int id) {
								dialog.dismiss();
								// Clears the room panel and the static spawner so that the next
								// onCreate builds and starts a new spawner thread.
								Panel.finishRoomPanel();
								Garage.roomRunner = null;
								Garage.handle.finish();
							}
						});

		final AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onPause() {
		// Commits points and morale on every pause, so they survive the activity being killed
		// while hidden.
		super.onPause();
		if (background != null)
			background.pause();
		final SharedPreferences.Editor editor = Launchpad.roomStat.edit();

		editor.putInt("points", Launchpad.points);
		editor.putInt("morale", Launchpad.morale);
		editor.commit();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent msg) {
		// Back tears down the same state as the win dialog's Done and returns true so the system
		// does not also handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Panel.finishRoomPanel();
			Garage.roomRunner = null;
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, msg);
	}

	/**
	 * Finishes whichever instance handle refers to, which is the most recently created or resumed
	 * one.
	 */
	static void end() {
		handle.finish();
	}

	/**
	 * Called from setLevel on a level change; only the room-start levels 0, 3, 5, 8, 12, 16, 19
	 * and 21 act, and each one swaps the background image and music, sets the room index, pauses
	 * the spawner and shows that room's briefing. Other levels leave everything as it was.
	 */
	private void levelChange() {
		if (ObjectSpawner.level == 0) {
			// Set before the dialog so that a re-created activity sees a briefing still open and
			// firstRun does not show another.
			hasShown = true;
			Launchpad.roomBuilder = BitmapFactory.decodeResource(getResources(),
					R.drawable.backgroundairport);
			// The previous room's player is released before the new track is created, so only one
			// background player exists.
			if (background != null)
				background.release();
			background = MediaPlayer.create(handle, R.raw.thefaceoff);
			background.start();
			// Rooms are numbered 0 to 7 in step with these start levels: 0, 3, 5, 8, 12, 16, 19,
			// 21.
			ObjectSpawner.room = 0;

			ObjectSpawner.isPaused = true;
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.garage_text)
					.setCancelable(false)
					.setTitle(R.string.garage_title)
					.setPositiveButton("Ready Sir!",
							new DialogInterface.OnClickListener() {
								public void onClick(
										@SuppressWarnings("unused") final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {
									// The button records that the player has acknowledged a
									// briefing, unpauses the spawner and clears hasShown.
									isUser = true;

									ObjectSpawner.isPaused = false;
									hasShown = false;
									dialog.dismiss();
								}
							});

			final AlertDialog alert = builder.create();
			alert.show();
		}
		// Same steps as above for the diner, room 1, reached at 30 points.
		if (ObjectSpawner.level == 3) {
			hasShown = true;
			Launchpad.roomBuilder = BitmapFactory.decodeResource(getResources(),
					R.drawable.backgrounddiner);
			if (background != null)
				background.release();
			background = MediaPlayer.create(handle, R.raw.risinggame);
			background.start();
			ObjectSpawner.room = 1;
			ObjectSpawner.isPaused = true;
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					handle);
			builder.setMessage(
							"You will now lose 5 morale if you hit a good guy. If your morale reaches 0 you will lose points and restart at a save point so be careful! Now lets get this diner cleared out on the double!")
					.setCancelable(false)
					.setTitle("The Diner")
					.setPositiveButton("Yes Sir!",
							new DialogInterface.OnClickListener() {
								public void onClick(
										@SuppressWarnings("unused") final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {
									dialog.dismiss();
									isUser = true;

									ObjectSpawner.isPaused = false;
									hasShown = false;
								}
							});

			final AlertDialog alert = builder.create();
			alert.show();
		}
		// Post office, room 2, reached at 70 points, the same level whose range in setLevel
		// shortens the spawn waits.
		if (ObjectSpawner.level == 5) {
			hasShown = true;
			Launchpad.roomBuilder = BitmapFactory.decodeResource(getResources(),
					R.drawable.backgroundpostoffice);
			if (background != null)
				background.release();
			background = MediaPlayer.create(handle, R.raw.clenchedteeth);
			background.start();
			ObjectSpawner.room = 2;
			ObjectSpawner.isPaused = true;
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					handle);
			builder.setMessage(
							"With each minor level change, one of two things happen. You get more character types showing up, or more can be on the screen at once. Try to keep up!")
					.setCancelable(false)
					.setTitle("The Post Office")
					.setPositiveButton("Acknowledged Sir!",
							new DialogInterface.OnClickListener() {
								public void onClick(
										@SuppressWarnings("unused") final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {
									dialog.dismiss();
									isUser = true;

									ObjectSpawner.isPaused = false;
									hasShown = false;
								}
							});

			final AlertDialog alert = builder.create();
			alert.show();
		}
		// Subway, room 3, reached at 160 points.
		if (ObjectSpawner.level == 8) {
			hasShown = true;
			Launchpad.roomBuilder = BitmapFactory.decodeResource(getResources(),
					R.drawable.backgroundsubway);
			if (background != null)
				background.release();
			background = MediaPlayer.create(handle, R.raw.dangerous);
			background.start();
			ObjectSpawner.room = 3;
			ObjectSpawner.isPaused = true;
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					handle);
			builder.setMessage(
							"Up until now you have had it easy, real terrorists shoot back at you! Now for every bad guy you miss, you lose 1 morale point! Do not let that happen understand soldier?")
					.setCancelable(false)
					.setTitle("The Subway")
					.setPositiveButton("Yes Sir!",
							new DialogInterface.OnClickListener() {
								public void onClick(
										@SuppressWarnings("unused") final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {
									dialog.dismiss();
									isUser = true;

									ObjectSpawner.isPaused = false;
									hasShown = false;
								}
							});

			final AlertDialog alert = builder.create();
			alert.show();
		}
		// Cave, room 4, reached at 330 points.
		if (ObjectSpawner.level == 12) {
			hasShown = true;
			Launchpad.roomBuilder = BitmapFactory.decodeResource(getResources(),
					R.drawable.backgroundcave);
			if (background != null)
				background.release();
			background = MediaPlayer.create(handle, R.raw.forthefallen);
			background.start();
			ObjectSpawner.room = 4;
			ObjectSpawner.isPaused = true;
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					handle);
			builder.setMessage(
							"Caves are a favorite of terrorists, they are hard to find and easy to defend. Your doing alright soldier, but don't let that go to your head!")
					.setCancelable(false)
					.setTitle("The Cave")
					.setPositiveButton("Sir Yes Sir!",
							new DialogInterface.OnClickListener() {
								public void onClick(
										@SuppressWarnings("unused") final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {
									dialog.dismiss();
									isUser = true;

									ObjectSpawner.isPaused = false;
									hasShown = false;
								}
							});

			final AlertDialog alert = builder.create();
			alert.show();
		}
		// Camp, room 5, reached at 550 points.
		if (ObjectSpawner.level == 16) {
			hasShown = true;
			Launchpad.roomBuilder = BitmapFactory.decodeResource(getResources(),
					R.drawable.backgroundcamp);
			if (background != null)
				background.release();
			background = MediaPlayer.create(handle, R.raw.firesong);
			background.start();
			ObjectSpawner.room = 5;
			ObjectSpawner.isPaused = true;
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					handle);
			builder.setMessage(
							"We work all over the world, in different cultures. Just because a person looks Middle Eastern does not make them a terrorist. Most of them aren't. Remember that soldier, I want zero innocent casualties!")
					.setCancelable(false)
					.setTitle("The Camp")
					.setPositiveButton("Understood Sir",
							new DialogInterface.OnClickListener() {
								public void onClick(
										@SuppressWarnings("unused") final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {
									dialog.dismiss();
									isUser = true;

									ObjectSpawner.isPaused = false;
									hasShown = false;
								}
							});

			final AlertDialog alert = builder.create();
			alert.show();
		}
		// Compound, room 6, reached at 730 points.
		if (ObjectSpawner.level == 19) {
			hasShown = true;
			Launchpad.roomBuilder = BitmapFactory.decodeResource(getResources(),
					R.drawable.backgroundcompound);
			if (background != null)
				background.release();
			background = MediaPlayer.create(handle, R.raw.ibnalnoor);
			background.start();
			ObjectSpawner.room = 6;
			ObjectSpawner.isPaused = true;
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					handle);
			builder.setMessage(
							"Your getting close now, they are coming hard and fast!")
					.setCancelable(false)
					.setTitle("The Compound")
					.setPositiveButton("Done",
							new DialogInterface.OnClickListener() {
								public void onClick(
										@SuppressWarnings("unused") final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {
									dialog.dismiss();
									isUser = true;

									ObjectSpawner.isPaused = false;
									hasShown = false;
								}
							});

			final AlertDialog alert = builder.create();
			alert.show();
		}
		// Final room 7, reached at 900 points.
		if (ObjectSpawner.level == 21) {
			hasShown = true;
			Launchpad.roomBuilder = BitmapFactory.decodeResource(getResources(),
					R.drawable.backgroundbinladen);
			if (background != null)
				background.release();
			background = MediaPlayer.create(handle, R.raw.tabuk);
			background.start();
			ObjectSpawner.room = 7;
			ObjectSpawner.isPaused = true;
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					handle);
			builder.setMessage(
							"Osama Bin Laden will show up at the end. He isn't holding a gun but he is always bad! This is what Seal Team 6 was trained for! Be a SEAL!")
					.setCancelable(false)
					.setTitle("Osama Bin Laden")
					.setPositiveButton("Hurrah!",
							new DialogInterface.OnClickListener() {
								public void onClick(
										@SuppressWarnings("unused") final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {
									dialog.dismiss();
									isUser = true;

									ObjectSpawner.isPaused = false;
									hasShown = false;
								}
							});

			final AlertDialog alert = builder.create();
			alert.show();
		}

	}

	/**
	 * Shows the briefing for the room containing the current level when levelChange has not
	 * already shown one; unlike levelChange it sets no music and leaves hasShown as it is. The
	 * ranges cover levels 0 to 23, so exactly one briefing opens for any level setLevel can
	 * produce.
	 */
	private void firstRun() {
		if (!hasShown) {
			// Levels 0 to 2 all belong to the first room, so for example level 1 after a
			// re-creation shows the room 0 briefing again.
			if (ObjectSpawner.level >= 0 && ObjectSpawner.level < 3) {
				Launchpad.roomBuilder = BitmapFactory.decodeResource(
						getResources(), R.drawable.backgroundairport);
				ObjectSpawner.room = 0;
				ObjectSpawner.isPaused = true;
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.garage_text)
						.setCancelable(false)
						.setTitle(R.string.garage_title)
						.setPositiveButton("Ready Sir!",
								new DialogInterface.OnClickListener() {
									public void onClick(
											@SuppressWarnings("unused") final DialogInterface dialog,
											@SuppressWarnings("unused") final int id) {
										isUser = true;

										ObjectSpawner.isPaused = false;
										dialog.dismiss();
									}
								});

				final AlertDialog alert = builder.create();
				alert.show();
			}
			// Diner briefing for levels 3 and 4.
			if (ObjectSpawner.level >= 3 && ObjectSpawner.level < 5) {
				Launchpad.roomBuilder = BitmapFactory.decodeResource(
						getResources(), R.drawable.backgrounddiner);
				ObjectSpawner.room = 1;
				ObjectSpawner.isPaused = true;
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						handle);
				builder.setMessage(
								"You will now lose 5 morale if you hit a good guy. If your morale reaches 0 you will lose points and restart at a save point so be careful! Now lets get this diner cleared out on the double!")
						.setCancelable(false)
						.setTitle("The Diner")
						.setPositiveButton("Yes Sir!",
								new DialogInterface.OnClickListener() {
									public void onClick(
											@SuppressWarnings("unused") final DialogInterface dialog,
											@SuppressWarnings("unused") final int id) {
										dialog.dismiss();
										isUser = true;

										ObjectSpawner.isPaused = false;
									}
								});

				final AlertDialog alert = builder.create();
				alert.show();
			}
			// Post office briefing for levels 5 to 7.
			if (ObjectSpawner.level >= 5 && ObjectSpawner.level < 8) {
				Launchpad.roomBuilder = BitmapFactory.decodeResource(
						getResources(), R.drawable.backgroundpostoffice);
				ObjectSpawner.room = 2;
				ObjectSpawner.isPaused = true;
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						handle);
				builder.setMessage(
								"With each minor level change, one of two things happen. You get more character types showing up, or more can be on the screen at once. Try to keep up!")
						.setCancelable(false)
						.setTitle("The Post Office")
						.setPositiveButton("Acknowledged Sir!",
								new DialogInterface.OnClickListener() {
									public void onClick(
											@SuppressWarnings("unused") final DialogInterface dialog,
											@SuppressWarnings("unused") final int id) {
										dialog.dismiss();
										isUser = true;

										ObjectSpawner.isPaused = false;
									}
								});

				final AlertDialog alert = builder.create();
				alert.show();
			}
			// Subway briefing for levels 8 to 11.
			if (ObjectSpawner.level >= 8 && ObjectSpawner.level < 12) {
				Launchpad.roomBuilder = BitmapFactory.decodeResource(
						getResources(), R.drawable.backgroundsubway);
				ObjectSpawner.room = 3;
				ObjectSpawner.isPaused = true;
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						handle);
				builder.setMessage(
								"Up until now you have had it easy, real terrorists shoot back at you! Now for every bad guy you miss, you lose 1 morale point! Do not let that happen understand soldier?")
						.setCancelable(false)
						.setTitle("The Subway")
						.setPositiveButton("Yes Sir!",
								new DialogInterface.OnClickListener() {
									public void onClick(
											@SuppressWarnings("unused") final DialogInterface dialog,
											@SuppressWarnings("unused") final int id) {
										dialog.dismiss();
										isUser = true;

										ObjectSpawner.isPaused = false;
									}
								});

				final AlertDialog alert = builder.create();
				alert.show();
			}
			// Cave briefing for levels 12 to 15.
			if (ObjectSpawner.level >= 12 && ObjectSpawner.level < 16) {
				Launchpad.roomBuilder = BitmapFactory.decodeResource(
						getResources(), R.drawable.backgroundcave);
				ObjectSpawner.room = 4;
				ObjectSpawner.isPaused = true;
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						handle);
				builder.setMessage(
								"Caves are a favorite of terrorists, they are hard to find and easy to defend. Your doing alright soldier, but don't let that go to your head!")
						.setCancelable(false)
						.setTitle("The Cave")
						.setPositiveButton("Sir Yes Sir!",
								new DialogInterface.OnClickListener() {
									public void onClick(
											@SuppressWarnings("unused") final DialogInterface dialog,
											@SuppressWarnings("unused") final int id) {
										dialog.dismiss();
										isUser = true;

										ObjectSpawner.isPaused = false;
									}
								});

				final AlertDialog alert = builder.create();
				alert.show();
			}
			// Camp briefing for levels 16 to 18.
			if (ObjectSpawner.level >= 16 && ObjectSpawner.level < 19) {
				Launchpad.roomBuilder = BitmapFactory.decodeResource(
						getResources(), R.drawable.backgroundcamp);
				ObjectSpawner.room = 5;
				ObjectSpawner.isPaused = true;
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						handle);
				builder.setMessage(
								"We work all over the world, in different cultures. Just because a person looks Middle Eastern does not make them a terrorist. Most of them aren't. Remember that soldier, I want zero innocent casualties!")
						.setCancelable(false)
						.setTitle("The Camp")
						.setPositiveButton("Understood Sir",
								new DialogInterface.OnClickListener() {
									public void onClick(
											@SuppressWarnings("unused") final DialogInterface dialog,
											@SuppressWarnings("unused") final int id) {
										dialog.dismiss();
										isUser = true;

										ObjectSpawner.isPaused = false;
									}
								});

				final AlertDialog alert = builder.create();
				alert.show();
			}
			// Compound briefing for levels 19 and 20.
			if (ObjectSpawner.level >= 19 && ObjectSpawner.level < 21) {
				Launchpad.roomBuilder = BitmapFactory.decodeResource(
						getResources(), R.drawable.backgroundcompound);
				ObjectSpawner.room = 6;
				ObjectSpawner.isPaused = true;
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						handle);
				builder.setMessage(
								"Your getting close now, they are coming hard and fast!")
						.setCancelable(false)
						.setTitle("The Compound")
						.setPositiveButton("Done",
								new DialogInterface.OnClickListener() {
									public void onClick(
											@SuppressWarnings("unused") final DialogInterface dialog,
											@SuppressWarnings("unused") final int id) {
										dialog.dismiss();
										isUser = true;

										ObjectSpawner.isPaused = false;
									}
								});

				final AlertDialog alert = builder.create();
				alert.show();
			}
			// The upper bound of 24 includes level 23, the highest level setLevel assigns.
			if (ObjectSpawner.level >= 21 && ObjectSpawner.level < 24) {
				Launchpad.roomBuilder = BitmapFactory.decodeResource(
						getResources(), R.drawable.backgroundbinladen);
				ObjectSpawner.room = 7;
				ObjectSpawner.isPaused = true;
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						handle);
				builder.setMessage(
								"Osama Bin Laden will show up at the end. He isn't holding a gun but he is always bad! This is what Seal Team 6 was trained for! Be a SEAL!")
						.setCancelable(false)
						.setTitle("Osama Bin Laden")
						.setPositiveButton("Hurrah!",
								new DialogInterface.OnClickListener() {
									public void onClick(
											@SuppressWarnings("unused") final DialogInterface dialog,
											@SuppressWarnings("unused") final int id) {
										dialog.dismiss();
										isUser = true;

										ObjectSpawner.isPaused = false;
									}
								});

				final AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pausing here keeps the spawner thread idle while the screen is hidden; onResume's dialog
		// or a briefing button unpauses it.
		ObjectSpawner.isPaused = true;
		firstRun = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
