/*
 * Stand-in for LitePal's model base class (org.litepal.crud.LitePalSupport), which no registry
 * here serves: save, update, delete and setToDefault over the table that org.litepal.LitePal
 * makes for each model. Its own fields are transient, out of Gson's and serialization's way.
 */
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class LitePalSupport {

    /** The row this model was saved to or read from; 0 while it has none. */
    private transient long baseObjId;

    private transient Set<String> fieldsToSetToDefault = new HashSet<>();

    /** Called by LitePal for a model read from row id. */
    public void saved(long id) {
        baseObjId = id;
        try {
            Field f = getClass().getDeclaredField("id");
            f.setAccessible(true);
            f.set(this, id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private String[] row(long id) {
        return new String[]{String.valueOf(id)};
    }

    /** Inserts a new row, or writes every field to the row this model already has. */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : LitePal.fields(getClass())) {
                LitePal.put(values, f, f.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = LitePal.table(getClass());
        if (baseObjId > 0) {
            return LitePal.getDatabase().update(table, values, "id = ?", row(baseObjId)) > 0;
        }
        long id = LitePal.getDatabase().insert(table, null, values);
        if (id == -1) {
            return false;
        }
        saved(id);
        return true;
    }

    /**
     * Writes to row id the fields that differ from a freshly made instance's, and the fields named
     * through setToDefault at that instance's value. Returns the number of rows changed.
     */
    public int update(long id) {
        ContentValues values = new ContentValues();
        try {
            Object fresh = getClass().getDeclaredConstructor().newInstance();
            for (Field f : LitePal.fields(getClass())) {
                Object value = f.get(this);
                Object defaultValue = f.get(fresh);
                if (fieldsToSetToDefault.contains(LitePal.column(f))) {
                    LitePal.put(values, f, defaultValue);
                } else if (!Objects.equals(value, defaultValue)) {
                    LitePal.put(values, f, value);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        fieldsToSetToDefault.clear();
        if (values.size() == 0) {
            return 0;
        }
        return LitePal.getDatabase().update(LitePal.table(getClass()), values, "id = ?", row(id));
    }

    /** Removes this model's row; 0 for a model that has none. */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = LitePal.getDatabase().delete(LitePal.table(getClass()), "id = ?", row(baseObjId));
        baseObjId = 0;
        return rows;
    }

    public void setToDefault(String fieldName) {
        fieldsToSetToDefault.add(fieldName.toLowerCase());
    }
}
