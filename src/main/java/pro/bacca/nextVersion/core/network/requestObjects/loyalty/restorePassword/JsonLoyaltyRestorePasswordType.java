/*
 * Two channels for restoring a password: by phone or by mail.
 */
package pro.bacca.nextVersion.core.network.requestObjects.loyalty.restorePassword;

public enum JsonLoyaltyRestorePasswordType {
    PHONE,
    MAIL,
}
