/*
 * Holds one target bitmap placed in the current room; the bitmap is drawn into the shared room
 * bitmap until the target is tapped or destroyed. The constructor scales the position and adds one
 * to the spawned count of whichever spawner matches Launchpad.roomNum (1, 2 or 3). destroy clears
 * this item's slot in Launchpad.items and in that spawner's usedPoints by id, then subtracts one
 * from the same count. intersects turns a tap inside the item's bounds into a score change for the
 * room.
 */
package com.ns;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

public class RoomContents {
	public Bitmap item;
	private Point start;
	private Point end;
	private float scaleFactor;
	public boolean isActive;	
	public boolean isBad;
	public double timeCreated;
	public boolean isDestroyed = false;
	public Canvas canvas;
	public boolean isDrawing = false;

	private int id;
	
	public RoomContents(Bitmap myItem, Point myPoint, int myId, float myscaleFactor){
		// Takes its own immutable copy, so the source bitmap can change or be recycled without
		// affecting this item.
		item = myItem.copy(myItem.getConfig(), false);
		start = new Point(myPoint);
		scaleFactor = myscaleFactor;
		// Only the start point is scaled: (100,50) at scale 1.5 becomes (150,75), and a 40x40
		// bitmap then gives end (190,115), because the size is added unscaled.
		start.set((int) (myPoint.x * scaleFactor), (int) (myPoint.y * scaleFactor));
		end = new Point(item.getWidth() + start.x, item.getHeight() + start.y);
		id = myId;
		isActive = true;
		if (Launchpad.roomNum == 1){ObjectSpawner.spawned++;}
		if (Launchpad.roomNum == 2){SurvivorSpawner.spawned++;}	
		if (Launchpad.roomNum == 3){SpeedSpawner.spawned++;}
		timeCreated = System.currentTimeMillis();		
	}
	
	// update and destroy hold this item's lock, so a draw under way ends before the item is
	// destroyed, and a destroyed item (inactive) is not drawn.
	public synchronized Bitmap update(Bitmap myBmp){
		isDrawing = true;
		if (isActive){
			canvas = new Canvas(myBmp);
			canvas.drawBitmap(item, start.x, start.y, null);	
		}	
		isDrawing = false;
		return myBmp;
	}
	
	public boolean active(){
		return isActive;		
	}
	
	public synchronized void destroy(){
		Launchpad.items[id] = null;
		if (Launchpad.roomNum == 1){ObjectSpawner.usedPoints[id] = false;}
		if (Launchpad.roomNum == 2){SurvivorSpawner.usedPoints[id] = false;}	
		if (Launchpad.roomNum == 3){SpeedSpawner.usedPoints[id] = false;}
		isActive = false;
	   	isDestroyed = true;
	   	if(item != null){item = null;}
	   	if (canvas != null){canvas = null;}
	   	if (Launchpad.roomNum == 1){ObjectSpawner.spawned--;}
	   	if (Launchpad.roomNum == 2){SurvivorSpawner.spawned--;}
		if (Launchpad.roomNum == 3){SpeedSpawner.spawned--;}
	}
	
	public boolean intersects(Point click){
		// Both edges count as hits. The item is destroyed before scoring: in room 1 a good target
		// costs 5 morale only from level 3 on, in room 2 it costs 20 survivorMorale, and in room 3
		// it takes one point off pointsSpeed.
		if (click.x <= this.end.x && click.x >= this.start.x && click.y >= this.start.y && click.y <= this.end.y){
			destroy();
			if (Launchpad.roomNum == 1){
				if (isBad){Launchpad.points++;}
				else{
					if (ObjectSpawner.level >= 3){Launchpad.morale = Launchpad.morale - 5;}
				}
			}
			if (Launchpad.roomNum == 2){
				if (isBad){Launchpad.survivorTime++;}
				else{Launchpad.survivorMorale = Launchpad.survivorMorale - 20;}
			}
			if (Launchpad.roomNum == 3){
				if (isBad){Launchpad.pointsSpeed++;}
				else{Launchpad.pointsSpeed--;}
			}
			return true;
		}
		return false;
	}
	public int getSId(){return id;}
	public int getX(){return start.x;}
	public int getY(){return start.y;}
}
