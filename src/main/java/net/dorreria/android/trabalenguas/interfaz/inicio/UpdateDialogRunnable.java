/*
 * Shows the update-available dialog that UpdateCheckThread posts when the published version is
 * newer. Yes goes to UpdateNowListener and no goes to UpdateDismissListener.
 */
package net.dorreria.android.trabalenguas.interfaz.inicio;

import android.app.AlertDialog;

import net.dorreria.android.trabalenguas.R;

final class UpdateDialogRunnable implements Runnable {

	final InicioActivity activity;
	
	UpdateDialogRunnable(InicioActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run () {
		// Both listeners get this runnable, giving them a path back to the activity.
		new AlertDialog.Builder (activity)
		.setIcon (R.drawable.ic_launcher)
		.setTitle (activity.getString (R.string.actualizacion_disponible))
		.setMessage(activity.getString (R.string.actualizacion_mensaje))
		.setPositiveButton (activity.getString (R.string.si), new UpdateNowListener (this))
		.setNegativeButton (activity.getString (R.string.no), new UpdateDismissListener (this))
		.show();
	}
}
