/*
 * A Volley success callback that ignores the response; the RequestSender it stores is never read
 * here.
 */
package net.dorreria.android.trabalenguas.network;

import com.android.volley.Response;

final class EmptySuccessListener implements Response.Listener {

    EmptySuccessListener(RequestSender owner) {

        super();
        this.owner = owner;
    }

    /** The owner. */
    final RequestSender owner;

    @Override
    public void onResponse(Object response) {
    }
}
