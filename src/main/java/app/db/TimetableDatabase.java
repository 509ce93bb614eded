/*
 * Opens the timetable SQLite database and refreshes it from the web before use. openAndRefresh
 * creates the helper; on first run onCreate builds an empty skeleton from a bundled SQL resource.
 * refreshFromWeb then reads the stored version numbers and asks UpdateChecker whether newer data
 * exists. If it does, extractSqlScript and downloadFile fetch and unzip an SQL script, and
 * runSqlScript applies it in one transaction. Finally, isCalendarValid checks the naptar table to
 * decide whether the data still covers today, and a ProgressListener is told each stage as a small
 * integer.
 */
package app.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melvaro.dkv.R;
import app.net.http.UpdateChecker;
import app.net.http.UpdateChecker.UpdateResult;
import app.net.util.TransitApplication;
import com.melvaro.menetrend.core.util.sql.SqlScriptReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Timetable database
 */
public class TimetableDatabase extends SQLiteOpenHelper {
    protected static final String logTag = TimetableDatabase.class.getName();

    /**
     * The file name is read from a system property when the class loads, and both the helper
     * constructor and extractSqlScript use it.
     */
    public static final String dbName = System.getProperty("sh_dn");
	private static final int dbVersion = 1;

    private static final String zKey = System.getProperty("sh_z");
    private static final String tnKey = System.getProperty("sh_tn");
    private static final String fhKey = System.getProperty("sh_fh");
    private static final String fKey = System.getProperty("sh_f");
    private static final String jKey = System.getProperty("sh_j");
    private static final String kaKey = System.getProperty("sh_ka");
    private static final String miKey = System.getProperty("sh_mi");
    private static final String ntKey = System.getProperty("sh_nt");
    private static final String nvtKey = System.getProperty("sh_nvt");
    private static final String nvKey = System.getProperty("sh_nv");
    private static final String orKey = System.getProperty("sh_or");
    private static final String ssKey = System.getProperty("sh_ss");
    private static final String syKey = System.getProperty("sh_sy");
    private static final String stKey = System.getProperty("sh_st");
    private static final String tvKey = System.getProperty("sh_tv");
    private static final String viKey = System.getProperty("sh_vi");
    private static final String vkKey = System.getProperty("sh_vk");
    private static final String fndKey = System.getProperty("sh_fnd");
    private static final String fnviKey = System.getProperty("sh_fnvi");
    /**
     * One shared parser turns the naptar datum strings, dash-separated year, month and day, into
     * Dates for getValidity and isCalendarValid.
     */
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Values sent during openAndRefresh, in this order: 1 after preparation, then 0 when a web
     * refresh starts, 2 before download and 3 before the script runs.
     */
    public interface ProgressListener{
      void onProgress(int i);
    }
    /**
     * Holds the three data version numbers read by getVersions; each stays 0 when they can't be
     * read, and UpdateChecker receives them as they are.
     */
    public static class VersionInfo{
        	public int networkVersion=0;
        	public int timetableVersion=0;
        	public int structureVersion=0;
    }
    /** result class for getValidity */
    public static class ValidityRange{
    	public Date minDate;
    	public Date maxDate;
    	public boolean valid;
    }
	/**
	 * Get calendar validity interval
	 * @param db database 
	 * @param volanId calendar id
	 * @return Date interval
	 */
	@SuppressLint("SimpleDateFormat")
	public static ValidityRange getValidity(SQLiteDatabase db,String volanId) {
		ValidityRange result=new ValidityRange();
		result.valid=false;
		// min and max are aggregates, so this always returns one row, even for an unknown id. Both
		// values are then null, parse throws, and the catch leaves valid false.
		Cursor c = db.rawQuery("select min(d.datum) as min, max(d.datum) as max from naptar d where d.volan_id=?" ,
	                  new String[]{volanId.toString()});
		if(c.moveToFirst()){
			try{
				String minDate=c.getString(0);
				String maxDate=c.getString(1);
				result.minDate=dateFormat.parse(minDate);
				result.maxDate=dateFormat.parse(maxDate);
	            Date today=new Date();
	    		// Valid only when now lies between minDate and maxDate inclusive; if maxDate's
	    		// time value is smaller than now, the second test is true and valid becomes false.
	    		result.valid= !(result.minDate.getTime()> today.getTime() || result.maxDate.getTime()< today.getTime());
			}
			catch(Exception e){
				result.valid=false;
			}
		}
		c.close();
		return result;
	}


