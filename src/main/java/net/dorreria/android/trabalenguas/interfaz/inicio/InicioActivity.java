package net.dorreria.android.trabalenguas.interfaz.inicio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;

import net.dorreria.android.trabalenguas.R;
import net.dorreria.android.trabalenguas.constants.ActionType;
import net.dorreria.android.trabalenguas.database.TrabalenguasDatabase;
import net.dorreria.android.trabalenguas.interfaz.contenido.TrabalenguaActivity;
import net.dorreria.android.trabalenguas.interfaz.modal.Acercade;
import net.dorreria.android.trabalenguas.preferencia.Configuracion;
import net.dorreria.android.trabalenguas.network.RequestSender;
import net.dorreria.android.trabalenguas.network.SyncErrorListener;
import net.dorreria.android.trabalenguas.network.SyncResponseListener;

import org.json.JSONObject;

import common.RequestQueueWrapper;
import util.DeviceIdentity;
import util.StringEscaper;

/**
 * Clase principal donde se inicia la aplicación, entre otras cosas se inicializan 
 * los botones a sus respectivos escuchadores y se inicia la descarga de nuevos trabalenguas
 * desde el servidor.
 */
public class InicioActivity extends Activity {
	
	/**
	 * Empty until onCreate reads the device identity.
	 */
	private String uuid="";
	private String language;
	private RequestSender serverConnector;
	private RequestQueueWrapper queue;
	private TrabalenguasDatabase localRowStore;
	
	/**
	 * Created in onCreate on the main thread. UpdateCheckThread posts to it, so its dialog is
	 * built on the UI thread.
	 */
	Handler handler;
	boolean checkedForUpdate = false;
	
	/**
	 * Hilo que verifica si hay una actualización, en caso de que hubiera prepara las condiciones para
	 * habilitar el canal de descarga.
	 */
	private Thread versionCheckThread = new UpdateCheckThread (this);
	
	/**
	 * Caja de diálogo que avisa al usuario que hay una actualización disponible.
	 */
	Runnable showUpdateDialog = new UpdateDialogRunnable (this);
	
	/**
	 * Caja de diálogo que invita al usuario a calificar la aplicación en Google Play.
	 */
	private Runnable showRateDialog = new RateDialogRunnable (this);
	
	/**
	 * Mensaje que muestra la información acerca de la aplicación.
	 */
	private Runnable showAboutDialog = new AboutDialogRunnable (this);
	
