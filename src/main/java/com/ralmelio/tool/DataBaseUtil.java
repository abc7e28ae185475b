/*
 * Keeps a single SQLite table of name/number rows in a private database file, which is opened when
 * a lazily created singleton is first built. Rows are matched by name for lookup, update and
 * delete, while id only auto-increments. Each database method locks on the database handle, so
 * calls from several threads run one at a time. Queries return each row as a HashMap keyed by the
 * name and number column names.
 */
package com.ralmelio.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 客户端缓存数据库
 */
public class DataBaseUtil {
	
	/**
	 * The first call's Context is the one kept; later calls get the same instance whatever Context
	 * they pass.
	 */
	private static DataBaseUtil dataBaseUtil=null;
	SQLiteDatabase db=null;
	Context context=null;
	
	private DataBaseUtil(Context context){
		this.context=context;
		initDataBase();
	}
	
	public static DataBaseUtil getInstance(Context context){
		if(dataBaseUtil==null){
			dataBaseUtil=new DataBaseUtil(context);
		}
		return dataBaseUtil;
	}

	public static class CustParams{
		public final static String Params_DBName="custdb.db";
		public final static String Params_DBTabName="custobj";
		public final static String Params_Id="id";
		public final static String Params_Name="name";
		public final static String Params_Number="number";
	}
	
	public static class CustomObject{
		public String name;
		public String number;
	}
	
	/*
	 * init
	 */
	public void initDataBase(){
		// Replacing db here means later synchronized blocks lock on the new handle.
		db=context.openOrCreateDatabase(CustParams.Params_DBName,Context.MODE_PRIVATE,null);
		synchronized(db){
			// IF NOT EXISTS lets this run on every open without touching existing rows.
			String sql="CREATE TABLE IF NOT EXISTS "+CustParams.Params_DBTabName+" " +
					"(id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, number VARCHAR);";
			db.execSQL(sql);
		}
	}
	
	/*
	 * insertData
	 */
	public void insertData(CustomObject mCustomObject){
		if(mCustomObject==null){
			return;
		}
		synchronized(db){
			ContentValues cv = new ContentValues();//实例化一个ContentValues用来装载待插入的数据
			cv.put(CustParams.Params_Name,mCustomObject.name);
			cv.put(CustParams.Params_Number,mCustomObject.number);
			// Inserts without checking the name, so two calls with one name store two rows;
			// addOrRefreshData checks first.
			db.insert(CustParams.Params_DBTabName, null, cv);//执行插入操作
		}
	}
	
	/*
	 * Delete Tables
	 */
	public void deleteTab(){
		synchronized(db){
			// Nothing here recreates the table, so other methods will hit a missing table until
			// initDataBase runs again.
			String sql="DROP TABLE IF EXISTS "+CustParams.Params_DBTabName+";";
			db.execSQL(sql);
		}
	}
	
	/*
	 * deleteItem
	 */
	public void deleteItem(CustomObject mCustomObject){
		synchronized(db){
			// Removes every row whose name matches, not just one.
			db.delete(			//执行删除语句...
					CustParams.Params_DBTabName, 
					" "+CustParams.Params_Name+" = ? ", 
					new String[]{mCustomObject.name});
		}
	}
	
	
	/*
	 * IsAdded
	 */
	public boolean IsAdded(CustomObject mCustomObject){
		synchronized(db){
			// Only the row count is used; the selected columns are never read.
			Cursor cursor = db.query(CustParams.Params_DBTabName, 
					new String[]{CustParams.Params_Name,CustParams.Params_Number}, 
					CustParams.Params_Name+" = ? ",
					new String[]{mCustomObject.name}, 
					null, null, null);
			int count=cursor.getCount();
			cursor.close();
			return count>0;
		}
	}
	
	/*
	 * updateData
	 */
	public void updateData(CustomObject mCustomObject){
		if(mCustomObject==null){
			return;
		}
		synchronized(db){
			ContentValues cv = new ContentValues();//创建新的 ContentValues
			cv.put(CustParams.Params_Name,mCustomObject.name);
			cv.put(CustParams.Params_Number,mCustomObject.number);
			// Every row with this name gets the new number; if no row has the name, nothing
			// changes.
			db.update(//执行更新语句...
					CustParams.Params_DBTabName, 
					cv, " "+CustParams.Params_Name+" = ? ",
					new String[]{mCustomObject.name});
		}
	}
	
