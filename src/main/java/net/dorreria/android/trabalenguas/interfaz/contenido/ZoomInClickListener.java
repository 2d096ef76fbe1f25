package net.dorreria.android.trabalenguas.interfaz.contenido;

import android.view.View;

/**
 * Botón del zoom que agranda los textos del detalle.
 */
final class ZoomInClickListener implements View.OnClickListener {

	final DetalleFragment fragment;

	ZoomInClickListener(DetalleFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		// Adds 2 to every text size of the detail.
		fragment.applyTextSize(2);
	}
}
