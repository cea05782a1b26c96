/*
 * Feeds an ExpandableListView from a list of header pages, with each header's childs list giving
 * its rows. Header rows come from row_group. Child rows reuse ListAdapter.getPageRow, so they look
 * and open like plain list rows. The constructor posts a task that expands every group.
 */
package sk.velmedex.bramaccz.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.List;

import sk.velmedex.bramaccz.R;
import sk.velmedex.bramaccz.activities.BaseActivity;
import sk.velmedex.bramaccz.classes.database.PageObject;

/**
 * Headers with their child pages below them. Headers can't be collapsed, so every group is
 * expanded once the list has its adapter.
 */
public class GroupListAdapter extends BaseExpandableListAdapter {

    private List<PageObject> headers;
    private BaseActivity activity;

    public GroupListAdapter(List<PageObject> headers, BaseActivity activity, final ExpandableListView listView) {
        this.headers = headers;
        this.activity = activity;
        // Runs after the caller's setAdapter, which expandGroup needs.
        listView.post(new Runnable() {
            @Override
            public void run() {
                // getGroupCount is read when the posted task runs, so it covers the headers held
                // at that moment.
                for (int i = 0; i < getGroupCount(); i++) {
                    listView.expandGroup(i);
                }
            }
        });
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return headers.get(groupPosition).childs.size();
    }

    @Override
    public PageObject getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public PageObject getChild(int groupPosition, int childPosition) {
        return headers.get(groupPosition).childs.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return getGroup(groupPosition).id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).id;
    }

    /**
     * Stable ids let the list match rows across refreshes by id, which holds only while page ids
     * do not repeat.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled header view is only retitled, and the cast below needs row_group's root to be
        // a TextView.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.row_group, parent, false);
        }
        ((TextView) convertView).setText(getGroup(groupPosition).title);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView may be a recycled child row, which getPageRow rebinds to this child.
        return ListAdapter.getPageRow(activity, getChild(groupPosition, childPosition), convertView, parent);
    }

    /**
     * Child rows are selectable, and their taps are handled by the click listener that getPageRow
     * sets on each row.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
