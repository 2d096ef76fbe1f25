package net.dorreria.android.trabalenguas.interfaz.modal;

import android.app.Activity;
import android.os.Bundle;

import net.dorreria.android.trabalenguas.R;

/**
 * Pantalla con la información acerca de la aplicación.
 */
public class Acercade extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only inflates the layout. The start screen's menu opens it.
		setContentView(R.layout.modal_acercade);
	}
}
