/*
 * Stores saved GIFs in one SQLite table, giftable, with each row holding a gif_id, title, GIF URL,
 * local path, looped MP4 URL and the looped MP4's width and height. addGIF updates the row for a
 * known gif_id or inserts a new one. getAllGIF and isGIFexist rebuild SingleGif objects from rows,
 * and removeGIF and removeAllGIFEntry delete rows. Each method opens the writable database and
 * closes it before returning, so no connection is held between calls.
 */
package com.galmevo.MyDb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galmevo.Model.GifModel;
import com.galmevo.Model.MediaGifInfo;
import com.galmevo.Model.SingleGif;

import java.util.ArrayList;
import java.util.List;

public class MyDataBaseHandler extends SQLiteOpenHelper {
    private Context con;
    //Change the database_version value if the data base is change
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "gif.db";

    public static final String _ID = "_id";
    public static final String GIF_ID = "gif_id";
    public static final String GIF_NAME = "gif_name";
    public static final String GIF_url = "url";
    public static final String GIF_LOCAL_URL= "localurl";
    public static final String  GIF_LOOP_url = "loop_url";
    public static final String  GIF_WIDTH="width_gif";
    public static final String  GIF_HEIGHT="height_gif";

    //Gif table
    private static final String TABLE_GIF = "giftable";

