/*
 * Keeps a process-wide reference to the Application, set in onCreate, so code without a Context
 * can reach it through getInstance. The shared request queue is created only on the first
 * addToRequestQueue call.
 */
package com.selravo.get.getpass.controller;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley queue that every screen's requests go through.
 */
public class GatePassApplication extends Application {

    private static GatePassApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized GatePassApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // The queue is built from the application context, not from an Activity, so it is not tied
        // to one screen's lifetime.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
