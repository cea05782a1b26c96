/*
 * Shows one HTML calculator from the app's assets in a WebView with JavaScript enabled. The file
 * is chosen by the intent's id extra; it defaults to 1, so a missing extra loads
 * calculator_1.html. The bar title comes from the title extra.
 */
package sk.velmedex.bramaccz.activities;

import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import sk.velmedex.bramaccz.R;

public class CalculatorActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);

        final WebView webView = findViewById(R.id.webView);
        // Enable Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript alert() calls are routed to the app's own alert dialog under a fixed title;
        // confirming the JsResult and returning true tells the WebView the alert was handled, so
        // the script continues.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                alert(message, "Upozornění");
                result.confirm();
                return true;
            }
        });

        webView.loadUrl("file:///android_asset/calculators/calculator_" +getIntent().getIntExtra("id", 1)+".html");
        setActionBarTitle(getIntent().getStringExtra("title"));
    }
}
