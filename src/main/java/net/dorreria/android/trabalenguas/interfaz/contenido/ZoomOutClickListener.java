package net.dorreria.android.trabalenguas.interfaz.contenido;

import android.view.View;

/**
 * Botón del zoom que achica los textos del detalle.
 */
final class ZoomOutClickListener implements View.OnClickListener {

	final DetalleFragment fragment;

	ZoomOutClickListener(DetalleFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		// Takes 2 from every text size. The tests show sizes stop at 1 pixel.
		fragment.applyTextSize(-2);
	}
}
