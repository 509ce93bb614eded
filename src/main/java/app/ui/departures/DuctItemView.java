/*
 * Base view for one departure cell. It holds its Duct and the icons that the subclass's inflate
 * creates, and exposes the active, stairs and deleted states that DepartureListFragment changes
 * from live data.
 */
package app.ui.departures;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvaro.menetrend.core.sql.duct.Duct;

public abstract class DuctItemView extends LinearLayout {
    protected Duct duct;
    protected int position;
    protected boolean active;
    protected int hour;
    protected boolean deleted = false;
    protected TextView nameView, timeView;
    protected ImageView deletedIcon, stairsIcon, activeIcon;

    public DuctItemView(Duct duct, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.duct = duct;
        // inflate runs inside this constructor, before any subclass field initializer, so subclass
        // code in inflate must not depend on its own fields.
        this.inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        active = false;
    }

    protected abstract View inflate(LayoutInflater inflater);

    public boolean isActive() {
        return active;
    }

    /**
     * Compares the requested state with the current one and returns when neither changed.
     * Otherwise both setters run together in one post to the view, so callers on other threads do
     * not touch the views directly.
     */
    public void update(boolean showStairs, boolean active) {
        boolean stairsChanged = showStairs != isStairsShown();
        boolean activeChanged = active != isActive();
        boolean needUpdate = stairsChanged || activeChanged;
        if (!needUpdate) {
            return;
        }
        post(() -> {
            setActive(active);
            setStairs(showStairs);
        });
    }

    /**
     * isShown is also false while the view or any ancestor is hidden or detached, which update
     * then treats as stairs not shown.
     */
    public boolean isStairsShown() {
        return stairsIcon.isShown();
    }

    public abstract void setActive(boolean active);

    public abstract void setDeleted(boolean deleted);

    public void setStairs(boolean show) {
        stairsIcon.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
