/*
 * Runs a one-minute speed trial in a random room. onCreate reads screen size and per-player
 * preferences, picks a room and its music, starts or reuses the spawner thread paused, and shows a
 * Ready dialog whose Start button starts the countdown and unpauses the spawner. Each timer tick
 * writes the seconds left into SpeedPanel.timeRemaining, and when time runs out success() compares
 * the points with the stored best, saves a new best and ends the activity. State is shared through
 * static fields here and in Launchpad, SpeedSpawner and SpeedPanel. onPause cancels the timer, and
 * onResume builds a new one and pauses the spawner again.
 */
package com.ns;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Random;

public class SpeedTrial extends Activity {
	/**
	 * Latest instance to run onCreate or onResume; the static success, end and dialog callbacks
	 * reach the activity only through it.
	 */
	static SpeedTrial handle;
	public static final int INSERT_ID = Menu.FIRST;
	public static final int SWITCH = Menu.FIRST;
	public static final int MAIN = Menu.FIRST + 1;
	/**
	 * Static so that the Start listeners and onPause all act on the timer most recently built, not
	 * on one captured when a dialog was made.
	 */
	static CountDownTimer timer;
	static String name;
	/**
	 * Kept across activity instances, so a spawner thread that is still active is reused rather
	 * than started a second time.
	 */
	static SpeedSpawner roomRunner;
	static float scaleFactor = 1;
	static int lastLevel = -1;
	static MediaPlayer background;
	static MediaPlayer shoot;
	static int randRoom = 0;
	private static Boolean hasShown = false;
	/**
	 * Becomes true only when the first Start is pressed, and onResume uses it to decide whether to
	 * ask again.
	 */
	Boolean isUser = false;

	private Random rand = new Random();
	private Boolean firstRun = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Display display = getWindowManager().getDefaultDisplay();
		Launchpad.width = display.getWidth();
		Launchpad.height = display.getHeight();

		scaleFactor = Launchpad.width / 1600;

		Launchpad.matrix.setScale(scaleFactor, scaleFactor);

		// Both preference files are keyed by the player name, so setName must run before this
		// activity is created. Best points and morale come from the plain name file.
		Launchpad.itemsStat = getSharedPreferences("SpeedTrial" + name, Activity.MODE_PRIVATE);
		Launchpad.roomStat = getSharedPreferences(name, Activity.MODE_PRIVATE);
		Launchpad.isAd = Launchpad.appStat.getBoolean("isAd", true);
		// handle must be set before firstRun, which loads resources and creates media players
		// through it.
		handle = this;

		Launchpad.pointsSpeed = Launchpad.roomStat.getInt("pointsSpeed", 0);
		Launchpad.morale = Launchpad.roomStat.getInt("morale", 100);

		// The burst sound from an earlier instance is released before a new one is created, so at
		// most one player is held.
		if (shoot != null)
			shoot.release();
		shoot = MediaPlayer.create(handle, R.raw.m16burst);

		firstRun = true;

		setLevel();

		firstRun();

		// The room canvas is a screen-sized bitmap. It is made after firstRun has loaded the
		// background that is drawn onto it.
		Launchpad.roomTemplate = Bitmap.createBitmap((int) Launchpad.width,
				(int) Launchpad.height, Bitmap.Config.RGB_565);

		// A new spawner starts paused and waits for the Start dialog. A spawner that is already
		// running is reused; onResume pauses it again until Start.
		if (roomRunner == null || !SpeedSpawner.isActive) {
			roomRunner = new SpeedSpawner();
			SpeedSpawner.isActive = true;
			SpeedSpawner.handle = this;
			roomRunner.setScale(scaleFactor);
			SpeedSpawner.isPaused = true;
		}
		// Thread.start may be called only once per thread, so a reused spawner that is already
		// alive is not started again.
		if (!roomRunner.isAlive())
			roomRunner.start();

		setContentView(R.layout.speed);

