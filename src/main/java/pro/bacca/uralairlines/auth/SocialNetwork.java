/*
 * Lists the supported social networks and translates each one into the name type used by network
 * request objects.
 */
package pro.bacca.uralairlines.auth;

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonSocialNetworkName;

public enum SocialNetwork {

    VK,
    INST,
    FB;

    /**
     * Each of the three constants has its own case, so no current constant reaches the default
     * branch.
     */
    public JsonSocialNetworkName getName() {

        switch (this) {

            case VK:
                return JsonSocialNetworkName.Vk;
            case FB:
                return JsonSocialNetworkName.Facebook;
            case INST:
                return JsonSocialNetworkName.Instagram;
            default:
                throw new RuntimeException();
        }
    }
}
