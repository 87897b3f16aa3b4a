/*
 * Expandable list adapter over PatientListManager's patient groups. Every count, group and child
 * lookup reads the manager's current list, so nothing is copied here and a refresh only needs
 * notifyDataSetChanged. Group rows show the group's name and its stated count. Child rows reuse a
 * ChildHolder and draw the name, comment, divider and avatar, loading the avatar through
 * BitmapUtils.
 */
package com.valreria.doctor.patients;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valreria.doctor.R;
import com.valreria.doctor.data.entity.PatientGroup;
import com.valreria.doctor.data.entity.PatientInfo;
import com.valreria.doctor.service.PatientListManager;
import com.valreria.doctor.utils.BitmapUtils;
import com.valreria.doctor.widget.treeview.TreeView;

import java.util.List;

/**
 * Patient tree: one group row per patient group (name and count) with its patients below. The
 * groups are read from PatientListManager's shared list on every call, so notifyDataSetChanged
 * shows the latest query.
 */
public class PatientListAdapter extends BaseExpandableListAdapter {
    private Context mContext;

    public PatientListAdapter(Context context, TreeView treeView) {
        mContext = context;
    }

    private List<PatientGroup> getGroups() {
        return PatientListManager.getInstance().getPatientGroupList();
    }

    @Override
    public int getGroupCount() {
        return getGroups().size();
    }

    /**
     * A group whose members have not been loaded has no children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        List<PatientInfo> patients = getGroup(groupPosition).patients;
        // Children come from the loaded patients, not from group.count. Example: a group with
        // count 12 and no loaded patients shows "12" on its row but expands to nothing.
        return patients == null ? 0 : patients.size();
    }

    @Override
    public PatientGroup getGroup(int groupPosition) {
        return getGroups().get(groupPosition);
    }

    @Override
    public PatientInfo getChild(int groupPosition, int childPosition) {
        // Only reached for positions below getChildrenCount, which is zero when patients is null.
        return getGroup(groupPosition).patients.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids; with hasStableIds false the list does not rely on ids surviving
        // a data change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Also binds the TreeView's pinned header, which is a list_patients_group_view row.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Group rows keep no holder, so both text views are looked up again on every bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_patients_group_view, parent, false);
        }
        PatientGroup group = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.group_name)).setText(group.name);
        ((TextView) convertView.findViewById(R.id.group_count)).setText(String.valueOf(group.count));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_patients_item_view, parent, false);
            // The holder is stored in the view's tag when the row is inflated, so a recycled row
            // skips the findViewById calls.
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        PatientInfo patient = getChild(groupPosition, childPosition);
        holder.name.setText(patient.name);
        holder.state.setText(patient.comment);
        // The last patient of a group has no divider under it.
        holder.divider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        // The avatar loader is given the patient id along with the URL and the target view.
        BitmapUtils.showAvatar(patient.id, patient.avatar, holder.portrait);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets clicks on patient rows reach the list's child-click listener.
        return true;
    }

    /**
     * Views of a list_patients_item_view row; also used by PatientSearchListAdapter.
     */
    static class ChildHolder {
        TextView name;
        TextView state;
        View divider;
        ImageView portrait;

        /**
         * Each lookup runs once per inflated row; a layout missing one of these ids leaves that
         * field null.
         */
        ChildHolder(View view) {
            name = (TextView) view.findViewById(R.id.name);
            state = (TextView) view.findViewById(R.id.state);
            divider = view.findViewById(R.id.divider);
            portrait = (ImageView) view.findViewById(R.id.portrait);
        }
    }
}