		timer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				SpeedPanel.timeRemaining = millisUntilFinished / 1000;
			}

			@Override
			public void onFinish() {
				// onTick stores whole seconds, so 1500 ms left stores 1. The trial counts as
				// finished only if the last tick left 1 or less.
				if (SpeedPanel.timeRemaining <= 1) {
					SpeedTrial.success();
					SpeedSpawner.isPaused = true;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(handle);
		builder.setMessage("Ready to start?").setCancelable(false)
				.setTitle("Speed Trial")
				.setPositiveButton("Start", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						timer.start();
						SpeedSpawner.isPaused = false;
						isUser = true;
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Display display = getWindowManager().getDefaultDisplay();
		Launchpad.width = display.getWidth();
		Launchpad.height = display.getHeight();
		// Narrow screens take their scale from Launchpad.scaleUp instead of the width. For
		// example, a width of 1600 gives a factor of 1, while a width of 800 still uses scaleUp.
		if (Launchpad.width < 1045)
			scaleFactor = Launchpad.scaleUp / 1600;
		else
			scaleFactor = Launchpad.width / 1600;

		Launchpad.itemsStat = getSharedPreferences("SpeedTrial" + name, Activity.MODE_PRIVATE);
		Launchpad.roomStat = getSharedPreferences(name, Activity.MODE_PRIVATE);
		handle = this;

		if (background != null)
			background.start();

		setContentView(R.layout.speed);

		// The banner is 320 by 50, pinned to the bottom of the layout and raised above the game
		// view.
		if (Launchpad.isAd == true) {
			// Create the adView
			AdView adView = new AdView(this, AdSize.BANNER,
					"YOUR_AD_UNIT_ID");
			
			FrameLayout layout = (FrameLayout) findViewById(R.id.speedLayout);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					320, 50);

			params.gravity = Gravity.BOTTOM;
			layout.addView(adView, 0, params);
			layout.bringChildToFront(adView);

			// Request an ad to load into it
			AdRequest request = new AdRequest();
			request.setGender(AdRequest.Gender.MALE);
			adView.loadAd(request);
		}

		firstRun = true;

		// The spawner waits for the Start button of the Ready dialog.
		SpeedSpawner.isPaused = true;

		// onPause cancels and clears the timer, so a new one is built on every resume. It is only
		// started when the player presses Start.
		timer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				SpeedPanel.timeRemaining = millisUntilFinished / 1000;
			}

			@Override
			public void onFinish() {
				if (SpeedPanel.timeRemaining <= 1) {
					SpeedTrial.success();
					SpeedSpawner.isPaused = true;
				}
			}
		};

		// On the resume that follows onCreate, isUser is still false, so the Ready dialog from
		// onCreate is not shown twice. Later resumes ask again before restarting the timer.
		if (isUser) {
			AlertDialog.Builder builder = new AlertDialog.Builder(handle);
			builder.setMessage("Ready to start?")
					.setCancelable(false)
					.setTitle("Speed Trial")
					.setPositiveButton("Start",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
									timer.start();
									SpeedSpawner.isPaused = false;
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
		// The score restarts from zero on every resume, because the new countdown starts from a
		// full minute.
		Launchpad.pointsSpeed = 0;
	}

	static void setLevel() {
		// Every speed trial runs the spawner at the same level, 22.
		SpeedSpawner.level = 22;
	}

	public static void updateHints() {
		class UpdateUI extends AsyncTask<Void, Void, Void> {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}
		new UpdateUI().execute();
	}

	/**
	 * Must be called before the activity starts, because onCreate builds the preference file names
	 * from this value.
	 */
	public static void setName(String myName) {
		name = myName;
	}

	public static void roomFinished() {
		SpeedSpawner.isPaused = true;
	}

	public static void success() {
		// A tie with the stored best also counts as a high score. For example, with a stored 40
		// and 40 points this branch runs and writes 40 again.
		if (Launchpad.pointsSpeed >= Launchpad.roomStat.getInt("pointsSpeed", 0)) {
			SharedPreferences.Editor editor = Launchpad.roomStat.edit();
			editor.putInt("pointsSpeed", Launchpad.pointsSpeed);
			editor.commit();

			AlertDialog.Builder builder = new AlertDialog.Builder(handle);
			builder.setMessage(
					String.valueOf(Launchpad.pointsSpeed)
							+ " Points! That was some good work! Would you like to submit it to the online scoreboard for a chance to win a prize?")
					.setCancelable(false)
					.setTitle("High Score!")
					.setPositiveButton("Submit Score",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									// Each button ends the panel before finishing, so the room
									// drawing stops before the activity goes away.
									SpeedPanel.finishRoomPanel();
									// The flag tells Connector that it was opened to post a speed
									// score. Connector is started before this activity finishes.
									Connector.speedPost = true;
									Intent i = new Intent(handle,
											Connector.class);
									handle.startActivityForResult(i, 0);
									handle.finish();
								}
							})
					.setNegativeButton("No Thanks",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									SpeedPanel.finishRoomPanel();
									handle.finish();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(handle);
			builder.setMessage(
					String.valueOf(Launchpad.pointsSpeed)
							+ " Points! Not bad, but you've done better.")
					.setCancelable(false)
					.setTitle("Not your best")
					.setPositiveButton("Done",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
									SpeedPanel.finishRoomPanel();
									handle.finish();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (background != null)
			background.pause();
		// Cancelling the timer means no onFinish, and so no results dialog, can fire while the
		// activity is in the background. onResume builds the replacement.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SpeedPanel.finishRoomPanel();
			// Clearing the spawner reference makes the next onCreate build a new spawner instead
			// of reusing this one.
			roomRunner = null;
			finish();
			handled = true;
		}
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	static void end() {
		// Finishes whichever instance handle points to at the time of the call.
		handle.finish();
	}

	private void levelChange() {
	}
	
	private void firstRun() {
		// The value is 0 to 23. The ranges below give the rooms weights of 3, 2, 3, 4, 4, 3, 2 and
		// 3 out of 24. For example, the airport is picked 3 times in 24. The ranges must cover 0
		// to 23 with no overlap, or background may be left unset. The previous music is released.
		if (background != null)
			background.release();
		randRoom = rand.nextInt(24);
		// Each branch sets the room index the spawner reads, keeps the spawner paused and starts
		// that room's track at once, so the music plays while the Ready dialog waits.
		if (randRoom >= 0 && randRoom < 3) {
			Launchpad.roomBuilder = BitmapFactory.decodeResource(
					handle.getResources(), R.drawable.backgroundairport);
			SpeedSpawner.room = 0;
			SpeedSpawner.isPaused = true;
			background = MediaPlayer.create(handle, R.raw.thefaceoff);
			background.start();
		}
		if (randRoom >= 3 && randRoom < 5) {
			Launchpad.roomBuilder = BitmapFactory.decodeResource(
					handle.getResources(), R.drawable.backgrounddiner);
			SpeedSpawner.room = 1;
			SpeedSpawner.isPaused = true;
			background = MediaPlayer.create(handle, R.raw.risinggame);
			background.start();
		}
		if (randRoom >= 5 && randRoom < 8) {
			Launchpad.roomBuilder = BitmapFactory.decodeResource(
					handle.getResources(), R.drawable.backgroundpostoffice);
			SpeedSpawner.room = 2;
			SpeedSpawner.isPaused = true;
			background = MediaPlayer.create(handle, R.raw.clenchedteeth);
			background.start();
		}
		if (randRoom >= 8 && randRoom < 12) {
			Launchpad.roomBuilder = BitmapFactory.decodeResource(
					handle.getResources(), R.drawable.backgroundsubway);
			SpeedSpawner.room = 3;
			SpeedSpawner.isPaused = true;
			background = MediaPlayer.create(handle, R.raw.dangerous);
			background.start();
		}
		if (randRoom >= 12 && randRoom < 16) {
			Launchpad.roomBuilder = BitmapFactory.decodeResource(
					handle.getResources(), R.drawable.backgroundcave);
			SpeedSpawner.room = 4;
			SpeedSpawner.isPaused = true;
			background = MediaPlayer.create(handle, R.raw.forthefallen);
			background.start();
		}
		if (randRoom >= 16 && randRoom < 19) {
			Launchpad.roomBuilder = BitmapFactory.decodeResource(
					handle.getResources(), R.drawable.backgroundcamp);
			SpeedSpawner.room = 5;
			SpeedSpawner.isPaused = true;
			background = MediaPlayer.create(handle, R.raw.firesong);
			background.start();
		}
		if (randRoom >= 19 && randRoom < 21) {
			Launchpad.roomBuilder = BitmapFactory.decodeResource(
					handle.getResources(), R.drawable.backgroundcompound);
			SpeedSpawner.room = 6;
			SpeedSpawner.isPaused = true;
			background = MediaPlayer.create(handle, R.raw.ibnalnoor);
			background.start();
		}
		if (randRoom >= 21 && randRoom < 24) {
			Launchpad.roomBuilder = BitmapFactory.decodeResource(
					handle.getResources(), R.drawable.backgroundbinladen);
			SpeedSpawner.room = 7;
			SpeedSpawner.isPaused = true;
			background = MediaPlayer.create(handle, R.raw.tabuk);
			background.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping pauses the spawner and clears the points, so nothing advances while the
		// activity is hidden. onResume asks for Start again.
		SpeedSpawner.isPaused = true;
		firstRun = true;
		Launchpad.pointsSpeed = 0;
		background.pause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
