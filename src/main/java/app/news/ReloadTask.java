package app.news;

/**
 * Runnable that calls fetchNews once, with no online check or error handling.
 */
class ReloadTask implements Runnable {
  final NewsRepository owner;


  ReloadTask(final NewsRepository owner) { this.owner = owner; }

  @Override
  public void run() {
   owner.fetchNews();
  }
 }
