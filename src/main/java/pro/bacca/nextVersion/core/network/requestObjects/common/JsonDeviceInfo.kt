/*
 * Describes the client device through platform and OS strings, a phone-layout flag, the model, and
 * landscape width and height, each paired with a Double DPI value.
 */
package pro.bacca.nextVersion.core.network.requestObjects.common

data class JsonDeviceInfo(
    val platformType: String,
    val phoneLayout: Boolean,
    val osVersion: String,
    val deviceModel: String,
    val landscapeScreenWidth: Int,
    val widthDpi: Double,
    val landscapeScreenHeight: Int,
    val heightDpi: Double
)
