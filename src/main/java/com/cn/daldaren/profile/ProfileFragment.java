/*
 * Shows the profile screen: a header that switches between a login button and the user's name and
 * avatar, and one group of menu rows built from the login user that MyApplication.getLoginUser
 * returns. On each onResume, initializeUserInfo redraws the header from that cached user.
 * loadUserCenterInfo then fetches "user/centre", rebuilds the rows through notifyDataChanged and
 * saves the returned counts with UserBeanController. A PushWatcher, registered in onCreate and
 * removed in onDestroy, runs the same reload when a push arrives. Taps on rows and header buttons
 * open other screens, and login and profile-edit results come back through onActivityResult.
 */
package com.cn.daldaren.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.fragment.BaseTitleFragment;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.android.lib.utilities.RequestCode;
import com.android.lib.utilities.Trace;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.db.UserBeanController;
import com.cn.daldaren.profile.entity.UserBean;
import com.cn.daldaren.profile.setting.SettingsActivity;
import com.cn.daldaren.push.PushManager;
import com.cn.daldaren.push.PushWatcher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tom.widgets.row.BaseRowDescriptor;
import com.tom.widgets.row.ContainerDescriptor;
import com.tom.widgets.row.ContainerView;
import com.tom.widgets.row.GeneralRowDescriptor;
import com.tom.widgets.row.GroupDescriptor;
import com.tom.widgets.row.OnRowClickListener;
import com.tom.widgets.row.tool.RowActionEnum;

import java.util.ArrayList;

/**
 * 个人中心
 */
public class ProfileFragment extends BaseTitleFragment implements OnRowClickListener, View.OnClickListener {
    private View view;
    private Context context;
    private ImageButton mUserInfoIBtn;
    private ImageView mUserIconImg;
    private TextView mUserNickNameLabel;
    private TextView mUserNoteLabel;
    private Button mUserLoginBtn;

