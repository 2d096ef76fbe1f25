/*
 * Drives InicioActivity under Robolectric against the test server: the start screen's buttons and
 * about dialog, the rating prompt counted by starts, the version check, login, row sync and the
 * menu. State goes in and comes out through the activity's own preference file. Network results
 * are awaited with Arranque.espera, which idles the main looper until a condition holds.
 */
package net.dorreria.android.trabalenguas.interfaz.inicio;

import static net.dorreria.android.trabalenguas.Arranque.espera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.dorreria.android.trabalenguas.Arranque;
import net.dorreria.android.trabalenguas.R;
import net.dorreria.android.trabalenguas.database.TrabalenguasDatabase;
import net.dorreria.android.trabalenguas.interfaz.modal.Acercade;
import net.dorreria.android.trabalenguas.model.Trabalengua;
import net.dorreria.android.trabalenguas.preferencia.Configuracion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorTrabalenguas;
import util.DeviceIdentity;

@RunWith(RobolectricTestRunner.class)
public class InicioActivityTest {

	private ServidorTrabalenguas servidor;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * This is the same preference file in which the start screen keeps its counters, timestamps
	 * and flags.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("interfaz.inicio.InicioActivity", Context.MODE_PRIVATE);

	@Before
	public void limpia() throws Exception {
		// Resets the test server to version 1 and clears its recorded requests.
		servidor = Arranque.servidor();
	}

	private InicioActivity inicia() {
		return Robolectric.buildActivity(InicioActivity.class).setup().get();
	}

	/** Sin verificación de versión ni estadísticas: el inicio no usa la red. */
	private void sinRed() {
		// A current lastUpdateTime skips the version check, and turning statistics off skips
		// sending them.
		prefs.edit().putLong("lastUpdateTime", System.currentTimeMillis())
				.putBoolean("enviarEstadisticas", false).commit();
	}

