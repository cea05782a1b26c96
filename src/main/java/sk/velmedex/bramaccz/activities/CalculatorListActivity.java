/*
 * Builds the calculator menu. The page named by the id extra is read from the database only for
 * its title and optional image. The list itself is a fixed set of four calculator entries made in
 * code instead of database children. ListAdapter renders them, and
 * Helper.setListViewHeightBasedOnChildren sizes the ListView to fit its rows.
 */
package sk.velmedex.bramaccz.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import sk.velmedex.bramaccz.R;
import sk.velmedex.bramaccz.adapters.ListAdapter;
import sk.velmedex.bramaccz.classes.Helper;
import sk.velmedex.bramaccz.classes.database.DatabaseHelper;
import sk.velmedex.bramaccz.classes.database.DatabaseParser;
import sk.velmedex.bramaccz.classes.database.PageObject;

public class CalculatorListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
        databaseParser = new DatabaseParser(databaseHelper.getReadableDatabase());
        // The id falls back to 0 when the intent carries no id extra.
        int id = getIntent().getIntExtra("id", 0);

        PageObject pageObject = databaseParser.getSimplePageFromId(id);
        // The database is closed right after this single lookup, because nothing later on this
        // screen reads from it.
        databaseHelper.close();
        setActionBarTitle(pageObject.title);
        if(pageObject.getImage() != null){
            findViewById(R.id.image).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.image)).setImageBitmap(pageObject.getImage());
        }

        // The entries are built in code with the "calc" type, and their order in this list is the
        // order shown.
        List<PageObject> pages = new ArrayList<>();
        pages.add(new PageObject(2, 0, "Výpočet konstrukční délky BETONOVÉ TAŠKY - sedlo, valba", "", 1, "calc", "", "", 0, ""));
        pages.add(new PageObject(1, 0, "Výpočet konstrukční šíře BETONOVÉ TAŠKY", "", 2, "calc", "", "", 0, ""));
        pages.add(new PageObject(4, 0, "Výpočet konstrukční délky KERAMICKÉ TAŠKY - sedlo, valba", "", 4, "calc", "", "", 0, ""));
        pages.add(new PageObject(3, 0, "Výpočet konstrukční šíře KERAMICKÉ TAŠKY", "", 3, "calc", "", "", 0, ""));
        ListView listView = findViewById(R.id.lv);
        ListAdapter listAdapter = new ListAdapter(this);
        listAdapter.setData(pages);
        listView.setAdapter(listAdapter);
        // Called after setAdapter so that the adapter's rows exist to be measured.
        Helper.setListViewHeightBasedOnChildren(listView);
    }
}
