/*
 * Application subclass that starts ACRA crash reporting in onCreate before the base call, and
 * reports each crash with a toast whose text comes from resources.
 */
package com.ns;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
formKey = "YOUR_ACRA_FORM_KEY",
mode = ReportingInteractionMode.TOAST,
resToastText = R.string.crash_toast_text)

public class CrashReporter extends Application {
	
	@Override
	public void onCreate() {
	    // The following line triggers the initialization of ACRA
	    ACRA.init(this);
	    super.onCreate();
	}
}
