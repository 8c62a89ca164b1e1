package com.evtemex.db.entity;

import com.j256.ormlite.dao.Dao;
import com.evtemex.business.datatype.UserInfo;
import com.evtemex.db.DaoSession;
import com.evtemex.im.TjUserInfoEntity;
import com.evtemex.utils.LogUtil;

import java.util.List;

/**
 * Keeps the IM users' profiles (TjUserInfoEntity, keyed by tbUserName) in the app database. A
 * failed database call is logged and treated as no data.
 */
public class TjUserInfoDaoManager {
    private static final String TAG = "TjUserInfoDaoManager";
    private static TjUserInfoDaoManager instance;

    private TjUserInfoDaoManager() {
    }

    public static synchronized TjUserInfoDaoManager getInstance() {
        if (instance == null) {
            instance = new TjUserInfoDaoManager();
        }
        return instance;
    }

    private Dao<TjUserInfoEntity, ?> getDao() {
        return DaoSession.getInstance().getDao2(TjUserInfoEntity.class);
    }

    /**
     * The stored profile of the user with that Taobao user name, or null.
     */
    public TjUserInfoEntity queryByTbUsername(String tbUserName) {
        Dao<TjUserInfoEntity, ?> dao = getDao();
        if (dao == null || tbUserName == null) {
            return null;
        }
        try {
            List<TjUserInfoEntity> list = dao.queryForEq("tbUserName", tbUserName);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            LogUtil.logError(TAG, "queryByTbUsername: " + e);
            return null;
        }
    }

    /**
     * Stores each user, replacing an older profile of the same user name.
     */
    public void saveUserInfoList(List<UserInfo> userInfos) {
        Dao<TjUserInfoEntity, ?> dao = getDao();
        if (dao == null || userInfos == null) {
            return;
        }
        for (UserInfo info : userInfos) {
            if (info == null || info.tbUserName == null) {
                continue;
            }
            try {
                dao.createOrUpdate(new TjUserInfoEntity(info));
            } catch (Exception e) {
                LogUtil.logError(TAG, "saveUserInfoList: " + e);
            }
        }
    }
}
