/*
 * Displays one database page as HTML in a WebView. onCreate reads the id extra and configures the
 * WebView. SetHtml then shows the loading dialog and runs setHtml off the UI thread, which fetches
 * the page and merges its content into the page.html asset template. Back on the UI thread it
 * loads the result and sets the title, and onPageFinished hides the dialog. Link taps are
 * intercepted: internal page links open another instance of this screen, inline PDF data goes to
 * PdfViewActivity, and mailto and tel links go to the system mail and dialer apps.
 */
package sk.velmedex.bramaccz.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import sk.velmedex.bramaccz.R;
import sk.velmedex.bramaccz.classes.Helper;
import sk.velmedex.bramaccz.classes.database.DatabaseHelper;
import sk.velmedex.bramaccz.classes.database.DatabaseParser;
import sk.velmedex.bramaccz.classes.database.PageObject;

public class HtmlContentActivity extends BaseActivity {

    /**
     * Written by setHtml on the background thread and read in onPostExecute, which runs only after
     * setHtml returns.
     */
    PageObject pageObject;
    WebView webview;
    int id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);

        id = getIntent().getIntExtra("id", 0);

        webview = findViewById(R.id.webView);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // product page
                if(url.contains("http://www.page_")){
                    // Strips the page prefix and any slashes to leave the page number, for example
                    // a link ending in page_42/ yields 42; a remainder that is not a number makes
                    // parseInt throw.
                    int id = Integer.parseInt(url.replace("http://www.page_", "").replace("/", ""));
                    Intent intent = new Intent(HtmlContentActivity.this, HtmlContentActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    return true;
                }else if(url.contains("data:application/pdf")){
                    Intent intent = new Intent(HtmlContentActivity.this, PdfViewActivity.class);
                    // Helper writes the base64 payload that follows the data header to a file
                    // before PdfViewActivity starts, and only the title travels in the intent.
                    Helper.writeDataToFile(url.replace("data:application/pdf;base64,", ""), getApplicationContext());
                    intent.putExtra("title", getString(R.string.app_name));
                    startActivity(intent);
                    return true;
                }else if (url.startsWith("mailto:")) {
                    Intent mailto = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse(url));
                    startActivity(mailto);
                    return true;
                }else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Any other URL returns false, so the WebView loads it itself.
                return false;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                // hide() keeps the dialog for reuse; BaseActivity dismisses it on pause and
                // destroy.
                loading.hide();
            }
        });
        // Enable Javascript
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);

        // The empty string argument is ignored by doInBackground.
        new SetHtml().execute("");
    }

    private class SetHtml extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            loading.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            return setHtml();
        }

        protected void onProgressUpdate(Void... progress) {
        }

        protected void onPostExecute(String result) {
            // Runs on the UI thread after setHtml has returned, so pageObject is already set when
            // the title is read.
            webview.loadDataWithBaseURL("", result, "text/html", "UTF-8", "");
            setActionBarTitle(pageObject.title);
        }
    }

    /**
     * Runs on a worker thread. The template's lines are appended without their line breaks. The
     * {CONTENT} placeholder is then replaced by the page content, and every //page_ reference is
     * rewritten to the absolute prefix that shouldOverrideUrlLoading looks for. If the asset
     * cannot be read, the stack trace is printed and the replacements run on whatever text was
     * read.
     */
    private String setHtml() {
        DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
        databaseParser = new DatabaseParser(databaseHelper.getReadableDatabase());
        pageObject = databaseParser.getSimplePageFromId(id);
        databaseHelper.close();

        StringBuilder buf = new StringBuilder();
        InputStream template = null;
        try {
            template = getAssets().open("page.html");
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(template, "UTF-8"));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buf.toString().replace("{CONTENT}", pageObject.content).replace("//page_", "http://www.page_");
    }
}
