/*
 * Holds one notification row's title, date and text views, found once per row so the adapter can
 * fill them without searching again.
 */
package com.valderel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valderel.R;

public class View_Holder extends RecyclerView.ViewHolder {
    TextView title, date, descreption;

    public View_Holder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        date = itemView.findViewById(R.id.date);
        descreption = itemView.findViewById(R.id.descreption);
    }
}
