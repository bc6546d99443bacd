/*
 * One price amount that applies to every row number listed with it.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.addServices

import java.io.Serializable

data class JsonRowsPrice(
    val amount: Int,
    val rowNumbers: List<Short>
): Serializable
