/*
 * Robolectric tests that a PDF opened from a list entry, or from a data: link inside an HTML page,
 * lands in PdfViewActivity; assertShows checks the title, the two page images sized from the PDF's
 * page shape, and the copy saved in the external cache.
 */
package sk.velmedex.bramaccz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import sk.velmedex.bramaccz.activities.MainActivity;
import sk.velmedex.bramaccz.activities.PdfViewActivity;

@RunWith(RobolectricTestRunner.class)
public class PdfViewTest {

    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        AppHost.useApiServer();
        home = AppHost.launch();
    }

    private static void assertShows(PdfViewActivity pdf, String title) throws Exception {
        assertEquals(title, AppHost.shownTitle(pdf));
        LinearLayout pages = pdf.findViewById(R.id.pages);
        assertEquals(2, pages.getChildCount());
        // Pages of 210 x 297 points, drawn at the screen's width.
        ImageView page = (ImageView) pages.getChildAt(1);
        // With a screen 320 pixels wide, the expected height is 320 * 297 / 210 = 452, because
        // integer division drops the .57.
        assertEquals(pdf.getResources().getDisplayMetrics().widthPixels * 297 / 210, page.getDrawable().getIntrinsicHeight());
        byte[] saved = Files.readAllBytes(new File(pdf.getExternalCacheDir(), title + ".pdf").toPath());
        assertEquals("%PDF-", new String(saved, 0, 5, "US-ASCII"));
    }

    @Test
    public void pdfPageFromItsListShowsTitleAndPages() throws Exception {
        PdfViewActivity pdf = (PdfViewActivity) AppHost.open(AppHost.open(home, "Střešní tašky"), "Technický list");
        assertShows(pdf, "Technický list");
    }

    @Test
    public void pdfLinkOfHtmlPageOpensTheSameScreen() throws Exception {
        android.app.Activity page = AppHost.open(home, "Kontakty");
        WebView webView = page.findViewById(R.id.webView);
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // The link is cut from the start of the data: URL up to the quote that closes its href, so
        // the test relies on the link text following that quote directly.
        String link = html.substring(html.indexOf("data:application/pdf"), html.indexOf("\">Technický list (PDF)"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        // A PDF reached from an HTML link is expected to carry the app name as its title, not the
        // link text.
        assertShows((PdfViewActivity) AppHost.follow(page), page.getString(R.string.app_name));
    }
}
