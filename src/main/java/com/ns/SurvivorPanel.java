package com.ns;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * Scrollable surface that composes the survivor room into Launchpad.roomTemplate and shows the
 * visible part of it.
 */
public class SurvivorPanel extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener, Room {

	static CountDownTimer t1;
	static boolean running = true;

	private Point firstClick = new Point();

	static boolean roomChanged = false;
	private float scrollByX = 0; 
	private float scrollByY = 0; 

	private float startX = 0;
	private float startY = 0;

	private static Rect displayRect = null;
	private static Rect scrollRect = null;

	static int scrollRectX = 0;
	static int scrollRectY = 0;
	
	private static int displayWidth = 100;
	private static int displayHeight = 100;

	long startTime;
	long countUp;

	public SurvivorPanel(Context context) {
		super(context);
		
		getHolder().addCallback( this );
		// Each panel creates a new draw thread, which surfaceCreated starts.
		Launchpad.canvasThread = new RoomThread( getHolder(), this);
		setFocusable( true );
	}

	public SurvivorPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		displayWidth = (int) Launchpad.width;
		displayHeight = (int) Launchpad.height;
		getHolder().addCallback( this );
		Launchpad.canvasThread = new RoomThread( getHolder(), this);
		setFocusable( true );
		
		setOnTouchListener(this);
		
		displayRect = new Rect(
				0, 
				0, 
				displayWidth, 
				displayHeight );

		scrollRect = new Rect(
				0, 
				0, 
				displayWidth, 
				displayHeight );
		
		// With no template bitmap there is nothing to draw into, so the trial is closed.
		if (Launchpad.roomTemplate == null) {
			SurvivorPanel.finishRoomPanel();
			SurvivorTrial.end();
			return;
		}
		Launchpad.room = new Canvas();
		Launchpad.room.setBitmap(Launchpad.roomTemplate);

		SurvivorSpawner.setOwner(this);
		roomChanged = true;

