/*
 * Static helpers that persist SearchHistoryBean rows through an ORMLite Dao keyed by String id,
 * which is looked up from the shared DBController database on each call. Methods other than getDao
 * print and swallow SQLException. A failed lookup or listing therefore returns null, and a failed
 * write gives the caller no signal.
 */
package com.cn.daldaren.db;

import com.android.lib.ormlite.DBController;
import com.cn.daldaren.home.SearchHistoryBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

public class SearchHistoryBeanController {
	public static Dao<SearchHistoryBean, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(SearchHistoryBean.class);
    }
    
    public static void addOrUpdate(SearchHistoryBean searchHistoryBean) {
        try {
            // Saving an id that already exists updates that row instead of adding a duplicate.
            getDao().createOrUpdate(searchHistoryBean);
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
    
    public static SearchHistoryBean queryById(String id) {
        SearchHistoryBean searchHistoryBean = null;
        try {
        	searchHistoryBean = getDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return searchHistoryBean;
    }
    
    public static ArrayList<SearchHistoryBean> queryAll() {
        ArrayList<SearchHistoryBean> list = null;
        try {
        	QueryBuilder<SearchHistoryBean, String> queryBuilder = getDao().queryBuilder();
        	// Descending order, so the most recent search_time comes first.
        	queryBuilder.orderBy("search_time", false);
        	list = (ArrayList<SearchHistoryBean>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
    
    public static void addOrUpdate(ArrayList<SearchHistoryBean> t) {
        try {
            if (t != null && t.size() > 0) {
                // Null or empty lists are ignored. Each entry is written separately, so an
                // exception partway through keeps the earlier entries saved and skips the rest.
                for (SearchHistoryBean searchHistoryBean : t) {
                    getDao().createOrUpdate(searchHistoryBean);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    public static void deleteAll() {
    	try {
    		// Reads all rows first, then deletes them as one collection.
    		getDao().delete(queryAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
}
