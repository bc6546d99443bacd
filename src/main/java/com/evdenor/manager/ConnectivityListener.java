/*
 * Callback that receives the combined connectivity state after each network change.
 */
package com.evdenor.manager;

public interface ConnectivityListener {
    void onConnectivityChanged(boolean hasConnection);
}
