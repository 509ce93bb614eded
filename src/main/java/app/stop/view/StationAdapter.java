package app.stop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.http.BusInfoLoader;
import app.net.http.BusInfoRequest.BusInfo;
import app.net.util.VehicleType;

import com.melvaro.menetrend.core.sql.duct.Duct;
import com.melvaro.menetrend.core.sql.ductstation.DuctStation;
import com.melvaro.menetrend.core.sql.ductstation.DuctStationRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Station list adapter for a vehicle line.
 * Determines present station and draws an icon next to it.
 */

public abstract class StationAdapter extends BaseAdapter {
	/**
	 * Shared by every adapter instance because the field is static.
	 */
	@SuppressLint("SimpleDateFormat")
	protected static SimpleDateFormat timeFormat=new SimpleDateFormat("HH:mm");
	protected static Calendar cal=Calendar.getInstance();

	protected Context context;
	protected LayoutInflater inflater;
	
	/**
	 * Mutable snapshot rebuilt by applySelection: the route shown, the station where this route's
	 * vehicle was last reported, minutes since that station's date, and whether the vehicle is
	 * standing there.
	 */
	protected class AdapterState {
		Duct route;
		DuctStation selectedStation;
		long minutesElapsed;
		boolean active;	//vehicle is in station
	}
	/** Updatable state for adapter */
	protected AdapterState adapterState=new AdapterState();

	public class ViewHolder {
		public TextView nameView;
		public ImageView iconView;
	}
	
	/**
	 * Both lists start empty rather than null, so getCount and the loop in findHighlight work
	 * before any state arrives.
	 */
	protected List<DuctStation> stations=Collections.emptyList();
	protected List<BusInfo> busLocations=Collections.emptyList();	//list of locations

	/**
	 * Set station list before setting state.
	 * @param context
	 * @param stations
	 * @param route
	 */
	public StationAdapter(Context context, List<DuctStation> stations, Duct route) {
		super();
		this.context=context;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapterState.route=route;
		this.stations=stations;
	}

	protected abstract Drawable getActiveIcon(VehicleType type);
	protected abstract Drawable getIcon(VehicleType type);
	protected abstract Drawable getPlaceholderIcon(VehicleType type);
	protected abstract View createView(ViewGroup parent, ViewHolder holder);
	
	/**
	 * Register current state into the adapter, and calculate elapsed time.
	 * @param l
	 */
	public synchronized void setStates(BusInfoLoader l) {
		// A null loader changes nothing. A loader with null infos still replaces busLocations, so
		// getView falls back to placeholder icons, but the previous selection is kept.
		if (l==null) return;
		this.busLocations=l.getBusInfos();		//this may be null
		if (l.getBusInfos()==null) return;
		
		applySelection(l);
		notifyDataSetChanged();
	}

	/**
	 * Linear scan that returns the first match or null. Stations with a null identifier are
	 * skipped, which also keeps the Integer-to-int comparison from unboxing null.
	 */
	private DuctStation findStationById(int id) {
		for (DuctStation station : stations) {
			if (station.getStationIdentifier()!=null 
					&& station.getStationIdentifier()==id) {
				return station;
			}
		}
		return null;
	}
	
	@Override
	public int getCount() {
		return stations.size();
	}
	@Override
	public Object getItem(int pos) {
		return stations.get(pos);
	}
	@Override
	public long getItemId(int pos) {
		DuctStation station=stations.get(pos);
		return station.getId();
	}
	
	/**
	 * Adds an empty record after every station and drops the last one, so n stations become 2n-1
	 * rows. For example, A,B,C becomes A,_,B,_,C. getView relies on this layout: it uses
	 * position/2 for numbering and position-1 for a separator's station.
	 */
	protected void insertSeparators() {
		List<DuctStation> list2=new ArrayList<DuctStation>(stations.size());
		for (DuctStation ds : stations) {
			list2.add(ds);
			list2.add(new DuctStationRecord());
		}
		if (!list2.isEmpty()) list2.remove(list2.size()-1);
		stations=list2;
	}	
	
