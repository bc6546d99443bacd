package pro.bacca.nextVersion.core.network.requestObjects.specialOffers;

/**
 *
 * Picture format of special offer
 */
public enum JsonPictureFormat {
    /**
     * Two formats; valueOf accepts only PNG or JPEG exactly as written.
     */
    PNG,
    JPEG
}
