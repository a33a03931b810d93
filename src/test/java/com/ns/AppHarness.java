package com.ns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs the app under Robolectric as the device would: from the launcher activity, through the
 * intents that each screen starts. The host's part (media info, surfaces) is played here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	@Before
	public void startDevice() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		// The game keeps its state in statics, which outlive one test in the same class loader.
		Garage.roomRunner = null;
		Garage.lastLevel = -1;
		SurvivorTrial.roomRunner = null;
		SpeedTrial.roomRunner = null;
		SurvivorSpawner.lastLevel = 0;
		ObjectSpawner.spawned = 0;
		SurvivorSpawner.spawned = 0;
		SpeedSpawner.spawned = 0;
		Arrays.fill(Launchpad.items, null);
		Launchpad.objectGate = true;
		Connector.survivorPost = false;
		Connector.speedPost = false;
	}

	@After
	public void stopRooms() throws InterruptedException {
		ObjectSpawner.isActive = false;
		SurvivorSpawner.isActive = false;
		SpeedSpawner.isActive = false;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof RoomThread) {
				((RoomThread) thread).setRunning(false);
			}
			if (thread instanceof RoomThread || thread instanceof ObjectSpawner
					|| thread instanceof SurvivorSpawner || thread instanceof SpeedSpawner) {
				for (int i = 0; i < 500 && thread.isAlive(); i++) {
					Launchpad.objectGate = true;
					thread.join(10);
				}
			}
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app as the launcher does. */
	static ActivityController<main> launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ns");
		assertEquals(main.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(main.class, intent).setup();
	}

	/** Builds and starts the activity that from started last, which must be a cls. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** A new player by that name on the player screen. */
	static void newPlayer(main screen, String name) {
		((EditText) screen.findViewById(R.id.EditText01)).setText(name);
		screen.findViewById(R.id.Button01).performClick();
	}

	/** The player screen: a new player by that name, then the mode menu. */
	static ActivityController<Launchpad> enterAs(String name) {
		main screen = launch().get();
		newPlayer(screen, name);
		return follow(screen, Launchpad.class);
	}

	/** The mode menu's Campaign button, through Loading into Garage. */
	static ActivityController<Garage> campaign(Launchpad menu) {
		menu.findViewById(R.id.Button01).performClick();
		return follow(follow(menu, Loading.class).get(), Garage.class);
	}

	/** From the mode menu's button and its briefing, through Loading, into the trial. */
	static <T extends Activity> ActivityController<T> openTrial(ActivityController<Launchpad> menu, int button, Class<T> trial) {
		menu.get().findViewById(button).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		menu.pause().stop();
		return follow(follow(menu.get(), Loading.class).get(), trial);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static AlertDialog dialog() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		return dialog;
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	/** Runs the main looper until the condition holds. */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(5);
		}
		fail("timed out waiting for " + what);
	}

	static <T extends View> T child(ViewGroup group, Class<T> cls) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (cls.isInstance(group.getChildAt(i))) {
				return cls.cast(group.getChildAt(i));
			}
		}
		return null;
	}

	/** Waits for the spawner to put a bad, or a good, target in the room. */
	static RoomContents target(boolean bad) throws InterruptedException {
		RoomContents[] found = new RoomContents[1];
		waitFor(bad ? "a bad target" : "a good target", () -> {
			for (RoomContents item : Launchpad.items) {
				if (item != null && item.isActive && item.isBad == bad) {
					found[0] = item;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** A finger put down on the target. */
	static void tap(View panel, RoomContents target) {
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, target.getX() + 2,
				target.getY() + 2, 0);
		panel.dispatchTouchEvent(down);
		down.recycle();
	}
}
