/*
 * Declares an empty public class with no fields or methods.
 */
package pro.bacca.uralairlines.g.a;

public class LoyaltyMarker {
}