	/*
	 * addOrRefreshData
	 */
	public void addOrRefreshData(CustomObject mCustomObject){
		if(mCustomObject==null){
			return;
		}
		// Java monitors are reentrant, so IsAdded can take this same lock again inside the block.
		synchronized(db){
			// Looked up under the same lock as the write, so two adds of one name insert one row.
			boolean IsAdd=IsAdded(mCustomObject);
			if(IsAdd){
				ContentValues cv = new ContentValues();//创建新的 ContentValues
				cv.put(CustParams.Params_Name,mCustomObject.name);
				cv.put(CustParams.Params_Number,mCustomObject.number);
				db.update(//执行更新语句...
						CustParams.Params_DBTabName, 
						cv, " "+CustParams.Params_Name+" = ? ",
						new String[]{mCustomObject.name});
			}else{
				ContentValues cv = new ContentValues();//实例化一个ContentValues用来装载待插入的数据
				cv.put(CustParams.Params_Name,mCustomObject.name);
				cv.put(CustParams.Params_Number,mCustomObject.number);
				db.insert(CustParams.Params_DBTabName, null, cv);//执行插入操作
			}
		}
	}
	
	/*
	 * queryAllData
	 */
	public ArrayList<HashMap<String, Object>> queryAllData(){
		ArrayList<HashMap<String, Object>> listItem=new ArrayList<HashMap<String, Object>>();
		synchronized(db){
			Cursor c = db.query(//执行查询语句
					CustParams.Params_DBTabName, 
					new String[]{CustParams.Params_Id,CustParams.Params_Name,CustParams.Params_Number},
					null, null, null, null, null);
			while(c.moveToNext()){// 遍历查询出来的数据
				// The id is read but not put in the map, so each result carries only name and
				// number.
				c.getInt(c.getColumnIndex(CustParams.Params_Id));//获取列名称为id 的值
				String name= c.getString(c.getColumnIndex(CustParams.Params_Name));//获取列名称为 name 的值
				String number= c.getString(c.getColumnIndex(CustParams.Params_Number));//获取列名称为 number 的值
				HashMap<String, Object> map = new HashMap<String, Object>();    //创建一个Map
				map.put(CustParams.Params_Name, name); 
				map.put(CustParams.Params_Number, number);
				listItem.add(map);
			}
			c.close();//关闭Cursor 
		}
		return listItem;	
	}
	
	/*
	 * querySelectedData
	 */
	public ArrayList<HashMap<String, Object>> querySelectedData(String temp){
		ArrayList<HashMap<String, Object>> listItem=new ArrayList<HashMap<String, Object>>();
		synchronized(db){
			Cursor c = db.query(//执行查询语句
					CustParams.Params_DBTabName, 
					new String[]{CustParams.Params_Id,CustParams.Params_Name,CustParams.Params_Number},
					CustParams.Params_Name+" LIKE ? ",
					new String[]{"%"+temp+"%"},
					null, null, null);
			while(c.moveToNext()){//遍历查询出来的数据
				c.getInt(c.getColumnIndex(CustParams.Params_Id));//获取列名称为id 的值
				String name= c.getString(c.getColumnIndex(CustParams.Params_Name));//获取列名称为 name 的值
				String number= c.getString(c.getColumnIndex(CustParams.Params_Number));//获取列名称为 number 的值
				HashMap<String, Object> map = new HashMap<String, Object>();    //创建一个Map
				map.put(CustParams.Params_Name, name); 
				map.put(CustParams.Params_Number, number);
				listItem.add(map);
			}
			c.close();//关闭Cursor 
		}
		return listItem;	
	}
	
	public void cloaseDB(){
		synchronized(db){
			// The singleton keeps this closed handle, so initDataBase must run before any further
			// call.
			db.close();
		}
	}
	
}
