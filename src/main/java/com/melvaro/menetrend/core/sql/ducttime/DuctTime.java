/*
 * Holds one row of the v_menetido view served by DuctTimeProvider and lets it move between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor form a pair. The base
 * IdEntity data goes first, then order, stationId, time, sumTime and volanId, and both sides must
 * keep that exact order. CREATOR hands parcels to DuctTimeCreator, which calls the Parcel
 * constructor. equals and hashCode use the same five fields plus the base class.
 */
package com.melvaro.menetrend.core.sql.ducttime;

import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.melvaro.menetrend.core.util.data.IdEntity;

/**
 * DuctTime database entity.
 *
 */
public class DuctTime extends IdEntity {
    private static final String TAG = DuctTime.class.getName();

    private int order;
    private Integer stationId;
    private int sumTime;
    private int time;
    private Integer volanId;

    public static final String[] COLUMNS = { BaseColumns._ID, "sorrend", "id_kocsiallas",
            "menet_ido", "osszegzett_menetido", "volan_id" };

    /**
     * Used to regenerate the object. All Parcelable classes must have a CREATOR that implements
     * these things
     */
    public static final Parcelable.Creator<DuctTime> CREATOR = new DuctTimeCreator();

    /**
     * Constructor to be called when reading the object from a parcel
     *
     * @param in the parcel containing the object
     */
    public DuctTime(Parcel in) {
        // super(in) must run first so the base data is consumed before these reads, matching the
        // order in writeToParcel.
        super(in);
        order = in.readInt();
        // A null stationId or volanId was written as 0, so after a round trip these fields hold 0,
        // never null.
        stationId = in.readInt();
        time = in.readInt();
        sumTime = in.readInt();
        volanId = in.readInt();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // Exact class match, so an instance of any subclass never equals a DuctTime.
        if (getClass() != obj.getClass())
            return false;
        final DuctTime other = (DuctTime) obj;
        if (order != other.order)
            return false;
        if (stationId == null) {
            if (other.stationId != null)
                return false;
        } else if (!stationId.equals(other.stationId))
            return false;
        if (sumTime != other.sumTime)
            return false;
        if (time != other.time)
            return false;
        if (volanId == null) {
            if (other.volanId != null)
                return false;
        } else if (!volanId.equals(other.volanId))
            return false;
        return true;
    }

    /**
     * {@inheritDoc}
     */
	@Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Same fields as equals. A change of 1 in order shifts the result by 31^4 = 923521,
        // because four fields are folded in after it.
        result = prime * result + order;
        result = prime * result + ((stationId == null) ? 0 : stationId.hashCode());
        result = prime * result + sumTime;
        result = prime * result + time;
        result = prime * result + ((volanId == null) ? 0 : volanId.hashCode());
        return result;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("DuctTime " + "id:" + this.getId());
        sb.append(", ");
        sb.append("order:");
        sb.append(order);
        sb.append(",");
        sb.append("stationId:");
        sb.append(stationId);
        sb.append(", ");
        sb.append("time:");
        sb.append(time);
        sb.append(", ");
        sb.append("sumtime:");
        sb.append(sumTime);
        sb.append(", ");
        sb.append("volanId:");
        sb.append(volanId);
        return sb.toString();
    }

    @Override
    /**
     * {@inheritDoc}
     */
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(order);
        // Boxed fields are written as 0 when null, because Parcel.writeInt takes a primitive int.
        out.writeInt(stationId != null ? stationId : 0);
        out.writeInt(time);
        out.writeInt(sumTime);
        out.writeInt(volanId != null ? volanId : 0);
    }
}
