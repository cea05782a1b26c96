/*
 * Central constants: the app log tag and the API base address, from which the version-check and
 * current-database endpoint addresses are built by appending paths.
 */
package sk.velmedex.bramaccz.classes;

public final class Consts {

    private static final String API_URL = "http://mobile-api.example/";

    public static final String APP_TAG = "WB";

    public static final String VERSION_URL = API_URL + "version-check/";
    public static final String DATABASE_URL = API_URL + "current-database/";

    private Consts() {
        throw new AssertionError();
    }

    public static String getApiUrl() {
        return API_URL;
    }
}
