package pro.bacca.nextVersion.core.common.exceptions;

/**
 * Network Exception
 */

public final class NetworkException extends Exception {

}
