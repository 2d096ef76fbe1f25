/*
 * Shows one tongue twister, reads it aloud with TextToSpeech, and lets the user mark it as a
 * favorite or zoom its text. onCreate reads the settings, the device id and language, and loads
 * the item whose id comes in the activity's intent. onViewCreated binds the views and shows that
 * item. onStart creates the speech engine, and its onInit sets Spanish and enables the read
 * button. Read, stop and favorite clicks all go through onClick. The host activity must implement
 * OnItemStatusListener, which receives the READ, ADDED and REMOVED changes.
 */
package net.dorreria.android.trabalenguas.interfaz.contenido;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ZoomControls;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Locale;

import net.dorreria.android.trabalenguas.R;
import net.dorreria.android.trabalenguas.constants.ItemStatus;
import net.dorreria.android.trabalenguas.database.TrabalenguasDatabase;
import net.dorreria.android.trabalenguas.model.Trabalengua;
import net.dorreria.android.trabalenguas.network.RequestSender;
import util.DeviceIdentity;

/**
 * A fragment representing a single Trabalengua detail screen.
 */
public class DetalleFragment extends Fragment implements TextToSpeech.OnInitListener,
		TextToSpeech.OnUtteranceCompletedListener, View.OnClickListener {

	/**
	 * Null until an id above 0 is loaded in onCreate or an item is passed to showTrabalengua.
	 */
	private Trabalengua trabalengua;
	/**
	 * The database helper is used once, in onCreate, to load the item. writeDatabase handles every
	 * updateColumn call for the read and favorite flags.
	 */
	private TrabalenguasDatabase database;
	private TrabalenguasDatabase writeDatabase;
	/**
	 * Set in onCreate as 1 plus the setting divided by 100, rounded to two decimals.
	 */
	private float speechRate;
	/**
	 * Pixels added to every text view the first time an item is shown; it may be negative.
	 */
	private int textSize;

	private Typeface typeface;
	Button leerButton;
	Button detenerButton;
	private CheckBox favoriteCheck;
	private ZoomControls zoomControls;
	TextView tituloView;
	TextView autorView;
	TextView contenidoView;
	TextView nivelView;
	private int fontType;
	private String idioma;
	private Handler handler;

	/**
	 * Becomes true only when onInit succeeds and Spanish is neither missing data nor unsupported.
	 */
	private boolean ttsReady = false;
	/**
	 * Holds the failing setLanguage result. While it stays 0, onClick falls to the generic
	 * message.
	 */
	private int ttsStatus;
	private boolean sendStats;
	private String uuid = "";
	/**
	 * Makes the saved text size apply once, so showing another item does not enlarge the text
	 * again.
	 */
	private boolean firstLoad = true;

	TextToSpeech tts;
	/**
	 * Both are filled in onClick just before ttsErrorTask is posted.
	 */
	String dialogTitle;
	String dialogMessage;
	private OnItemStatusListener listener;
	private Runnable ttsErrorTask = new InstallTtsDialogRunnable(this);

	/**
	 * Adds zoom pixels to the current size of each of the four views, with a floor of 1 pixel. For
	 * example, 30 px with +2 becomes 32 px, and 30 px with -40 becomes 1 px. A zoom of 0 changes
	 * nothing.
	 */
	void applyTextSize(int zoom) {
		if(zoom != 0) {
			tituloView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (tituloView.getTextSize() + zoom) > 0 ? tituloView.getTextSize() + zoom : 1);  
			autorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (autorView.getTextSize() + zoom) > 0 ? autorView.getTextSize() + zoom : 1);  
			contenidoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (contenidoView.getTextSize() + zoom) > 0 ? contenidoView.getTextSize() + zoom : 1);
			nivelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (nivelView.getTextSize() + zoom) > 0 ? nivelView.getTextSize() + zoom : 1);
		}
	}

	public final void showTrabalengua(final Trabalengua trabalengua) {
		if (this.trabalengua == null || !this.trabalengua.equals(trabalengua)) {
			this.trabalengua = trabalengua;
		}

		String titulo = trabalengua.titulo;
		String autor = trabalengua.autor;
		// A null or empty author shows as two spaces; any other author gets the "De: " prefix.
		autor = (autor == null || autor.isEmpty()) ? "  " : "De: " + autor; // Añadir Autor
		String contenido = trabalengua.texto;
		long nivel = trabalengua.nivel;
		long favorito = trabalengua.favorito;
		long leido = trabalengua.leido;

		// The views are looked up again on each call, so this needs the fragment's view to exist.
		tituloView = (TextView) getView().findViewById(R.id.Titulo);			
		tituloView.setText(titulo);			
		tituloView.setTypeface(this.typeface, Typeface.BOLD);
		tituloView.setPaintFlags(tituloView.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		
		autorView = (TextView) getView().findViewById(R.id.Autor);
		autorView.setText(autor);
		autorView.setTypeface(this.typeface);
		autorView.setPaintFlags(autorView.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		
		contenidoView = (TextView) getView().findViewById(R.id.Contenido);
		contenidoView.setText(contenido);
		contenidoView.setTypeface(this.typeface);
		contenidoView.setPaintFlags(contenidoView.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		
		nivelView = (TextView) getView().findViewById(R.id.Nivel);
		nivelView.setText(String.valueOf(nivel));
		nivelView.setTypeface(this.typeface);
		nivelView.setPaintFlags(nivelView.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
		
		CheckBox favorite = (CheckBox) getView().findViewById(R.id.checkFavorito);
		// The box is checked only when favorito is exactly 1.
		favorite.setChecked(favorito == 1);
		
		if(this.firstLoad) {
			this.firstLoad = false;
			applyTextSize(this.textSize);
		}
		
		// Both the item passed in and the stored one must still be unread. The row is then marked
		// read in the database and the host is told.
		if (leido == 0 && this.trabalengua != null && this.trabalengua.leido == 0) {
			this.writeDatabase.updateColumn(this.trabalengua.id, "tra_leido", 1);
			listener.onItemStatusChanged(this.trabalengua, ItemStatus.READ);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			listener = (OnItemStatusListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnItemStatusListener");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title replaces anything queued and the body is queued after it. Their utterance ids
		// let onUtteranceCompleted react only when the body ends.
		case R.id.botonLeer:
			if (this.tts != null && ttsReady) {
				this.tts.setSpeechRate(this.speechRate);
				HashMap<String, String> speakTitle_options = new HashMap<String, String>();
	            speakTitle_options.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "titulo_terminado");
				this.tts.speak(trabalengua.titulo, TextToSpeech.QUEUE_FLUSH, speakTitle_options);
				HashMap<String, String> speakBody_options = new HashMap<String, String>();
	            speakBody_options.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "contenido_terminado");
				this.tts.speak(trabalengua.texto, TextToSpeech.QUEUE_ADD, speakBody_options);				
				
				leerButton.setVisibility(View.GONE);
				detenerButton.setVisibility(View.VISIBLE);
			}
			else {
				// Picks a dialog text from the stored language result. Then the error dialog task
				// is posted, rather than run inside the click.
				switch (this.ttsStatus) {
				case TextToSpeech.LANG_MISSING_DATA:
					dialogTitle = getString(R.string.dialogo_instalar_tts_titulo_datos_no_disponibles);
					dialogMessage = getString(R.string.dialogo_instalar_tts_mensaje_datos_no_disponibles);
					break;
				case TextToSpeech.LANG_NOT_SUPPORTED:
					dialogTitle = getString(R.string.dialogo_instalar_tts_titulo_lenguaje_no_soportado);
					dialogMessage = getString(R.string.dialogo_instalar_tts_mensaje_lenguaje_no_soportado);
					break;
				default:
					// Mensaje genérico
					dialogTitle = getString(R.string.dialogo_instalar_tts_titulo_tts_no_disponible);
					dialogMessage = getString(R.string.dialogo_instalar_tts_mensaje_tts_no_disponible);
				}
				this.handler.post(ttsErrorTask);
			}
			break;
		case R.id.botonDetener:
			// The buttons are swapped back even when the engine was never ready.
			if (this.tts != null && ttsReady) {
				this.tts.stop();
			}
			leerButton.setVisibility(View.VISIBLE);
			detenerButton.setVisibility(View.GONE);
			break;
		case R.id.checkFavorito:
			long valueFavorite;
			// The box's state after the click decides the new value. Statistics are posted only
			// when adding a favorite with sending enabled. The database write comes after the
			// listener is notified.
			if (((CheckBox) v).isChecked()) {
				valueFavorite = 1;
				if (this.sendStats) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uuid", this.uuid);
					params.put("idioma", this.idioma);
					params.put("id", "" + this.trabalengua.id);
					// Sending data about add favorite
					RequestSender syncSender = new RequestSender(getActivity());
					syncSender.postRequest(getActivity(), "http://stats.example/trabalenguas/estadisticas", params);
				}
				listener.onItemStatusChanged(this.trabalengua, ItemStatus.ADDED);
			} else {
				valueFavorite = 0;
				listener.onItemStatusChanged(this.trabalengua, ItemStatus.REMOVED);
			}
			this.writeDatabase.updateColumn(this.trabalengua.id,
					"tra_favorito", valueFavorite);
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.typeface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");

		// Settings
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		int velocidadLectura = prefs.getInt("config_velocidad_lectura", 0);
		// For example, a setting of 50 gives 1.5 and a setting of 0 gives 1.0. The BigDecimal step
		// rounds the float to two decimals with HALF_UP.
		this.speechRate = 1 + velocidadLectura / 100f;
		BigDecimal bigDecimal = new BigDecimal(this.speechRate);
		bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
		this.speechRate = bigDecimal.floatValue();
		this.textSize = prefs.getInt("config_tamano_letra", 0);
		// Stored as a string setting; a value that is not numeric makes parseInt throw.
		this.fontType = Integer.parseInt(prefs.getString("config_tipo_letra", "0"));
		// Statistics are sent unless the setting exists and is false.
		this.sendStats = prefs.getBoolean("mEnviarEstadisticas", true);
		
		// Getting UUID
		this.uuid = DeviceIdentity.getUuid(getActivity());
		
		// Getting the device language
		Resources resources = getResources();
		Configuration configuration = resources.getConfiguration();
		// Language code of the current locale; it is sent along with favorite statistics.
		this.idioma = configuration.locale.getLanguage();
		
		// Handler to post tasks
		this.handler = new Handler();

		// I get a writeDatabase object
		this.writeDatabase = new TrabalenguasDatabase(getActivity());

		// getExtras() must not be null. A missing "tra_id" reads as 0, and then nothing is loaded.
		long newId = getActivity().getIntent().getExtras().getLong("tra_id");
		this.database = new TrabalenguasDatabase(getActivity());
		// Loads the content specified by the activity intent.
		if (newId > 0) {
			this.trabalengua = this.database.getById(newId);
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves the fragment manager to add the view to the container.
		return inflater.inflate(R.layout.fragment_layout_detalle, container, false);
	}

	@Override
	public void onDestroy() {
		// Stops any speech and releases the engine created in onStart.
		if (this.tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so no status callback reaches an activity that is no longer attached.
		listener = null;
	}

	@Override
	public void onInit(int status) {
		// The read button is enabled whatever the result, so an engine that is not ready leads to
		// the dialog branch in onClick.
		if (status == TextToSpeech.SUCCESS) {
			Locale locSpanish = new Locale("es");			
			int result = this.tts.setLanguage(locSpanish);
			this.tts.setOnUtteranceCompletedListener(this);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				this.ttsStatus = result;
			}
			else {
				this.ttsReady = true;
			}

		}
		
		leerButton.setText(getString(R.string.Leer));
		leerButton.setEnabled(true);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();		
	}

	@Override
	public void onStart() {
		super.onStart();
		// Created only once; the instance lasts across later onStart calls until onDestroy shuts
		// it down.
		if (this.tts == null) {
			tts = new TextToSpeech(getActivity(), this);
		}
	}

	// Called when an utterance finishes; restores the buttons once the content is read
	@Override
	public void onUtteranceCompleted(String uttId) {
		if (uttId.equals("contenido_terminado")) {
	        // Utterance callbacks can arrive off the main thread, so button changes are sent
	        // through runOnUiThread. The title's completion is ignored.
	        getActivity().runOnUiThread(new HideLoadingRunnable(this));
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The views are bound after inflation because onClick, applyTextSize and onInit all use
		// these fields.
		this.leerButton = (Button) getView().findViewById(R.id.botonLeer);
		this.detenerButton = (Button) getView().findViewById(R.id.botonDetener);
		this.favoriteCheck = (CheckBox) getView().findViewById(R.id.checkFavorito);
		this.zoomControls = (ZoomControls) getView().findViewById(R.id.zoomControls);

		this.leerButton.setOnClickListener(this);
		this.detenerButton.setOnClickListener(this);
		this.favoriteCheck.setOnClickListener(this);
		this.zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));
		this.zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener(this));
		
		this.tituloView = (TextView) getView().findViewById(R.id.Titulo);
		this.autorView = (TextView) getView().findViewById(R.id.Autor);
		this.contenidoView = (TextView) getView().findViewById(R.id.Contenido);
		this.nivelView = (TextView) getView().findViewById(R.id.Nivel);		
				
		// An item loaded in onCreate can only be shown once the view exists.
		if (this.trabalengua != null) {
			showTrabalengua(this.trabalengua);
		}
	}
}
