/*
 * Stand-in for the HTTP library's cache mode (short name j.f.b.b that the code calls), which this build does not
 * bundle: the mode HttpInitializer hands to j.e_2.
 */
package j.f.b;

public enum b {
    /** Ask the network; when that fails, answer from the cache. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
