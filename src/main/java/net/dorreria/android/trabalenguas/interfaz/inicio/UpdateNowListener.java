/*
 * Handles the positive button of the update dialog by opening the app's store page through the
 * activity kept by UpdateDialogRunnable.
 */
package net.dorreria.android.trabalenguas.interfaz.inicio;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UpdateNowListener implements DialogInterface.OnClickListener {

	final UpdateDialogRunnable dialog;

	UpdateNowListener(UpdateDialogRunnable dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onClick (DialogInterface dialogInterface, int which) {
		Intent i = new Intent (Intent.ACTION_VIEW, Uri.parse("market://details?id=net.dorreria.android.trabalenguas"));
		try {
			// If no app handles the store URI, the exception is dropped and the click does
			// nothing.
			dialog.activity.startActivity(i);
		} catch (ActivityNotFoundException e) {
		}
	}
}