	private AlertDialog dialogo() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Idling afterwards lets whatever the click left queued on the main thread run before the
	 * checks.
	 */
	private void pulsa(int boton) {
		dialogo().getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent siguienteActividad() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void inicioMuestraTituloBotonesYAcercadeSoloLaPrimeraVez() {
		sinRed();
		InicioActivity activity = inicia();
		TextView titulo = (TextView) activity.findViewById(R.id.barraInicioDescripcionSinIcono);
		assertEquals(View.VISIBLE, titulo.getVisibility());
		assertEquals("Trabalenguas para soltar la lengua", titulo.getText().toString());
		int[] botones = {R.id.botonFavoritos, R.id.botonNiveles, R.id.botonNoleidos, R.id.botonListado};
		String[] textos = {"Favoritos", "Niveles", "No leídos", "Listado"};
		for (int i = 0; i < botones.length; i++) {
			View boton = activity.findViewById(botones[i]);
			assertTrue(boton.isShown());
			assertEquals(textos[i], ((TextView) boton.findViewById(R.id.boton_extendido_texto)).getText().toString());
		}
		assertEquals("Acerca de Trabalenguas", shadowOf(dialogo()).getTitle().toString());
		assertTrue(((TextView) dialogo().findViewById(R.id.contenido2)).getText().toString().contains("Creative Commons"));

		// Clearing the latest dialog makes null proof that the second start showed none.
		ShadowAlertDialog.reset();
		inicia();
		assertEquals(null, dialogo());
	}

	/** Con teclado, un botón tiene el foco cuando se muestra Acerca de. */
	@Test
	public void acercadeConUnBotonEnfocado() {
		sinRed();
		InicioActivity activity = inicia();
		// Simulates keyboard focus on a button before running the about dialog directly.
		shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.botonFavoritos));
		new AboutDialogRunnable(activity).run();
		assertTrue(dialogo().isShowing());
		assertTrue(((TextView) dialogo().findViewById(R.id.contenido2)).getText().toString().contains("Creative Commons"));
	}

	@Test
	public void calificarTrasQuinceIngresos() {
		sinRed();
		// With 14 stored, this start brings the count to 15 without asking, and the next start
		// shows the rating dialog.
		prefs.edit().putLong("nroIngresos", 14).commit();
		inicia();
		assertNotEquals("Califica la aplicación", shadowOf(dialogo()).getTitle().toString());
		assertEquals(15, prefs.getLong("nroIngresos", 0));

		inicia();
		assertEquals("Califica la aplicación", shadowOf(dialogo()).getTitle().toString());
		pulsa(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=net.dorreria.android.trabalenguas", siguienteActividad().getDataString());
		assertEquals(100, prefs.getLong("multiplicador", 0));
		assertEquals(0, prefs.getLong("nroIngresos", -1));

		// From a count of 100, declining leaves multiplicador at 15 and also resets the count.
		prefs.edit().putLong("nroIngresos", 100).commit();
		inicia();
		pulsa(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(15, prefs.getLong("multiplicador", 0));
		assertEquals(0, prefs.getLong("nroIngresos", -1));
	}

	/** Inicia verificando la versión publicada, sin sincronizar, y espera al hilo que la lee. */
	private void iniciaVerificandoVersion() throws Exception {
		prefs.edit().putBoolean("actualizarAuto", false).commit();
		InicioActivity activity = inicia();
		// The version check runs on the activity's private versionCheckThread, which is reached by
		// reflection and joined for up to 10 seconds.
		java.lang.reflect.Field hilo = InicioActivity.class.getDeclaredField("versionCheckThread");
		hilo.setAccessible(true);
		((Thread) hilo.get(activity)).join(10000);
		// espera with an always-true condition idles the main looper once, so whatever the thread
		// handed to it runs.
		espera(() -> true);
	}

	@Test
	public void actualizacionCuandoHayVersionMayor() throws Exception {
		// The app's version equals the server's default of 1, as the next test shows, so 2 counts
		// as newer.
		servidor.version = 2;
		iniciaVerificandoVersion();
		assertEquals("Actualización disponible", shadowOf(dialogo()).getTitle().toString());
		pulsa(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=net.dorreria.android.trabalenguas", siguienteActividad().getDataString());
	}

	@Test
	public void sinActualizacionConVersionIgualYUnaVezAlDia() throws Exception {
		iniciaVerificandoVersion();
		assertNotEquals("Actualización disponible", shadowOf(dialogo()).getTitle().toString());
		// Across both starts only one version.txt request is recorded, because the server's log is
		// cleared only before each test.
		iniciaVerificandoVersion();
		assertEquals(1, servidor.recibidos.stream().filter(r -> r.startsWith("/trabalenguas/version.txt")).count());
	}

	@Test
	public void loginEnviaUuidEIdioma() throws Exception {
		// Skips the version check and the row sync, which leaves the login request to wait for.
		prefs.edit().putLong("lastUpdateTime", System.currentTimeMillis()).putBoolean("actualizarAuto", false).commit();
		inicia();
		String uuid = "uuid=" + DeviceIdentity.getUuid(app);
		// The login carries this installation's uuid and "en", the language of the test locale.
		assertTrue(espera(() -> servidor.recibidos.stream().anyMatch(r -> r.startsWith("/trabalenguas/loginvii ")
				&& r.contains(uuid) && r.contains("idioma=en"))));
	}

	@Test
	public void sincronizaSoloLasFilasNuevas() throws Exception {
		// Only the version check is skipped, so this start syncs rows from the test server.
		prefs.edit().putLong("lastUpdateTime", System.currentTimeMillis()).commit();
		inicia();
		assertTrue(espera(() -> ShadowToast.getLatestToast() != null));
		assertEquals("Hay 2 nuevos trabalenguas.", ShadowToast.getTextOfLatestToast());
		ArrayList<Trabalengua> todos = new TrabalenguasDatabase(app).listAll("listado");
		// The 8 bundled rows plus 2 synced rows make 10, and the newest is titled Parra y Guerra.
		assertEquals(10, todos.size());
		assertEquals("Parra y Guerra", todos.get(9).titulo);

		// Deleting row 10 outside the app makes the next start report exactly one new row.
		app.openOrCreateDatabase("trabalenguas.db", Context.MODE_PRIVATE, null).delete("trabalengua", "tra_id=10", null);
		ShadowToast.reset();
		inicia();
		assertTrue(espera(() -> ShadowToast.getLatestToast() != null));
		assertEquals("Hay 1 nuevo trabalenguas.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuAbreAcercadeYConfiguracion() {
		sinRed();
		InicioActivity activity = inicia();
		// Each menu item starts its own screen, which the test checks by the started component's
		// class.
		shadowOf(activity).clickMenuItem(R.id.Acercade);
		assertEquals(Acercade.class.getName(), siguienteActividad().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.Config);
		assertEquals(Configuracion.class.getName(), siguienteActividad().getComponent().getClassName());
	}
}
