/*
 * Opens the app's SQLite database through ORMLite, creates the five mapped tables and hands out
 * one lazily built DAO per table, all sharing the helper's connection source. Callers reach it
 * through getInstance. Schema changes go through onUpgrade, which drops some or all tables and
 * then rebuilds the missing ones through onCreate.
 */
package com.valreria.doctor.database;

import android.database.sqlite.SQLiteDatabase;

import com.valreria.doctor.App;
import com.valreria.doctor.data.entity.PatientGroup;
import com.valreria.doctor.data.entity.PatientInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Single helper, built on the first getInstance call and reused afterwards.
     */
    private static DataBaseHelper instance;

    /**
     * Raising this number makes the platform call onUpgrade on existing databases with the old and
     * new values.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String DATABASE_NAME = "com.valreria.doctor.db";

    private Dao<CacheDataField, String>                 cacheDao;
    private Dao<PatientGroup, String>                   pgDao;
    private Dao<PatientInfo, String>                    piDao;
    private Dao<PatientGroupRelation, Integer>          pgrDao;
    private Dao<UserData, Integer>                          userDataDao;

    private DataBaseHelper() {
        // Opens DATABASE_NAME at DATABASE_VERSION with the default cursor factory (null).
        super(App.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DataBaseHelper getInstance() {
        if (instance == null) {
            instance = new DataBaseHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists lets onUpgrade reuse this method after dropping only some
            // tables: tables still present are left untouched.
            TableUtils.createTableIfNotExists(connectionSource, CacheDataField.class);
            TableUtils.createTableIfNotExists(connectionSource, PatientGroup.class);
            TableUtils.createTableIfNotExists(connectionSource, PatientInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, PatientGroupRelation.class);
            TableUtils.createTableIfNotExists(connectionSource, UserData.class);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Branches on the target version. For 6, only user data is dropped, and only when
            // coming from version 4 or 5; any other target drops all five tables and their rows.
            // Example: 4→6 drops and recreates UserData but keeps cache and patient data; 3→6
            // drops nothing and onCreate only adds missing tables.
            switch (newVersion) {
                case 6:
                    if (oldVersion > 3) {
                        TableUtils.dropTable(connectionSource, UserData.class, true);
                    }
                    break;
                default:
                    TableUtils.dropTable(connectionSource, CacheDataField.class, true);
                    TableUtils.dropTable(connectionSource, PatientGroup.class, true);
                    TableUtils.dropTable(connectionSource, PatientInfo.class, true);
                    TableUtils.dropTable(connectionSource, PatientGroupRelation.class, true);
                    TableUtils.dropTable(connectionSource, UserData.class, true);
            }
            // Recreates whatever the branch dropped and adds tables the old schema lacked.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each getter creates its DAO on the first call and returns the same instance afterwards; a
     * SQLException from creation reaches the caller.
     */
    public Dao<PatientGroup, String> getPgDao() throws SQLException {
        if (pgDao == null) {
            pgDao = DaoManager.createDao(getConnectionSource(), PatientGroup.class);
        }
        return pgDao;
    }

    public Dao<PatientInfo, String> getPiDao() throws SQLException {
        if (piDao == null) {
            piDao = DaoManager.createDao(getConnectionSource(), PatientInfo.class);
        }
        return piDao;
    }

    public Dao<CacheDataField, String> getCacheDao() throws SQLException {
        if (cacheDao == null) {
            cacheDao = DaoManager.createDao(getConnectionSource(), CacheDataField.class);
        }
        return cacheDao;
    }

    public Dao<PatientGroupRelation, Integer> getPgrDao() throws SQLException {
        if (pgrDao == null) {
            pgrDao = DaoManager.createDao(getConnectionSource(), PatientGroupRelation.class);
        }
        return pgrDao;
    }

    public Dao<UserData, Integer> getUserDataDao() throws SQLException {
        if (userDataDao == null) {
            userDataDao = DaoManager.createDao(getConnectionSource(), UserData.class);
        }
        return userDataDao;
    }
}
