/*
 * Stores the many-to-many link between patient groups and patients as rows of
 * "patient_group_relation", each holding one group and one patient in foreign columns. Static
 * helpers insert, move, delete and look up links through the DataBaseHelper relation DAO,
 * filtering on the group and patient columns. Each helper catches SQLException and only prints it;
 * isPatientInGroup then reports false.
 */
package com.valreria.doctor.database;

import com.valreria.doctor.data.entity.PatientGroup;
import com.valreria.doctor.data.entity.PatientInfo;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(tableName = "patient_group_relation")
public class PatientGroupRelation {

    /**
     * Surrogate key generated by the database, so nothing in the table stops the same group and
     * patient pair from being stored twice.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    /**
     * Foreign field: the column holds the group's id, not the whole group object.
     */
    @DatabaseField(columnName = GROUP_FIELD_NAME, foreign = true)
    private PatientGroup group;

    @DatabaseField(columnName = PATIENT_FIELD_NAME, foreign = true)
    private PatientInfo patient;

    public void setGroup(PatientGroup group) {
        this.group = group;
    }

    public PatientGroup getGroup() {
        return group;
    }

    public void setPatient(PatientInfo patient) {
        this.patient = patient;
    }

    public PatientInfo getPatient() {
        return patient;
    }

    public static final String GROUP_FIELD_NAME = "group";
    public static final String PATIENT_FIELD_NAME = "patient";

    public static void insert(PatientGroupRelation field) {

        DataBaseHelper mHelper = DataBaseHelper.getInstance();

        try {
            mHelper.getPgrDao().create(field);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not look for an existing link; call isPatientInGroup first to avoid duplicate rows for
     * the same pair.
     */
    public static void insert(PatientGroup group, PatientInfo patient) {

        DataBaseHelper mHelper = DataBaseHelper.getInstance();

        try {
            PatientGroupRelation relation = new PatientGroupRelation();
            relation.setGroup(group);
            relation.setPatient(patient);
            mHelper.getPgrDao().create(relation);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void delete(PatientGroup group, PatientInfo patient) {

        try {
            DeleteBuilder<PatientGroupRelation, Integer> builder = DataBaseHelper.getInstance()
                    .getPgrDao()
                    .deleteBuilder();
            // Matches on both columns, so every row for this pair goes, duplicates included.
            builder.where()
                    .eq(GROUP_FIELD_NAME, group)
                    .and()
                    .eq(PATIENT_FIELD_NAME, patient);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void delete(PatientGroup group) {

        try {
            DeleteBuilder<PatientGroupRelation, Integer> builder = DataBaseHelper.getInstance()
                    .getPgrDao()
                    .deleteBuilder();
            // Removes all links of the group, detaching each of its patients; the group and
            // patient rows themselves are not touched.
            builder.where().eq(GROUP_FIELD_NAME, group);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public static void update(PatientGroup oldGroup, PatientGroup newGroup) {

        try {
            UpdateBuilder<PatientGroupRelation, Integer> builder = DataBaseHelper.getInstance()
                    .getPgrDao()
                    .updateBuilder();
            // Moves every member of oldGroup to newGroup in one update. Example: rows (A,p1),
            // (A,p2), (B,p3) with oldGroup A and newGroup C become (C,p1), (C,p2), (B,p3).
            builder.updateColumnValue(GROUP_FIELD_NAME, newGroup)
                    .where()
                    .eq(GROUP_FIELD_NAME, oldGroup);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public static void update(PatientGroup oldGroup, PatientGroup newGroup, PatientInfo patient) {

        try {
            UpdateBuilder<PatientGroupRelation, Integer> builder = DataBaseHelper.getInstance()
                    .getPgrDao()
                    .updateBuilder();
            // Same move, limited to one patient's link, so only that patient leaves oldGroup while
            // other members stay.
            builder.updateColumnValue(GROUP_FIELD_NAME, newGroup)
                    .where()
                    .eq(GROUP_FIELD_NAME, oldGroup)
                    .and()
                    .eq(PATIENT_FIELD_NAME, patient);
            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void deleteAll() {

        DataBaseHelper mHelper = DataBaseHelper.getInstance();

        try {
            // Loads every relation, then deletes that list, emptying the table.
            List<PatientGroupRelation> relations = mHelper.getPgrDao().queryForAll();
            mHelper.getPgrDao().delete(relations);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static boolean isPatientInGroup(PatientGroup group, PatientInfo patient) {

        boolean result;

        try {
            QueryBuilder<PatientGroupRelation, Integer> builder = DataBaseHelper.getInstance()
                    .getPgrDao()
                    .queryBuilder();
            builder.where()
                    .eq(GROUP_FIELD_NAME, group)
                    .and()
                    .eq(PATIENT_FIELD_NAME, patient)
                    .prepare();
            List<PatientGroupRelation> list = builder.query();
            // True when at least one matching row exists, so duplicate links still give true.
            result = list.size() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
