/*
 * Keeps the current user in a lazily created shared instance, loading it from the database once.
 */
package app.common;

import app.helper.AppHolder;
import com.obtalio.record.data.javabean.GuiderUser;
import com.obtalio.record.data.javaimpl.User;
import com.obtalio.record.db.DBHelper;

public class UserManager {
    public static UserManager instance;

    public User user;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                instance = new UserManager();
            }
        }
        return instance;
    }

    /**
     * Loads the user from the database on the first call and caches it. If none is stored, a
     * GuiderUser is cached instead, so the result is never null. A user stored after that first
     * call is not picked up.
     */
    public User getUser() {
        if (this.user == null) {
            this.user = DBHelper.getUser(AppHolder.appContext);
        }

        if (this.user == null) {
            this.user = new GuiderUser();
        }

        return this.user;
    }
}
