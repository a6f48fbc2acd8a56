/*
 * Plain holder for profile fields, all kept as strings, in public fields that are read and written
 * directly.
 */
package com.welverex.sns.refoctbean;

/**
 * Profile fields of api/User.Info/getInfo.
 */
public class UserMessageBean {
    public String avatar;
    public String nickname;
    public String sex;
    public String age;
    public String birthday;
    public String auth_remark;
}
