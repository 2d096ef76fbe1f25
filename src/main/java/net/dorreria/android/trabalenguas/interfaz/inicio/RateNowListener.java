/*
 * Handles the rate button by resetting the launch count with a threshold of one hundred launches,
 * then opening the app's store page.
 */
package net.dorreria.android.trabalenguas.interfaz.inicio;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

final class RateNowListener implements DialogInterface.OnClickListener {
	
	final RateDialogRunnable rateDialog;

	RateNowListener(RateDialogRunnable rateDialog) {
		super();
		this.rateDialog = rateDialog;
	}

	public final void onClick (DialogInterface dialog, int which) {
	    SharedPreferences.Editor editor = rateDialog.activity.getPreferences (Context.MODE_PRIVATE).edit();
    	// Written before the intent, so the longer wait holds even if nothing can open the link.
    	editor.putLong ("multiplicador", 100L);
    	editor.putLong ("nroIngresos", 0l);
    	editor.commit();
	    
    	Intent i = new Intent (Intent.ACTION_VIEW, Uri.parse("market://details?id=net.dorreria.android.trabalenguas"));
    	// If no app handles the link, the exception is swallowed and nothing opens.
    	try {
    		rateDialog.activity.startActivity(i);
    	} catch (ActivityNotFoundException e) {
    	}
	}
}
