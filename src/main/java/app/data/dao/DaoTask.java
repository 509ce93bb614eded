/*
 * Base for background database tasks: a subclass computes a Boolean in doInBackground, and
 * onPostExecute hands it to the listener on the UI thread.
 */
package app.data.dao;

import android.os.AsyncTask;

public abstract class DaoTask<O extends DaoTask.ResultListener, T extends NamedItem,PA,PR> 
extends AsyncTask<PA,PR,Boolean>{

	public interface ResultListener {
		void onResult(Boolean result);
	}
	protected O listener;
	protected TableDao<T> dao;
	
	public DaoTask(O listener, TableDao<T> dao) {
		this.listener = listener;
		this.dao = dao;
	}
	@Override
	protected void onPostExecute(Boolean result) {
		// The listener must be non-null, because it is called here without a check.
		listener.onResult(result);
	}

}
