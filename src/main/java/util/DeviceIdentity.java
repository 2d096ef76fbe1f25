package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * Identificador anónimo de la instalación, guardado en las preferencias de la aplicación.
 */
public final class DeviceIdentity {

	public static String getUuid(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String uuid = prefs.getString("uuid", null);
		// Generated on the first call and then kept. Clearing app data gives a new id.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}
}
