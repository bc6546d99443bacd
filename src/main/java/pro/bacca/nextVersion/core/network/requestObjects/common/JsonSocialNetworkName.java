/*
 * Three social network names, spelled in mixed case rather than upper case.
 */
package pro.bacca.nextVersion.core.network.requestObjects.common;

public enum JsonSocialNetworkName {
    Facebook,
    Vk,
    Instagram
}
