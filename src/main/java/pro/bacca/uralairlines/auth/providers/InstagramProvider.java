/*
 * Logs in to Instagram in two activity steps, then fetches the user to report success. logIn
 * clears the session and opens the login screen. When that screen returns, handleActivityResult
 * opens a second screen that fetches the session. When the second screen returns OK with a session
 * key in its extras, the user details request runs, and responseCallback reports the session's
 * access token together with the user's id. The engine field is set in logIn and read by every
 * later step, so results must follow a logIn.
 */
package pro.bacca.uralairlines.auth.providers;

import android.app.Activity;
import android.content.Intent;

import com.instagram.instagramapi.activities.InstagramAuthActivity;
import com.instagram.instagramapi.engine.InstagramEngine;
import com.instagram.instagramapi.engine.InstagramKitConstants;
import com.instagram.instagramapi.exceptions.InstagramException;
import com.instagram.instagramapi.interfaces.InstagramAPIResponseCallback;
import com.instagram.instagramapi.objects.IGPagInfo;
import com.instagram.instagramapi.objects.IGUser;

import pro.bacca.uralairlines.auth.SocialNetwork;

public class InstagramProvider extends AbstractAuthProvider {

    private InstagramEngine engine;

    @Override
    public void logIn() {
        super.logIn();
        engine = InstagramEngine.getInstance(listener.getActivity2().getContext());
        startInstagramLogin();
    }

    private void startInstagramLogin() {

        // Clearing the session makes the fetch step obtain a new session rather than reuse an old
        // one.
        engine.setSession(null);
        Intent authIntent = new Intent(listener.getActivity2().getContext(), InstagramAuthActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an auth screen already on the back stack is reused
        // instead of a second one being stacked.
        authIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        authIntent.putExtra(InstagramEngine.TYPE, 2);
        listener.getActivity2().startActivityForResult(authIntent, 1012);
    }

    private void startInstagramSessionFetch() {
        Intent authIntent = new Intent(listener.getActivity2().getContext(), InstagramAuthActivity.class);
        authIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        authIntent.putExtra(InstagramEngine.TYPE, 1);
        listener.getActivity2().startActivityForResult(authIntent, 1011);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other request code matches no case and is ignored, so results meant for other
        // screens pass through untouched.
        switch (requestCode) {

            // first step finished, the second one fetches the session
            case 1012:
                // The session fetch starts whatever result code the login step returned.
                startInstagramSessionFetch();
                break;
            case 1011:

                // A non-OK result reports "Smth wrong". An OK result without the session key
                // counts as canceled.
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getExtras().containsKey(InstagramKitConstants.kSessionKey)) {
                        engine.getUserDetails(responseCallback);
                    } else {
                        listener.onAuthError(getSocialNetwork(), "Canceled");
                    }
                } else {
                    listener.onAuthError(getSocialNetwork(), "Smth wrong");
                }
                break;
        }
    }

    public SocialNetwork getSocialNetwork() {
        return SocialNetwork.INST;
    }

    /**
     * The token comes from the engine's session, which the fetch step filled, while only the id
     * comes from the user response.
     */
    InstagramAPIResponseCallback<IGUser> responseCallback = new InstagramAPIResponseCallback<IGUser>() {
        @Override
        public void onResponse(IGUser response, IGPagInfo pagInfo) {
            handleUserResponse(response, pagInfo);
        }

        @Override
        public void onFailure(InstagramException exception) {
            listener.onAuthError(getSocialNetwork(), exception.getLocalizedMessage());
        }

        private void handleUserResponse(IGUser response, IGPagInfo pagInfo) {

            listener.onAuthSuccess(getSocialNetwork(), engine.getSession().getAccessToken(), response.getId());
        }
    };
}
