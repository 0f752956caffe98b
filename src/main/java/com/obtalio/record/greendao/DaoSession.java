/*
 * Builds one DAO per entity from the master's configs and registers each under its entity class.
 * This lets inherited generic methods such as insert or delete find the right DAO by the object's
 * class.
 */
package com.obtalio.record.greendao;

import com.obtalio.record.data.javabean.LoginUser;
import com.obtalio.record.db.bean.ScreenshotVideoInfo;
import com.obtalio.record.db.bean.WaterMarkText;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding one DAO per entity (written by hand in greenDAO's generated form).
 */
public class DaoSession extends AbstractDaoSession {

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        registerDao(LoginUser.class, new LoginUserDao(config(daoConfigMap, LoginUserDao.class, type), this));
        registerDao(ScreenshotVideoInfo.class,
                new ScreenshotVideoInfoDao(config(daoConfigMap, ScreenshotVideoInfoDao.class, type), this));
        registerDao(WaterMarkText.class, new WaterMarkTextDao(config(daoConfigMap, WaterMarkTextDao.class, type), this));
    }

    // Each session gets its own copy of the config, with its own identity scope.
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // get returns null for a DAO class that DaoMaster did not register, and the clone call
        // then throws, so the two class lists must match.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }
}
