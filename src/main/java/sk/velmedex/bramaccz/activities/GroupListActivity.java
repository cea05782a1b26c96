/*
 * Shows a two-level list under the page named by the id extra. That page supplies the title and
 * optional image, and its child pages become group headers. Each header's own children are loaded
 * into its childs list before the database is closed. GroupListAdapter receives the headers
 * together with the ExpandableListView, and group clicks are swallowed.
 */
package sk.velmedex.bramaccz.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import java.util.List;

import sk.velmedex.bramaccz.R;
import sk.velmedex.bramaccz.adapters.GroupListAdapter;
import sk.velmedex.bramaccz.classes.database.DatabaseHelper;
import sk.velmedex.bramaccz.classes.database.DatabaseParser;
import sk.velmedex.bramaccz.classes.database.PageObject;

public class GroupListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);

        DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
        databaseParser = new DatabaseParser(databaseHelper.getReadableDatabase());
        int id = getIntent().getIntExtra("id", 0);

        PageObject pageObject = databaseParser.getSimplePageFromId(id);
        setActionBarTitle(pageObject.title);
        if(pageObject.getImage() != null){
            findViewById(R.id.image).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.image)).setImageBitmap(pageObject.getImage());
        }

        // One more query per header follows this one, so a page with 3 headers makes 1 + 1 + 3 = 5
        // reads before the database is closed.
        List<PageObject> headers = databaseParser.getSimplePagesFromIdParent(pageObject.id);
        for (PageObject header : headers){
            header.childs = databaseParser.getSimplePagesFromIdParent(header.id);
        }
        // Closed only after the loop, since every child query needs the database open.
        databaseHelper.close();

        final ExpandableListView listView = findViewById(R.id.lv);
        GroupListAdapter groupListAdapter = new GroupListAdapter(headers, this, listView);
        listView.setAdapter(groupListAdapter);
        // Returning true consumes group clicks, so tapping a header never expands or collapses it
        // through the default handling.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long id) {
                return true;
            }
        });
    }
}
