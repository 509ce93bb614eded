/*
 * Runs a near-places query off the UI thread around a given location. Rows come from a
 * bounding-box selection, and each becomes a NearPlace with its distance from that location. Rows
 * failing the type filter or farther than the seek radius are dropped, and the rest are sorted
 * nearest first. Subclasses deliver the list in onPostExecute.
 */
package app.nearplaces.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;

import app.net.util.TransitApplication;

import com.melvaro.menetrend.core.sql.nearplaces.NearPlace;
import com.melvaro.menetrend.core.sql.nearplaces.NearPlacesContract;
import com.melvaro.menetrend.core.sql.nearplaces.NearPlacesProvider;
import com.melvaro.menetrend.core.sql.placetype.PlaceType;
import com.melvaro.menetrend.core.sql.poitype.PoiType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class NearPlacesLoadTask extends AsyncTask<Location, Void, List<NearPlace>> {
    private Context context;
    private Set<PoiType> poiTypes;
    private Set<PlaceType> placeTypes;

    class DistanceComparator implements Comparator<NearPlace> {
        @Override
        public int compare(NearPlace left, NearPlace right) {
            // Exact distances, so the order is consistent; equal ones keep their cursor order,
            // since the sort is stable.
            return Double.compare(left.getDistance(), right.getDistance());
        }
    }

    public NearPlacesLoadTask(Context context, Set<PoiType> poiTypes, Set<PlaceType> placeTypes) {
        this.context = context;
        this.poiTypes = poiTypes;
        this.placeTypes = placeTypes;
    }

    /**
     * A place with a POI type is judged only by poiTypes, and one without by placeTypes. A null or
     * empty set matches nothing, so an empty filter yields no places of that group.
     */
    protected boolean matchesFilter(NearPlace place) {
        boolean placeTypeMatch = this.placeTypes != null && !this.placeTypes.isEmpty() && this.placeTypes.contains(place.getPlaceType());
        return place.getPoiType() == null ? placeTypeMatch :
                (this.poiTypes != null && !this.poiTypes.isEmpty() && this.poiTypes.contains(place.getPoiType()));
    }

    /**
     * Read at each call, so a changed setting affects the next query.
     */
    protected static float getSearchRadius() {
        return TransitApplication.getSeekRadius();
    }

    @Override
    protected List<NearPlace> doInBackground(Location... params) {
        // Only the first location is used, so execute must be called with at least one.
        Location location = params[0];

        Float radius = getSearchRadius();
        // The box narrows the query to nearby rows, but it can still hold rows beyond the radius,
        // such as those near its corners. The distance check below removes them.
        String selection = NearPlacesProvider.buildBoundingBoxSelection(
                Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()), radius);
        ContentResolver contentResolver = this.context.getContentResolver();
        Cursor cur = contentResolver.query(NearPlacesContract.CONTENT_URI, null, selection, null, null);
        final List<NearPlace> result = new ArrayList<NearPlace>(cur.getCount());
        try {
            if (cur.moveToFirst()) {
                do {
                    NearPlace place = new NearPlace(cur, location);
                    if (matchesFilter(place)) {
                        if (place.getDistance() <= radius) {
                            result.add(place);
                        }
                    }
                }
                while (cur.moveToNext());
            }
            if (result.size() > 0) {
                Collections.sort(result, new DistanceComparator());
            }
        } finally {
            // Closed in finally, so the cursor is released even if building or sorting a place
            // throws.
            cur.close();
        }
        return result;
    }
}
