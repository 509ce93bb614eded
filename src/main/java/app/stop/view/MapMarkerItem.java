/*
 * A map item for one vehicle: it holds a duct id, a position, a vehicle type and a highlight flag,
 * and fills the PlaceItem contract with empty or null place details. addToMap places two centred
 * markers at the same position, the vehicle icon and its direction label, and keeps them as a pair
 * that removeMarkers later takes off the map. The vehicle icon follows the highlight flag. The
 * item is parcelled and rebuilt through MarkerCreator.
 */
package app.stop.view;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import app.net.util.VehicleType;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melvaro.menetrend.core.sql.placetype.PlaceType;
import com.melvaro.menetrend.core.sql.poitype.PoiType;
import com.melvaro.menetrend.core.util.map.MarkerPair;
import com.melvaro.menetrend.core.util.map.PlaceItem;

/**
 * Map marker item.
 */
public class MapMarkerItem implements PlaceItem {
	static final String logTag=MapMarkerItem.class.getName();
	public static final Parcelable.Creator<MapMarkerItem> CREATOR=new MarkerCreator();

	/**
	 * Returned by getDuctId. After unparcelling it is never null, because it is read back as an
	 * int.
	 */
	private Integer ductId;
	
	private boolean highlighted;	//select or not
	private LatLng position;
	private VehicleType iconType;
	
	/**
	 * Null until addToMap runs. removeMarkers dereferences it, so it must only be called after
	 * addToMap.
	 */
	private MarkerPair markers;			//icon and direction markers
	/**
	 * Only stored and returned here. Nothing in this class reads it.
	 */
	private int generation;
	
	public MapMarkerItem(Integer ductId, VehicleType iconType, boolean highlighted, LatLng position) {
		super();
		this.ductId=ductId;
		this.highlighted=highlighted;
		this.position=position;
		this.iconType=iconType;
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes: duct id, highlight flag, latitude,
	 * longitude, vehicle type id. Change both together.
	 */
	public MapMarkerItem(Parcel source) {
		ductId=source.readInt();
		highlighted=(source.readInt()!=0);
		// Java evaluates arguments left to right, so latitude is read before longitude, which
		// matches the write order.
		position=new LatLng(source.readDouble(), source.readDouble());
		// The id written by getVehicleTypeId is mapped back to the type through fromId.
		iconType=VehicleType.fromId(source.readInt());
	}
	
	@Override
	public String getAddress() {
		// Vehicle markers carry no place details. The text getters return an empty string or null,
		// and the id and type getters return null.
		return "";
	}
	
	@Override
	public Integer getStandId() {
		return null;
	}
	
	@Override
	public Integer getStandNumber() {
		return null;
	}
	
	@Override
	public Double getLatitude() {
		// Autoboxed from the stored LatLng, so a null position throws here.
		return position.latitude;
	}
	
	@Override
	public Double getLongitude() {
		return position.longitude;
	}
	
	@Override
	public String getWebsite() {
		return "";
	}
	
	@Override
	public String getPhone() {
		return "";
	}
	
	@Override
	public String getSnippet() {
		return null;
	}
	
	@Override
	public String getName() {
		return null;
	}
	
	@Override
	public PlaceType getPlaceType() {
		return null;
	}
	
	@Override
	public String getDescription() {
		return null;
	}
	
	@Override
	public MarkerOptions toMarkerOptions() {
		MarkerOptions markerOptions=new MarkerOptions();
		markerOptions.position(getPosition());
		markerOptions.icon(getMarkerIcon());
		// An anchor of 0.5, 0.5 centres the icon on the position instead of hanging it from its
		// bottom edge.
		markerOptions.anchor(0.5f, 0.5f);
		return markerOptions;
	}
	
	public BitmapDescriptor getMarkerIcon() {
		// Highlighted items use the vehicle type's selected bitmap, and the others use its plain
		// bitmap.
		return highlighted ? iconType.getMapSelectedBitmap() : iconType.getMapBitmap();
	}
	
	public BitmapDescriptor getLabelIcon() {
		return iconType.getMapDirectionBitmap();
	}
	
	@Override
	public PoiType getPoiType() {
		return null;
	}
	
	@Override
	public Drawable getIcon() {
		return null;
	}
	
	public Integer getDuctId() {
		return ductId;
	}
	
	public LatLng getPosition() {
		return position;
	}
	
	public void setPosition(LatLng position) {
		this.position=position;
	}
	
	public void setGeneration(int generation) {
		this.generation=generation; 
	}
	
	public MarkerPair getMarkers() {
		return markers;
	}
	
	public void addToMap(GoogleMap g) {
		// This first marker matches what toMarkerOptions builds. The second marker draws the
		// direction label over it, at the same centre.
		MarkerOptions l=new MarkerOptions();
		l.position(getPosition());
		l.icon(getMarkerIcon());
		l.anchor(0.5f, 0.5f);
		
		MarkerOptions m=new MarkerOptions();
		m.position(getPosition());
		m.icon(getLabelIcon());
		m.anchor(0.5f, 0.5f);

		// The stored pair is replaced, not removed, so removeMarkers can only take off the newest
		// pair.
		markers=new MarkerPair(
				g.addMarker(l),
				g.addMarker(m));
	}
	
	public int getGeneration() { return generation; }
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * ductId is unboxed here, so it must be non-null when the item is parceled.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ductId);
		// The flag is written as 1 or 0. The parcel constructor treats any non-zero value as true.
		dest.writeInt(highlighted ? 1 : 0);
		dest.writeDouble(position.latitude);
		dest.writeDouble(position.longitude);
		dest.writeInt(VehicleType.getVehicleTypeId(iconType));
	}
	
	public void removeMarkers() {
		markers.getSecond().remove();
		markers.getFirst().remove();
	}
}
