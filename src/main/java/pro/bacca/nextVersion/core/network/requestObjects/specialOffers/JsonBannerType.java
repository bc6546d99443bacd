package pro.bacca.nextVersion.core.network.requestObjects.specialOffers;

/**
 *
 * Type of banner object
 */
public enum JsonBannerType {
    /**
     * TypeConverters stores these by name, so renaming one breaks reading saved rows.
     */
    FULLSCREEN_BANNER,
    BOTTOM_BANNER
}
