/*
 * Runs a background thread that places target items into the shared Launchpad.items array and
 * removes them again. Each pass reads the level through levelSet and waits for
 * Launchpad.objectGate. It then removes, under the lock on Launchpad.items, items older than
 * timeToPop. If spawning is allowed and not paused, it sleeps a random interval, picks an empty
 * slot and an image, and stores a new RoomContents at that slot's point in the current room.
 * Static fields such as level, room, isActive and isPaused are the controls shared with other
 * classes, and setOwner supplies the Panel whose redraw is requested through handle on the UI
 * thread.
 */
package com.ns;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.util.Random;

/**
 * The static fields belong to the class, not to one thread, so every instance reads and writes the
 * same settings.
 */
public class ObjectSpawner extends Thread {
	
	/* Necessary Variables */
	static int maxSpawn = 0;
	/**
	 * Compared with maxSpawn before each spawn round; a round runs only while it is below
	 * maxSpawn.
	 */
	static int spawned = 0;
	static Panel view;
	static Garage handle;
	/**
	 * Checked at the top of every pass and again under the items lock just before an item is
	 * placed; once it is false, run returns.
	 */
	static Boolean isActive = true;
	/**
	 * Set to true whenever an item expires or spawns; nothing in this class sets it back to false.
	 */
	static Boolean stateChanged = false;
	/**
	 * While true, expiry still runs each pass but no wait or spawn happens.
	 */
	static Boolean isPaused = false;
	private double currentTime;
	private Point placeToPop;
	private int possiblePopPoint;
	static int level;
	/**
	 * Spawn coordinates indexed as points[room][slot]: eight rooms of six slots each, and the slot
	 * number is also the index into Launchpad.items.
	 */
	static Point[][] points =  new Point[8][6];
	static Boolean[] usedPoints = new Boolean[20];
	private Random rand = new Random();	//Grab a random number;
	private int timeWait = 0;
	/**
	 * The spawn delay is drawn from minWait up to maxWait minus one, in milliseconds.
	 */
	static int maxWait = 1500;
	static int minWait = 500;
	
	/**
	 * New items only go into the first six of the 20 item slots, matching the six points per room.
	 */
	private int numPopPoints = 6;
	private int tempCount = 0;
	/**
	 * Row of points used for new items, so it must stay within 0 to 7.
	 */
	static int room = 0;
	private int badGood = 0;
	private int charToGen = 0;
	/**
	 * Number of image pairs levelSet allows; picks come from bitmaps 0 up to 2*dtc-1.
	 */
	private int dtc = 0;
	/**
	 * Images in pairs: the even index is the a picture used for bad items, and the next odd index
	 * is the b picture used for good items.
	 */
	private Bitmap[] bitmaps = new Bitmap[24];
	private Boolean spotFound = false;
	/**
	 * Copied from Garage when the spawner is built; setScale must run before start for a different
	 * value to size the bitmaps.
	 */
	private float scaleFactor = Garage.scaleFactor;
	/**
	 * Milliseconds an item lives before the expiry step removes it.
	 */
	static int timeToPop = 1500;
	
	/**
	 * Because points is static, each new spawner writes the same values into the same shared
	 * table.
	 */
	ObjectSpawner(){
		
		/********Room 0*******/
		points[0][0] = new Point(745, 478);
		points[0][1] = new Point(234, 451);
		points[0][2] = new Point(1338, 485);
		
		points[0][3] = new Point(1366, 218);
		points[0][4] = new Point(925, 406);
		points[0][5] = new Point(586, 478);
		
		
		/********Room 1*******/
		points[1][0] = new Point(194, 365);
		points[1][1] = new Point(339, 438);
		points[1][2] = new Point(518, 351);
		
		points[1][3] = new Point(997, 472);
		points[1][4] = new Point(950, 376);
		points[1][5] = new Point(27, 497);
		
		
		/********Room 2*******/
		points[2][0] = new Point(28, 442);
		points[2][1] = new Point(63, 592);
		points[2][2] = new Point(244, 442);
		
		points[2][3] = new Point(1252, 455);
		points[2][4] = new Point(1456, 442);
		points[2][5] = new Point(225, 592);
		
		/********Room 3*******/
		points[3][0] = new Point(2, 466);
		points[3][1] = new Point(11, 626);
		points[3][2] = new Point(208, 465);
		
		points[3][3] = new Point(520, 615);
		points[3][4] = new Point(990, 464);
		points[3][5] = new Point(1440, 452);
		
		/********Room 4*******/
		points[4][0] = new Point(795, 378);
		points[4][1] = new Point(322, 666);
		points[4][2] = new Point(520, 568);
		
		points[4][3] = new Point(827, 540);
		points[4][4] = new Point(1166, 540);
		points[4][5] = new Point(1450, 628);
		
		/********Room 5*******/
		points[5][0] = new Point(170, 294);
		points[5][1] = new Point(338, 294);
		points[5][2] = new Point(149, 546);
		
		points[5][3] = new Point(335, 586);
		points[5][4] = new Point(688, 660);
		points[5][5] = new Point(1121, 576);
		
		/********Room 6*******/
		points[6][0] = new Point(194, 617);
		points[6][1] = new Point(223, 449);
		points[6][2] = new Point(440, 590);
		
		points[6][3] = new Point(1440, 588);
		points[6][4] = new Point(856, 457);
		points[6][5] = new Point(1162, 457);
		
		/********Room 7*******/
		points[7][0] = new Point(67, 664);
		points[7][1] = new Point(240, 24);
		points[7][2] = new Point(622, 410);
		
		points[7][3] = new Point(1090, 24);
		points[7][4] = new Point(1282, 642);
		points[7][5] = new Point(646, 24);
		
	}
	
