/*
 * Runs a background loop for one timed room. Each pass removes targets older than a time limit
 * and, while fewer than the allowed number exist, waits a random delay and places a new target in
 * a free slot. A pass first reads the level-dependent limits from levelSet. It then expires items
 * under the lock of Launchpad.items and spawns under the same lock. It takes turns with the
 * drawing side through the static Launchpad.objectGate and isDrawing flags, spinning until the
 * gate is true and setting it false afterwards. Changes are signalled through stateChanged,
 * SpeedPanel.roomChanged and an invalidate of the registered view posted to the UI thread.
 */
package com.ns;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.util.Random;

/**
 * Most fields are static, so every instance and any other class in the package share one set of
 * limits, flags and positions.
 */
public class SpeedSpawner extends Thread {
	
	/**
	 * levelSet rewrites maxSpawn on every pass, and a pass only spawns while spawned is below it;
	 * the shown code reads spawned but never changes it.
	 */
	static int maxSpawn=0;
	static int spawned=0;
	/**
	 * Only levels 0 to 23 are matched in levelSet; any other value leaves maxSpawn and dtc at
	 * whatever they last held.
	 */
	static int level;
	
	/**
	 * Besides ending the run loop, isActive is checked again under the items lock just before a
	 * new item is stored, so clearing it also stops a spawn that was already waiting.
	 */
	static Boolean isActive=true;
	/**
	 * stateChanged is only set to true here, after an expiry or a spawn; resetting it is up to
	 * whoever reads it.
	 */
	static Boolean stateChanged = false;
	static Boolean isPaused=false;
	
	/**
	 * Eight rows of six screen positions: room picks the row and the chosen slot index picks the
	 * column. The table is static and every constructor call fills it again.
	 */
	static Point[][] points = new Point[8][6];
	
	static Boolean usedPoints[] = new Boolean[20];
	
	/**
	 * currentTime is taken once per pass, before the expiry scan, so every item in that scan is
	 * aged against the same instant.
	 */
	private double currentTime;
	
	//spawning timer variables
	private Random rand=new Random();
	static int maxWait=1000;
	static int minWait=0;
	/**
	 * timeWait is drawn from 0 to maxWait-1 and redrawn until it is at least minWait; with 1000
	 * and 0 the first draw always stands.
	 */
	private int timeWait=0;
	static int room=0;
	
	//deletion timer variables
	static int timeToPop=1500;
	private Point placeToPop;
	/**
	 * The slot index does two jobs: it indexes Launchpad.items and picks the column in points,
	 * which keeps an item and its position paired.
	 */
	private int possiblePopPoint;
	
	//object to pass updates to
	static SpeedTrial handle;
	static SpeedPanel view;


	//variables to help create the spawned objects
	private int numPopPoints = 6;
	private int tempCount = 0;
	private int badGood = 0;
	/**
	 * charToGen is always even once chosen; the item gets that bitmap or the one after it.
	 */
	private int charToGen = 0;
	//the doublet combo
	private int dtc = 0;
	
	//bitmaps to be refrenced
	private Bitmap bitmaps[] = new Bitmap[24];
	
	//set if random position has already been used for this cycle
	private Boolean spotFound = false;
	
	//scale factor for all bitmaps created here
	private float scaleFactor=SpeedTrial.scaleFactor;
	
	/**
	 * Fills the room-by-slot position table; the bitmaps are not loaded here but at the start of
	 * run.
	 */
	SpeedSpawner()
	{
		points[0][0] = new Point(745,478);
		points[0][1] = new Point(234,451);
		points[0][2] = new Point(1338,485);
		points[0][3] = new Point(1366,218);
		points[0][4] = new Point(925,406);
		points[0][5] = new Point(586,478);
		
		points[1][0] = new Point(194,365);
		points[1][1] = new Point(339,438);
		points[1][2] = new Point(518,351);
		points[1][3] = new Point(997,472);
		points[1][4] = new Point(950,376);
		points[1][5] = new Point(27,497);
		
		points[2][0] = new Point(28,442);
		points[2][1] = new Point(63,592);
		points[2][2] = new Point(244,442);
		points[2][3] = new Point(1252,455);
		points[2][4] = new Point(1456,442);
		points[2][5] = new Point(225,592);
		
		points[3][0] = new Point(2,466);
		points[3][1] = new Point(11,626);
		points[3][2] = new Point(208,465);
		points[3][3] = new Point(520,615);
		points[3][4] = new Point(990,464);
		points[3][5] = new Point(1440,452);
		
		points[4][0] = new Point(795,378);
		points[4][1] = new Point(322,666);
		points[4][2] = new Point(520,568);
		points[4][3] = new Point(827,540);
		points[4][4] = new Point(1166,540);
		points[4][5] = new Point(1450,628);
		
		points[5][0] = new Point(170,294);
		points[5][1] = new Point(338,294);
		points[5][2] = new Point(149,546);
		points[5][3] = new Point(335,586);
		points[5][4] = new Point(688,660);
		points[5][5] = new Point(1121,576);
		
		points[6][0] = new Point(194,617);
		points[6][1] = new Point(223,449);
		points[6][2] = new Point(440,590);
		points[6][3] = new Point(1440,588);
		points[6][4] = new Point(856,457);
		points[6][5] = new Point(1162,457);
		
		points[7][0] = new Point(67,664);
		points[7][1] = new Point(240,24);
		points[7][2] = new Point(622,410);
		points[7][3] = new Point(1090,24);
		points[7][4] = new Point(1282,642);
		points[7][5] = new Point(646,24);
		
	}
	
