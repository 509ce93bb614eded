/*
 * Shares one periodic bus-position poll among all listeners for a line and direction. The first
 * listener added starts a Timer that calls poll every intervalSec seconds. Each poll creates a
 * BusInfoRefreshTask and stores it as lastResult, and that task calls notifyListeners once its
 * response is handled. Removing the last listener, or a poll that finds the device offline,
 * cancels the timer and clears the line and direction.
 */
package app.net.http;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import app.net.util.Direction;
import app.net.util.TransitApplication;
import com.melvaro.menetrend.core.util.Utils;

public class BusInfoPoller {
 private static final String LOG_TAG = "";
 private static BusInfoPoller instance;
 private Timer pollTimer = null;
 private String lineId;
 private Direction direction;
 protected int intervalSec = 25;
 /**
  * Holds the newest request, which may still be in flight, so its getBusInfos can be null when it
  * is handed to a listener.
  */
 protected volatile BusInfoLoader lastResult = null;

 private Set<BusInfoListener> listeners = new HashSet<>();

 private BusInfoPoller() {
  intervalSec = Utils.getSystemIntProperty("binf.request.interval.sec", 5, 100, 25);
 }

 public static synchronized BusInfoPoller getInstance() {
  if (instance == null) instance = new BusInfoPoller();
  return instance;
 }

 public static Timer scheduleTimer(final TimerTask timerTask, int start, int interval, TimeUnit unit) {
  Timer result = new Timer();
  // Timer.schedule with a period runs at a fixed delay: start 0 and interval 25 in seconds give a
  // first run at once, then a run 25000 ms after each previous one.
  result.schedule(timerTask, unit.toMillis(start), unit.toMillis(interval));
  return result;
 }

 private void startPolling() {
  if (TransitApplication.isOnline() && pollTimer == null)
   pollTimer = scheduleTimer(new BusInfoPollTask(this), 0, intervalSec, TimeUnit.SECONDS);
 }

 private void stopPolling() {
  if (null != pollTimer) {
   pollTimer.cancel();
   pollTimer = null;
  }
  else return;
  this.lineId = null;
  this.direction = null;
 }

 public synchronized void removeListener(final BusInfoListener listener) {
  if (listeners.size() == 0) return;
  listeners.remove(listener);
  if (listeners.size() != 0) return;
  stopPolling();
 }

 public synchronized void addListener(BusInfoListener listener, String lineId, Direction direction) {
  if (listeners.contains(listener) || lineId == null || direction == null) return;

  if (null != this.lineId && !this.lineId.equals(lineId))
   Log.w(LOG_TAG, String.format("different line in BInfRequest:%s, %s", this.lineId, lineId));
  if (null != this.direction && !this.direction.equals(direction))
   Log.w(LOG_TAG, String.format("different direction in BInfRequest:%s, %s", this.direction, direction));

  this.lineId = lineId;
  this.direction = direction;
  listeners.add(listener);
  if (lastResult != null) listener.onBusInfoReceived(lastResult);
  // Polling starts only when the set grows to exactly one listener; later additions reuse the
  // running timer.
  if (listeners.size() == 1) startPolling();
 }

 public BusInfoLoader getLastResult() {
  return lastResult;
 }

 protected synchronized void poll() {
  if (!TransitApplication.isOnline()) {
   stopPolling();
   return;
  }
  if (listeners.size() == 0) return;
  lastResult = new BusInfoRefreshTask(this, lineId, direction);
 }

 protected void notifyListeners() {
  for (BusInfoListener listener : listeners) listener.onBusInfoReceived(lastResult);
 }

 public interface BusInfoListener {
  void onBusInfoReceived(BusInfoLoader result);
 }
}
