// Stand-in for the row-widget library's BaseRowDescriptor (com.tom.widgets.row): a row and the action its tap reports.
package com.tom.widgets.row;

import com.tom.widgets.row.tool.RowActionEnum;

public abstract class BaseRowDescriptor {

	final RowActionEnum action;

	BaseRowDescriptor(RowActionEnum action) {
		this.action = action;
	}
}
