package net.dorreria.android.trabalenguas.constants;

/**
 * Cambios de estado de un trabalenguas que el detalle avisa a la actividad.
 */
public enum ItemStatus {
	/**
	 * READ sets leido; ADDED and REMOVED set favorito to 1 or 0.
	 */
	READ, ADDED, REMOVED
}
