// Stand-in for the row-widget library's RowActionEnum (com.tom.widgets.row.tool): what a tapped row stands for.
package com.tom.widgets.row.tool;

public enum RowActionEnum {
	NO_LOGIN, MY_NOTIFY, MY_PRIZE, SETTINGS, MY_COMMENT_INFORMATION, MY_COLLECT_INFORMATION, PUSH_MESSAGE, ABOUT_US
}
