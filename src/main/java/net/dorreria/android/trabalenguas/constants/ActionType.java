package net.dorreria.android.trabalenguas.constants;

/**
 * Clase con los posibles tipos de acciones.
 *
 */
public final class ActionType {

	/**
	 * Action names are plain mutable statics, so any code can reassign them.
	 */
	public static String initialAction = "initialized";
	public static String listAction = "listado";

}
