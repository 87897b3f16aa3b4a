/*
 * Stores named string values in the "cache_data_field" table through static helpers that reach it
 * via the shared DataBaseHelper cache DAO. Each helper catches SQLException and only prints it, so
 * a failure shows up only as a null from getCache or as an unchanged table.
 */
package com.valreria.doctor.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(tableName = "cache_data_field")
public class CacheDataField {

    /**
     * Builds a row ready for insert or update; name becomes the primary key.
     */
    public CacheDataField(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public CacheDataField() {
    }

    /**
     * Name is the primary key, so the table holds at most one row per name.
     */
    @DatabaseField(id = true, columnName = ID_FIELD_NAME)
    private String name;

    @DatabaseField(columnName = DATA_FIELD_NAME)
    private String data;

    public static final String ID_FIELD_NAME = "name";
    public static final String DATA_FIELD_NAME = "data";

    /**
     * Returns null both when no row has this name and when the query fails.
     */
    public static CacheDataField getCache(String name) {

        CacheDataField cacheField = null;


        DataBaseHelper mHelper = DataBaseHelper.getInstance();
        try {
            cacheField = mHelper.getCacheDao().queryForId(name);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cacheField;
    }

    public static void insert(CacheDataField field) {

        DataBaseHelper mHelper = DataBaseHelper.getInstance();

        try {
            // create only inserts: if the name already exists the insert fails, the exception is
            // printed and the old data stays; use update to overwrite.
            mHelper.getCacheDao().create(field);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public static void delete(String name) {

        try {
            DataBaseHelper.getInstance()
                    .getCacheDao()
                    .deleteById(name);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works as an upsert. Example: update("a","x") then update("a","y") leaves one row "a" holding
     * "y".
     */
    public static void update(String key, String data) {

        DataBaseHelper mHelper = DataBaseHelper.getInstance();

        try {
            CacheDataField fieldOld = mHelper.getCacheDao().queryForId(key);
            if (fieldOld != null) {
                fieldOld.data = data;
                mHelper.getCacheDao().update(fieldOld);
            } else {
                CacheDataField newField = new CacheDataField(key, data);
                mHelper.getCacheDao().create(newField);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void deleteAll() {

        DataBaseHelper mHelper = DataBaseHelper.getInstance();

        try {
            // Reads every row, then deletes that list, emptying the table.
            List<CacheDataField> fields = mHelper.getCacheDao().queryForAll();
            mHelper.getCacheDao().delete(fields);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
