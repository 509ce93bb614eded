/*
 * Adds a name to an id-bearing entity and carries it through the entity's three paths: Cursor
 * rows, ContentValues for writes, and Parcels. Each path handles the IdEntity part first and the
 * name second.
 */
package app.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvaro.menetrend.core.util.data.IdEntity;

public class NamedItem extends IdEntity {

	 private String name;
	
	 public NamedItem(String name)
	 {
	   super();
	   this.name = name;
	 }

	 public NamedItem(Parcel p) {
		 super(p);
		 // Read after super(p) because writeToParcel writes the parent's fields first; the two
		 // orders must match.
		 this.name = p.readString();
	 }
	 
	 public NamedItem(Cursor c) {
		 super(c);
		 // getColumnIndex gives -1 when the cursor lacks a name column, so queries feeding this
		 // constructor must select it.
		 this.name = c.getString(c.getColumnIndex("name"));
	 }

	 @Override
	 public ContentValues toContentValues(ContentValues cv)
	 {
		 cv = super.toContentValues(cv);
		 cv.put("name", name);
		 return cv;
	 }

	 public static final Parcelable.Creator<NamedItem> CREATOR = new ItemCreator();
	
	 @Override
	 public void writeToParcel(Parcel p, int flags)
	 {
		 super.writeToParcel(p, flags);
		 p.writeString(this.name);
	 }

	 @Override
	 public boolean equals(Object o)
	 {
		 if(this == o)
		 {
			 return true;
		 }
	
		 // Ids are compared by the parent before names are compared.
		 if(!super.equals(o))
		 {
			 return false;
		 }
	
		 if(getClass() != o.getClass())
		 {
			 return false;
		 }
	
		 NamedItem other = (NamedItem)o;
		
		 if(this.name == null)
		 {
			 if(other.name != null)
			 {
				 return false;
			 }
		 }
		 else if(!this.name.equals(other.name))
		 {
			 return false;
		 }
	
		 return true;
	 }

	 public String getName()
	 {
		 return this.name;
	 }

	 @Override
	 public int hashCode()
	 {
		 final int prime = 31;
		 // Example: a parent hash of 2 and the name "a" (hash 97) give 2 * 31 + 97 = 159; a null
		 // name adds 0.
		 int result = super.hashCode() * prime;
		 result = result + ((this.name == null) ? 0 : this.name.hashCode());
		 return result;
	 }

	 @Override
	 public String toString()
	 {
		 return new StringBuffer(", id:")
				 .append(getId())
				 .append(", name:")
				 .append(name)
				 .toString();
	 }

}
