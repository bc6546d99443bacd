package pro.bacca.nextVersion.core.network.requestObjects.loyalty.login

import java.io.Serializable

import pro.bacca.nextVersion.core.network.requestObjects.common.JsonAddress
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonDate
import pro.bacca.nextVersion.core.network.requestObjects.common.JsonGender

/**
 * Every field is a nullable var defaulting to null, so the class gets a no-argument constructor
 * and any field may be absent. Java serialization throws NotSerializableException if a non-null
 * JsonGender, JsonDate or JsonAddress isn't Serializable.
 */
data class JsonLoyaltyUserInfo(
    /**
     * Имя нового пользователя
     */
    var name: String? = null,
    /**
     * Фамилия нового пользователя
     */
    var surname: String? = null,
    /**
     * Отчество нового пользователя
     */
    var patronymic: String? = null,
    /**
     * Пол
     */
    var gender  : JsonGender? = null,
    /**
     * Дата рождения
     */
    var birthday: JsonDate? = null,
    /**
     * Номер пасспорта гражданина
     */
    var passportNumber: String? = null,
    /**
     * Номер пасспорта иностранца
     */
    var foreignPassportNumber: String? = null,
    /**
     * Номер национального пасспорта
     */
    var nationalPassportNumber: String? = null,
    /**
     * Номер телефона
     */
    var phone: String? = null,
    /**
     * Электронная почта
     */
    var mail: String? = null,
    /**
     * Адрес
     */
    var address: JsonAddress? = null
) : Serializable
