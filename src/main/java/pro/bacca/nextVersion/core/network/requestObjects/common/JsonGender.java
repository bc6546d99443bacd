/*
 * Two gender values, MALE and FEMALE, with no unknown option.
 */
package pro.bacca.nextVersion.core.network.requestObjects.common;

public enum JsonGender {
    MALE,
    FEMALE
}
