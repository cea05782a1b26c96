/*
 * Lists the child pages of the page named by the id extra, with that page's title in the action
 * bar and its image shown when it has one. The children are read from the database, which is
 * closed before the list is built, and ListAdapter renders them.
 */
package sk.velmedex.bramaccz.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.List;

import sk.velmedex.bramaccz.R;
import sk.velmedex.bramaccz.adapters.ListAdapter;
import sk.velmedex.bramaccz.classes.Helper;
import sk.velmedex.bramaccz.classes.database.DatabaseHelper;
import sk.velmedex.bramaccz.classes.database.DatabaseParser;
import sk.velmedex.bramaccz.classes.database.PageObject;

public class ListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
        databaseParser = new DatabaseParser(databaseHelper.getReadableDatabase());
        int id = getIntent().getIntExtra("id", 0);

        // An id of 0 is used when the intent carries no id extra.
        PageObject pageObject = databaseParser.getSimplePageFromId(id);
        setActionBarTitle(pageObject.title);
        if(pageObject.getImage() != null){
            findViewById(R.id.image).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.image)).setImageBitmap(pageObject.getImage());
        }

        List<PageObject> pages = databaseParser.getSimplePagesFromIdParent(pageObject.id);
        databaseHelper.close();
        final ListView listView = findViewById(R.id.lv);
        ListAdapter listAdapter = new ListAdapter(this);
        listAdapter.setData(pages);
        listView.setAdapter(listAdapter);
        // Sizing the list to its rows and scrolling the ScrollView back to its top both run 200 ms
        // after the adapter is attached, not right away in onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Helper.setListViewHeightBasedOnChildren(listView);
                ((ScrollView) findViewById(R.id.scrollView)).scrollTo(0, 0);
            }
        }, 200);

    }
}
