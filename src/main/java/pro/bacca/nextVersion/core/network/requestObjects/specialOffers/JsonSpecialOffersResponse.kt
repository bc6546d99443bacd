/*
 * Response listing the banners that were updated and the ids of deleted banners.
 */
package pro.bacca.nextVersion.core.network.requestObjects.specialOffers

data class JsonSpecialOffersResponse (
        val updatedBanners: List<JsonBanner>,
        val deletedBannerIds: List<Long>

)
