/*
 * Event kinds for which a context provider may supply key-value data.
 */
package com.evdenor.manager;

enum ContextEvent {
    REGISTER,
    UNREGISTER,
    ENGAGEMENT,
    EVENT,
    UNKNOWN,
    CONVERSION,
    CRASH_REPORT
}