    public MyDataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        con = context;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SELECT * returns columns in this order, and the readers below fetch them by position: 1
        // gif_id, 2 gif_name, 3 url, 4 localurl, 5 loop_url, 6 width, 7 height. Reordering these
        // columns or adding one in between shifts those indexes.
        String TABLE_CREATE = "CREATE TABLE " + TABLE_GIF + "("
                + _ID + " INTEGER PRIMARY KEY,"
                + GIF_ID + " TEXT,"
                + GIF_NAME + " TEXT,"
                + GIF_url + " TEXT,"
                + GIF_LOCAL_URL + " TEXT,"
                + GIF_LOOP_url + " TEXT,"
                + GIF_WIDTH + " INTEGER,"
                + GIF_HEIGHT + " INTEGER "
                + ")";
        db.execSQL(TABLE_CREATE);
    }
    /**
     * Raising DATABASE_VERSION makes Android call this on the next open, and the table is dropped
     * and recreated empty, so every saved row is lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String TABLE_DROP = "DROP TABLE IF EXISTS " + TABLE_GIF;
        db.execSQL(TABLE_DROP);
        onCreate(db);
    }

    /**
     * gif_id has no UNIQUE constraint, so this select-then-write keeps one row per id. isAdd ends
     * false only when the update branch changes no rows, and the insert branch returns true.
     */
    public boolean addGIF(SingleGif  gifData) {
        boolean isAdd = true;
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = " Select  * FROM " + TABLE_GIF + " where " + GIF_ID + "=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(gifData.getId())});
        int count = cursor.getCount();

        if (count > 0) {
            ContentValues cv = new ContentValues();
            cv.put(GIF_NAME, gifData.getTitle());
            // Both branches need media to hold an entry 0 whose gif and loopedmp4 are set and
            // whose loopedmp4 dims have at least two values, or these calls throw.
            cv.put(GIF_url, gifData.getMedia().get(0).getGif().getUrl());
            cv.put(GIF_LOCAL_URL, gifData.getLocalURL());
            cv.put(GIF_LOOP_url, gifData.getMedia().get(0).getLoopedmp4().getUrl());
            // Width and height come from loopedmp4 dims [0] and [1]. Dims [480, 270] store
            // width_gif 480 and height_gif 270, and the readers put them back on the gif model,
            // not the looped one.
            cv.put(GIF_WIDTH,gifData.getMedia().get(0).getLoopedmp4().getDims().get(0));
            cv.put(GIF_HEIGHT,gifData.getMedia().get(0).getLoopedmp4().getDims().get(1));
            if (db.update(TABLE_GIF,cv,GIF_ID+"=?",new String[]{String.valueOf(gifData.getId())})>0)
                isAdd = true;
            else isAdd=false;
        } else {
            ContentValues cv = new ContentValues();
            cv.put(GIF_ID, gifData.getId());
            cv.put(GIF_NAME, gifData.getTitle());
            cv.put(GIF_url, gifData.getMedia().get(0).getGif().getUrl());
            cv.put(GIF_LOCAL_URL, gifData.getLocalURL());
            cv.put(GIF_LOOP_url, gifData.getMedia().get(0).getLoopedmp4().getUrl());
            cv.put(GIF_WIDTH,gifData.getMedia().get(0).getLoopedmp4().getDims().get(0));
            cv.put(GIF_HEIGHT,gifData.getMedia().get(0).getLoopedmp4().getDims().get(1));
            db.insert(TABLE_GIF, null, cv);
        }
        cursor.close();
        db.close();
        return isAdd;
    }

    // Getting data
    public List<SingleGif> getAllGIF() {
        List<SingleGif> gifList = new ArrayList<SingleGif>();
        SQLiteDatabase db = this.getWritableDatabase();
        // _id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert and it grows with each new
        // row, and descending order lists the newest first. An update in addGIF keeps the old _id,
        // so saving a GIF again does not move it up.
        String selectQuery = " SELECT  * FROM " + TABLE_GIF+" ORDER BY "+_ID+" DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);
        // An empty table makes moveToFirst return false, and the method returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                SingleGif singleGif = new SingleGif();
              singleGif.setId(cursor.getString(1));
              singleGif.setTitle(cursor.getString(2));
                MediaGifInfo model=new MediaGifInfo();
                GifModel gifModel=new GifModel();
                GifModel loopModel=new GifModel();
                gifModel.setUrl(cursor.getString(3));
                loopModel.setUrl(cursor.getString(5));
                List<Integer> dims=new ArrayList<Integer>();
                dims.add(cursor.getInt(6));
                dims.add(cursor.getInt(7));
                gifModel.setDims(dims);
                model.setGif(gifModel);
                model.setLoopedmp4(loopModel);
              singleGif.getMedia().add(model);
             singleGif.setLocalURL(cursor.getString(4));
              // Every rebuilt SingleGif gets isDownload "yes", while isGIFexist leaves that field
              // unset.
              singleGif.setIsDownload("yes");
             gifList.add(singleGif);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return gifList;
    }

    /**
     * Returns null when no row has this gif_id, and if several rows match, the loop keeps
     * rebuilding so the last row wins. Media fields are read by position, while id, title and
     * local path are read by column name.
     */
    public SingleGif isGIFexist(String id) {
        SingleGif singleGif = null;
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = " select  * FROM " + TABLE_GIF + " where " + GIF_ID + "=?";
        Log.e("Isadd query", ">>>" + selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});

        if (cursor.moveToFirst()) {
            do {
                singleGif = new SingleGif();
                MediaGifInfo model=new MediaGifInfo();
                GifModel gifModel=new GifModel();
                GifModel loopModel=new GifModel();
                gifModel.setUrl(cursor.getString(3));
                loopModel.setUrl(cursor.getString(5));
                List<Integer> dims=new ArrayList<Integer>();
                dims.add(cursor.getInt(6));
                dims.add(cursor.getInt(7));
                gifModel.setDims(dims);
                model.setGif(gifModel);
                model.setLoopedmp4(loopModel);
                singleGif.getMedia().add(model);
                singleGif.setId(cursor.getString(cursor.getColumnIndex(GIF_ID)));
                singleGif.setTitle(cursor.getString(cursor.getColumnIndex(GIF_NAME)));
                singleGif.setLocalURL(cursor.getString(cursor.getColumnIndex(GIF_LOCAL_URL)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return singleGif;
    }
    /**
     * Returns how many rows were deleted, which is 0 when the id was not stored.
     */
    public int removeGIF(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = db.delete(TABLE_GIF, GIF_ID  + "=?", new String[]{String.valueOf(id)});
        db.close();
        return count;
    }
    public void removeAllGIFEntry(){

        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row but keeps the table.
        db.execSQL("delete from "+ TABLE_GIF);
        db.close();

    }

}