	/**
	 * Constructor por omisión; crea la instancia de la base de datos local.
	 */
	public InicioActivity() {
		super();
		// Built in the constructor, before onCreate, with the activity itself as the context.
		localRowStore = new TrabalenguasDatabase (this);
	}
	
	
	/**
	 * Método sobrecargado para inicializar los elementos propios de las intefaces cada vez
	 * que se necesita invocar a la presentación.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_inicio);

		uuid = DeviceIdentity.getUuid(this);
		handler = new Handler ();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int initAction = prefs.getInt(ActionType.initialAction, 0);
		// A missing or non-positive value marks a first run. The flag is set to 1, so the about
		// dialog is posted only once.
		if (initAction <= 0) {
			SharedPreferences.Editor editData = prefs.edit();
			editData.putInt(ActionType.initialAction, 1);
			editData.commit();

			// Posted rather than shown directly so it opens after onCreate has finished laying out
			// the screen.
			handler.post(showAboutDialog);
		}

	    SharedPreferences settings = getPreferences (Context.MODE_PRIVATE);

	    // A value of 0 means never checked, so the first launch always runs the version check.
	    Long lastUpdateTime = settings.getLong ("lastUpdateTime", 0);
	    Long nroIngresos = settings.getLong ("nroIngresos", 0);
	    Long multiplicador = settings.getLong ("multiplicador", 15);
	    Boolean enviarEstadisticas = settings.getBoolean ("enviarEstadisticas", true);
	    
	    // With multiplicador 15, launches only count up until nroIngresos reaches 15. After that,
	    // every launch posts the rate dialog until one of its buttons resets the counter.
	    if (nroIngresos < multiplicador) {
	    	Long ingresos = nroIngresos + 1L;
	    	
		    SharedPreferences.Editor editor = getPreferences (Context.MODE_PRIVATE).edit();
	    	editor.putLong ("nroIngresos", ingresos);
	    	editor.commit();
	    } else {
	    	handler.post(showRateDialog);
	    }
	    
	    // Como mucho una verificación de versión por día
		if (lastUpdateTime + DateUtils.DAY_IN_MILLIS < System.currentTimeMillis ()) {
		    // The time is saved before the thread starts, so a failed check also waits a full day.
		    // A check at T allows the next one only after T + 86,400,000 ms.
		    SharedPreferences.Editor editor = getPreferences (Context.MODE_PRIVATE).edit();
		    Long timestamp = System.currentTimeMillis();
			editor.putLong ("lastUpdateTime", timestamp);
			editor.commit();

			// Each activity instance owns its own thread object, and a Thread can be started only
			// once.
			versionCheckThread.start ();
		}
		
		language = getResources ().getConfiguration ().locale.getLanguage ();
		queue = new RequestQueueWrapper (this);
		serverConnector = new RequestSender (queue);
		
		// With statistics off, neither the login post nor the sync request is sent.
		if (! enviarEstadisticas)
			return;
		
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put ("uuid", uuid);
		parameters.put ("idioma", language);
		serverConnector.postRequest (this, "http://android.servidor.example/trabalenguas/loginvii", parameters);

		boolean sincronizarAuto = settings.getBoolean("actualizarAuto", true); 
		if (sincronizarAuto) {
			// Pide al servidor los trabalenguas posteriores al último guardado localmente
			parameters.put ("idUltimolocal", String.valueOf (localRowStore.getFirstId()));
	
			JsonObjectRequest jsObjRequest = new JsonObjectRequest ("http://android.servidor.example/trabalenguas/ultimasfilasvii",
					new JSONObject (parameters), new SyncResponseListener (serverConnector, localRowStore, this),
					new SyncErrorListener (serverConnector));
			serverConnector.requestQueue.add(jsObjRequest, this);
		}
	}
	
	/**
	 * Método invocado cuando se presiona uno de los botones de la pantalla de inicio.
	 * 
	 * @param view el botón presionado.
	 */
	public void OnClick (View view) {
		Intent intent = new Intent(getApplicationContext(), TrabalenguaActivity.class);
	
		switch (view.getId()) {
		case R.id.botonFavoritos:
			intent.putExtra("tipo", "favoritos");
			break;
		case R.id.botonNiveles:
			intent.putExtra("tipo", "niveles");
			break;
		case R.id.botonNoleidos:
			intent.putExtra("tipo", "no_leidos");
			break;
		case R.id.botonListado:
			intent.putExtra("tipo", "listado");
			break;
		}
		
		startActivity(intent);
	}
	
	/**
	 * Método sobrecargado para crear el menú de la aplicación.
	 * 
	 * @param menu el menu en donde agregar los elementos.
	 * @return devuelve un valor lógico asociado al menú.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.principal, menu);
		return true;
	}
	
	/**
	 * Método sobrecargado para escuchar los eventos producidos por el usuario sobre los ítems del
	 * menú.
	 * 
	 * @param item el ítem seleccionado.
	 * @return un valor lógico asociado al componente menú, verdadero si éste controló el evento.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean processed = true;
		Intent intent;
	    switch (item.getItemId()) {
	        case R.id.Acercade:
	        	intent = new Intent();
				intent.setClass(getApplicationContext(), Acercade.class);
				// Starting from the application context requires NEW_TASK. SINGLE_TOP avoids
				// stacking a second copy when one is already on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				getApplicationContext().startActivity(intent);
	        	break;
	        case R.id.Config:
				intent = new Intent();
				intent.setClass(getApplicationContext(), Configuracion.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				getApplicationContext().startActivity(intent);
	            break;
	        case R.id.search:
	        	onSearchRequested();
	        	break;
	        default:
	            processed = false;
	        	break;
	    }
	    
		// False hands unhandled items back to the framework.
		return processed;
	}
	
	@Override 
	protected void onPause () {
	    super.onPause();    
	}
	
	@Override 
	protected void onResume () {
	    super.onResume();    
	}

	
	@Override 
	protected void onStart () {
		
		// Honeycomb and later show only the one-line description, while older versions show the
		// title and the subtitle. The views are set before super.onStart runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			TextView titulo = (TextView)findViewById (R.id.barraInicioDescripcionSinIcono);
			StringEscaper.escape(titulo);
			titulo.setVisibility (View.VISIBLE);
		} else {
			TextView tituloNuevo = (TextView)findViewById (R.id.barraTituloApp);
			StringEscaper.escape(tituloNuevo);
			tituloNuevo.setVisibility (View.VISIBLE);
			
			TextView subTitulo = (TextView)findViewById (R.id.barraInicioDescripcion);
			StringEscaper.escape(subTitulo);
			subTitulo.setVisibility (View.VISIBLE);
		}
		
	    super.onStart();
	}
	
	@Override 
	protected void onStop () {
	    super.onStop();    
	}
}