	/**
	 * Open existing database update if needed, create if not exists
	 * @param context android.content.Context
	 * @return TimeTableDatabase, or null if the calendar data is not valid
     */
	public static TimetableDatabase openAndRefresh(Context context, ProgressListener progress) {
		// getWritableDatabase runs onCreate on first use. This connection is closed in finally
		// even when the helper is returned, so callers open their own database from the helper.
		// progress must not be null, because onProgress is called unconditionally.
		TimetableDatabase helper=new TimetableDatabase(context);
		SQLiteDatabase db=helper.getWritableDatabase();
		try{
			prepareDatabase(db);
            progress.onProgress(1);
			refreshFromWeb(context,db,progress);
			// Returns null when the calendar no longer reaches today, whether the web refresh ran,
			// found nothing new or was skipped offline.
			return isCalendarValid(db) ? helper :null;           
		}
		finally{
			db.close();
		}
	}
	
	/**
	 * Download the zipped SQL script and extract it next to the database
	 * @param url download URL of the zip file
	 * @param password zip password, used if the archive is encrypted
	 * @return path of the extracted SQL script or null on error
	 */
	protected static String extractSqlScript(Context context,String url,String password) {
		// The URL is split at its last slash: for "x/y/tt.zip", baseUrl is "x/y" and fileName is
		// "tt.zip". The zip lands in the database folder, and the returned path assumes the
		// archive contains "tt.sql".
		int pos=url.lastIndexOf('/');
		String fileName=url.substring(pos+1,url.length());
		String baseUrl=url.substring(0,pos);
		File destDir=context.getDatabasePath(dbName).getParentFile();
		if(!destDir.exists()){
			destDir.mkdirs();
		}
		String downloadedFile=downloadFile(baseUrl,fileName,destDir.getAbsolutePath());
		if(downloadedFile==null){
			return null;
		}
		try  {
			net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(downloadedFile);
			// The password is applied only when the archive reports encryption; an unencrypted
			// archive is extracted without it.
			if (zipFile.isEncrypted()) {
				zipFile.setPassword(password);
			}
			zipFile.extractAll(destDir.getAbsolutePath());
			return new StringBuilder(destDir.getAbsolutePath()).append('/').append(fileName.replace(".zip",".sql")).toString();
		}
		catch(Exception ex){
			Log.e(logTag,String.format("unzip error:%s",ex.getMessage()));				
		}
		return null;
	}
	/**
	 * Download single file
	 * @param baseUrl Base URL
	 * @param fileName file name
	 * @param destPath output folder
	 * @return downloaded file name or null on error
	 */
	protected static String downloadFile(String baseUrl,String fileName,String destPath){
		StringBuffer buf=new StringBuffer(baseUrl);
		HttpURLConnection conn = null;
		// A '/' is added only when missing, so a base with or without a trailing slash yields the
		// same URL. The same buffer is then cleared and reused to build the destination path.
		if(buf.charAt(buf.length()-1)!='/'){
			buf.append('/');
		}
		buf.append(fileName);
		try{				
			URL url = new URL(buf.toString());
			buf.delete(0, buf.length());
			buf.append(destPath);
			if(buf.charAt(buf.length()-1)!='/'){
				buf.append('/');
			}
			buf.append(fileName);
			File dest=new File(buf.toString());
			// delete old file
			if(dest.exists()){
				dest.delete();
			}
			conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			// Any status other than 200 is thrown into the catch below, logged, and turned into a
			// null return.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception(String.format("Http response error, code:%d, %s", conn.getResponseCode(),conn.getResponseMessage()));
			}
			// download the file 
			InputStream input = conn.getInputStream();
			try
			{
				FileOutputStream output = new FileOutputStream(buf.toString());
				try
				{
					byte data[] = new byte[8192];
					int count;
					// Copies in 8 KB chunks until read returns -1; the nested finally blocks close
					// both streams even if a write fails.
					while ((count = input.read(data)) != -1) {
						output.write(data, 0, count);
					}
				}
				finally
				{
					output.close();
				}
			}
			finally	{
				input.close();
			}
			return buf.toString();
		}
		catch(Exception ex){
			Log.e(logTag,String.format("DownloadTask error:%s",ex.getMessage()));				
		}
		finally{
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;    
	}
	
	/**
	 * Web refresh database
	 * @param db write enabled database
	 */
	protected static void  refreshFromWeb(Context context,SQLiteDatabase db, ProgressListener progress){
		// When offline the data is left as it is, and isCalendarValid still decides whether it can
		// be used.
		if (!TransitApplication.isOnline()){
			return ;
		}
		try{
            progress.onProgress(0);
            VersionInfo versionNo=getVersions(db);
			// The stored versions are sent to the checker; a freshly created database sends all
			// zeros.
			UpdateChecker checker=new UpdateChecker(versionNo.networkVersion,versionNo.timetableVersion,versionNo.structureVersion);
			if(!checker.checkForUpdate()){
				Log.w(logTag,"webrefresh checkrequest error");
				return;
			}
			UpdateResult res=checker.getResult();
			// Only a newVersion result triggers a download. A failed check or any other result
			// leaves the data unchanged, and a null script path stops before progress 3.
			if (res==UpdateResult.newVersion) {
                // get update
				progress.onProgress(2);
				String sqlScript=extractSqlScript(context,checker.getDownloadUrl(), checker.getArchivePassword());
                if (sqlScript == null) {
					return;
				}				
				progress.onProgress(3);
                // run script
				runSqlScript(db,sqlScript);
			}
		}
		catch(Exception ex){
			Log.e(logTag,String.format("webRefresh error:%s",ex));
		}
	}


