// Stand-in for the devsmart HorizontalListView library view (not served by any reachable
// registry): a horizontal scrolling row that shows one child view per adapter item.
package com.devsmart.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Builds every item view up front with no recycled view and rebuilds all on change, unlike
 * devsmart's view, which recycles views.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter listAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = listAdapter;
        adapter.registerDataSetObserver(observer);
        fillRow();
    }

    private void fillRow() {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }
}
