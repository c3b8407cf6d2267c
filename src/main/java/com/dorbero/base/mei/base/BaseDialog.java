/*
 * Base dialog fragment that inflates getLayoutId without attaching it, then calls initViews and
 * initData once the host activity is created, so both run after the view exists. Its helpers add
 * or show fragments either inside the dialog through the child fragment manager, or over the host
 * activity's content container. Added fragments are tagged with their class name.
 */
package com.dorbero.base.mei.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorbero.base.mei.dialog.MeiCompatDialog;

public abstract class BaseDialog extends MeiCompatDialog {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
    }


    public abstract void initViews();

    public abstract int getLayoutId();

    public abstract void initData();


    public void addChildFragment(int id, Fragment fragment) {
        // Does nothing unless the dialog is added.
        if (!isAdded()) {
            return;
        }
        if (fragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss();

        } else {
            getChildFragmentManager().beginTransaction()
                    .add(id, fragment, fragment.getClass().getName())
                    .commitAllowingStateLoss();
        }
    }




    public void showInActivity(Fragment hopeFragment) {
        if (hopeFragment.isAdded()) {
            // getActivity() is null once the dialog is detached, so call this only while it is
            // attached.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .show(hopeFragment)
                    .commitAllowingStateLoss();
        } else {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, hopeFragment, hopeFragment.getClass().getName())
                    .commitAllowingStateLoss();
        }
    }

    public void removeFragment(Fragment fragment) {
        if (fragment.isAdded()) {
            // Removes through the fragment's own manager, so this works both for children of this
            // dialog and for fragments in the activity.
            fragment.getFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }


}
