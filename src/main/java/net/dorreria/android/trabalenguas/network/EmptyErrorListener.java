/*
 * A Volley error callback that ignores every error; it keeps its RequestSender without reading it.
 */
package net.dorreria.android.trabalenguas.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class EmptyErrorListener implements Response.ErrorListener {

    EmptyErrorListener(RequestSender owner) {

        super();
        this.owner = owner;
    }

    /** The owner. */
    final RequestSender owner;

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
