/*
 * Callbacks a provider uses to report the login outcome, plus the host fragment it launches
 * screens from and the hook that routes activity results.
 */
package pro.bacca.uralairlines.auth.providers;

import android.support.v4.app.Fragment;

import pro.bacca.uralairlines.auth.SocialNetwork;

public interface AuthListener {

    void onAuthError(SocialNetwork socialNetwork, String cause);

    void onAuthSuccess(SocialNetwork socialNetwork, String token, String userId);

    Fragment getActivity2();

    void setActivityResultListener(ActivityResultListener listener);
}
