/*
 * Shows another user's profile page and turns taps on it into follow, chat, greeting, report,
 * block and call actions. The presenter loads the user. Its IView callbacks, mainly
 * onUserInfoLoaded, build the tabs once and then fill the header fragment, the info and album
 * tabs, the title, the status banner and the follow button. Top and bottom menu taps pass through
 * a login gate before reaching their actions. Calls go through runtime permission requests, and
 * the app bar's scroll offset drives the title colours and stops profile video. initArgs must
 * create the presenter before initView calls presenter.start(), and tabAdapter stays null until
 * the first load, so every later use checks for it.
 */
package com.zenlemex.chatapp.friends.otheruser.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import common.events.user.block.UserBlockEvent;

import com.efeizao.calridex.events.FollowChangedEvent;
import com.efeizao.calridex.events.UserNameChangedEvent;
import com.calridex.audiochat.onevone.common.ChatCallManger;
import com.calridex.audiochat.onevone.viewmodel.CallViewModel;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.common.RxBus;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.manager.AppStateManager;
import com.gj.basemodule.model.HomeTabEntity;
import com.gj.basemodule.model.OnGo2NextEvent;
import com.gj.basemodule.model.OnStopVideoEvent;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.ApiCallback;
import com.gj.basemodule.observer.BaseObserver;
import com.gj.basemodule.ui.dialog.ActionSheetDialog;
import com.gj.basemodule.ui.dialog.BasicConfirmDialog;
import com.gj.basemodule.utils.NameUtils;
import com.gj.basemodule.utils.PermissionUtils;
import com.gj.basemodule.utils.TimeUtils;
import com.gj.basemodule.utils.Utils;
import com.gj.rong.activity.RongConversationActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.zenlemex.chatapp.adapter.OtherUserTabAdapter;
import com.zenlemex.chatapp.chat.GreetObserverModel;
import com.zenlemex.chatapp.chat.RxGreet;
import com.zenlemex.chatapp.friends.FriendsRepository;
import com.zenlemex.chatapp.friends.GreetCallback;
import com.zenlemex.chatapp.friends.GreetHelper;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity;
import com.zenlemex.chatapp.friends.otheruser.contract.OtherUserContract;
import com.zenlemex.chatapp.friends.otheruser.presenter.OtherUserPresenter;
import com.zenlemex.chatapp.mine.edituser.ui.EditUserInfoActivity;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;
import com.zenlemex.chatapp.utils.ColorAlphaUtils;
import com.zenlemex.chatapp.view.PageTitleView;
import com.zenlemex.chatapp.view.ProfileBottomView;
import com.zenlemex.chatapp.widgets.CustomSwipeRefreshLayout;
import com.zenlemex.login.LoginHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;
import com.yuebankld.jyg2024.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import lib.core.base.log.Logger;
import lib.core.base.net.response.MessageResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.util.NetworkUtils;
import tv.zenlemex.core.util.PreferenceUtils;
import tv.zenlemex.core.util.UiUtils;

/**
 * View side of the profile contract: the presenter talks back through the IView overrides, while
 * taps on bottomTextView and giftButton arrive through this class's own onClick.
 */
public class OtherUserFragment extends OtherUserBaseFragment implements OtherUserContract.IView, View.OnClickListener {
    CollapsingToolbarLayout collapsingToolbar;
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    PageTitleView pageTitleView;
    CustomSwipeRefreshLayout swipeRefreshLayout;
    ImageView giftButton;
    ProfileBottomView profileBottomView;
    private ImageView nextUserButton;
    private TextView bottomTextView;
    private View userStatusParent;
    private TextView userStatusText;
    
    /**
     * Created in initArgs. Most methods read presenter.getUserInfo(), which several of them check
     * for null because the load may not have finished.
     */
    private OtherUserContract.IPresenter presenter;
    private String userId;
    /**
     * Set in onUserInfoLoaded. Only after that can the follow button work, since bottom-menu index
     * 4 is ignored while this is null.
     */
    private OtherUserBean userBean;
    /**
     * Read from the "type" argument, default 0; value 1 switches the bottom-menu analytics events
     * to their GuessYouLike names.
     */
    private int userType;
    /**
     * Handed to GreetHelper.handleGreet for every RxGreet emission subscribed in bindViews.
     */
    private GreetCallback greetingCallback;


    /**
     * Found in the layout during bindViews and may be null, so every use is guarded.
     */
    private OtherUserHeaderFragment headerFragment;
    private IndicatorViewPager indicatorViewPager;
    private FixedIndicatorView tabIndicator;
    private ViewPager viewPager;
    private OtherUserTabAdapter tabAdapter;
    /**
     * Keeps initTabs to a single run even though onUserInfoLoaded runs again on each
     * pull-to-refresh.
     */
    private boolean tabsInitialized = false;
    /**
     * Tab titles with type codes: 1 and 3 always, and 2 only when the user has moments.
     */
    private List<HomeTabEntity> tabEntities = new ArrayList<>();
    /**
     * Set by pull-to-refresh and passed to headerFragment.setUserInfo on each later load.
     */
    private boolean refreshing = false;
    /**
     * True while the expanded next-user image is on screen; hideNextUserTip clears it 10 seconds
     * after showNextUserButton sets it.
     */
    private boolean nextUserTipShown = false;

