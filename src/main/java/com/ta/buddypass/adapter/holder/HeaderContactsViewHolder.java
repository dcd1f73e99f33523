/*
 * Holds the single title label of a contacts section header row, resolved once from
 * title_HeaderContactsVH.
 */
package com.ta.buddypass.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ta.buddypass.R;

public class HeaderContactsViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public HeaderContactsViewHolder(View itemView) {
        super(itemView);
        title = (TextView)itemView.findViewById(R.id.title_HeaderContactsVH);
    }
}
