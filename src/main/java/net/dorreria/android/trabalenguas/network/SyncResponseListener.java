/*
 * A Volley success callback that reads the JSON object's "data" array. It turns each entry's six
 * tra_ fields into ContentValues, inserts them with insertAll, and shows a centered toast with the
 * count. tra_leido is not read from the response.
 */
package net.dorreria.android.trabalenguas.network;

import android.app.Activity;
import android.content.ContentValues;
import android.view.Gravity;
import android.widget.Toast;

import com.android.volley.Response;

import java.util.ArrayList;

import net.dorreria.android.trabalenguas.database.TrabalenguasDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class to listen for success on the request.
 */
public final class SyncResponseListener implements Response.Listener {

	final RequestSender owner;

	final TrabalenguasDatabase database;

	final Activity activity;

	/**
	 * @param owner
	 *            The owner.
	 */
	public SyncResponseListener(RequestSender owner,
			TrabalenguasDatabase database,
			Activity activity) {

		super();
		this.owner = owner;
		this.database = database;
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		// The cast sits outside the try block, so only errors raised while reading the JSON are
		// caught below.
		JSONObject jsonResponse = (JSONObject) response;
		ArrayList<ContentValues> valuesReceived = new ArrayList<ContentValues>();

		if (jsonResponse != null) {
			try {
				// Search for the "data" array in the given JSON.
				JSONArray actualizaciones = jsonResponse.getJSONArray("data");

				if (actualizaciones != null) {
					JSONObject actualizacion;
					String titulo, autor, trabalenguas, nivel, favorito, trabalenguasId;
					for (int i = 0; i < actualizaciones.length(); i++) {
						actualizacion = actualizaciones.getJSONObject(i);

						// Every field is read with getString, so JSON numbers are stored as their
						// text. A missing field throws and ends the loop.
						trabalenguasId = actualizacion.getString("tra_id");
						titulo = actualizacion.getString("tra_titulo");
						autor = actualizacion.getString("tra_autor");
						favorito = actualizacion.getString("tra_favorito");
						trabalenguas = actualizacion.getString("tra_trabalengua");
						nivel = actualizacion.getString("tra_nivel");

						ContentValues valuesToSave = new ContentValues();
						valuesToSave.put("tra_id", trabalenguasId);
						valuesToSave.put("tra_titulo", titulo);
						valuesToSave.put("tra_autor", autor);
						valuesToSave.put("tra_favorito", favorito);
						valuesToSave.put("tra_trabalengua", trabalenguas);
						valuesToSave.put("tra_nivel", nivel);

						valuesReceived.add(valuesToSave);
					}
				}
			} catch (Exception e) {
				System.err.println("Exception ActualizarDBLocalConDatosServidor : "
						+ e.toString());
			}

			// This counts the rows parsed, not the inserts that succeeded, since the result of
			// insertAll is not checked.
			int insertedRecords = valuesReceived.size();
			if(insertedRecords > 0) {
				this.database.insertAll(valuesReceived);
				
				String messageShow = "";
				// A count of 1 takes the singular "nuevo"; every larger count takes "nuevos".
				if(insertedRecords == 1)
					messageShow = "Hay " +  insertedRecords + " nuevo trabalenguas.";
				else
					messageShow = "Hay " + insertedRecords + " nuevos trabalenguas.";
				
				Toast toast = Toast.makeText(activity, messageShow, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}
		}
	}
}
