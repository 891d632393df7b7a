/*
 * Opens the app database through the shared dbAdapter, creating the database on first use, and
 * forwards inserts, updates, deletes and select queries to it. Rows are addressed by their time
 * string. After closeDatabase the instance holds no adapter, so callers create a new DbOpener for
 * each piece of work.
 */
package com.evriro.wakemegentle;

import android.content.Context;

import java.util.ArrayList;

//Thin wrapper around dbAdapter used by the activities
public class DbOpener {
	
	dbAdapter db;
	ArrayList<AlarmGetterSetter> alarms = new ArrayList<AlarmGetterSetter>();
	
	//Constructor
	public DbOpener(Context context) {
		db = dbAdapter.getDBAdapter(context);
		// The database is created only when checkDatabase reports it missing; it is then opened in
		// every case.
		if(!db.checkDatabase()) {
			db.createDatabase(context);
		}
		db.openDatabase();
	}
	
	public String insertQuery(String time,String status,String remark,String tone) {
		return db.insertDB(time,status,remark,tone);
	}
	
	public void closeDatabase() {
		db.close();
		// Any later call on this instance would reach a null adapter, so the object must not be
		// reused after closing.
		db = null;
	}
	
	public void updateOnOff(String timeOnOff,String onOff) {
		// Update and delete reopen the database before writing, while insertQuery and selectQuery
		// rely on the open done in the constructor.
		db.openDatabase();
		db.updateQueryOnOff(timeOnOff, onOff);
		
	}
	
	public void updateQuery(String oldTime, String newTime, String remark, String tone) {
		db.openDatabase();
		db.updateQuery(oldTime, newTime, remark, tone);
	}
	
	public void deleteQuery(String timeDelete) {
		db.openDatabase();
		db.deleteQuery(timeDelete);
	}
	
	public ArrayList<AlarmGetterSetter> selectQuery(String que) {
		// The query text goes through unchanged, and the result is also kept in the alarms field.
		alarms = db.getData(que);
		return alarms;
	}
	

}
