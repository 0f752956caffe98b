/*
 * Holds the logged-in account as a greenDAO entity and exposes it through the User interface. The
 * public fields are filled by the full constructor or by the setters, and the getters read them
 * back unchanged. DBHelper keeps at most one row of this entity and replaces it on each save.
 */
package com.obtalio.record.data.javabean;

import com.obtalio.record.data.IKeep;
import com.obtalio.record.data.javaimpl.User;

import org.greenrobot.greendao.annotation.Entity;

/**
 * greenDAO maps the fields of this entity to table columns.
 */
@Entity
public class LoginUser implements User, IKeep{

	public int uid;
	public String name;
	public String avatar;
	public int sex;
	public int age;
	public int birthday;
	public boolean isVip;
	public int vipEndTime;
	public String token;

    public LoginUser() {
    }

    public LoginUser(final int uid, final String name, final String avatar, final int sex, final int age, final int birthday,
                     final boolean isVip, final int vipEndTime, final String token) {
        this.uid = uid;
        this.name = name;
        this.avatar = avatar;
        this.sex = sex;
        this.age = age;
        this.birthday = birthday;
        this.isVip = isVip;
        this.vipEndTime = vipEndTime;
        this.token = token;
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public int getBirthday() {
        return birthday;
    }

    /**
     * Returns the same field as isVip(); the getIsVip and setIsVip pair gives the isVip field
     * bean-style accessors.
     */
    public boolean getIsVip() {
        return isVip;
    }

    @Override
	public String getName() {
        return name;
    }

    @Override
	public int getSex() {
        return sex;
    }

    @Override
	public String getToken() {
        return token;
    }

    @Override
	public int getUid() {
        return uid;
    }

    /**
     * Same value as vipEndTime() below, under a bean-style name.
     */
    public int getVipEndTime() {
        return vipEndTime;
    }

    @Override
	public boolean isGuider() {
	    // A stored login user never reports itself as a guider; in this code only GuiderUser does.
	    return false;
	}

    @Override
    public boolean isVip() {
        return isVip;
    }

    public void setAge(final int age) {
        this.age = age;
    }

    public void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(final int birthday) {
        this.birthday = birthday;
    }

    public void setIsVip(final boolean isVip) {
        this.isVip = isVip;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setSex(final int sex) {
        this.sex = sex;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setUid(final int uid) {
        this.uid = uid;
    }

    public void setVipEndTime(final int vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    @Override
    public int vipEndTime() {
        return vipEndTime;
    }
}
