/*
 * Static helpers that store, read and delete InformationBean rows through an ORMLite Dao keyed by
 * String id. Each call fetches the Dao from the shared DBController database. Every method except
 * getDao catches SQLException, prints it and returns normally, so a failed query yields null
 * rather than an exception.
 */
package com.cn.daldaren.db;

import com.android.lib.ormlite.DBController;
import com.cn.daldaren.information.entity.InformationBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

public class InformationBeanController {
	public static Dao<InformationBean, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(InformationBean.class);
    }
    
    public static void addOrUpdate(InformationBean informationBean) {
        try {
            // createOrUpdate inserts the row, or updates the existing row with the same id.
            getDao().createOrUpdate(informationBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    public static void delete(String id) {
        try {
            getDao().deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    public static InformationBean queryById(String id) {
        InformationBean informationBean = null;
        try {
        	informationBean = getDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return informationBean;
    }
    
    public static ArrayList<InformationBean> queryAll() {
        ArrayList<InformationBean> list = null;
        try {
        	QueryBuilder<InformationBean, String> queryBuilder = getDao().queryBuilder();
        	// false sorts in descending order, so the newest createTimeValue comes first.
        	queryBuilder.orderBy("createTimeValue", false);
        	list = (ArrayList<InformationBean>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
    
    public static void addOrUpdate(ArrayList<InformationBean> t) {
        try {
            if (t != null && t.size() > 0) {
                // Null or empty input does nothing. Rows are written one at a time without a
                // transaction, so a failure stops the loop and the rows already written stay
                // saved.
                for (InformationBean informationBean : t) {
                    getDao().createOrUpdate(informationBean);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    public static void deleteAll() {
    	try {
    		// Loads every row with queryAll, then deletes that collection.
    		getDao().delete(queryAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
}
