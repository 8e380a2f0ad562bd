package com.brarevex.onepassword2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PassWordBank extends Activity {

    //Define Fields for the Password Bank Table
    public static final String KEY_ROWID = "_id";
    public static final String KEY_NAME = "userName";
    public static final String KEY_PASSWORD = "passWord";
    public static final String KEY_SYSTEM ="sysName";
    public static final String KEY_MEMO = "myMemo";

    //Define fields for the Login table
    public static final String KEY_LOGIN_ID = "_id";
    public static final String KEY_LOGIN_NAME = "loginName";
    public static final String KEY_LOGIN_PASSWORD = "loginPassWord";
    public static final String KEY_LOGIN_PASSWORD_VERIFY = "loginPasswordVerify";
    public static final String KEY_AES = "localKey";

    @SuppressLint("StaticFieldLeak")
    private static Context dbContext;

    private static final int DATABASE_VERSION = 3;
    public static final String DATABASE_NAME = "EPasswordBankdb";
    public static final String DATABASE_TABLE = "PasswordBankTable";
    //Login Table
    public static final String DATABASE_LOGIN_TABLE = "LoginPasswordBankTable";

    private static DBHelper dbHelper;

    public static SQLiteDatabase dbDatabase;

    public PassWordBank(){

    }

    /*Static helper class to assist in creating the Password Bank Password Database
    @param = the context used to open the database
     */
    public static class DBHelper extends SQLiteOpenHelper{

        public DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db){

            //Create a new data table for passwords
            db.execSQL("CREATE TABLE "+ DATABASE_TABLE +
                    " (" + KEY_ROWID +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    KEY_SYSTEM +" TEXT NOT NULL, " +
                    KEY_NAME +" TEXT NOT NULL, "+
                    KEY_PASSWORD +" TEXT NOT NULL, "+
                    KEY_MEMO +" TEXT NOT NULL)"
                    );

            //Create a new table for login information
            db.execSQL("CREATE TABLE "+ DATABASE_LOGIN_TABLE +
            " (" + KEY_LOGIN_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    KEY_LOGIN_NAME +" TEXT NOT NULL, " +
            KEY_LOGIN_PASSWORD +" TEXT NOT NULL, "+
                    KEY_LOGIN_PASSWORD_VERIFY +" TEXT NOT NULL, "+
                            KEY_AES +" TEXT NOT NULL)"
            );
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){

            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_LOGIN_TABLE);
            onCreate(db);
        }
    }

    /*
    Constructor for the class that takes a context
     */
    public PassWordBank(Context context){
        dbContext = context;
    }
    /*
    Open method to open the database...throws a SQLException if an error occurred
     */
    public PassWordBank open() throws SQLException{
       dbHelper = new DBHelper(dbContext);
       dbDatabase = dbHelper.getWritableDatabase();

        return this;
    }

    /*
    Close method to close the database.
     */
    public void close(){
        dbHelper.close();
    }

    /*
    Insert into the databases...Inserts the parameters into the database
    @param - Title
    @param = Username
    @param = password
    @param = Memo
     */
    public long creatEntry(String sName, String uName,
                        String pWord, String memoString) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_SYSTEM, sName);
        initialValues.put(KEY_NAME, uName);
        initialValues.put(KEY_PASSWORD, pWord);
        initialValues.put(KEY_MEMO, memoString);
        return dbDatabase.insert(DATABASE_TABLE, null, initialValues);
    }

    /*
    Insert into the log databases...Inserts the parameters into the database
    @param - Username
    @param = password
    @param = password verification
    @param = local encryption key
     */
    public long creatLogin(String uName, String pWord,String verify,String localKey) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_LOGIN_NAME, uName);
        initialValues.put(KEY_LOGIN_PASSWORD, pWord);
        initialValues.put(KEY_LOGIN_PASSWORD_VERIFY, verify);
        initialValues.put(KEY_AES, localKey);
        return dbDatabase.insertOrThrow(DATABASE_LOGIN_TABLE, null, initialValues);
    }

    /*
    This method returns the users login user name
     */
    public String getLogin(){
        String result = "";

        String[] loginColumns = new String[]{
                KEY_LOGIN_ID, KEY_LOGIN_NAME,
                KEY_LOGIN_PASSWORD, KEY_LOGIN_PASSWORD_VERIFY, KEY_AES
        };
        Cursor c = dbDatabase.query(DATABASE_LOGIN_TABLE, loginColumns, null,
                null, null, null, null);

        c.moveToFirst();

        while (!c.isAfterLast()) {
            result = c.getString(c.getColumnIndexOrThrow(KEY_LOGIN_NAME));
            c.moveToNext();
        }
        c.close();

        return result;

    }

    /*
    This method returns the users login password
     */
    public String getPassword(){
        String result = "";

        String[] loginColumns = new String[]{
                KEY_LOGIN_ID, KEY_LOGIN_NAME,
                KEY_LOGIN_PASSWORD, KEY_LOGIN_PASSWORD_VERIFY, KEY_AES
        };
        Cursor c = dbDatabase.query(DATABASE_LOGIN_TABLE, loginColumns, null,
                null, null, null, null);

        c.moveToFirst();

        while (!c.isAfterLast()) {
            result = c.getString(c.getColumnIndexOrThrow(KEY_LOGIN_PASSWORD));
            c.moveToNext();
        }
        c.close();
        return result;

    }

    /*
    This returns the local encryption Key
     */
    public String getKey(){
        String result = "";

        String[] loginColumns = new String[]{
                KEY_LOGIN_ID, KEY_LOGIN_NAME,
                KEY_LOGIN_PASSWORD, KEY_LOGIN_PASSWORD_VERIFY, KEY_AES
        };
        Cursor c = dbDatabase.query(DATABASE_LOGIN_TABLE, loginColumns, null,
                null, null, null, null);

        c.moveToFirst();

        while (!c.isAfterLast()) {
            result = c.getString(c.getColumnIndexOrThrow(KEY_AES));
            c.moveToNext();
        }
        c.close();
        return result;

    }



    //---Deletes the Table Data---
    /*
    This method deletes or empties the entire table
     */

    public long deleteData() {
        long deleted = dbDatabase.delete(DATABASE_TABLE, null, null);
        dbDatabase.execSQL("VACUUM");
        return deleted;
    }

    /*
    This method deletes only one row
     */
    public int deleteOneData(String[] oneItemToDelete){

        return dbDatabase.delete(DATABASE_TABLE, KEY_ROWID + " = ?", oneItemToDelete);
    }

}
