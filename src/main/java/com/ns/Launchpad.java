/*
 * Main menu activity that greets the player, shows the stored best Survivor and Speed scores, and
 * sends each button to another screen. A game mode is chosen by writing the static roomNum before
 * starting Loading, which reads it. The scoreboard opens Connector and the remove-ads button opens
 * PaymentOptions. Many fields are static, so other screens can reach this activity, its context
 * and the shared game state without holding a reference. Per-player stats live in a preferences
 * file named after the current player, while purchase and submission flags live in the shared
 * "paid" file.
 */
package com.ns;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Debug;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paypal.android.MEP.PayPal;

public class Launchpad extends Activity {
	
	/**
	 * When true, the window title shows native heap usage in megabytes on create and on resume.
	 */
	private boolean dev = false;
	
	
	static Context appContext;
	/**
	 * Set in onCreate to the latest instance; dialogs and their callbacks use it as their context
	 * and to launch activities.
	 */
	static Launchpad handle;
	Button campaign;
	Button survivor;
	Button speed;
	Button scoreboard;
	Button removeads;
	TextView survivorScore;
	TextView speedScore;
	static TextView playerName;
	/** The name's text size in pixels as the layout gives it; resize scales from this. */
	float nameSize;

	
	
	static SharedPreferences playerStat;
	static SharedPreferences appStat;
	static SharedPreferences roomStat;
	static SharedPreferences itemsStat;
	
	
	static volatile boolean objectGate = true;
	static boolean isSleeping = false;
	static volatile boolean isDrawing = false;
	static boolean isAd = false;
	static Bitmap roomBuilder = null;
	static Bitmap roomTemplate = null;
	/**
	 * Fixed capacity of 20 slots, all starting null.
	 */
	static RoomContents [] items = new RoomContents [20];
	static Canvas room = new Canvas();
	/**
	 * 1 is campaign, 2 survivor and 3 speed; Loading reads it to pick the activity, so it must be
	 * set before Loading starts.
	 */
	public static int roomNum = 0;
	static RoomThread canvasThread;
	static float scaleFactor;
	static float scaleUp;
	static float height = 0;
	static float width = 0;

	static int points = 0;
	static int morale = 100;
	static int pointsSpeed = 0;
	
	static int survivorTime = 0;
	static int survivorMorale = 100;
	static long currentTime = 0;
	static long beginTime = 0;
	PayPal payPal;
	static float heightL;
	
	
	/**
	 * The string "null" marks that no player has been loaded yet; refreshName also yields it when
	 * no player is stored.
	 */
	static String name = "null";
	static Connector connector = new Connector();
	
	static Matrix matrix = new Matrix();
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        handle=this;
        if(name == "null"){
			refreshName();
		}

		// The stats file is keyed by player name, so each player keeps separate scores and scale;
		// it is opened here once.
		playerStat = getSharedPreferences(name, Context.MODE_PRIVATE);
		appStat = getSharedPreferences("paid", Context.MODE_PRIVATE);
		// Falls back to 1525 when the player has no saved Scale.
		scaleUp = playerStat.getInt("Scale", 1525);
		
		// Ads are assumed on until a successful purchase writes false.
		isAd = appStat.getBoolean("isAd", true); 
        
        setContentView(R.layout.launchpad); 
       
        survivorScore = (TextView) findViewById(R.id.Survivor);
        speedScore = (TextView) findViewById(R.id.Speed);
        survivorScore.setText("Best Survival Score: " +String.valueOf(playerStat.getInt("topSurvivorTime",0)));
        speedScore.setText("Best Speed Score: " + String.valueOf(playerStat.getInt("pointsSpeed",0)));
        
