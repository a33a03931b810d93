/*
 * Shows the loading layout, then starts the supplied intent for a result with request code 0.
 */
package com.ns;

import android.app.Activity;
import android.content.Intent;

public class RoomLoader extends Activity{
	
	Intent i;
	RoomLoader(Intent myI){
		setContentView(R.layout.loading);
		i = myI;
		Loader();
	}	
    
    private void Loader(){
    	startActivityForResult(i, 0);
    }
}
