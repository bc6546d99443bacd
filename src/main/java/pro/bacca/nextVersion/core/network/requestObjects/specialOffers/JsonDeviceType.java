package pro.bacca.nextVersion.core.network.requestObjects.specialOffers;

/**
 *
 * Type of device
 */
public enum JsonDeviceType {
    /**
     * Two kinds; ordinal() gives PHONE 0 and TABLET 1.
     */
    PHONE,
    TABLET
}
