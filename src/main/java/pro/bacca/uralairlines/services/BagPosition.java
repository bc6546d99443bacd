/*
 * Selects which of the three bag lists of a service catalog ServiceUtils.getBagServices returns.
 */
package pro.bacca.uralairlines.services;

/**
 * Bag position.
 */
public enum BagPosition {
    FIRST,
    SECOND,
    THIRD
}
