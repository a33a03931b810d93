/*
 * Stand-in for the payment SDK's checkout screen (an outside billing service, not rebuilt here).
 * It finishes at once without payment, with the SDK's failure result and an error id.
 */
package com.paypal.android.MEP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayPalActivity extends Activity {
	/** The SDK's result code for a failed payment. */
	public static final int RESULT_FAILURE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_FAILURE, new Intent().putExtra("com.paypal.android.ERROR_ID", "unpaid"));
		finish();
	}
}
