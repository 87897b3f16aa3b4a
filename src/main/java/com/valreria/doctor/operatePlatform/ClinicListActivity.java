/*
 * Loads one week of clinic orders from HmDataService when the screen is created and shows them
 * through ClinicListAdapter. The adapter holds mList by reference, so each reply replaces the list
 * contents in place, refreshes the adapter and toggles the empty tip. The request is made once per
 * onCreate, with no retry.
 */
package com.valreria.doctor.operatePlatform;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.entity.Order;
import com.valreria.doctor.data.response.OrderListResponse;
import com.valreria.doctor.utils.DateUtils;
import com.valreria.doctor.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Lists this week's clinic orders, earliest first, with ClinicListAdapter rows.
 */
public class ClinicListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared with the adapter. It is changed in place and never replaced, so the adapter keeps
     * seeing it.
     */
    private ArrayList<Order> mList = new ArrayList<>();
    private ClinicListAdapter mAdapter;
    private View mEmptyTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinic_list);
        findViewById(R.id.back_iv).setOnClickListener(this);
        mEmptyTip = findViewById(R.id.empty_tip);
        mAdapter = new ClinicListAdapter(mList);
        ((ListView) findViewById(R.id.list_view)).setAdapter(mAdapter);
        requestOrders();
    }

    /**
     * Asks for the clinic orders from the first day of the current week to the end of its last day.
     */
    private void requestOrders() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.getFirstDateOfCurrentDate());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String start = sdf.format(calendar.getTime()) + " 00:00:00";
        // Six days after the first day is the seventh and last day of the week, and the end time
        // is 23:59:00 of that day.
        calendar.add(Calendar.DATE, 6);
        String end = sdf.format(calendar.getTime()) + " 23:59:00";
        HmDataService.getInstance().getOrderList(start, end, "clinic", "asc")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderListResponse>() {
                    @Override
                    public void call(OrderListResponse response) {
                        // Clearing before adding makes each reply fully replace the earlier
                        // contents; a null ordersHistory leaves the list empty and shows the tip.
                        mList.clear();
                        if (response.data.ordersHistory != null) {
                            mList.addAll(response.data.ordersHistory);
                        }
                        mAdapter.notifyDataSetChanged();
                        mEmptyTip.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the list and tip keep their earlier state, because nothing is
                        // cleared.
                        UiUtils.dealError(ClinicListActivity.this, throwable);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
