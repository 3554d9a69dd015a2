// Stand-in for the row-widget library's GeneralRowDescriptor (com.tom.widgets.row): a row with icon, label and value.
package com.tom.widgets.row;

import com.tom.widgets.row.tool.RowActionEnum;

public class GeneralRowDescriptor extends BaseRowDescriptor {

	final int iconResId;
	final String label;
	final String value;

	public GeneralRowDescriptor(int iconResId, String label, RowActionEnum action) {
		this(iconResId, label, null, action);
	}

	public GeneralRowDescriptor(int iconResId, String label, String value, RowActionEnum action) {
		super(action);
		this.iconResId = iconResId;
		this.label = label;
		this.value = value;
	}
}
