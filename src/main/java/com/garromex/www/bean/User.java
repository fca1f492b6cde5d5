package com.garromex.www.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite maps this class to table tb_user; each annotated field is one column.
 */
@DatabaseTable(tableName = "tb_user")
public class User {
    /**
     * The server's user id; a given id is kept on insert, an unset one is assigned by the database.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    public int id;
    //用户名
    @DatabaseField(columnName = "name")
    public String userName;
    //账号的昵称
    @DatabaseField(columnName = "nickname")
    public String nickName;
    //头像
    @DatabaseField(columnName="imgurl")
    public String imgPath;
    //性别
    @DatabaseField(columnName = "sex")
    public String sex;

    @DatabaseField(columnName = "profession")
    public String profession;

    @DatabaseField(columnName = "location")
    public String location;

    //手机号
    @DatabaseField(columnName = "phone")
    public String phone;

    @DatabaseField(columnName = "signature")
    public String signature;

}
