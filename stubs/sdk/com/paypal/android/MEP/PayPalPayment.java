/*
 * Stand-in for the payment SDK's payment description (an outside billing service, not rebuilt
 * here). It takes the details; the stand-in's checkout never charges them.
 */
package com.paypal.android.MEP;

import java.math.BigDecimal;

public class PayPalPayment {

	public void setCurrencyType(String currency) {
	}

	public void setRecipient(String recipient) {
	}

	public void setSubtotal(BigDecimal subtotal) {
	}

	public void setPaymentType(int type) {
	}
}
