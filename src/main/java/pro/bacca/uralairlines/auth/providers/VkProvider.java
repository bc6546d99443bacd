/*
 * Starts VK login by launching the SDK's service activity directly. The result is handed back to
 * the SDK, which decodes it into an access token or an error for the listener.
 */
package pro.bacca.uralairlines.auth.providers;

import android.content.Intent;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKServiceActivity;
import com.vk.sdk.api.VKError;

import java.util.ArrayList;

import pro.bacca.uralairlines.auth.SocialNetwork;

public class VkProvider extends AbstractAuthProvider {

    @Override
    public void logIn() {
        super.logIn();
        // Logging out first forces a new authorization instead of reusing a stored token.
        VKSdk.logout();
        Intent i = new Intent(listener.getActivity2().getContext(), VKServiceActivity.class);
        i.putExtra("arg1", "Authorization");
        // The requested scope list holds a single entry, "offline".
        ArrayList<String> scope = new ArrayList<>();
        scope.add("offline");
        i.putStringArrayListExtra("arg2", scope);
        i.putExtra("arg4", VKSdk.isCustomInitialize());

        // The request code is the SDK's own code for authorization, so that VKSdk.onActivityResult
        // can recognise the result.
        listener.getActivity2().startActivityForResult(i, VKServiceActivity.VKServiceType.Authorization.getOuterCode());

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result goes to the SDK with a new callback. Success reports the token and user id,
        // and failure reports the error message.
        VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {
                handleToken(res);
            }

            @Override
            public void onError(VKError error) {

                listener.onAuthError(getSocialNetwork(), error.errorMessage);
            }

            private void handleToken(VKAccessToken result) {
                listener.onAuthSuccess(getSocialNetwork(), result.accessToken, result.userId);
            }
        });
    }

    public SocialNetwork getSocialNetwork() {
        return SocialNetwork.VK;
    }
}
