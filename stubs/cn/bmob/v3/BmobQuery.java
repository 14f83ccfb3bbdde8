// Local stand-in for the Bmob cloud SDK (cn.bmob.v3): queries run on the local table store (see Bmob).
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

/** A query on one table: equality filters and an order ("-key" descending, keys comma-separated). */
public class BmobQuery<T> {
    private final Map<String, Object> where = new LinkedHashMap<String, Object>();
    private String order;

    public BmobQuery<T> addWhereEqualTo(String column, Object value) {
        where.put(column, value);
        return this;
    }

    public BmobQuery<T> order(String keys) {
        order = keys;
        return this;
    }

    /** Runs off the main thread; the listener hears the rows (or the error) on the main thread. */
    public void findObjects(final FindListener<T> listener) {
        final Class<?> rowClass = (Class<?>) ((ParameterizedType) listener.getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<T> rows = null;
                BmobException error = null;
                try {
                    rows = find(rowClass);
                } catch (BmobException e) {
                    error = e;
                } catch (Exception e) {
                    error = new BmobException(9015, String.valueOf(e));
                }
                final List<T> result = rows;
                final BmobException e = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.done(result, e);
                    }
                });
            }
        }, "BmobQuery").start();
    }

    @SuppressWarnings("unchecked")
    private List<T> find(Class<?> rowClass) throws Exception {
        File file = Bmob.tableFile(rowClass.getSimpleName());
        if (!file.isFile()) {
            throw new BmobException(101, "object not found for " + rowClass.getSimpleName());
        }
        JSONArray table = new JSONArray(read(file));
        List<JSONObject> matches = new ArrayList<JSONObject>();
        for (int i = 0; i < table.length(); i++) {
            JSONObject row = table.getJSONObject(i);
            boolean match = true;
            for (Map.Entry<String, Object> condition : where.entrySet()) {
                match &= compare(row.opt(condition.getKey()), condition.getValue()) == 0;
            }
            if (match) {
                matches.add(row);
            }
        }
        if (order != null) {
            final String[] keys = order.split(",");
            Collections.sort(matches, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    for (String key : keys) {
                        key = key.trim();
                        boolean descending = key.startsWith("-");
                        if (descending) {
                            key = key.substring(1);
                        }
                        int c = BmobQuery.compare(a.opt(key), b.opt(key));
                        if (c != 0) {
                            return descending ? -c : c;
                        }
                    }
                    return 0;
                }
            });
        }
        List<T> rows = new ArrayList<T>();
        for (JSONObject json : matches) {
            rows.add((T) fill(rowClass, json));
        }
        return rows;
    }

    /** Numbers by value, anything else by its text; a missing value comes first. */
    private static int compare(Object a, Object b) {
        if (a == null || a == JSONObject.NULL || b == null || b == JSONObject.NULL) {
            return (a == null || a == JSONObject.NULL ? 0 : 1) - (b == null || b == JSONObject.NULL ? 0 : 1);
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static Object fill(Class<?> rowClass, JSONObject json) throws Exception {
        java.lang.reflect.Constructor<?> constructor = rowClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object row = constructor.newInstance();
        for (Class<?> c = rowClass; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String name = field.getName();
                if (Modifier.isStatic(field.getModifiers()) || json.isNull(name)) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> type = field.getType();
                // Only int, long, boolean, String and BmobFile fields are filled in this stub, and
                // fields of other types keep their defaults. The Bmob SDK also fills other column
                // types, such as Double numbers.
                if (type == int.class || type == Integer.class) {
                    field.set(row, json.getInt(name));
                } else if (type == long.class || type == Long.class) {
                    field.set(row, json.getLong(name));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(row, json.getBoolean(name));
                } else if (type == String.class) {
                    field.set(row, json.getString(name));
                } else if (type == BmobFile.class) {
                    JSONObject file = json.getJSONObject(name);
                    field.set(row, new BmobFile(file.optString("filename"),
                            file.optString("group"), file.optString("url")));
                }
            }
        }
        return row;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
