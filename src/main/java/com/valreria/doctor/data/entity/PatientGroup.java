/*
 * Maps the patient_group table through ORMLite and wraps its DAO in static helpers for insert,
 * delete, upsert and lookup. Each helper prints and swallows SQLException. The scope column
 * decides both the permission checks and the group type. Members of a group are found through the
 * PatientGroupRelation table: makePatientQuery builds a patient query filtered by a subquery of
 * patient ids, and loadAllPatient binds this group into it and runs it on the PatientInfo DAO.
 */
package com.valreria.doctor.data.entity;

import com.valreria.doctor.database.DataBaseHelper;
import com.valreria.doctor.database.PatientGroupRelation;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

@DatabaseTable(tableName = "patient_group")
public class PatientGroup {

    public static final String ID_FIELD_NAME = "id";


    public static final String SCOPE_FIELD_NAME = "scope";
    public static final String NAME_FIELD_NAME = "name";
    public static final String COUNT_FIELD_NAME = "count";

    /**
     * The primary key is supplied by the caller, not generated, and update() and getPatientGroup
     * look rows up by it.
     */
    @DatabaseField(columnName = ID_FIELD_NAME, id = true)
    public String id;

    @DatabaseField(columnName = SCOPE_FIELD_NAME)
    public String scope;

    @DatabaseField(columnName = NAME_FIELD_NAME)
    public String name;

    @DatabaseField(columnName = COUNT_FIELD_NAME)
    public int count;

    public List<PatientInfo> patients;

    public PatientGroup() {

    }

    /**
     * Only scope "user" passes, and isModifiable applies the same test, so default and system
     * groups can be neither deleted nor modified.
     */
    public boolean isDeleteable() {
        return "user".equals(scope);
    }

    public boolean isModifiable() {
        return "user".equals(scope);
    }

    /**
     * Patient editing is allowed for every scope except "system", including a null or unrecognised
     * scope.
     */
    public boolean isPatientEditable() {

        return !"system".equals(scope);
    }

    /**
     * Any scope other than the three listed maps to UNKNOWN. The scope must not be null, since a
     * switch on a null String throws NullPointerException.
     */
    public PatientGroupType getType() {
        PatientGroupType type = PatientGroupType.UNKNOWN;
        switch (scope) {
            case "default":
                type = PatientGroupType.DEFAULT;
                break;
            case "user":
                type = PatientGroupType.USER;
                break;
            case "system":
                type = PatientGroupType.SYSTEM;
                break;
        }
        return type;
    }

    /**
     * Uses create, so storing an id that already exists makes the DAO throw; the SQLException is
     * only printed.
     */
    public static void insert(PatientGroup patientGroup) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance();
        try {
            dataBaseHelper.getPgDao().create(patientGroup);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public static void delete(String id) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance();
        try {
            dataBaseHelper.getPgDao().deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads by id first, then updates when a row exists and creates it otherwise. Example: group
     * "g1" not yet stored is created, and a second call with a new name updates that same row.
     */
    public static void update(PatientGroup patientGroup) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance();
        try {
            PatientGroup data = dataBaseHelper.getPgDao().queryForId(patientGroup.id);
            if (data != null) {
                dataBaseHelper.getPgDao().update(patientGroup);
            } else {
                dataBaseHelper.getPgDao().create(patientGroup);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads every row and passes the whole list back to delete, rather than clearing the table in
     * one statement.
     */
    public static void deleteAll() {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance();
        try {
            dataBaseHelper.getPgDao().delete(dataBaseHelper.getPgDao().queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null both when no row has this id and when the query throws.
     */
    public static PatientGroup getPatientGroup(String id) {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance();
        PatientGroup patientGroup = null;
        try {
            patientGroup = dataBaseHelper.getPgDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return patientGroup;
    }

    /**
     * Returns null, not an empty list, if the query fails.
     */
    public static List<PatientGroup> getAll() {
        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance();
        List<PatientGroup> patientGroups = null;
        try {
            patientGroups = dataBaseHelper.getPgDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return patientGroups;
    }

    /**
     * A prepared member query built on first use and then reused by this instance; it is not a
     * column.
     */
    private PreparedQuery<PatientInfo> query;

    /**
     * Each call rebinds argument 0 to this group before running, so the cached query selects this
     * group's members.
     */
    public List<PatientInfo> loadAllPatient() throws SQLException {
        if (query == null) {
            query = makePatientQuery();
        }
        query.setArgumentHolderValue(0, this);
        return DataBaseHelper.getInstance().getPiDao().query(query);
    }

    /**
     * Builds a query over patient_info WHERE id IN (SELECT patient FROM relation WHERE group = ?).
     * The ? is a SelectArg left unset here and filled later by loadAllPatient, so one prepared
     * statement serves repeated loads.
     */
    private PreparedQuery<PatientInfo> makePatientQuery() throws SQLException {
        Dao<PatientGroup, String> patientGroupDao = DataBaseHelper.getInstance().getPgDao();
        Dao<PatientInfo, String> patientDao = DataBaseHelper.getInstance().getPiDao();
        Dao<PatientGroupRelation, Integer> patientGroupRelationDao = DataBaseHelper.getInstance().getPgrDao();
        QueryBuilder<PatientGroupRelation, Integer> patientIdQb = patientGroupRelationDao.queryBuilder();
        // select only the patient field
        patientIdQb.selectColumns("patient");
        SelectArg groupSelectArg = new SelectArg();
        patientIdQb.where().eq("group", groupSelectArg);
        QueryBuilder<PatientInfo, String> patientQb = patientDao.queryBuilder();
        // now build the second query "where" with the first
        patientQb.where().in("id", patientIdQb);
        return patientQb.prepare();
    }

    public enum PatientGroupType {
        DEFAULT, SYSTEM, USER, UNKNOWN
    }

    /**
     * Ignores this instance's fields. It queries the table for the first group whose scope is
     * "default" and returns its id, or null if none exists or the query fails.
     */
    public String getDefaultGroupID() {

        String id = null;
        try {
            Dao<PatientGroup, String> patientGroupDao = DataBaseHelper.getInstance().getPgDao();
            QueryBuilder<PatientGroup, String> qb = patientGroupDao.queryBuilder();
            qb.where().eq("scope", "default");
            PatientGroup patientGroup = patientGroupDao.queryForFirst(qb.prepare());
            if (patientGroup != null) {
                id = patientGroup.id;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return id;
    }
}
