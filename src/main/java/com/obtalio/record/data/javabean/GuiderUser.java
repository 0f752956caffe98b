/*
 * Implements User with fixed values and no account data: numeric getters return -1 except
 * vipEndTime, which returns 0; name and token are empty, avatar is null, isGuider is true and
 * isVip false, so callers can tell it apart from a LoginUser.
 */
package com.obtalio.record.data.javabean;

import com.obtalio.record.data.IKeep;
import com.obtalio.record.data.javaimpl.User;

public class GuiderUser implements IKeep, User{

    @Override
    public int getAge() {
        return -1;
    }

    @Override
    public String getAvatar() {
        return null;
    }

    @Override
    public int getBirthday() {
        return -1;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public int getSex() {
        return -1;
    }

    @Override
    public String getToken() {
        return "";
    }

    @Override
    public int getUid() {
        return -1;
    }

    @Override
    public boolean isGuider() {
        return true;
    }

    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    public int vipEndTime() {
        return 0;
    }
}
