/*
 * Opens test.db at version 1 through SQLiteAssetHelper, which copies the prepackaged database from
 * the app's assets the first time it is opened.
 */
package sk.velmedex.bramaccz.classes.database;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseAssetsHelper extends SQLiteAssetHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "test.db";

    public DatabaseAssetsHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
