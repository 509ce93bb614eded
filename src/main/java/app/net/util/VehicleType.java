/*
 * Enumerates the three vehicle kinds and attaches map markers, colours and icons to each one, all
 * read from System properties when the enum class loads. Each constant has a numeric id, separate
 * from its ordinal, and getVehicleTypeId and fromId translate between the two in both directions.
 * Instances pass through a Parcel as their ordinal, which VehicleTypeCreator turns back into a
 * constant.
 */
package app.net.util;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.android.gms.maps.model.BitmapDescriptor;

import java.util.Objects;

/*
 * Tomegkozlekedesi eszkoz jellemzoi.
 */
public enum VehicleType
        implements Parcelable {
    /**
     * The three colours are wrapped in requireNonNull, so a missing colour key throws while the
     * class initialises and the enum cannot be used at all; missing bitmaps and drawables just
     * stay null.
     */
    Bus(
            (BitmapDescriptor) System.getProperties().get("bus-map-bitmap"),
            (BitmapDescriptor) System.getProperties().get("bus-map-selected-bitmap"),
            (BitmapDescriptor) System.getProperties().get("bus-map-direction-bitmap"),
            Objects.requireNonNull((Integer) System.getProperties().get("bus-color")),
            Objects.requireNonNull((Integer) System.getProperties().get("bus-color-even")),
            Objects.requireNonNull((Integer) System.getProperties().get("bus-color-odd")),
            (Drawable) System.getProperties().get("bus-action-bar-icon"),
            (Drawable) System.getProperties().get("bus-drawable")
    ),
    Trolley(
            (BitmapDescriptor) System.getProperties().get("trolley-map-bitmap"),
            (BitmapDescriptor) System.getProperties().get("trolley-map-selected-bitmap"),
            (BitmapDescriptor) System.getProperties().get("trolley-map-direction-bitmap"),
            Objects.requireNonNull((Integer) System.getProperties().get("trolley-color")),
            Objects.requireNonNull((Integer) System.getProperties().get("trolley-color-even")),
            Objects.requireNonNull((Integer) System.getProperties().get("trolley-color-odd")),
            (Drawable) System.getProperties().get("trolley-action-bar-icon"),
            (Drawable) System.getProperties().get("trolley-drawable")
    ),
    Tram(
            (BitmapDescriptor) System.getProperties().get("tram-map-bitmap"),
            (BitmapDescriptor) System.getProperties().get("tram-map-selected-bitmap"),
            (BitmapDescriptor) System.getProperties().get("tram-map-direction-bitmap"),
            Objects.requireNonNull((Integer) System.getProperties().get("tram-color")),
            Objects.requireNonNull((Integer) System.getProperties().get("tram-color-even")),
            Objects.requireNonNull((Integer) System.getProperties().get("tram-color-odd")),
            (Drawable) System.getProperties().get("tram-action-bar-icon"),
            (Drawable) System.getProperties().get("tram-drawable")
    );

    /**
     * Entry point the Parcelable mechanism uses to rebuild values written by writeToParcel.
     */
    public static final Parcelable.Creator<VehicleType> CREATOR = new VehicleTypeCreator();
    private static final String TAG = VehicleType.class.getName();
    private BitmapDescriptor mapBitmap;
    private BitmapDescriptor mapSelectedBitmap;
    private BitmapDescriptor mapDirectionBitmap;
    private int color;
    private int colorEven;
    private int colorOdd;
    private Drawable actionBarIcon;
    private Drawable drawable;

    /**
     * The Integer colours unbox into int fields; the requireNonNull calls in the constants
     * guarantee they are not null.
     */
    VehicleType(BitmapDescriptor mapBitmap, BitmapDescriptor mapSelectedBitmap, BitmapDescriptor mapDirectionBitmap, Integer color, Integer colorEven, Integer colorOdd,
                Drawable actionBarIcon, Drawable drawable) {
        this.mapBitmap = mapBitmap;
        this.mapSelectedBitmap = mapSelectedBitmap;
        this.mapDirectionBitmap = mapDirectionBitmap;
        this.color = color;
        this.colorEven = colorEven;
        this.colorOdd = colorOdd;
        this.actionBarIcon = actionBarIcon;
        this.drawable = drawable;
    }

    /**
     * Ids differ from ordinals: Bus is ordinal 0 and id 1, Trolley is ordinal 1 and id 2, and Tram
     * is ordinal 2 and id 3. A null type throws on the switch before it reaches default.
     */
    public static int getVehicleTypeId(VehicleType type) {
        switch (type) {
            case Bus:
                return 1;
            case Tram:
                return 3;
            case Trolley:
                return 2;
            default:
                Log.e(TAG, String.format("Unknown vehicleType:%s", type));
                return 1;
        }
    }

    /**
     * Inverse of getVehicleTypeId; an unknown id such as 0 or 4 is logged and mapped to Bus
     * instead of failing.
     */
    public static VehicleType fromId(int vehicleTypeId) {
        switch (vehicleTypeId) {
            case 1:
                return Bus;
            case 2:
                return Trolley;
            case 3:
                return Tram;
            default:
                Log.e(TAG, String.format("Unknown vehicletypeid:%d", vehicleTypeId));
                return Bus;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public Drawable getActionBarIcon() {
        return this.actionBarIcon;
    }

    public BitmapDescriptor getMapBitmap() {
        return this.mapBitmap;
    }

    public int getColor() {
        return this.color;
    }

    public BitmapDescriptor getMapDirectionBitmap() {
        return this.mapDirectionBitmap;
    }

    public BitmapDescriptor getMapSelectedBitmap() {
        return this.mapSelectedBitmap;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written, so the order of the constant declarations decides how
        // parcelled values read back.
        dest.writeInt(this.ordinal());
    }
}
