package com.evnelia.color.pixel.digit;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.evnelia.color.pixel.digit.ad.ADIml;
import com.evnelia.color.pixel.digit.ad.TTAD;
import com.evnelia.color.pixel.digit.dao.DaoSession;
import com.evnelia.color.pixel.digit.dao.PaintTrackDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：持有数据库会话和广告
 */
public class App extends Application {
    private static App app;
    private DaoSession daoSession;
    // 应用内广告
    private final ADIml ad = new TTAD();
    private boolean adInit = false;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        initAD();
    }

    public static App getApp() {
        return app;
    }

    public DaoSession getDaoSession() {
        if (daoSession == null) {
            SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("paint.db", MODE_PRIVATE, null);
            Database db = new StandardDatabase(sqLiteDatabase);
            PaintTrackDao.createTable(db, true);
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<>();
            daoConfigMap.put(PaintTrackDao.class, new DaoConfig(db, PaintTrackDao.class));
            daoSession = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
        }
        return daoSession;
    }

    public void initAD() {
        ad.initAD();
        adInit = true;
    }

    public boolean getADInit() {
        return adInit;
    }

    public ADIml getAD() {
        return ad;
    }
}
