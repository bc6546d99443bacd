package pro.bacca.nextVersion.core.network.requestObjects.loyalty.login

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDate

/**
 * Информация о балансе
 */
data class JsonLoyaltyUserBalance(
    /**
     * Понадобится к ближайшему ДР, если такой будет
     */
    val bonusLevelUp: Int,
    /**
     * Количество бонусов, которые было получено по программе лояльности в этом месяце.
     */
    val bonusMonth: Int,
    /**
     * Количество бонусов, которые было получено по программе лояльности в этом году.
     */
    val bonusYear: Int,
    val currencyBalance: Int,
    /**
     * Количество бонусов, которое доступно к использованию при покупках.
     */
    val bonuses: Int,
    /**
     * Понадобится к следующему статусу
     */
    val flightLevelUp: Int,
    /**
     * Общая сумма авиаперелетов по программе лояльности в этом месяце.
     */
    val flightMonth: Int,
    /**
     * Общая сумма авиаперелетов по программе лояльности в этом году.
     */
    val flightYear: Int,
    val giftFlights: Int,
    /**
     * Дата последнего перелета
     */
    val lastFlightDate: JsonDate?,
    /**
     * Бонус статуса
     */
    val levelBonus: Int,
    /**
     * Количество очков, которые дают право на данный статус в программе лояльности.
     */
    val levelPoints: Int,
    /**
     * Дата установки текущего статуса
     */
    val levelStartDate: JsonDate,
    /**
     * Общее количество начисленных квалифицирующих бонусов.
     */
    val qualifyingBonuses: Int
)
