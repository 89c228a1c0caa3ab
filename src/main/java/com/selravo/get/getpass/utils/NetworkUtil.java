/*
 * Wraps Volley so that constructing the object is enough to send a request. Each constructor
 * stores the listener, HTTP method, URL and request code, then builds either a form-style
 * StringRequest or a JSON-body JsonObjectRequest and adds it to the queue from
 * GatePassApplication. Results come back through VolleyListener along with the request code, which
 * lets one listener tell several calls apart.
 */
package com.selravo.get.getpass.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.selravo.get.getpass.controller.GatePassApplication;
import com.selravo.get.getpass.listeners.VolleyListener;

import java.util.Map;

import org.json.JSONObject;

public class NetworkUtil {

    private Object obj;
    VolleyListener volleyListener;
    private int method, requestCode;
    private String url;
    private JSONObject jsonObject;
    private Map<String, String> params;

    public NetworkUtil(VolleyListener volleyListener, int method, String url, int requestCode, Object obj) {
        this.obj = obj;
        Util.eLog("URL", url);
        this.volleyListener = volleyListener;
        this.method = method;
        this.url = url;
        this.requestCode = requestCode;
        stringRequest();
    }

    public NetworkUtil(VolleyListener volleyListener, int method, String url, int requestCode) {
        // This constructor has no obj parameter, so the line assigns the field to itself and obj
        // stays null. success then receives null as its third argument.
        this.obj = obj;
        Util.eLog("URL", url);
        this.volleyListener = volleyListener;
        this.method = method;
        this.url = url;
        this.requestCode = requestCode;
        stringRequest();
    }

    /**
     * Only this constructor sets params, and getParams returns them as the form fields. The other
     * string constructors leave params null.
     */
    public NetworkUtil(VolleyListener volleyListener, int method, String url, int requestCode, Map<String, String> params) {
        Util.eLog("URL", url);
        this.params = params;
        this.volleyListener = volleyListener;
        this.method = method;
        this.url = url;
        this.requestCode = requestCode;
        stringRequest();
    }

    public NetworkUtil(Context context, int method, String url, int requestCode, JSONObject jsonObject) {
        Util.eLog("URL", url);
        // The Context must implement VolleyListener, or this cast throws ClassCastException.
        // jsonObject must be non-null because jsonRequest calls toString on it.
        this.volleyListener = (VolleyListener) context;
        this.method = method;
        this.url = url;
        this.requestCode = requestCode;
        this.jsonObject = jsonObject;
        jsonRequest();
    }

    public void stringRequest() {
        StringRequest stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Util.eLog("VOLLEY RESPONSE", response);
                volleyListener.success(response, requestCode, obj);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Util.eLog("VOLLEY ERROR", error.toString());
                volleyListener.error(error.toString());
                // This matches only when the error's toString is exactly that class name, which is
                // a TimeoutError with no message. The toast then casts the listener to Context, so
                // the listener must also be a Context.
                if (TextUtils.equals(error.toString(), "com.android.volley.TimeoutError")) {
                    Util.longToast((Context) volleyListener, "Please check your internet connection");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        // Sets a 1,000,000 ms socket timeout, about 16.7 minutes, with 0 retries. The backoff
        // multiplier of 1 therefore never applies, and a failed call reaches onErrorResponse once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000000, 0, 1f));

        GatePassApplication.getInstance().addToRequestQueue(stringRequest);
    }

    public void jsonRequest() {
        JsonObjectRequest stringRequest = new JsonObjectRequest(method, url, jsonObject.toString(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Util.eLog("VOLLEY RESPONSE", response.toString());
                // Unlike the string path, success gets no obj argument here, and no timeout toast
                // is shown on error.
                volleyListener.success(response, requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Util.eLog("VOLLEY ERROR", error.toString());
                volleyListener.error(error.toString());
            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000000, 0, 1f));

        GatePassApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
