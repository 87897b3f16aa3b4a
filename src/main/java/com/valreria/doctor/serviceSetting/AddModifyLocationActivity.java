/*
 * Screen for adding a visiting location, or editing an existing one, by picking a hospital, one of
 * its branches when it has any, and an optional note. onCreate reads the mode and the location to
 * edit from the intent, wires the click handlers, then loads the hospital list. The load builds
 * name arrays whose positions match mHospitals and each hospital's branch list, and in edit mode
 * it pre-fills the form. One bottom wheel serves both pickers, and wheelType tells btn_finish what
 * the selected index means. Tapping complete validates the choices, then sends an add or edit
 * request and closes the screen on success.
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

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 添加出诊地址    选择 医院 和 院区 后 点击完成 来实现  请求期间完成按钮不可再点
 */
public class AddModifyLocationActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_iv)
    ImageView backIv;

    @InjectView(R.id.hospital_select_lL)
    LinearLayout hospitalSelectLL;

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

    /**
     * Single wheel reused for hospitals and for branches; its adapter is replaced each time a
     * picker opens.
     */
    @InjectView(R.id.wheel_view_first)
    WheelView mWheelView;

    //适配器和对应的 ll
    @InjectView(R.id.choose_hospital_area_ll)
    LinearLayout chooseHospitalAreaLl;

    //信息收集
    @InjectView(R.id.tips_et)
    EditText tipsEt;

    //区
    @InjectView(R.id.select_area_title)
    TextView mSelectAreaTitle;

    @InjectView(R.id.all_content_view)
    ScrollView mAllContentView;

    //医院
    @InjectView(R.id.select_hospital_title)
    TextView mSelectHospitalTitle;

    @InjectView(R.id.title_tv)
    TextView mTitleTv;


    /**
     * Loaded hospitals in server order; index i here is the same hospital as mHospitalArray[i] and
     * as wheel position i.
     */
    private ArrayList<HospitalsResponse.Hospital> mHospitals;

    //关于选择项
    //选择医院的选项
    private String[] mHospitalArray;
    //选择 Branch 的选项
    private HashMap<String,String[]> mHospitalToBranches;

    //被确认 choose 的 Hospital
    private HospitalsResponse.Hospital mChosenHospital;
    /**
     * Null when no branch is chosen, and always null while the chosen hospital has no branches;
     * addLocation then sends an empty branch name and the hospital's own address.
     */
    private HospitalsResponse.Branch mChosenBranch;

    //当前滚轮内容  0 为医院    1 为院区
    private int wheelType;
    //0 为添加    1 为修改已有数据
    public static final String LOCATION_ACT_TYPE = "LOCATION_ACT_TYPE";
    public static final String LOCATION_DATA = "LOCATION_DATA";
    /**
     * Stays 0 (add) unless the intent carries extras with LOCATION_ACT_TYPE set to 1.
     */
    private int mType = 0;
    //修改时 传来的出诊地址信息
    private LocationsResponse.Location mLocation;

    /**
     * Shared by the initial load and the submit request; each show replaces the previous
     * reference.
     */
    private ProgressDialogFragment mProgressDialog;
    /**
     * Holds both network subscriptions so onDestroy can cancel them together.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    private String mLoctionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location);
        ButterKnife.inject(this);

        // Without extras the screen runs in add mode and mLocation stays null; mLocation is only
        // read when mType is 1.
        if( getIntent() != null && getIntent().getExtras() != null)
        {
            mType = getIntent().getIntExtra(LOCATION_ACT_TYPE, 0);
            mLocation = getIntent().getParcelableExtra(LOCATION_DATA);
            if( mType == 1)
                mTitleTv.setText("修改出诊地址");
        }

        // Runs after inject because it sets listeners on the bound views.
        setListener();
        initData();

    }

    /**
     * Fetches the hospital list once. The callbacks run on the main thread because they update
     * views, and only a successful load makes the form content visible.
     */
    private void initData() {

        mProgressDialog = UiUtils.showProgressDialog(AddModifyLocationActivity.this, "加载中...");
        mSubscriptions.add(HmDataService.getInstance().getHospitals("").
                observeOn( AndroidSchedulers.mainThread()).
                subscribe(new Action1<HospitalsResponse>() {
            @Override
            public void call(HospitalsResponse hospitalsResponse) {
                mAllContentView.setVisibility(View.VISIBLE);
                UiUtils.dismiss(mProgressDialog);

                // Hospitals with no branches get no map entry. The area picker checks branches
                // before looking one up, so its lookup never sees a missing key. Ids are the key,
                // so two hospitals with the same name keep their own branches.
                mHospitals = hospitalsResponse.data.hospitals;
                // Names are copied in list order so that wheel position i maps back to
                // mHospitals.get(i) in btn_finish; for example, with [H1, H2] and the wheel on 1,
                // H2 is chosen.
                mHospitalArray = new String[mHospitals.size() ];
                mHospitalToBranches = new HashMap<>();
                for ( int i = 0; i < mHospitals.size(); i++){
                    HospitalsResponse.Hospital hospital = mHospitals.get(i);
                    mHospitalArray[i] = hospital.name;
                    if( hospital.branches != null && hospital.branches.size() > 0 ) {
                        String[] branches = new String[hospital.branches.size()];
                        // Branch names keep the order of hospital.branches, so a branch wheel
                        // index also indexes that list directly.
                        for (int j = 0; j < hospital.branches.size(); j++) {
                            branches[j] = hospital.branches.get(j).name;
                        }
                        mHospitalToBranches.put(hospital.id, branches);
                    }
                }

                // Pre-filling has to wait for this point because matching the passed location
                // needs the loaded hospitals.
                if( mType == 1)
                    inflateViewByData();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the dialog is closed and the error handled, but the form is not made
                // visible and no retry is started here.
                UiUtils.dismiss(mProgressDialog);
                UiUtils.dealError(AddModifyLocationActivity.this, throwable);
            }
        }));


    }

    /**
     * Restores the edit form by matching names, not ids: it picks the first hospital whose name
     * equals mLocation.hospital, then the first of its branches whose name equals
     * mLocation.branch. If no hospital matches, nothing is filled, not even the note. If the
     * branch is empty or not found, the area row stays enabled with no branch chosen, so complete
     * will ask for one.
     */
    private void inflateViewByData()
    {
        for(int i = 0; i < mHospitals.size(); i++)
        {
            if( mHospitals.get(i).name.equals( mLocation.hospital ))
            {
                mChosenHospital = mHospitals.get(i);
                break;
            }
        }

        if( mChosenHospital != null ) {
            mSelectHospitalTitle.setText(mChosenHospital.name);

            // Cleared first so that a branch is only set by a name match below.
            mChosenBranch = null;
            if (mChosenHospital.branches != null && mChosenHospital.branches.size() > 0) {
                mAreaSelectLL.setClickable(true);
                mSelectAreaTitle.setTextColor(getResources().getColor(R.color.font_color_deep));

                if( !TextUtils.isEmpty(mLocation.branch) ) {
                    for (int i = 0; i < mChosenHospital.branches.size(); i++) {
                        if (mChosenHospital.branches.get(i).name.equals(mLocation.branch)) {
                            mChosenBranch = mChosenHospital.branches.get(i);
                            break;
                        }
                    }
                }

                if(mChosenBranch != null)
                    mSelectAreaTitle.setText(mChosenBranch.name);

            } else {
                // A hospital without branches disables the area row and greys its title, the same
                // as btn_finish does.
                mAreaSelectLL.setClickable(false);
                mSelectAreaTitle.setTextColor(getResources().getColor(R.color.font_color_light));
            }

            // The note is only restored when non-empty; otherwise the field keeps the layout's
            // text.
            if(!TextUtils.isEmpty(mLocation.info))
                tipsEt.setText(mLocation.info);
        }
    }

    /**
     * 获取到 数据之后 请求后台添加 出诊地址
     */
    private void addLocation()
    {
        mProgressDialog = UiUtils.showProgressDialog(AddModifyLocationActivity.this, "加载中...");
        // Complete is disabled before the request so a second tap cannot send a duplicate. Only
        // the error path enables it again, since success closes the screen.
        completeTv.setEnabled(false);
        Observable<LocationsResponse> locationsResponseObservable;

        // With no branch chosen, the request sends an empty branch name and the hospital's
        // address; otherwise both come from the branch. For example, choosing branch B sends B's
        // name and B's address. Edit mode also passes mLocation.id to identify the record.
        if( mType == 0)
        {
            //添加
            locationsResponseObservable = HmDataService.getInstance().addLocation(
                    mChosenHospital.name,
                    mChosenBranch == null ? "" : mChosenBranch.name,
                    mChosenBranch == null ? mChosenHospital.address : mChosenBranch.address,
                    tipsEt.getText().toString() );
        } else {
            //修改
            locationsResponseObservable = HmDataService.getInstance().editLocation(
                    mChosenHospital.name,
                    mChosenBranch == null ? "" : mChosenBranch.name,
                    mChosenBranch == null ? mChosenHospital.address : mChosenBranch.address,
                    tipsEt.getText().toString(),
                    mLocation.id);
        }

        // On success the server message, if any, is shown and the screen closes. On failure the
        // screen stays open with its choices intact and complete can be tapped again.
        mSubscriptions.add(locationsResponseObservable.observeOn( AndroidSchedulers.mainThread()).
                subscribe(new Action1<LocationsResponse>() {
        @Override
        public void call(LocationsResponse locationsResponse) {
            UiUtils.dismiss(mProgressDialog);
            if( !TextUtils.isEmpty( locationsResponse.message))
                UiUtils.showToast(AddModifyLocationActivity.this, locationsResponse.message);
            finish();
        }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                completeTv.setEnabled(true);
                UiUtils.dismiss(mProgressDialog);
                UiUtils.dealError(AddModifyLocationActivity.this, throwable);
            }
        }));

    }

    private void setListener() {

        backIv.setOnClickListener(this);
        hospitalSelectLL.setOnClickListener(this);
        mAreaSelectLL.setOnClickListener(this);
        // Has to come after setOnClickListener, which makes the view clickable again. The area row
        // stays disabled until a hospital with branches is chosen.
        mAreaSelectLL.setClickable(false);
        completeTv.setOnClickListener(this);
        //避免没有做任何处理
        transparentView.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnFinish.setOnClickListener(this);

    }

    /**
     * 获取设置完成的 适配器
     */
    private ArrayWheelAdapter getWheelAdapter( String[] array ){
        // Normal and empty wheel items use the same row layout, with the text placed in
        // wheel_tv_text.
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(this, array);
        adapter.setItemResource(R.layout.wheel_text_item);
        adapter.setItemTextResource(R.id.wheel_tv_text);
        adapter.setEmptyItemResource(R.layout.wheel_text_item);
        return adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.back_iv:
                finish();
                break;

            case R.id.hospital_select_lL:
                UiUtils.hideKeyBoard(AddModifyLocationActivity.this);

                // Marks the wheel as showing hospitals, so btn_finish reads its index as a
                // position in mHospitals.
                wheelType = 0;
                transparentView.setVisibility(View.VISIBLE);
                mWheelView.setViewAdapter(getWheelAdapter(mHospitalArray));
                // The wheel moves to the current hospital's position, found by name; with no
                // hospital chosen, no position is set here.
                if( mChosenHospital != null)
                {
                    for(int i = 0; i<mHospitalArray.length; i++)
                    {
                        if( mChosenHospital.name.equals( mHospitalArray[i]) )
                        {
                            mWheelView.setCurrentItem(0);
                            mWheelView.setCurrentItem(i);
                            break;
                        }
                    }
                }

                chooseHospitalAreaLl.setVisibility(View.VISIBLE);
                UiUtils.animateWheelView(chooseHospitalAreaLl);
                break;

            case R.id.area_select_lL:
                UiUtils.hideKeyBoard(AddModifyLocationActivity.this);

                // Both guards run before the map lookup below, so the lookup only happens for a
                // hospital that has branches and therefore a map entry.
                if( mChosenHospital == null ) {
                    UiUtils.showToast(AddModifyLocationActivity.this, "请先选择医院");
                    break;
                }

                if( mChosenHospital.branches == null || mChosenHospital.branches.size() == 0 ) {
                    UiUtils.showToast(this, "此医院没有院区");
                    break;
                }

                wheelType = 1;

                transparentView.setVisibility(View.VISIBLE);
                mWheelView.setViewAdapter(getWheelAdapter(mHospitalToBranches.get(mChosenHospital.id)));

                // Unlike the hospital picker, the branch wheel starts at 0 when no branch has been
                // chosen yet.
                if( mChosenBranch != null)
                {
                    for(int i = 0; i<mHospitalToBranches.get(mChosenHospital.id).length; i++)
                    {
                        if( mChosenBranch.name.equals( mHospitalToBranches.get(mChosenHospital.id)[i]) )
                        {
                            mWheelView.setCurrentItem(0);
                            mWheelView.setCurrentItem(i);
                            break;
                        }
                    }
                } else {
                    mWheelView.setCurrentItem(0);
                }

                chooseHospitalAreaLl.setVisibility(View.VISIBLE);
                UiUtils.animateWheelView(chooseHospitalAreaLl);
                break;

            // Tapping the dim overlay acts like cancel: the picker closes and no choice changes.
            case R.id.transparent_view:
                chooseHospitalAreaLl.setVisibility(View.GONE);
                transparentView.setVisibility(View.GONE);
                break;

            case R.id.btn_cancel:
                chooseHospitalAreaLl.setVisibility(View.GONE);
                transparentView.setVisibility(View.GONE);
                break;

            case R.id.btn_finish:
                // The selected index is read against whichever list the open picker showed, as
                // recorded in wheelType.
                if( wheelType == 0)
                {
                    mChosenHospital = mHospitals.get(mWheelView.getCurrentItem());
                    mSelectHospitalTitle.setText(mChosenHospital.name);

                    // Confirming any hospital, even the same one again, clears the branch and
                    // resets its title, so the branch must be picked again.
                    mChosenBranch = null;
                    mSelectAreaTitle.setText("请选择院区");
                    if( mChosenHospital.branches != null && mChosenHospital.branches.size()>0) {
                        mAreaSelectLL.setClickable(true);
                        mSelectAreaTitle.setTextColor( getResources().getColor(R.color.font_color_deep));
                    }
                    else {
                        mAreaSelectLL.setClickable(false);
                        mSelectAreaTitle.setTextColor( getResources().getColor(R.color.font_color_light));
                    }

                } else {
                    // wheelType is 1 only after the area picker opened for the current hospital,
                    // which required that hospital to have branches, so this index falls within
                    // its branch list.
                    mChosenBranch = mChosenHospital.branches.get(mWheelView.getCurrentItem());
                    mSelectAreaTitle.setText(mChosenBranch.name);
                }

                chooseHospitalAreaLl.setVisibility(View.GONE);
                transparentView.setVisibility(View.GONE);

                break;

            case R.id.complete_tv:
                // A hospital is always required, and a branch only when that hospital has
                // branches; for a hospital with none, a null branch passes.
                if( mChosenHospital == null )
                {
                    UiUtils.showToast(AddModifyLocationActivity.this, "请选择医院");
                    break;
                }

                if( mChosenHospital.branches != null && mChosenHospital.branches.size() > 0 && mChosenBranch == null)
                {
                    UiUtils.showToast(AddModifyLocationActivity.this, "请选择院区");
                    break;
                }

                addLocation();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open picker without applying its selection; only when the picker is
        // hidden does it leave the screen.
        if( chooseHospitalAreaLl != null && chooseHospitalAreaLl.getVisibility() == View.VISIBLE){
            chooseHospitalAreaLl.setVisibility(View.GONE);
            transparentView.setVisibility(View.GONE);
        }
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here drops any pending load or submit callback, so none of them updates views
        // or calls finish after the screen is destroyed.
        mSubscriptions.unsubscribe();
    }
}
