/*
 * Click handler that expands one fixed group of the adapter's ExpandableListView; the adapter sets
 * it on each icon in a collapsed group's strip.
 */
package app.collocation.ui;

import android.view.View;

public class ChildClickListener implements View.OnClickListener {
    public final CollocationExpandableAdapter adapter;
    public final int groupPosition;

    public ChildClickListener(CollocationExpandableAdapter adapter, int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View v) {
        adapter.expandableListView.expandGroup(groupPosition);
    }
}
