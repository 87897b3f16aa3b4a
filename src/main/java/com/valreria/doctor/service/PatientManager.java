/*
 * Reads and writes patients through the PatientInfo table and refreshes one patient's details or
 * group membership from the server. It keeps no patient cache of its own: getPatient, getList and
 * getCount read the table on each call. Group membership is handed to
 * PatientListManager.updatePatientGroup, and results reach callers as a single success flag,
 * delivered on the main thread.
 */
package com.valreria.doctor.service;

import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.entity.PatientGroup;
import com.valreria.doctor.data.entity.PatientInfo;
import com.valreria.doctor.data.response.PatientGroupResponse;
import com.valreria.doctor.data.response.PatientInfoResponse;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PatientManager {

    public static interface onQueryInfoCallback {
        void onQueryComplete(boolean success);
    }

    /**
     * Created on the first getInstance call.
     */
    private static PatientManager mInstance = null;

    private PatientManager() {
    }

    public static PatientManager getInstance() {
        if (mInstance == null) {
            mInstance = new PatientManager();
        }
        return mInstance;
    }

    /**
     * Deletes every PatientInfo row; nothing is held in memory to clear.
     */
    public void clearCache() {
        PatientInfo.deleteAll();
    }

    /**
     * Requests a single id, but the response may list several patients; only the one whose id
     * matches is stored and regrouped.
     */
    public void queryPatientInfo(final String id, final onQueryInfoCallback callback) {
        List<String> list = new ArrayList<String>();
        list.add(id);
        HmDataService.getInstance().getPatientInfo(list)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PatientInfoResponse>() {
                    @Override
                    public void call(PatientInfoResponse info) {
                        if (info != null && info.data != null && info.data.patients != null) {
                            for (PatientInfo patient : info.data.patients) {
                                if (id.equals(patient.id)) {
                                    PatientInfo.update(patient);
                                    List<PatientGroup> tags = new ArrayList<PatientGroup>();
                                    // Null tags give an empty list, which makes updatePatientGroup
                                    // remove the patient from every cached group.
                                    if (patient.tags != null) {
                                        tags.addAll(patient.tags);
                                    }
                                    // The tags are moved to a separate list and cleared on the
                                    // object before it goes into group lists.
                                    patient.tags = null;
                                    PatientListManager.getInstance().updatePatientGroup(patient, tags);
                                }
                            }
                            if (callback != null) {
                                // Success is reported even when no returned patient has the
                                // requested id.
                                callback.onQueryComplete(true);
                            }
                        } else if (callback != null) {
                            callback.onQueryComplete(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onQueryComplete(false);
                        }
                    }
                });
    }

    public void queryPatientGroup(final String id, final onQueryInfoCallback callback) {
        HmDataService.getInstance().getPatientGroup(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PatientGroupResponse>() {
                    @Override
                    public void call(PatientGroupResponse info) {
                        if (info != null && info.data != null && info.data.tag_located != null) {
                            // The patient is read from the table; if it is not stored,
                            // updatePatientGroup gets null and changes nothing, yet success is
                            // still reported.
                            PatientInfo patient = getPatient(id);
                            PatientListManager.getInstance().updatePatientGroup(patient, info.data.tag_located);
                            if (callback != null) {
                                callback.onQueryComplete(true);
                            }
                        } else if (callback != null) {
                            callback.onQueryComplete(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onQueryComplete(false);
                        }
                    }
                });
    }

    public PatientInfo getPatient(String id) {
        return PatientInfo.getPatientInfo(id);
    }

    public void addPatient(PatientInfo patient) {
        // The write goes through PatientInfo.update; PatientListManager calls this for every
        // patient in a group detail response.
        PatientInfo.update(patient);
    }

    /***
     * 获取所有的病人List
     * @return
     */
    public List<PatientInfo> getList() {
        return PatientInfo.getAll();
    }

    public long getCount() {
        return PatientInfo.getCount();
    }
}
