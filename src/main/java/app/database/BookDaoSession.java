/*
 * Builds one session's DAOs for the three book entities from the master's shared config map,
 * giving each DAO its own identity scope. Configs are cloned and scoped first, then handed to the
 * DAOs, which are then registered by entity class.
 */
package app.database;

import com.dalreria.reader.bean.BookChapterBean;
import com.dalreria.reader.bean.BookRecordBean;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.dao.BookChapterBeanDao;
import com.dalreria.reader.dao.BookRecordBeanDao;
import com.dalreria.reader.dao.CollBookBeanDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class BookDaoSession extends AbstractDaoSession {

    public final DaoConfig collBookConfig;
    public final DaoConfig bookRecordConfig;
    public final DaoConfig bookChapterConfig;

    public final CollBookBeanDao collBookBeanDao;
    public final BookRecordBeanDao bookRecordBeanDao;
    public final BookChapterBeanDao bookChapterBeanDao;

    public BookDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps this session's identity cache out of the master's map, so sessions from
        // one master do not share cached entities.
        collBookConfig = daoConfigMap.get(CollBookBeanDao.class).clone();
        collBookConfig.initIdentityScope(type);
        bookRecordConfig = daoConfigMap.get(BookRecordBeanDao.class).clone();
        bookRecordConfig.initIdentityScope(type);
        bookChapterConfig = daoConfigMap.get(BookChapterBeanDao.class).clone();
        bookChapterConfig.initIdentityScope(type);
        // DAOs are built only after their configs are scoped, since each takes its config at
        // construction.
        collBookBeanDao = new CollBookBeanDao(collBookConfig, this);
        bookRecordBeanDao = new BookRecordBeanDao(bookRecordConfig, this);
        bookChapterBeanDao = new BookChapterBeanDao(bookChapterConfig, this);
        // Registering by entity class lets the session's generic insert, update and load calls
        // find the matching DAO.
        registerDao(CollBookBean.class, collBookBeanDao);
        registerDao(BookRecordBean.class, bookRecordBeanDao);
        registerDao(BookChapterBean.class, bookChapterBeanDao);
    }

    public BookChapterBeanDao getBookChapterBeanDao() {
        return bookChapterBeanDao;
    }
}
