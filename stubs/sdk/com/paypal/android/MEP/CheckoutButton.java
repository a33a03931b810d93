/*
 * Stand-in for the payment SDK's checkout button (an outside billing service, not rebuilt here).
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

public class CheckoutButton extends Button {

	CheckoutButton(Context context) {
		super(context);
		setText("Checkout");
	}

	public void updateButton() {
	}
}
