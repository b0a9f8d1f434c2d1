/*
 * Stand-in for the HTTP library's global settings (short name j.e_2 that the code calls), which this build does
 * not bundle: holds the response cache (an OkHttp Cache in the given folder and size), its mode and
 * the query keys left out of cache keys.
 */
package j;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import j.f.b.b;
import okhttp3.Cache;

public final class e_2 {
    static Cache cache;
    static b cacheMode;
    static List<String> excludedCacheKeys;

    private e_2() {
    }

    /** Sets the response cache: folder, largest size in bytes, and mode. */
    public static void h(File directory, long maxSize, b mode) {
        cache = new Cache(directory, maxSize);
        cacheMode = mode;
    }

    /** Query keys that do not count towards a request's cache key. */
    public static void j(String... keys) {
        excludedCacheKeys = Arrays.asList(keys);
    }
}
