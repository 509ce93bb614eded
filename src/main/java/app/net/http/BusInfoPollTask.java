package app.net.http;

import java.util.TimerTask;

/**
 * Timer task that hands each tick of the poll timer to BusInfoPoller.poll, on the timer's thread.
 */
class BusInfoPollTask extends TimerTask {
  final BusInfoPoller poller;

  BusInfoPollTask(final BusInfoPoller poller) {
   super();

   this.poller = poller;
  }

  @Override
  public void run() {
   poller.poll();
  }
 }
