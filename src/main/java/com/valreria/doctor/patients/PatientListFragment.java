/*
 * Lists patients in a grouped tree with patient and fan counts, and swaps in a flat search list
 * while a search key is typed. onCreateView binds the views and marks the group list as needing an
 * update, and onViewCreated builds both adapters and their listeners. onRealResume then refreshes
 * the counts and, when PatientListManager says an update is due, queries the groups behind a
 * progress dialog. Search results live in mSearchResult, a list shared with the search adapter, so
 * search refills it and only notifies. A tap on a tree child or on a search row opens
 * PatientDetailActivity.
 */
package com.valreria.doctor.patients;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valreria.doctor.R;
import com.valreria.doctor.data.entity.PatientGroup;
import com.valreria.doctor.data.entity.PatientInfo;
import com.valreria.doctor.database.UserData;
import com.valreria.doctor.main.BaseFragment;
import com.valreria.doctor.service.PatientListManager;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ClearEditText;
import com.valreria.doctor.widget.ProgressDialogFragment;
import com.valreria.doctor.widget.treeview.TreeView;

import java.util.ArrayList;
import java.util.List;

public class PatientListFragment extends BaseFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.searchtext)
    ClearEditText searchtext;
    @InjectView(R.id.tree_view)
    TreeView listView;
    @InjectView(R.id.patient_count)
    TextView patientCount;
    @InjectView(R.id.fans_count)
    TextView fansCount;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private PatientListAdapter mAdapter;
    private PatientSearchListAdapter mSearchAdapter;
    /**
     * Final, and the same object is handed to PatientSearchListAdapter, so it must be cleared and
     * refilled in place, never replaced.
     */
    private final List<PatientInfo> mSearchResult = new ArrayList<PatientInfo>();
    private ListView mSearchList;

    private ProgressDialogFragment mProgressDialog;

    public static PatientListFragment newInstance() {
        return new PatientListFragment();
    }

    @OnClick(R.id.edit)
    public void edit() {
        EditGroupActivity.openActivity(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patient_list, null);
        ButterKnife.inject(this, view);
        // Forces a fresh group query on the first onRealResume after each new view.
        PatientListManager.getInstance().setNeedUpdate(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh is switched off, so a swipe does not trigger the listener set above.
        mSwipeRefreshLayout.setEnabled(false);
        mAdapter = new PatientListAdapter(getActivity(), listView);
        listView.setHeaderView(getActivity().getLayoutInflater().inflate(R.layout.list_patients_group_view, listView, false));
        listView.setAdapter(mAdapter);
        listView.setOnChildClickListener(this);
        listView.setVisibility(View.VISIBLE);
        mSearchList = (ListView) view.findViewById(R.id.search_list);
        mSearchAdapter = new PatientSearchListAdapter(mSearchResult);
        mSearchList.setAdapter(mSearchAdapter);
        mSearchList.setOnItemClickListener(this);
        searchtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit with leading and trailing spaces trimmed, so a key of only
                // spaces counts as empty.
                search(s.toString().trim());
            }
        });
    }

    /**
     * Filters the stored patients by name; an empty key shows the tree again.
     */
    private void search(String key) {
        mSearchResult.clear();
        // ids removes duplicates across groups: a matching patient who is in two groups is listed
        // once, under the first group.
        List<String> ids = new ArrayList<String>();
        List<PatientGroup> groups = PatientListManager.getInstance().getPatientGroupList();
        if (key.length() > 0 && groups != null) {
            for (PatientGroup group : groups) {
                if (group == null || group.patients == null) {
                    continue;
                }
                for (PatientInfo patient : group.patients) {
                    // contains is a case-sensitive substring test. For example, the key "an"
                    // matches "Dan" but not "Ann".
                    if (patient.name != null && patient.name.contains(key) && !ids.contains(patient.id)) {
                        ids.add(patient.id);
                        mSearchResult.add(patient);
                    }
                }
            }
        }
        mSearchAdapter.notifyDataSetChanged();
        // The search list replaces the swipe layout while a key is present and gives way to it
        // again when the key is empty.
        mSearchList.setVisibility(key.length() > 0 ? View.VISIBLE : View.GONE);
        mSwipeRefreshLayout.setVisibility(key.length() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRealResume() {
        super.onRealResume();
        showCount();
        // When no update is due, the adapter is only notified, so the tree redraws from data
        // already held.
        if (PatientListManager.getInstance().isNeedUpdate()) {
            mProgressDialog = UiUtils.showProgressDialog(getActivity(), getString(R.string.waiting));
            PatientListManager.getInstance().queryGroupList(new PatientListManager.onActionCallback() {
                @Override
                public void onActionComplete(boolean result, String message) {
                    // The view may be gone by the time the query answers; the next view
                    // queries again.
                    if (getView() == null) {
                        return;
                    }
                    showCount();
                    mAdapter.notifyDataSetChanged();
                    UiUtils.dismiss(mProgressDialog);
                    // The flag is cleared only on success, so a failed query is retried on the
                    // next resume.
                    PatientListManager.getInstance().setNeedUpdate(!result);
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showCount() {
        // The counts come from UserData under "patient.count" and "fans.count". They are shown
        // before the query returns and again after it.
        patientCount.setText(String.format(getString(R.string.patient_count), UserData.getData("patient.count", Integer.class)));
        fansCount.setText(String.format(getString(R.string.fans_count), UserData.getData("fans.count", Integer.class)));
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public int getPageNumber() {
        return 1;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound views once the view is destroyed; the query callback checks getView()
        // before it touches them.
        ButterKnife.reset(this);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        PatientInfo patient = mAdapter.getChild(groupPosition, childPosition);
        if (patient != null) {
            PatientDetailActivity.openActivity(getActivity(), patient.id, false);
        }
        // Returning false leaves the click unconsumed, so the list's default handling still runs.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mSearchResult directly, because the adapter reads that same list.
        PatientInfo patient = mSearchAdapter.getItem(position);
        if (patient != null) {
            PatientDetailActivity.openActivity(getActivity(), patient.id, false);
        }
    }
}
