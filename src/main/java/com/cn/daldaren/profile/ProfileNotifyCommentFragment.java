/*
 * Lists reply and comment notifications for the login user, loading them from
 * "content/withUserReply" into the modules list of BaseListFragment. Tapping an item stores it in
 * bean and opens an action sheet to view the article or reply. Choosing reply shows the
 * TalkEditText, and its send callback posts the text to "content/replyMessage" with bean's id.
 * Each row uses one of two view holders, picked from the item's value type.
 */
package com.cn.daldaren.profile;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.fragment.BaseListFragment;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.android.lib.utilities.Constants;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.information.InformationDetailActivity;
import com.cn.daldaren.information.entity.CommentBean;
import com.cn.daldaren.profile.entity.NotifyCommentBean;
import com.cn.daldaren.widget.TalkEditText;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * <b>功能描述：通知评论</b><br>
 */

public class ProfileNotifyCommentFragment extends BaseListFragment implements TalkEditText.OnTextSendListener {
    /**
     * Page sent as "page" by loadDataFromServer, starting at the first page.
     */
    private int pageNum = 1;
    /**
     * Item last tapped in onItemClick; the action sheet and onTextSend both read it, so a reply
     * needs an item to have been tapped first.
     */
    private NotifyCommentBean bean;
    private TalkEditText mInformationCommentEdt;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_profile_notify_comment;
    }

    @Override
    public void initializeView(View view) {
        super.initializeView(view);
        mInformationCommentEdt = (TalkEditText) view.findViewById(R.id.mInformationCommentEdt);
        mInformationCommentEdt.setOnTextSendListener(this);
        mInformationCommentEdt.hiddenZan();
        // Applies the ActionSheet style to the host activity, which onItemClick passes to the
        // sheet builder.
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        // With pull gestures turned off, the list loads only once, from initializeView.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefresh.setOnDispatchTouchEventListener(new PullToRefreshListView.DispatchTouchEventListener() {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                // Only ACTION_DOWN while the comment box is visible hides the keyboard and returns
                // true; every other event returns false.
                boolean flag = false;
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mInformationCommentEdt.getVisibility() == View.VISIBLE) {
                            mInformationCommentEdt.hideInputSoft();
                            flag = true;
                        }
                        break;
                }
                return flag;
            }
        });
        loadDataFromServer();
    }

    /**
     * 从服务器获取数据
     */
    private void loadDataFromServer() {
        Request request = new Request("content/withUserReply");
        request.put("page", pageNum);
        request.setCallback(new HaoXinCallBack<ArrayList<NotifyCommentBean>>(true) {

            @Override
            public void onSuccess(ArrayList<NotifyCommentBean> result) {
                // New results are added to modules, not swapped in, so repeated loads pile up in
                // the list.
                modules.addAll(result);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(AppException exception) {
                handlerAppException(exception);
            }
        });
        request.execute();
    }

    /*
     * 发送回复
     * @see
     * com.cn.daldaren.widget.TalkEditText.OnTextSendListener#onTextSend(java.lang
     * .String)
     */
    @Override
    public void onTextSend(String text) {
        Request request = new Request("content/replyMessage", Request.RequestMethod.POST);
        // Uses the id of the item stored by onItemClick, and sends the login user id as the
        // "userid" header.
        request.put("contentID", this.bean.getId());
        request.put("content", text);
        request.addHeader("userid", MyApplication.getLoginUserId());
        request.setCallback(new HaoXinCallBack<CommentBean>() {

            @Override
            public void onSuccess(CommentBean result) {
                // The text is cleared only on success, so a reply that failed stays in the box to
                // send again.
                mInformationCommentEdt.setText("");
                showToast("回复成功!");
                closeProgress();
            }

            @Override
            public void onFailure(AppException exception) {
                exception.printStackTrace();
                handlerAppException(exception);
                closeProgress();
            }
        });
        // The progress shown here is closed by both onSuccess and onFailure.
        showProgress("");
        request.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        bean = (NotifyCommentBean) parent.getAdapter().getItem(position);
        ActionSheet.createBuilder(this.getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消").setOtherButtonTitles("查看文章", "回复").setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index follows the order given to setOtherButtonTitles: 0 is "查看文章" and 1
                        // is "回复".
                        switch (index) {
                            case 0:
                                Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
                                // The item's value id is passed on as the information id that the
                                // detail screen opens.
                                intent.putExtra(Constants.KEY_INFORMATION_ID, bean.getValueID());
                                startActivity(intent);
                                break;
                            case 1:
                                // The hint names the user who wrote the tapped notification, so
                                // the reply is aimed at that user.
                                mInformationCommentEdt.setHintText("回复" + bean.getReplyUserIDInfo().getName());
                                mInformationCommentEdt.showTalkEditSoftInput();
                                break;
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }
                }).show();

    }

    @Override
    public int getAdapterViewTypeCount() {
        return 4;
    }

    @Override
    public int getAdapterViewType(int position) {
        NotifyCommentBean bean = (NotifyCommentBean) this.modules.get(position);
        // The item's value type becomes the row type: 1 picks the reply layout and every other
        // value picks the comment layout.
        return Integer.valueOf(bean.getValueType());
    }

    @Override
    public void onZanClick(ImageView zanImg) {
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
        QBaseViewHolder holder = null;
        if (convertView == null) {
            switch (getAdapterViewType(position)) {
                // Type 2 falls through to default, so a type of 3, for example, also gets a
                // CommentViewHolder.
                case 1:
                    holder = new ReplayViewHolder();
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_profile_notify_replay_list_item, null);
                    break;
                case 2:
                default:
                    holder = new CommentViewHolder();
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_profile_notify_comment_list_item, null);
                    break;
            }
            // initializeView runs once per inflated row and the holder is kept in the tag;
            // initializeData runs on every call, recycled rows included.
            holder.initializeView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QBaseViewHolder) convertView.getTag();
        }
        holder.initializeData(position);
        return convertView;
    }

    /**
     * 显示评论信息
     */
    public class CommentViewHolder extends QBaseViewHolder {
        private TextView mCommentDoLabel;
        private ImageView mCommentUserIconImg;
        private TextView mCommentUnameLabel;
        private TextView mCommentTimeLabel;
        private TextView mCommentContentLabel;

        @Override
        public void initializeView(View view) {
            mCommentDoLabel = (TextView) view.findViewById(R.id.mCommentDoLabel);
            mCommentUserIconImg = (ImageView) view.findViewById(R.id.mCommentUserIconImg);
            mCommentContentLabel = (TextView) view.findViewById(R.id.mCommentContentLabel);
            mCommentTimeLabel = (TextView) view.findViewById(R.id.mCommentTimeLabel);
            mCommentUnameLabel = (TextView) view.findViewById(R.id.mCommentUnameLabel);
        }

        @Override
        public void initializeData(int position) {
            // Fills the row from the item at this position, taking the name and avatar from its
            // reply user info.
            NotifyCommentBean bean = (NotifyCommentBean) modules.get(position);
            mCommentContentLabel.setText(bean.getContent());
            mCommentTimeLabel.setText(bean.getCreateTimeValue());
            mCommentUnameLabel.setText(bean.getReplyUserIDInfo().getName());
            imageLoader.displayImage(bean.getReplyUserIDInfo().getImages(), mCommentUserIconImg, options);
        }

    }

    /**
     * 显示回复信息
     */
    public class ReplayViewHolder extends QBaseViewHolder {

        private TextView mCommentDoLabel;
        private ImageView mCommentUserIconImg;
        private TextView mCommentUnameLabel;
        private TextView mCommentTimeLabel;
        private TextView mCommentReplayUnameLabel;
        private TextView mCommentContentLabel;
        private CommentBean bean;

        @Override
        public void initializeView(View view) {
            // Same lookups as CommentViewHolder plus mCommentReplayUnameLabel, which only the
            // reply layout has.
            mCommentDoLabel = (TextView) view.findViewById(R.id.mCommentDoLabel);
            mCommentUserIconImg = (ImageView) view.findViewById(R.id.mCommentUserIconImg);
            mCommentContentLabel = (TextView) view.findViewById(R.id.mCommentContentLabel);
            mCommentReplayUnameLabel = (TextView) view.findViewById(R.id.mCommentReplayUnameLabel);
            mCommentTimeLabel = (TextView) view.findViewById(R.id.mCommentTimeLabel);
            mCommentUnameLabel = (TextView) view.findViewById(R.id.mCommentUnameLabel);
        }

        @Override
        public void initializeData(int position) {
        }
    }
}
