/*
 * Holds one database connection and the PaintTrack DAO built on it. The constructor copies the
 * shared PaintTrack config, gives the copy its own identity scope, and registers the DAO so the
 * session can route PaintTrack entities to it.
 */
package com.evnelia.color.pixel.digit.dao;

import com.evnelia.color.pixel.digit.bean.PaintTrack;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig paintTrackDaoConfig;

    private final PaintTrackDao paintTrackDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope on a copy owned by this session, so clear() empties
        // only this session's cache and leaves the shared map's config alone.
        paintTrackDaoConfig = daoConfigMap.get(PaintTrackDao.class).clone();
        paintTrackDaoConfig.initIdentityScope(type);

        paintTrackDao = new PaintTrackDao(paintTrackDaoConfig, this);

        registerDao(PaintTrack.class, paintTrackDao);
    }
    
    public void clear() {
        paintTrackDaoConfig.clearIdentityScope();
    }

    public PaintTrackDao getPaintTrackDao() {
        return paintTrackDao;
    }

}