    /**
     * Refuses with a toast while ChatCallManger reports an active call. Otherwise it asks
     * AndPermission for RECORD_AUDIO: a grant starts the audio call, and both the rationale and
     * the denial open the settings dialog. index is the action-sheet position handed in by the
     * dialog.
     */
    private void requestAudioCall(int index) {
        if (ChatCallManger.getInstance().isCalling()) {
            UiUtils.showToast(R.string.calling_please_again_later);
        } else {
            AndPermission.with(this).runtime().permission(Manifest.permission.RECORD_AUDIO)
                    .rationale((context, list, executor) -> onAudioPermissionRationale(context, list, executor))
                    .onGranted(list -> startAudioCall(list))
                    .onDenied(list -> onAudioPermissionFailed(list)).start();
        }
    }

    /**
     * Shows the microphone-only message in the dialog whose positive button opens the app's
     * permission settings.
     */
    private void onAudioPermissionRationale(Context context, List<String> list, RequestExecutor executor) {
        showPermissionDialog(UiUtils.getString(com.efeizao.calridex.R.string.call_no_mic_permission));
    }

    private void onVideoPermissionRationale(Context context, List<String> list, RequestExecutor executor) {
        showPermissionDialog(UiUtils.getString(com.efeizao.calridex.R.string.call_no_mic_camera_permission));
    }

