package net.dorreria.android.trabalenguas.interfaz.contenido;

import android.view.View;

/**
 * Botón del zoom que agranda los textos del detalle.
 */
final class NextClickListener implements View.OnClickListener {

	final DetalleFragment fragment;

	NextClickListener(DetalleFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		fragment.applyTextSize(2);
	}
}
