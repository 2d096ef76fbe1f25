package common;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Una sola cola de Volley para toda la aplicación, compartida por todos los envíos. Se arma como lo
 * hace Volley.newRequestQueue desde Android 2.3 (con HurlStack), sin cargar el cliente HTTP de
 * Apache que ese método nombra para las versiones anteriores.
 */
public final class RequestQueueWrapper {

	/**
	 * Static, so every instance shares one queue. It is built once and never stopped.
	 */
	private static RequestQueue queue;

	public RequestQueueWrapper(Context context) {
		if (queue == null) {
			File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
			queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
			queue.start();
		}
	}

	/**
	 * Needs a constructor call first, since queue stays null until the first instance is built.
	 */
	public void add(Request request, Activity activity) {
		request.setTag(activity);
		queue.add(request);
	}
}
