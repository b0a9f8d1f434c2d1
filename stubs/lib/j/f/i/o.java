/*
 * Stand-in for the HTTP library's client holder (short name j.f.i.o that the code calls), which this build does
 * not bundle: holds the OkHttp client the app hands it and the debug switches.
 */
package j.f.i;

import okhttp3.OkHttpClient;

public final class o {
    static OkHttpClient client;
    static boolean debug;
    static boolean segmentPrint;

    private o() {
    }

    /** The client every request of the library goes through. */
    public static void m(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** Debug logging, and whether long logs are printed in segments. */
    public static void p(boolean debugLog, boolean segment) {
        debug = debugLog;
        segmentPrint = segment;
    }
}
