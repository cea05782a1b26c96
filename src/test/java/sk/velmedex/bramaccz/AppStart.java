/*
 * Runs one session of the app and prints each screen as text. It copies the saved device data into
 * the app's data directory, launches the app, then applies each text from the tap property in
 * turn. A deque of activities mirrors the back stack: it is pushed when the app starts one of its
 * own activities, cleared for MainActivity, and popped when a screen finishes. At the end, pending
 * preference writes are flushed and the data directory is copied back.
 */
package sk.velmedex.bramaccz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.QueuedWork;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import sk.velmedex.bramaccz.activities.MainActivity;

/**
 * The README's start, run by name and kept out of the test run: launches the app under Robolectric,
 * its host here, as Android would, and prints what each screen shows. -Dtap="A>B" taps, in turn,
 * the rows, links and action bar buttons (Zpět, Domů) that show those texts. The app's data stays
 * in target/device between runs, as a device keeps it between starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static final Pattern LINK = Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>");
    private final Deque<Activity> screens = new ArrayDeque<>();
    /**
     * Counts the toasts already printed, so print reports only a toast that is new since the last
     * screen.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        Path data = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir).toPath();
        Path device = Path.of("target/device");
        copy(device, data);
        screens.push(AppHost.launch());
        print();
        // Texts are split on '>' and trimmed, and empty pieces are skipped, so with the property
        // unset only the first screen is printed. For example, -Dtap="Střešní tašky>Betonové
        // tašky" opens the list and then the page.
        for (String text : System.getProperty("tap", "").split(">")) {
            if (!text.isEmpty()) {
                System.out.println("\n> " + text);
                tap(screens.peek(), text.trim());
                print();
            }
        }
        // SharedPreferences.apply writes in the background, and waiting here puts the saved
        // database version on disk before the directory is copied.
        QueuedWork.waitToFinish();
        copy(data, device);
    }

    private void tap(Activity screen, String text) throws Exception {
        WebView webView = screen.findViewById(R.id.webView);
        // The matcher runs over the HTML last loaded with loadDataWithBaseURL, or over an empty
        // string when there is no WebView or nothing was loaded that way.
        Matcher link = LINK.matcher(webView == null || shadowOf(webView).getLastLoadDataWithBaseURL() == null
                ? "" : shadowOf(webView).getLastLoadDataWithBaseURL().data);
        if (text.equals("Zpět")) {
            screen.findViewById(R.id.action_bar_icon_block).performClick();
        } else if (text.equals("Domů")) {
            screen.findViewById(R.id.action_bar_icon_block_home).performClick();
        } else if (AppHost.titles(screen).contains(text)) {
            AppHost.tap(screen, text);
        } else {
            // Advances to the first link whose text equals the tapped text. When none matches,
            // find fails and hitEnd is true.
            while (link.find() && !link.group(2).equals(text)) {
            }
            // What the WebView does with a tapped link: ask the app's client first.
            if (!link.hitEnd() && !shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1))) {
                System.out.println("(the web page loads " + link.group(1) + ")");
            }
        }
        Intent next = shadowOf(screen).peekNextStartedActivity();
        // An intent without a component is meant for another app, such as a mail or phone link, so
        // it is consumed and printed rather than started.
        if (next != null && next.getComponent() == null) {
            shadowOf(screen).getNextStartedActivity();
            System.out.println("(another app opens " + next.getAction() + " " + next.getDataString() + ")");
        } else if (next != null) {
            if (next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                // Going home starts MainActivity, which removes the screens above it, so the stack
                // is emptied before the new home screen is pushed.
                screens.clear();
            }
            screens.push(AppHost.follow(screen));
        } else if (screen.isFinishing()) {
            // A tap that started nothing but finished the screen, such as Zpět, returns to the
            // screen below. Once the stack is empty, print reports the app as closed.
            screens.pop();
        }
    }

    private void print() {
        Activity screen = screens.peek();
        if (screen == null) {
            System.out.println("(the app is closed)");
            return;
        }
        TextView title = screen.findViewById(R.id.action_bar_text_title);
        // A hidden title prints as empty, and the bracketed class name still tells which screen is
        // shown.
        System.out.println("[" + screen.getClass().getSimpleName() + "] " + (title.getVisibility() == View.VISIBLE ? title.getText() : ""));
        View image = screen.findViewById(R.id.image);
        if (image != null && image.getVisibility() == View.VISIBLE) {
            System.out.println("  (picture)");
        }
        for (View row : AppHost.rows(screen)) {
            System.out.println((row.getId() == R.id.title ? "  # " : "  - ") + AppHost.title(row));
        }
        WebView webView = screen.findViewById(R.id.webView);
        if (webView != null) {
            ShadowWebView web = shadowOf(webView);
            String html = web.getLastLoadDataWithBaseURL() == null ? "" : web.getLastLoadDataWithBaseURL().data;
            // Prints the loaded URL if there is one. Otherwise it prints the body text with each
            // link as [text] and tags as spaces, so <p>see <a href="x">B</a></p> prints as " see
            // [B] ".
            System.out.println(web.getLastLoadedUrl() != null ? "  web page " + web.getLastLoadedUrl()
                    : "  " + LINK.matcher(html.replaceAll("(?s).*<body>|</body>.*", "")).replaceAll("[$2]").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " "));
        }
        LinearLayout pages = screen.findViewById(R.id.pages);
        for (int i = 0; pages != null && i < pages.getChildCount(); i++) {
            System.out.println("  PDF page " + (i + 1) + ", " + pages.getChildAt(i).getMeasuredWidth() + " x " + pages.getChildAt(i).getMeasuredHeight() + " px");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only dialogs built on the app's alert layout are printed, because the title and text
        // views are looked up by id.
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_alert_title) != null) {
            System.out.println("  dialog: " + ((TextView) dialog.findViewById(R.id.dialog_alert_title)).getText()
                    + ": " + ((TextView) dialog.findViewById(R.id.dialog_alert_text)).getText());
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void copy(Path from, Path to) throws IOException {
        // Nothing is copied when the source does not exist, as on the first run. Files missing
        // from the source are left in the target.
        if (Files.isDirectory(from)) {
            try (Stream<Path> files = Files.walk(from)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Path target = to.resolve(from.relativize(file).toString());
                    if (Files.isDirectory(file)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }
}
