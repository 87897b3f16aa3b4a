package com.valreria.doctor.database;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

/**
 * Key/value rows for small per-user values (patient counts, update flags), stored as Gson JSON.
 * Like the other tables, the static helpers print and swallow SQLException.
 */
@DatabaseTable(tableName = "user_data")
public class UserData {
    public static final String KEY_FIELD_NAME = "data_key";

    private static final Gson GSON = new Gson();

    @DatabaseField(columnName = "id", generatedId = true)
    private Integer id;

    @DatabaseField(columnName = KEY_FIELD_NAME, unique = true)
    private String key;

    @DatabaseField(columnName = "data_value")
    private String value;

    public UserData() {
    }

    private static UserData find(Dao<UserData, Integer> dao, String key) throws SQLException {
        List<UserData> rows = dao.queryBuilder().where().eq(KEY_FIELD_NAME, new SelectArg(key)).query();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Inserts the key or replaces its value.
     */
    public static void update(String key, Object value) {
        try {
            Dao<UserData, Integer> dao = DataBaseHelper.getInstance().getUserDataDao();
            UserData row = find(dao, key);
            if (row == null) {
                row = new UserData();
                row.key = key;
            }
            row.value = GSON.toJson(value);
            dao.createOrUpdate(row);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored value as type, or null when the key is absent or the query fails.
     */
    public static <T> T getData(String key, Class<T> type) {
        try {
            UserData row = find(DataBaseHelper.getInstance().getUserDataDao(), key);
            return row == null ? null : GSON.fromJson(row.value, type);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
