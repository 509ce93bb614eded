/*
 * List adapter that shows DuctSign items as a name or an icon next to a label. Subclasses
 * implement bindViewHolder to find the three views of the inflated layout. getView creates a
 * holder only for a new view, stores it as the view's tag, and fills it on every call. addItem
 * appends to the same list passed to ArrayAdapter, so the change shows after notifyDataSetChanged.
 */
package com.melvaro.menetrend.core.sql.ductsign;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.util.TransitApplication;

import java.util.List;

public abstract class DuctSignAdapter extends ArrayAdapter<DuctSign>
{

	/**
	 * View holder
	 */
	public static class ViewHolder
	{
		public TextView nameView;
		public TextView labelView;
		public ImageView iconView;
	}

	private List<DuctSign> items;

	private int layoutResId;

	public DuctSignAdapter(final Context context, final int textViewResourceId, final List<DuctSign> items)
	{
		super(context, textViewResourceId, items);
		this.items = items;
		this.layoutResId = textViewResourceId;
	}

	/**
	 * Must set all three fields of the holder, because getView uses each of them without null
	 * checks.
	 */
	protected abstract void bindViewHolder(final View convertView, final ViewHolder viewHolder);

	public void addItem(final String name, final String detail)
	{
		// iconName is null, so items added here show their name text; they get id 0.
		final DuctSign ductSign = new DuctSign(0, name, detail, TransitApplication.getVolanId(), null);
		// Relies on DuctSign.equals, so an entry with the same name, detail, volan id and id 0 is
		// not added twice.
		if (items.contains(ductSign))
		{
			return;
		}
		items.add(ductSign);
		notifyDataSetChanged();
	}

	/**
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position)
	{
		// Items from addItem all report id 0, so their ids do not tell them apart.
		final DuctSign item = items.get(position);
		return item.getId();
	}

	/**
	 * @see android.widget.ListAdapter#hasStableIds()
	 */
	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	/**
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		final DuctSign item = this.getItem(position);

		View retVal = convertView;

		ViewHolder viewHolder = null;

		if (retVal == null)
		{
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			retVal = li.inflate(layoutResId, null);
			viewHolder = new ViewHolder();
			bindViewHolder(retVal, viewHolder);
			retVal.setTag(viewHolder);
		}

		viewHolder = (ViewHolder) retVal.getTag();

		viewHolder.labelView.setText(item.getLabel(getContext()));
		final Drawable icon = item.getIcon(getContext());

		// Without a drawable, the title is shown instead. Visibility is set on every call because
		// a reused view may carry the other state.
		if (icon == null)
		{
			viewHolder.nameView.setText(item.getName());
			viewHolder.nameView.setVisibility(View.VISIBLE);
			viewHolder.iconView.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.nameView.setVisibility(View.GONE);
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.iconView.setImageDrawable(icon);

		}

		return retVal;
	}

}
