/*
 * Opens the calculator list from a freshly launched home screen against the local API server. It
 * checks that each row opens CalculatorActivity on its own bundled HTML page under its title, and
 * that a JavaScript alert from that page is shown in the app's alert dialog.
 */
package sk.velmedex.bramaccz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import sk.velmedex.bramaccz.activities.CalculatorActivity;
import sk.velmedex.bramaccz.activities.CalculatorListActivity;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    private CalculatorListActivity calculators;

    @Before
    public void setUp() throws Exception {
        AppHost.useApiServer();
        calculators = (CalculatorListActivity) AppHost.open(AppHost.launch(), "Kalkulačky");
    }

    @Test
    public void eachCalculatorLoadsItsPage() throws Exception {
        assertEquals(Arrays.asList("Výpočet konstrukční délky BETONOVÉ TAŠKY - sedlo, valba", "Výpočet konstrukční šíře BETONOVÉ TAŠKY",
                "Výpočet konstrukční délky KERAMICKÉ TAŠKY - sedlo, valba", "Výpočet konstrukční šíře KERAMICKÉ TAŠKY"), AppHost.titles(calculators));
        // Gives the asset number for each row in list order: the first row loads
        // calculator_2.html, the second calculator_1.html, and so on.
        String[] pages = {"2", "1", "4", "3"};
        for (int i = 0; i < pages.length; i++) {
            String title = AppHost.titles(calculators).get(i);
            CalculatorActivity calculator = (CalculatorActivity) AppHost.open(calculators, title);
            assertEquals(title, AppHost.shownTitle(calculator));
            String page = "calculators/calculator_" + pages[i] + ".html";
            assertEquals("file:///android_asset/" + page, shadowOf((WebView) calculator.findViewById(R.id.webView)).getLastLoadedUrl());
            // Opening the asset throws IOException if the page is not bundled, so this checks that
            // the loaded URL points to a real file.
            calculator.getAssets().open(page).close();
        }
    }

    @Test
    public void pageAlertShowsInTheAppsDialog() throws Exception {
        CalculatorActivity calculator = (CalculatorActivity) AppHost.open(calculators, "Výpočet konstrukční šíře BETONOVÉ TAŠKY");
        WebView webView = calculator.findViewById(R.id.webView);
        final boolean[] confirmed = {false};
        // The JsResult's receiver sets the flag, so the flag records whether the app confirmed the
        // alert.
        JsResult result = new JsResult(done -> confirmed[0] = true);

        // A true return from onJsAlert means the app handles the alert itself instead of leaving
        // it to the WebView's default.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, "", "Zadejte kladné číslo.", result));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Upozornění", ((TextView) dialog.findViewById(R.id.dialog_alert_title)).getText().toString());
        assertEquals("Zadejte kladné číslo.", ((TextView) dialog.findViewById(R.id.dialog_alert_text)).getText().toString());
        // The result is already confirmed once the dialog is shown, without any tap on its button.
        assertTrue(confirmed[0]);
    }
}
