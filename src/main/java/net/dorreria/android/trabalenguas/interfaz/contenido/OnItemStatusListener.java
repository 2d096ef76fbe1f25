package net.dorreria.android.trabalenguas.interfaz.contenido;

import net.dorreria.android.trabalenguas.constants.ItemStatus;
import net.dorreria.android.trabalenguas.model.Trabalengua;

/**
 * Lo implementa la actividad que contiene al detalle, para enterarse de los cambios de estado.
 */
public interface OnItemStatusListener {

	/**
	 * trabalengua is the item shown in the detail, and status says which field changed.
	 */
	void onItemStatusChanged(Trabalengua trabalengua, ItemStatus status);
}