		overlay();
	}

	/**
	 * Rebuilds both rectangles from Launchpad.width and Launchpad.height. The scroll rect keeps
	 * its current origin.
	 */
	static void PanelSizeUpdate(int myWidth) {
		displayWidth = (int) Launchpad.width;
		displayHeight = (int) Launchpad.height;

		displayRect = new Rect(
				0, 
				0, 
				displayWidth, 
				displayHeight );

		scrollRect = new Rect(
				scrollRectX, 
				scrollRectY, 
				displayWidth, 
				displayHeight );
	}

	/**
	 * Draws the room, then ends the run once morale is gone. The end is called outside the
	 * panel's lock: finishRoomPanel waits for the draw thread, which may be waiting for that lock.
	 */
	public void overlay() {
		if (drawRoom() && Launchpad.survivorMorale <= 0) {
			SurvivorSpawner.isPaused = true;

			// overlay also runs on the draw thread, so the end-of-game dialog is handed to the UI
			// thread. On a tap, runOnUiThread runs it at once.
			SurvivorTrial.handle.runOnUiThread(new Runnable() {
				public void run() {
					SurvivorTrial.success();
				}
			});
		}
	}

	/** Draws the room under the panel's lock, so a tap and the draw thread never draw at once. */
	private synchronized boolean drawRoom() {

		if (Launchpad.roomTemplate != null) {
			if (Launchpad.roomBuilder != null) {

				Paint paint = new Paint();
				paint.setFilterBitmap(true);

				// The background is drawn through Launchpad.matrix, which the trial
				// activities set to their scale factor.
				Launchpad.room.drawBitmap(Launchpad.roomBuilder, Launchpad.matrix, paint);

				paint.setColor(Color.RED);
				paint.setStyle(Paint.Style.FILL);
				paint.setAntiAlias(true);
				paint.setTextSize(20);
				Launchpad.room.drawText("Points: " + String.valueOf(Launchpad.survivorTime), 
						10, 25, paint);

				Launchpad.room.drawText("Morale: " + String.valueOf(Launchpad.survivorMorale),
						10, 40, paint);

				// Launchpad.items holds up to 20 slots. Empty or destroyed slots are skipped, and
				// each live item may return a replacement template bitmap.
				for (int i = 0; i < 20; i++){
					try {
						if (Launchpad.items[i] != null && !Launchpad.items[i].isDestroyed){
							Launchpad.roomTemplate = Launchpad.items[i].update(Launchpad.roomTemplate);
						}						
					} catch (NullPointerException e) {
					}
				}
				return true;
			}

		}
		return false;
	}

	private void realClick() {
		// play shooting sound
		if (SurvivorTrial.shoot.isPlaying()) {
			SurvivorTrial.shoot.seekTo(0);
		}
		SurvivorTrial.shoot.start();
		// A tap destroys an item under the lock of Launchpad.items, as the spawner expires one.
		synchronized (Launchpad.items) {
			for (int i = 0; i < 20; i++){
				// The loop stops at the first active item under the tap.
				if ( !(Launchpad.items[i] == null) && !Launchpad.items[i].isDestroyed && Launchpad.items[i].active() && Launchpad.items[i].intersects(firstClick)) {
					roomChanged = true;
					break;
				}
			}
		}
		overlay();
		if (SurvivorSpawner.levelSet()){
			SurvivorTrial.randRoom();

		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		overlay();

		// Dragging right subtracts from the offset, so the view moves left over the room.
		int newScrollRectX = scrollRectX - (int) scrollByX;
		int newScrollRectY = scrollRectY - (int) scrollByY;

		// The offset is clamped so the window stays inside the template. For example, a 1600-wide
		// template shown on an 800-wide display allows X from 0 to 800.
		if (newScrollRectX < 0) {
			newScrollRectX = 0;
		} else if (newScrollRectX > (Launchpad.roomTemplate.getWidth() - displayWidth)) {
			newScrollRectX = Launchpad.roomTemplate.getWidth() - displayWidth;
		}
		if (newScrollRectY < 0) {
			newScrollRectY = 0;
		} else if (newScrollRectY > (Launchpad.roomTemplate.getHeight() - displayHeight)) {
			newScrollRectY = Launchpad.roomTemplate.getHeight() - displayHeight;
		}

		scrollRect.set(
				newScrollRectX,
				newScrollRectY,
				newScrollRectX + displayWidth, newScrollRectY
				+ displayHeight);
		Paint paint = new Paint();
		canvas.drawBitmap(Launchpad.roomTemplate, scrollRect, displayRect, paint);

		// saves the scroll position for the next draw
		scrollRectX = newScrollRectX;
		scrollRectY = newScrollRectY;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A finished thread can't be started again, so a surface created again gets a new one.
		if (Launchpad.canvasThread.getState() != Thread.State.NEW) {
			Launchpad.canvasThread = new RoomThread(holder, this);
		}
		Launchpad.canvasThread.setRunning(true);
		Launchpad.canvasThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		Launchpad.canvasThread.setRunning(false);
		// join is retried until it succeeds, so the surface is not released while the thread may
		// still draw.
		while (retry) {
			try {
				Launchpad.canvasThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A tap is moved into room coordinates by the scroll offset. Scrolling below uses
			// raw screen coordinates, measured from here or the previous MOVE.
			firstClick.set((int) event.getX() + scrollRectX, (int) event.getY() + scrollRectY);
			startX = event.getRawX();
			startY = event.getRawY();
			realClick();
			overlay();
			break;
		case MotionEvent.ACTION_MOVE:
			float x = event.getRawX();
			float y = event.getRawY();
			scrollByX = x - startX;
			scrollByY = y - startY;
			startX = x;
			startY = y;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollByX = 0;
			scrollByY = 0;
			break;
		}
		// Every touch is consumed, so the view never passes events on.
		return true;
	}

	public static void finishRoomPanel () {
		Launchpad.canvasThread.setRunning(false);

		// Waits for canvasThread.c to become null before the bitmaps below are recycled.
		while( Launchpad.canvasThread.c != null) {
		};

		SurvivorSpawner.isPaused = true;
		SurvivorSpawner.isActive = false;

		// Items are destroyed before the bitmaps they update are recycled.
		// Ending the room takes the lock of Launchpad.items, so no spawner checks or adds an item
		// while they are destroyed.
		synchronized (Launchpad.items) {
			for (int x = 0; x < 20; x++) {
				if (Launchpad.items[x] != null) {
					Launchpad.items[x].destroy();
					Launchpad.items[x] = null;
				}			
			}
		}

		running = false;
		Launchpad.room = null;
		
		if (Launchpad.roomBuilder != null) {
			Launchpad.roomBuilder.recycle();
			Launchpad.roomBuilder = null;
		}
		
		if (Launchpad.roomTemplate != null) {
			Launchpad.roomTemplate.recycle();
			Launchpad.roomTemplate = null;
		}
	}
}
