/*
 * Builds the login provider for a chosen social network and starts its login. The constructor
 * creates the provider and attaches the listener straight away. By the time logIn runs, the
 * provider already has the listener it needs to report success or failure.
 */
package pro.bacca.uralairlines.auth;

import pro.bacca.uralairlines.auth.providers.AuthListener;
import pro.bacca.uralairlines.auth.providers.AuthProvider;
import pro.bacca.uralairlines.auth.providers.FacebookProvider;
import pro.bacca.uralairlines.auth.providers.InstagramProvider;
import pro.bacca.uralairlines.auth.providers.VkProvider;

public class SocialAuth {

    private AuthProvider provider;

    public SocialAuth(SocialNetwork socialNetwork, AuthListener listener) {
        provider = createProvider(socialNetwork);
        provider.setListener(listener);
    }

    public void logIn() {
        provider.logIn();
    }

    /**
     * Maps each enum constant to a new provider instance, so two SocialAuth objects never share
     * provider state.
     */
    private static AuthProvider createProvider(SocialNetwork socialNetwork) {

        switch (socialNetwork) {
            case FB:
                return new FacebookProvider();
            case INST:
                return new InstagramProvider();
            case VK:
                return new VkProvider();
            default:
                return null;
        }
    }
}
