/*
 * Manages a doctor's saved reply phrases. The phrases are loaded through HmDataService into two
 * parallel lists: mTemplates holds the server records and list holds their text for the swipe
 * adapter. A phrase is added or edited by starting InputInfoActivity for a result, and a RESULT_OK
 * reply triggers a reload. A delete calls the server and then reloads without cache. When
 * EXTRA_IS_NEED_RETURN is true, tapping a row returns its text to the caller instead of opening
 * the editor.
 */
package com.valreria.doctor.operatePlatform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.TemplatesResponse;
import com.valreria.doctor.personal.InputInfoActivity;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;
import com.valreria.doctor.widget.swipelayout.SwipeAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 常用语管理界面
 * <p/>
 * 若传入 EXTRA_IS_NEED_RETURN 为 true, 点击条目时将其内容通过 EXTRA_LOCATION 返回
 */
public class CommonPhraseActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {


    /**
     * Both request codes lead to the same handling, because onActivityResult checks only the
     * result code.
     */
    public static final int REQ_ADD_RESULT = 2;
    public static final int REQ_EDIT_RESULT = 1;
    /**
     * Key of the extra that carries the tapped phrase's text back to the caller in pick mode.
     */
    public static String EXTRA_LOCATION = "extra_location";
    public static String EXTRA_IS_NEED_RETURN = "extra_is_need_return";
    @InjectView(R.id.addGroup)
    LinearLayout addGroup;
    @InjectView(R.id.listview)
    ListView listview;
    @InjectView(R.id.listview_null)
    LinearLayout listviewNull;
    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.text_null)
    TextView textNull;
    @InjectView(R.id.layout_list)
    FrameLayout layoutList;

    /**
     * Index i of this list is always the content of mTemplates index i, so a row position also
     * selects the template and its id.
     */
    private ArrayList<String> list;
    private GroupAdapter<String> mAdapter;

    private boolean isNeedReturn;
    @InjectView(R.id.all_content_view)
    LinearLayout allContentView;
    @InjectView(R.id.no_net_view)
    LinearLayout noNetView;
    private ProgressDialogFragment mProgressDialog;
    private List<TemplatesResponse.Template> mTemplates;
    /**
     * Position of the row being edited; it must be set before showEditPhraseAct, which reads the
     * template id at this index.
     */
    private int mCurrentModIndex;

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.addGroup)
    public void showAddGroupDialog() {
        Intent intent = new Intent(this, InputInfoActivity.class);
        intent.putExtra(InputInfoActivity.EXTRA_TITLE, "新增常用回复");
        intent.putExtra(InputInfoActivity.EXTRA_HINT, "请输入常用回复方便您与患者之间的交流");
        intent.putExtra(InputInfoActivity.EXTRA_TYPE, InputInfoActivity.EXTRA_TYPE_COMMON_ADD_PHRASE);
        startActivityForResult(intent, REQ_ADD_RESULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_phrase);
        isNeedReturn = getIntent().getBooleanExtra(EXTRA_IS_NEED_RETURN, false);
        // Injection has to follow setContentView so the views exist, and has to come before
        // initList, which uses listview.
        ButterKnife.inject(this);
        initList();
        noNetView.setOnClickListener(this);
        reqTemps(true);
    }

    @SuppressWarnings("unchecked")
    private void reqTemps(boolean useCache) {
        // The dialog is dismissed in both the success and the error callback.
        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
        // The result is observed on the main thread because both callbacks touch views and the
        // adapter.
        HmDataService.getInstance().getTemplates(useCache).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<TemplatesResponse>() {
            @Override
            public void call(TemplatesResponse templatesRes) {
                UiUtils.dismiss(mProgressDialog);
                allContentView.setVisibility(View.VISIBLE);
                noNetView.setVisibility(View.GONE);
                // The list is cleared and rebuilt from the response so it matches mTemplates index
                // for index before the adapter is notified.
                mTemplates = templatesRes.data.templates;
                list.clear();
                for (int i = 0; i < mTemplates.size(); i++) {
                    list.add(mTemplates.get(i).content);
                }
                mAdapter.notifyDataSetChanged();
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                UiUtils.dismiss(mProgressDialog);
                UiUtils.dealError(CommonPhraseActivity.this, throwable, noNetView);
            }
        });
    }

    private void deleteTemp(String template_id) {
        // On success the templates are fetched again with the cache bypassed, so the deleted
        // phrase disappears from the list.
        HmDataService.getInstance().deleteTemplate(template_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                reqTemps(false);
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                UiUtils.dismiss(mProgressDialog);
                UiUtils.dealError(CommonPhraseActivity.this, throwable, noNetView);
            }
        });
    }

    private void initList() {
        list = new ArrayList<String>();
        // Both callbacks turn the row position into a template through mTemplates, which relies on
        // the index alignment kept by reqTemps.
        mAdapter = new GroupAdapter<String>(this, list, new GroupAdapter.OnDeleteGroupEventListener<String>() {
            @Override
            public void onItemDelete(int position, String item) {
                deleteTemp(mTemplates.get(position).id);
            }

            @Override
            public void onItemMod(int position, String item) {
                mCurrentModIndex = position;
                showEditPhraseAct(mAdapter.getItem(position));
            }
        });
        mAdapter.setMode(SwipeAdapter.Mode.Single);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // In pick mode the tapped text goes back as the result and the screen closes; otherwise
        // the tap opens the editor just like the edit swipe action.
        if (isNeedReturn) {
            Intent data = new Intent();
            data.putExtra(EXTRA_LOCATION, list.get(position));
            setResult(RESULT_OK, data);
            finish();
        } else {
            mCurrentModIndex = position;
            showEditPhraseAct(mAdapter.getItem(position));
        }
    }

    public void showEditPhraseAct(String oldName) {
        Intent intent = new Intent(this, InputInfoActivity.class);
        intent.putExtra(InputInfoActivity.EXTRA_TITLE, "编辑常用回复");
        intent.putExtra(InputInfoActivity.EXTRA_HINT, "请输入常用回复方便您与患者之间的交流");
        intent.putExtra(InputInfoActivity.EXTRA_TEXT, oldName);
        intent.putExtra(InputInfoActivity.EXTRA_TYPE, InputInfoActivity.EXTRA_TYPE_COMMON_EDIT_PHRASE);
        // The template id lets InputInfoActivity update the matching server record.
        intent.putExtra(InputInfoActivity.EXTRA_TEMPLATE_ID, mTemplates.get(mCurrentModIndex).id);
        startActivityForResult(intent, REQ_EDIT_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled edit, leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            reqTemps(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_net_view:
                // Tapping the no-network view retries the load with the cache bypassed.
                reqTemps(false);
                break;
            default:
                break;
        }
    }

}
