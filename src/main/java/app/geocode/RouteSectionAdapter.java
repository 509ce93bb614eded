/*
 * Turns one route into the rows of an expandable list. The constructor runs buildSections, which
 * flattens the legs into SectionItems; getGroupView and getChildView then bind those items to
 * views. Each bus, trolley, tram or walking leg adds two group rows: a stop row and a middle row
 * describing the ride or walk. A destination row is always appended last. Only transit middle rows
 * carry their leg, so only they have children, which are the leg's stops. Subclasses supply the
 * formatting, colors, icons and inflated views, and each view's tag must hold the matching holder.
 */
package app.geocode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.http.RoutePlan;
import app.net.http.RoutePlan.LegStop;
import app.net.http.RoutePlan.RouteLeg;
import app.net.http.RoutePlan.TransportMode;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteSectionAdapter extends BaseExpandableListAdapter {
  private static final String TAG = RouteSectionAdapter.class.getName();

  private RoutePlan.Route routePlan;
  /**
   * The index in this list is the group position used by every adapter method.
   */
  private List<SectionItem> sections	= new ArrayList<SectionItem>();
  protected Context context;

  protected enum SectionType {
    planStarting,
    startingPoint,
    middlePoint,
    planFinishing
  }

  class SectionItem {
    public SectionType sectionType;
    public TransportMode transitMode;
    public String title;
    public String subtitle;
    public String detail;
    public RouteLeg leg;
    
    public SectionItem(SectionType sectionItemType, TransportMode transitMode, String title, String subtitle, String detail, RouteLeg leg) {
      this.sectionType = sectionItemType;
      this.transitMode = transitMode;
      this.title = title;
      this.subtitle = subtitle;
      this.detail = detail;
      this.leg = leg;
    }
  }

  public RouteSectionAdapter(Context context, RoutePlan.Route routePlan) {
    this.routePlan = routePlan;
    this.context = context;
    buildSections();
  }

  protected void buildSections() {
    // The list is rebuilt from scratch, so calling this again after the route changes replaces all
    // rows.
    sections.clear();
    StringBuffer sb = new StringBuffer();
    String startFrom = routePlan.startStop.name;
    for (int i = 0; i < routePlan.legs.size(); i++) {
      RouteLeg leg = routePlan.legs.get(i);
      switch (leg.mode) {
        case bus:
        case trolley:
        case tram:
          // The title is this leg's fromName, and the subtitle is the previous leg's toName, or
          // the route's start stop for the first leg. For example, a walk A→B followed by a bus
          // B→C gives the bus stop row the title and subtitle of B, as named by each leg.
          sections.add(new SectionItem(i == 0 ? SectionType.planStarting : SectionType.startingPoint, leg.mode, leg.fromName, startFrom, null, null));
          // The shared buffer is cleared so the text from the previous leg does not carry over.
          sb.setLength(0);            
          sb.append(formatDuration(leg.duration));
          sb.append(", ");
          // The count passed is the stop list size plus one, so a leg listing 3 stops is formatted
          // as 4.
          sb.append(formatStopCount(leg.stops.size() + 1));
          sections.add(new SectionItem(SectionType.middlePoint, leg.mode, leg.fromName, sb.toString(), leg.routeDetail, leg));
          startFrom = leg.toName;
          break;
        case walking:
          sections.add(new SectionItem(i == 0 ? SectionType.planStarting : SectionType.startingPoint, TransportMode.walking, leg.fromName, startFrom, null, null));
          sb.setLength(0);            
          sb.append(formatTransitMode(TransportMode.walking));
          sb.append(", ");
          sb.append(formatDuration(leg.duration));
          sb.append(", ");
          sb.append(leg.distanceText);
          // The walking middle row has an empty title and no leg, so it can never expand, and its
          // subtitle reads mode, duration, distance.
          sections.add(new SectionItem(SectionType.middlePoint, TransportMode.walking, "", sb.toString(), null, null));
          startFrom = leg.toName;
          break;
        // Other modes add no rows and leave startFrom unchanged, so the next stop row's subtitle
        // still names the earlier stop.
        default:
      }      
    }
    // The destination row uses walking mode so that getGroupView binds it through bindWalkGroup.
    // With no usable legs, this row is the only one.
    sections.add(new SectionItem(SectionType.planFinishing, TransportMode.walking, routePlan.endTitle, routePlan.endStop.name, null, null));
  }

  protected abstract String formatDuration(int durationSec);
  protected abstract String formatStopCount(int count);
  protected abstract String formatTransitMode(TransportMode mode);
  protected abstract int lineColor();
  protected abstract Drawable pointIcon();
  protected abstract Drawable collapsedIcon();
  protected abstract Drawable expandedIcon();
  protected abstract Drawable startIcon();
  protected abstract Drawable endIcon();
  protected abstract View newGroupView(ViewGroup parent);
  protected abstract View newChildView(ViewGroup parent);

  /**
   * Group views are reused, so each branch sets the properties it relies on.
   */
  protected void bindTransitGroup(SectionItem item, GroupViewHolder view) {
    switch (item.sectionType) {
      case planStarting:
      case planFinishing:
        view.markerView.setImageDrawable(item.sectionType == SectionType.planStarting ? startIcon() : endIcon());
        view.markerView.setVisibility(View.VISIBLE);
        view.iconView.setVisibility(View.GONE);
        view.expandIcon.setVisibility(View.GONE);
        view.titleView.setBackgroundColor(Color.WHITE);
        view.titleView.setTextColor(Color.BLACK);
        view.titleView.setText(item.title);
        view.titleView.setVisibility(View.VISIBLE);
        view.lineBar.setBackgroundColor(lineColor());
        view.dotView.setVisibility(View.GONE);
        view.subtitleView.setText(item.subtitle);
        break;
      case startingPoint:
        // Stop rows have a null leg, so the expand arrow can only show on a middle row whose leg
        // has stops.
        view.expandIcon.setVisibility(item.leg!= null && item.leg.stops.size() > 0 ? View.VISIBLE : View.GONE);
        view.iconView.setVisibility(View.GONE);
        view.titleView.setVisibility(View.VISIBLE);
        view.titleView.setBackgroundColor(Color.WHITE);
        view.titleView.setTextColor(Color.BLACK);
        view.titleView.setText(item.title);
        view.lineBar.setBackgroundColor(lineColor());
        view.markerView.setImageDrawable(pointIcon());
        view.markerView.setVisibility(View.VISIBLE);
        view.dotView.setVisibility(View.GONE);
        view.subtitleView.setText(item.subtitle);
        break;
      case middlePoint:
        view.expandIcon.setVisibility(item.leg!= null && item.leg.stops.size() > 0 ? View.VISIBLE : View.GONE);
        view.iconView.setVisibility(View.GONE);
        view.titleView.setVisibility(View.VISIBLE);
        // The middle row shows the leg's routeDetail in white on the transport mode's color, and
        // the line bar takes the same color.
        view.titleView.setBackgroundColor(item.transitMode.getColor());
        view.titleView.setTextColor(Color.WHITE);
        view.titleView.setText(item.detail);
        view.lineBar.setBackgroundColor(item.transitMode.getColor());
        // INVISIBLE keeps the marker's layout space, so the middle row's text stays aligned with
        // the stop rows.
        view.markerView.setVisibility(View.INVISIBLE);
        view.dotView.setVisibility(View.GONE);
        view.subtitleView.setText(item.subtitle);
        break;
      default:
        Log.e(TAG, String.format("Unknown sectionItemType:%s", item.sectionType));
    }
  }

  protected void bindWalkGroup(SectionItem item, GroupViewHolder view) {
    // Walking rows never carry a leg, so the expand arrow is hidden for every case.
    view.expandIcon.setVisibility(View.GONE);
    switch (item.sectionType) {
      case planStarting:
      case planFinishing:
        view.markerView.setImageDrawable(item.sectionType == SectionType.planStarting ? startIcon() : endIcon());
        view.markerView.setVisibility(View.VISIBLE);
        view.iconView.setVisibility(View.GONE);
        view.titleView.setBackgroundColor(Color.WHITE);
        view.titleView.setTextColor(Color.BLACK);
        view.titleView.setText(item.title);
        view.titleView.setVisibility(View.VISIBLE);
        view.lineBar.setBackgroundColor(lineColor());
        break;
      case startingPoint:
        view.markerView.setImageDrawable(pointIcon());
        view.markerView.setVisibility(View.VISIBLE);
        view.iconView.setVisibility(View.GONE);
        view.titleView.setVisibility(View.VISIBLE);
        view.titleView.setTextColor(Color.BLACK);
        view.titleView.setBackgroundColor(Color.WHITE);
        view.titleView.setText(item.title);
        view.lineBar.setBackgroundColor(lineColor());
        break;
      case middlePoint:
        // The walking middle row swaps the marker and title for the mode icon, leaving the
        // subtitle to carry the formatted text.
        view.markerView.setVisibility(View.GONE);
        view.iconView.setVisibility(View.VISIBLE);
        view.titleView.setVisibility(View.GONE);
        view.lineBar.setBackgroundColor(TransportMode.walking.getColor());
        break;
      default:
        Log.e(TAG, String.format("Unknown SectionItemType:%s", item.sectionType));
    }
    // This tail applies to every branch, so each walking row hides the dot and shows its subtitle.
    view.dotView.setVisibility(View.GONE);
    view.subtitleView.setText(item.subtitle);
  }

  @Override
  public LegStop getChild(int groupPosition, int childPosition) {
    // Rows without a leg report zero children, so no child position is requested for them.
    return sections.get(groupPosition).leg.stops.get(childPosition);
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
    // A recycled view is reused as is; a new one from newChildView must already carry a
    // ChildViewHolder tag.
    if (view == null) {
      view = newChildView(parent);
    }
    SectionItem section =  getGroup(groupPosition);
    ChildViewHolder holder = (ChildViewHolder) view.getTag();
    LegStop stop = getChild(groupPosition, childPosition);
    // The child's color bar takes its group's transport mode color, matching the middle row's line
    // bar.
    holder.colorBar.setBackgroundColor(section.transitMode.getColor());
    holder.nameView.setText(stop.label);
    holder.detailView.setText(stop.detail);
    return view;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    RouteLeg leg = sections.get(groupPosition).leg; 
    return leg == null ? 0 : leg.stops.size();
  }

  @Override
  public SectionItem getGroup(int groupPosition) {
    return sections.get(groupPosition);
  }

  @Override
  public int getGroupCount() {
    return sections.size();
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
    if (view == null) {
      view = newGroupView(parent);
    }

    // newGroupView must set a GroupViewHolder as the tag, or this cast fails.
    GroupViewHolder holder = (GroupViewHolder) view.getTag();
    SectionItem item = getGroup(groupPosition);
    TransportMode transitMode = item.transitMode;
    // Rows are dispatched by mode; the destination row is marked walking, so it takes the walking
    // path.
    switch (transitMode) {
      case bus:
      case trolley:
      case tram:
        bindTransitGroup(item, holder);
        break;
      case walking:
        bindWalkGroup(item, holder);
        break;
      default:
        Log.e(TAG, String.format("Unknown transitmode:%s", item.transitMode));
    }
    // The arrow image is updated for every row, but bindTransitGroup and bindWalkGroup decide
    // whether the arrow is visible.
    holder.expandIcon.setImageDrawable(isExpanded ? expandedIcon() : collapsedIcon());
    return view;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    // Stop rows only display information and cannot be selected.
    return false;
  }

  /**
   * Filled by the subclass when newGroupView inflates a group row, then reused for every row bound
   * into that view.
   */
  public class GroupViewHolder {
    public ImageView expandIcon;
    public View lineBar;
    public ImageView markerView;
    public ImageView dotView;    
    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;
  }

  public class ChildViewHolder {
    public View colorBar;
    public TextView nameView;
    public TextView detailView;
  }

}
