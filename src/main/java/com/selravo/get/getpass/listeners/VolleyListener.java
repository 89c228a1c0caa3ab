/*
 * Callbacks reporting a request's JSON or string result, or its error.
 */
package com.selravo.get.getpass.listeners;

import org.json.JSONObject;

public interface VolleyListener {
    void success(JSONObject jsonObject, int what);

    void success(String result, int what, Object o);

    void error(String errorMessage);
}
