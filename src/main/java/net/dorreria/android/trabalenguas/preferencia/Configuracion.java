package net.dorreria.android.trabalenguas.preferencia;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import net.dorreria.android.trabalenguas.R;

/**
 * Preferencias de lectura (velocidad y tamaño de letra) y envío de estadísticas.
 */
public class Configuracion extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keys in this resource, such as config_velocidad_lectura, are the ones the detail
		// reads.
		addPreferencesFromResource(R.xml.configuracion);
	}
}
