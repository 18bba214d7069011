/*
 * Inflates getLayoutId into rootView, then calls initViews once the view exists, so subclasses can
 * look up views there. The host is kept as an AppScopedContext.
 */
package com.google.android.content;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** A page of an app screen: inflates its layout as rootView and sets it up in initViews. */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected AppScopedContext context;

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Because of this cast, the fragment can only attach to an AppScopedContext; any other
        // host throws ClassCastException.
        this.context = (AppScopedContext) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }
}
