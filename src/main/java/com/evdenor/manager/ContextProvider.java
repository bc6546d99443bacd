/*
 * Supplies string key-value pairs describing context for one event kind.
 */
package com.evdenor.manager;

import java.util.Map;

interface ContextProvider {
    Map<String, String> provideContext(ContextEvent contextEvent);
}
