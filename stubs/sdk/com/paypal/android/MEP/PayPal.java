/*
 * Stand-in for the payment SDK (an outside billing service, not rebuilt here). Its checkout opens
 * PayPalActivity, which always answers unpaid: no payment can be made through it.
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public class PayPal {
	private static PayPal instance;

	public static PayPal getInstance() {
		return instance;
	}

	public static PayPal initWithAppID(Context context, String appID, int server) {
		instance = new PayPal();
		return instance;
	}

	public void setLanguage(String language) {
	}

	public boolean isLibraryInitialized() {
		return true;
	}

	public CheckoutButton getCheckoutButton(Context context, int style, int textType) {
		return new CheckoutButton(context);
	}

	public Intent checkout(PayPalPayment payment, Context context) {
		return new Intent(context, PayPalActivity.class);
	}
}
