/*
 * Stand-in for the ad SDK's ad request (an outside ad service, not rebuilt here). It only takes
 * the targeting call the game makes.
 */
package com.google.ads;

public class AdRequest {
	public enum Gender {
		MALE
	}

	public void setGender(Gender gender) {
	}
}
