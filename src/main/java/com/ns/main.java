/*
 * Start screen that lists up to five saved players and plays menu music. Names are stored in the
 * PLAYERS preferences as player1, player2 and so on, with a numOfPlayers count. refreshPlayers
 * copies the stored names into five TextViews. Tapping a name, or creating a new player, passes
 * that name to createLobby, which records it as currentPlayer and launches Launchpad. isUser tells
 * onStop whether to pause the music: createLobby clears it so the music keeps playing into the
 * next screen, and onResume sets it again.
 */
package com.ns;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class main extends Activity {
	//Shared preferences handle  multiple players.
	public static final String PLAYERS = "MyHTFile";
	static String name="help";
	/**
	 * Static so it survives activity recreation; onCreate releases any earlier player before
	 * making a new one.
	 */
	static MediaPlayer background;
	/**
	 * While false, every new player gets a Hints entry in its own preferences file.
	 */
	private Boolean isDemo=false;
	/**
	 * False only between createLobby and the next onResume, so that onStop leaves the music
	 * playing during that time.
	 */
	private Boolean isUser=true;
	 static TextView p1,p2,p3,p4,p5;
	 /**
	  * Gives the click listeners a context for building dialogs.
	  */
	 static main handle;
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.main);
	        handle = this;
	        
	        //set background music
	    	if (background != null) background.release();
	    	background = MediaPlayer.create(this, R.raw.taps);
	    	background.start();
	        
	        
	        Display display = getWindowManager().getDefaultDisplay();
	    	float height = display.getHeight();
	        // On screens taller than 850 pixels the top padding grows from 120 in proportion; a
	        // height of 1275 gives 1.5 and 180 pixels.
	        if(height > 850){
	        	//push the layout down on tall screens
	        	float tempS = height/850f;
	        	LinearLayout tempL =(LinearLayout) findViewById(R.id.TableLayout01);
	        	tempL.setPadding(0, (int)(120f*tempS), 0, 0);
	        
	        };
	        
	        
	        
	        
			// Use the SharedPreferences class for storage (works like a database)
	        final SharedPreferences players = getSharedPreferences(PLAYERS, Activity.MODE_PRIVATE);
	        
			// Create player name holders
			p1 = (TextView) findViewById(R.id.TextView01);
			p2 = (TextView) findViewById(R.id.TextView02);
			p3 = (TextView) findViewById(R.id.TextView03);
			p4 = (TextView) findViewById(R.id.TextView04);
			p5 = (TextView) findViewById(R.id.TextView05);
			
			// The names must be loaded before the listeners read text from the views.
			refreshPlayers();
	        
			p1.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					// p1 shows the "No players" placeholder when nothing is stored; a tap then
					// asks for a name instead of opening a lobby.
					if ((String)p1.getText()!="No players"){
						createLobby((String)p1.getText());
					}
					else{
 				       AlertDialog.Builder setName = new AlertDialog.Builder(handle);

 	    	        setName.setMessage("Please enter your name in the textbox and click the button to create a new player")
 	    	        .setCancelable(false)
 	    	        .setTitle("Navy Seal: TTHO")
 	    	        .setPositiveButton("Done", new DialogInterface.OnClickListener() {
	    	               public void onClick(DialogInterface dialog, int id) {
	    	                    dialog.dismiss();
	    	               }
	    	        });
	    	        AlertDialog alert = setName.create();
	    	        alert.show();
					}
		        }	
        	
			});
			// p2 to p5 stay hidden until there are enough players, so a visible one always holds a
			// stored name.
			p2.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					createLobby((String)p2.getText());
		        }	
        	
			});
			p3.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					createLobby((String)p3.getText());
		        }	
        	
			});
			p4.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					createLobby((String)p4.getText());
		        }	
        	
			});
			p5.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					createLobby((String)p5.getText());
		        }	
        	
			});
			
			
			final EditText newPlayerName = (EditText)findViewById(R.id.EditText01);
			Button newPlayerB = (Button)findViewById(R.id.Button01);
			// The box starts as "Guest", and tapping it clears the text for typing.
			newPlayerName.setText("Guest");
			newPlayerName.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					newPlayerName.setText("");
		        }	
        	
			});
			
			newPlayerB.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
		            // A non-empty name is stored at slot count + 1; with two players the new name
		            // goes to "player3" and the count becomes 3. Names beyond the fifth are stored
		            // but not shown.
		            if(newPlayerName.getText().toString().length() > 0){ //check to make sure there is some text
			            int tempPlayers = players.getInt("numOfPlayers",0);
			        	// create a shared preferences table
			            tempPlayers++;
			            SharedPreferences newP = getSharedPreferences(PLAYERS, Activity.MODE_PRIVATE);
	
			            // use this table's editor
			            SharedPreferences.Editor editor = newP.edit();
			            editor.putString("player"+String.valueOf(tempPlayers),newPlayerName.getText().toString());
			            editor.putInt("numOfPlayers",tempPlayers);
			            editor.commit();
			            
			            refreshPlayers();//refresh the displayed names
			            String temp = newPlayerName.getText().toString();
						if (!isDemo){
			        	// Each new player's own file, named after the player, starts with 3 hints;
			        	// a repeated name shares that file and resets it to 3.
			        	SharedPreferences setHint = getSharedPreferences(temp, Activity.MODE_PRIVATE);
			            SharedPreferences.Editor hintEditor = setHint.edit();
			            hintEditor.putInt("Hints",3);
			            hintEditor.commit();
						};
						// The box is reset after saving, ready for the next entry.
						newPlayerName.setText("Guest");
						newPlayerName.clearFocus();
	
			            createLobby(temp);
		            }
		            else{
 				       // An empty box opens a dialog that asks for a name, and nothing is saved.
 				       AlertDialog.Builder setName = new AlertDialog.Builder(handle);

		    	        setName.setMessage("Please enter your name in the textbox to create a new player")
		    	        .setCancelable(false)
		    	        .setTitle("Navy Seal: TTHO")
		    	        .setPositiveButton("Done", new DialogInterface.OnClickListener() {
			    	               public void onClick(DialogInterface dialog, int id) {
			    	                    dialog.dismiss();
			    	               }
			    	        });
			    	        AlertDialog alert = setName.create();
			    	        alert.show();
					}
		            
		            
		            }	
        	
			});
            
			
			
			
	    }
	    
	 
	    /**
	     * Slot 1 falls back to "No players" and the others to empty text. Views are only ever made
	     * visible here, never hidden again.
	     */
	    private void refreshPlayers(){

			final SharedPreferences players = getSharedPreferences(PLAYERS, Activity.MODE_PRIVATE);

	        int playerCount = players.getInt("numOfPlayers",0);
			p1.setText(players.getString("player1","No players")); 
			if(playerCount>1){
				p2.setVisibility(View.VISIBLE);
			};
			p2.setText(players.getString("player2",""));     
			if(playerCount>2){ 
				p3.setVisibility(View.VISIBLE);
			}
			p3.setText(players.getString("player3",""));         
			if(playerCount>3){
				p4.setVisibility(View.VISIBLE);
			};
			p4.setText(players.getString("player4",""));    
			if(playerCount>4){ 
				p5.setVisibility(View.VISIBLE);
			};
			p5.setText(players.getString("player5",""));       
	    };
	    
	    private void createLobby(String myName){
	    	// Cleared before leaving so that onStop keeps the menu music playing into the next
	    	// screen.
	    	isUser = false;
			// Records the chosen name under "currentPlayer" in its own file, and passes it to
			// Launchpad before the launch.
			final SharedPreferences currentPlayer = getSharedPreferences("currentPlayer", Activity.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = currentPlayer.edit();
	    	editor.putString("currentPlayer", myName);
	    	editor.commit();
	    	Intent i = new Intent(this, Launchpad.class);
	    	Launchpad.setName(myName);

	    	startActivityForResult(i,0);
	    };
		@Override
		protected void onStop(){
			super.onStop();
			if (isUser){
				background.pause();
			};
		};
		@Override
		protected void onResume(){
			super.onResume();
			// Restarts the music and sets isUser again, so a later stop that is not a lobby launch
			// pauses the music.
			background.start();
			isUser = true;
		};
}
