/*
 * Pass-through screen that shows a loading layout and immediately opens the game activity for
 * Launchpad.roomNum: 1 opens Garage, 2 SurvivorTrial and 3 SpeedTrial. It first passes that
 * activity the current player name from preferences; any other roomNum opens nothing. The screen
 * finishes itself in onResume, so it does not stay on the back stack.
 */
package com.ns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Loading extends Activity {
	static Context appContext;
	static Launchpad passedLaunchpad;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        appContext = getApplicationContext();
        loadRoom();
    }
	
	static void passHandle(Launchpad launchpad) {
	    passedLaunchpad=launchpad;
	  }
	
	/**
	 * This method loads the room.
	 */
	public void loadRoom(){
		// Replaces a non-positive scale with the same 1525 default that Launchpad reads from
		// preferences.
		if(Launchpad.scaleUp <= 0){
			Launchpad.scaleUp=1525;
		}
			String name = getSharedPreferences("currentPlayer", Context.MODE_PRIVATE).getString("currentPlayer","null");
		if(Launchpad.roomNum == 1){
				Intent i = new Intent(appContext,Garage.class);
				Garage.setName(name);
				startActivity(i);
		}
		if(Launchpad.roomNum == 2){
				Intent i = new Intent(appContext,SurvivorTrial.class);
				SurvivorTrial.setName(name);
				startActivity(i);
		}
		if(Launchpad.roomNum == 3){
				Intent i = new Intent(appContext,SpeedTrial.class);
				SpeedTrial.setName(name);
				startActivity(i);
		}
			
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		finish();
	}
}
