/*
 * Handles the decline button by restarting the launch count with the default threshold.
 */
package net.dorreria.android.trabalenguas.interfaz.inicio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class RateLaterListener implements DialogInterface.OnClickListener {
	
	final RateDialogRunnable rateDialog;

	RateLaterListener(RateDialogRunnable rateDialog) {
		super();
		this.rateDialog = rateDialog;
	}

	public final void onClick (DialogInterface dialog, int which) {
	    SharedPreferences.Editor editor = rateDialog.activity.getPreferences (Context.MODE_PRIVATE).edit();
    	// Fifteen matches the default in InicioActivity: from zero, fifteen launches count up and
    	// the sixteenth shows the dialog again.
    	editor.putLong ("multiplicador", 15L);
    	editor.putLong ("nroIngresos", 0l);
    	editor.commit();
	}
}
