/*
 * A login backend that can be given a listener, started, and fed activity results.
 */
package pro.bacca.uralairlines.auth.providers;

public interface AuthProvider extends ActivityResultListener {

    void setListener(AuthListener authListener);

    void logIn();
}