        // The submitted flag is written before the dialog appears, so each mode prompts at most
        // once, whichever button is pressed. The prompt appears only once a score above zero
        // exists.
        if(!appStat.getBoolean("survivorSubmitted", false)){
        	if(playerStat.getInt("topSurvivorTime", 0) > 0){
        		SharedPreferences.Editor ed = appStat.edit();		
    			ed.putBoolean("survivorSubmitted", true);
    			ed.commit();
    			AlertDialog.Builder builder = new AlertDialog.Builder(handle);
    			builder.setMessage("If you have not yet submitted your top Survivor score, would you like to do so now?")
    			       .setCancelable(false)
    			       .setTitle("Survivor High Score")
    			       .setPositiveButton("Submit Score", new DialogInterface.OnClickListener() {
    			           public void onClick(DialogInterface dialog, int id) {
    			        	// Tells Connector which score to post before it is started.
    			        	Connector.survivorPost=true;
    			   			Intent i= new Intent(handle, Connector.class);
    						handle.startActivityForResult(i,0);
    			            dialog.dismiss();
    			           }
    			       	})
    			       .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
    			           public void onClick(DialogInterface dialog, int id) {
    			                dialog.dismiss();
    			           }
    			       });
    			AlertDialog alert = builder.create();
    			alert.show();
        	}
        }
        
        if(!appStat.getBoolean("speedSubmitted", false)){
        	if(playerStat.getInt("pointsSpeed", 0) > 0){
        		SharedPreferences.Editor ed = appStat.edit();		
    			ed.putBoolean("speedSubmitted", true);
    			ed.commit();
    			AlertDialog.Builder builder = new AlertDialog.Builder(handle);
    			builder.setMessage("If you have not yet submitted your top Speed score, would you like to do so now?")
    			       .setCancelable(false)
    			       .setTitle("Speed High Score")
    			       .setPositiveButton("Submit Score", new DialogInterface.OnClickListener() {
    			           public void onClick(DialogInterface dialog, int id) {
    			        	// Same handshake as above, for the Speed score.
    			        	Connector.speedPost=true;
    			   			Intent i= new Intent(handle, Connector.class);
    						handle.startActivityForResult(i,0);
    			            dialog.dismiss();
    			           }
    			       	})
    			       .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
    			           public void onClick(DialogInterface dialog, int id) {
    			                dialog.dismiss();
    			           }
    			       });
    			AlertDialog alert = builder.create();
    			alert.show();
        	}
        }
        canvasThread = new RoomThread();
        playerName = (TextView) findViewById(R.id.PlayerName);
        // Captured once, before resize runs, so every resize scales from the layout size; repeated
        // calls from onResume set 1.5 times this base instead of compounding.
        nameSize = playerName.getTextSize();
        if(name == "null"){
			refreshName();
		}
        
        playerName.setText("Welcome "+"soldier");
        
        
        campaign = (Button) findViewById(R.id.Button01);
        survivor = (Button) findViewById(R.id.Button02);
        speed = (Button) findViewById(R.id.Button03);
        scoreboard = (Button) findViewById(R.id.Button04);
        removeads = (Button) findViewById(R.id.Button05);
        
        resize();
        
        if(dev){	
        // Converts bytes to whole megabytes by integer division, e.g. 52428800 / 1048576 = 50.
        int usedMegs = (int) (Debug.getNativeHeapAllocatedSize() / 1048576L);
        String usedMegsString = String.format(" - Memory Used: %d MB", usedMegs);
        getWindow().setTitle(usedMegsString);
        }
        
        
        campaign.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				//start transition, do garage setup
				if(name == "null"){
					refreshName();
				}
				// Campaign starts Loading straight away, unlike the timed modes, which first show
				// a rules dialog.
				roomNum   = 1;
				Intent i = new Intent(appContext,Loading.class);
				startActivityForResult(i,0);

			}
     
        });

        
        survivor.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				if(name == "null"){
					refreshName();
				}
				// The mode is set before the dialog. Only the positive button starts Loading, and
				// because the dialog cannot be cancelled, that button is the only way to close it.
				roomNum = 2;
				
				AlertDialog.Builder builder = new AlertDialog.Builder(handle);
				builder.setMessage("Every 50 points speed goes up another notch. You loose morale for each bad guy you don't shoot, and each good guy you do. It keeps going until you can't. Good luck soldier!")
				       .setCancelable(false)
				       .setTitle("Survivor")
				       .setPositiveButton("Bam Chica BamBam!", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	
								Intent i = new Intent(appContext,Loading.class);
								Launchpad.this.startActivityForResult(i,0);

				               dialog.dismiss();
				           }
				       });
				AlertDialog alert = builder.create();
				alert.show();
			}

        });

        speed.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				if(name == "null"){
					refreshName();
				}
				roomNum = 3;
				
				AlertDialog.Builder builder = new AlertDialog.Builder(handle);
				builder.setMessage("This is going to be hard and fast soldier. *WARNING* You can't pause, doing so will reset your time and score! Shoot as many bad guys as you can in 60 seconds. You get 1 point for each bad guy and lose 1 point for each good guy you shoot. Good Luck")
				       .setCancelable(false)
				       .setTitle("Speed Trial")
				       .setPositiveButton("Bring. Them. On!", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	
								Intent i = new Intent(appContext,Loading.class);
								Launchpad.this.startActivityForResult(i,0);

				               dialog.dismiss();
				           }
				       });
				AlertDialog alert = builder.create();
				alert.show();
				
			}

        });
        scoreboard.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				if(name == "null"){
					refreshName();
				}
				Intent i=new Intent(appContext,Connector.class);
				startActivityForResult(i,0);
				
				
			}

        });
        // Remove-ads is made visible and wired only while ads are on; otherwise it keeps the
        // visibility the layout gives it.
        if(appStat.getBoolean("isAd", true)){
			removeads.setVisibility(View.VISIBLE);
			removeads.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					Intent i = new Intent(appContext,PaymentOptions.class);
					startActivityForResult(i,0);

				}

	        });
		}

    }

    
    public static void setName(String myName){
    	name = myName;
    }
    /**
     * Reads the chosen player from the currentPlayer file that InputDialog writes, and yields the
     * literal "null" when nothing is stored.
     */
    private void refreshName(){
		SharedPreferences tempStat = getSharedPreferences("currentPlayer", Context.MODE_PRIVATE);
		name = tempStat.getString("currentPlayer","null");
		
    }
    
    /**
     * Only displays taller than 850 pixels change: the top padding scales by height/850 and the
     * name text grows to 1.5 times its base. For example, a 1275-pixel display gives a factor of
     * 1.5 and 195 pixels of padding; at 850 or less nothing changes.
     */
    void resize(){
		Display display = getWindowManager().getDefaultDisplay(); 
		heightL = display.getHeight();
		
		if(heightL>850){
			
			// heightL is a float, so this is not integer division.
			float tempS = heightL / 850;
			
			LinearLayout tempL =( LinearLayout) findViewById(R.id.launch);
			
			tempL.setPadding(0, (int)(130*tempS), 0, 0);
			
			playerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize*1.5f);
		}
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Resumes the shared background, mirrored by the pause in onPause; the null check covers
    	// the case where it has not been created.
    	if(main.background != null)
    		main.background.start();
    	survivorScore = (TextView) findViewById(R.id.Survivor);
        speedScore = (TextView) findViewById(R.id.Speed);
        // Scores are read again so that results saved during a game show on return.
        survivorScore.setText("Best Survival Score: " +String.valueOf(playerStat.getInt("topSurvivorTime",0)));
        speedScore.setText("Best Speed Score: " + String.valueOf(playerStat.getInt("pointsSpeed",0)));
        
        
        //Check the name of the user
        refreshName();    	
        
        if(!appStat.getBoolean("isAd", true)){
			  // 8 is View.GONE, so after a purchase the button disappears and frees its space.
			  removeads.setVisibility(8);
		 }
        objectGate = true;
    	
    	resize();

    	if(dev){
        int usedMegs = (int) (Debug.getNativeHeapAllocatedSize() / 1048576L);
        String usedMegsString = String.format(" - Memory Used: %d MB", usedMegs);
        getWindow().setTitle(usedMegsString);
    	}
    }
    

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// -1 is RESULT_OK and marks a completed payment, and 2 marks a failure; any other code,
		// such as a cancel, is ignored.
		switch(resultCode){
		case 2: // Returned failure
			AlertDialog.Builder builder = new AlertDialog.Builder(handle);
			builder.setMessage("Payment failed. Please try again later.")
			       .setCancelable(false)
			       .setTitle("Navy Seal: Training to Hunt Osama")
			       .setPositiveButton("Done", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	
							// Dismissing either outcome starts Loading, which opens whichever room
							// roomNum last held.
							Intent i = new Intent(appContext,Loading.class);
							Launchpad.this.startActivityForResult(i,0);

			               dialog.dismiss();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
			
			break;
		case -1: // Returned okay
			
			
			// The flag is written here, and onResume, which runs after this callback, then hides
			// the remove-ads button.
			appStat = getSharedPreferences("paid", Context.MODE_PRIVATE);	
			SharedPreferences.Editor ed = appStat.edit();
			ed.putBoolean("isAd", false);
			ed.commit();
			AlertDialog.Builder b = new AlertDialog.Builder(handle);
			b.setMessage("Thanks for your purchase! Ads have been removed.")
			       .setCancelable(false)
			       .setTitle("Navy Seal: Training to Hunt Osama")
			       .setPositiveButton("Done", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	
							Intent i = new Intent(appContext,Loading.class);
							Launchpad.this.startActivityForResult(i,0);

			               dialog.dismiss();
			           }
			       });
			AlertDialog a = b.create();
			a.show();
						
			break;
		}
		
	}
    
    @Override
	protected void onPause() {
		super.onPause();
		// Pauses the shared background whenever the menu leaves the foreground.
		if(main.background != null)
			main.background.pause();
	}

}
