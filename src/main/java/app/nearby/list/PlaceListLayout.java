/*
 * Builds its content through a subclass hook. Outside the layout editor, it then finds the list
 * view in that content and attaches a PlaceListAdapter using the subclass's row factory. The
 * abstract hooks run from this constructor, before any subclass field initialisers have run.
 */
package app.nearby.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

public abstract class PlaceListLayout extends LinearLayout {

    private ListView listView;

    protected abstract View createContentView(LayoutInflater inflater);

    protected abstract ListView findListView(View view);

    protected abstract PlaceListAdapter.PlaceRowFactory getRowViewCreator();

    public PlaceListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=createContentView(inflater);
        if (!isInEditMode()) {
            listView = findListView(view);
            listView.setAdapter(new PlaceListAdapter(context, getRowViewCreator()));
        }
    }

}
