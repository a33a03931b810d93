/*
 * Collects a player name and email on a form without a title bar. On creation it writes "Guest"
 * under the "cP" key of the currentPlayer preferences. The email field clears itself when clicked
 * and sets a flag. Submit goes through only when that flag is set and the text matches Android's
 * email pattern. It then keeps the email in a static field, saves a non-empty name under
 * "currentPlayer" and finishes; otherwise it shows a modal alert. Cancel finishes without saving
 * anything.
 */
package com.ns;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class InputDialog extends Activity {
	/**
	 * Holds the last accepted email; it is static, so it outlives this activity and stays null
	 * until a submit succeeds.
	 */
	static String inEmail = null;
	static String boardName = "survivor";
	
	InputDialog activity;
	EditText name;
	EditText email;
	Button submit;
	Button cancel;
	
	TextView nameT;
	/**
	 * Only the email field's click handler sets this, and submit rejects any address while it is
	 * false.
	 */
	boolean emailC = false;
	 SharedPreferences currentPlayer;
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.input);
        currentPlayer= getSharedPreferences("currentPlayer", Context.MODE_PRIVATE);
		
		//sets the userswitch at the goofball default
		SharedPreferences.Editor ed = currentPlayer.edit();
		// Each time the form opens, the player is marked as Guest under the cP key.
		ed.putString("cP", "Guest");
		ed.commit();
		
		Log.e("name", '-'+currentPlayer.getString("currentPlayer","Guest")+'-');
		
		
		 
		
		
		
			

		Log.e("name", "userSwitch");
		
		
		name = (EditText) findViewById(R.id.name);
		nameT = (TextView) findViewById(R.id.nameT);
		name.setVisibility(View.VISIBLE);
		nameT.setVisibility(View.VISIBLE);
		activity = this;
		
		
		
		email = (EditText) findViewById(R.id.email);
		submit = (Button) findViewById(R.id.btnOk);
		cancel = (Button) findViewById(R.id.btnCancel);
		
		email.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				InputDialog.this.email.setText("");
				emailC = true;
			}
		});
		
		submit.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Both checks must pass. The pattern matches the Editable directly because it is a
				// CharSequence.
				if(emailC && Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()){
					inEmail = email.getText().toString();
					// An empty name leaves the stored currentPlayer value as it was, so the
					// previous player stays selected.
					if(name.getText().length() > 0){
						SharedPreferences.Editor ed = currentPlayer.edit();
						ed.putString("currentPlayer", name.getText().toString());
						ed.commit();
					}
					activity.finish();
				}
				else{
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage("You must enter a valid email address")
					       .setCancelable(false)
					       .setTitle("Requirements Not Met")
					       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.dismiss();
					           }
					       });
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		});
		
		cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				activity.finish();
			}
		});
		
    }
}
