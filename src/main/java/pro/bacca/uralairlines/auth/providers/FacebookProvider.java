/*
 * Runs Facebook login through the SDK's LoginManager and reports to the listener either the token
 * and user id, or the cancel or error text. logIn must run before any activity result arrives,
 * because it creates the callback manager that handleActivityResult forwards to.
 */
package pro.bacca.uralairlines.auth.providers;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import pro.bacca.uralairlines.auth.SocialNetwork;

public class FacebookProvider extends AbstractAuthProvider {

    private CallbackManager callbackManager;
    private LoginManager loginManager = LoginManager.getInstance();

    @Override
    public void logIn() {
        super.logIn();

        // Logging out first makes each call start a fresh login instead of reusing an earlier
        // session.
        loginManager.logOut();
        // A new callback manager is created for each login, and the callback registered below is
        // tied to it.
        callbackManager = CallbackManager.Factory.create();

        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleLoginResult(loginResult);
            }

            @Override
            public void onCancel() {
                listener.onAuthError(getSocialNetwork(), "Canceled");
            }

            @Override
            public void onError(FacebookException e) {
                listener.onAuthError(getSocialNetwork(), e.getLocalizedMessage());
            }

            private void handleLoginResult(LoginResult loginResult) {

                listener.onAuthSuccess(getSocialNetwork(), loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getUserId());
            }

        });

        // Permissions are passed as null. The SDK's activity result goes to the host fragment and
        // comes back here through handleActivityResult.
        loginManager.logInWithReadPermissions(listener.getActivity2(), null);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public SocialNetwork getSocialNetwork() {
        return SocialNetwork.FB;
    }
}
