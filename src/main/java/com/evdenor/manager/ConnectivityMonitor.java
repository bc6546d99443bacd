/*
 * Keeps an app context and a list of listeners in a single enum instance, and answers whether any
 * network is up. A broadcast receiver calls notifyConnectivityChange, which recomputes the overall
 * state and passes the same boolean to every registered listener in registration order. init must
 * run first. Until then hasInternetConnection logs a warning and reports false, so listeners would
 * be told there is no connection.
 */
package com.evdenor.manager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

enum ConnectivityMonitor {
    INSTANCE;

    /**
     * Set only by init. While it is null, the connection state can't be queried.
     */
    private Context mContext;

    /**
     * Created in the constructor, so it is never null. Because it is an ArrayList, a listener
     * registered twice is notified twice.
     */
    private List<ConnectivityListener> mConnectivityChangeListeners;
    public void init(Context context) {
        mContext = context;
    }

    ConnectivityMonitor() {
        mConnectivityChangeListeners =
                new ArrayList<ConnectivityListener>();
    }

    void registerConnectivityChangeListener(
            ConnectivityListener connectivityListener) {
        mConnectivityChangeListeners.add(connectivityListener);
    }
    public boolean hasInternetConnection() {
        boolean hasConnection = false;

        if (null != mContext) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    mContext.getSystemService(Context
                            .CONNECTIVITY_SERVICE);
            // Below Lollipop, getAllNetworkInfo lists every network. From Lollipop on, each
            // Network from getAllNetworks is looked up, and a null info is skipped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                NetworkInfo[] allNetInfos = connectivityManager
                        .getAllNetworkInfo();
                if (null != allNetInfos) {
                    for (NetworkInfo netInfo : allNetInfos) {
                        Logger.verbose("PIOCM hIC network: " +
                                netInfo.toString());
                        // Connecting counts as connected, so a network that is still being set up
                        // already yields true. The loop stops at the first match.
                        if (netInfo.isConnectedOrConnecting()) {
                            hasConnection = true;
                            break;
                        }
                    }
                }
            } else {
                Network[] networks =
                        connectivityManager.getAllNetworks();
                if (null != networks) {
                    for (Network network : networks) {
                        NetworkInfo netInfo =
                                connectivityManager.getNetworkInfo(network);
                        if (null != netInfo) {
                            Logger.verbose("PIOCM hIC network: " +
                                    netInfo.toString());
                            if (netInfo.isConnectedOrConnecting()) {
                                hasConnection = true;
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            Logger.warning("PIOCM hIC Context missing.. call init");
            return false;
        }
        Logger.verbose("PIOCM hIC " +
                hasConnection);
        return hasConnection;
    }

    public void notifyConnectivityChange(Intent connectionChangeIntent) {
        boolean hasConnection;

        // Intent info gives only changed network info, we need overall connection
        hasConnection = hasInternetConnection();

        if (null != mConnectivityChangeListeners) {
            // We already have combined network change info, no need to referring intent
            for (ConnectivityListener connectivityListener : mConnectivityChangeListeners) {
                connectivityListener.onConnectivityChanged(hasConnection);
            }
        }
    }
}
