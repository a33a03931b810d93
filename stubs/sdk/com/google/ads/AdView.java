/*
 * Stand-in for the ad SDK's banner view (an outside ad service, not rebuilt here). It is a plain
 * grey view in the banner's place: it takes the calls, fetches nothing and shows no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		setBackgroundColor(Color.DKGRAY);
	}

	public void loadAd(AdRequest request) {
	}
}
