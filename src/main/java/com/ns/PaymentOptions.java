/*
 * Builds a black, scrollable screen that shows "Loading Payment Options..." while a background
 * thread sets up the PayPal library, then reports success or failure to the hRefresh handler on
 * the UI thread. On success, setupButtons adds the checkout button under its label and hides the
 * loading text; on failure nothing changes and the loading text stays. A click on the button
 * builds a fixed USD 0.99 payment and starts the library's checkout activity. When checkout
 * returns, onActivityResult stores "isAd" = false in Launchpad.appStat and shows a thank-you
 * dialog on RESULT_OK, or shows an error dialog on result code 2; either dialog finishes the
 * activity.
 */
package com.ns;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;

public class PaymentOptions extends Activity implements OnClickListener {

	/**
	 * Request code passed to startActivityForResult in onClick; onActivityResult matches it by
	 * comparing against the literal 1.
	 */
	private static final int request = 1; 
	/**
	 * Passed as the server argument of PayPal.initWithAppID in initLibrary.
	 */
	private static final int server = 1;
	private static final String appID = "YOUR_PAYPAL_APP_ID";
	public static final String build = "10.12.09.8053";
	public static String resultExtra;
	public static String resultInfo;
	public static String resultTitle;
	ScrollView scroller;

	protected static final int INITIALIZE_SUCCESS = 0;
	protected static final int INITIALIZE_FAILURE = 1;
	/**
	 * Points at this activity so the anonymous dialog listeners can build dialogs and call finish
	 * on it.
	 */
	PaymentOptions handle;
	CheckoutButton launchSimplePayment;
	LinearLayout layoutSimplePayment;
	TextView labelSimplePayment;
	TextView info;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handle = this;
		// The library is set up off the UI thread; the outcome goes through hRefresh because only
		// the UI thread may change the views.
		Thread libraryInitializationThread = new Thread() {
			public void run() {
				initLibrary();
				// initLibrary does nothing if an instance already exists, so an instance set up
				// earlier is reported as success here straight away.
				if (PayPal.getInstance().isLibraryInitialized()) {
					hRefresh.sendEmptyMessage(INITIALIZE_SUCCESS);
				} else {
					hRefresh.sendEmptyMessage(INITIALIZE_FAILURE);
				}
			}
		};
		libraryInitializationThread.start();
	
		scroller = new ScrollView(this);
		scroller.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		scroller.setBackgroundColor(Color.BLACK);
	

		LinearLayout root = new LinearLayout(this);
		root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(10, 10, 10, 10);
		// A fully transparent background lets the scroller's black show through.
		root.setBackgroundColor(0x00000000);

		layoutSimplePayment = new LinearLayout(this);
		layoutSimplePayment.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		layoutSimplePayment.setGravity(Gravity.CENTER_HORIZONTAL);
		layoutSimplePayment.setOrientation(LinearLayout.VERTICAL);
		layoutSimplePayment.setPadding(0, 5, 0, 5);

		labelSimplePayment = new TextView(this);
		labelSimplePayment.setGravity(Gravity.CENTER_HORIZONTAL);
		labelSimplePayment.setText("Remove ads with paypal:");
		layoutSimplePayment.addView(labelSimplePayment);
		// The label stays hidden until setupButtons has a checkout button to put beneath it.
		labelSimplePayment.setVisibility(View.GONE);
		root.addView(layoutSimplePayment);

		LinearLayout layoutKey = new LinearLayout(this);
		layoutKey.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		layoutKey.setGravity(Gravity.CENTER_HORIZONTAL);
		layoutKey.setOrientation(LinearLayout.VERTICAL);
		layoutKey.setPadding(0, 1, 0, 5);
		
		// Shows the loading text; on INITIALIZE_FAILURE it is never hidden, so the text stays on
		// screen.
		info = new TextView(this);
		info.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		info.setPadding(0, 5, 0, 5);
		info.setGravity(Gravity.CENTER_HORIZONTAL);
		info.setTextSize(20.0f);
		info.setVisibility(View.VISIBLE);
		info
				.setText("Loading Payment Options..."); 
		root.addView(info);
		
