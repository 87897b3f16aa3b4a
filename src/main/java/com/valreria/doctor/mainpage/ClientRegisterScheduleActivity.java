/*
 * Shows a three-week clinic schedule as a ViewPager of grid pages above a list of orders for the
 * chosen week or half-day slot. onCreate builds both adapters, then loads the timetable and the
 * first week's orders. Each response is handled on the main thread and notifies the matching
 * adapter. Paging, by swipe or by the arrows, refreshes the title, reloads that week's orders and
 * the timetable, and clears the selected slot. Tapping a slot highlights it and narrows the list
 * to that day's morning or afternoon, and mCurrentIndex lets rebuilt pages restore the highlight.
 */
package com.valreria.doctor.mainpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.entity.Order;
import com.valreria.doctor.data.response.OrderListResponse;
import com.valreria.doctor.data.response.TimeTableInfoResponse;
import com.valreria.doctor.utils.DateUtils;
import com.valreria.doctor.utils.ScheduleUtils;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.IndicatorView;
import com.valreria.doctor.widget.ProgressDialogFragment;
import com.valreria.doctor.widget.ScheduleNormalView;
import com.valreria.doctor.widget.gridView.ClientRegScheduleGridView;
import com.valreria.doctor.widget.gridView.GridView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ClientRegisterScheduleActivity extends BaseActivity implements View.OnClickListener,
		GridView.ScheduleViewClickListener {
	public static final int EDIT_SERVICE_REQUEST = 1;
	@InjectView(R.id.back_iv)
	ImageView backIv;
	@InjectView(R.id.schedule_view_pager)
	ViewPager scheduleViewPager;
	@InjectView(R.id.schedule_lv)
	ListView scheduleLv;
	private PagerAdapter mPagerAdapter;
	@InjectView(R.id.before_iv)
	ImageView beforeIv;
	@InjectView(R.id.time_tv)
	TextView timeTv;
	@InjectView(R.id.next_iv)
	ImageView nextIv;
	/**
	 * Timetable state keyed by pager position. instantiateItem passes the entry for its position
	 * to the page, and a page with no entry keeps its default state.
	 */
	private HashMap<Integer, HashMap> mDateOrderInfoMap = new HashMap<>();

	@InjectView(R.id.no_patient_tip)
	LinearLayout noPatientTip;

	@InjectView(R.id.all_content_view)
	LinearLayout allContentView;
	@InjectView(R.id.no_net_view)
	LinearLayout noNetView;
	private ArrayList<Order> mOrderList = new ArrayList<>();// 订单列表
	private BaseAdapter adapter;

	@InjectView(R.id.indicator_view)
	IndicatorView indicatorView;
	/**
	 * The slot currently shown with a checked background, or null; changeViewUiState is the only
	 * place that assigns it.
	 */
	private ScheduleNormalView mCurrentSelectView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_reg_schedule);
		ButterKnife.inject(this);

		// Order matters: mPagerAdapter and adapter must exist before initDate and initList start
		// requests whose callbacks call notifyDataSetChanged on them.
		initViewPager();
		setClickEvent();
		fillView();
		initList();
		initDate();
	}

	private void initDate() {
		HmDataService.getInstance().getTimeTable("clinic")
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<TimeTableInfoResponse>() {
					@Override
					public void call(TimeTableInfoResponse timeTableInfoResponse) {
						noNetView.setVisibility(View.GONE);
						ArrayList<TimeTableInfoResponse.Timetable> timetables = timeTableInfoResponse.data.timetables;
						// Fills mDateOrderInfoMap; the notify below then makes the pager rebuild
						// its pages so they read the new entries.
						ScheduleUtils.inflateHashDate(timetables, mDateOrderInfoMap);
						mPagerAdapter.notifyDataSetChanged();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// noNetView goes to the error handler, and tapping it retries initDate
						// through onClick.
						UiUtils.dealError(ClientRegisterScheduleActivity.this, throwable, noNetView);
					}
				});
	}

	private ProgressDialogFragment mProgressDialog;
	private boolean mNeedFirstView = true;
	/**
	 * Index of the selected slot, or -1 when none is selected. It is kept as an int so
	 * instantiateItem can find the matching slot in a rebuilt page.
	 */
	private int mCurrentIndex = -1;

	private void initList() {
		getOrderListByWeekIndex(0);
		mNeedFirstView = false;
	}

	/**
	 * Requests all orders of one pager week, from 08:00 on its first day to 18:00 on its seventh.
	 * For example, weekIndex 1 spans days 7 to 13 after DateUtils.getFirstDateOfCurrentDate.
	 */
	private void getOrderListByWeekIndex(int weekIndex) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateUtils.getFirstDateOfCurrentDate());
		calendar.add(Calendar.DAY_OF_MONTH, weekIndex * 7);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String startTime = sdf.format(calendar.getTime()) + " 08:00:00";

		calendar.add(Calendar.DAY_OF_MONTH, 6);
		String endTime = sdf.format(calendar.getTime()) + " 18:00:00";
		getOrderListByTime(startTime, endTime);
	}

	@SuppressWarnings("unchecked")
	private void fillView() {
		adapter = new BaseAdapter() {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			@Override
			public int getCount() {
				// mOrderList can be null after a response without ordersHistory, so a null list
				// counts as empty.
				return mOrderList == null ? 0 : mOrderList.size();
			}

			@Override
			public Order getItem(int position) {
				return mOrderList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// Rows are recycled: a row is inflated and its child views cached in a ViewHolder
				// tag only when convertView is null.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = mInflater.inflate(
							R.layout.schedule_client_reg_detail_item, null);

					holder.nameTv = (TextView) convertView
							.findViewById(R.id.name_tv);
					holder.timeTv = (TextView) convertView
							.findViewById(R.id.time_tv);
					holder.locationTv = (TextView) convertView
							.findViewById(R.id.location_tv);
					holder.descTv = (TextView) convertView
							.findViewById(R.id.desc_tv);
					holder.picIv = (ImageView) convertView
							.findViewById(R.id.pic_iv);
					holder.genderIv = (ImageView) convertView
							.findViewById(R.id.gender_iv);
					holder.ageTv = (TextView) convertView
							.findViewById(R.id.age_tv);
					holder.labelIv = (TextView) convertView
							.findViewById(R.id.label_iv);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// schedule holds seconds, hence the scaling to milliseconds.
				Date d = new Date(getItem(position).schedule * 1000L);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String noon = " 上午";
				// Hour 12 or later counts as afternoon.
				if (Integer.parseInt(sdf.format(d).split(" ")[1].split(":")[0]) >= 12) {
					noon = " 下午";
				}

				String name = getItem(position).name;
				// A name longer than five characters shows only its first four plus "...", so a
				// six-character name keeps four characters.
				if (name.length() > 5) {
					name = name.substring(0, 4) + "...";
				}
				holder.nameTv.setText(name);
				holder.timeTv.setText("就诊时间    " + sdf.format(d).split(" ")[0] + noon);
				// A null or blank location clears the text, so a recycled row never keeps the
				// previous order's address.
				if (getItem(position).location != null && !TextUtils.isEmpty(getItem(position).location.trim())) {
					holder.locationTv.setText("就诊地址    " + getItem(position).location);
				} else {
					holder.locationTv.setText("");
				}
				holder.descTv.setText("病情描述    " + getItem(position).message);

				// Only a non-empty gender other than "male" gets the female icon; a null or empty
				// gender falls back to male.
				if (!TextUtils.isEmpty(getItem(position).gender)
						&& !getItem(position).gender.equals("male")) {
					holder.genderIv.setImageResource(R.drawable.female);
				} else {
					holder.genderIv.setImageResource(R.drawable.male);
				}

				holder.ageTv.setText(getItem(position).age + "岁");
				if (getItem(position).patient == null
						|| TextUtils.isEmpty(getItem(position).patient.avatar)) {
					holder.picIv
							.setImageResource(R.drawable.default_icon_88);
				} else {
					Picasso.with(ClientRegisterScheduleActivity.this).load(getItem(position).patient.avatar)// 加载头像
							.placeholder(R.drawable.default_icon_88)
							.into(holder.picIv);
				}

				// Two statuses get their own colour and vertical label; every other status is
				// shown in blue with the third label.
				switch (getItem(position).status) {
					case "待就诊":
						holder.labelIv
								.setBackgroundResource(R.drawable.label_yellow);
						holder.labelIv.setText("待\n就\n诊");
						break;
					case "已取消":
						holder.labelIv
								.setBackgroundResource(R.drawable.label_grey);
						holder.labelIv.setText("已\n取\n消");
						break;
					default:
						holder.labelIv
								.setBackgroundResource(R.drawable.label_blue);
						holder.labelIv.setText("已\n就\n诊");
						break;
				}
				return convertView;
			}
		};
		scheduleLv.setAdapter(adapter);
		scheduleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				StatService.onEvent(ClientRegisterScheduleActivity.this,
						"mySchedule_orderDetail", "pass", 1);
				Intent intent = new Intent(ClientRegisterScheduleActivity.this,
						OrderDetailActivity.class);
				// Opens the detail screen for the tapped order, looked up in the current
				// mOrderList by row position.
				intent.putExtra(OrderDetailActivity.EXTRA_ID, mOrderList.get(position).id);
				startActivity(intent);

			}
		});
	}

	private void initViewPager() {
		mPagerAdapter = new PagerAdapter() {
			// Counts how many more getItemPosition calls should answer POSITION_NONE after the
			// last notify.
			private int mChildCount = 0;

			@Override
			public void notifyDataSetChanged() {
				// Setting the counter to the page count (3) before the base notify makes the next
				// three getItemPosition calls return POSITION_NONE. The ViewPager then destroys
				// and re-instantiates each live page instead of keeping stale grids.
				mChildCount = getCount();
				super.notifyDataSetChanged();
			}

			@Override
			public int getItemPosition(Object object) {
				if (mChildCount > 0) {
					mChildCount--;
					return POSITION_NONE;
				}
				return super.getItemPosition(object);
			}

			@Override
			public int getCount() {
				// Fixed at three weeks; the next arrow's bound of 2 and indicatorView.init(3)
				// match this count.
				return 3;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ClientRegScheduleGridView scheduleDateSelectView = new ClientRegScheduleGridView(
						ClientRegisterScheduleActivity.this, position);
				scheduleDateSelectView.setPadding(
						getResources().getDimensionPixelOffset(
								R.dimen.normal_margin), 0,
						getResources().getDimensionPixelOffset(
								R.dimen.normal_margin), 0);

				Calendar calendar = Calendar.getInstance();
				calendar.setTime(DateUtils.getFirstDateOfCurrentDate());
				// Page p starts p*7 days after the first date of the current week, the same offset
				// getOrderListByWeekIndex uses.
				calendar.add(Calendar.DAY_OF_MONTH, position * 7);
				scheduleDateSelectView.setBeginDate(calendar.getTime());

				// Only the first page contains today, so only it labels today's row.
				if (position == 0) {
					scheduleDateSelectView.setRowName(
							DateUtils.getTodayOffsetToFirstDayOfWeek(), "今天");
				}

				if (mDateOrderInfoMap.get(position) != null) {
					scheduleDateSelectView.setInitState(mDateOrderInfoMap.get(position));
				}
				scheduleDateSelectView.setScheduleViewClickListener(ClientRegisterScheduleActivity.this);
				container.addView(scheduleDateSelectView);

				// After a rebuild, re-applies the highlight to the open slot whose index equals
				// mCurrentIndex. The break leaves only the inner loop.
				for (int i = 0; i < scheduleDateSelectView.mScheduleNormalViews.size(); i++) {
					for (int j = 0; j < scheduleDateSelectView.mScheduleNormalViews.get(i).size(); j++) {
						ScheduleNormalView scheduleNormalView = scheduleDateSelectView.mScheduleNormalViews.get(i).get(j);
						if (scheduleNormalView.getIndex() == mCurrentIndex) {
							if (scheduleNormalView.opened) {
								changeViewUiState(scheduleNormalView);
								break;
							}
						}
					}
				}
				return scheduleDateSelectView;
			}
		};
		scheduleViewPager.setAdapter(mPagerAdapter);
		scheduleViewPager.setCurrentItem(0);
		// The page-change listener is added afterwards, so the title and indicator for page 0 are
		// set here.
		DateUtils.refreshGridTitle(timeTv, 0);
		indicatorView.init(3);

		scheduleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				indicatorView.scroll(position, positionOffset);
			}

			@Override
			public void onPageSelected(int position) {
				DateUtils.refreshGridTitle(timeTv, position);
				getOrderListByWeekIndex(position);
				// The old selection belongs to another week, so it is dropped before that week's
				// orders and timetable reload.
				changeViewUiState(null);
				initDate();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onScheduleButtonClicked(ScheduleNormalView scheduleNormalView) {
		changeViewUiState(scheduleNormalView);
		// By now mCurrentSelectView is the tapped view, because changeViewUiState either assigned
		// it or found it already selected.
		if (mCurrentSelectView.isStopped) {
			StatService.onEvent(ClientRegisterScheduleActivity.this, "mySchedule_hadAppoint", "pass", 1);
		} else {
			StatService.onEvent(ClientRegisterScheduleActivity.this, "mySchedule_stopAppoint", "pass", 1);
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateUtils.getFirstDateOfCurrentDate());
		// The day offset is the page times seven plus the index's last digit, and an index above 9
		// modulo 100 picks the afternoon. Index 13 on page 1 gives day 10, 14:00 to 18:00; index 5
		// on page 0 gives day 5, 08:00 to 12:00.
		calendar.add(Calendar.DAY_OF_MONTH,
				scheduleViewPager.getCurrentItem() * 7 + scheduleNormalView.getIndex() % 10);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String startTime = "";
		if (scheduleNormalView.getIndex() % 100 > 9) {
			startTime = sdf.format(calendar.getTime()) + " 14:00:00";
		} else {
			startTime = sdf.format(calendar.getTime()) + " 08:00:00";
		}
		String endTime = "";
		if (scheduleNormalView.getIndex() % 100 > 9) {
			endTime = sdf.format(calendar.getTime()) + " 18:00:00";
		} else {
			endTime = sdf.format(calendar.getTime()) + " 12:00:00";
		}
		getOrderListByTime(startTime, endTime);
	}

	private void changeViewUiState(ScheduleNormalView scheduleNormalView) {
		// Re-selecting the current slot, or clearing when nothing is selected, does nothing.
		if (mCurrentSelectView == scheduleNormalView) {
			return;
		}
		// Restores the previous slot's unchecked background, using the stopped or open variant.
		if (mCurrentSelectView != null) {
			if (mCurrentSelectView.isStopped) {
				mCurrentSelectView.descTv
						.setBackgroundResource(R.drawable.client_reg_stop_selector);
			} else {
				mCurrentSelectView.descTv.setBackgroundResource(R.drawable.client_reg_open_selector);
			}
		}
		mCurrentSelectView = scheduleNormalView;
		if (scheduleNormalView != null) {
			mCurrentIndex = mCurrentSelectView.getIndex();
			if (mCurrentSelectView.isStopped) {
				mCurrentSelectView.descTv
						.setBackgroundResource(R.drawable.client_reg_stop_checked_selector);
			} else {
				mCurrentSelectView.descTv.setBackgroundResource(R.drawable.client_reg_open_checked_selector);
			}
		} else {
			mCurrentIndex = -1;
		}
	}

	private void getOrderListByTime(final String startTime, final String endTime) {
		// A progress dialog is shown for each request and dismissed in both callbacks; each call
		// overwrites the dialog field.
		mProgressDialog = UiUtils.showProgressDialog(ClientRegisterScheduleActivity.this, "加载中...");
		HmDataService.getInstance().getOrderList(startTime, endTime, "clinic", "asc")
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<OrderListResponse>() {
			@Override
			public void call(OrderListResponse orderListResponse) {
				UiUtils.dismiss(mProgressDialog);
				allContentView.setVisibility(View.VISIBLE);
				// The response list replaces mOrderList wholesale. The adapter and the item click
				// handler both read the field, so both follow the new list.
				mOrderList = orderListResponse.data.ordersHistory;
				adapter.notifyDataSetChanged();
				if (mOrderList == null || mOrderList.size() == 0) {
					noPatientTip.setVisibility(View.VISIBLE);
				} else {
					noPatientTip.setVisibility(View.GONE);
				}

			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				UiUtils.dismiss(mProgressDialog);
				UiUtils.dealError(ClientRegisterScheduleActivity.this, throwable);
			}
		});
	}

	private void setClickEvent() {
		backIv.setOnClickListener(this);
		beforeIv.setOnClickListener(this);
		nextIv.setOnClickListener(this);
		noNetView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_iv:
				finish();
				break;
			case R.id.no_net_view:
				initDate();
				break;
			case R.id.before_iv:
				// The arrows step one page at a time and stop at pages 0 and 2. setCurrentItem
				// then fires onPageSelected, which does the reloading.
				if (scheduleViewPager.getCurrentItem() > 0) {
					scheduleViewPager.setCurrentItem(scheduleViewPager.getCurrentItem() - 1);
				}
				break;
			case R.id.next_iv:
				if (scheduleViewPager.getCurrentItem() < 2) {
					scheduleViewPager.setCurrentItem(scheduleViewPager.getCurrentItem() + 1);
				}
				break;
		}
	}

	/**
	 * Caches one row's child views and is stored as the row's tag in getView.
	 */
	public static class ViewHolder {
		public TextView nameTv;
		public TextView timeTv;
		public TextView locationTv;
		public TextView descTv;
		public ImageView picIv;
		public ImageView genderIv;
		public TextView ageTv;
		public TextView labelIv;

	}
}
