/*
 * Ties the MsgEntity DAO to one database. The constructor copies the shared MsgEntityDao config,
 * gives the copy an identity scope of the requested type, builds the DAO on it and registers it
 * for MsgEntity. clear empties that scope.
 */
package com.teldalia.byelone.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    public final DaoConfig msgEntityDaoConfig;

    public final MsgEntityDao msgEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set below private to this session rather than attached
        // to the config in the shared map.
        msgEntityDaoConfig = daoConfigMap.get(MsgEntityDao.class).clone();
        msgEntityDaoConfig.initIdentityScope(type);

        msgEntityDao = new MsgEntityDao(msgEntityDaoConfig, this);

        registerDao(MsgEntity.class, msgEntityDao);
    }
    
    public void clear() {
        msgEntityDaoConfig.clearIdentityScope();
    }

    public MsgEntityDao getMsgEntityDao() {
        return msgEntityDao;
    }

}
