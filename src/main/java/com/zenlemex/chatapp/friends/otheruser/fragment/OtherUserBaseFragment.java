/*
 * Gives profile fragments a fixed setup order. The layout from getLayoutId is inflated in
 * onCreateView. Then onViewCreated calls initArgs, bindViews, initView and setListeners in that
 * order, so a subclass can rely on mRootView and its parsed arguments when it binds and wires
 * views.
 */
package com.zenlemex.chatapp.friends.otheruser.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

public abstract class OtherUserBaseFragment extends Fragment {
    protected Activity mActivity;
    protected View mRootView;

    protected abstract int getLayoutId();

    protected abstract void initArgs();

    protected abstract void bindViews();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListeners();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws a ClassCastException if the host context is not an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArgs();
        bindViews();
        initView(savedInstanceState);
        setListeners();
    }

    public LifecycleOwner getLifecycleOwner() {
        // Returns the fragment itself as the lifecycle owner, not the lifecycle of its view.
        return this;
    }
}
