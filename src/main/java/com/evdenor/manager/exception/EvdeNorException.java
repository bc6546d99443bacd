package com.evdenor.manager.exception;

/**
 * Thrown by the public API when a call cannot be served, e.g. a missing callback.
 */
public class EvdeNorException extends Exception {
    public EvdeNorException(String message) {
        super(message);
    }
}
