package com.ns;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.util.Random;

//Separate thread used to handle the generating of target objects
public class SurvivorSpawner extends Thread {

    //Declaration of class variables. Max spawn is the maximum number of items allowed in the room.
    static int maxSpawn = 6, spawned = 0, lastLevel = 0;

    //Variables used to determine if the thread is active, if it has been paused or if the room state has changed
    static Boolean isActive = true, stateChanged = false, isPaused = false;

    //2D array that stores the points for all rooms
    static Point[][] points = new Point[8][6];
    static Boolean[] usedPoints = new Boolean[20];

    //Variables used to determine how long to wait in between targets and how long objects have on screen before disappearing
    static int maxWait = 1400, minWait = 500, room = 0, timeToPop = 1500;
    /**
     * Scales both wait bounds; smaller values give shorter gaps between spawns.
     */
    static private float difficulty = 1.0f;

    //Reference to the trial activity
    static SurvivorTrial handle;
    //Reference to the draw panel
    static SurvivorPanel view;

    //Declaration of private variables and the random generator
    private Random rand = new Random();
    /**
     * numPopPoints matches the second dimension of points. dtc is the number of bad/good bitmap
     * pairs.
     */
    private int timeWait = 0, numPopPoints = 6, tempCount = 0, badGood = 0, possiblePopPoint,
            charToGen = 0, dtc = 12;
    /**
     * Holds dtc * 2 = 24 bitmaps: even index is the bad variant and the next odd index is its good
     * variant.
     */
    private Bitmap[] bitmaps = new Bitmap[(dtc*2)];
    private Point placeToPop;
    private Boolean spotFound = false;

    //The scale factor, used to ensure objects drawn appropriately on different resolution devices
    private float scaleFactor = SurvivorTrial.scaleFactor;

    //Holds the current time of the system
    private double currentTime;

    //The constructor sets the points for each room (2D array with the index being the array index)
    SurvivorSpawner(){
        // First index is the room (0 to 7), second the pop point (0 to 5). room must stay in 0 to
        // 7 when items are placed.
        points[0][0] = new Point(745, 478);
        points[0][1] = new Point(234, 451);
        points[0][2] = new Point(1338, 485);
        points[0][3] = new Point(1366, 218);
        points[0][4] = new Point(925, 406);
        points[0][5] = new Point(586, 478);

        points[1][0] = new Point(194, 365);
        points[1][1] = new Point(339, 438);
        points[1][2] = new Point(518, 351);
        points[1][3] = new Point(997, 472);
        points[1][4] = new Point(950, 376);
        points[1][5] = new Point(27, 497);

        points[2][0] = new Point(28, 442);
        points[2][1] = new Point(63, 592);
        points[2][2] = new Point(244, 442);
        points[2][3] = new Point(1252, 455);
        points[2][4] = new Point(1456, 442);
        points[2][5] = new Point(225, 592);

        points[3][0] = new Point(2, 466);
        points[3][1] = new Point(11, 626);
        points[3][2] = new Point(208, 465);
        points[3][3] = new Point(520, 615);
        points[3][4] = new Point(990, 464);
        points[3][5] = new Point(1440, 452);

        points[4][0] = new Point(795, 378);
        points[4][1] = new Point(322, 666);
        points[4][2] = new Point(520, 568);
        points[4][3] = new Point(827, 540);
        points[4][4] = new Point(1166, 540);
        points[4][5] = new Point(1450, 628);

        points[5][0] = new Point(170, 294);
        points[5][1] = new Point(338, 294);
        points[5][2] = new Point(149, 546);
        points[5][3] = new Point(335, 586);
        points[5][4] = new Point(688, 660);
        points[5][5] = new Point(1121, 576);

        points[6][0] = new Point(194, 617);
        points[6][1] = new Point(223, 449);
        points[6][2] = new Point(440, 590);
        points[6][3] = new Point(1440, 588);
        points[6][4] = new Point(856, 457);
        points[6][5] = new Point(1162, 457);

        points[7][0] = new Point(67, 664);
        points[7][1] = new Point(240, 24);
        points[7][2] = new Point(622, 410);
        points[7][3] = new Point(1090, 24);
        points[7][4] = new Point(1282, 642);
        points[7][5] = new Point(646, 24);
    }

