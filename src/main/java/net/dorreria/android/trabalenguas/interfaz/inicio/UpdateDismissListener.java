/*
 * Handles the no button on the update dialog. It does nothing, so the dialog just closes and
 * nothing is stored.
 */
package net.dorreria.android.trabalenguas.interfaz.inicio;

import android.content.DialogInterface;

final class UpdateDismissListener implements DialogInterface.OnClickListener {

	final UpdateDialogRunnable dialog;
	
	UpdateDismissListener(UpdateDialogRunnable dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onClick (DialogInterface dialogInterface, int which) {
	}
}
