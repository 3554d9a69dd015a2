// Stand-in for the row-widget library's OnRowClickListener (com.tom.widgets.row).
package com.tom.widgets.row;

import android.view.View;

import com.tom.widgets.row.tool.RowActionEnum;

public interface OnRowClickListener {

	void onRowClick(View rowView, RowActionEnum action);
}
