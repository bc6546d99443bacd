/*
 * Carries validation messages, each string key mapping to a list of messages.
 */
package pro.bacca.nextVersion.core.network.requestObjects.registration.updatePassengerInfo

data class JsonRegistrationPassengerInfoStatus(
        val validationMessages: Map<String, List<String>>
    )
