/*
 * Maps PaintTrack entities to rows of the PAINT_TRACK table: it creates and drops the table, binds
 * entity fields to statement slots for writes, and rebuilds entities from cursor rows. Properties,
 * createTable, bindValues and readEntity all share one column order, so statement slot n is cursor
 * column offset + n - 1. The action list is stored as a single TEXT column through the
 * actionsConverter field, which is used on both the write path and the read path.
 */
package com.evnelia.color.pixel.digit.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evnelia.color.pixel.digit.bean.BaseAction;
import com.evnelia.color.pixel.digit.bean.PaintTrack;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PAINT_TRACK".
*/
public class PaintTrackDao extends AbstractDao<PaintTrack, Long> {

    public static final String TABLENAME = "PAINT_TRACK";

    /**
     * Properties of entity PaintTrack.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column index and true marks _id as the
         * primary key; the last argument is the SQL column name query builders use, so
         * orderDesc(Timestamp) sorts by TIMESTAMP.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Actions = new Property(1, String.class, "actions", false, "ACTIONS");
        public final static Property Color = new Property(2, int.class, "color", false, "COLOR");
        public final static Property Timestamp = new Property(3, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property ImgPath = new Property(4, String.class, "imgPath", false, "IMG_PATH");
        public final static Property CoverImgPath = new Property(5, String.class, "coverImgPath", false, "COVER_IMG_PATH");
        public final static Property DrawImgPath = new Property(6, String.class, "drawImgPath", false, "DRAW_IMG_PATH");
    }

    /**
     * One converter instance serves every bind and read, and it never receives null, because both
     * paths check for null first.
     */
    private final PaintTrack.ActionListConverter actionsConverter = new PaintTrack.ActionListConverter();

    public PaintTrackDao(DaoConfig config) {
        super(config);
    }
    
    public PaintTrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COLOR and TIMESTAMP are NOT NULL because they map to primitives, while the TEXT columns
        // may hold null; AUTOINCREMENT makes SQLite hand out rising ids that are not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"PAINT_TRACK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACTIONS\" TEXT," + // 1: actions
                "\"COLOR\" INTEGER NOT NULL ," + // 2: color
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 3: timestamp
                "\"IMG_PATH\" TEXT," + // 4: imgPath
                "\"COVER_IMG_PATH\" TEXT," + // 5: coverImgPath
                "\"DRAW_IMG_PATH\" TEXT);"); // 6: drawImgPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAINT_TRACK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PaintTrack entity) {
        // A reused statement may still hold the previous entity's values; after clearing, any slot
        // left unbound is written as NULL, which is how null fields reach the row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, slot 1 stays NULL, so on insert SQLite assigns the next
            // AUTOINCREMENT value.
            stmt.bindLong(1, id);
        }
 
        List<BaseAction> actions = entity.getActions();
        if (actions != null) {
            stmt.bindString(2, actionsConverter.convertToDatabaseValue(actions));
        }
        stmt.bindLong(3, entity.getColor());
        stmt.bindLong(4, entity.getTimestamp());
 
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(5, imgPath);
        }
 
        String coverImgPath = entity.getCoverImgPath();
        if (coverImgPath != null) {
            stmt.bindString(6, coverImgPath);
        }
 
        String drawImgPath = entity.getDrawImgPath();
        if (drawImgPath != null) {
            stmt.bindString(7, drawImgPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PaintTrack entity) {
        // These bindings match the DatabaseStatement overload, here for the platform
        // SQLiteStatement; both must keep the same slot order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        List<BaseAction> actions = entity.getActions();
        if (actions != null) {
            stmt.bindString(2, actionsConverter.convertToDatabaseValue(actions));
        }
        stmt.bindLong(3, entity.getColor());
        stmt.bindLong(4, entity.getTimestamp());
 
        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(5, imgPath);
        }
 
        String coverImgPath = entity.getCoverImgPath();
        if (coverImgPath != null) {
            stmt.bindString(6, coverImgPath);
        }
 
        String drawImgPath = entity.getDrawImgPath();
        if (drawImgPath != null) {
            stmt.bindString(7, drawImgPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; the offset lets the same code read an entity whose columns
        // start partway along a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PaintTrack readEntity(Cursor cursor, int offset) {
        // Columns are read in createTable order. Nullable ones are checked with isNull so an empty
        // column becomes null rather than 0 or "", and the actions text is turned back into a list
        // by the converter.
        PaintTrack entity = new PaintTrack( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : actionsConverter.convertToEntityProperty(cursor.getString(offset + 1)), // actions
            cursor.getInt(offset + 2), // color
            cursor.getLong(offset + 3), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imgPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // coverImgPath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // drawImgPath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PaintTrack entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActions(cursor.isNull(offset + 1) ? null : actionsConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setColor(cursor.getInt(offset + 2));
        entity.setTimestamp(cursor.getLong(offset + 3));
        entity.setImgPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoverImgPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDrawImgPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PaintTrack entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so after insert hasKey returns
        // true and later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PaintTrack entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PaintTrack entity) {
        // Requires a non-null entity; an entity whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
