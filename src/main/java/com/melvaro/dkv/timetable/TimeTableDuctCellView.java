/*
 * One cell of the timetable grid, built on DuctItemView. inflate chooses the look from inherited
 * state. A cell with a duct shows the signum and the start minute, a stairs icon when the vehicle
 * is not low-floor, and the inactive border. A cell without a duct is an hour cell when hour is
 * zero or more, or a blank spacer when hour is negative. setActive and setDeleted later restyle a
 * duct cell, changing its icons, text colours and border.
 */
package com.melvaro.dkv.timetable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import app.ui.departures.DuctItemView;

import com.melvaro.dkv.R;
import com.melvaro.menetrend.core.sql.duct.Duct;

public class TimeTableDuctCellView extends DuctItemView {

    private View rootView;

    public TimeTableDuctCellView(Duct detail, Context context, AttributeSet attrs) {
        super(detail, context, attrs);
    }

    @Override
    protected View inflate(LayoutInflater inflater) {
        // With attachToRoot true, inflate returns this view itself, so rootView is this object and
        // the layout's children become its children.
        rootView = inflater.inflate(R.layout.time_table_detail_duct_item, this, true);
        stairsIcon = (ImageView) rootView.findViewById(R.id.ttddi_stairs);
        nameView = (TextView) rootView.findViewById(R.id.ttddi_upper_right_text);
        timeView = (TextView) rootView.findViewById(R.id.ttddi_center_text);
        deletedIcon = (ImageView) rootView.findViewById(R.id.ttddi_deleted);
        activeIcon = (ImageView) rootView.findViewById(R.id.ttdi_next_button);
        // Both icons start hidden and are shown below only when the duct needs them.
        stairsIcon.setVisibility(View.GONE);
        deletedIcon.setVisibility(View.GONE);
        if (duct != null) {
            rootView.setTag(duct);
            if (deleted) {
                // This line sits inside if (deleted), so the expression always gives VISIBLE here.
                deletedIcon.setVisibility(deleted ? View.VISIBLE : View.GONE);
            }
            nameView.setText(duct.getSignum());
            // Only the minute is shown, zero-padded, so a start minute of 5 shows as 05.
            timeView.setText(String.format("%02d", duct.getStartMinute()));
            rootView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.time_table_cell_border_inactive));
            if (!duct.isLowFloor()) {
                stairsIcon.setVisibility(View.VISIBLE);
            }
        } else {
            nameView.setVisibility(View.GONE);
            activeIcon.setVisibility(View.INVISIBLE);
            // A negative hour marks a filler cell: the time text is hidden but keeps its space,
            // and the empty border is used.
            if (hour < 0) {
                timeView.setVisibility(View.INVISIBLE);
                rootView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.time_table_cell_border_empty));
            } else {
                timeView.setTextColor(getResources().getColor(android.R.color.white));
                timeView.setText(String.format("%02d", hour));
                rootView.setBackground(
                        ContextCompat.getDrawable(getContext(), (position == 0) ? R.drawable.time_table_cell_border_hour_even : R.drawable.time_table_cell_border_hour_odd));
            }
        }
        return rootView;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
        // Active cells get the yellow corner and inactive cells the gray one, with text colours
        // and border switched to match.
        activeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), active ? R.drawable.corner_yellow : R.drawable.corner_gray));
        int color = getResources().getColor((active ? R.color.ttd_text_active : R.color.ttd_text_inactive));
        timeView.setTextColor(color);
        nameView.setTextColor(color);
        rootView.setBackground(ContextCompat.getDrawable(getContext(), active ? R.drawable.time_table_cell_border_active : R.drawable.time_table_cell_border_inactive));
        // Going inactive restores the stairs icon from the duct's low-floor flag, and going active
        // leaves it as it is; this reads duct.isLowFloor(), so it needs a non-null duct.
        if (!active) {
            stairsIcon.setVisibility(duct.isLowFloor() ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    public void setDeleted(boolean deleted) {
        // When deleted, deletedIcon shows, while activeIcon and the name are hidden but keep their
        // space.
        deletedIcon.setVisibility(deleted ? View.VISIBLE : View.GONE);
        activeIcon.setVisibility(deleted ? View.INVISIBLE : View.VISIBLE);
        nameView.setVisibility(deleted ? View.INVISIBLE : View.VISIBLE);
        // Clearing deleted restores visibility but leaves the text colour and border as they are,
        // so a later setActive call is what sets them again.
        if (deleted) {
            timeView.setTextColor(getResources().getColor(R.color.ttd_text_deleted));
            rootView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.time_table_cell_border_inactive));
        }
    }
}
