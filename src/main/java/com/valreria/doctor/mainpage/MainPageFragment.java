package com.valreria.doctor.mainpage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valreria.doctor.App;
import com.valreria.doctor.R;
import com.valreria.doctor.conversation.ChatActivity;
import com.valreria.doctor.conversation.ConversationActivity;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.entity.Badge;
import com.valreria.doctor.data.entity.Event;
import com.valreria.doctor.data.entity.Order;
import com.valreria.doctor.data.entity.OrderUnread;
import com.valreria.doctor.data.response.OrderCursorResponse;
import com.valreria.doctor.im.ImConversation;
import com.valreria.doctor.main.BaseFragment;
import com.valreria.doctor.utils.UiUtils;

import de.greenrobot.event.EventBus;

import it.carlom.stikkyheader.core.StikkyHeaderBuilder;
import it.carlom.stikkyheader.core.StikkyHeaderListView;
import it.carlom.stikkyheader.core.animator.AnimatorBuilder;
import it.carlom.stikkyheader.core.animator.HeaderStikkyAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Home list of orders with a sticky parallax header, pull-to-refresh at the top and cursor paging
 * at the bottom.
 */
public class MainPageFragment extends BaseFragment implements
    SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener,
    AdapterView.OnItemClickListener {

  @InjectView(R.id.listview)
  ListView mListView;

  @InjectView(R.id.badge_conv)
  TextView mBadgeConv;

  @InjectView(R.id.swipeRefreshLayout)
  SwipeRefreshLayout mSwipeRefreshLayout;

  @InjectView(R.id.newOrder)
  TextView mNewOrder;

  @InjectView(R.id.header)
  View headerView;

  private List<Order> mList;
  /**
   * Set once a page comes back empty, and cleared by the next first-page load; while set,
   * scrolling to the bottom fetches nothing.
   */
  private boolean isLastOrder = false;
  private OrderSummaryAdapter mAdapter;
  /**
   * Set while the page is hidden so that the next onRealResume reloads from the first page.
   */
  private boolean needUpdate = false;
  /**
   * Stays true from the start of a request until its success or error callback, so overlapping
   * refreshes and page loads are dropped rather than queued.
   */
  private final AtomicBoolean isRequesting = new AtomicBoolean(false);
  private LinearLayout emptyView;
  /**
   * The request in flight, released in onDestroyView so that its reply never reaches reset views.
   */
  private Subscription mSubscription;

  @OnClick(R.id.conversation)
  public void conversation() {
    startActivity(new Intent(getActivity(), ConversationActivity.class));
  }

  @OnClick(R.id.appointment)
  public void appointment() {
    startActivity(new Intent(getActivity(), ScheduleActivity.class));
  }

  @OnClick(R.id.phonecall)
  public void phonecall() {
    Intent intent = new Intent(getActivity(), ScheduleActivity.class);
    intent.putExtra(ScheduleActivity.SCHEDULE_TYPE, 1);
    startActivity(intent);
  }

  public static MainPageFragment newInstance() {
    return new MainPageFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // EventBus registration here is paired with the unregister in onDestroyView; both must move
    // together, or events will reach a fragment whose views are reset.
    final View view = inflater.inflate(R.layout.fragment_mainpage, null);
    ButterKnife.inject(this, view);
    EventBus.getDefault().register(this);
    return view;
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    emptyView = (LinearLayout) getActivity().getLayoutInflater().inflate(
        R.layout.layout_empty, null);
    ViewTreeObserver vto = view.getViewTreeObserver();
    // Runs once, after layout, when the list and header bottoms are known. The empty view is sized
    // to the gap between them, e.g. list bottom 1600 and header bottom 600 give 1000 px.
    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        // Removed first so that later redraws do not resize the empty view again.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        int listview_bottom = mListView.getBottom();
        int header_bottom = headerView.getBottom();
        int h = listview_bottom - header_bottom;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT, h);
        emptyView.setLayoutParams(params);
        return true;
      }
    });
  }

  private class ParallaxStikkyAnimator extends HeaderStikkyAnimator {
    @Override
    public AnimatorBuilder getAnimatorBuilder() {
      View mHeader_image = getHeader().findViewById(R.id.header_image);
      return AnimatorBuilder.create().applyVerticalParallax(mHeader_image);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    StikkyHeaderListView stikkyHeaderListView = (StikkyHeaderListView) StikkyHeaderBuilder
        .stickTo(mListView)
        .setHeader(headerView)
        .minHeightHeaderDim(R.dimen.mainpage_header_min_height)
        .animator(new ParallaxStikkyAnimator())
        .build();
    stikkyHeaderListView.setOnScrollListener(this);

    mSwipeRefreshLayout.setColorSchemeResources(
        android.R.color.holo_blue_bright,
        android.R.color.holo_green_light,
        android.R.color.holo_orange_light,
        android.R.color.holo_red_light);
    mSwipeRefreshLayout.setOnRefreshListener(this);

    mList = new ArrayList<Order>();
    mAdapter = new OrderSummaryAdapter(mList);
    mListView.setAdapter(mAdapter);
    mListView.setOnItemClickListener(this);
    // The first onRealResume after creation then performs the initial load.
    needUpdate = true;
  }

  @Override
  public void onRefresh() {
    request("");
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

    switch (scrollState) {
      case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
        // 只有列表在顶部时才允许下拉刷新
        if (view.getFirstVisiblePosition() == 0) {
          if (view.getChildCount() > 0) {
            if (view.getChildAt(0).getTop() >= 0) {
              mSwipeRefreshLayout.setEnabled(true);
            } else {
              mSwipeRefreshLayout.setEnabled(false);
            }
          } else {
            mSwipeRefreshLayout.setEnabled(false);
          }
        } else {
          mSwipeRefreshLayout.setEnabled(false);
        }
        // 滚动到底部时加载更多
        if (view.getLastVisiblePosition() == (view.getCount() - 1)
            && view.getCount() > 1) {
          if (!isLastOrder && mList.size() > 0) {
            mSwipeRefreshLayout.setRefreshing(true);
            // The last order's id is the paging cursor.
            request(mList.get(mList.size() - 1).id);
          }
        }
        break;
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem,
      int visibleItemCount, int totalItemCount) {
  }

  @Override
  public void onItemClick(AdapterView<?> parent, final View view, int position,
      final long id) {
    Order order = (Order) parent.getItemAtPosition(position);
    // Header rows such as the empty view carry no item, so they return null and are ignored here.
    if (order != null) {
      switch (order.serviceType) {
        case "consult":
          // A consult without a patient opens nothing. Service types not listed below are ignored.
          if (order.patient != null) {
            ImConversation conversation = App.getInstance().getImClient()
                .getConversation(order.patient.id, order.patient.name,
                    order.patient.avatar, order.id);
            ChatActivity.startActivity(getActivity(),
                conversation.getConversationId());
          }
          break;
        case "clinic":
        case "phonecall":
          Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
          intent.putExtra(OrderDetailActivity.EXTRA_ID, order.id);
          startActivity(intent);
          break;
      }
    }
  }

  @Override
  public void onRealResume() {
    super.onRealResume();
    showBadge();
    if (needUpdate) {
      needUpdate = false;
      request("");
    }
  }

  @Override
  public int getPageNumber() {
    return 0;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.reset(this);
    EventBus.getDefault().unregister(this);
    if (mSubscription != null) {
      mSubscription.unsubscribe();
    }
    isRequesting.set(false);
  }

  private void showBadge() {
    int count = Badge.getBadgeCount(Badge.BadgeType.BADGE_TYPE_IM_MESSAGE);
    if (count > 0) {
      mBadgeConv.setVisibility(View.VISIBLE);
      mBadgeConv.setText("" + count);
    } else {
      // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift.
      mBadgeConv.setVisibility(View.INVISIBLE);
    }

    mNewOrder.setText(String.format(getString(R.string.new_order_count),
        Badge.getBadgeCount(Badge.BadgeType.BADGE_TYPE_CONSULT_ORDER),
        Badge.getBadgeCount(Badge.BadgeType.BADGE_TYPE_CLINIC_ORDER),
        Badge.getBadgeCount(Badge.BadgeType.BADGE_TYPE_PHONE_ORDER)));
  }

  public void onEventMainThread(Badge event) {
    showBadge();
  }

  public void onEventMainThread(Event.NewOrder event) {
    // Reload now if visible. Otherwise defer to the next resume, so hidden pages do not issue
    // requests.
    if (isShowing()) {
      request("");
    } else {
      needUpdate = true;
    }
  }

  public void onEventMainThread(Event.OrderClosed event) {
    if (isShowing()) {
      request("");
    } else {
      needUpdate = true;
    }
  }

  public void onEventMainThread(Event.OrderRead event) {
    // Only the first order with a matching id is updated. If none matches, nothing changes.
    for (Order order : mList) {
      if (order.id.equals(event.id)) {
        order.unread = event.unread;
        mAdapter.notifyDataSetChanged();
        break;
      }
    }
  }

  /**
   * An empty lastId loads the first page and replaces the list. Any other id appends the page
   * after that order.
   */
  private void request(final String lastId) {
    if (!isRequesting.get()) {
      isRequesting.set(true);
      // Posted to the refresh view's queue, so the spinner and request start from the main thread
      // after the view is laid out.
      mSwipeRefreshLayout.post(new Runnable() {
        @Override
        public void run() {
          if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
          }
          mSubscription = HmDataService
              .getInstance()
              .getOrderCursor(lastId, true)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                  new Action1<OrderCursorResponse>() {
                    @Override
                    public void call(OrderCursorResponse response) {
                      // With no data, the list is left untouched, but the empty view and the flags
                      // below are still updated.
                      if (response.data != null) {
                        if ("".equals(lastId)) {
                          isLastOrder = false;
                        }
                        if (response.data.orders_unread != null) {
                          for (OrderUnread ou : response.data.orders_unread) {
                            // Unread counts for other service types are ignored.
                            switch (ou.service) {
                              case "consult":
                                Badge.updateBadgeCount(
                                    Badge.BadgeType.BADGE_TYPE_CONSULT_ORDER,
                                    ou.count);
                                break;
                              case "clinic":
                                Badge.updateBadgeCount(
                                    Badge.BadgeType.BADGE_TYPE_CLINIC_ORDER,
                                    ou.count);
                                break;
                              case "phonecall":
                                Badge.updateBadgeCount(
                                    Badge.BadgeType.BADGE_TYPE_PHONE_ORDER,
                                    ou.count);
                                break;
                            }
                          }
                        }
                        if (response.data.orders_cursor != null
                            && response.data.orders_cursor.size() > 0) {
                          // On a first-page load the new rows replace the old ones.
                          if ("".equals(lastId))
                            mList.clear();
                          mList.addAll(response.data.orders_cursor);
                          mAdapter.notifyDataSetChanged();
                        }
                        else {
                          isLastOrder = true;
                          if ("".equals(lastId)) { // 列表为空
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                            UiUtils.showToast(getActivity(),
                                getString(R.string.order_list_null));
                          }
                          else { // 没有更多
                            UiUtils.showToast(getActivity(),
                                getString(R.string.no_more_order));
                          }
                        }
                      }
                      // Removed and re-added so the empty view is present exactly once, and only
                      // while the list has no orders.
                      mListView.removeHeaderView(emptyView);
                      if (mList.size() == 0) {
                        // Older list views reject a header added after an adapter is set, so the
                        // adapter is detached and reattached around addHeaderView.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                          mListView.setAdapter(null);
                        }
                        mListView.addHeaderView(emptyView);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                          mListView.setAdapter(mAdapter);
                        }
                      }
                      mSwipeRefreshLayout.setRefreshing(false);
                      // Every exit path must clear this flag. If one does not, no later refresh or
                      // page load can start.
                      isRequesting.set(false);
                    }
                  }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                      // The error path mirrors the success path's empty-view handling, so a failed
                      // first load still shows the empty view.
                      mListView.removeHeaderView(emptyView);
                      if (mList.size() == 0) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                          mListView.setAdapter(null);
                        }
                        mListView.addHeaderView(emptyView);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                          mListView.setAdapter(mAdapter);
                        }
                      }
                      mSwipeRefreshLayout.setRefreshing(false);
                      UiUtils.dealError(getActivity(), throwable);
                      isRequesting.set(false);
                    }
                  });
        }
      });
    }
  }
}