	public void run()
	{
		super.run();
		
		
		// All 24 bitmaps are decoded once at thread start and scaled to 150 by 150 pixels times
		// scaleFactor, so a factor of 0.5 gives 75 by 75. A setScale call therefore only affects
		// them if made before start. Even indices hold an "a" image and odd ones the matching "b"
		// image.
		bitmaps[0]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target01a), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[1]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target01b), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[2]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target02a), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[3]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target02b), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[4]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target03a), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[5]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target03b), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[6]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target04a), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[7]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target04b), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[8]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target05a), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[9]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target05b), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[10]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target06a), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[11]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target06b), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[12]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target07a), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[13]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target07b), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[14]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target08a), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[15]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target08b), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[16]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target09a), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[17]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target09b), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[18]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target10a), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[19]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target10b), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[20]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target11a), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[21]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target11b), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[22]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target12a), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		bitmaps[23]=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(), R.drawable.target12a), (int) (150*scaleFactor), (int) (150*scaleFactor), true);
		
		// Limits are re-read at the top of every pass, so a change to level takes effect on the
		// next pass.
		while(isActive)
		{
			
			//update level specific stats
			levelSet();
			
			
			//get current time
			currentTime = System.currentTimeMillis();
			
			
			
			//wait if objects are being draw or updated
			while(Launchpad.objectGate==false);
			
			//check for items that need to be popped
			// Expiry takes the lock of Launchpad.items, as ending the room does.
			synchronized (Launchpad.items) {
				// Scans slots 0 to 19 even though new items only go into 0 to 5.
				for(int x=0; x<20; x++)
				{
					if(Launchpad.items[x]!=null)
					{
					
						// Example: an item created at 10,000 ms and checked at 11,600 ms is 1,600
						// ms old, above 1,500, so it is destroyed and its slot cleared; checked at
						// 11,400 ms it stays.
						if(currentTime - Launchpad.items[x].timeCreated > timeToPop)
						{
							if(Launchpad.items[x]!=null)
							{
								Launchpad.items[x].destroy();
							}
							Launchpad.items[x]=null;
							stateChanged = true;
						}
					}
				}
			}
			
			//unlock
			Launchpad.objectGate = false;

			
			//don't pop up if already a full house
			if(spawned<maxSpawn&&isPaused==false)
			{
				try
				{
				      
					//wait for a random spawn period before making a new object
					timeWait = rand.nextInt(maxWait);

					while(timeWait<minWait)
					{
						timeWait = rand.nextInt(maxWait);
					}
					
					//inform Launchpad that spawner is sleeping. This is so system won't wait as long for spawner to get to drawing.
					Launchpad.isSleeping = true;
					
					// isSleeping is true only for the span of this sleep, which lets Launchpad
					// tell a sleeping spawner from a busy one.
					sleep(timeWait);
					
					//inform Launchpad that spawner is awake
					Launchpad.isSleeping = false;
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				
				

				
				
				while(Launchpad.objectGate==false||Launchpad.isDrawing==true);
	
				
				//pick random spot
				possiblePopPoint = rand.nextInt(numPopPoints);
				// Redraws until it hits a slot among 0 to 5 whose item is null.
				while(Launchpad.items[possiblePopPoint]!=null)
				{
					possiblePopPoint = rand.nextInt(numPopPoints);
				}

				
				//pick character pair
				charToGen = rand.nextInt(dtc*2-1);
				// Draws from 0 to 2*dtc-2 and redraws until the value is even. So dtc = 3 gives 0,
				// 2 or 4, one of three pairs, and dtc = 1 calls nextInt(1), which always returns
				// 0.
				while(charToGen%2!=0)
				{
					charToGen = rand.nextInt(dtc*2-1);
				}
				
				//pick good or bad on
				badGood = rand.nextInt(2);
				
				//make character pair object
				// Items change under the lock of Launchpad.items, which ending the room takes too; a room
				// that ended while this thread slept gets no new item.
				synchronized (Launchpad.items) {
					// break leaves the whole run loop, so the thread ends here without setting
					// objectGate false or signalling a change.
					if (!isActive)
						break;
					// badGood 0 stores the even image marked bad; 1 stores the odd image marked
					// good, except as below.
					if(badGood==0)
					{
						Launchpad.items[possiblePopPoint]=new RoomContents(bitmaps[charToGen],points[room][possiblePopPoint],possiblePopPoint, scaleFactor);
						Launchpad.items[possiblePopPoint].isBad=true;
					}
					else
					{
						Launchpad.items[possiblePopPoint]=new RoomContents(bitmaps[charToGen+1],points[room][possiblePopPoint],possiblePopPoint, scaleFactor);
						Launchpad.items[possiblePopPoint].isBad=false;
						// When dtc is 12 the pair at 22 can be drawn, and its odd index 23 is
						// marked bad even on this branch.
						if(charToGen+1==23)
							Launchpad.items[possiblePopPoint].isBad=true;
					}
				}

				
				//tell view that the room has updated
				SpeedPanel.roomChanged = true;
				//tell the trial that the room has updated
				stateChanged = true;
				
				//update the view
				if(view!=null)
				{
					
					// The invalidate is posted to the UI thread through the trial activity;
					// nothing is posted when no view has been registered.
					handle.runOnUiThread(new Runnable()
					{
					     public void run()
					     {
					 		view.postInvalidate();

					     }
					});
					
					
				}
				
				

				
			}
			
			//unlock
			Launchpad.objectGate=false;

		}
	}
	
	//set the view that requires updates
	static void setOwner(SpeedPanel temp)
	{
		// view is static, so the panel set here is the one every spawner instance updates.
		view = temp;
	}
	
	//set scale for this game
	void setScale(float tempS)
	{
		// Changes the scale passed to new RoomContents on every later spawn.
		scaleFactor=tempS;
	}

	/**
	 * Across levels 0 to 23, maxSpawn rises from 1 to 6 and dtc from 1 to 12. For example, level 9
	 * allows three items at once, drawn from the first five pairs.
	 */
	private void levelSet()
	{
		if(level==0)
		{
			maxSpawn=1;
			dtc=1;
		}
		if(level==1)
		{
			maxSpawn=2;
			dtc=1;
		}
		if(level==2)
		{
			maxSpawn=2;
			dtc=2;
		}
		if(level==3)
		{
			maxSpawn=2;
			dtc=2;
		}
		if(level==4)
		{
			maxSpawn=2;
			dtc=3;
		}
		if(level==5)
		{
			maxSpawn=2;
			dtc=3;
		}
		if(level==6)
		{
			maxSpawn=3;
			dtc=3;
		}
		if(level==7)
		{
			maxSpawn=3;
			dtc=4;
		}
		if(level==8)
		{
			maxSpawn=3;
			dtc=4;
		}
		if(level==9)
		{
			maxSpawn=3;
			dtc=5;
		}
		if(level==10)
		{
			maxSpawn=4;
			dtc=5;
		}
		if(level==11)
		{
			maxSpawn=4;
			dtc=6;
		}
		if(level==12)
		{
			maxSpawn=4;
			dtc=6;
		}
		if(level==13)
		{
			maxSpawn=4;
			dtc=7;
		}
		if(level==14)
		{
			maxSpawn=5;
			dtc=7;
		}
		if(level==15)
		{
			maxSpawn=5;
			dtc=8;
		}
		if(level==16)
		{
			maxSpawn=5;
			dtc=8;
		}
		if(level==17)
		{
			maxSpawn=5;
			dtc=9;
		}
		if(level==18)
		{
			maxSpawn=5;
			dtc=10;
		}
		if(level==19)
		{
			maxSpawn=5;
			dtc=10;
		}
		if(level==20)
		{
			maxSpawn=6;
			dtc=10;
		}
		if(level==21)
		{
			maxSpawn=6;
			dtc=10;
		}
		if(level==22)
		{
			maxSpawn=6;
			dtc=11;
		}
		if(level==23)
		{
			maxSpawn=6;
			dtc=12;
		}

	}
}