    /**
     * Above API 22 (LOLLIPOP_MR1) the AndPermission grant is taken as enough. On older versions
     * both permissions are checked again through PermissionUtils before calling. The third
     * startCall argument is 0 here and 1 in startAudioCall. The cast needs the host activity to be
     * a BaseMFragmentActivity.
     */
    private void startVideoCall(List list) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            ChatCallManger.getInstance().startCall((BaseMFragmentActivity) mActivity, presenter.getUserInfo().id, 0);
        } else {
            if (PermissionUtils.hasAudioPermission() && PermissionUtils.hasCameraPermission()) {
                ChatCallManger.getInstance().startCall((BaseMFragmentActivity) mActivity, presenter.getUserInfo().id, 0);
            }
        }
    }

    private void onVideoPermissionFailed(List list) {
        showPermissionDialog(UiUtils.getString(com.efeizao.calridex.R.string.call_no_mic_camera_permission));
    }

    /**
     * The analytics event is logged before the busy check, so it counts taps even when a call is
     * already running. The video path asks for both RECORD_AUDIO and CAMERA together.
     */
    private void requestVideoCall(int index) {
        OperationHelper.build().onEvent("DataPageVideoChatClick");
        if (ChatCallManger.getInstance().isCalling()) {
            UiUtils.showToast(R.string.calling_please_again_later);
        } else {
            AndPermission.with(this).runtime().permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                    .rationale((context, list, executor) -> onVideoPermissionRationale(context, list, executor))
                    .onGranted(list -> startVideoCall(list))
                    .onDenied(list -> onVideoPermissionFailed(list)).start();
        }
    }

    /**
     * The outcome of the report is handled by the presenter; nothing comes back here.
     */
    private void reportUser(int index) {
        presenter.report();
    }

    /**
     * The presenter flips the block state. The banner changes later, when a UserBlockEvent reaches
     * onEventMainThread.
     */
    private void blockUser(int index) {
        presenter.toggleBlock();
    }


    /**
     * offset runs from 0 when the bar is expanded to -totalScrollRange when it is collapsed, so
     * ratio runs from 0 to 1. Example: range 600 and offset -300 give ratio 0.5 and toolbar alpha
     * min(1.0, 1) = 1, so the toolbar is fully white by half collapse. Beyond 0.4, when the user
     * has a dvUrl, OnStopVideoEvent is posted on every offset callback, not just the first.
     */
    private void onAppBarOffsetChanged(AppBarLayout layout, int offset) {
        float ratio = (Math.abs(offset * 1.0f)) / layout.getTotalScrollRange();
        updateTitleStyle(ratio);
        toolbar.setBackgroundColor(ColorAlphaUtils.getColorWithAlpha(Color.WHITE, Math.min(2 * ratio, 1f)));
        if (ratio > 0.4 && presenter.getUserInfo() != null && !TextUtils.isEmpty(presenter.getUserInfo().dvUrl)) {
            EventBus.getDefault().post(new OnStopVideoEvent());
            if (tabAdapter != null) {
                tabAdapter.setVideoStopped(true);
            }
        }
    }

    /**
     * Runs the whole load again through presenter.start(). The spinner is stopped only when the
     * presenter calls stopRefreshing.
     */
    private void onRefreshRequested() {
        refreshing = true;
        presenter.start();
    }

    /**
     * Index 0 closes the host activity. Index 1 opens the report/block menu, but only for a
     * logged-in viewer. Other indices do nothing. The null return fills the Kotlin Unit return
     * type.
     */
    private Unit handleTopMenuClick(Integer index) {
        if (index == 0) {
            mActivity.finish();
        } else if (index == 1) {
            if (!AppStateManager.getInstance().isLogin) {
                LoginHelper.needLogin(getActivity());
            } else {
                showMoreMenu();
            }
        }
        return null;
    }

    /**
     * Every action needs login first. Indices 0 and 3 both hide the call tip and mark it as shown.
     * Index 3 also goes through the busy check in tryStartCall. Index 1 opens chat, index 2 greets
     * this user, and index 4 follows or unfollows using the loaded isAttention. The hashCode given
     * to sayHello is the same one that bindViews passes to handleGreet.
     */
    private Unit handleBottomMenuClick(Integer index) {
        if (!AppStateManager.getInstance().isLogin) {
            LoginHelper.needLogin(getActivity());
        } else {
            if (index == 0) {
                profileBottomView.setCallTipVisible(false);
                AppStateManager.getInstance().setCallTipShown();
                showCallOptions();
            } else if (index == 1) {
                if (userType == 1) {
                    OperationHelper.build().onEvent("ClickGuessYouLike_PersonalHomepage_ChatButton");
                }
                openChatPanel(false);
            } else if (index == 2) {
                if (userType == 1) {
                    OperationHelper.build().onEvent("ClickGuessYouLike_PersonalHomepage_SayHiButton");
                } else {
                    OperationHelper.build().onEvent("ClickPersonalHomepage_SayHelloButton");
                }
                GreetHelper.Companion.sayHello(new String[]{userId}, hashCode());
            } else if (index == 3) {
                if (userType == 1) {
                    OperationHelper.build().onEvent("ClickGuessYouLike_PersonalHomepage_CallButton");
                }
                profileBottomView.setCallTipVisible(false);
                AppStateManager.getInstance().setCallTipShown();
                tryStartCall();
            } else if (index == 4 && userBean != null) {
                toggleFollow(userBean.isAttention);
            }
        }
        return null;
    }

    /**
     * Runs for every UserNameChangedEvent on RxBus. NameUtils chooses between the nickname and the
     * remark.
     */
    private void updateTitle(UserNameChangedEvent event) throws Exception {
        pageTitleView.setTitleText(NameUtils.getShowName(event.getNickname(), event.getRemark()));
    }

    /**
     * Puts the compact icon back after the 10-second expanded tip set up in showNextUserButton.
     */
    private void hideNextUserTip() {
        nextUserTipShown = false;
        nextUserButton.setImageResource(com.efeizao.calridex.R.drawable.btn_gerenziliao_xiayigeyuan_nor);
    }

    /**
     * Debounced and network-checked. Moving to another profile is left to whatever subscribes to
     * OnGo2NextEvent on EventBus.
     */
    private void onNextUserClick(View view) {
        if (UiUtils.isFastClick()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            UiUtils.showToast(com.yanzhenjie.album.R.string.net_err_not_force);
            return;
        }
        EventBus.getDefault().post(new OnGo2NextEvent());

    }


    /**
     * Opens the system permission settings for this app through AndPermission, with request code
     * 0.
     */
    private void openAppSettings(View view) {
        AndPermission.with(mActivity).runtime().setting().start(0);
    }

    /**
     * The keys "USER_ID" and "type" must match the ones initArgs reads back.
     */
    public static OtherUserFragment newInstance(String userId, int type) {
        OtherUserFragment fragment = new OtherUserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("USER_ID", userId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses beautyId when id is empty. Callers must make sure user info is loaded, because
     * presenter.getUserInfo() is dereferenced without a null check.
     */
    private void openChatActivity(boolean isShowGiftPanel) {
        String id = presenter.getUserInfo().id;
        if (TextUtils.isEmpty(id)) {
            id = presenter.getUserInfo().beautyId;
        }

        RongConversationActivity.start(mActivity, id,
                presenter.getUserInfo().nickname, presenter.getUserInfo().headPic,
                isShowGiftPanel, false, 2, "1");

    }

    /**
     * Pushes extra data, coin balance and, outside check mode, family info into the info tab. Any
     * part whose target does not exist yet is skipped: the tab setters need the adapter that
     * initTabs creates.
     */
    private void updateHeaderData() {
        if (tabAdapter != null) {
            tabAdapter.getInfoFragment().setExtraData(presenter.getExtraData(), presenter.getExtraConfig());
            tabAdapter.getInfoFragment().setCoinBalance(presenter.getCoinBalance());
        }
        if (!AppConfig.getInstance().isCheckMode()) {
            FamilyCreateResponse response = presenter.getFamilyInfo();
            if (response != null) {
                if (tabAdapter != null) {
                    tabAdapter.getInfoFragment().setFamilyInfo(response);
                }
            }
        }
    }

    /**
     * Registered once from bindViews. Each scroll step then runs onAppBarOffsetChanged.
     */
    private void setAppBarListener() {
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset));
    }

    /**
     * Tapping the item passes its sheet position to requestAudioCall.
     */
    private void addAudioPriceItem(ActionSheetDialog dialog, String audioPrice) {
        dialog.addSheetItem(audioPrice, ActionSheetDialog.SheetItemColor.BLACK, com.efeizao.calridex.R.drawable.icon_others_call_more_voice, (which) -> requestAudioCall(which));
    }

    /**
     * Debounced, and returns quietly until user info exists. The sex check compares the other
     * user's sex string with the viewer's sex turned into text. For example, a viewer sex of 1
     * becomes "1", and if the other user's sex is also "1" a toast appears and no sheet opens.
     * Each price text is added as a sheet item only when non-empty.
     */
    private void showCallOptions() {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        if (presenter.getUserInfo() == null) {
            return;
        }
        if (TextUtils.equals(presenter.getUserInfo().sex, "" + UserInfoConfig.getInstance().sex)) {//相同性别
            showToast(com.efeizao.calridex.R.string.call_unsupport_gender_same);
            return;
        }

        // Each stays null when both the auth and price fields are empty, so that call type is left
        // out of the sheet.
        String videoPriceText = null;
        String audioPriceText = null;
        // A female viewer sees the other user's videoBean in the female-format string. A male
        // viewer sees videoPrice. An auth value of "-1" shows the do-not-disturb text in both
        // cases.
        if (UserInfoConfig.getInstance().isFemale()) {
            if (!TextUtils.isEmpty(presenter.getUserInfo().videoAuth) || !TextUtils.isEmpty(presenter.getUserInfo().videoBean)) {
                if ("-1".equals(presenter.getUserInfo().videoAuth)) {
                    videoPriceText = getString(com.efeizao.calridex.R.string.im_video_price_disturb);
                } else {
                    videoPriceText = getString(com.efeizao.calridex.R.string.im_video_price_female, presenter.getUserInfo().videoBean);
                }
            }
        } else {
            if (!TextUtils.isEmpty(presenter.getUserInfo().videoAuth) || !TextUtils.isEmpty(presenter.getUserInfo().videoPrice)) {
                if ("-1".equals(presenter.getUserInfo().videoAuth)) {
                    videoPriceText = getString(com.efeizao.calridex.R.string.im_video_price_disturb);
                } else {
                    // Example: videoPrice "0" gives the free label, and "30" fills im_video_price
                    // with "30".
                    videoPriceText = "0".equals(presenter.getUserInfo().videoPrice) ? getString(com.efeizao.calridex.R.string.im_video_price_free) : getString(com.efeizao.calridex.R.string.im_video_price, presenter.getUserInfo().videoPrice);
                }
            }
        }

        // Same rules as the video block, using voiceAuth, voiceBean and voicePrice.
        if (UserInfoConfig.getInstance().isFemale()) {
            if (!TextUtils.isEmpty(presenter.getUserInfo().voiceAuth) || !TextUtils.isEmpty(presenter.getUserInfo().voiceBean)) {
                if ("-1".equals(presenter.getUserInfo().voiceAuth)) {
                    audioPriceText = getString(com.efeizao.calridex.R.string.im_audio_price_disturb);
                } else {
                    audioPriceText = getString(com.efeizao.calridex.R.string.im_audio_price_female, presenter.getUserInfo().voiceBean);
                }
            }
        } else {
            if (!TextUtils.isEmpty(presenter.getUserInfo().voiceAuth) || !TextUtils.isEmpty(presenter.getUserInfo().voicePrice)) {
                if ("-1".equals(presenter.getUserInfo().voiceAuth)) {
                    audioPriceText = getString(com.efeizao.calridex.R.string.im_audio_price_disturb);
                } else {
                    audioPriceText = "0".equals(presenter.getUserInfo().voicePrice) ? getString(com.efeizao.calridex.R.string.im_audio_price_free) : getString(com.efeizao.calridex.R.string.im_audio_price, presenter.getUserInfo().voicePrice);
                }
            }
        }

        // The sheet can be cancelled by the back key or by a touch outside it.
        ActionSheetDialog dialog = new ActionSheetDialog(mActivity)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        if (!TextUtils.isEmpty(videoPriceText)) {
            addVideoPriceItem(dialog, videoPriceText);
        }
        if (!TextUtils.isEmpty(audioPriceText)) {
            addAudioPriceItem(dialog, audioPriceText);
        }
        dialog.show();

    }

    /**
     * Tapping the item passes its sheet position to requestVideoCall.
     */
    private void addVideoPriceItem(ActionSheetDialog dialog, String videoPriceText) {
        dialog.addSheetItem(videoPriceText, ActionSheetDialog.SheetItemColor.BLACK, com.efeizao.calridex.R.drawable.icon_others_call_more_video, (which) -> requestVideoCall(which));
    }

    /**
     * Below a ratio of 0.3 the white icons fade out: alpha (0.5 - r) * 2 gives 1.0 at r = 0 and
     * about 0.42 at r = 0.29. From 0.3 on, the black icons use r / 2 + 0.5, which is 0.65 at r =
     * 0.3 and 1.0 when fully collapsed. This matches the toolbar turning white in
     * onAppBarOffsetChanged.
     */
    private void updateTitleStyle(float offsetRatio) {
        if (offsetRatio < 0.3f) {
            float ratio = (0.5f - offsetRatio) * 2f;
            pageTitleView.setTitleColor(ColorAlphaUtils.getColorWithAlpha(Color.WHITE, ratio));
            pageTitleView.setSubTitleColor(ColorAlphaUtils.getColorWithAlpha(Color.WHITE, ratio));
            pageTitleView.setBackResource(R.drawable.btn_me_back_1, ratio);
            pageTitleView.setMoreIvResource(R.drawable.btn_me_more_1, ratio);
        } else {
            float ratio = offsetRatio / 2f + 0.5f;
            pageTitleView.setTitleColor(ColorAlphaUtils.getColorWithAlpha(Color.BLACK, ratio));
            pageTitleView.setSubTitleColor(ColorAlphaUtils.getColorWithAlpha(Color.BLACK, ratio));
            pageTitleView.setBackResource(com.efeizao.calridex.R.drawable.btn_me_back_3, ratio);
            pageTitleView.setMoreIvResource(R.drawable.btn_me_more_3, ratio);
        }
    }

    /**
     * Used by all permission paths. The positive button goes to app settings, and the negative one
     * only shows a toast.
     */
    private void showPermissionDialog(String message) {
        BasicConfirmDialog basicConfirmDialog = new BasicConfirmDialog.Builder(mActivity)
                .setMessage(message)
                .setMessageGravity(Gravity.LEFT)
                .setPositiveText(com.efeizao.calridex.R.string.go_to_settings)
                .setPositiveListener(view -> openAppSettings(view))
                .setNegativeListener(view -> UiUtils.showToast(com.efeizao.calridex.R.string.call_no_mic_camera_toast))
                .build();
        basicConfirmDialog.show();
    }

    /**
     * Does nothing at all, not even a toast, while CallViewModel reports busy.
     */
    private void tryStartCall() {
        if (CallViewModel.Companion.isBusy()) return;
        showCallOptions();
    }


    /**
     * Debounced. The result comes back from the presenter through IView callbacks, not as a return
     * value.
     */
    private void openChatPanel(boolean isShowGiftPanel) {
        if (UiUtils.isFastClick()) {
            return;
        }
        presenter.checkOpenChat(isShowGiftPanel);
    }

    /**
     * Shown only after the user loads. The block/unblock label reflects presenter.isBlocked() at
     * the moment the sheet is built.
     */
    private void showMoreMenu() {
        if (presenter.getUserInfo() != null) {
            ActionSheetDialog dialog = new ActionSheetDialog(mActivity)
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(getString(com.efeizao.calridex.R.string.report), ActionSheetDialog.SheetItemColor.BLACK, (which) -> reportUser(which))
                    .addSheetItem(getString(presenter.isBlocked() ? com.efeizao.calridex.R.string.un_block : com.efeizao.calridex.R.string.block), ActionSheetDialog.SheetItemColor.BLACK, (which) -> blockUser(which));
            dialog.show();
        }
    }

    /**
     * For any status other than 3, a true needBlock shows the fixed blocked-account text and false
     * hides the banner. Status 3 always shows its own fixed text, whatever the event says.
     * Example: status 3 with needBlock false still shows the banner.
     */
    private void updateBlockStatus(boolean needBlock) {
        if (presenter.getUserInfo() != null) {
            if (presenter.getUserInfo().userStatus != 3) {
                if (needBlock) {
                    userStatusText.setText("该账号已拉黑");
                    userStatusParent.setVisibility(View.VISIBLE);
                } else {
                    userStatusParent.setVisibility(View.GONE);
                }
            } else {
                if (presenter.getUserInfo().userStatus == 3) {
                    userStatusText.setText("该账号已封号");
                    userStatusParent.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Needs loaded user info, since it dereferences getUserInfo() directly, and it is called only
     * from onUserInfoLoaded. The offscreen limit equals the tab count, so no page is destroyed
     * when the user swipes away. Outside check mode, defaultTab 1 opens index 2, the moments tab,
     * but only when that tab exists. Every other case opens index 0.
     */
    private void initTabs() {
        if (!tabsInitialized) {
            tabEntities.clear();
            tabsInitialized = true;
            int defaultTab = presenter.getUserInfo().defaultTab;
            boolean hasMoment = presenter.getUserInfo().hasMoment;

            tabIndicator.setScrollBar(new DrawableBar(mActivity, com.efeizao.calridex.R.drawable.dynamic_bar_selector1));
            int colorSelected = UiUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333);
            int colorNormal = UiUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_999999);
            // Selected tabs use the 333333 colour at size 19, and others use 999999 at size 15.
            // The text view is looked up by tv_text in each tab item.
            OnTransitionTextListener colorBar = new OnTransitionTextListener() {
                @Override
                public TextView getTextView(View tabItemView, int position) {
                    return tabItemView.findViewById(com.efeizao.calridex.R.id.tv_text);
                }
            };
            colorBar.setColor(colorSelected, colorNormal).setSize(19, 15);
            tabIndicator.setOnTransitionListener(colorBar);
            tabIndicator.setSplitMethod(1);
            tabIndicator.requestLayout();

            indicatorViewPager = new IndicatorViewPager(tabIndicator, viewPager);
            tabEntities.add(new HomeTabEntity(getString(R.string.other_userinfo_tab1), 1));
            tabEntities.add(new HomeTabEntity(getString(R.string.other_userinfo_tab2), 3));
            if (hasMoment) {
                tabEntities.add(new HomeTabEntity(getString(R.string.other_userinfo_tab3), 2));//动态
            }
            tabAdapter = new OtherUserTabAdapter(mActivity, getChildFragmentManager(), userId, tabEntities);
            indicatorViewPager.setAdapter(tabAdapter);
            indicatorViewPager.setPageOffscreenLimit(tabAdapter.getCount());

            if (!AppConfig.getInstance().isCheckMode()) {
                tabIndicator.setVisibility(View.VISIBLE);
                if (defaultTab == 1 && hasMoment && tabAdapter.getCount() > 2) {
                    viewPager.setCurrentItem(2);
                } else {
                    viewPager.setCurrentItem(0);
                }
            } else {
                tabIndicator.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
            }
        } else {
            Logger.info("initTabLaout","已经执行过initTabLaout（）");
        }
    }

    /**
     * Same version split as startVideoCall, but on older versions only the audio permission is
     * checked again.
     */
    private void startAudioCall(List list) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            ChatCallManger.getInstance().startCall((BaseMFragmentActivity) mActivity, presenter.getUserInfo().id, 1);
        } else {
            if (PermissionUtils.hasAudioPermission()) {
                ChatCallManger.getInstance().startCall((BaseMFragmentActivity) mActivity, presenter.getUserInfo().id, 1);
            }
        }
    }

    private void onAudioPermissionFailed(List list) {
        showPermissionDialog(UiUtils.getString(com.efeizao.calridex.R.string.call_no_mic_permission));
    }

    /**
     * Called by the presenter and by FollowChangedEvent; it only changes the bottom button and
     * leaves userBean alone.
     */
    @Override
    public void onFollowed() {
        profileBottomView.setFollow();
    }

    /**
     * Skipped until initTabs has created the adapter.
     */
    @Override
    public void refreshCoinBalance() {
        if (tabAdapter != null) {
            tabAdapter.getInfoFragment().setCoinBalance(presenter.getCoinBalance());
        }
    }

    /**
     * Reports Fragment.isAdded() to the presenter through the contract.
     */
    @Override
    public boolean isViewAdded() {
        return isAdded();
    }

    @Override
    public Activity getActivityContext() {
        return mActivity;
    }

    /**
     * The EventBus registration here is undone in onDestroyView. Viewing your own profile swaps
     * the bottom action bar for the edit text and hides the more icon. The next-user button
     * appears only for other users, and only when OtherInfoActivity.nextUserIds has entries.
     */
    @Override
    protected void initView(Bundle parent) {
        EventBus.getDefault().register(this);
        presenter.start();
        if (TextUtils.equals(userId, UserInfoConfig.getInstance().id)) {
            profileBottomView.setVisibility(View.GONE);
            bottomTextView.setVisibility(View.VISIBLE);
            pageTitleView.setMoreIvVisibility(false);
            giftButton.setVisibility(View.GONE);
        } else {
            profileBottomView.setVisibility(View.VISIBLE);
            bottomTextView.setVisibility(View.GONE);
            pageTitleView.setMoreIvVisibility(true);
            giftButton.setVisibility(View.GONE);
        }

        if (AppConfig.getInstance().isCheckMode() || TextUtils.equals(userId, UserInfoConfig.getInstance().id)) {
            giftButton.setVisibility(View.GONE);
        } else {
            giftButton.setVisibility(View.GONE);
        }
        if (!OtherInfoActivity.nextUserIds.isEmpty() && !TextUtils.equals(userId, UserInfoConfig.getInstance().id)) {
            showNextUserButton();
        }
    }

    /**
     * A missing USER_ID becomes an empty string. The cast for GreetCallback needs the host to be a
     * BaseMFragmentActivity.
     */
    @Override
    protected void initArgs() {
        userId = getArguments().getString("USER_ID", "");
        userType = getArguments().getInt("type", 0);
        presenter = new OtherUserPresenter(this, userId);

        greetingCallback = new GreetCallback<Object>((BaseMFragmentActivity) getActivity());
    }

    /**
     * ImmersionBar gives the status bar dark text and uses the toolbar as the title bar. Check
     * mode hides the call and greet actions and keeps the call tip off. The RxGreet subscription
     * is disposed at ON_DESTROY, so greets stop reaching this fragment after it is destroyed.
     */
    @Override
    protected void bindViews() {
        appBarLayout = mRootView.findViewById(R.id.appBar);
        toolbar = mRootView.findViewById(com.efeizao.calridex.R.id.toolbar);
        pageTitleView = mRootView.findViewById(R.id.page_title_view);
        collapsingToolbar = mRootView.findViewById(R.id.collapsingToolbarLayout);
        swipeRefreshLayout = mRootView.findViewById(R.id.swipe_refresh);
        giftButton = mRootView.findViewById(com.efeizao.calridex.R.id.iv_gift);
        profileBottomView = mRootView.findViewById(com.sobot.chat.R.id.ll_bottom);

        bottomTextView = mRootView.findViewById(R.id.tv_bottom);
        userStatusParent = mRootView.findViewById(com.efeizao.calridex.R.id.vUserStatusParent);
        userStatusText = mRootView.findViewById(com.efeizao.calridex.R.id.vUserStatus);

        tabIndicator = mRootView.findViewById(com.efeizao.calridex.R.id.tab_layout);
        viewPager = mRootView.findViewById(R.id.viewpager);
        nextUserButton = mRootView.findViewById(R.id.ivNextUser);

        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.white).titleBar(toolbar).init();
        swipeRefreshLayout.setColorSchemeResources(com.yanzhenjie.album.R.color.a_bg_color_da500e, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        headerFragment = (OtherUserHeaderFragment) getChildFragmentManager().findFragmentById(R.id.fragmentHeader);
        if (null != headerFragment) {
            headerFragment.setUserId(userId);
        }

        setAppBarListener();
        if(AppConfig.getInstance().isCheckMode()){
            profileBottomView.setCallVisible(false);
            profileBottomView.setGreetVisible(false);
        } else {
            profileBottomView.setCallVisible(true);
            profileBottomView.setGreetVisible(true);
        }
        profileBottomView.setCallTipVisible(AppStateManager.getInstance().isCallTipEnabled() && !AppConfig.getInstance().isCheckMode());

        RxGreet.getInstance().toObservable().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiCallback<GreetObserverModel>() {
            @Override
            public void onNext(GreetObserverModel greetObserverModel) {
                Logger.debug("mmmm", "RxGreet onNext");
                GreetHelper.Companion.handleGreet(mActivity, greetObserverModel,
                        greetingCallback, null, OtherUserFragment.this.hashCode());

            }
        });
    }


    /**
     * Debounced. A true isAttention sends an unfollow request, and false sends a follow request. A
     * follow shows the server's msg when there is one, otherwise a default toast. Both branches
     * change local state only after the request succeeds, and AutoDispose drops the callback once
     * the lifecycle owner reaches ON_DESTROY.
     */
    public void toggleFollow(boolean isAttention) {
        if (UiUtils.isFastClick()) {
            return;
        }
        if (isAttention) {
            FriendsRepository.getInstance().unfollow(userId).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new BaseObserver<MessageResponse>() {
                @Override
                public void onNext(MessageResponse response) {
                    UiUtils.showToast(com.efeizao.calridex.R.string.one_v_one_un_attention_success);
                    updateFollowState(false);
                }
            });
        } else {
            FriendsRepository.getInstance().follow(userId).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new BaseObserver<MessageResponse>() {
                @Override
                public void onNext(MessageResponse response) {
                    if (TextUtils.isEmpty(response.msg)) {
                        UiUtils.showToast(com.efeizao.calridex.R.string.person_focus_success);
                    } else {
                        UiUtils.showToast(response.msg);
                    }
                    updateFollowState(true);
                }
            });
        }
    }

    /**
     * The angelTip preference is set to true once, the first time angel info is present and not
     * null. After that the check skips it.
     */
    @Override
    public void onDataRefreshed() {
        if (tabAdapter != null) {
            tabAdapter.getInfoFragment().setExtraData(presenter.getExtraData(), presenter.getExtraConfig());
        }
        if (headerFragment != null) {
            headerFragment.setAngelInfo(presenter.getAngelInfo());
            headerFragment.setHeaderExtra(presenter.getHeaderExtra());
        }
        // Only stores the flag; nothing else on this path reads it.
        if (!PreferenceUtils.INSTANCE.getBoolean("angelTip", false) && presenter.getAngelInfo() != null && !presenter.getAngelInfo().isNull()) {
            PreferenceUtils.INSTANCE.put("angelTip", true);
        }
        if (!AppConfig.getInstance().isCheckMode()) {
            FamilyCreateResponse response = presenter.getFamilyInfo();
            if (response != null) {
                if (tabAdapter != null) {
                    tabAdapter.getInfoFragment().setFamilyInfo(response);
                }
            }
        }
    }

    /**
     * Title and bottom-bar taps arrive as Kotlin lambdas with an index, routed through
     * onTitleMenuClick and onBottomMenuClick. The name-change subscription is disposed at
     * ON_DESTROY.
     */
    @Override
    protected void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(() -> onRefreshRequested());
        pageTitleView.setMListener(index -> onTitleMenuClick(index));
        bottomTextView.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        profileBottomView.setMListener(index -> onBottomMenuClick(index));
        RxBus.getInstance().toObservable(UserNameChangedEvent.class).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe((event) -> updateTitle(event));
    }

    /**
     * Keeps userBean.isAttention in step with the button, so the next index-4 tap sends the
     * opposite request.
     */
    public void updateFollowState(boolean isFocused) {
        if (userBean != null) {
            userBean.isAttention = isFocused;
        }
        if (isFocused) {
            profileBottomView.setFollow();
        } else {
            profileBottomView.setUnFollow();
        }
    }

    /**
     * Opens the social pay web page, built from WebConstants, in UrlActivity.
     */
    @Override
    public void openSocialPayPage() {
        UrlActivity.start(mActivity, WebConstants.getFullWebMDomain(WebConstants.URL_SOCIAL_PAY));
    }

    /**
     * Public hook that shows the next-user button again, together with its once-a-day tip logic.
     */
    public void onNextUserChanged() {
        showNextUserButton();
    }

    /**
     * Every click except ivBack needs login. tv_bottom opens the profile editor only when viewing
     * your own profile, and that tap is debounced. iv_gift opens chat with the gift panel.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != com.efeizao.calridex.R.id.ivBack) {
            if (!AppStateManager.getInstance().isLogin) {
                LoginHelper.needLogin(getActivity());
                return;
            }
        }
        if (id == R.id.tv_bottom) {
            if (TextUtils.equals(userId, UserInfoConfig.getInstance().id)) {
                if (UiUtils.isFastClick()) {
                    return;
                }
                EditUserInfoActivity.start(mActivity);
            }
        } else if (id == com.efeizao.calridex.R.id.iv_gift) {
            openChatPanel(true);
        }

    }


    /**
     * Pairs with the register call in initView, so a recreated view registers only once.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignores follow changes that belong to other users.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowChangedEvent event) {
        if (TextUtils.equals(userId, event.getUserId())) {
            if (event.isFollow()) {
                onFollowed();
            } else {
                onUnfollowed();
            }
        }
    }

    /**
     * When the header fragment asks for a refresh, the presenter reloads once and the flag is
     * cleared, so later onStart calls skip the reload.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (headerFragment != null && headerFragment.isNeedRefresh()) {
            presenter.refresh();
            headerFragment.setNeedRefresh(false);
        }
    }

    /**
     * The preference key stores, per viewer id, when the expanded tip was last shown. If that was
     * today, the compact icon is set at once. Otherwise the time is saved and the layout's image
     * stays for 10 seconds before hideNextUserTip. nextUserTipShown stops a repeat call from
     * rescheduling the tip while it is showing.
     */
    public void showNextUserButton() {
        nextUserButton.setVisibility(View.VISIBLE);
        if (!nextUserTipShown) {
            if (TimeUtils.isToday(PreferenceUtils.INSTANCE.getLong("has_show_whole_next_" + UserInfoConfig.getInstance().id, 0L))) {
                nextUserButton.setImageResource(com.efeizao.calridex.R.drawable.btn_gerenziliao_xiayigeyuan_nor);
            } else {
                nextUserTipShown = true;
                PreferenceUtils.INSTANCE.put("has_show_whole_next_" + UserInfoConfig.getInstance().id, System.currentTimeMillis());
                nextUserButton.postDelayed(() -> hideNextUserTip(), 10000);
            }
        }
        nextUserButton.setOnClickListener(view -> onNextUserClick(view));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other_user_info;
    }

    /**
     * Called by the presenter to end the pull-to-refresh spinner.
     */
    @Override
    public void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * initTabs runs first so that updateHeaderData and the tab setters below find an adapter. The
     * location subtitle is hidden when hideLocation is 1 or city is empty. userStatus 2, 3 and 5
     * each show their own banner text, and any other value hides it. This replaces any block
     * banner shown earlier.
     */
    @Override
    public void onUserInfoLoaded() {
        OtherUserBean model = presenter.getUserInfo();
        userBean = model;
        initTabs();
        if (headerFragment != null) {
            headerFragment.setUserInfo(model, refreshing);
        }
        updateHeaderData();
        if (tabAdapter != null) {
            tabAdapter.getInfoFragment().setUserInfo(model);
            tabAdapter.getAlbumFragment().setGallery(model.gallery);
            tabAdapter.setVideoStopped(TextUtils.isEmpty(model.dvUrl));
        }
        pageTitleView.setTitleText(NameUtils.getShowName(model.nickname, model.remark));

        String location = model.city;
        if (model.hideLocation == 1) {
            pageTitleView.setSubTitleVisibilityAndText(false);
        } else {
            if (!TextUtils.isEmpty(location)) {
                pageTitleView.setSubTitleVisibilityAndText(true, location);
            } else {
                pageTitleView.setSubTitleVisibilityAndText(false);
            }
        }

        switch (model.userStatus) {
            case 2:
                userStatusText.setText(getString(com.efeizao.calridex.R.string.account_user_status2));
                userStatusParent.setVisibility(View.VISIBLE);
                break;

            case 3:
                userStatusText.setText(getString(com.efeizao.calridex.R.string.account_user_status3));
                userStatusParent.setVisibility(View.VISIBLE);
                break;
            case 5:
                userStatusText.setText(getString(com.efeizao.calridex.R.string.account_user_status5));
                userStatusParent.setVisibility(View.VISIBLE);
                break;
            default:
                userStatusParent.setVisibility(View.GONE);
                break;
        }

        if (model.isAttention) {
            onFollowed();
        } else {
            onUnfollowed();
        }
    }


    /**
     * Does nothing while user info or its headPic is missing, so chat opens only for a user with
     * an avatar.
     */
    @Override
    public void openGiftOrChat(boolean isShowGiftView) {
        if (presenter.getUserInfo() == null) return;
        if (TextUtils.isEmpty(presenter.getUserInfo().headPic)) return;
        openChatActivity(isShowGiftView);
    }

    @Override
    public void onUnfollowed() {
        profileBottomView.setUnFollow();
    }

    @Override
    public void showToast(int textRes) {
        UiUtils.showToast(textRes);
    }

    /**
     * Delivered on the main thread because this fragment registered with EventBus in initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBlockEvent event) {
        updateBlockStatus(event.isBlocked());
    }

    /**
     * Adapts the Kotlin lambda from PageTitleView to handleTopMenuClick.
     */
    public Unit onTitleMenuClick(Integer index) {
        handleTopMenuClick(index);
        return null;
    }

    /**
     * Adapts the Kotlin lambda from ProfileBottomView to handleBottomMenuClick.
     */
    public Unit onBottomMenuClick(Integer index) {
        handleBottomMenuClick(index);
        return null;
    }
}
