/*
 * Shows received comments as a paged list. initData() fetches one page from HmDataService with
 * mLastId as the cursor. Scrolling to the bottom of full pages asks for the next page, and a swipe
 * refresh clears the cursor to start over. Each response replaces or extends mDetails, which the
 * anonymous adapter reads directly, and refreshView() adds an empty-state header when there is
 * nothing to show. Fetch subscriptions are collected so onDestroy can cancel them.
 */
package com.valreria.doctor.personal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.CommentsResponse;
import com.valreria.doctor.utils.BitmapLoader;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class CommentActivity extends BaseActivity
    implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

  @InjectView(R.id.back_iv) ImageView backIv;
  @InjectView(R.id.list_view) ListView listView;
  @InjectView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;

  private LinearLayout emptyView;
  /**
   * The adapter reads this field on every call and keeps no copy of its own, so reassigning it to
   * a new first page is picked up on the next notifyDataSetChanged().
   */
  private ArrayList<CommentsResponse.Comment> mDetails = new ArrayList<CommentsResponse.Comment>();
  private BaseAdapter mAdapter;
  /**
   * Holds the id of the last loaded comment, which is sent as the paging cursor; an empty value
   * means the first page.
   */
  private String mLastId = "";

  /**
   * Set once a page comes back empty and kept until onRefresh(), so further bottom scrolls stop
   * requesting pages.
   */
  private boolean mIsLastReqEmpty = false;
  private ProgressDialogFragment mProgressDialog;
  private CompositeSubscription mSubscriptions = new CompositeSubscription();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comment);
    ButterKnife.inject(this);

    // The adapter, empty view and swipe listener must exist before initData(), because its
    // callbacks call refreshView() and touch the swipe layout.
    setListener();
    initView();
    initData();
  }

  private void setListener() {
    backIv.setOnClickListener(this);
  }

  @Override public void onClick(View v) {

    switch (v.getId()) {
      case R.id.back_iv:
        finish();
        break;
      default:
        break;
    }
  }

  public void initData() {
    // Any dialog left from an earlier request is dismissed first, so a refresh during paging does
    // not stack dialogs.
    if (mProgressDialog != null) {
      UiUtils.dismiss(mProgressDialog);
    }
    mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
    mSubscriptions.add(HmDataService.getInstance()
        .getComments(mLastId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<CommentsResponse>() {
          @Override public void call(CommentsResponse commentsResponse) {
            UiUtils.dismiss(mProgressDialog);

            if (commentsResponse.data.comments.size() == 0) {
              mIsLastReqEmpty = true;
            }

            // An empty cursor means a first load or a refresh, so the list is replaced instead of
            // appended to.
            if (TextUtils.isEmpty(mLastId)) {
              mDetails = commentsResponse.data.comments;
            } else {
              mDetails.addAll(commentsResponse.data.comments);
            }

            // The cursor moves to the last comment held, so the next request continues after it;
            // while the list is empty the cursor stays empty.
            if (mDetails != null && mDetails.size() > 0) {
              mLastId = mDetails.get(mDetails.size() - 1).id;
            }

            refreshView();
            mSwipeRefreshLayout.setRefreshing(false);
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            // Calling refreshView() on failure still lets the empty-state header appear when
            // nothing has loaded.
            refreshView();
            mSwipeRefreshLayout.setRefreshing(false);
            UiUtils.dismiss(mProgressDialog);
            UiUtils.dealError(CommentActivity.this, throwable);
          }
        }));
  }

  private void initView() {
    mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
        android.R.color.holo_green_light, android.R.color.holo_orange_light,
        android.R.color.holo_red_light);
    mSwipeRefreshLayout.setOnRefreshListener(this);

    // Inflated without a parent, so it has no list layout params until the pre-draw listener below
    // supplies them.
    emptyView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_empty, null);
    ((TextView) emptyView.findViewById(R.id.text)).setText("暂无评论");
    Drawable pic = getResources().getDrawable(R.drawable.no_record);
    // 这一步必须要做,否则不会显示.
    pic.setBounds(0, 0, pic.getMinimumWidth(), pic.getMinimumHeight());
    ((TextView) emptyView.findViewById(R.id.text)).setCompoundDrawables(null, pic, null, null);

    ViewTreeObserver vto = getWindow().getDecorView().getViewTreeObserver();
    // Runs once, before the first draw, when the list height is known. It unregisters itself and
    // sizes the empty view to the full list height; returning true lets that draw go ahead.
    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override public boolean onPreDraw() {
        getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
        AbsListView.LayoutParams params =
            new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listView.getHeight());
        emptyView.setLayoutParams(params);
        return true;
      }
    });

    mAdapter = new BaseAdapter() {

      LayoutInflater mInflater =
          (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      public int getCount() {
        return mDetails.size();
      }

      public CommentsResponse.Comment getItem(int position) {
        return mDetails.get(position);
      }

      public long getItemId(int position) {
        return position;
      }

      public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. A new row looks up its child views once and stores them as a
        // ViewHolder tag, and a reused row takes them back from that tag.
        CommentsResponse.Comment comment = mDetails.get(position);
        ViewHolder holder;
        if (convertView == null) {
          holder = new ViewHolder();
          convertView = mInflater.inflate(R.layout.activity_comment_item, null);
          holder.portrait = (ImageView) convertView.findViewById(R.id.portrait);
          holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
          holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
          holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
          holder.iv1 = (ImageView) convertView.findViewById(R.id.iv_1);
          holder.iv2 = (ImageView) convertView.findViewById(R.id.iv_2);
          holder.iv3 = (ImageView) convertView.findViewById(R.id.iv_3);
          holder.iv4 = (ImageView) convertView.findViewById(R.id.iv_4);
          holder.iv5 = (ImageView) convertView.findViewById(R.id.iv_5);
          convertView.setTag(holder);
        } else {
          holder = (ViewHolder) convertView.getTag();
        }
        BitmapLoader.displayImage(convertView.getContext(), comment.avatar, holder.portrait,
            R.drawable.default_icon_80);
        holder.nameTv.setText(comment.name);
        // createdAt is parsed as seconds and multiplied by 1000L in long arithmetic to get
        // milliseconds; the formatter uses the device's default time zone.
        Date date = new Date(Integer.parseInt(comment.createdAt) * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.timeTv.setText("评论时间  " + sdf.format(date));
        // All five stars are reset to yellow first, because a recycled row may still show grey
        // stars from its previous comment. The checks below then grey stars out from the top. A
        // rating of 3 keeps iv1 to iv3 yellow and greys iv4 and iv5, and a rating of 0 or below
        // greys all five.
        holder.iv1.setImageResource(R.drawable.xing_yellow);
        holder.iv2.setImageResource(R.drawable.xing_yellow);
        holder.iv3.setImageResource(R.drawable.xing_yellow);
        holder.iv4.setImageResource(R.drawable.xing_yellow);
        holder.iv5.setImageResource(R.drawable.xing_yellow);
        if (comment.star < 5) {
          holder.iv5.setImageResource(R.drawable.xing_grey);
        }
        if (comment.star < 4) {
          holder.iv4.setImageResource(R.drawable.xing_grey);
        }
        if (comment.star < 3) {
          holder.iv3.setImageResource(R.drawable.xing_grey);
        }
        if (comment.star < 2) {
          holder.iv2.setImageResource(R.drawable.xing_grey);
        }
        if (comment.star < 1) {
          holder.iv1.setImageResource(R.drawable.xing_grey);
        }
        holder.contentTv.setText(comment.content);

        return convertView;
      }
    };
    listView.setAdapter(mAdapter);

    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑到底部且已加载条数为10的整数倍时加载下一页
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
            && mDetails.size() > 0
            && mDetails.size() % 10 == 0
            && !mIsLastReqEmpty) {
          // Reached only when scrolling stops on the last row and no empty page has arrived. With
          // 10 or 20 loaded items a fetch starts; with 23 it does not.
          initData();
        }
      }

      @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {

      }
    });
  }

  private void refreshView() {
    // The header is removed on every refresh, so it is never added twice and it disappears once
    // comments exist.
    listView.removeHeaderView(emptyView);
    if (mDetails.size() == 0) {
      // 低版本先清空 adapter 再添加 header, 之后重新设置 adapter
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
        listView.setAdapter(null);
      }
      listView.addHeaderView(emptyView);
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
        listView.setAdapter(mAdapter);
      }
    }

    mAdapter.notifyDataSetChanged();
  }

  public static class ViewHolder {
    public ImageView portrait;
    public TextView nameTv, timeTv, contentTv;
    public ImageView iv1, iv2, iv3, iv4, iv5;
  }

  /**
   * Clears the cursor and the end-of-list flag, so the fetch starts again from the first page and
   * replaces the list.
   */
  @Override public void onRefresh() {
    mLastId = "";
    mIsLastReqEmpty = false;
    initData();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Pages that arrive after the user left would write to this finished screen.
    mSubscriptions.unsubscribe();
  }
}
