/*
 * Shows a paged list of articles with pull-to-refresh and load-more on scroll. initData requests
 * the page after the cursor mLastId: an empty cursor replaces the list, any other cursor appends
 * to it, and the cursor then advances to the last article's id. Scrolling to the bottom loads
 * another page only while the list size is a multiple of 10 and the last page was not empty;
 * onRefresh resets both conditions. refreshView shows an empty-state header when nothing is
 * loaded, and onDestroy cancels all pending requests.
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
import android.widget.AdapterView;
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
import com.valreria.doctor.data.response.ArticlesResponse;
import com.valreria.doctor.main.WebActivity;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 文章列表
 */
public class ArticleListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.back_iv)
    ImageView backIv;
    @InjectView(R.id.list_view)
    ListView listView;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Backing list for the adapter, which reads this field on every call, so assigning a whole new
     * list on the first page is picked up by the next notifyDataSetChanged.
     */
    private ArrayList<ArticlesResponse.Article> mDetails = new ArrayList<>();
    private BaseAdapter mAdapter;
    /**
     * Holds one row's three text views; it is stored as the row's tag so recycled rows skip
     * findViewById.
     */
    public static class ViewHolder {
        public TextView titleTv;
        public TextView descTv;
        public TextView timeTv;
    }

    private ProgressDialogFragment mProgressDialog;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Paging cursor: the id of the last loaded article, empty meaning the next request fetches the
     * first page.
     */
    private String mLastId = "";
    private LinearLayout emptyView;
    /**
     * Set once a page returns no articles, which stops load-more until a refresh clears it.
     */
    private boolean mIsLastReqEmpty = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_article_list);
        ButterKnife.inject(this);

        // initView must run before initData, because the response callbacks call refreshView,
        // which needs emptyView and mAdapter.
        setListener();
        initView();
        initData();
    }

    private void setListener() {
        backIv.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    public void initData() {
        // A refresh and a load-more can overlap; dismissing the previous dialog keeps an earlier
        // one from staying on screen.
        if (mProgressDialog != null) {
            UiUtils.dismiss(mProgressDialog);
        }
        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
        mSubscriptions.add(HmDataService.getInstance()
                .getArticles(mLastId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArticlesResponse>() {
                    @Override
                    public void call(final ArticlesResponse articlesResponse) {
                        UiUtils.dismiss(mProgressDialog);
                        if (articlesResponse.data.articles.size() == 0) {
                            mIsLastReqEmpty = true;
                        }
                        // Example: the first page returns ten articles ending with id "j", so
                        // mLastId becomes "j"; the next load-more calls getArticles("j") and
                        // appends the ten that follow.
                        if (TextUtils.isEmpty(mLastId)) {
                            mDetails = articlesResponse.data.articles;
                        } else {
                            mDetails.addAll(articlesResponse.data.articles);
                        }
                        // The first page assigns the response list directly, so this guards
                        // against that list being null.
                        if (mDetails == null) mDetails = new ArrayList<>();
                        if (mDetails != null && mDetails.size() > 0) {
                            mLastId = mDetails.get(mDetails.size() - 1).id;
                        }
                        refreshView();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        // On failure the loaded list is kept as it was; refreshView still shows
                        // the empty header if nothing had loaded.
                        refreshView();
                        mSwipeRefreshLayout.setRefreshing(false);
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.dealError(ArticleListActivity.this, throwable);
                    }
                }));
    }

    private void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        emptyView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_empty, null);
        ((TextView) emptyView.findViewById(R.id.text)).setText("暂无文章");
        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // minimum size.
        Drawable pic = getResources().getDrawable(R.drawable.no_record);
        pic.setBounds(0, 0, pic.getMinimumWidth(),
                pic.getMinimumHeight());
        ((TextView) emptyView.findViewById(R.id.text))
                .setCompoundDrawables(
                        null, pic, null, null);
        // The list has no height until layout, so the first pre-draw sizes the empty header to the
        // full list height, then removes itself so this runs once.
        final ViewTreeObserver vto = getWindow().getDecorView().getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        listView.getHeight());
                emptyView.setLayoutParams(layoutParams);
                return true;
            }
        });

        mAdapter = new BaseAdapter() {
            LayoutInflater mInflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            @Override
            public int getCount() {
                // Counts articles only; the empty header is added through the ListView, not
                // through this adapter.
                return mDetails.size();
            }

            @Override
            public ArticlesResponse.Article getItem(int position) {
                return mDetails.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ArticlesResponse.Article item = mDetails.get(position);
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.activity_article_item, null);
                    holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
                    holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
                    holder.descTv = (TextView) convertView.findViewById(R.id.desc_tv);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.titleTv.setText(item.title);
                holder.descTv.setText(item.description);
                holder.timeTv.setText(item.postedDate);

                return convertView;
            }
        };

        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Pages are treated as ten items: with 20 loaded another page is requested,
                    // with 23 it is not. If the total is exactly 20, the next request comes back
                    // empty and sets the flag, which stops repeated requests.
                    if (mDetails.size() > 0 && mDetails.size() % 10 == 0 && !mIsLastReqEmpty) {
                        initData();
                    }
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                                 final int totalItemCount) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // While the list is empty the only row is the header at position 0, and 0 - 1 >= 0
                // is false, so header taps are ignored.
                if (mDetails.size() - 1 >= position) {
                    ArticlesResponse.Article article = mDetails.get(position);
                    WebActivity.open(ArticleListActivity.this, article.linkUrl, article.title, article.imageUrl, article.description);
                }
            }
        });
    }

    private void refreshView() {
        // Removing the header first and adding it back only when the list is empty keeps at most
        // one copy attached.
        listView.removeHeaderView(emptyView);
        if (mDetails.size() == 0) {
            // Below JELLY_BEAN_MR2 the adapter is detached and set again around addHeaderView, so
            // the header is added while no adapter is attached.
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

    @Override
    public void onRefresh() {
        // Clearing the cursor makes the next response replace the list rather than append;
        // clearing the flag lets load-more run again.
        mLastId = "";
        mIsLastReqEmpty = false;
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pages that arrive after the user left would write to this finished screen.
        mSubscriptions.unsubscribe();
    }
}
