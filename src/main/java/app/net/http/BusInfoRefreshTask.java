/*
 * Bus-position request created by BusInfoPoller.poll that, after the inherited parsing fills its
 * list, tells the poller to notify its listeners.
 */
package app.net.http;

import org.json.JSONObject;

import app.net.util.Direction;

class BusInfoRefreshTask extends BusInfoLoader {

  final BusInfoPoller poller;

  BusInfoRefreshTask(final BusInfoPoller poller, String lineId, Direction direction) {
   super(lineId, direction);
   this.poller = poller;
  }

  @Override
  protected void onPostExecute(JSONObject result) {
   super.onPostExecute(result);
   poller.notifyListeners();
  }
 }
