/*
 * Describes one trip sign with a title, a detail text, an operator id and an icon name, plus
 * display helpers and Parcel support. getAll builds the fixed set of known signs in code, where
 * detail and iconName hold Android resource names. getLabel and getIcon look those names up in the
 * app package, falling back to the raw detail text or to no icon. equals and hashCode cover every
 * field plus the IdEntity part, which DuctSignAdapter relies on to skip duplicates.
 */
package com.melvaro.menetrend.core.sql.ductsign;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import app.net.util.TransitApplication;

import com.melvaro.menetrend.core.util.data.IdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * duct sign class
 * 
 */
public class DuctSign extends IdEntity
{
	private static final String TAG = DuctSign.class.getName();

	public static final String[] PROJECTION = new String[]
	{ BaseColumns._ID, "?", "?", "?" };

	/**
	 * Reads fields in the order writeToParcel writes them.
	 */
	public DuctSign(final Parcel in)
	{
		super(in);
		this.title = in.readString();
		this.detail = in.readString();
		this.operatorId = in.readInt();
		this.iconName = in.readString();
	}

	private String title;
	private String detail;
	private Integer operatorId;
	private String iconName;

	/**
	 * The volan argument is stored as operatorId.
	 */
	public DuctSign(final Integer id, final String title, final String detail, final Integer volan,
	        final String iconName)
	{
		super(id);
		this.title = title;
		this.detail = detail;
		this.operatorId = volan;
		this.iconName = iconName;
	}

	/**
	 * Get list of all duct signs
	 */
	public static List<DuctSign> getAll(final Context appCon)
	{
		final List<DuctSign> retVal = new ArrayList<DuctSign>();

		// Both built-in signs have empty titles, so DuctSignAdapter shows their icon, or empty
		// name text if the drawable is missing.
		retVal.add(new DuctSign(2, "", "ds_no_low_floor", TransitApplication.getVolanId(), "timetable_stairs"));
		retVal.add(new DuctSign(3, "", "ds_deleted", TransitApplication.getVolanId(), "timetable_deleted"));

		return retVal;
	}

	/**
	 * get label for display
	 */
	public String getLabel(final Context appCon)
	{
		String retVal = null;
		// getIdentifier returns 0 when no string resource has that name. A detail such as
		// "ds_deleted" therefore shows its resource text when that resource exists, while free
		// text added through DuctSignAdapter.addItem is shown as is.
		final int resId = appCon.getResources().getIdentifier(detail, "string", appCon.getPackageName());
		if (resId != 0)
		{
			retVal = appCon.getResources().getString(resId);
		}
		else
		{
			retVal = detail;
		}
		return retVal;
	}

	/**
	 * get icon for display
	 */
	public Drawable getIcon(final Context appCon)
	{
		Drawable retVal = null;

		// A null or empty iconName, or a name with no matching drawable, gives null, which makes
		// DuctSignAdapter show the title instead.
		if (iconName != null && !iconName.isEmpty())
		{
			final int resId = appCon.getResources().getIdentifier(iconName, "drawable", appCon.getPackageName());
			if (resId != 0)
			{
				retVal = android.support.v4.content.ContextCompat.getDrawable(appCon, resId);
			}
		}

		return retVal;
	}

	/**
	 * Requires an exact class match and equality of all four fields, with two nulls counting as
	 * equal. DuctSignAdapter.addItem uses this through List.contains.
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!super.equals(obj))
		{
			return false;
		}
		if (DuctSign.class != obj.getClass())
		{
			return false;
		}
		final DuctSign other = (DuctSign) obj;
		if (detail == null)
		{
			if (other.detail != null)
			{
				return false;
			}
		}
		else if (!detail.equals(other.detail))
		{
			return false;
		}
		if (iconName == null)
		{
			if (other.iconName != null)
			{
				return false;
			}
		}
		else if (!iconName.equals(other.iconName))
		{
			return false;
		}
		if (title == null)
		{
			if (other.title != null)
			{
				return false;
			}
		}
		else if (!title.equals(other.title))
		{
			return false;
		}
		if (operatorId == null)
		{
			if (other.operatorId != null)
			{
				return false;
			}
		}
		else if (!operatorId.equals(other.operatorId))
		{
			return false;
		}
		return true;
	}

	public String getName()
	{
		return this.title;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int retVal = super.hashCode();

		retVal = prime * retVal + ((this.detail == null) ? 0 : this.detail.hashCode());
		retVal = prime * retVal + ((this.iconName == null) ? 0 : this.iconName.hashCode());
		retVal = prime * retVal + ((this.title == null) ? 0 : this.title.hashCode());
		retVal = prime * retVal + ((this.operatorId == null) ? 0 : this.operatorId.hashCode());

		return retVal;
	}

	@Override
	public String toString()
	{
		return new StringBuffer("DuctSign, id:").append(getId()).append(", name:").append(title).append(", detail:")
		        .append(detail).append(", operator:").append(operatorId).toString();
	}

	public static final Parcelable.Creator<DuctSign> CREATOR = new DuctSignCreator();

	/**
	 * Flatten this object in to a Parcel.
	 * 
	 * @param dest
	 *            The Parcel in which the object should be written.
	 * @param flags
	 *            Additional flags about how the object should be written. May
	 *            be 0 or PARCELABLE_WRITE_RETURN_VALUE.
	 */
	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(this.title);
		dest.writeString(this.detail);
		// operatorId is unboxed here, so it must not be null when the sign is parcelled.
		dest.writeInt(this.operatorId);
		dest.writeString(this.iconName);

	}

}
