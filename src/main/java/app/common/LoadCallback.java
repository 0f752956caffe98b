/*
 * Marker interface with no methods, held by CursorLoaderCallbacks.
 */
package app.common;

public interface LoadCallback {
}
