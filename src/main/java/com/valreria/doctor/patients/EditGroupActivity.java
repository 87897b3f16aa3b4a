/*
 * Screen for managing patient groups: it lists the groups held by PatientListManager, adds groups
 * through a reusable name dialog, and renames a tapped modifiable group through a second reusable
 * dialog. It also deletes a group when the adapter reports a delete tap. Each change goes to
 * PatientListManager at once, and the list is redrawn only from that change's callback, so neither
 * back nor complete has anything to save. The adapter reads the manager's group list directly, and
 * every callback relies on that shared list.
 */
package com.valreria.doctor.patients;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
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
import com.valreria.doctor.widget.ProgressDialogFragment;
import com.valreria.doctor.widget.swipelayout.SwipeAdapter;

public class EditGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {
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

    private ProgressDialogFragment mProgressDialog;
    private EditGroupAdapter mAdapter;

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.complete)
    public void complete() {
        // Closing is all completion needs, because each add, rename and delete has already been
        // applied through its own callback.
        finish();
    }

    /**
     * Built on first use and kept, so later taps reuse the same dialog and its input field.
     */
    AlertDialog mAddDialog;

    @OnClick(R.id.addGroup)
    public void showAddGroupDialog() {
        if (mAddDialog == null) {
            mAddDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.add_group)
                    .setView(LayoutInflater.from(this).inflate(R.layout.dialog_add_group, null))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The field is looked up through the dialog window because the
                            // inflated content view is not kept anywhere else.
                            EditText et_name = ((EditText) (mAddDialog.getWindow().findViewById(R.id.name)));
                            String name = et_name.getEditableText().toString();
                            addGroup(name);
                            // Cleared after addGroup has taken the text, so the reused dialog
                            // opens empty next time; the result of the add arrives later, in
                            // addGroup's callback.
                            et_name.setText("");
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(true)
                    .create();
            mAddDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // The keyboard is only requested in portrait.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        EditText name = ((EditText) (mAddDialog.getWindow().findViewById(R.id.name)));
                        // SHOW_IMPLICIT asks for the keyboard without forcing it, using the input
                        // service from the application object.
                        InputMethodManager imm = (InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(name, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });
        }

        mAddDialog.show();
    }

    /**
     * One rename dialog serves every group; the group it edits is carried in the name field's tag,
     * which is set each time the dialog is shown.
     */
    AlertDialog mEditDialog;

    public void showEditGroupDialog(final PatientGroup group) {
        if (mEditDialog == null) {
            mEditDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.change_group_name)
                    .setView(LayoutInflater.from(this).inflate(R.layout.dialog_add_group, null))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EditText et_name = ((EditText) (mEditDialog.getWindow().findViewById(R.id.name)));
                            String name = et_name.getEditableText().toString();
                            // The tag holds the id written by the last showEditGroupDialog call,
                            // so the rename goes to the group tapped most recently.
                            modifyGroupName((String) et_name.getTag(), name);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(true)
                    .create();
            mEditDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        InputMethodManager imm = (InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mEditDialog.getWindow().findViewById(R.id.name), InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });
        }
        mEditDialog.show();
        // Filled after show() on every call, not only when the dialog is built, so a reused dialog
        // never keeps the previous group's text or id.
        EditText et_name = (EditText) mEditDialog.getWindow().findViewById(R.id.name);
        et_name.setText(group.name);
        et_name.setTag(group.id);
        // Puts the cursor at the end of the name, e.g. after the sixth character for a six-letter
        // name.
        et_name.setSelection(et_name.getEditableText().toString().length());
    }

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, EditGroupActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_group);
        ButterKnife.inject(this);

        title.setText(R.string.edit_group);

        // The adapter keeps the list returned by getPatientGroupList and this class never adds to
        // it, so after each successful call notifyDataSetChanged shows only what
        // PatientListManager itself has changed in that list.
        mAdapter = new EditGroupAdapter(this, PatientListManager.getInstance().getPatientGroupList(), new EditGroupAdapter.OnDeleteGroupEventListener() {
            @Override
            public void onItemDelete(int position, PatientGroup item) {
                deleteGroup(item);
            }
        });
        mAdapter.setMode(SwipeAdapter.Mode.Single);

        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
    }

    private void addGroup(String name) {
        PatientListManager.getInstance().addGroup(name, new PatientListManager.onActionCallback() {
            @Override
            public void onActionComplete(boolean success, String message) {
                if (success) {
                    mAdapter.notifyDataSetChanged();
                    // Scrolls to the last row, e.g. position 4 when the list holds five groups
                    // after the add.
                    listview.setSelection(mAdapter.getCount() - 1);
                } else {
                    UiUtils.showToast(EditGroupActivity.this, message);
                }
            }
        });
    }

    /**
     * Renames without a progress dialog; on failure the list is left as it was and the manager's
     * message is shown.
     */
    private void modifyGroupName(String id, String name) {
        PatientListManager.getInstance().modifyGroup(id, name, new PatientListManager.onActionCallback() {
            @Override
            public void onActionComplete(boolean success, String message) {
                if (success) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    UiUtils.showToast(EditGroupActivity.this, message);
                }
            }
        });
    }

    private void deleteGroup(final String id) {
        // The progress dialog is held in a field so the callback can dismiss it, which it does
        // first on both success and failure.
        mProgressDialog = UiUtils.showProgressDialog(this, getString(R.string.waiting));
        PatientListManager.getInstance().removeGroup(id, new PatientListManager.onActionCallback() {
            @Override
            public void onActionComplete(boolean success, String message) {
                UiUtils.dismiss(mProgressDialog);
                if (success) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    UiUtils.showToast(EditGroupActivity.this, message);
                }
            }
        });
    }

    /**
     * A group whose patients list is null or empty goes straight to deleteGroup(String); a group
     * with patients, say three, is removed only after the user confirms the delete_group_tip
     * message. A null group is ignored.
     */
    private void deleteGroup(final PatientGroup group) {
        if (group != null) {
            if (group.patients == null || group.patients.size() <= 0) {
                deleteGroup(group.id);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.delete_group_tip);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteGroup(group.id);
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.create().show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PatientGroup group = mAdapter.getItem(position);
        // Only groups reporting isModifiable open the rename dialog; taps on other rows do
        // nothing.
        if (group != null && group.isModifiable()) {
            showEditGroupDialog(mAdapter.getItem(position));
        }
    }
}
