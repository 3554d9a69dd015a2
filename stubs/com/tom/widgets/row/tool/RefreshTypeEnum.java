// Stand-in for the row-widget library's RefreshTypeEnum (com.tom.widgets.row.tool).
package com.tom.widgets.row.tool;

public enum RefreshTypeEnum {
	REFRESH_TYPE_UP
}
