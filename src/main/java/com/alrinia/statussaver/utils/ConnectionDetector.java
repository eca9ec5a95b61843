package com.alrinia.statussaver.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports whether any network is currently connected through one lazily created shared instance.
 * The instance keeps the Context from the first getInstance call. isConnectingToInternet scans
 * every network entry the connectivity service reports and stops at the first connected one.
 */
public class ConnectionDetector {

    /**
     * Set only by the first getInstance call; contexts passed on later calls are ignored.
     */
    private Context _context;
    @SuppressLint("StaticFieldLeak")
    private volatile static ConnectionDetector connectionDetector;

    private ConnectionDetector(Context context) {
        this._context = context;
    }

    /**
     * Checking for all possible internet providers
     **/
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Returns true at the first entry in CONNECTED state; CONNECTING and other states do
            // not count. A null manager or a null list gives false.
            NetworkInfo[] allNetworkInfo = connectivity.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (NetworkInfo aNetworkInfo : allNetworkInfo) {
                    if (aNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Being synchronized makes the null check and creation atomic, so concurrent first calls still
     * build a single instance.
     */
    public synchronized static ConnectionDetector getInstance(Context context) {
        if (connectionDetector == null) connectionDetector = new ConnectionDetector(context);
        return connectionDetector;
    }
}
