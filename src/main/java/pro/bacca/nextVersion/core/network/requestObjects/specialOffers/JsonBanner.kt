/*
 * Describes one banner: picture format, size and URL, a click URL, a type and an integer orderBy.
 */
package pro.bacca.nextVersion.core.network.requestObjects.specialOffers

data class JsonBanner (
    val id : Long,
    val format: JsonPictureFormat,
    val width : Int,
    val height : Int,
    val pictureUrl : String,
    val onClickUrl : String,
    val bannerType: JsonBannerType,
    val orderBy : Int
)