    private ContainerView mWidgetContainerView;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_profile;
    }

    /**
     * Push refreshes reach this fragment only between onCreate, which adds this observer to
     * PushManager, and onDestroy, which removes it.
     */
    private PushWatcher watcher = new PushWatcher() {
        @Override
        protected void refreshPersonlCenter() {
            loadUserCenterInfo();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushManager.getInstance(getActivity()).addObserver(watcher);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        PushManager.getInstance(getActivity()).removeObserver(watcher);
    }

    /**
     * Single shared fragment returned by getInstance; nothing here clears it, so the same object
     * is handed out again after onDestroy.
     */
    private static ProfileFragment instance;

    public static ProfileFragment getInstance() {
        if (instance == null) {
            // Double-checked creation: the outer test skips the lock once the fragment exists, and
            // the inner test keeps two threads that both saw null from creating two fragments; the
            // lock object is ImageLoader's class.
            synchronized (ImageLoader.class) {
                if (instance == null)
                    instance = new ProfileFragment();
            }
        }
        return instance;
    }

    @Override
    public void initializeView(View view) {
        super.initializeView(view);
        mUserInfoIBtn = (ImageButton) view.findViewById(R.id.mUserInfoIBtn);
        mUserIconImg = (ImageView) view.findViewById(R.id.mUserIconImg);
        mUserNickNameLabel = (TextView) view.findViewById(R.id.mUserNickNameLabel);
        mUserNoteLabel = (TextView) view.findViewById(R.id.mUserNoteLabel);
        mUserLoginBtn = (Button) view.findViewById(R.id.mUserLoginBtn);

        mUserLoginBtn.setOnClickListener(this);
        mUserInfoIBtn.setOnClickListener(this);
        setTitle("我的基地");
        mWidgetContainerView = (ContainerView) view.findViewById(R.id.mWidgetContainerView);
        // Must come after the findViewById calls, because configLogined and configNoLogin write to
        // those view fields.
        initializeUserInfo();
        // Builds the rows from the cached login user first, so the list is filled before the
        // server reload from onResume replaces it.
        notifyDataChanged(MyApplication.getLoginUser());
    }

    /**
     * 根据用户信息刷新列表
     *
     * @param userBean
     */
    public void notifyDataChanged(UserBean userBean) {
        // Rebuilds the whole container on each call: logged out gives 3 rows (gift, notify,
        // settings) and logged in gives 5 (gift, notify, comments, likes, settings), all in one
        // untitled group.
        ArrayList<GroupDescriptor> groupDescriptors = new ArrayList<GroupDescriptor>();
        ArrayList<BaseRowDescriptor> rowDescriptors = new ArrayList<BaseRowDescriptor>();
        if (userBean == null) {
            // Logged out, the gift row carries NO_LOGIN, so tapping it opens the login screen
            // instead of the gift list.
            rowDescriptors.add(new GeneralRowDescriptor(R.drawable.grzx_3, "我的礼包", RowActionEnum.NO_LOGIN));
            rowDescriptors.add(new GeneralRowDescriptor(R.drawable.grzx_4, "通知", RowActionEnum.MY_NOTIFY));
        } else {
            rowDescriptors.add(new GeneralRowDescriptor(R.drawable.grzx_3, "我的礼包", userBean.getGiftCodeCount(), RowActionEnum.MY_PRIZE));
            // A zero count passes an empty string, so the row shows no text instead of "0"; a
            // count of 3 is shown as "3".
            if (userBean.getInformCount() == 0) {
                rowDescriptors.add(new GeneralRowDescriptor(R.drawable.grzx_4, "通知", "", RowActionEnum.MY_NOTIFY));
            } else {
                rowDescriptors.add(new GeneralRowDescriptor(R.drawable.grzx_4, "通知", userBean.getInformCount() + "", RowActionEnum.MY_NOTIFY));
            }
            rowDescriptors.add(new GeneralRowDescriptor(R.drawable.grzx_1, "我的评论", userBean.getReplyCount(), RowActionEnum.MY_COMMENT_INFORMATION));
            rowDescriptors.add(new GeneralRowDescriptor(R.drawable.grzx_2, "我的赞", userBean.getPraiseCount(), RowActionEnum.MY_COLLECT_INFORMATION));
        }
        rowDescriptors.add(new GeneralRowDescriptor(R.drawable.grzx_5, "设置", RowActionEnum.SETTINGS));
        GroupDescriptor groupDescriptor = new GroupDescriptor("", rowDescriptors);
        groupDescriptors.add(groupDescriptor);

        ContainerDescriptor containerDescriptor = new ContainerDescriptor(groupDescriptors);
        // Passing this as the listener routes each tap to onRowClick with the RowActionEnum of
        // that row.
        mWidgetContainerView.initializeData(containerDescriptor, this);
        mWidgetContainerView.notifyDataChanged();
    }

    @Override
    public void onRowClick(View rowView, RowActionEnum action) {
        Intent intent = new Intent();
        // Cases that target a screen set its class and break to the shared startActivity. NO_LOGIN
        // returns because goLogin starts its own activity for a result, and any other action
        // returns so the empty intent is never started.
        switch (action) {
            case SETTINGS:
                intent.setClass(getActivity(), SettingsActivity.class);
                break;
            case NO_LOGIN:
                goLogin();
                return;
            case MY_COMMENT_INFORMATION:
                intent.setClass(getActivity(), ProfileCommentInformationListActivity.class);
                break;
            case MY_COLLECT_INFORMATION:
                intent.setClass(getActivity(), ProfilePraiseInformationListActivity.class);
                break;
            case MY_PRIZE:
                intent.setClass(getActivity(), ProfilePrizeListActivity.class);
                break;
            case MY_NOTIFY:
                intent.setClass(getActivity(), ProfileNotifyTabListActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * 未登录：显示登录按钮；已登录：显示用户信息
     */
    public void initializeUserInfo() {
        UserBean userBean = MyApplication.getLoginUser();
        if (userBean == null)
            configNoLogin();
        else {
            configLogined(userBean);
        }
    }

    /**
     * 加载用户详情信息
     */
    private void loadUserCenterInfo() {
        // With no login user, no request is sent and the rows fall back to the logged-out set.
        if (MyApplication.getLoginUser() == null) {
            notifyDataChanged(null);
        } else {
            Request request = new Request("user/centre");
            request.setCallback(new HaoXinCallBack<UserBean>() {

                @Override
                public void onSuccess(UserBean result) {
                    // Re-reads the login user when the reply arrives; if it is gone by then, the
                    // response is dropped and the rows stay as they were.
                    UserBean user = MyApplication.getLoginUser();
                    if (user == null) return;
                    notifyDataChanged(result);

                    // Copies the server counts onto the object returned by getLoginUser and saves
                    // it with UserBeanController.
                    user.setGiftCodeCount(result.getGiftCodeCount());
                    user.setInformCount(result.getInformCount());
                    user.setPraiseCount(result.getPraiseCount());
                    user.setCommentCount(result.getCommentCount());
                    UserBeanController.addOrUpdate(user);
                }

                @Override
                public void onFailure(AppException exception) {
                    handlerAppException(exception);
                }

            });
            request.execute();
        }

    }

    public void configLogined(UserBean userBean) {
        mUserInfoIBtn.setVisibility(View.VISIBLE);
        mUserNickNameLabel.setVisibility(View.VISIBLE);
        mUserNoteLabel.setVisibility(View.VISIBLE);
        mUserLoginBtn.setVisibility(View.GONE);
        mUserNickNameLabel.setText(userBean.getName());
        // An empty signature is replaced with a default on the bean itself, so the caller's
        // UserBean is changed too.
        if (TextUtils.isEmpty(userBean.getSignature())) {
            userBean.setSignature("这个家伙很懒!");
        }
        mUserNoteLabel.setText(userBean.getSignature());
        // The avatar URL is loaded with the imageLoader and options of the base fragment.
        imageLoader.displayImage(userBean.getImages(), mUserIconImg, options);
        mUserNoteLabel.setVisibility(View.GONE);

    }

    public void configNoLogin() {
        mUserInfoIBtn.setVisibility(View.GONE);
        mUserNickNameLabel.setVisibility(View.GONE);
        mUserNoteLabel.setVisibility(View.GONE);
        mUserLoginBtn.setVisibility(View.VISIBLE);
        // Resets the avatar to the default picture so a previous user's image does not stay after
        // logout.
        mUserIconImg.setImageResource(R.drawable.icon_default_pic);
        mUserNoteLabel.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mUserInfoIBtn:
                goUserInfoUpdate();
                break;
            case R.id.mUserLoginBtn:
                goLogin();
                break;
        }
    }

    /**
     * 去个人信息修改页面
     *
     */
    private void goUserInfoUpdate() {
        Intent intent = new Intent(getActivity(), UserInfoEdtiorActivity.class);
        // Request code 200 is the literal that onActivityResult checks for a finished profile
        // edit.
        startActivityForResult(intent, 200);
    }

    private void goLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, RequestCode.GO_LOGIN);
        // Called right after startActivityForResult so the login screen slides in from the bottom
        // while this screen stays in place.
        getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.stay);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled login or edit leaves the header as it is.
        if (requestCode == RequestCode.GO_LOGIN && resultCode == Activity.RESULT_OK) {
            // 登陆成功,修改界面信息
            if (MyApplication.getLoginUser() != null) {
                configLogined(MyApplication.getLoginUser());
            }
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // 用户信息修改成功
            initializeUserInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        Trace.d(getClass().getName() + ":onResume");
        // Redraws the header from the cached user first, then starts the network refresh of the
        // rows.
        initializeUserInfo();
        loadUserCenterInfo();
    }

}
