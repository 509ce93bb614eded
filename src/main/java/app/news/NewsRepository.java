/*
 * Keeps the current news list and reloads it from the server on a single-thread schedule while the
 * device is online. A SafeReloadTask calls fetchNews at a fixed rate; each fetch runs a
 * NewsLoader, whose response replaces the items and notifies the registered UpdateListeners.
 * Connection changes try to start the schedule and notify listeners every time. getFilteredItems
 * returns either the live list or a sorted copy with a header item inserted after the leading
 * matching names.
 */
package app.news;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.http.NewsRequest;
import app.net.util.TransitApplication;
import com.melvaro.menetrend.core.util.ConnectionListener;
import com.melvaro.menetrend.core.util.ConnectionType;
import com.melvaro.menetrend.core.util.Utils;

public class NewsRepository implements ConnectionListener {
 protected static final String LOG_TAG = "";

 private ScheduledThreadPoolExecutor scheduler = ((ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(1));
 int reloadIntervalSec = Utils.getSystemIntProperty("news.read.interval.sec", 30, 300, 57);
 /**
  * Copy-on-write, so iteration in findById and getFilteredItems does not fail while a loader
  * clears and refills the list; readers can still see it empty or half filled in between.
  */
 protected List<NewsItem> items = new CopyOnWriteArrayList<NewsItem>();
 private List<UpdateListener> listeners = new ArrayList<UpdateListener>();
 /**
  * scheduleReload does nothing while this is non-null.
  */
 private ScheduledFuture<?> reload;

 private Integer routeId;
 private Integer lineId;
 private Integer stopId;


 public NewsRepository() {
  TransitApplication.addNetworkListener(this);
  scheduleReload();

 }

 protected static void insertHeaderBefore(List<NewsItem> list, NewsItem item) {
  int vp = list.indexOf(item);
  Date now = new Date();
  // The item must be in the list: otherwise indexOf returns -1 and add throws. The header, with id
  // -1, takes the item's index and pushes the item down one place.
  list.add(vp, new NewsItem(-1, "??>>", "", "", "", now, now, now, "", NewsItem.NewsItemType.header));
 }

 private void scheduleReload() {
  if (!TransitApplication.isOnline() || reload != null) return;
  try {
   reload = scheduleRepeating(new SafeReloadTask(this), 0, reloadIntervalSec, TimeUnit.SECONDS);
  }
  catch (Exception e) {
   Log.e(LOG_TAG, String.format("startTask error:%s", e));
  }
 }

 public NewsItem findById(int id) {
  for (NewsItem item : items)
   if (item.getId() == id) return item;

  return null;
 }

 public List<NewsItem> getFilteredItems(final Constraint.ConstraintType sortMode, final Integer id, final String text) {
  // The && binds tighter than ||, so the unsorted live list is returned when there is no sort
  // mode, the mode is None, or id and text are both null.
  if (sortMode == null || sortMode == Constraint.ConstraintType.None || id == null && text == null) return items;
  List<NewsItem> result = new ArrayList<NewsItem>(items);
  Collections.sort(result, new NewsItemComparator(this, sortMode, id, text));
  if (result.isEmpty()) return result;
  boolean first = result.get(0).matchesName(sortMode, text);
  if (first) {
   for (NewsItem item : result) {
    if (item.matchesName(sortMode, text)) continue;
    // Example: a sorted list A, B, C, D where only A and B match becomes A, B, header, C, D. The
    // break is needed because adding to the list inside the for-each would throw on the next step.
    insertHeaderBefore(result, item);
    break;
   }
  }
  return result;
 }

 protected ScheduledFuture<?> scheduleRepeating(Runnable command, int initialDelay, int period, TimeUnit timeUnit) {
  return scheduler.scheduleAtFixedRate(command, initialDelay, period, timeUnit);
 }

 public void requestReload() {
  // Runs one fetch on the application's task pool, without the online check that the scheduled
  // task makes.
  TransitApplication.submitTask(new ReloadTask(this));
 }

 /**
  * Hírre feliratkoz
  */
 public void addListener(UpdateListener listener) {
  if (!listeners.contains(listener)) listeners.add(listener);
 }

 /**
  * Kapcsolat változására értesíti a feliratkozókat
  */
 @Override
 public void onConnectionChanged(ConnectionType connectionType) {
  scheduleReload();
  notifyListeners();
 }

 @SuppressLint("DefaultLocale")
 protected void fetchNews() {
  new NewsLoader(routeId, lineId, stopId).execute();
 }

 /**
  * Leiratkozik a hírekről
  */
 public void removeListener(UpdateListener listener) {
  listeners.remove(listener);
 }

 protected void notifyListeners() {
  for (UpdateListener listener : listeners) listener.onNewsUpdated();
 }

 class NewsLoader extends NewsRequest {
  public NewsLoader(Integer routeId, Integer lineId, Integer stopId) {
   super(routeId, lineId, stopId);
  }

  @Override
  protected void onPostExecute(JSONObject result) {
   // A null response keeps the old items and notifies nobody.
   if (result == null) return;
   items.clear();
   try {
    JSONArray jItems = result.getJSONArray(KEY_NEWS_ITEMS);
    for (int i = 0; i < jItems.length(); i++) {
     items.add(new NewsItem(jItems.getJSONObject(i)));
    }
    notifyListeners();

   }
   catch (Exception e) {
    // On a parse failure the list keeps whatever entries were added before the error, and
    // listeners are still notified.
    Log.e(LOG_TAG, "onPostExecute error", e);
    notifyListeners();
   }
  }

  @Override
  protected int getRetryDelay() {
   return 1000;
  }

  @Override
  protected int getReadTimeout() {
   return 1000;
  }
 }

 public interface UpdateListener {

  void onNewsUpdated();
 }
}
