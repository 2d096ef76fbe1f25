/*
 * Shows the star dialog asking the user to rate the app. InicioActivity posts it once the launch
 * count reaches the stored threshold, and the listeners reset that count.
 */
package net.dorreria.android.trabalenguas.interfaz.inicio;

import android.app.AlertDialog;

import net.dorreria.android.trabalenguas.R;

final class RateDialogRunnable implements Runnable {
	
	final InicioActivity activity;
	
	RateDialogRunnable (InicioActivity activity) {
		super();
		this.activity = activity;
	}
	
	public final void run () {
		// Passes itself so the listeners can reach the activity's preferences.
		new AlertDialog.Builder (activity).setIcon (android.R.drawable.btn_star_big_on)
		.setTitle (activity.getString (R.string.rate_titulo))
		.setMessage (activity.getString (R.string.rate_mensaje))
		.setPositiveButton (activity.getString (R.string.rate_calificar), new RateNowListener (this))
		.setNegativeButton (activity.getString (R.string.rate_no), new RateLaterListener (this))
		.show ();
	}
}
