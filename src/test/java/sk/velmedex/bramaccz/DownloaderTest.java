/*
 * Checks the database download through MainActivity's launch. A first start stores pages and a
 * version, a second start with the same version keeps the stored file, a failing server leaves the
 * stored list in place, and a start with no data and no network ends in a dialog that closes the
 * app. Robolectric gives each test a fresh app data directory. setUp points HTTP at the local API
 * server again for every test, which also undoes the proxy change made by the failing-server test.
 */
package sk.velmedex.bramaccz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Arrays;

import sk.velmedex.bramaccz.activities.MainActivity;
import sk.velmedex.bramaccz.classes.SharedData;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    static final String[] HOME = {"Střešní tašky", "Příslušenství", "Realizace", "Kontakty", "Kalkulačky"};

    @Before
    public void setUp() throws Exception {
        AppHost.useApiServer();
    }

    @Test
    public void firstStartDownloadsAndListsThePages() throws Exception {
        MainActivity home = AppHost.launch();
        assertEquals(Arrays.asList(HOME), AppHost.titles(home));
        assertFalse(SharedData.getFromPrefString(home, "database_version", "").isEmpty());
    }

    @Test
    public void startWithTheSameVersionDownloadsNothing() throws Exception {
        MainActivity first = AppHost.launch();
        // Row 5 is removed from the stored file. A new download would bring it back, so a list of
        // only the first four titles shows that nothing was fetched.
        SQLiteDatabase stored = SQLiteDatabase.openDatabase(first.getFilesDir() + "/database.db", null, 0);
        stored.delete("pages", "id = ?", new String[]{"5"});
        stored.close();

        assertEquals(Arrays.asList(HOME).subList(0, 4), AppHost.titles(AppHost.launch()));
    }

    @Test
    public void failingServerShowsToastAndKeepsStoredList() throws Exception {
        AppHost.launch();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // Every request gets status 500 with no body, which download turns into an
            // IOException.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        AppHost.useProxyPort(failing.getAddress().getPort());
        try {
            MainActivity home = AppHost.launch();
            // The toast comes from the handling of the failed check, and the list still shows the
            // pages stored by the first launch.
            assertEquals(home.getString(R.string.general_api_error), ShadowToast.getTextOfLatestToast());
            assertEquals(Arrays.asList(HOME), AppHost.titles(home));
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void noDataAndNoNetworkShowsDialogThatClosesTheApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // There is no active network and, since each test starts with fresh data, no stored
        // database either.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity home = AppHost.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.download_no_connect_title), ((TextView) dialog.findViewById(R.id.dialog_alert_title)).getText().toString());
        dialog.findViewById(R.id.dialog_alert_button).performClick();
        assertTrue(home.isFinishing());
    }
}