    //Main thread loop
    @Override
    public void run() {

        //Call the parent run
        super.run();

        //Load bitmaps from item drawables, scaled appropriatly
        bitmaps[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target01a), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        // Each drawable pair fills an even (a) index, then the odd (b) index after it. The spawn
        // step relies on this order.
        bitmaps[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target01b), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target02a), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[3] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target02b), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[4] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target03a), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[5] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target03b), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[6] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target04a), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[7] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target04b), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[8] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target05a), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[9] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target05b), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[10] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target06a), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[11] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target06b), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[12] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target07a), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[13] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target07b), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[14] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target08a), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[15] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target08b), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[16] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target09a), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[17] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target09b), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[18] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target10a), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[19] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target10b), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[20] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target11a), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[21] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target11b), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[22] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target12a), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);
        bitmaps[23] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Launchpad.handle.getResources(),
                R.drawable.target12a), (int) (scaleFactor * 150.0F), (int) (scaleFactor * 150.0F), true);

        //Loop for the entire running of the game
        while (isActive) {

            //Grab the current time
            currentTime = System.currentTimeMillis();

            //If the items array is being changed, wait for it to finish
            while(!Launchpad.objectGate);

            //If any object has expired, delete it from the list
            // Expiry takes the lock of Launchpad.items, as ending the room does.
            synchronized (Launchpad.items) {
                for (int x = 0; x < 20; x++) {

                    //An object does not have to exist in the list, therefore it might be null.
                    if (Launchpad.items[x] != null) {

                        // timeToPop is each item's lifetime in ms, measured from its creation time.
                        if ((currentTime - Launchpad.items[x].timeCreated) > timeToPop) {

                            //An object does not have to exist in the list, therefore it might be null.
                            if (Launchpad.items[x] != null) {

                                //Bad objects that disappear decrease morale
                                if (Launchpad.items[x].isBad) {
                                    Launchpad.survivorMorale--;
                                }

                                //Destroy any object scheduled to be destroyed (if it is in the list)
                                if (Launchpad.items[x] != null) {
                                    Launchpad.items[x].destroy();
                                }
                            }

                            // Clearing the slot frees this pop point for the spawn step below.
                            Launchpad.items[x] = null;

                            //The state of the room changed, set the variable
                            stateChanged = true;
                        }
                    }
                }
            }

            //Set out of critical area
            Launchpad.objectGate = false;

            //If we havent reached the spawn cap for items then lets spawn a new one
            if ((spawned < maxSpawn) && isPaused == false) {
                //Sleep a random time before creating the next item
                try {

                    //A random number between the maxes and mins
                    timeWait = rand.nextInt((int) (maxWait * difficulty));

                    //Keep the random timer above min value
                    while (timeWait < (int) (minWait * difficulty)) {
                        timeWait = rand.nextInt((int) (maxWait * difficulty));
                    }

                    Launchpad.isSleeping = true;

                    //Sleep the selected timer
                    sleep(timeWait);

                    Launchpad.isSleeping = false;

                } catch (InterruptedException e) {
                    // An interrupted sleep still goes on to spawn, just earlier than the chosen
                    // wait.
                    e.printStackTrace();
                }

                //While something else is using the array of items or the room is being drawn, wait.
                //This critical section must be kept as small as possible.
                while (!Launchpad.objectGate || Launchpad.isDrawing);

                //Pick a free spot in the room
                possiblePopPoint = rand.nextInt(numPopPoints);
                // This loop ends only when one of slots 0 to 5 is null, so it needs at least one
                // free pop point in the room.
                while (Launchpad.items[possiblePopPoint] != null) {
                    possiblePopPoint = rand.nextInt(numPopPoints);
                }

                // nextInt(23) gives 0 to 22, so the even values are 0 to 22 (12 choices, one per
                // pair) and charToGen + 1 never passes 23.
                charToGen = rand.nextInt((dtc * 2) - 1);

                //Keep looking until charToGen is even; even indexes are bad objects and the following odd indexes are good objects
                while ((charToGen % 2) != 0) {
                    charToGen = rand.nextInt((dtc * 2) - 1);
                }

                //Figure out if it is good or bad
                badGood = rand.nextInt(2);

                //If it is bad
                // Items change under the lock of Launchpad.items, which ending the room takes too; a room
                // that ended while this thread slept gets no new item.
                synchronized (Launchpad.items) {
                    if (!isActive)
                        break;
                    if (badGood == 0) {
                        // The item slot index is also the pop point index, so a room's slots and its
                        // points share one index range, 0 to numPopPoints - 1.
                        Launchpad.items[possiblePopPoint] = new RoomContents(bitmaps[charToGen], points[room][possiblePopPoint], possiblePopPoint, scaleFactor);
                        Launchpad.items[possiblePopPoint].isBad = true;
                    } else {
                        Launchpad.items[possiblePopPoint] = new RoomContents(bitmaps[charToGen + 1], points[room][possiblePopPoint], possiblePopPoint, scaleFactor);
                        Launchpad.items[possiblePopPoint].isBad = false;

                        //For bugs
                        if ((charToGen + 1) == (bitmaps.length - 1)) {
                            Launchpad.items[possiblePopPoint].isBad = true;
                        }
                    }
                }

                // Tells the panel the room contents changed, so it redraws the items.
                SurvivorPanel.roomChanged = true;

                //This thread finished a critical section
                stateChanged = true;

                //Redraw the panel on the UI thread
                if (view != null) {
                    handle.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.postInvalidate();
                        }
                    });
                }
            }

            //Surrender critical access
            Launchpad.objectGate = false;
        }
    }

    //Sets the panel that is redrawn when items change
    static void setOwner(SurvivorPanel temp) {
        view = temp;
    }

    //Sets the scale factor used for new items
    void setScale(float tempS) {
        // Bitmaps are scaled once when run starts, so a later change only affects the scale passed
        // to new RoomContents.
        scaleFactor = tempS;
    }

    /**
     * Advances the level and recomputes difficulty. Returns true only on the call where a new
     * level is reached.
     */
    static Boolean levelSet(){
        Boolean lift = false;

        // A level is every 50 units of survivorTime. For example, survivorTime 120 gives level 2,
        // and this branch runs once each time the level rises.
        if((Launchpad.survivorTime/50) > lastLevel){
            lastLevel = (Launchpad.survivorTime/50);

            // Every 50 points take another 5% off both waits: survivorTime 100 gives difficulty
            // 0.9.
            difficulty = (1) - (Launchpad.survivorTime/1000f);

            lift = true;
        }

        return lift;
    }
}
