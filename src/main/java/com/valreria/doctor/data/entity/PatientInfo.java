/*
 * Maps the patient_info table through ORMLite and exposes static DAO helpers for insert, delete,
 * upsert, lookup and counting, each printing and swallowing SQLException. Rows are keyed by a
 * caller-supplied string id. The tags list has no @DatabaseField, so it is never persisted.
 */
package com.valreria.doctor.data.entity;

import com.valreria.doctor.database.DataBaseHelper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(tableName = "patient_info")
public class PatientInfo {
    public static final String ID_FIELD_NAME = "id";
    public static final String NAME_FIELD_NAME = "name";
    public static final String GENDER_FIELD_NAME = "gender";
    public static final String AGE_FIELD_NAME = "age";
    public static final String MOBILE_FIELD_NAME = "mobile";
    public static final String AVATAR_FIELD_NAME = "avatar";
    public static final String COMMENT_FIELD_NAME = "comment";

    @DatabaseField(columnName = ID_FIELD_NAME, id = true)
    public String id;

    @DatabaseField(columnName = NAME_FIELD_NAME)
    public String name;

    @DatabaseField(columnName = GENDER_FIELD_NAME)
    public String gender;

    @DatabaseField(columnName = AGE_FIELD_NAME)
    public int age;

    @DatabaseField(columnName = MOBILE_FIELD_NAME)
    public String mobile;

    @DatabaseField(columnName = AVATAR_FIELD_NAME)
    public String avatar;

    @DatabaseField(columnName = COMMENT_FIELD_NAME)
    public String comment;

    public List<PatientGroup> tags;

    public PatientInfo() {
    }


    /**
     * createIfNotExists leaves an existing row with the same id untouched, so a second insert with
     * changed fields does not overwrite it; update does that.
     */
    public static void insert(PatientInfo patientInfo) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance();
        try {
            dataBaseHelper.getPiDao().createIfNotExists(patientInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public static void delete(String id) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance();
        try {
            dataBaseHelper.getPiDao().deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads by id, then updates an existing row or creates a missing one, so two calls with the
     * same id leave one row holding the latest values.
     */
    public static void update(PatientInfo patientInfo) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance();
        try {
            PatientInfo data = dataBaseHelper.getPiDao().queryForId(patientInfo.id);
            if (data != null) {
                dataBaseHelper.getPiDao().update(patientInfo);
            } else {
                dataBaseHelper.getPiDao().create(patientInfo);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by loading every row first and passing the whole list back to the DAO.
     */
    public static void deleteAll() {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance();
        try {
            dataBaseHelper.getPiDao().delete(dataBaseHelper.getPiDao().queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when no row matches and also when the query throws.
     */
    public static PatientInfo getPatientInfo(String id) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance();
        PatientInfo patientInfo = null;
        try {
            patientInfo = dataBaseHelper.getPiDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return patientInfo;
    }

    /**
     * Returns null, not an empty list, when the query fails.
     */
    public static List<PatientInfo> getAll() {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance();
        List<PatientInfo> allPatientInfo = null;
        try {
            allPatientInfo = dataBaseHelper.getPiDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return allPatientInfo;
    }

    /**
     * Returns 0 both for an empty table and when counting throws, so callers cannot tell the two
     * apart.
     */
    public static long getCount() {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance();
        long count = 0;
        try {
            count = dataBaseHelper.getPiDao().countOf();
        } catch (SQLException e) {
            e.printStackTrace();

        }
        return count;
    }
}
