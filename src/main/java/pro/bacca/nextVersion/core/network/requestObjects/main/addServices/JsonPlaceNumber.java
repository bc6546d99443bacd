/*
 * Six letter constants, A through F; ordinal 0 is A and 5 is F.
 */
package pro.bacca.nextVersion.core.network.requestObjects.main.addServices;

public enum JsonPlaceNumber {
    A,
    B,
    C,
    D,
    E,
    F
}
