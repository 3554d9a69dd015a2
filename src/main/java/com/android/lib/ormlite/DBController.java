/*
 * Gives access to one OrmLite SQLite helper for the app database. getInstance builds a new
 * controller, and with it a new helper, whenever the stored context differs from MyApplication's
 * current one. The helper creates the three tables when they are absent. On an upgrade it drops
 * all three and creates them again, so every stored row is lost.
 */
package com.android.lib.ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cn.daldaren.MyApplication;
import com.cn.daldaren.home.SearchHistoryBean;
import com.cn.daldaren.information.entity.InformationBean;
import com.cn.daldaren.profile.entity.UserBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 数据库：UserBean、InformationBean、SearchHistoryBean 三张表
 */
public class DBController {

	private static final String DATABASE_NAME = "daldaren.db";
	/**
	 * Raising this number makes onUpgrade run on existing installs, and that wipes every table.
	 */
	private static final int DATABASE_VERSION = 1;

	private static DBController instance;
	private Context context;
	private DBHelper helper;

	private DBController(Context context) {
		this.context = context;
		helper = new DBHelper(context);
	}

	public static synchronized DBController getInstance() {
		Context context = MyApplication.getContext();
		// The contexts are compared by reference; a different context gets a fresh helper over the
		// same database file.
		if (instance == null || instance.context != context) {
			instance = new DBController(context);
		}
		return instance;
	}

	public OrmLiteSqliteOpenHelper getDB() {
		return helper;
	}

	private static class DBHelper extends OrmLiteSqliteOpenHelper {

		public DBHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
			try {
				// createTableIfNotExists leaves existing tables untouched, so a repeated call does
				// no harm.
				TableUtils.createTableIfNotExists(connectionSource, UserBean.class);
				TableUtils.createTableIfNotExists(connectionSource, InformationBean.class);
				TableUtils.createTableIfNotExists(connectionSource, SearchHistoryBean.class);
			} catch (SQLException e) {
				// SQLException is wrapped because the override cannot declare it; a failure here
				// stops the database from opening.
				throw new RuntimeException(e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
			try {
				// The true flag ignores errors for tables that do not exist. onCreate then
				// rebuilds the schema from the current entity classes.
				TableUtils.dropTable(connectionSource, UserBean.class, true);
				TableUtils.dropTable(connectionSource, InformationBean.class, true);
				TableUtils.dropTable(connectionSource, SearchHistoryBean.class, true);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
			onCreate(database, connectionSource);
		}
	}
}
