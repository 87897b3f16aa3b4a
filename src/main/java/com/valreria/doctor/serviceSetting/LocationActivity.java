/*
 * Shows the doctor's visit locations in a swipe-mode list, reloading them from HmDataService each
 * time the activity resumes, and lets the user delete a row or open one for editing. initData and
 * deleteLocation both replace mLocations with the server's list and call refreshView, which
 * rebuilds the adapter through initView. A deletion removes the row locally first, and
 * deleteLocation reinserts it at its old position if the request fails. Every request goes into
 * one CompositeSubscription that onDestroy unsubscribes, and the add button and row taps open
 * AddModifyLocationActivity.
 */
package com.valreria.doctor.serviceSetting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.LocationsResponse;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;
import com.valreria.doctor.widget.swipelayout.SwipeAdapter;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class LocationActivity extends BaseActivity{
    @InjectView(R.id.addGroup)
    LinearLayout addGroup;
    @InjectView(R.id.listview)
    ListView listview;
    @InjectView(R.id.listview_null)
    LinearLayout listviewNull;
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.layout_list)
    RelativeLayout layoutList;
    public  static String EXTRA_LOCATION = "extra_location";

    private AlertDialog mEditDialog;
    private LocationAdapter<LocationsResponse.Location > mAdapter;
    /**
     * Null until the first load returns; each rebuild hands this list to a new adapter, and row
     * positions index straight into it.
     */
    private ArrayList<LocationsResponse.Location> mLocations;
    private ProgressDialogFragment mProgressDialog;
    /**
     * Collects the load and delete requests so onDestroy can cancel any still running.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        // Binds the @InjectView fields and @OnClick methods; loading the data waits for onResume.
        ButterKnife.inject(this);
    }

    private void initData() {
        mProgressDialog = UiUtils.showProgressDialog(this,"加载中...");
        mSubscriptions.add(HmDataService.getInstance().getLocations()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LocationsResponse>() {
                    @Override
                    public void call(LocationsResponse locationsResponse) {
                        // Replaces the list reference wholesale, so the adapter built on the old
                        // list is dropped by the rebuild in refreshView.
                        mLocations = locationsResponse.data.locations;
                        refreshView();
                        UiUtils.dismiss(mProgressDialog);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.dealError(LocationActivity.this ,throwable);
                        throwable.printStackTrace();
                    }
                }));
    }

    private void refreshView() {
        layoutList.setVisibility(View.VISIBLE);
        // A null or empty list shows the listviewNull placeholder; layoutList becomes visible in
        // both cases.
        if(mLocations == null || mLocations.size() == 0){
            listviewNull.setVisibility(View.VISIBLE);
        }else {
            listviewNull.setVisibility(View.GONE);
        }
        // A new adapter is built on every refresh rather than the old one being notified.
        initView();
    }

    private void initView() {
        mAdapter = new LocationAdapter<>(this, mLocations, new LocationAdapter.OnDeleteGroupEventListener<LocationsResponse.Location >() {
            @Override
            public void onItemDelete(final int position ,final LocationsResponse.Location item) {
                // Deleting the last remaining location asks for confirmation first, and Cancel
                // leaves the list as it was; with two or more rows the removal runs at once.
                if(mLocations.size() == 1){
                    AlertDialog dialog = new AlertDialog.Builder(LocationActivity.this)
                            .setMessage("您是否要删除所有出诊地址")
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The row is removed locally first. The server reply then
                                    // replaces the whole list, and a failure puts the row back.
                                    mLocations.remove(item);
                                    deleteLocation(position, item);
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .setCancelable(true)
                            .create();
                    dialog.show();
                }else {
                    // remove(item) finds the row by equals, while position is kept so a failed
                    // request can reinsert it at the same place.
                    mLocations.remove(item);
                    deleteLocation(position, item);
                }
            }
            @Override
            public void onItemMod(final int position ,final LocationsResponse.Location item) {
            }
        });

        mAdapter.setMode(SwipeAdapter.Mode.Single);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LocationActivity.this,AddModifyLocationActivity.class);
                intent.putExtra(AddModifyLocationActivity.LOCATION_ACT_TYPE, 1);
                // Relies on the adapter's rows following mLocations' order; passes 1 for
                // LOCATION_ACT_TYPE together with the tapped location, which putExtra only accepts
                // if Location is Parcelable or Serializable.
                intent.putExtra(AddModifyLocationActivity.LOCATION_DATA, mLocations.get(position));
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.back)
    public void back(){finish();}
    @OnClick(R.id.addGroup)
    public void showAddGroupDialog() {
        Intent intent = new Intent(this,AddModifyLocationActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here covers both the first start and the return from AddModifyLocationActivity
        // after an add or edit.
        initData();
    }

    /**
     * Expects item to be already removed from mLocations by the caller.
     */
    private void deleteLocation(final int position, final LocationsResponse.Location item) {
        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
        mSubscriptions.add(HmDataService.getInstance().deleteLocation(item.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LocationsResponse>() {
                    @Override
                    public void call(LocationsResponse locationsResponse) {
                        // The server's list replaces the local one, so the local removal matters
                        // only until this reply arrives.
                        mLocations = locationsResponse.data.locations;
                        refreshView();
                        UiUtils.dismiss(mProgressDialog);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Undoes the caller's local removal by reinserting at the old index, then
                        // redraws before the error is reported.
                        mLocations.add(position, item);
                        refreshView();
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.dealError(LocationActivity.this,throwable);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so no callback touches views after destruction; RxJava
        // unsubscribes any subscription added to the composite after this point straight away.
        mSubscriptions.unsubscribe();
    }
}
