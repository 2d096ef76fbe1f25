/*
 * Drives TrabalenguaActivity and its DetalleFragment under Robolectric with the test server:
 * opening each listing and search, selecting a row, favorites and statistics, speech, zoom and
 * settings. Activities are built with setup() and rows are picked through the ListView shadow.
 * Assertions read the adapter, the detail's views and a fresh TrabalenguasDatabase, so they check
 * both what is shown and what is stored.
 */
package net.dorreria.android.trabalenguas.interfaz.contenido;

import static net.dorreria.android.trabalenguas.Arranque.espera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.dorreria.android.trabalenguas.Arranque;
import net.dorreria.android.trabalenguas.R;
import net.dorreria.android.trabalenguas.database.TrabalenguasDatabase;
import net.dorreria.android.trabalenguas.interfaz.inicio.InicioActivity;
import net.dorreria.android.trabalenguas.model.Trabalengua;
import net.dorreria.android.trabalenguas.preferencia.Configuracion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import servidor.ServidorTrabalenguas;

@RunWith(RobolectricTestRunner.class)
public class TrabalenguaActivityTest {

	private ServidorTrabalenguas servidor;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void limpia() throws Exception {
		// Resets the shared test server to version 1 with no recorded requests, so each test
		// counts only its own traffic.
		servidor = Arranque.servidor();
	}

	/**
	 * setup() runs the whole start lifecycle, so onCreate has already queried the database and
	 * added the detail fragment.
	 */
	private TrabalenguaActivity abre(Intent intent) {
		return Robolectric.buildActivity(TrabalenguaActivity.class, intent).setup().get();
	}

	private TrabalenguaActivity abre(String tipo) {
		return abre(new Intent(app, TrabalenguaActivity.class).putExtra("tipo", tipo));
	}

