/*
 * Manages a SQLite database of alarms that ships as an app asset. checkDatabase tests whether a
 * copy exists in the app's database folder, createDatabase copies the asset there, and
 * openDatabase opens it read-write into the shared static sdb. insertDB, getData, deleteQuery,
 * updateQueryOnOff and updateQuery each use sdb, then close it and set it to null, so openDatabase
 * must run before each of them. Alarm rows are found by their time text.
 */
package com.evriro.wakemegentle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class dbAdapter extends SQLiteOpenHelper
{
	static String name="alarmDb.sqlite";
	static String path="";
	static SQLiteDatabase sdb;
	static ArrayList<AlarmGetterSetter> alarmList;

	public void onCreate(SQLiteDatabase db)
	{
		
	}
	
	public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion)
	{
		
	}

	private dbAdapter(Context context)
	{
		super(context,name,null,1);
		// path is the folder where Android keeps the database file called name. It is static, so
		// every instance shares it.
		path=context.getApplicationContext().getDatabasePath(name).getParent();
	}
	
	public boolean checkDatabase()
	{
		boolean check=true;
		SQLiteDatabase db=null;
		try
		{
			String destPath=path+"/"+name;
			// When no file exists, opening it throws, the exception is caught, db stays null and
			// the method returns false.
			db=SQLiteDatabase.openDatabase(destPath,null, SQLiteDatabase.OPEN_READONLY);
		}
		catch(Exception e)
		{
		}
		if(db==null)
		{
			check=false;
		}
		else
		{
			db.close();
		}
		return check;
	}
	
	public static synchronized dbAdapter getDBAdapter(Context context)
	{
		return new dbAdapter(context);
	}
	
	// Copies the prebuilt database from the assets into the app's database folder
	public void createDatabase(Context context)
	{
		// Opening the helper's database first creates the database folder, so the FileOutputStream
		// below can write the asset copy over that file.
		this.getReadableDatabase();
		try
		{
			InputStream myInput=context.getAssets().open(name);
			String outFileName=path+"/"+name;
			OutputStream myOutput=new FileOutputStream(outFileName);
			byte[]buffer = new byte[1024];
			int length;
			while((length=myInput.read(buffer))>0)
			{
				myOutput.write(buffer,0,length);
			}
			myOutput.flush();
			myOutput.close();
			myInput.close();
		}
		catch (IOException e)
		{
			System.out.println(e);
		}
	}
	
	public void openDatabase()
	{
		try
		{
		String myPath=path+"/"+name;
		// If the open fails, the exception is swallowed and sdb keeps its previous value.
		sdb=SQLiteDatabase.openDatabase(myPath,null,SQLiteDatabase.OPEN_READWRITE);
		}
		catch(Exception e)
		{
			
		}
	}
	
	public String insertDB(String time,String status,String remark,String tone)
	{
		
			long a,count=0;
			int i=0;
			Cursor c1=sdb.rawQuery("select time from alarm_table",null);
		
			while(c1.moveToNext())
			{
				// The time comparison ignores case, so "7:30 AM" matches "7:30 am".
				if( c1.getString(0).toString().equalsIgnoreCase(time))
				{
					i=1;
				}
			
			}
			c1.close();
			if(i!=1)
			{
			// The new id is the highest existing id plus one, so with ids 3 and 7 the new row gets
			// 8.
			Cursor c=sdb.rawQuery("select max(id) from alarm_table",null);
			
			while(c.moveToNext())
			{
				 
				a=c.getLong(0);
				count=a+1;
			}
			c.close();
			
			ContentValues cv=new ContentValues();
			
			cv.put("id",count);
			cv.put("time",time);
			cv.put("status",status);
			cv.put("remark",remark);
			cv.put("Tone",tone);
			sdb.insert("alarm_table", null, cv);
			sdb.close();
			sdb=null;
			return("New Alarm for Time: "+time+" set to "+status);
			
			
			}
			else
			{
				sdb.close();
				sdb=null;
				return("Alarm Time already present, Choose a different time");
				
			}
			
			
		
		
		
	}
	
	public ArrayList<AlarmGetterSetter> getData(String query)
	{
		// The query must return id, time, status, remark and Tone in that order, because the
		// values are read by column position 0 to 4.
		Cursor c=sdb.rawQuery(query,null);
		alarmList=new ArrayList<AlarmGetterSetter>();
		while(c.moveToNext())
		{
			AlarmGetterSetter obj=new AlarmGetterSetter();
			obj.setId(c.getLong(0));
			obj.setTime(c.getString(1));
			obj.setStatus(c.getString(2));
			obj.setRemark(c.getString(3));
			obj.setTone(c.getString(4));
			alarmList.add(obj);
		}
		c.close();
		
		sdb.close();
		sdb=null;
		return alarmList;
	}
	
	public void deleteQuery(String timeDelete)
	{
		
		// Deletes every row whose time exactly equals timeDelete.
		sdb.delete("alarm_table", "time=?",new String[]{timeDelete});
		sdb.close();
		sdb=null;
		
	}
	
	public void updateQueryOnOff(String timeOnOff,String onOff)
	{
		ContentValues cv=new ContentValues();
		cv.put("status",onOff);
		sdb.update("alarm_table",cv,"time=?",new String[]{timeOnOff});
		sdb.close();
		sdb=null;
	}
	
	public void updateQuery(String timeUpdate,String time,String remark,String tone)
	{
		ContentValues cv=new ContentValues();
		cv.put("time", time);
		cv.put("remark",remark);
		cv.put("Tone",tone);
		// Rows are matched on the old time. Their status is left unchanged.
		sdb.update("alarm_table", cv, "time=?", new String[]{timeUpdate});
		sdb.close();
		sdb=null;
	}
	
	
}
