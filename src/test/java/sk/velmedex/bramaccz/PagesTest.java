/*
 * Walks the screens built from the downloaded pages, starting from a home screen launched against
 * the local API server before each test. It covers home row colours and icons, plain lists with
 * and without a picture, grouped lists, HTML pages and their links, a video row that opens another
 * app, and the action bar's back and home buttons. Screens are opened by tapping a row title and
 * starting the activity the app asked for.
 */
package sk.velmedex.bramaccz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import sk.velmedex.bramaccz.activities.GroupListActivity;
import sk.velmedex.bramaccz.activities.HtmlContentActivity;
import sk.velmedex.bramaccz.activities.ListActivity;
import sk.velmedex.bramaccz.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        AppHost.useApiServer();
        home = AppHost.launch();
    }

    @Test
    public void homeRowsShowTitleIconAndColour() {
        List<View> rows = AppHost.rows(home);
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.icon).getVisibility());
        // The first home page has a colour, which HomeAdapter sets as a ColorDrawable background.
        assertEquals(Color.parseColor("#C62828"), ((ColorDrawable) rows.get(0).getBackground()).getColor());
        // Kalkulačky has no icon.
        assertEquals(View.GONE, rows.get(4).findViewById(R.id.icon).getVisibility());
    }

    @Test
    public void listPageListsItsChildren() throws Exception {
        ListActivity list = (ListActivity) AppHost.open(home, "Střešní tašky");
        assertEquals("Střešní tašky", AppHost.shownTitle(list));
        assertEquals(Arrays.asList("Betonové tašky", "Keramické tašky", "Technický list"), AppHost.titles(list));
        // Střešní tašky has no picture, so the image view above its list stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.image).getVisibility());
    }

    @Test
    public void imagePageShowsItsPictureAboveTheList() throws Exception {
        ListActivity list = (ListActivity) AppHost.open(home, "Realizace");
        assertEquals(View.VISIBLE, list.findViewById(R.id.image).getVisibility());
        assertEquals(Arrays.asList("Rodinný dům"), AppHost.titles(list));
    }

    @Test
    public void groupPageShowsEveryGroupExpandedAndOpensItsRows() throws Exception {
        GroupListActivity groups = (GroupListActivity) AppHost.open(home, "Příslušenství");
        // Titles come flattened, each header followed by its children, and the children appear
        // only because every group was expanded.
        assertEquals(Arrays.asList("Větrání", "Větrací pás hřebene", "Větrací taška", "Odvodnění", "Okapové žlaby", "Video: montáž žlabu"),
                AppHost.titles(groups));
        ExpandableListView list = groups.findViewById(R.id.lv);
        // Clicking the first header must leave it expanded, since headers are not meant to
        // collapse.
        list.performItemClick(null, 0, 0);
        assertTrue(list.isGroupExpanded(0));

        HtmlContentActivity page = (HtmlContentActivity) AppHost.open(groups, "Větrací taška");
        assertEquals("Větrací taška", AppHost.shownTitle(page));
    }

    @Test
    public void youtubePageOpensItsAddress() throws Exception {
        GroupListActivity groups = (GroupListActivity) AppHost.open(home, "Příslušenství");
        AppHost.tap(groups, "Video: montáž žlabu");
        // The row does not open an app screen. It starts a view intent that carries the video's
        // address.
        Intent intent = shadowOf(groups).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/watch?v=example", intent.getDataString());
    }

    @Test
    public void htmlPageShowsItsContentInTheTemplate() throws Exception {
        HtmlContentActivity page = (HtmlContentActivity) AppHost.open(AppHost.open(home, "Střešní tašky"), "Betonové tašky");
        String html = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // The page's content is placed between the body tags of the HTML the WebView receives.
        assertTrue(html, html.contains("<body><h1>Betonové tašky</h1><p>Odolné a cenově dostupné.</p></body>"));
        assertEquals("Betonové tašky", AppHost.shownTitle(page));
    }

    @Test
    public void htmlLinksOpenPagesMailAndPhone() throws Exception {
        HtmlContentActivity page = (HtmlContentActivity) AppHost.open(home, "Kontakty");
        WebView webView = page.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("href=\"http://www.page_11/\""));

        // A true return means the app takes over the internal page link instead of letting the
        // WebView load it, and the link opens the page titled Betonové tašky.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.page_11/"));
        assertEquals("Betonové tašky", AppHost.shownTitle(AppHost.follow(page)));
        // A mail link starts an ACTION_SENDTO intent, and a phone link starts an intent whose data
        // is the same tel URI.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:info@example.cz");
        assertEquals(Intent.ACTION_SENDTO, shadowOf(page).getNextStartedActivity().getAction());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:+420123456789");
        assertEquals("tel:+420123456789", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void actionBarBackClosesAndHomeReturnsToMain() throws Exception {
        ListActivity list = (ListActivity) AppHost.open(home, "Střešní tašky");
        // The back button finishes the screen, which returns to the screen below.
        list.findViewById(R.id.action_bar_icon_block).performClick();
        assertTrue(list.isFinishing());

        ListActivity other = (ListActivity) AppHost.open(home, "Realizace");
        other.findViewById(R.id.action_bar_icon_block_home).performClick();
        // The home button starts MainActivity with CLEAR_TOP and SINGLE_TOP and finishes this
        // screen, so the existing home screen is brought back with the screens above it removed.
        Intent intent = shadowOf(other).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
        assertTrue(other.isFinishing());
    }
}
