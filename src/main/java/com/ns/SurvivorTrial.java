/*
 * Runs one survival round. onCreate measures the screen, opens two per-player preference files,
 * loads the saved time and morale, then picks a random room and its music through firstRun. It
 * then starts the shared SurvivorSpawner thread, or unpauses it if it is already running. State
 * lives in static fields here and in Launchpad, and the static helpers reach the live activity
 * through handle. onPause and the back key write time and morale to roomStat. success shows a
 * score dialog whose buttons reset those values and finish the activity, while randRoom swaps room
 * and music without touching the pause flag.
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
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Random;

/**
 * setName must run before onCreate, because both preference file names are built from name.
 */
public class SurvivorTrial extends Activity {
    
	/**
	 * firstRun sets this to true; onResume shows the Resume dialog only when it is true and the
	 * spawner is paused.
	 */
	static Boolean isUser = false;
	public static final int INSERT_ID = Menu.FIRST;
	public static final int SWITCH = Menu.FIRST;
	/**
	 * MAIN sits one past SWITCH, at Menu.FIRST + 1.
	 */
	public static final int MAIN = SWITCH+1;
	/**
	 * Shared generator for room draws; firstRun creates a new one if it is null.
	 */
	private static Random rand = new Random();
	static String name;
	/**
	 * The current instance. success, end, firstRun and randRoom use it for dialogs, resources and
	 * finish, so it must be set before any of them runs.
	 */
	static SurvivorTrial handle;
	/**
	 * The spawner thread outlives a single activity instance. onCreate reuses it while isActive is
	 * set, and the back key nulls it so the next onCreate builds a fresh one.
	 */
	static SurvivorSpawner roomRunner;
	//we must set the activity's "handle" when it first loads
	static float scaleFactor =1;
	static int lastLevel = -1;
	/**
	 * Each player is released before it is replaced, so only one instance of each is held at a
	 * time.
	 */
	static MediaPlayer background, shoot;

    /**
     * The last draw in 0..23, shared by firstRun and randRoom.
     */
    static int randRoom = 0;
	 
	private static Boolean hasShown = false;
	private Boolean firstRun = true;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	Display display = getWindowManager().getDefaultDisplay();
    	Launchpad.width = display.getWidth();
    	Launchpad.height = display.getHeight();
        // For example, a 1280-pixel-wide display gives 1280/1600 = 0.8.
        scaleFactor = Launchpad.width/1600f;
        
        // The shared drawing matrix is scaled uniformly by the same factor on both axes.
        Launchpad.matrix.setScale(scaleFactor, scaleFactor);
        // Items are stored under "SurvivorTrial" plus the name and room stats under the name
        // alone; the name "Guest" gives "SurvivorTrialGuest" and "Guest".
        Launchpad.itemsStat = getSharedPreferences("SurvivorTrial"+name, Activity.MODE_PRIVATE);
        Launchpad.roomStat = getSharedPreferences(name, Activity.MODE_PRIVATE);
        // Defaults to true, so ads show when the flag was never stored.
        Launchpad.isAd = Launchpad.appStat.getBoolean("isAd", true);
        handle = this;
        
        // Missing keys mean a new run: time starts at 0 and morale at 100.
        Launchpad.survivorTime= Launchpad.roomStat.getInt("survivorTime", 0);
        Launchpad.survivorMorale= Launchpad.roomStat.getInt("survivorMorale", 100);
    	// Releasing the previous burst sound first stops repeat onCreate calls from piling up
    	// players.
    	if (shoot != null) shoot.release();
    	shoot  = MediaPlayer.create(handle, R.raw.m16burst);
        firstRun= true;
        
        // This calls the static room picker, which uses handle, so handle must already be assigned
        // above.
        this.firstRun();
        // A blank screen-sized RGB_565 bitmap, which takes two bytes per pixel.
        Launchpad.roomTemplate = Bitmap.createBitmap((int)Launchpad.width, (int)Launchpad.height, Bitmap.Config.RGB_565);
        
