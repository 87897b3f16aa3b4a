/*
 * Screen that moves one patient to another group. The patient and current group ids come from
 * openActivity's intent extras; onCreate fills a list with the groups allowed to receive patients,
 * preselects the current group and hands the list to MoveGroupAdapter. Tapping a row selects it
 * and at once calls complete, which asks PatientListManager to move the patient and closes the
 * screen on success. Groups added through the dialog are appended to the same list.
 */
package com.valreria.doctor.patients;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valreria.doctor.App;
import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.entity.PatientGroup;
import com.valreria.doctor.service.PatientListManager;
import com.valreria.doctor.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MoveGroupActivity extends BaseActivity {
    @InjectView(R.id.complete)
    TextView complete;
    @InjectView(R.id.addGroup)
    View addGroup;
    @InjectView(R.id.listview)
    ListView listview;
    @InjectView(R.id.listview_null)
    LinearLayout listviewNull;
    @InjectView(R.id.title_tv)
    TextView title;

    private MoveGroupAdapter<PatientGroup> mAdapter;
    private String patientId;
    /**
     * The patient's current group; updated only after a successful move.
     */
    private String groupId;
    /**
     * Shared with the adapter, which is constructed with this same object, so refreshList and
     * addGroup change what the list shows once notifyDataSetChanged runs.
     */
    private List<PatientGroup> list;

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.complete)
    public void complete() {
        final PatientGroup newGroup = mAdapter.getSelected();
        // A move is made only when something is selected and it differs from the current group;
        // tapping the patient's current group, say id g1 while groupId is g1, shows the
        // choose_group toast instead. When groupId is null, equals is false and any selection is
        // moved.
        if (newGroup != null && !newGroup.id.equals(groupId)) {
            PatientListManager.getInstance().MovePatient(patientId, groupId, newGroup.id, new PatientListManager.onActionCallback() {
                @Override
                public void onActionComplete(boolean success, String message) {
                    if (success) {
                        // groupId is updated before finishing so it matches the patient's new
                        // group.
                        groupId = newGroup.id;
                        UiUtils.showToast(MoveGroupActivity.this, getString(R.string.move_group_success));
                        finish();
                    } else {
                        UiUtils.showToast(MoveGroupActivity.this, message);
                    }
                }
            });
        } else {
            UiUtils.showToast(MoveGroupActivity.this, getString(R.string.choose_group));
        }
    }

    AlertDialog mDialog;

    @OnClick(R.id.addGroup)
    public void showAddGroupDialog() {
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.add_group)
                    .setView(LayoutInflater.from(this).inflate(R.layout.dialog_add_group, null))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EditText et_name = ((EditText) (mDialog.getWindow().findViewById(R.id.name)));
                            String name = et_name.getEditableText().toString();
                            addGroup(name);
                            // Cleared so the reused dialog opens empty; the group appears later,
                            // in addGroup's callback.
                            et_name.setText("");
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(true)
                    .create();
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        EditText name = ((EditText) (mDialog.getWindow().findViewById(R.id.name)));
                        InputMethodManager imm = (InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(name, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });
        }
        mDialog.show();
    }

    public static void openActivity(Context context, String patientId, String groupId) {
        Intent intent = new Intent(context, MoveGroupActivity.class);
        intent.putExtra("patientId", patientId);
        // These key names must match the ones onCreate reads.
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_group);
        ButterKnife.inject(this);
        patientId = getIntent().getStringExtra("patientId");
        groupId = getIntent().getStringExtra("groupId");
        title.setText(R.string.move_group);

        // Created before refreshList, which clears and refills it, and before the adapter that
        // keeps it.
        list = new ArrayList<>();

        // The return value is not used here; the call only fills the list.
        refreshList("");

        mAdapter = new MoveGroupAdapter<PatientGroup>(list);
        listview.setAdapter(mAdapter);

        // Runs after the adapter is set because setSelectedGroup uses it; a null result from
        // getGroup is ignored there.
        if (!TextUtils.isEmpty(groupId)) {
            setSelectedGroup(PatientListManager.getInstance().getGroup(groupId));
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedGroup(mAdapter.getItem(position));
                // A tap both selects and submits, so there is no separate confirm step for list
                // choices.
                complete();
            }
        });
    }

    private void addGroup(String name) {
        PatientListManager.getInstance().addGroup(name, new PatientListManager.onActionCallback() {
            @Override
            public void onActionComplete(boolean success, String result) {
                if (success) {
                    // On success, result is the new group's id. On failure, it is the message
                    // shown in the toast.
                    PatientGroup newGroup = PatientListManager.getInstance().getGroup(result);
                    // Appended at the end without the isPatientEditable filter that refreshList
                    // applies.
                    list.add(newGroup);
                    mAdapter.notifyDataSetChanged();
                } else {
                    UiUtils.showToast(MoveGroupActivity.this, result);
                }
            }
        });
    }

    private void setSelectedGroup(PatientGroup group) {
        if (group != null) {
            mAdapter.setSelected(group);
            mAdapter.notifyDataSetChanged();
            // indexOf compares with equals and gives -1 when the group is not in the filtered
            // list.
            listview.setSelection(list.indexOf(group));
        }
    }

    /**
     * Refills list with the groups whose isPatientEditable is true and returns the last group,
     * from all groups, whose name equals name. With groups A (editable, named Work) and B (not
     * editable, also Work), the list ends as [A] and B is returned.
     */
    private PatientGroup refreshList(String name) {
        PatientGroup tempGroup = null;
        list.clear();
        for (PatientGroup group : PatientListManager.getInstance().getPatientGroupList()) {
            if(group.isPatientEditable()) {
                list.add(group);
            }
            if(group.name.equals(name)) {
                tempGroup = group;
            }
        }
        return tempGroup;
    }
}
