/*
 * A Volley StringRequest always sent as POST, whose form fields come from the map passed in.
 * getParams returns that same map object, not a copy, and the owner field is only stored.
 */
package net.dorreria.android.trabalenguas.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class ParamsStringRequest extends StringRequest {
    /** The params. */
    final HashMap params;

    /** The owner. */
    final RequestSender owner;

    ParamsStringRequest(RequestSender owner, String url, Response.Listener listener,
        Response.ErrorListener errorListener, HashMap params) {

        super(Request.Method.POST, url, listener, errorListener);
        this.owner = owner;
        this.params = params;
    }

    /**
     * Extended params for POST.
     */
    @Override
    protected Map getParams() {
        return this.params;
    }
}
