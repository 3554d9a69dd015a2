/*
 * Base fragment with shared helpers. onCreate prepares an inflater, the ImageLoader singleton and
 * one set of display options. It also offers toast, progress-dialog and error-toast helpers, and
 * logs each lifecycle step together with the runtime class name.
 */
package com.android.lib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.android.lib.http.AppException;
import com.android.lib.utilities.ProgressDialogUtils;
import com.android.lib.utilities.TextUtil;
import com.android.lib.utilities.Trace;
import com.cn.daldaren.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 作用:BaseFragment基类:选择性封装，加入ImageLoader
 */
public abstract class BaseImageloaderSupportFragment extends BaseFragment
{

    //加载图片
    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;
    protected LayoutInflater mInflater;



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(getActivity());
        imageLoader = ImageLoader.getInstance();
        // The same drawable is shown while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk, and EXIF orientation is taken into account.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_load_bg).showImageForEmptyUri(R.drawable.image_load_bg).showImageOnFail
                (R.drawable.image_load_bg).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
        print("onCreate");
    }

    public void showToast(String msg)
    {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgress(String msg)
    {
        ProgressDialogUtils.showProgressDialog(getActivity(), msg);
    }

    public void closeProgress()
    {
        ProgressDialogUtils.closeProgressDialog();
    }

    public void handlerAppException(AppException e)
    {
        e.printStackTrace();
        // A toast appears only for server exceptions whose error text passes TextUtil.isValidate;
        // all other exceptions are just printed.
        if ((e.getStatu() == AppException.ExceptionStatu.ServerException) && (TextUtil.isValidate(e.getErrorInfo()))) {
            showToast(e.getErrorInfo());
        }

    }

    @Override
    public void onStart()
    {
        super.onStart();
        print("onStart");
    }

    public void print(String msg)
    {
        // Appends the concrete subclass name, for example "onStart:" followed by the fully
        // qualified class name.
        Trace.d(msg + ":" + getClass().getName());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        print("onResume");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        print("onStop");
    }



    @Override
    public void onDestroy()
    {
        super.onDestroy();
        print("onDestroy");
    }


}
