/*
 * Manages one SQLite database file whose contents come from a bundled asset. createDatabase checks
 * whether the file opens read-only, and if it does not, creates the file through the helper and
 * then overwrites it with the asset bytes. openDatabase later opens the same path read-write into
 * myDatabase, and close releases both that handle and the helper's own.
 */
package com.valleren.pifawang.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valleren.pifawang.log.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper {
	Context context;
	
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		creatBlock(db);
	}
	
	public void creatBlock(SQLiteDatabase db)
	{
		// This runs only from onCreate, when the helper creates a new file; lastModifyTime
		// defaults to a fixed string and lastModifyDate to the current time.
		String sql="Create  TABLE if not exists Block("+
				" [id] integer ,"+
				"[blockNo] integer ,"+
				"[name] varchar(200) ,"+
				"[linkType] integer,"+
				"[Dir] integer,"+
				"[Url] varchar(200),"+
				"[Icon] varchar(200),"+
				"[lastModifyTime] varchar(200) not null default ('20000718'),"+
	    		"[lastModifyDate] date default (datetime('now')))"+
	    		";";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	/*
	 * 检测数据库是否已经存在
	 */
	public boolean checkDatabase()
	{    
		SQLiteDatabase checkDB = null;
		try
		{
			String myPath=context.getDatabasePath(getDatabaseName()).getPath();
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		}
		catch(Exception e)
		{
			Logger.log("check DB exception: " + e.toString());
		}
		 
		// A failed open leaves checkDB null, so true means the file exists and opened read-only.
		if(checkDB != null)
		{        
			checkDB.close();    
		}  
		return checkDB == null?false:true;    
	} 
	

    public SQLiteDatabase myDatabase;
	
	@Override
    public synchronized void close() {

            // myDatabase is set only by openDatabase, so it stays null if that was never called.
            if(myDatabase != null)
                    myDatabase.close();

            super.close();

    }
	
	 public void openDatabase(){
			String myPath=context.getDatabasePath(getDatabaseName()).getPath();		 
	        this.myDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

	 }
	 

		/**
		 * 复制数据库到/data/data/com.valleren.pifawang/databases/下
		 * @throws IOException 
		 */
		public void copyDatabase() throws IOException
		{
			InputStream in = context.getAssets().open("mobile_portal.db"); //对于asset文件夹下面的文件，只能用这种方法打开
			String outFileName=context.getDatabasePath(getDatabaseName()).getPath();
			OutputStream out = new FileOutputStream(outFileName);  
			byte[] buffer = new byte[1024]; 
			int len = 0;  
			// read returns -1 at the end of the stream, which ends the loop; each pass writes at
			// most 1024 bytes.
			while ( (len = in.read(buffer)) > 0) {  
			out.write(buffer, 0, len);
			} 
			out.flush();
			out.close();  
			in.close();	
		}
	
	public void createDatabase()
	{
		if(!checkDatabase())
		{
			// Opening once through the helper creates the database file and its directory before
			// copyDatabase writes over that path.
			this.getReadableDatabase().close();
			try
			{ 
			   copyDatabase();
			}
			catch (IOException e)
			{
				// A failed copy is only logged, so callers cannot tell from createDatabase whether
				// the asset was copied.
				Logger.log("copy database exception: " + e.toString());
			}
		}
	}
}
