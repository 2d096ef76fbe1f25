package net.dorreria.android.trabalenguas.network;

import android.app.Activity;

import common.RequestQueueWrapper;

import java.util.HashMap;

/**
 * Class to make a request.
 */
public final class RequestSender {

    public RequestSender(RequestQueueWrapper requestQueue) {

        this.requestQueue = requestQueue;
    }

    /**
     * Builds its own queue from the activity; the other constructor shares a queue the caller
     * passes in.
     */
    public RequestSender(Activity ctx) {

        requestQueue = new RequestQueueWrapper(ctx);

    }

    /** The request queue wrapper. */
    public RequestQueueWrapper requestQueue;

    /**
     * Make a POST request.
     * 
     * @param ctx
     *            The context activity.
     * @param url
     *            The URL WebService service.
     * @param params
     *            A HashMap with the POST parameters.
     */
    public void postRequest(Activity ctx, String url, final HashMap params) {
        // Request a string response from the provided URL.
        ParamsStringRequest stringRequest;
        // @formatter:off
        stringRequest = new ParamsStringRequest(this,
            url,
            new EmptySuccessListener(this),
            new EmptyErrorListener(this),
            params);
        // @formatter:on

        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest, ctx);
    }
}
