/*
 * Abstract row holder for adapters: subclasses bind child views once, then fill them for each
 * position.
 */
package com.android.lib.adapter;

import android.view.View;

/**
 * 作用:BaseAdapter中的ViewHolder
 */
public abstract class QBaseViewHolder
{
    public QBaseViewHolder()
    {
    }

    public abstract void initializeView(View parent);

    public abstract void initializeData(int position);
}
