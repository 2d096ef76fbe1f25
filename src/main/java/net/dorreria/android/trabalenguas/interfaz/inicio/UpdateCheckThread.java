/*
 * Runs the version check off the main thread; InicioActivity starts it at most once a day. It
 * hands the dialog back through the activity's handler, so the dialog is built on the thread that
 * created that handler.
 */
package net.dorreria.android.trabalenguas.interfaz.inicio;

import android.content.pm.PackageInfo;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

final class UpdateCheckThread extends Thread {

	final InicioActivity activity;
	
	UpdateCheckThread(InicioActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * Lee del servidor el número de versión publicado; si es mayor que el de la aplicación instalada,
	 * muestra el diálogo de actualización. Cualquier error se ignora.
	 */
	public final void run () {
		try {
			URL url = new URL("http://android.servidor.example/trabalenguas/version.txt");
			URLConnection ucon = url.openConnection();
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			// Fifty is only the initial capacity; the buffer grows as bytes are appended one at a
			// time.
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
	
	        int item;
			while ((item = bis.read()) != -1) {
				baf.append((byte) item);
			}
			bis.close();
				
			String texto = new String (baf.toByteArray());

			PackageInfo packageInfo = activity.getPackageManager ().getPackageInfo ("net.dorreria.android.trabalenguas", 0);
			int versionCodeActual = packageInfo.versionCode;
			
			// Whitespace is trimmed: remote text 12 plus a newline against installed code 11 posts
			// the dialog, while non-numeric text throws and is ignored.
			int versionRemota = Integer.valueOf(texto.trim());
			
			if (versionRemota > versionCodeActual)
				activity.handler.post(activity.showUpdateDialog);
			
		} catch (Exception e) {
		}
	}
}
