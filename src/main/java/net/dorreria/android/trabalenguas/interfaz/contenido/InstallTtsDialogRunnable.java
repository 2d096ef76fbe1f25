/*
 * Offers to install the speech engine or its voice data. Each run builds and shows a new dialog
 * from the fragment's dialogTitle and dialogMessage, and the same instance serves as the positive
 * button's listener.
 */
package net.dorreria.android.trabalenguas.interfaz.contenido;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import net.dorreria.android.trabalenguas.R;

/**
 * Caja de diálogo que ofrece instalar el motor o los datos de voz; "sí" abre su instalación.
 */
final class InstallTtsDialogRunnable implements Runnable, DialogInterface.OnClickListener {

	final DetalleFragment fragment;

	InstallTtsDialogRunnable(DetalleFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public final void run() {
		new AlertDialog.Builder(fragment.getActivity())
		.setTitle(fragment.dialogTitle)
		.setMessage(fragment.dialogMessage)
		.setPositiveButton(fragment.getString(R.string.si), this)
		.setNegativeButton(fragment.getString(R.string.no), null)
		.show();
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Any positive click starts the system's TTS data installer; the negative button has no
		// listener, so it only closes the dialog.
		fragment.startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
	}
}
