/*
 * Adapts a shared duct sign list adapter to this app's row layout. The base class, given the row
 * layout resource, calls bindViewHolder to fill each holder's icon, name and label views.
 */
package com.melvaro.dkv.ductsign;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvaro.dkv.R;
import com.melvaro.menetrend.core.sql.ductsign.DuctSign;
import com.melvaro.menetrend.core.sql.ductsign.DuctSignAdapter;

import java.util.List;

public class DuctSignListAdapter extends DuctSignAdapter {
    public DuctSignListAdapter(Context context, int resource, List<DuctSign> ductSignList) {
        super(context, resource, ductSignList);
    }

    /**
     * Bind the view holder.
     */
    @Override
    protected void bindViewHolder(View rowView, ViewHolder holder) {
        // Each id must exist in the row layout passed to the constructor, or findViewById returns
        // null and that holder field stays null.
        holder.iconView = (ImageView) rowView.findViewById(R.id.dsli_icon);
        holder.nameView = (TextView) rowView.findViewById(R.id.dsli_sign);
        holder.labelView = (TextView) rowView.findViewById(R.id.dsli_detail);
    }
}
