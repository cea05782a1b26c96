/*
 * Drives the app under Robolectric. It points HTTP traffic at a local server process through proxy
 * properties, waits out the app's AsyncTasks, and moves through screens by finding rows by title
 * and starting the activities the app asks for. useApiServer or useProxyPort must be called before
 * launch, because the app's download runs during launch. Rows are built fresh from the list's
 * adapter rather than read from the screen, so a tap runs the click listener the adapter set.
 */
package sk.velmedex.bramaccz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import sk.velmedex.bramaccz.activities.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of running the app under Robolectric, for the tests and AppStart: the API
 * stand-in, the app's background work, and the screens that the app starts.
 */
public final class AppHost {

    /**
     * Zero means no server process has been started yet in this JVM.
     */
    private static int apiPort;

    /**
     * Starts stubs/api_server.py once for this JVM and points Java's proxy settings at it.
     */
    public static synchronized void useApiServer() throws IOException {
        if (apiPort == 0) {
            // The argument 0 lets the process take a free port, and its error output is discarded.
            final Process server = new ProcessBuilder("python3", "stubs/api_server.py", "0")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            // The shutdown hook stops the server process when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            String started = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            // The first line the process prints is read as the port with every non-digit removed,
            // so "port 43125" gives 43125.
            apiPort = Integer.parseInt(started.replaceAll("\\D", ""));
        }
        useProxyPort(apiPort);
    }

    /**
     * Keep-alive is off, so that no connection to an earlier proxy serves a later request.
     */
    public static void useProxyPort(int port) {
        System.setProperty("http.keepAlive", "false");
        // Only http URLs use these properties, so the app's http requests reach the local server
        // whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Lets the app's AsyncTasks finish and runs what they post to the main thread, for three
     * rounds, so that the tasks which those start finish too.
     */
    public static void settle() throws InterruptedException {
        for (int round = 0; round < 3; round++) {
            CountDownLatch done = new CountDownLatch(1);
            // SERIAL_EXECUTOR runs tasks one at a time in order, so this latch opens only after
            // every task queued before it has finished. await stops waiting after 30 seconds.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(30, TimeUnit.SECONDS);
            // Idling the main looper runs onPostExecute and anything else the tasks posted, and
            // that work may queue further tasks for the next round.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Launches MainActivity as Android does, lets its database download finish, and returns the
     * MainActivity then shown: after a download recreates it, the controller holds the new one.
     */
    public static MainActivity launch() throws InterruptedException {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return home.get();
    }

    /**
     * Starts the activity that `from` asked for last, as Android would, and settles it.
     */
    public static Activity follow(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The activity is built with the intent, so its extras such as the title are present as on
        // a device, and setup takes it to the resumed state.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * The rows that the screen's list shows; in a grouped list, each header and then its rows
     * while it is expanded.
     */
    public static List<View> rows(Activity activity) {
        View list = activity.findViewById(R.id.lv);
        List<View> rows = new ArrayList<>();
        if (list instanceof ExpandableListView) {
            ExpandableListView groups = (ExpandableListView) list;
            ExpandableListAdapter adapter = groups.getExpandableListAdapter();
            for (int group = 0; group < adapter.getGroupCount(); group++) {
                // Each row is a new view from the adapter with no convertView, so it carries fresh
                // bindings and click listeners.
                rows.add(adapter.getGroupView(group, true, null, groups));
                for (int child = 0; groups.isGroupExpanded(group) && child < adapter.getChildrenCount(group); child++) {
                    rows.add(adapter.getChildView(group, child, false, null, groups));
                }
            }
        } else if (list != null && ((ListView) list).getAdapter() != null) {
            ListAdapter adapter = ((ListView) list).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                rows.add(adapter.getView(i, null, (ListView) list));
            }
        }
        return rows;
    }

    /**
     * The title in the screen's action bar.
     */
    public static String shownTitle(Activity activity) {
        return ((TextView) activity.findViewById(R.id.action_bar_text_title)).getText().toString();
    }

    public static String title(View row) {
        // A header row is itself the R.id.title TextView, which findViewById matches on the view
        // it is called on.
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    public static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(activity)) {
            titles.add(title(row));
        }
        return titles;
    }

    /**
     * Taps the row that shows the given title.
     */
    public static void tap(Activity activity, String title) {
        for (View row : rows(activity)) {
            if (title.equals(title(row))) {
                row.performClick();
                return;
            }
        }
        // The error lists every shown title, so the failure tells what the screen held.
        throw new AssertionError("No row " + title + " in " + titles(activity));
    }

    /**
     * Taps the row that shows the given title, and starts the activity that the app asks for.
     */
    public static Activity open(Activity activity, String title) throws Exception {
        tap(activity, title);
        return follow(activity);
    }
}