	/** check for valid calendar data */
	protected static boolean isCalendarValid(SQLiteDatabase db){
		// test valid calendar days
		Integer c=TransitApplication.getVolanId();
		try{
		            // If getVolanId returns null, c.toString throws. That case and a null max from
		            // an empty calendar both end in the catch and give false.
		            Cursor cs=db.rawQuery("select max(n.datum) from naptar n where n.volan_id=?", new String[]{c.toString()});
		            try{
		              if(cs.moveToFirst()){
		                Date calTo=dateFormat.parse(cs.getString(0));
		                Date today=new Date();
		                // allow valid calendar date for today
		                return  today.getTime()<= calTo.getTime();
		              }
		            }
		            finally{
		            	cs.close();
		            }
		    }
		    catch(Exception e){
		    	
		    }    		    		
			return false;
	}
	/**
	 * Retrieve current data version numbers 
	 * @return current database version numbers
	 */
	public static VersionInfo getVersions(SQLiteDatabase db){
		VersionInfo result=new VersionInfo();
		try{
            // Reads the single row of v_aktualis_verziok. If the view is missing, the exception is
            // swallowed; if it is empty, the assignments are skipped. Either way all three
            // versions stay 0.
            Cursor c=db.rawQuery("select id_network_version, id_timetable_version, id_structure_version  from v_aktualis_verziok", null);
            try{
              if(c.moveToFirst()){
            	  result.networkVersion=c.getInt(0);
            	  result.timetableVersion=c.getInt(1);
            	  result.structureVersion=c.getInt(2);
              }
            }
            finally{
            	c.close();
            }
    	}
		catch(Exception e){
			
		}
		return result;
	}
	

	/**
	 * Run SQL script file in a transaction, then delete the file
	 * @param file SQL file name on disk
	 * @return true on success, false on error
	 */
	protected static boolean runSqlScript(SQLiteDatabase db,String file) {		
		try{
			int i=0;
			FileInputStream fs=new FileInputStream(file);
			try{
			    // All statements run in one transaction: if any throws, setTransactionSuccessful
			    // is skipped and endTransaction rolls everything back, leaving the previous data
			    // in place.
			    db.beginTransaction();
				List<String> statements=SqlScriptReader.parseStatements(fs);
			    for(String statement :statements){
			    	if(!statement.isEmpty()) db.execSQL(statement);
			    	// The counter includes empty statements, so after a failure the logged count
			    	// is how many were processed before it.
			    	i++;
			    }
			    db.setTransactionSuccessful();			 
			}
			finally{
				// The script file is deleted whether or not the run succeeded, so a failed script
				// is never rerun from disk.
				fs.close();
				db.endTransaction();
				(new File(file)).delete();
				Log.d(logTag, String.format("runSQLScript finished, statements:%d", i));			
			}
		}
		catch(Exception e){
			Log.e(logTag, String.format("runSQLScript error:%s",e));
			return false;
		}
        return true;
    }

	/**
	 * Constructor for onCreate, onUpgrade
	 * @param context android.content.Context
     */
	public TimetableDatabase(Context context){
		super(context,dbName, null, dbVersion);
	}

	/**
	 * Hook run after opening the database; currently does nothing
     */
	private static void prepareDatabase(SQLiteDatabase db) {
	}

	/**
	 * Create new empty database
     */
	@Override
public void onCreate(SQLiteDatabase db) {
	try {
		// Builds the empty skeleton from a bundled raw resource through the application context.
		// Errors are logged, not rethrown, so SQLiteOpenHelper records creation as finished even
		// if only some statements ran, and onCreate does not run again for this file.
		InputStream s = TransitApplication.getAppContext().getResources().openRawResource(R.raw.create_skeleton_db);
		try {
			List<String> statements = SqlScriptReader.parseStatements(s);
			for (String statement : statements) {
				db.execSQL(statement);
			}
		} finally {
			s.close();
		}
	} catch (Exception ex) {
		Log.e(logTag, String.format("onCreate error:%s", ex));
	}
}

	/**
	 * Does nothing, so raising dbVersion would only update the stored version number and leave
	 * existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