		LinearLayout layoutExit = new LinearLayout(this);
		layoutExit.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		layoutExit.setGravity(Gravity.CENTER_HORIZONTAL);
		layoutExit.setOrientation(LinearLayout.VERTICAL);
		layoutExit.setPadding(0, 15, 0, 5);
		scroller.addView(root);
		setContentView(scroller);
		
	}
	
	/**
	 * The handler is created while the activity is being constructed on the main thread, so
	 * handleMessage runs on the UI thread; INITIALIZE_FAILURE falls to default and is ignored.
	 */
	Handler hRefresh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INITIALIZE_SUCCESS:
				setupButtons();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Must run on the UI thread after onCreate has built layoutSimplePayment, labelSimplePayment
	 * and info, since it adds to and hides those views.
	 */
	public void setupButtons() {
		
		launchSimplePayment = PayPal.getInstance().getCheckoutButton(this,
				1, 0);
				// The activity itself is the listener; onClick tells this button apart by
				// comparing object references.
				launchSimplePayment.setOnClickListener(this);
		
		layoutSimplePayment.addView(launchSimplePayment);
		labelSimplePayment.setVisibility(View.VISIBLE);
		
		info.setText("");
		info.setVisibility(View.GONE);
	}
	

	/**
	 * initWithAppID and setLanguage run only when getInstance returns null, so the language is set
	 * only on the first initialization.
	 */
	private void initLibrary() {
		PayPal pp = PayPal.getInstance();
		if (pp == null) {
			pp = PayPal.initWithAppID(this, appID, server);
			pp.setLanguage("en_US");
		}
	}
	

	private PayPalPayment exampleSimplePayment() {
		PayPalPayment payment = new PayPalPayment();
		payment.setCurrencyType("USD");

		payment.setRecipient("merchant@example.com");

		// Built from the string ".99", so the BigDecimal is exactly 0.99 with scale 2 rather than
		// a binary double approximation.
		payment.setSubtotal(new BigDecimal(".99"));

		payment.setPaymentType(0);

		return payment;
	}


	public void onClick(View v) {
		if (v == launchSimplePayment) {
			
			PayPalPayment payment = exampleSimplePayment();

			// The library returns the intent for its checkout screen; the request code links the
			// result back to onActivityResult.
			Intent myIntent = PayPal.getInstance().checkout(payment, this);
			startActivityForResult(myIntent, request);
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			switch (resultCode) {
			// commit writes the preference synchronously before the dialog appears;
			// Launchpad.appStat must already be set, or edit fails here.
			case Activity.RESULT_OK:
					SharedPreferences appStat = Launchpad.appStat;
    				SharedPreferences.Editor ed1 = appStat.edit();
    				ed1.putBoolean("isAd",false);
    				ed1.commit();
				
					AlertDialog.Builder builder2 = new AlertDialog.Builder(handle);
    				builder2.setMessage("Thanks for your purchase! Ads have been removed.")
    		               .setCancelable(false)
    		               .setTitle("Navy Seal: Training to Hunt Osama")
    		               .setPositiveButton("Done", new DialogInterface.OnClickListener() {
    		                   public void onClick(DialogInterface dialog, int id) {
    		                        dialog.dismiss();
    		                        handle.finish();
    		                   }
    		               });
    					AlertDialog alert2 = builder2.create();
    					alert2.show();
    				break;
			// Cancelling shows no dialog, but control still reaches the button refresh after the
			// switch.
			case Activity.RESULT_CANCELED:
				break;
			// Result code 2 shows the failure dialog; its title reads the error id from the
			// returned intent's extras, so data must not be null in this branch.
			case 2:			
				AlertDialog.Builder builder3 = new AlertDialog.Builder(handle);
				builder3.setMessage("Payment failed. Please try again later."+" Reason: ")
		               .setCancelable(false)
		               .setTitle("Error ID: " + data.getStringExtra("com.paypal.android.ERROR_ID"))
		               .setPositiveButton("Done", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                        dialog.dismiss();
		                        handle.finish();
		                   }
		               });
					AlertDialog alert3 = builder3.create();
					alert3.show();
				break;	
			}
			// Runs for every result code, including unmatched ones; launchSimplePayment exists
			// here because a checkout can only start from a click on it.
			launchSimplePayment.updateButton();
			info.setText(resultInfo);
			info.setVisibility(View.VISIBLE);
		}
	}

}
