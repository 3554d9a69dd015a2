/*
 * Adds a title label to the base fragment. initializeData keeps the title from the arguments
 * Bundle, and initializeView finds the label, sets its font and shows that title. The title
 * therefore appears only if initializeData ran first.
 */
package com.android.lib.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.lib.utilities.Constants;
import com.cn.daldaren.R;
import com.cn.daldaren.widget.FontHelper;

/**
 * 作用:带标题TextView
 */
public abstract class BaseTitleFragment extends BaseImageloaderSupportFragment
{
    private TextView generalTitleLabel;
    private String fragmentTitle;

    @Override
    public void initializeView(View view)
    {
        generalTitleLabel = (TextView) view.findViewById(R.id.generalTitleLabel);
        if (generalTitleLabel != null) {
            generalTitleLabel.setTypeface(FontHelper.getFontTypeFace(getActivity(), "fonts/font.TTF"));
        }
        setTitle(fragmentTitle);

    }

    public void setTitle(String title)
    {
        // Null or empty titles, and layouts without the label, are ignored, so the current text
        // stays as it is.
        if ((generalTitleLabel != null) && !(TextUtils.isEmpty(title))) {
            generalTitleLabel.setText(title);
        }

    }

    @Override
    public void initializeData(Bundle intentParameters)
    {
        if (intentParameters != null) {
            fragmentTitle = intentParameters.getString(Constants.KEY_TITLE);
        }
    }

}
