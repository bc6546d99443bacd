/*
 * Four pet kinds: two mammals followed by two birds.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.addServices;

public enum JsonPetType {
    DOG,
    CAT,
    CANARY,
    PARROT
}
