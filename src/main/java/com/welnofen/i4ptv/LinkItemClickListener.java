/*
 * Ties one list row to its item: a click passes the item's link to the adapter's openLink, which
 * chooses how to open it.
 */
package com.welnofen.i4ptv;

import android.view.View;

class LinkItemClickListener implements View.OnClickListener {
    final LinkListAdapter adapter;
    final AppItem item;

    LinkItemClickListener(LinkListAdapter adapter, AppItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.openLink(item.getLink());
    }
}