	/**
	 * Reads the titles from the adapter, in list order, rather than from the rendered rows.
	 */
	private List<String> titulos(TrabalenguaActivity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.lista)).getAdapter();
		List<String> titulos = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			titulos.add(((Trabalengua) adapter.getItem(i)).titulo);
		}
		return titulos;
	}

	/** Elige el trabalenguas de la posición dada y devuelve el detalle que lo muestra. */
	private DetalleFragment elige(TrabalenguaActivity activity, int posicion) {
		// performItemClick reaches onItemClick, which passes the row to showTrabalengua; since the
		// activity is never recreated, every pick returns the same fragment.
		shadowOf((ListView) activity.findViewById(R.id.lista)).performItemClick(posicion);
		return (DetalleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.detalle);
	}

	/**
	 * Returns the adapter's own object, which is the one the activity updates when the detail
	 * reports a change.
	 */
	private Trabalengua item(TrabalenguaActivity activity, int posicion) {
		return (Trabalengua) ((ListView) activity.findViewById(R.id.lista)).getAdapter().getItem(posicion);
	}

	private String texto(DetalleFragment fragment, int id) {
		return ((TextView) fragment.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void cadaBotonDeInicioAbreSuListado() {
		// A fresh lastUpdateTime and statistics turned off keep the start screen away from the
		// network.
		app.getSharedPreferences("interfaz.inicio.InicioActivity", 0).edit()
				.putLong("lastUpdateTime", System.currentTimeMillis()).putBoolean("enviarEstadisticas", false).commit();
		InicioActivity inicio = Robolectric.buildActivity(InicioActivity.class).setup().get();
		// Row 3 becomes a favorite and row 2 becomes read before any listing opens.
		new TrabalenguasDatabase(app).updateColumn(3, "tra_favorito", 1);
		new TrabalenguasDatabase(app).updateColumn(2, "tra_leido", 1);
		int[] botones = {R.id.botonListado, R.id.botonNiveles, R.id.botonFavoritos, R.id.botonNoleidos};
		List<List<String>> listados = new ArrayList<List<String>>();
		for (int boton : botones) {
			// Each button starts a listing intent; getNextStartedActivity takes it and abre opens
			// it as a real activity.
			inicio.findViewById(boton).performClick();
			listados.add(titulos(abre(shadowOf(app).getNextStartedActivity())));
		}
		assertEquals(Arrays.asList("Tres tristes tigres", "Pablito", "El perro de San Roque", "Erre con erre",
				"Compadre", "Pepe Pecas", "El cielo está enladrillado", "Cuentos"), listados.get(0));
		assertEquals(Arrays.asList("Tres tristes tigres", "Pablito", "Pepe Pecas"), listados.get(1).subList(0, 3));
		assertEquals(Arrays.asList("El perro de San Roque"), listados.get(2));
		// Of the 8 rows only Pablito, row 2, is read, which leaves 7 unread.
		assertEquals(7, listados.get(3).size());
		assertFalse(listados.get(3).contains("Pablito"));

		// Listings are read again on each creation, so clearing the flag empties the favorites
		// list.
		new TrabalenguasDatabase(app).updateColumn(3, "tra_favorito", 0);
		assertEquals(0, titulos(abre("favoritos")).size());
	}

	@Test
	public void buscaPalabrasDentroDelTituloOElTexto() {
		Intent busqueda = new Intent(Intent.ACTION_SEARCH).setClass(app, TrabalenguaActivity.class);
		// "clavito" appears in Pablito's text and not in its title, so the search covers the text
		// too.
		assertEquals(Arrays.asList("Pablito"), titulos(abre(busqueda.putExtra(SearchManager.QUERY, "clavito"))));
		// "pa" matches Pablito only through its capitalised title, so matching ignores case.
		assertEquals(Arrays.asList("Compadre", "Pablito", "Pepe Pecas"), titulos(abre(busqueda.putExtra(SearchManager.QUERY, "pa"))));
		assertEquals(0, titulos(abre(busqueda.putExtra(SearchManager.QUERY, "zapato"))).size());
	}

	@Test
	public void elegirMuestraYMarcaLeido() {
		TrabalenguaActivity activity = abre("listado");
		DetalleFragment detalle = elige(activity, 1);
		assertEquals("Pablito", texto(detalle, R.id.Titulo));
		assertEquals("", texto(detalle, R.id.Autor).trim());
		assertEquals("Pablito clavó un clavito. ¿Qué clavito clavó Pablito?", texto(detalle, R.id.Contenido));
		assertEquals("1", texto(detalle, R.id.Nivel));
		// Selecting marks the row read both in the database and on the list's own object.
		assertEquals(1, new TrabalenguasDatabase(app).getById(2).leido);
		assertEquals(1, item(activity, 1).leido);

		// Picking again reuses the same detail; row 1 has an author, which is shown after a "De: "
		// prefix.
		elige(activity, 0);
		assertEquals("De: Popular", texto(detalle, R.id.Autor));
	}

	@Test
	public void favoritoSeGuardaYSoloSeEnviaConEstadisticas() throws Exception {
		// The settings activity's checkbox stores the statistics preference, and it is off for the
		// first favorite.
		Configuracion configuracion = Robolectric.buildActivity(Configuracion.class).setup().get();
		((CheckBoxPreference) configuracion.findPreference("mEnviarEstadisticas")).setChecked(false);
		TrabalenguaActivity activity = abre("listado");
		elige(activity, 0).getView().findViewById(R.id.checkFavorito).performClick();
		assertEquals(1, new TrabalenguasDatabase(app).getById(1).favorito);
		assertEquals(1, item(activity, 0).favorito);

		((CheckBoxPreference) configuracion.findPreference("mEnviarEstadisticas")).setChecked(true);
		activity = abre("listado");
		View favorito = elige(activity, 1).getView().findViewById(R.id.checkFavorito);
		favorito.performClick();
		List<String> estadisticas = new ArrayList<String>();
		// Waits until at least one statistics request reaches the test server; the list is filled
		// only inside this wait.
		assertTrue(espera(() -> {
			estadisticas.clear();
			servidor.recibidos.stream().filter(r -> r.startsWith("/trabalenguas/estadisticas ")).forEach(estadisticas::add);
			return !estadisticas.isEmpty();
		}));
		// The second click removes the favorite. estadisticas is not refreshed afterwards, so the
		// size check covers only the requests seen up to the wait, and the favorite made with
		// statistics off added none.
		favorito.performClick();
		assertEquals(0, new TrabalenguasDatabase(app).getById(2).favorito);
		assertEquals(0, item(activity, 1).favorito);
		assertEquals(1, estadisticas.size());
		assertTrue(estadisticas.get(0), estadisticas.get(0).contains("id=2"));
	}

	@Test
	public void leerDiceTituloYTextoYDetenerPara() {
		// Without Spanish registered as available, the detail offers to install the voice instead
		// of reading.
		ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
		DetalleFragment detalle = elige(abre("listado"), 0);
		ShadowTextToSpeech voz = shadowOf(detalle.tts);
		// onInit is fired by hand with SUCCESS so that the detail treats the engine as ready.
		voz.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		detalle.leerButton.performClick();
		// Reading speaks the title and then the text, as two separate utterances.
		assertEquals(Arrays.asList("Tres tristes tigres", "Tres tristes tigres tragaban trigo en un trigal."),
				voz.getSpokenTextList());
		assertEquals(View.GONE, detalle.leerButton.getVisibility());
		assertEquals(View.VISIBLE, detalle.detenerButton.getVisibility());
		detalle.detenerButton.performClick();
		assertTrue(voz.isStopped());
		assertEquals(View.VISIBLE, detalle.leerButton.getVisibility());

		detalle.leerButton.performClick();
		// When the "contenido_terminado" utterance ends, Leer comes back once the main looper runs
		// its pending work.
		voz.getUtteranceProgressListener().onDone("contenido_terminado");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, detalle.leerButton.getVisibility());
		assertEquals(View.GONE, detalle.detenerButton.getVisibility());
	}

	@Test
	public void sinEspanolOfreceInstalarLaVoz() {
		DetalleFragment detalle = elige(abre("listado"), 0);
		shadowOf(detalle.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		detalle.leerButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Idioma no disponible", shadowOf(dialogo).getTitle().toString());
		// Choosing yes starts the TTS data installer.
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void zoomAgrandaYAchicaSinBajarDeUnPixel() {
		DetalleFragment detalle = elige(abre("listado"), 0);
		ViewGroup zoom = (ViewGroup) detalle.getView().findViewById(R.id.zoomControls);
		TextView[] textos = {detalle.tituloView, detalle.autorView, detalle.contenidoView, detalle.nivelView};
		float[] antes = new float[textos.length];
		for (int i = 0; i < textos.length; i++) {
			antes[i] = textos[i].getTextSize();
		}
		// Child 1 of the zoom controls enlarges the text: each of the four texts grows by 2.
		zoom.getChildAt(1).performClick();
		for (int i = 0; i < textos.length; i++) {
			assertEquals(antes[i] + 2, textos[i].getTextSize(), 0.01);
		}
		// Twenty shrink clicks of 2 would take away 40, yet every text stops at 1, so sizes never
		// drop below one pixel.
		for (int i = 0; i < 20; i++) {
			zoom.getChildAt(0).performClick();
		}
		for (TextView texto : textos) {
			assertEquals(1, texto.getTextSize(), 0.01);
		}
	}

	@Test
	public void configuracionCambiaVelocidadYTamanoDelDetalle() {
		Configuracion configuracion = Robolectric.buildActivity(Configuracion.class).setup().get();
		((EditTextPreference) configuracion.findPreference("config_velocidad_lectura")).setText("25");
		((EditTextPreference) configuracion.findPreference("config_tamano_letra")).setText("6");
		// setText persists through IntPreference as an int, as this getInt read shows.
		assertEquals(25, PreferenceManager.getDefaultSharedPreferences(app).getInt("config_velocidad_lectura", 0));
		DetalleFragment detalle = elige(abre("listado"), 0);
		// The title's size is its base of 22 plus the stored 6.
		assertEquals(22 + 6, detalle.tituloView.getTextSize(), 0.01);
		ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
		shadowOf(detalle.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		detalle.leerButton.performClick();
		// TextToSpeech keeps the speech rate times 100 under "rate", so 125 means a rate of 1.25
		// from the stored 25.
		assertEquals(125, ((Bundle) ReflectionHelpers.getField(detalle.tts, "mParams")).getInt("rate"));
	}
}
