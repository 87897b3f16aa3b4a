/*
 * Keeps a cache of patient groups, as a list in display order plus a map by id, in static fields
 * shared by every caller, and mirrors it into the PatientGroup and PatientGroupRelation tables.
 * The first getInstance call fills the cache from those tables. queryGroupList fetches group
 * summaries, rewrites the group rows and passes the ids to queryGroupDetail, which stores each
 * group's patients and their relation rows. Add, remove, rename and move each call the server
 * first and change the cache in the success handler, which runs on the Android main thread.
 * Results reach callers through onActionCallback.
 */
package com.valreria.doctor.service;

import android.text.TextUtils;

import com.valreria.doctor.App;
import com.valreria.doctor.R;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.entity.PatientGroup;
import com.valreria.doctor.data.entity.PatientInfo;
import com.valreria.doctor.data.response.AddGroupResponse;
import com.valreria.doctor.data.response.BaseResponse;
import com.valreria.doctor.data.response.PatientGroupDetailResponse;
import com.valreria.doctor.data.response.PatientGroupListResponse;
import com.valreria.doctor.database.PatientGroupRelation;
import com.valreria.doctor.database.UserData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PatientListManager {

    /**
     * Receives the outcome of an asynchronous action; the message is null, an error text from the
     * throwable or a string resource, or for addGroup the new group id.
     */
    public static interface onActionCallback {
        void onActionComplete(boolean success, String message);
    }

    /**
     * Created by the first getInstance call, which also loads the static cache from the database.
     */
    private static PatientListManager mInstance = null;
    /**
     * Group cache in display order, returned as is by getPatientGroupList; updateList keeps an
     * entry's position when a group is refreshed.
     */
    private static List<PatientGroup> mList = Collections.synchronizedList(new ArrayList<PatientGroup>());
    /**
     * Lookup by group id, used by getGroup, updatePatientGroup and the remove and move handlers.
     */
    private static Map<String, PatientGroup> mGroupMap = Collections.synchronizedMap(new LinkedHashMap<String, PatientGroup>());
    /**
     * Id of the group whose type is DEFAULT, taken from the database load or the latest group list
     * response, and null until one is seen; removeGroup moves relations into it and
     * refreshDefaultGroup re-queries it.
     */
    private static String sDefaultGroupId = null;

    private PatientListManager() {}

    /**
     * Filling the cache here means any method called through the instance already sees the stored
     * groups.
     */
    public static PatientListManager getInstance() {
        if (mInstance == null) {
            mInstance = new PatientListManager();
            loadFromDatabase();
        }
        return mInstance;
    }

    public void init() {
    }

    /**
     * Empties the in-memory collections but leaves the tables; loadFromDatabase runs only on the
     * first getInstance call, so the cache stays empty until queryGroupList or queryGroupDetail
     * fills it again.
     */
    public void clearCache() {
        mGroupMap.clear();
        mList.clear();
    }

    public synchronized void saveCache() {
    }

    /***
     * 新增一个组，目前不一定有patient，从info中调用
     * @param group
     */
    public void tempAddGroup(PatientGroup group) {
        // The map keeps an existing entry with this id instead of replacing it.
        if (!mGroupMap.containsKey(group.id)) {
            mGroupMap.put(group.id, group);
        }
        // Checked apart from the map, so a group can already be in the map and still be appended
        // here; a group already in the list returns before the database insert.
        for (PatientGroup g : mList) {
            if (g.id.equals(group.id)) {
                return;
            }
        }
        mList.add(group);
        PatientGroup.insert(group);
    }

    /***
     * 批量查询组，用于更新group的count，名字等
     * 查询完毕后再通过queryGroupDetail查询组里面的人
     * @param callback
     */
    public void queryGroupList(final onActionCallback callback) {
        // Result handling runs on the main thread because of observeOn.
        HmDataService.getInstance().getPatientGroupList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PatientGroupListResponse>() {
                    @Override
                    public void call(PatientGroupListResponse info) {
                        if (info != null && info.data != null && info.data.summary != null) {
                            // Patient and starred totals are stored under fixed UserData keys
                            // whenever a summary is present, even if no tags follow.
                            UserData.update("patient.count", info.data.summary.patients);
                            UserData.update("fans.count", info.data.summary.starred);
                        }
                        if (info != null && info.data != null && info.data.tags != null) {
                            // Every group row is deleted before the response's groups are
                            // inserted, so a group the server no longer returns leaves the table.
                            PatientGroup.deleteAll();
                            List<String> ids = new ArrayList<String>();
                            for (PatientGroup group : info.data.tags) {
                                ids.add(group.id);
                                if (group.getType() == PatientGroup.PatientGroupType.DEFAULT) {
                                    // With more than one DEFAULT group in a response, the last one
                                    // wins.
                                    sDefaultGroupId = group.id;
                                }
                                PatientGroup.insert(group);
                            }
                            // resetAllData is true, so the detail step wipes patients, relations
                            // and the cache before refilling; the caller's callback is passed on
                            // and fires once, after the detail step.
                            queryGroupDetail(ids, true, callback);
                        } else if (callback != null) {
                            // A response without tags fails with a null message, and the group
                            // table is left unchanged.
                            callback.onActionComplete(false, null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onActionComplete(false, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Re-fetches only the default group's detail, without resetting, so other cached groups keep
     * their data.
     */
    public void refreshDefaultGroup(final onActionCallback callback) {
        List<String> defaultGroup = new ArrayList<String>();
        defaultGroup.add(sDefaultGroupId);
        queryGroupDetail(defaultGroup, false, callback);
    }

    /**
     * Fetches patients for the given group ids. With resetAllData the cache, the patient table and
     * the relation table are cleared first, so afterwards they hold only the groups and patients
     * in this response; group rows are not touched here.
     */
    public void queryGroupDetail(List<String> ids, final boolean resetAllData, final onActionCallback callback) {
        HmDataService.getInstance().getPatientGroupDetail(ids)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PatientGroupDetailResponse>() {
                    @Override
                    public void call(PatientGroupDetailResponse info) {
                        if (info != null && info.data != null && info.data.tags_info != null) {
                            if (resetAllData) {
                                // PatientManager.clearCache deletes every PatientInfo row, the
                                // same effect as the deleteAll below.
                                PatientManager.getInstance().clearCache();
                                mGroupMap.clear();
                                mList.clear();
                                PatientGroupRelation.deleteAll();
                                PatientInfo.deleteAll();
                            }
                            // A synchronizedMap uses itself as its lock, so holding it keeps other
                            // synchronized map calls out until the whole batch is stored.
                            synchronized (mGroupMap) {
                                for (Map.Entry<String, PatientGroup> e : info.data.tags_info.entrySet()) {
                                    PatientGroup group = e.getValue();
                                    String id = e.getKey();
                                    // The map key comes from the response key, while updateList
                                    // matches on group.id.
                                    mGroupMap.put(id, group);
                                    // Replaces a group with the same id in place or appends a new
                                    // one, so a partial refresh keeps list order.
                                    updateList(group);
                                    // Replaces this group's relation rows and saves each of its
                                    // patients.
                                    PatientListManager.updatePatientInGroup(group);
                                }
                            }
                            saveCache();
                            if (callback != null) {
                                callback.onActionComplete(true, null);
                            }
                        } else {
                            saveCache();
                            if (callback != null) {
                                // A response without tags_info fails with the generic network
                                // error text.
                                callback.onActionComplete(false, App.getInstance().getString(R.string.net_action_error));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        saveCache();
                        if (callback != null) {
                            callback.onActionComplete(false, throwable.getMessage());
                        }
                    }
                });
    }

    /***
     * 更新本地组表
     * @param newGroup
     */
    private void updateList(PatientGroup newGroup) {
        // The index is counted by hand because a for-each loop has none; set is not a structural
        // change, so it is allowed during the loop. For example, with [A, B, C] and a new B,
        // position 1 is replaced and the list stays [A, B', C].
        int i = 0;
        for (PatientGroup group : mList) {
            if (group.id.equals(newGroup.id)) {
                mList.set(i, newGroup);
                return;
            }
            i++;
        }
        mList.add(newGroup);
    }

    /**
     * Removes the first group with this id and stops at once, since advancing the iterator after a
     * remove would throw ConcurrentModificationException.
     */
    private void removeFromList(String id) {
        for (PatientGroup group : mList) {
            if (group.id.equals(id)) {
                mList.remove(group);
                break;
            }
        }
    }

    /***
     * 更新组里面的病人及其与组的关系
     * @param group
     */
    private static void updatePatientInGroup(PatientGroup group) {
        // With a null group or null patients nothing changes and the old relation rows stay.
        // Otherwise all of the group's relations are deleted and one is inserted per patient, and
        // each patient is saved via PatientManager.addPatient.
        if (group != null && group.patients != null) {
            PatientGroupRelation.delete(group);
            for (PatientInfo patient : group.patients) {
                PatientManager.getInstance().addPatient(patient);
                PatientGroupRelation.insert(group, patient);
            }
        }
    }

    /***
     * 根据病人的id，获取本地存储的group，不一定包含全部
     * @param patientId
     * @return
     */
    public List<PatientGroup> getPatientGroup(String patientId) {
        // Membership is read from the relation table; the group's in-memory patients list must
        // only be non-null. Only groups whose isPatientEditable returns true are included, and a
        // patient not in the table gives an empty list.
        List<PatientGroup> list = new ArrayList<PatientGroup>();
        PatientInfo patient = PatientManager.getInstance().getPatient(patientId);
        if (patient != null) {
            for (PatientGroup group : mList) {
                if (group.patients != null && isPatientInGroup(group, patient) && group.isPatientEditable()) {
                    list.add(group);
                }
            }
        }
        return list;
    }

    /***
     * 更新病人所在的组
     * @param patient
     * @param newGroups
     */
    public void updatePatientGroup(PatientInfo patient, List<PatientGroup> newGroups) {
        // newGroups is the complete set of groups the patient should belong to. Any group in mList
        // that is missing from it loses the patient, so an empty list removes the patient from
        // every group.
        if (patient == null || newGroups == null) {
            return;
        }
        // Holds the target ids so the second loop can find the groups that lose the patient.
        Map<String, PatientGroup> tempGroups = new HashMap<String, PatientGroup>();
        for (PatientGroup group : newGroups) {
            tempGroups.put(group.id, group);
            // The cached object is the one changed, so screens holding mList see the update.
            PatientGroup localGroup = mGroupMap.get(group.id);
            if (localGroup != null) {
                if (localGroup.patients == null) {
                    localGroup.patients = new ArrayList<PatientInfo>();
                }
                // If the relation table already links them, the stored object is replaced and the
                // count is kept; otherwise the patient is appended, the count goes up by one and a
                // relation row is added.
                if (isPatientInGroup(localGroup, patient)) {
                    updatePatientInGroup(localGroup, patient);
                } else {
                    localGroup.patients.add(patient);
                    localGroup.count += 1;
                    PatientGroupRelation.insert(localGroup, patient);
                }
            } else {
                // A group not yet cached gets the patient on the incoming object, which
                // tempAddGroup then caches and saves; its count is left as received.
                if (group.patients == null) {
                    group.patients = new ArrayList<PatientInfo>();
                }
                group.patients.add(patient);
                PatientListManager.getInstance().tempAddGroup(group);
                PatientGroupRelation.insert(group, patient);
            }
        }
        // Only group.patients, counts and relation rows change inside this loop, never mList
        // itself, so iterating it here is allowed.
        for (PatientGroup localGroup : mList) {
            // Example: a patient in A and B with newGroups [B, C], C cached: B's copy is replaced,
            // C gains the patient and count +1, and A loses them with count -1.
            if (!tempGroups.containsKey(localGroup.id)) {
                if (isPatientInGroup(localGroup, patient)) {
                    removePatientInGroup(localGroup, patient);
                    localGroup.count -= 1;
                    PatientGroupRelation.delete(localGroup, patient);
                }
            }
        }
        saveCache();
    }

    public PatientGroup getGroup(String id) {
        return mGroupMap.get(id);
    }

    /**
     * Returns the live list, so changes made by the caller show up in the cache.
     */
    public List<PatientGroup> getPatientGroupList() {
        return mList;
    }

    public void addGroup(String name, final onActionCallback callback) {
        HmDataService.getInstance().addGroup(name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AddGroupResponse>() {
                    @Override
                    public void call(AddGroupResponse info) {
                        if (info != null && info.data != null && info.data.tag != null) {
                            PatientGroup group = info.data.tag;
                            // A new group starts with an empty patients list so later adds need no
                            // null check.
                            group.patients = new ArrayList<PatientInfo>();
                            mGroupMap.put(group.id, group);
                            mList.add(group);
                            saveCache();
                            PatientGroup.insert(group);
                            if (callback != null) {
                                // On success the message carries the new group's id rather than
                                // text.
                                callback.onActionComplete(true, group.id);
                            }
                        } else if (callback != null) {
                            callback.onActionComplete(false, App.getInstance().getString(R.string.net_action_error));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onActionComplete(false, throwable.getMessage());
                        }
                    }
                });
    }

    public void removeGroup(final String id, final onActionCallback callback) {
        HmDataService.getInstance().removeGroup(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse info) {
                        // Both groups are read before the map entry is removed, because the
                        // relation update needs the old group's object.
                        final PatientGroup oldGroup = mGroupMap.get(id);
                        PatientGroup newGroup = mGroupMap.get(sDefaultGroupId);
                        PatientGroup.delete(id);
                        // Moves the removed group's relation rows to the default group in the
                        // table.
                        PatientGroupRelation.update(oldGroup, newGroup);
                        mGroupMap.remove(id);
                        removeFromList(id);
                        List<String> defaultGroup = new ArrayList<String>();
                        defaultGroup.add(sDefaultGroupId);
                        // Re-fetching the default group loads the moved patients into its
                        // in-memory list; the caller is told success whatever this refresh
                        // returns, since the server removal already worked.
                        queryGroupDetail(defaultGroup, false, new onActionCallback() {
                            @Override
                            public void onActionComplete(boolean success, String message) {
                                if (callback != null) {
                                    callback.onActionComplete(true, null);
                                }
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onActionComplete(false, throwable.getMessage());
                        }
                    }
                });
    }

    public void modifyGroup(final String id, final String name, final onActionCallback callback) {
        HmDataService.getInstance().modifyGroup(id, name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AddGroupResponse>() {
                    @Override
                    public void call(AddGroupResponse info) {
                        // The response body is not read; the new name comes from the argument.
                        PatientGroup group = mGroupMap.get(id);
                        if (group != null) {
                            group.name = name;
                            if (callback != null) {
                                callback.onActionComplete(true, null);
                            }
                        } else if (callback != null) {
                            // The fixed Chinese text means that the group does not exist.
                            callback.onActionComplete(false, "组不存在");
                        }
                        saveCache();
                        PatientGroup.update(group);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onActionComplete(false, throwable.getMessage());
                        }
                    }
                });
    }

    public void MovePatient(final String patientId, final String oldGroupId, final String newGroupId, final onActionCallback callback) {
        // Rejects an empty patient id or target id, and a move into the same group, before any
        // network call; TextUtils.isEmpty also covers null. oldGroupId is not checked for empty.
        if (TextUtils.isEmpty(patientId) || TextUtils.isEmpty(newGroupId) || newGroupId.equals(oldGroupId)) {
            if (callback != null) {
                callback.onActionComplete(false, App.getInstance().getString(R.string.net_action_error));
            }
            return;
        }
        HmDataService.getInstance().movePatient(oldGroupId, newGroupId, patientId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse info) {
                        List<String> updateGroup = new ArrayList<String>();
                        // Both groups are re-fetched without reset so their patients and relations
                        // come from the server.
                        updateGroup.add(oldGroupId);
                        updateGroup.add(newGroupId);
                        queryGroupDetail(updateGroup, false, new onActionCallback() {
                            @Override
                            public void onActionComplete(boolean success, String message) {
                                // Only when that refresh fails is the move applied locally, from
                                // cached objects and the relation table; the caller is told
                                // success either way because the server move succeeded.
                                if (!success) {
                                    PatientInfo patient = PatientManager.getInstance().getPatient(patientId);
                                    PatientGroup oldGroup = mGroupMap.get(oldGroupId);
                                    // A patient not stored locally is in no cached list.
                                    if (oldGroup != null && patient != null) {
                                        removePatientInGroup(oldGroup, patient);
                                    }
                                    PatientGroup newGroup = mGroupMap.get(newGroupId);
                                    if (newGroup != null && patient != null) {
                                        // Membership is checked before the relation update so the
                                        // patient is not added twice to the in-memory list.
                                        if (!isPatientInGroup(newGroup, patient)) {
                                            if (newGroup.patients == null) {
                                                newGroup.patients = new ArrayList<PatientInfo>();
                                            }
                                            newGroup.patients.add(patient);
                                        }
                                    }
                                    PatientGroupRelation.update(oldGroup, newGroup, patient);
                                    saveCache();
                                }
                                if (callback != null) {
                                    callback.onActionComplete(true, null);
                                }
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onActionComplete(false, throwable.getMessage());
                        }
                    }
                });
    }

    public synchronized void setNeedUpdate(boolean needUpdate) {
        // The flag lives in UserData, so it outlasts this object.
        UserData.update("patient.list.update", needUpdate);
    }

    public synchronized boolean isNeedUpdate() {
        Boolean needUpdate = UserData.getData("patient.list.update", Boolean.class);
        // A flag never stored reads as false.
        return needUpdate != null ? needUpdate : false;
    }

    private static void sortGroup() {
        Collections.sort(mList, new Comparator<PatientGroup>() {
            @Override
            public int compare(PatientGroup o1, PatientGroup o2) {
                // Orders by the type enum's ordinal, then by id as a string; for the same type,
                // "10" sorts before "9". Ordinals are small, so the subtraction cannot overflow.
                int diff = o1.getType().ordinal() - o2.getType().ordinal();
                if (diff == 0) {
                    diff = o1.id.compareTo(o2.id);
                }
                return diff;
            }
        });
    }

    private static void loadFromDatabase() {
        // Rows are copied into both collections, so list and map hold the same objects after
        // loading.
        List<PatientGroup> list = PatientGroup.getAll();
        mList.clear();
        mList.addAll(list);
        if (mList != null) {
            for (PatientGroup group : mList) {
                mGroupMap.put(group.id, group);
                if (group.getType() == PatientGroup.PatientGroupType.DEFAULT) {
                    sDefaultGroupId = group.id;
                }
                try {
                    // A SQLException for one group is printed and loading goes on with the next;
                    // that group keeps whatever patients value getAll gave it.
                    group.patients = group.loadAllPatient();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /***
     * 组内是否存在病人
     * @param group
     * @param patient
     * @return
     */
    private boolean isPatientInGroup(PatientGroup group, PatientInfo patient) {
        // Reads the relation table, not the group's in-memory patients list.
        return PatientGroupRelation.isPatientInGroup(group, patient);
    }

    /***
     * 从组内移除病人
     * @param group
     * @param patient
     */
    private void removePatientInGroup(PatientGroup group, PatientInfo patient) {
        // Removes the first patient with the same id and returns at once, so the iterator is not
        // advanced after the change. The count is not changed here; callers adjust it.
        if (group.patients != null) {
            for (Iterator<PatientInfo> iterator = group.patients.iterator(); iterator.hasNext(); ) {
                PatientInfo localPatient = iterator.next();
                if (localPatient.id.equals(patient.id)) {
                    group.patients.remove(localPatient);
                    return;
                }
            }
        }
    }

    /***
     * 用新的病人数据替换组内同id的病人
     * @param group
     * @param patient
     */
    private void updatePatientInGroup(PatientGroup group, PatientInfo patient) {
        // Every entry with the same id is replaced; for [p1, p2] and a new p2, position 1 is set.
        // set is not structural, so the iteration can go on.
        if (group.patients != null) {
            int index = 0;
            for (Iterator<PatientInfo> iterator = group.patients.iterator(); iterator.hasNext(); ) {
                PatientInfo localPatient = iterator.next();
                if (localPatient.id.equals(patient.id)) {
                    group.patients.set(index, patient);
                }
                index ++;
            }
        }
    }
}
