/*
 * Binds a list of PageObjects to row_list rows in a ListView. The row-building step is static so
 * that the grouped list can build identical rows. Data arrives through setData, and tapping a row
 * passes its page to PageObject.redirect together with the activity.
 */
package sk.velmedex.bramaccz.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sk.velmedex.bramaccz.R;
import sk.velmedex.bramaccz.activities.BaseActivity;
import sk.velmedex.bramaccz.classes.database.PageObject;

/**
 * Rows of pages with their title and icon. Tapping a row opens its page.
 */
public class ListAdapter extends BaseAdapter {

    BaseActivity activity;
    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    List<PageObject> pages = new ArrayList<>();

    public ListAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setData(List<PageObject> pages) {
        // The given list is kept as it is, and notifyDataSetChanged makes the ListView ask again
        // for the count and the rows.
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public PageObject getItem(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return pages.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getPageRow(activity, getItem(position), convertView, parent);
    }

    /**
     * Also serves the rows of GroupListAdapter.
     */
    static View getPageRow(final BaseActivity activity, final PageObject page, View row, ViewGroup parent) {
        if (row == null) {
            row = activity.getLayoutInflater().inflate(R.layout.row_list, parent, false);
            // The touch listener is attached only when a row is first inflated, because recycled
            // rows already carry it.
            activity.setTouchListener(row);
        }
        ((TextView) row.findViewById(R.id.title)).setText(page.title);
        Bitmap icon = page.getIcon();
        ImageView iconView = row.findViewById(R.id.icon);
        iconView.setImageBitmap(icon);
        // Without an icon the image view is removed from the layout, not just hidden, so the title
        // takes its space.
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        // The click listener is replaced on every bind because a recycled row now stands for a
        // different page.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page.redirect(activity);
            }
        });
        return row;
    }
}
