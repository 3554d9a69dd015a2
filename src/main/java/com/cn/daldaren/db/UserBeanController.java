/*
 * Reads and writes UserBean rows through an ORMLite DAO keyed by a String id, which each helper
 * fetches again from DBController's shared database. Every helper catches SQLException and prints
 * it, so callers see failure only as a null result or a skipped write.
 */
package com.cn.daldaren.db;

import com.android.lib.ormlite.DBController;
import com.cn.daldaren.profile.entity.UserBean;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;

public class UserBeanController {
	public static Dao<UserBean, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(UserBean.class);
    }
    
    public static void addOrUpdate(UserBean user) {
        try {
            getDao().createOrUpdate(user);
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
    
    public static UserBean queryById(String id) {
        UserBean user = null;
        try {
            // The result is null both when no row has this id and when the query fails.
            user = getDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return user;
    }
    
    public static ArrayList<UserBean> queryAll() {
        ArrayList<UserBean> userList = null;
        try {
            // The cast relies on queryForAll returning an ArrayList instance.
            userList = (ArrayList<UserBean>) getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return userList;
    }
    
    public static void addOrUpdate(ArrayList<UserBean> t) {
        try {
            // A null or empty list writes nothing. Each record is saved on its own, so an
            // exception stops the loop and leaves earlier records saved.
            if (t != null && t.size() > 0) {
                for (UserBean user : t) {
                    getDao().createOrUpdate(user);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
