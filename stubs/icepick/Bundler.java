/* Stand-in for the Icepick library's Bundler: the type of the per-class map of custom bundlers (none is used here). */
package icepick;

public interface Bundler<T> {}
