/*
 * Gives each ListAdapter row a background colour taken from the page's color string.
 */
package sk.velmedex.bramaccz.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import sk.velmedex.bramaccz.activities.BaseActivity;
import sk.velmedex.bramaccz.classes.Helper;

/**
 * The home screen's rows: a list row on the page's own colour.
 */
public class HomeAdapter extends ListAdapter {

    public HomeAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        String color = getItem(position).color;
        // Rows are recycled, so a row whose page has no colour is reset to transparent rather than
        // keeping the previous page's colour. A set value such as "#C62828" goes through
        // Color.parseColor.
        row.setBackgroundColor(Helper.isStringEmpty(color) ? Color.TRANSPARENT : Color.parseColor(color));
        return row;
    }
}
