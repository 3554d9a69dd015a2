// Stand-in for the row-widget library's GroupDescriptor (com.tom.widgets.row): a titled group of rows.
package com.tom.widgets.row;

import java.util.ArrayList;

public class GroupDescriptor {

	final String title;
	final ArrayList<BaseRowDescriptor> rows;

	public GroupDescriptor(String title, ArrayList<BaseRowDescriptor> rows) {
		this.title = title;
		this.rows = rows;
	}
}
