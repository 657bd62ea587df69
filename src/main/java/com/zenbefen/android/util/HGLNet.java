/*
 * Callback interfaces for a network answer: one takes the response text, the other an error text.
 */
package com.zenbefen.android.util;

public class HGLNet {

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }
}
