/*
 * Keeps push messages received on this device in one SQLite table, with each row tagged by broker
 * id. One instance per application context opens the database lazily through its helper. save adds
 * rows, getCount and getScrollData read one broker's rows, and delete and deleteAll remove them.
 * Newest first means highest id first, which holds because AUTOINCREMENT ids only grow.
 */
package com.solrolin.pigeon.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrolin.pigeon.po.XGNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机收到的推送消息，存于 SQLite 的 notification 表，按经纪人（broker_id）分开，新的在前
 */
public class NotificationService {

	private static final String DB_NAME = "pigeon.db";
	/**
	 * onUpgrade is empty, so raising this number runs no change on an existing table.
	 */
	private static final int DB_VERSION = 1;
	private static final String TABLE = "notification";

	private static NotificationService instance;

	private Context appContext;
	private SQLiteOpenHelper helper;

	private NotificationService(Context appContext) {
		this.appContext = appContext;
		// Nothing is opened here; the first getReadableDatabase or getWritableDatabase call
		// creates the file and runs onCreate.
		helper = new SQLiteOpenHelper(appContext, DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " broker_id INTEGER, title TEXT, content TEXT, activity TEXT, url TEXT,"
						+ " related_type INTEGER, related_id INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * 每个 Application 一个实例
	 */
	public static synchronized NotificationService getInstance(Context context) {
		// The application context outlives activities, so the singleton holds no activity. A
		// different application context, such as a fresh application per test, gets a new
		// instance.
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.appContext != appContext) {
			instance = new NotificationService(appContext);
		}
		return instance;
	}

	/**
	 * 经纪人 brokerId 的消息条数
	 */
	public int getCount(int brokerId) {
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT COUNT(*) FROM " + TABLE + " WHERE broker_id = ?",
				new String[] { String.valueOf(brokerId) });
		try {
			// COUNT always returns one row; the 0 fallback covers only an empty cursor.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 经纪人 brokerId 的第 pageNo 页（从 1 起）消息，每页 pageSize 条，新的在前
	 */
	public List<XGNotification> getScrollData(int pageNo, int pageSize, int brokerId) {
		List<XGNotification> list = new ArrayList<XGNotification>();
		// The limit is SQLite's offset,count form: page 3 of 10 gives 20,10, which is rows 21 to
		// 30 of the newest-first list.
		Cursor cursor = helper.getReadableDatabase().query(TABLE, null, "broker_id = ?",
				new String[] { String.valueOf(brokerId) }, null, null, "id DESC",
				(pageNo - 1) * pageSize + "," + pageSize);
		try {
			while (cursor.moveToNext()) {
				XGNotification notification = new XGNotification();
				notification.setId(cursor.getInt(cursor.getColumnIndex("id")));
				notification.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				notification.setContent(cursor.getString(cursor.getColumnIndex("content")));
				notification.setActivity(cursor.getString(cursor.getColumnIndex("activity")));
				notification.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				notification.setRelated_type(cursor.getInt(cursor.getColumnIndex("related_type")));
				notification.setRelated_id(cursor.getInt(cursor.getColumnIndex("related_id")));
				list.add(notification);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 保存经纪人 brokerId 收到的一条消息
	 */
	public void save(int brokerId, XGNotification notification) {
		ContentValues values = new ContentValues();
		// The notification's own id is not stored; the table assigns the next one.
		values.put("broker_id", brokerId);
		values.put("title", notification.getTitle());
		values.put("content", notification.getContent());
		values.put("activity", notification.getActivity());
		values.put("url", notification.getUrl());
		values.put("related_type", notification.getRelated_type());
		values.put("related_id", notification.getRelated_id());
		helper.getWritableDatabase().insert(TABLE, null, values);
	}

	public void delete(Integer id) {
		// Deletes by primary key, whatever the broker. A null id becomes the text null and matches
		// no row.
		helper.getWritableDatabase().delete(TABLE, "id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * 清空全部消息
	 */
	public void deleteAll() {
		// Removes every broker's messages, not only those of the current broker.
		helper.getWritableDatabase().delete(TABLE, null, null);
	}
}
