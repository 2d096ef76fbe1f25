package net.dorreria.android.trabalenguas;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import net.dorreria.android.trabalenguas.interfaz.inicio.InicioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorTrabalenguas;

/**
 * Arranca la aplicación con Robolectric como anfitrión y el servidor de stubs/, y escribe lo que
 * muestra la pantalla de inicio. mvn -q test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	/**
	 * Static, so one server is shared by every test in the process.
	 */
	private static ServidorTrabalenguas servidor;

	/** El servidor de stubs/, uno para todo el proceso, con la versión 1 y sin peticiones. */
	public static ServidorTrabalenguas servidor() throws java.io.IOException {
		if (servidor == null) {
			servidor = new ServidorTrabalenguas(1);
		}
		// Reset on every call, because tests change version and read recibidos.
		servidor.version = 1;
		servidor.recibidos.clear();
		return servidor;
	}

	/** Procesa el hilo principal hasta que se cumpla la condición (10 s como mucho). */
	public static boolean espera(BooleanSupplier condicion) throws InterruptedException {
		// 200 rounds of 50 ms give the 10 s limit. The condition is checked after each idle.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicion.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	@Test
	public void inicio() throws Exception {
		servidor();
		InicioActivity activity = Robolectric.buildActivity(InicioActivity.class).setup().get();
		// La sincronización es la última petición del inicio; su respuesta llega poco después.
		espera(() -> servidor.recibidos.stream().anyMatch(r -> r.startsWith("/trabalenguas/ultimasfilasvii")));
		// Half a second more lets the sync response reach the screen before it is printed.
		long fin = System.currentTimeMillis() + 500;
		espera(() -> System.currentTimeMillis() > fin);
		escribe(activity.getWindow().getDecorView());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("[diálogo] " + shadowOf(dialog).getTitle());
			escribe(dialog.getWindow().getDecorView());
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("[aviso] " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void escribe(View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				escribe(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
			System.out.println(((TextView) view).getText());
		}
	}
}