        //if we have a room already going and we want to resume..
        if ((roomRunner != null) && (roomRunner.isActive)){
        	//now we can in fact resume the room
        }else{//lets destroy our previous room and begin a new one
        	// The new spawner gets its activity reference and scale and starts paused, so nothing
        	// moves until onResume or the Resume dialog clears the pause.
        	roomRunner = new SurvivorSpawner();
        	roomRunner.isActive=true;
        	roomRunner.handle = this;

        	roomRunner.setScale(scaleFactor);
        	roomRunner.isPaused = true;

        };
        
        // A Thread can be started only once, so a spawner that is still alive is unpaused instead
        // of started again.
        if (!roomRunner.isAlive()){
        	roomRunner.start();
        }else{
        	//Do we want to resume the game?
        	SurvivorSpawner.isPaused = false;
        };
        setContentView(R.layout.survivor);
        
        
        
    }
    
    
    protected void onResume() {
        super.onResume();
        
    	Display display = getWindowManager().getDefaultDisplay();
    	Launchpad.width = display.getWidth();
    	Launchpad.height = display.getHeight();
    	// Below 1045 pixels wide the factor comes from Launchpad.scaleUp instead of the real
    	// width; 1280 gives 0.8, but 800 gives scaleUp/1600.
    	if (Launchpad.width<1045){
    		scaleFactor = Launchpad.scaleUp/1600f;
    	}
    	else{
    		scaleFactor = Launchpad.width/1600f;
    	}
    	
        // Both files are reopened here so they follow the current name after the activity comes
        // back.
        Launchpad.itemsStat = getSharedPreferences("SurvivorTrial"+name, Activity.MODE_PRIVATE);
        Launchpad.roomStat = getSharedPreferences(name, Activity.MODE_PRIVATE);
        // onStop cleared the run's time; onPause saved it.
        Launchpad.survivorTime = Launchpad.roomStat.getInt("survivorTime", 0);
    	handle = this;
    	// Restarts the music that onPause paused.
    	if (background != null)
    		background.start();
    	
        setContentView(R.layout.survivor);
        // A 320x50 banner is anchored to the bottom, inserted at index 0 and then brought to the
        // front so it draws over the game view.
        if (Launchpad.isAd){
            //advertisement loading
            AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
            FrameLayout layout = (FrameLayout)findViewById(R.id.survivorLayout);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(320, 50);
            params.gravity = Gravity.BOTTOM ;
            layout.addView(adView,0,params);
            layout.bringChildToFront(adView);
            AdRequest ad = new AdRequest();
            ad.setGender(AdRequest.Gender.MALE);
            adView.loadAd(ad);
        }
        
        
        firstRun = true;
        
    	// After a fresh start or after onStop the spawner is paused. The dialog then holds the
    	// round until Resume is pressed, and it cannot be cancelled. In every other case play
    	// continues at once.
    	if (SurvivorSpawner.isPaused && isUser){
    	       AlertDialog.Builder builder = new AlertDialog.Builder(handle);
    	        builder.setMessage("Ready to go again soldier?")
    	        .setCancelable(false)
    	        .setTitle("Paused")
    	        .setPositiveButton("Resume", new DialogInterface.OnClickListener() {
    	               public void onClick(DialogInterface dialog, int id) {
    	                    dialog.dismiss();
    	                    SurvivorSpawner.isPaused = false;
    	               }
    	        });
    	        AlertDialog alert = builder.create();
    	        alert.show();
    	}else{
    		SurvivorSpawner.isPaused = false;
    	};
    
    };
    

    static void setLevel(){
    	
    }
    public static void updateHints(){
    	// Each call needs a new task object, because an AsyncTask instance can be executed only
    	// once.
    	new UpdateUI().execute();
    	
    };
    private static class UpdateUI extends AsyncTask<Void, Void, Void> {
    	@Override
    	protected void onPreExecute() {
    	}
    	
    	
    	
    	@Override
    	protected Void doInBackground(Void... currentPos) {
    			
    			return null;
    	}
    }
    
    public static void setName(String myName){
    	// Both preference file names in onCreate and onResume are built from this value.
    	name = myName;
    }
    
    public static void roomFinished(){

    };
	/**
	 * Ends the panel and compares this run with the stored best. The test is >=, so a tie counts
	 * as a high score: 500 against a best of 500 opens the "High Score!" dialog.
	 */
	public static void success(){
		SurvivorPanel.finishRoomPanel();
		System.gc();
		if (Launchpad.survivorTime >= Launchpad.roomStat.getInt("topSurvivorTime", 0)){
			 AlertDialog.Builder builder = new AlertDialog.Builder(handle);
	    	        builder.setMessage(String.valueOf(Launchpad.survivorTime)+" Points! That was some good work! Would you like to submit it to the online scoreboard for a chance to win a prize?")
	    	        .setCancelable(false)
	    	        .setTitle("High Score!")
	    	        .setPositiveButton("Submit Online", new DialogInterface.OnClickListener() {
	    	               // Resets time to 0 and morale to 100, stores this run as the new best,
	    	               // flags Connector.survivorPost, and opens Connector before this
	    	               // activity finishes.
	    	               public void onClick(DialogInterface dialog, int id) {
	    	                    dialog.dismiss();
	    	            		SharedPreferences.Editor editor = Launchpad.roomStat.edit();
	    	            	    editor.putInt("survivorTime", 0);
	    	            	    editor.putInt("topSurvivorTime", Launchpad.survivorTime);
	    	            	    editor.putInt("survivorMorale",100);
	    	            		editor.commit();
	    				    	Connector.survivorPost = true;
	    				    	Intent i = new Intent(handle, Connector.class);
	    				    	handle.startActivityForResult(i,0);
	    				    	handle.finish();
	    	               }
	    	        })
	    	        .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
						// Does the same reset and best-score update as the submit button, but
						// finishes without opening Connector.
						public void onClick(DialogInterface dialog, int id) {
		    	                dialog.dismiss();
		    		            SharedPreferences.Editor editor = Launchpad.roomStat.edit();
		    	            	    editor.putInt("survivorTime", 0);
		    	            	    editor.putInt("topSurvivorTime", Launchpad.survivorTime);
		    	            	    editor.putInt("survivorMorale",100);
		    	            		editor.commit();
				    				handle.finish();
							}
	    	        });
	    	        AlertDialog alert = builder.create();
	    	        alert.show();
		}else{
			 // The run did not reach the best, so the dialog only resets time and morale and
			 // leaves topSurvivorTime unchanged.
			 AlertDialog.Builder builder = new AlertDialog.Builder(handle);
	    	        builder.setMessage(String.valueOf(Launchpad.survivorTime)+" Points! Not bad, but you've done better.")
	    	        .setCancelable(false)
	    	        .setTitle("Not your best")
	    	        .setPositiveButton("Done", new DialogInterface.OnClickListener() {
	    	               public void onClick(DialogInterface dialog, int id) {
	    	                    dialog.dismiss();
	    	            		SharedPreferences.Editor editor = Launchpad.roomStat.edit();
	    	            	    editor.putInt("survivorTime", 0);
	    	            	    editor.putInt("survivorMorale",100);
	    	            		editor.commit();
	    	            		SurvivorPanel.finishRoomPanel();
	    				    	handle.finish();
	    	               }
	    	        });
	    	        AlertDialog alert = builder.create();
	    	        alert.show();
			
		}
		
		
	}
    
    
     protected void onPause() {
    	 //save our current status
         super.onPause();
         // Pauses rather than releases the music, so onResume can start it again.
         if (background!=null)background.pause();
         
         //this can be our state saving mechanism...
     	SharedPreferences.Editor editor = Launchpad.roomStat.edit();
    	// Saves only while morale is above zero; at zero the values from the last save stay in
    	// roomStat.
    	if (Launchpad.survivorMorale>0){

    	    editor.putInt("survivorTime", Launchpad.survivorTime);
    	    editor.putInt("survivorMorale",Launchpad.survivorMorale);
    		editor.commit();
    	};
     }
     
     
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Back saves time and morale without the morale check that onPause uses. It then ends
            // the panel and drops the spawner reference so the next onCreate builds a new one, and
            // returns true to consume the key.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
            	//save, then finish and end activity
            	SharedPreferences.Editor editor = Launchpad.roomStat.edit();
        	    editor.putInt("survivorTime", Launchpad.survivorTime);
        	    editor.putInt("survivorMorale",Launchpad.survivorMorale);
        		editor.commit();
            	SurvivorPanel.finishRoomPanel();
            	roomRunner=null;
            	finish();
                return true;          
            };
            // Other keys fall through to the default handling.
            return super.onKeyDown(keyCode, event);
    }
    
    static void end(){
    	// Lets code without an activity reference close the running round.
    	handle.finish();
    }
    
    
    private void levelChange(){
    	
    };

    
    
    /**
     * randRoom is in 0..23 and the ranges cover it exactly once. Weights out of 24: room 0 gets 3,
     * 1 gets 2, 2 gets 3, 3 gets 4, 4 gets 4, 5 gets 3, 6 gets 2, 7 gets 3. Each branch leaves the
     * spawner paused and starts that room's music, after releasing the previous room's.
     */
    static void firstRun() {
    	// Marks that a round has been set up, which makes the paused dialog in onResume possible.
    	isUser = true;
    	// The previous room's music is released before a new player is created for the chosen
    	// room.
    	if (background != null) background.release();
    	if (rand==null) rand = new Random();
    	// nextInt(24) returns 0..23; for example, a draw of 10 falls in 8..11 and picks room 3.
    	randRoom = rand.nextInt(24);
    	if (randRoom>=0 && randRoom<3){		//airport
    		// Decodes the full background for the room into Launchpad.roomBuilder, replacing the
    		// previous one.
    		Launchpad.roomBuilder = BitmapFactory.decodeResource(handle.getResources(), R.drawable.backgroundairport);

        	SurvivorSpawner.room = 0;
        	// Every branch keeps the spawner paused until onResume or the Resume dialog clears the
        	// flag.
        	SurvivorSpawner.isPaused = true;
        	background = MediaPlayer.create(handle, R.raw.thefaceoff);
        	background.start();

    	}
    	if (randRoom>=3 && randRoom<5){		//diner
    		Launchpad.roomBuilder = BitmapFactory.decodeResource(handle.getResources(), R.drawable.backgrounddiner);

        	SurvivorSpawner.room = 1;
        	SurvivorSpawner.isPaused = true;
        	background = MediaPlayer.create(handle, R.raw.risinggame);
        	background.start();
    	}
    	if (randRoom>=5 && randRoom<8){		//postoffice
    		Launchpad.roomBuilder = BitmapFactory.decodeResource(handle.getResources(), R.drawable.backgroundpostoffice);

        	SurvivorSpawner.room = 2;
        	SurvivorSpawner.isPaused = true;
        	background = MediaPlayer.create(handle, R.raw.clenchedteeth);
        	background.start();
    	}
    	if (randRoom>=8 && randRoom<12){	//subway
    		Launchpad.roomBuilder = BitmapFactory.decodeResource(handle.getResources(), R.drawable.backgroundsubway);

        	SurvivorSpawner.room = 3;
        	SurvivorSpawner.isPaused = true;
        	background = MediaPlayer.create(handle, R.raw.dangerous);
        	background.start();
    	}
    	if (randRoom>=12 && randRoom<16){	//cave
    		Launchpad.roomBuilder = BitmapFactory.decodeResource(handle.getResources(), R.drawable.backgroundcave);

        	SurvivorSpawner.room = 4;
        	SurvivorSpawner.isPaused = true;
        	background = MediaPlayer.create(handle, R.raw.forthefallen);
        	background.start();
    	}
    	if (randRoom>=16 && randRoom<19){	//camp
    		Launchpad.roomBuilder = BitmapFactory.decodeResource(handle.getResources(), R.drawable.backgroundcamp);

        	SurvivorSpawner.room = 5;
        	SurvivorSpawner.isPaused = true;
        	background = MediaPlayer.create(handle, R.raw.firesong);
        	background.start();
    	}
    	if (randRoom>=19 && randRoom<21){	//compound
    		Launchpad.roomBuilder = BitmapFactory.decodeResource(handle.getResources(), R.drawable.backgroundcompound);

        	SurvivorSpawner.room = 6;
        	SurvivorSpawner.isPaused = true;
        	background = MediaPlayer.create(handle, R.raw.ibnalnoor);
        	background.start();
    	}
    	if (randRoom>=21 && randRoom<24){	//bin laden
    		Launchpad.roomBuilder = BitmapFactory.decodeResource(handle.getResources(), R.drawable.backgroundbinladen);

        	SurvivorSpawner.room = 7;
        	SurvivorSpawner.isPaused = true;
        	background = MediaPlayer.create(handle, R.raw.tabuk);
        	background.start();
    	}
    	
    	
    	
    	
    }
    /**
     * Uses the same 24-way draw and mapping as firstRun, but leaves isPaused and isUser untouched,
     * so a running spawner keeps going in the new room.
     */
    static void randRoom(){
    	if (background != null) background.release();
    	// A draw of 20, for example, falls in 19..20 and selects room 6.
    	randRoom = rand.nextInt(24);
    	if (randRoom>=0 && randRoom<3){		//airport
    		Launchpad.roomBuilder = BitmapFactory.decodeResource(handle.getResources(), R.drawable.backgroundairport);

        	SurvivorSpawner.room = 0;
        	background = MediaPlayer.create(handle, R.raw.thefaceoff);
        	background.start();
    	}
    	if (randRoom>=3 && randRoom<5){		//diner
    		Launchpad.roomBuilder = BitmapFactory.decodeResource(handle.getResources(), R.drawable.backgrounddiner);

        	SurvivorSpawner.room = 1;
        	background = MediaPlayer.create(handle, R.raw.risinggame);
        	background.start();
    	}
    	if (randRoom>=5 && randRoom<8){		//postoffice
    		Launchpad.roomBuilder = BitmapFactory.decodeResource(handle.getResources(), R.drawable.backgroundpostoffice);

        	SurvivorSpawner.room = 2;
        	background = MediaPlayer.create(handle, R.raw.clenchedteeth);
        	background.start();
    	}
    	if (randRoom>=8 && randRoom<12){	//subway
    		Launchpad.roomBuilder = BitmapFactory.decodeResource(handle.getResources(), R.drawable.backgroundsubway);

        	SurvivorSpawner.room = 3;
        	background = MediaPlayer.create(handle, R.raw.dangerous);
        	background.start();
    	}
    	if (randRoom>=12 && randRoom<16){	//cave
    		Launchpad.roomBuilder = BitmapFactory.decodeResource(handle.getResources(), R.drawable.backgroundcave);

        	SurvivorSpawner.room = 4;
        	background = MediaPlayer.create(handle, R.raw.forthefallen);
        	background.start();
    	}
    	if (randRoom>=16 && randRoom<19){	//camp
    		Launchpad.roomBuilder = BitmapFactory.decodeResource(handle.getResources(), R.drawable.backgroundcamp);

        	SurvivorSpawner.room = 5;
        	background = MediaPlayer.create(handle, R.raw.firesong);
        	background.start();
    	}
    	if (randRoom>=19 && randRoom<21){	//compound
    		Launchpad.roomBuilder = BitmapFactory.decodeResource(handle.getResources(), R.drawable.backgroundcompound);

        	SurvivorSpawner.room = 6;
        	background = MediaPlayer.create(handle, R.raw.ibnalnoor);
        	background.start();
    	}
    	if (randRoom>=21 && randRoom<24){	//bin laden
    		Launchpad.roomBuilder = BitmapFactory.decodeResource(handle.getResources(), R.drawable.backgroundbinladen);

        	SurvivorSpawner.room = 7;
        	background = MediaPlayer.create(handle, R.raw.tabuk);
        	background.start();
    	}
    };
    @Override
    protected void onStop(){
       super.onStop();
       // onPause has already persisted the time before this, so zeroing it here only clears the
       // in-memory value, which onResume reads back.
       SurvivorSpawner.isPaused = true;
       firstRun = true;
       Launchpad.survivorTime = 0;
       background.pause();
       
    };
    
    @Override
    protected void onDestroy(){
       super.onDestroy();

    };
}
