package pro.bacca.nextVersion.core.common.exceptions;

/**
 * Empty data exception
 */

public final class EmptyDataException extends Exception {

}
