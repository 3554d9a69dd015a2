/*
 * Base for fragments whose view comes from a layout id. onCreateView inflates that layout, then
 * passes the view to initializeView and the fragment's arguments to initializeData, in that order.
 */
package com.android.lib.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.interfaces.IBaseFragment;

/**
 * 作用:Fragment基类：加载getFragmentLayoutId()布局，然后initializeView、initializeData(getArguments())
 */
public abstract class BaseFragment extends Fragment implements IBaseFragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getFragmentLayoutId(), container, false);
        initializeView(view);
        initializeData(getArguments());
        return view;
    }

    /**
     * Empty by default, so only subclasses that read arguments need to override it; the bundle is
     * null when no arguments were set.
     */
    @Override
    public void initializeData(Bundle intentParameters)
    {
    }
}
