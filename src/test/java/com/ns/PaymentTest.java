/*
 * Checks the Remove ads button on the mode menu, through PaymentOptions and the PayPal checkout
 * activity, and how the checkout result decides whether ads stay. A failed checkout leaves the
 * button visible and the campaign room's AdView in place. A result of RESULT_OK hides the button,
 * drops the banner and clears Launchpad.isAd.
 */
package com.ns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.AdView;
import com.paypal.android.MEP.PayPalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PaymentTest extends AppHarness {

	/** Remove ads on the mode menu, then the payment screen's checkout button. */
	private static PaymentOptions openPayment(Launchpad menu) throws InterruptedException {
		assertEquals(View.VISIBLE, menu.findViewById(R.id.Button05).getVisibility());
		menu.findViewById(R.id.Button05).performClick();
		PaymentOptions payment = follow(menu, PaymentOptions.class).get();
		// The checkout button is set some time after the screen is built, so the test polls the
		// main looper until it exists.
		waitFor("the checkout button", () -> payment.launchSimplePayment != null);
		payment.launchSimplePayment.performClick();
		return payment;
	}

	private static FrameLayout campaignRoom(Launchpad menu) {
		return (FrameLayout) campaign(menu).get().findViewById(R.id.campaignLayout);
	}

	@Test
	public void unpaidCheckoutFailsAndAdsStay() throws InterruptedException {
		ActivityController<Launchpad> menu = enterAs("Frost");
		PaymentOptions payment = openPayment(menu.get());
		Intent checkout = shadowOf(payment).getNextStartedActivityForResult().intent;
		// Building PayPalActivity from the intent that PaymentOptions started runs the checkout,
		// which finishes at once. Its result code and data are then handed back to PaymentOptions
		// as the system would hand them.
		PayPalActivity screen = Robolectric.buildActivity(PayPalActivity.class, checkout).setup().get();
		assertTrue(screen.isFinishing());
		shadowOf(payment).receiveResult(checkout, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

		assertTrue(message(dialog()).startsWith("Payment failed"));
		assertEquals("Error ID: unpaid", shadowOf(dialog()).getTitle().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(payment.isFinishing());
		// The default of true means this holds whether isAd is stored as true or not stored at
		// all.
		assertTrue(Launchpad.appStat.getBoolean("isAd", true));
		// Pausing and resuming makes the menu apply the ad state again before the button is
		// checked.
		menu.pause().resume();
		assertEquals(View.VISIBLE, menu.get().findViewById(R.id.Button05).getVisibility());
		assertNotNull("a room shows its banner while ads are on", child(campaignRoom(menu.get()), AdView.class));
	}

	@Test
	public void paidCheckoutRemovesTheAds() throws InterruptedException {
		ActivityController<Launchpad> menu = enterAs("Apone");
		PaymentOptions payment = openPayment(menu.get());
		Intent checkout = shadowOf(payment).getNextStartedActivityForResult().intent;
		// RESULT_OK with no data is enough for PaymentOptions to treat the purchase as made.
		shadowOf(payment).receiveResult(checkout, Activity.RESULT_OK, null);

		assertEquals("Thanks for your purchase! Ads have been removed.", message(dialog()));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(payment.isFinishing());
		menu.pause().resume();
		assertEquals(View.GONE, menu.get().findViewById(R.id.Button05).getVisibility());
		assertNull("no banner once paid", child(campaignRoom(menu.get()), AdView.class));
		assertFalse(Launchpad.isAd);
	}
}
