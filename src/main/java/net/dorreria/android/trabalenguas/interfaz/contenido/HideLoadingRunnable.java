package net.dorreria.android.trabalenguas.interfaz.contenido;

import android.view.View;

/**
 * Terminada la lectura, vuelve a mostrar "Leer" en lugar de "Detener".
 */
final class HideLoadingRunnable implements Runnable {

	final DetalleFragment fragment;

	HideLoadingRunnable(DetalleFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * Changes views, so it must run on the main thread.
	 */
	public final void run() {
		fragment.leerButton.setVisibility(View.VISIBLE);
		fragment.detenerButton.setVisibility(View.GONE);
	}
}
