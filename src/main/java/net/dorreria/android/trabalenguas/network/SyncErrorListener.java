package net.dorreria.android.trabalenguas.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Class to listen for errors on the request.
 */
public final class SyncErrorListener implements Response.ErrorListener {
    /** The owner. */
    final RequestSender owner;

    /**
     * @param owner
     *            The owner.
     */
    public SyncErrorListener(RequestSender owner) {

        super();
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        System.err.println("Error ActualizarDBLocalConDatosServidor : "
            + error.getMessage());
    }
}