	/**
	 * Loads all images once, then loops over expiry and spawning until isActive is false.
	 */
	public void run(){
		super.run();
		// Each image is scaled to a square of 150 times scaleFactor pixels, truncated by the int
		// cast; e.g. a scale of 1.5 gives 225 by 225.
		bitmaps[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target01a), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
		bitmaps[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target01b), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
			bitmaps[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target02a), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
				bitmaps[3] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target02b), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
					bitmaps[4] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target03a), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
						bitmaps[5] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target03b), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
							bitmaps[6] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target04a), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
								bitmaps[7] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target04b), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
									bitmaps[8] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target05a), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
										bitmaps[9] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target05b), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
											bitmaps[10] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target06a), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
												bitmaps[11] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target06b), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
													bitmaps[12] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target07a), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
														bitmaps[13] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target07b), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
															bitmaps[14] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target08a), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
																bitmaps[15] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target08b), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
																	bitmaps[16] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target09a), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
																		bitmaps[17] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target09b), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
																			bitmaps[18] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target10a), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
																				bitmaps[19] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target10b), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
																					bitmaps[20] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target11a), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
																						bitmaps[21] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target11b), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
																							bitmaps[22] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target12a), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
																								bitmaps[23] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target12a), (int)(scaleFactor*150), (int)(scaleFactor*150), true);
																	

		
		//Spawn stuff
		while(isActive){
			levelSet();//Sets the levels parameters for spawn routine
			currentTime = System.currentTimeMillis();//Get the current time
			/**********ITEM LIFETIME MANAGMENT**************/
			while(!Launchpad.objectGate){}	//Don't let object spawn start until the screen has been redrawn			
			// Expiry takes the lock of Launchpad.items, as ending the room does.
			synchronized (Launchpad.items) {
				for(int x = 0; x < 20; x++){
					// An item expires once its age passes timeToPop; e.g. created at 10000 ms and
					// checked at 11600 ms gives 1600 > 1500, so it is removed.
					if(Launchpad.items[x]!=null && currentTime - Launchpad.items[x].timeCreated > timeToPop){
						// From level 8 on, letting a bad item expire costs one morale point.
						if (Launchpad.items[x]!=null && level >= 8 && Launchpad.items[x].isBad)
							Launchpad.morale--;
						if (Launchpad.items[x]!=null)
							Launchpad.items[x].destroy();
						Launchpad.items[x] = null;
					
						stateChanged = true;
					}
				}
			}
			// Clearing the gate makes the next wait block until the screen sets it again.
			Launchpad.objectGate = false;
			
			if(spawned < maxSpawn && !isPaused){
				/*******Spawn Timing*********/

				try{
					// Draws below minWait are redrawn, so with 1500 and 500 the wait is uniform
					// over 500 to 1499 ms.
					timeWait = rand.nextInt(maxWait);
					while(timeWait < minWait){
						timeWait = rand.nextInt(maxWait);
					}
					// The shared flag is true only around the sleep itself.
					Launchpad.isSleeping = true;
					sleep(timeWait);
					Launchpad.isSleeping = false;
				} catch(InterruptedException e){
					e.printStackTrace();
				}
				
				// Spins until a redraw has opened the gate and no drawing is in progress, so the
				// new item is not added mid-frame.
				while(!Launchpad.objectGate || Launchpad.isDrawing){}//Don't let object spawn start until the screen has been completely redrawn 

				// Random slots are redrawn until an empty one turns up, so the pick is uniform
				// over the empty slots among the first numPopPoints.
				possiblePopPoint = rand.nextInt(numPopPoints);
				while(Launchpad.items[possiblePopPoint]!=null){
					possiblePopPoint = rand.nextInt(numPopPoints);
				}
				/**A BIG MESS OF RANDOM GENERATION TO CHOOSE CHARACATERS*/
				charToGen = rand.nextInt(dtc*2-1);	//Get random number for charToGen (from 0-23)
				while(charToGen%2!=0){
					charToGen = rand.nextInt(dtc*2-1);
				}
				badGood = rand.nextInt(2);	//Get a '0-1'to decide if the new item is good(1) or bad(0)		
				// Items change under the lock of Launchpad.items, which ending the room takes too; a room
				// that ended while this thread slept gets no new item.
				synchronized (Launchpad.items) {
					// This break leaves the outer while loop, so run ends without placing the
					// item.
					if (!isActive)
						break;
					// badGood 0 stores the a image at the room point and marks the item bad; 1
					// stores the b image and marks it good.
					if(badGood==0){
						Launchpad.items[possiblePopPoint] = new RoomContents(bitmaps[charToGen], points[room][possiblePopPoint], possiblePopPoint, scaleFactor);//Refer to RoomContents.java
						Launchpad.items[possiblePopPoint].isBad = true;
					} else{
						Launchpad.items[possiblePopPoint] = new RoomContents(bitmaps[charToGen+1], points[room][possiblePopPoint], possiblePopPoint, scaleFactor);
						Launchpad.items[possiblePopPoint].isBad = false;
						// Index 23 is the odd partner of 22 and is reached only when dtc is 12;
						// that item is marked bad even on the good branch.
						if((charToGen+1) == 23)
							Launchpad.items[possiblePopPoint].isBad=true;

					}
				}
				Panel.roomChanged = true;	//Tells the panel to redraw the screen
				stateChanged = true;
				// The redraw is posted on the UI thread of handle, but only once setOwner has
				// given a view.
				if(view!=null){//Make sure we have an 'owner' of this class.
					handle.runOnUiThread(new Runnable(){		//Makes sure we dont break any thread rules
					    @Override
					    public void run(){
					           view.postInvalidate();		//Redraw the screen
					        }
					    });	
				}					
			}
			// The gate is closed at the end of every pass, spawn or not, so the next expiry waits
			// for a fresh redraw.
			Launchpad.objectGate = false;
		}
	}
	
	/**
	 * Static, so the last Panel passed in is the one every spawner redraws.
	 */
	static void setOwner(Panel temp){
		view = temp;		//Contains the framework handle, responsible for painting the screen
	}
	/**
	 * Bitmaps are sized in run, so a call after run has loaded them does not change their size.
	 */
	void setScale(float tempS){		//So scale for different sized screens
		scaleFactor = tempS;
	}
	/**
	 * Levels 0 to 23 each set maxSpawn and dtc, and any other level keeps the previous values;
	 * e.g. level 9 allows 3 items drawn from the first 5 pairs, so charToGen is 0, 2, 4, 6 or 8.
	 */
	private void levelSet(){
		if(level==0){	//Map each level of the game to a number of spawns and possible spawns
			maxSpawn=1;
			dtc = 1;
		}
			
		if(level==1){
			maxSpawn=2;
			dtc = 1;
		}
		
		if(level==2){
			maxSpawn=2;
			dtc = 2;
		}
			
		if(level==3){
			maxSpawn=2;
			dtc = 2;
		}

		if(level==4){
			maxSpawn=2;
			dtc = 3;
		}
		
		if(level==5){
			maxSpawn=2;
			dtc = 3;
		}
		
		if(level==6){
			maxSpawn=3;
			dtc = 3;
		}
			
		if(level==7){
			maxSpawn=3;
			dtc = 4;
		}
			
		if(level==8){
			maxSpawn=3;
			dtc = 4;
		}
		
		if(level==9){
			maxSpawn=3;
			dtc = 5;
		}
		
		if(level==10){
			maxSpawn=4;
			dtc = 5;
		}
		
		
		if(level==11){
			maxSpawn=4;
			dtc = 6;
		}
			
		if(level==12){
			maxSpawn=4;
			dtc = 6;
		}
	
		if(level==13){
			maxSpawn=4;
			dtc = 7;
		}
		
		if(level==14){
			maxSpawn=5;
			dtc = 7;
		}
		
		if(level==15){
			maxSpawn=5;
			dtc = 8;
		}
		
		if(level==16){
			maxSpawn=5;
			dtc = 8;
		}
		
		if(level==17){
			maxSpawn=5;
			dtc = 9;
		}
		
		if(level==18){
			maxSpawn=5;
			dtc = 10;
		}
		
		if(level==19){
			maxSpawn=5;
			dtc = 10;
		}
		
		if(level==20){
			maxSpawn=6;
			dtc = 10;
		}
		
		if(level==21){
			maxSpawn=6;
			dtc = 10;
		}
		
		if(level==22){
			maxSpawn=6;
			dtc = 11;
		}
		
		if(level==23){
			maxSpawn=6;
			dtc = 12;
		}
	
	}
}
