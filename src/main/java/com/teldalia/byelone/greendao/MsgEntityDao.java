/*
 * Maps MsgEntity to the SQLite table MSG_ENTITY through greenDAO. Properties names the twelve
 * columns by index, and createTable and dropTable manage the table and its unique MSG_ID index.
 * The two bindValues variants copy an entity into statement slots 1 to 12, and the two readEntity
 * methods copy a cursor row back, starting at an offset. The table has no primary key, so the key
 * methods return null or false and an entity cannot be reached by key.
 */
package com.teldalia.byelone.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MsgEntityDao extends AbstractDao<MsgEntity, Void> {

    /**
     * The same name is also written literally into the SQL in createTable and dropTable, so a
     * rename must change all three places.
     */
    public static final String TABLENAME = "MSG_ENTITY";

    /**
     * Properties of entity MsgEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column index, which matches readEntity's offsets
         * and, plus one, the bindValues slot. For example, MsgType is 6, so it is read at offset +
         * 6 and bound to slot 7. The false argument marks each column as not a primary key.
         */
        public final static Property MsgId = new Property(0, String.class, "msgId", false, "MSG_ID");
        public final static Property FriendId = new Property(1, long.class, "friendId", false, "FRIEND_ID");
        public final static Property TalkerPicture = new Property(2, String.class, "talkerPicture", false, "TALKER_PICTURE");
        public final static Property MsgSendId = new Property(3, long.class, "msgSendId", false, "MSG_SEND_ID");
        public final static Property MsgToId = new Property(4, long.class, "msgToId", false, "MSG_TO_ID");
        public final static Property LinkMsgId = new Property(5, String.class, "linkMsgId", false, "LINK_MSG_ID");
        public final static Property MsgType = new Property(6, int.class, "msgType", false, "MSG_TYPE");
        public final static Property MsgStatus = new Property(7, int.class, "msgStatus", false, "MSG_STATUS");
        public final static Property ShowType = new Property(8, int.class, "showType", false, "SHOW_TYPE");
        public final static Property SendTime = new Property(9, long.class, "sendTime", false, "SEND_TIME");
        public final static Property Type = new Property(10, String.class, "type", false, "TYPE");
        public final static Property Value = new Property(11, String.class, "value", false, "VALUE");
    }


    public MsgEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this form and passes its cloned config and itself.
     */
    public MsgEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the SQL becomes CREATE TABLE IF NOT EXISTS, so a repeated call
        // does nothing instead of failing. The same prefix is also reused for the index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Numeric fields are INTEGER NOT NULL and string fields are nullable TEXT. This matches
        // the columns that readEntity checks with isNull.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_ENTITY\" (" + //
                "\"MSG_ID\" TEXT," + // 0: msgId
                "\"FRIEND_ID\" INTEGER NOT NULL ," + // 1: friendId
                "\"TALKER_PICTURE\" TEXT," + // 2: talkerPicture
                "\"MSG_SEND_ID\" INTEGER NOT NULL ," + // 3: msgSendId
                "\"MSG_TO_ID\" INTEGER NOT NULL ," + // 4: msgToId
                "\"LINK_MSG_ID\" TEXT," + // 5: linkMsgId
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 6: msgType
                "\"MSG_STATUS\" INTEGER NOT NULL ," + // 7: msgStatus
                "\"SHOW_TYPE\" INTEGER NOT NULL ," + // 8: showType
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 9: sendTime
                "\"TYPE\" TEXT," + // 10: type
                "\"VALUE\" TEXT);"); // 11: value
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MSG_ENTITY_MSG_ID" +
                " ON \"MSG_ENTITY\"" +
                " (\"MSG_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, MsgEntity entity) {
        // Clearing first matters because a reused statement keeps its earlier bindings. A null
        // string below is simply not bound, so without clearing, the slot would keep the previous
        // entity's value instead of NULL.
        stmt.clearBindings();
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            // Slots are 1-based, one higher than the column index in Properties: msgId is column 0
            // and goes to slot 1.
            stmt.bindString(1, msgId);
        }
        // Primitive fields are always bound, so an unset field is stored as 0 and never as NULL.
        stmt.bindLong(2, entity.getFriendId());
 
        String talkerPicture = entity.getTalkerPicture();
        if (talkerPicture != null) {
            stmt.bindString(3, talkerPicture);
        }
        stmt.bindLong(4, entity.getMsgSendId());
        stmt.bindLong(5, entity.getMsgToId());
 
        String linkMsgId = entity.getLinkMsgId();
        if (linkMsgId != null) {
            stmt.bindString(6, linkMsgId);
        }
        // The int fields are widened to long for bindLong.
        stmt.bindLong(7, entity.getMsgType());
        stmt.bindLong(8, entity.getMsgStatus());
        stmt.bindLong(9, entity.getShowType());
        stmt.bindLong(10, entity.getSendTime());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(11, type);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(12, value);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, MsgEntity entity) {
        // Performs the same binding as the DatabaseStatement variant, but for Android's
        // SQLiteStatement, so a change to one must be repeated in the other.
        stmt.clearBindings();
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(1, msgId);
        }
        stmt.bindLong(2, entity.getFriendId());
 
        String talkerPicture = entity.getTalkerPicture();
        if (talkerPicture != null) {
            stmt.bindString(3, talkerPicture);
        }
        stmt.bindLong(4, entity.getMsgSendId());
        stmt.bindLong(5, entity.getMsgToId());
 
        String linkMsgId = entity.getLinkMsgId();
        if (linkMsgId != null) {
            stmt.bindString(6, linkMsgId);
        }
        stmt.bindLong(7, entity.getMsgType());
        stmt.bindLong(8, entity.getMsgStatus());
        stmt.bindLong(9, entity.getShowType());
        stmt.bindLong(10, entity.getSendTime());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(11, type);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(12, value);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public MsgEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset + 0 through offset + 11 in the constructor's parameter order. For
        // example, with an offset of 3, msgId comes from cursor column 3 and value from column 14.
        // String columns are checked with isNull so that SQL NULL becomes null, while the NOT NULL
        // numeric columns are read directly.
        MsgEntity entity = new MsgEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // msgId
            cursor.getLong(offset + 1), // friendId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // talkerPicture
            cursor.getLong(offset + 3), // msgSendId
            cursor.getLong(offset + 4), // msgToId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // linkMsgId
            cursor.getInt(offset + 6), // msgType
            cursor.getInt(offset + 7), // msgStatus
            cursor.getInt(offset + 8), // showType
            cursor.getLong(offset + 9), // sendTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // value
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MsgEntity entity, int offset) {
        // Fills an existing entity using the same column layout as the constructor form,
        // overwriting every field.
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFriendId(cursor.getLong(offset + 1));
        entity.setTalkerPicture(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgSendId(cursor.getLong(offset + 3));
        entity.setMsgToId(cursor.getLong(offset + 4));
        entity.setLinkMsgId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsgType(cursor.getInt(offset + 6));
        entity.setMsgStatus(cursor.getInt(offset + 7));
        entity.setShowType(cursor.getInt(offset + 8));
        entity.setSendTime(cursor.getLong(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setValue(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    public final Void updateKeyAfterInsert(MsgEntity entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(MsgEntity entity) {
        // Returns null for every entity because the table has no key.
        return null;
    }

    @Override
    public boolean hasKey(MsgEntity entity) {
        // Always returns false, which matches the keyless table.
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
