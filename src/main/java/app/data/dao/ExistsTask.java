/*
 * Checks on a background thread whether the DAO's table holds a row with the given name, and
 * reports true or false to the listener.
 */
package app.data.dao;

public class ExistsTask<O extends DaoTask.ResultListener, T extends NamedItem> 
extends DaoTask<O,T,Void,Void> {
	protected String name;

	public ExistsTask(O listener, TableDao<T> dao, String name) {
		super(listener,dao);
		this.name = name;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return dao.nameExists(name);
	}

}
