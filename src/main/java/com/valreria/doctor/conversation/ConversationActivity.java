/*
 * Screen that hosts one conversation fragment in the R.id.frame container. onCreate sets the
 * layout first, since that container must exist before switchFragment shows
 * fragments[currentPage]. getFragments supplies a one-element array, so SCREEN_CONVERSATION, 0, is
 * its only valid index.
 */
package com.valreria.doctor.conversation;

import android.os.Bundle;

import com.valreria.doctor.R;
import com.valreria.doctor.main.BaseFragment;
import com.valreria.doctor.main.BaseFragmentActivity;

public class ConversationActivity extends BaseFragmentActivity {

    public static final int SCREEN_CONVERSATION = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_consult);
        switchFragment(fragments[currentPage], false, null);
    }

    @Override
    public BaseFragment[] getFragments() {
        return new BaseFragment[]{
                ConversationFragment.newInstance()
        };
    }

    @Override
    public int getContainerRes() {
        return R.id.frame;
    }

}
