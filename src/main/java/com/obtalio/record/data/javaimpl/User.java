package com.obtalio.record.data.javaimpl;

/**
 * Read-only account view, implemented here by LoginUser and by GuiderUser.
 */
public interface User {
	String getName();
    int getBirthday();

	int getAge();
	String getAvatar();
    String getToken();
	int getSex();
	int getUid();
    boolean isGuider();
	boolean isVip();
	int vipEndTime();
}
