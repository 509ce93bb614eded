package app.data.dao;

/**
 * Task that runs toggle in the background. False means either an existing name was removed
 * or the insert failed.
 */
public class SaveItemTask<O extends DaoTask.ResultListener, T extends NamedItem> 
extends DaoTask<O,T,Void,Void> {
	protected T item;
	protected String itemName;
	
	public SaveItemTask(O listener, TableDao<T> dao, T item, String itemName) {
		super(listener,dao);
		this.item = item;
		this.itemName = itemName;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return dao.toggle(item, itemName);
	}


}
