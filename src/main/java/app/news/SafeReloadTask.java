/*
 * Scheduled news-reload step that fetches only while online and logs any exception, because with
 * scheduleAtFixedRate a thrown exception would cancel every later run.
 */
package app.news;

import android.util.Log;

import app.net.util.TransitApplication;

class SafeReloadTask implements Runnable {
  final NewsRepository owner;

  SafeReloadTask(final NewsRepository owner) { this.owner = owner;
  }

  @Override
  public void run() {
   try {
    if (TransitApplication.isOnline()) owner.fetchNews();
   }
   catch (Exception e) {
    Log.e(NewsRepository.LOG_TAG, String.format("download error:%s", e.getMessage()));
   }
  }
 }
