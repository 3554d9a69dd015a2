/*
 * Shows a settings screen with one group of two rows: a push-message switch whose value text
 * follows the stored preference, and an entry that opens AboutUsActivity. notifyDataChanged builds
 * the rows into mWidgetContainerView, so initializeView must have found that view before
 * initializeData runs. Clicking the push row flips the saved boolean and then rebuilds the whole
 * row list, which is how the shown value updates.
 */
package com.cn.daldaren.profile.setting;

import android.content.Intent;
import android.view.View;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.utilities.Constants;
import com.android.lib.utilities.PrefsAccessor;
import com.cn.daldaren.R;
import com.tom.widgets.row.BaseRowDescriptor;
import com.tom.widgets.row.ContainerDescriptor;
import com.tom.widgets.row.ContainerView;
import com.tom.widgets.row.GeneralRowDescriptor;
import com.tom.widgets.row.GroupDescriptor;
import com.tom.widgets.row.OnRowClickListener;
import com.tom.widgets.row.tool.RowActionEnum;

import java.util.ArrayList;

/**
 * 设置：消息推送开关、关于我们
 */
public class SettingsActivity extends BaseTitleActivity implements OnRowClickListener {

	private ContainerView mWidgetContainerView;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_settings);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		mWidgetContainerView = (ContainerView) findViewById(R.id.mWidgetContainerView);
	}

	@Override
	public void initializeData() {
		super.initializeData();
		setTitle("设置");
		notifyDataChanged();
	}

	/**
	 * Reads the push switch from shared preferences under the same key PushReceiver checks; with
	 * no saved value it counts as off.
	 */
	private boolean isReceiverMessage() {
		return PrefsAccessor.getInstance(getApplicationContext()).getBoolean(Constants.KEY_IS_RECEIVER_MESSAGE, false);
	}

	private void notifyDataChanged() {
		ArrayList<GroupDescriptor> groupDescriptors = new ArrayList<GroupDescriptor>();
		ArrayList<BaseRowDescriptor> rowDescriptors = new ArrayList<BaseRowDescriptor>();
		// The value text is fixed when the row is created, so after a toggle the list has to be
		// built again rather than this row changed in place.
		rowDescriptors.add(new GeneralRowDescriptor(R.drawable.shezhi_1, "消息推送", isReceiverMessage() ? "开" : "关", RowActionEnum.PUSH_MESSAGE));
		rowDescriptors.add(new GeneralRowDescriptor(R.drawable.shezhi_2, "关于我们", RowActionEnum.ABOUT_US));
		groupDescriptors.add(new GroupDescriptor("", rowDescriptors));

		mWidgetContainerView.initializeData(new ContainerDescriptor(groupDescriptors), this);
		mWidgetContainerView.notifyDataChanged();
	}

	@Override
	public void onRowClick(View rowView, RowActionEnum action) {
		switch (action) {
		case PUSH_MESSAGE:
			// Saves the negation of the current value, e.g. absent or false becomes true, and the
			// rebuilt row then shows 开.
			PrefsAccessor.getInstance(getApplicationContext()).saveBoolean(Constants.KEY_IS_RECEIVER_MESSAGE, !isReceiverMessage());
			notifyDataChanged();
			break;
		case ABOUT_US:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		default:
			break;
		}
	}
}
