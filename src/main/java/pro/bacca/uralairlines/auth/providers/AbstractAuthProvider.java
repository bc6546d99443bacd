/*
 * Shared base for the providers: it holds the listener and registers the provider with it to
 * receive activity results.
 */
package pro.bacca.uralairlines.auth.providers;

public abstract class AbstractAuthProvider implements AuthProvider {

    protected AuthListener listener;

    @Override
    public void setListener(AuthListener authListener) {
        this.listener = authListener;
        // Registering here routes the host's activity results back into this provider's
        // handleActivityResult.
        listener.setActivityResultListener(this);
    }

    @Override
    public void logIn() {
        if (listener == null) {
            throw new RuntimeException("Can't login without on login listener. Pls, use setOnLoginListener");
        }
    }
}
