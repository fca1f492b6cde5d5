/*
 * Wraps an ORMLite DAO for User rows keyed by their int id. The DAO comes from the shared
 * DatabaseHelper when the object is built. Each method catches SQLException, prints it and returns
 * a fallback: false from add, update and isExsit, and null from query.
 */
package com.garromex.www.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.garromex.www.bean.User;

import java.sql.SQLException;

public class UserDao {
    private Context context;
    private DatabaseHelper helper;
    private Dao<User,Integer> userDaoOpe;

    public UserDao(Context context) {
        this.context = context;
        try {
            //获得helper
            helper = DatabaseHelper.getHelper(context);
            //获得dao
            userDaoOpe = helper.getDao(User.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /***添加一条数据*/
    public boolean add(User user){
        // True only when the row was written; a failure gives false.
        try {
            return userDaoOpe.create(user) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**查询*/
    public User query(int id){
        User user = null;
        try {
            // ORMLite gives null when no row has this id, so a null result means either a missing
            // row or a failed query.
            user = userDaoOpe.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return user;
    }

    /***更新数据库*/
    public boolean update(User user){
        boolean flag = false;
        int i;
        try {
            // ORMLite matches the row on the object's id field and returns how many rows changed,
            // so a user whose id is not in the table gives 0 and leaves flag false.
            i = userDaoOpe.update(user);
            if (i > 0) {
                flag = true;
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        return flag;
    }


    /**判断一个对象在数据库中是否存在*/
    public boolean isExsit(int userid){
        boolean exsit = false;
        try {
            // Asks only whether a row with this id exists, without loading it.
            exsit = userDaoOpe.idExists(userid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return exsit;
    }
}
