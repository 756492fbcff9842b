/*
 * Stand-in for LitePal (org.litepal), which no registry here serves: a small working replacement
 * written from this project's calls, over android.database.sqlite. One table per model class named
 * in assets/litepal.xml, one column per field (name in lower case), "id" the primary key.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LitePal {

    private static Context context;
    private static SQLiteOpenHelper helper;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            String xml;
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml", e);
            }
            final List<String> mappings = new ArrayList<>();
            Matcher m = Pattern.compile("<mapping\\s+class=\"([^\"]+)\"").matcher(xml);
            while (m.find()) {
                mappings.add(m.group(1));
            }
            helper = new SQLiteOpenHelper(context, value(xml, "dbname") + ".db", null,
                    Integer.parseInt(value(xml, "version"))) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    onUpgrade(db, 0, 0);
                }

                // Only creates tables that do not exist yet, so a field added to an existing model
                // gets no column. LitePal itself alters tables on a version change to add and drop
                // columns.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    for (String name : mappings) {
                        try {
                            Class<?> c = Class.forName(name);
                            StringBuilder sql = new StringBuilder("create table if not exists " + table(c)
                                    + " (id integer primary key autoincrement");
                            for (Field f : fields(c)) {
                                Class<?> t = f.getType();
                                sql.append(", ").append(column(f)).append(t == String.class ? " text"
                                        : t == double.class ? " real" : " integer");
                            }
                            db.execSQL(sql.append(")").toString());
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static String value(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + "\\s+value=\"([^\"]+)\"").matcher(xml);
        m.find();
        return m.group(1);
    }

    public static String table(Class<?> c) {
        return c.getSimpleName().toLowerCase();
    }

    public static String column(Field f) {
        return f.getName().toLowerCase();
    }

    /** The stored fields of a model, "id" left out. */
    public static List<Field> fields(Class<?> c) {
        List<Field> out = new ArrayList<>();
        for (; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())
                        && !f.getName().equals("id")) {
                    f.setAccessible(true);
                    out.add(f);
                }
            }
        }
        return out;
    }

    public static void put(ContentValues values, Field f, Object v) {
        Object w = v instanceof Date ? (Object) ((Date) v).getTime() : v;
        values.put(column(f), w == null ? null : w.toString());
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = where("id = ?", String.valueOf(id)).find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The condition first, then the values of its "?" in order. */
    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static Query order(String column) {
        return new Query(new String[0]).order(column);
    }

    public static class Query {
        private final String[] conditions;
        private String order;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public Query order(String column) {
            this.order = column;
            return this;
        }

        public <T> List<T> find(Class<T> modelClass) {
            String selection = conditions.length > 0 ? conditions[0] : null;
            String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
            List<T> out = new ArrayList<>();
            try (Cursor cursor = getDatabase().query(table(modelClass), null, selection, args, null, null, order)) {
                while (cursor.moveToNext()) {
                    T model = modelClass.getDeclaredConstructor().newInstance();
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                    for (Field f : fields(modelClass)) {
                        int i = cursor.getColumnIndex(column(f));
                        if (cursor.isNull(i)) {
                            continue;
                        }
                        Class<?> t = f.getType();
                        // Any field that is not a String or double is read back as a Date and was
                        // created as an integer column. LitePal itself also maps int, long,
                        // boolean, float and other types.
                        f.set(model, t == String.class ? cursor.getString(i)
                                : t == double.class ? (Object) cursor.getDouble(i) : new Date(cursor.getLong(i)));
                    }
                    ((LitePalSupport) model).saved(id);
                    out.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return out;
        }
    }
}