	/**
	 * Find current active station in arguments.
	 * Cache route parameter and station information. 
	 * @param l
	 */
	private void applySelection(BusInfoLoader l) {
		// Without a route nothing is recomputed. When no vehicle is reported for the route, the
		// selection and minutes are cleared but active keeps its old value.
		Duct route=adapterState.route;
		if (route==null) return;

		final BusInfo sl=l.findByDuctId(route.getId());
		if (sl==null) {
			adapterState.selectedStation=null;
			adapterState.minutesElapsed=0;
		} else {
			//find selected station
			adapterState.selectedStation=findStationById(sl.getStationId());
			adapterState.active=sl.isInStation();	//duration is valid when active
			
			//calculate elapsed time
			if (adapterState.selectedStation!=null && adapterState.active && adapterState.selectedStation.getSequence()>1) {
				Date now=new Date();
				Date lastDate=adapterState.selectedStation.getDate();
				// toMinutes truncates, so a date 10 min 50 s ago gives 10.
				adapterState.minutesElapsed=TimeUnit.MILLISECONDS.toMinutes(now.getTime()-lastDate.getTime());
			}
		}
	}
	
	/**
	 * The adapter's own selected station wins. Otherwise the first vehicle reported at this
	 * station is used, and null means no vehicle. getView compares the result's ductId with the
	 * route id. A null station identifier throws here.
	 */
	protected ItemHighlight findHighlight(DuctStation station) {
		ItemHighlight iref=new ItemHighlight();
		if (adapterState.selectedStation!=null 
				&& adapterState.selectedStation.getStationIdentifier().intValue()==station.getStationIdentifier().intValue()) {
			iref.ductId=adapterState.route.getId();
			iref.selected=adapterState.active;
			return iref;
		}
		
		//find among vehicle locations
		for (BusInfo busLocation : busLocations) {
			if (busLocation.getStationId()==station.getStationIdentifier().intValue()) {
				iref.ductId=busLocation.getDuctId();
				iref.selected=busLocation.isInStation();
				return iref;
			}
		}
		return null;
	}
	
	protected class ItemHighlight {
		int ductId;
		boolean selected;
	}
	
	/**
	 * Recycles views through the ViewHolder tag. Separator rows (id 0) take their highlight from
	 * the station above them.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view==null) {
			viewHolder=new ViewHolder();
			view=createView(parent, viewHolder);
			view.setTag(viewHolder);
		} else viewHolder=(ViewHolder) view.getTag();

		//BEGIN applying data to view object
		DuctStation ds=(DuctStation) getItem(position);
		final boolean isLineSwitchEmpty=(ds.getId()==0);	//no elements for line switches

		viewHolder.iconView.setVisibility(isLineSwitchEmpty ? View.INVISIBLE : View.VISIBLE);
		viewHolder.nameView.setVisibility(isLineSwitchEmpty ? View.INVISIBLE : View.VISIBLE);

		if (!isLineSwitchEmpty) {
			// Separators sit at odd positions, so positions 0, 2 and 4 are numbered 1, 2 and 3,
			// giving for example " 3. - name".
			final String strPosition=String.format("%2d. - %s", position/2+1, ds.getStationName());	//one for each list item double
			viewHolder.nameView.setText(strPosition);
		}
		if (busLocations==null || busLocations.isEmpty() || adapterState.selectedStation==null) {
			//no standing vehicles
			viewHolder.iconView.setImageDrawable(getPlaceholderIcon(adapterState.route.getVehicleType()));
			return view;
		}

		// A separator is never first, so position-1 is always a station.
		DuctStation dsIcon=isLineSwitchEmpty ? (DuctStation) getItem(position-1) : null;
		final ItemHighlight iref=findHighlight(isLineSwitchEmpty ? dsIcon : ds);
		
		final Drawable placeHolder=getPlaceholderIcon(adapterState.route.getVehicleType());
		if (iref==null) {
			viewHolder.iconView.setImageDrawable(placeHolder);
			viewHolder.iconView.setVisibility(isLineSwitchEmpty ? View.INVISIBLE : View.VISIBLE);
			return view;
		}
		Drawable icon;
		// The active icon marks a vehicle of this adapter's route; any other route gets the plain
		// icon.
		if (iref.ductId==adapterState.route.getId())
			icon=getActiveIcon(adapterState.route.getVehicleType());
		else
			icon=getIcon(adapterState.route.getVehicleType());
		viewHolder.iconView.setImageDrawable(icon);
		
		// A moving vehicle is drawn on the separator after its station. A standing vehicle is
		// drawn on the station row, and the separator is hidden.
		if (!iref.selected) {
			if (!isLineSwitchEmpty) viewHolder.iconView.setImageDrawable(placeHolder);
			else viewHolder.iconView.setImageDrawable(icon);
			viewHolder.iconView.setVisibility(View.VISIBLE);
			return view;
		}
		//show highlighter
		if (!isLineSwitchEmpty) viewHolder.iconView.setImageDrawable(icon);
		else viewHolder.iconView.setVisibility(View.INVISIBLE);
		return view;
	}

}
