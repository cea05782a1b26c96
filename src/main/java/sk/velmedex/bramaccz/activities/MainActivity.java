/*
 * Home screen. An empty database_version preference is taken to mean there is no local database.
 * In that case, with no network it shows a blocking dialog whose button finishes the activity, and
 * with a network it hands off to Downloader's checkDatabaseVersion. When a version is stored, it
 * still starts that check and then lists the root pages through HomeAdapter.
 */
package sk.velmedex.bramaccz.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import sk.velmedex.bramaccz.R;
import sk.velmedex.bramaccz.adapters.HomeAdapter;
import sk.velmedex.bramaccz.api.Downloader;
import sk.velmedex.bramaccz.classes.Helper;
import sk.velmedex.bramaccz.classes.SharedData;
import sk.velmedex.bramaccz.classes.database.DatabaseHelper;
import sk.velmedex.bramaccz.classes.database.DatabaseParser;
import sk.velmedex.bramaccz.classes.database.PageObject;

public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // check if db is exists
        if(Helper.isStringEmpty(SharedData.getFromPrefString(this, "database_version", ""))){
            if(!isNetworkAvailable()){
                // Built here instead of through alert() so that its button finishes the activity
                // instead of only closing the dialog; because it is not cancelable, that button is
                // the only way out.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_alert_popup);
                ((TextView) dialog.findViewById(R.id.dialog_alert_title)).setText(getString(R.string.download_no_connect_title));
                ((TextView) dialog.findViewById(R.id.dialog_alert_text)).setText(getString(R.string.download_no_connect_description));
                dialog.findViewById(R.id.dialog_alert_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                dialog.setCancelable(false);

                dialog.show();
            }else{
                // No list is filled in this branch.
                new Downloader(this).checkDatabaseVersion();
            }
        }else{
            // check last version
            new Downloader(this).checkDatabaseVersion();

            // The list is read from the local database right after the version check is started,
            // so it shows the data as currently stored.
            DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
            databaseParser = new DatabaseParser(databaseHelper.getReadableDatabase());

            // Parent id 0 selects the top-level pages.
            List<PageObject> pages = databaseParser.getSimplePagesFromIdParent(0);
            databaseHelper.close();
            ListView listView = findViewById(R.id.lv);
            HomeAdapter homeAdapter = new HomeAdapter(this);
            homeAdapter.setData(pages);
            listView.setAdapter(homeAdapter);
        }
    }
}
