/*
 * Lets the user pick a hospital and, where it has any, one of its branches, add an optional note,
 * and save the result as a new location on the server. onCreate binds views, wires clicks and
 * loads the hospital list, from which the name arrays for the wheel are built. One wheel panel
 * serves both choices, with wheelType recording which list it shows so the finish button knows
 * what it confirms. Picking a hospital clears the branch and enables or disables the branch row.
 * The complete button validates and posts the choice, finishing on success; requests share one
 * CompositeSubscription ended in onDestroy.
 */
package com.valreria.doctor.serviceSetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.HospitalsResponse;
import com.valreria.doctor.data.response.LocationsResponse;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;
import com.valreria.doctor.widget.wheelChooser.ArrayWheelAdapter;
import com.valreria.doctor.widget.wheelChooser.WheelView;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class AddLocationActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_iv)
    ImageView backIv;
    @InjectView(R.id.select_hospital_title)
    TextView mSelectHospitalTitle;
    @InjectView(R.id.hospital_select_lL)
    LinearLayout hospitalSelectLL;
    @InjectView(R.id.select_area_title)
    TextView mSelectAreaTitle;
    @InjectView(R.id.area_select_lL)
    LinearLayout mAreaSelectLL;
    @InjectView(R.id.complete_tv)
    Button completeTv;
    @InjectView(R.id.transparent_view)
    View transparentView;
    @InjectView(R.id.btn_cancel)
    Button btnCancel;
    @InjectView(R.id.btn_finish)
    Button btnFinish;
    @InjectView(R.id.wheel_view_first)
    WheelView mWheelView;
    @InjectView(R.id.choose_hospital_area_ll)
    LinearLayout chooseHospitalAreaLl;
    @InjectView(R.id.tips_et)
    EditText tipsEt;
    @InjectView(R.id.all_content_view)
    ScrollView mAllContentView;

    /**
     * Server order is kept: mHospitalArray holds the names at the same positions, so a wheel index
     * picks the matching element here.
     */
    private ArrayList<HospitalsResponse.Hospital> mHospitals;
    private String[] mHospitalArray;
    /**
     * Maps hospital id to its branch names in branch-list order; hospitals without branches have
     * no entry.
     */
    private HashMap<String, String[]> mHospitalToBranches;
    private String mLoctionInfo;
    private HospitalsResponse.Hospital mChosenHospital;
    private HospitalsResponse.Branch mChosenBranch;
    private ProgressDialogFragment mProgressDialog;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private int wheelType;//0表示选择医院，1表示选择院区

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location);
        ButterKnife.inject(this);
        setListener();
        initData();
    }

    /**
     * 拉取医院列表及院区列表
     */
    private void initData() {
        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
        mSubscriptions.add(HmDataService.getInstance().getHospitals("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HospitalsResponse>() {
                               @Override
                               public void call(HospitalsResponse hospitalsResponse) {
                                   // The content is shown and the dialog closed as soon as the
                                   // list arrives, before the arrays are built.
                                   mAllContentView.setVisibility(View.VISIBLE);
                                   UiUtils.dismiss(mProgressDialog);
                                   mHospitals = hospitalsResponse.data.hospitals;
                                   mHospitalArray = new String[mHospitals.size()];
                                   mHospitalToBranches = new HashMap<>();
                                   for (int i = 0; i < mHospitals.size(); i++) {
                                       HospitalsResponse.Hospital hospital = mHospitals.get(i);
                                       mHospitalArray[i] = hospital.name;
                                       // Only hospitals with at least one branch get a map entry;
                                       // the branch click path checks branches before looking one
                                       // up.
                                       if (hospital.branches != null && hospital.branches.size() > 0) {
                                           String[] branches = new String[hospital.branches.size()];
                                           for (int j = 0; j < hospital.branches.size(); j++) {
                                               branches[j] = hospital.branches.get(j).name;
                                           }
                                           mHospitalToBranches.put(hospital.id, branches);
                                       }
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.dealError(AddLocationActivity.this, throwable);
                    }
                }
                ));
    }

    /**
     * 添加地点
     */
    private void addLocation() {
        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
        // Disabled while the request runs so repeated taps cannot post twice; it is re-enabled
        // only on failure, since success finishes the activity.
        completeTv.setEnabled(false);
        // With no branch chosen, the branch name is sent empty and the hospital's own address is
        // used; otherwise the branch's address.
        mSubscriptions.add(HmDataService.getInstance().addLocation(mChosenHospital.name,
                mChosenBranch == null ? "" : mChosenBranch.name,
                mChosenBranch == null ? mChosenHospital.address : mChosenBranch.address,
                tipsEt.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LocationsResponse>() {
                               @Override
                               public void call(LocationsResponse locationsResponse) {
                                   UiUtils.dismiss(mProgressDialog);
                                   // A server message is shown only when non-empty; the activity
                                   // finishes either way.
                                   if (!TextUtils.isEmpty(locationsResponse.message))
                                       UiUtils.showToast(AddLocationActivity.this, locationsResponse.message);
                                   finish();
                               }
                           }
                        , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        completeTv.setEnabled(true);
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.dealError(AddLocationActivity.this, throwable);
                    }
                }
                ));
    }

    private void setListener() {
        backIv.setOnClickListener(this);
        hospitalSelectLL.setOnClickListener(this);
        mAreaSelectLL.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this must follow it; the branch row stays
        // inert until a hospital with branches is confirmed.
        mAreaSelectLL.setClickable(false);
        completeTv.setOnClickListener(this);
        transparentView.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
    }

    /**
     * Both wheel lists use the same item layout and text view, so this adapter setup is shared by
     * the hospital and branch choices.
     */
    private ArrayWheelAdapter getWheelAdapter(String[] wheelArray) {
        ArrayWheelAdapter wheelAdapter = new ArrayWheelAdapter<>(this, wheelArray);
        wheelAdapter.setItemResource(R.layout.wheel_text_item);
        wheelAdapter.setItemTextResource(R.id.wheel_tv_text);
        wheelAdapter.setEmptyItemResource(R.layout.wheel_text_item);
        return wheelAdapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.hospital_select_lL:
                UiUtils.hideKeyBoard(this);
                // Marks the wheel as showing hospitals, so btn_finish reads the selected index
                // into mHospitals.
                wheelType = 0;
                transparentView.setVisibility(View.VISIBLE);
                mWheelView.setViewAdapter(getWheelAdapter(mHospitalArray));
                // Reopens the wheel at the current hospital by matching its name; with none
                // chosen, no position is set.
                if (mChosenHospital != null) {
                    for (int i = 0; i < mHospitalArray.length; i++) {
                        if (mChosenHospital.name.equals(mHospitalArray[i])) {
                            mWheelView.setCurrentItem(i);
                            break;
                        }
                    }
                }
                chooseHospitalAreaLl.setVisibility(View.VISIBLE);
                UiUtils.animateWheelView(chooseHospitalAreaLl);
                break;
            case R.id.area_select_lL:
                UiUtils.hideKeyBoard(this);
                // The branch row can still be tapped in code paths where it was clickable, so both
                // missing cases are checked and answered with a toast.
                if (mChosenHospital == null) {
                    UiUtils.showToast(this, "请先选择医院");
                    return;
                }
                if (mChosenHospital.branches == null || mChosenHospital.branches.size() == 0) {
                    UiUtils.showToast(this, "此医院没有院区");
                    return;
                }
                wheelType = 1;
                transparentView.setVisibility(View.VISIBLE);
                // Branch names come from the map in the same order as mChosenHospital.branches, so
                // the index confirmed later picks the matching branch object.
                mWheelView.setViewAdapter(getWheelAdapter(mHospitalToBranches.get(mChosenHospital.id)));
                if (mChosenBranch != null) {
                    for (int i = 0; i < mHospitalToBranches.get(mChosenHospital.id).length; i++) {
                        if (mChosenBranch.name.equals(mHospitalToBranches.get(mChosenHospital.id)[i])) {
                            mWheelView.setCurrentItem(i);
                            break;
                        }
                    }
                } else {
                    // With no branch chosen yet, the wheel starts at the first branch.
                    mWheelView.setCurrentItem(0);
                }
                chooseHospitalAreaLl.setVisibility(View.VISIBLE);
                UiUtils.animateWheelView(chooseHospitalAreaLl);
                break;
            case R.id.btn_cancel:
            // Cancel and a tap on the backdrop both close the panel without changing any choice.
            case R.id.transparent_view:
                chooseHospitalAreaLl.setVisibility(View.GONE);
                transparentView.setVisibility(View.GONE);
                break;
            case R.id.btn_finish:
                // Confirming a hospital clears the old branch, since it belonged to the previous
                // hospital. The branch row is enabled only if the new hospital has branches;
                // picking one without branches shows the title in the light color and leaves taps
                // ignored.
                if (wheelType == 0) {
                    mChosenHospital = mHospitals.get(mWheelView.getCurrentItem());
                    mSelectHospitalTitle.setText(mChosenHospital.name);
                    mSelectAreaTitle.setText("请选择院区");
                    mChosenBranch = null;
                    if (mChosenHospital.branches == null || mChosenHospital.branches.size() <= 0) {
                        mAreaSelectLL.setClickable(false);
                        mSelectAreaTitle.setTextColor(getResources().getColor(R.color.font_color_light));
                    } else {
                        mAreaSelectLL.setClickable(true);
                        mSelectAreaTitle.setTextColor(getResources().getColor(R.color.font_color_deep));
                    }
                } else {
                    // The wheel list was built from branches in order, so its index selects the
                    // matching branch.
                    mChosenBranch = mChosenHospital.branches.get(mWheelView.getCurrentItem());
                    mSelectAreaTitle.setText(mChosenBranch.name);
                }
                chooseHospitalAreaLl.setVisibility(View.GONE);
                transparentView.setVisibility(View.GONE);
                break;
            case R.id.complete_tv:
                if (mChosenHospital == null) {
                    UiUtils.showToast(this, "请选择医院");
                    return;
                }
                // A branch is required only when the chosen hospital has at least one.
                if (mChosenHospital.branches != null && mChosenHospital.branches.size() > 0 && mChosenBranch == null) {
                    UiUtils.showToast(this, "请选择院区");
                    return;
                }
                addLocation();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open wheel panel; only when the panel is hidden does it leave the
        // activity.
        if (chooseHospitalAreaLl != null && chooseHospitalAreaLl.getVisibility() == View.VISIBLE) {
            chooseHospitalAreaLl.setVisibility(View.GONE);
            transparentView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends any request still running, so its callbacks do not touch views of the destroyed
        // activity.
        mSubscriptions.unsubscribe();
    }
}
