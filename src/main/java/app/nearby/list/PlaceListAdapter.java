/*
 * Lists at most the first three nearby places, each row showing the place's snippet text beside a
 * colour strip. The caller supplies a PlaceRowFactory, which builds the row views and gives the
 * colours. The strip uses the factory's station colour for station and stop kinds and its default
 * colour for every other kind. The places list itself is inherited from NearPlacesAdapter.
 */
package app.nearby.list;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.nearplaces.ui.NearPlacesAdapter;

import com.melvaro.menetrend.core.sql.placetype.PlaceType;
import com.melvaro.menetrend.core.util.map.PlaceItem;

public class PlaceListAdapter extends NearPlacesAdapter {

    private PlaceRowFactory rowFactory;

    public PlaceListAdapter(Context context, PlaceRowFactory rowFactory) {
        super(context);
        this.rowFactory = rowFactory;
    }

    // shows at most three places
    @Override
    public int getCount() {
        // A null list counts as empty; for example, five places give 3 rows and two places give 2.
        return places == null ? 0 : Math.min(places.size(), 3);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View row, ViewGroup parent) {
        PlaceItem place = places.get(position);
        if (row == null) {
            // A row is built only when no recycled row is passed in. Its child views are looked up
            // once and kept in the tag holder, so recycled rows skip the lookups.
            row = rowFactory.createRowView(parent);
            PlaceRowHolder holder = new PlaceRowHolder();
            holder.nameView = rowFactory.findNameView(row);
            holder.colorView = rowFactory.findColorView(row);

            row.setTag(holder);
        }

        PlaceRowHolder holder = (PlaceRowHolder) row.getTag();
        holder.nameView.setText(place.getSnippet());
        int bgColor;
        PlaceType.PlaceKind kind = place.getPlaceType().getKind();
        if (kind == PlaceType.PlaceKind.station || kind == PlaceType.PlaceKind.stop) {
            bgColor = rowFactory.getStationColor();
        } else {
            bgColor = rowFactory.getDefaultColor();
        }
        holder.colorView.setBackgroundColor(bgColor);
        holder.place = place;
        return row;
    }

    public interface PlaceRowFactory {

        int getDefaultColor();

        int getStationColor();

        TextView findNameView(View rowView);

        SurfaceView findColorView(View rowView);

        View createRowView(ViewGroup parent);
    }

    static class PlaceRowHolder {
        PlaceItem place;
        TextView nameView;
        SurfaceView colorView;
    }

}
