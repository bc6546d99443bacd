/*
 * Three luggage size grades, ordered from SMALL to BIG.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.addServices;

public enum JsonLuggageType {
    SMALL,
    MIDDLE,
    BIG
}
