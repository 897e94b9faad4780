/*
 * Binds FlowListItem rows into the flow list. Each row shows the item title and gets a
 * FlowItemClickListener that carries that item's title and id.
 */
package com.valrotec.find;

import android.content.Context;
import android.widget.TextView;

import com.valrotec.listview.BaseListAdapter;
import com.valrotec.listview.FlowListItem;
import com.valrotec.listview.ListViewHolder;

import java.util.List;

/**流量列表item布局
 */
final class FlowListAdapter extends BaseListAdapter {
    final FlowListFragment flowFragment;

    FlowListAdapter(FlowListFragment flowListFragment, Context context, List list) {
        super(context, list);
        this.flowFragment = flowListFragment;
    }

    @Override
    public void bindItem(ListViewHolder viewHolder, Object itemData) {
        // Every list element must be a FlowListItem, or this cast throws. A fresh listener is set
        // on each bind, so a recycled row always opens the dialog for the item it now shows.
        FlowListItem item = (FlowListItem) itemData;
        String itemId = item.getId();
        String itemTitle = item.getTitle();

        ((TextView) viewHolder.getTitleView()).setText(itemTitle);
        viewHolder.getTitleView().setOnClickListener(new FlowItemClickListener(this,
                itemTitle, itemId));
    }
}
