/*
 * Loads the viewed user's profile into userInfo, then fetches the signed-in user's own profile
 * only to copy its coin count into UserInfoConfig. Every request runs on the worker scheduler and
 * delivers on the main one through onMain. The getters for extra data, extra config, family, angel
 * and header extra dereference userInfo directly, so they must not run before start has delivered
 * a successful response. isBlocked returns false while userInfo is null. Block state lives in
 * userInfo.isBlock and changes only after the server accepts the change.
 */
package com.zenlemex.chatapp.friends.otheruser.presenter;

import com.efeizao.calridex.common.RxSchedulers;
import com.gj.basemodule.manager.AppStateManager;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.BaseObserver;
import com.yuebankld.jyg2024.R;
import com.zenlemex.chatapp.friends.FriendsRepository;
import com.zenlemex.chatapp.friends.model.AngelInfo;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.friends.otheruser.contract.OtherUserContract;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import common.events.user.block.UserBlockEvent;
import io.reactivex.Observable;
import lib.core.base.net.response.MessageResponse;
import tv.zenlemex.core.util.UiUtils;

public class OtherUserPresenter implements OtherUserContract.IPresenter {
    private final OtherUserContract.IView view;
    private final String userId;
    private OtherUserBean userInfo;

    public OtherUserPresenter(OtherUserContract.IView view, String userId) {
        this.view = view;
        this.userId = userId;
    }

    private static <T> Observable<T> onMain(Observable<T> request) {
        return request.subscribeOn(RxSchedulers.workerThread()).observeOn(RxSchedulers.mainThread());
    }

    @Override
    public void start() {
        onMain(FriendsRepository.getInstance().getApi().userInfo(userId)).subscribe(new BaseObserver<OtherUserBean>() {
            @Override
            public void onNext(OtherUserBean bean) {
                if (!view.isViewAdded()) return;
                view.stopRefreshing();
                // A non-zero code means the server refused: its msg is shown and the previous
                // userInfo is kept.
                if (bean.code != 0) {
                    UiUtils.showToast(bean.msg);
                    return;
                }
                userInfo = bean;
                view.onUserInfoLoaded();
                view.onDataRefreshed();
                // The balance request follows each successful profile load, so a refresh also
                // updates the coin count.
                loadCoinBalance();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view.isViewAdded()) view.stopRefreshing();
            }
        });
    }

    private void loadCoinBalance() {
        // Skipped when not signed in, leaving UserInfoConfig.coin as it is.
        if (!AppStateManager.getInstance().isLogin) return;
        onMain(FriendsRepository.getInstance().getApi().userInfo(UserInfoConfig.getInstance().id)).subscribe(new BaseObserver<OtherUserBean>() {
            @Override
            public void onNext(OtherUserBean bean) {
                // Stored even when the view is gone, so later getCoinBalance calls see it.
                UserInfoConfig.getInstance().coin = bean.coin;
                if (view.isViewAdded()) view.refreshCoinBalance();
            }
        });
    }

    @Override
    public void refresh() {
        start();
    }

    @Override
    public OtherUserBean getUserInfo() {
        return userInfo;
    }

    @Override
    public Map<String, String> getExtraData() {
        return userInfo.extraData;
    }

    @Override
    public Map<String, String> getExtraConfig() {
        return userInfo.extraConfig;
    }

    @Override
    public long getCoinBalance() {
        return UserInfoConfig.getInstance().coin;
    }

    @Override
    public FamilyCreateResponse getFamilyInfo() {
        return userInfo.family;
    }

    @Override
    public AngelInfo getAngelInfo() {
        return userInfo.angel;
    }

    @Override
    public String getHeaderExtra() {
        return userInfo.headerExtra;
    }

    @Override
    public void report() {
        onMain(FriendsRepository.getInstance().getApi().userAction("report", userId)).subscribe(new BaseObserver<MessageResponse>() {
            @Override
            public void onNext(MessageResponse response) {
                view.showToast(R.string.report_success);
            }
        });
    }

    @Override
    public void toggleBlock() {
        // Computed before the request so the callback applies and announces the same value: when
        // not blocked, a block request is sent and isBlock then becomes true.
        boolean block = !isBlocked();
        onMain(FriendsRepository.getInstance().getApi().userAction(block ? "block" : "unblock", userId)).subscribe(new BaseObserver<MessageResponse>() {
            @Override
            public void onNext(MessageResponse response) {
                // Set only on success, then broadcast as a UserBlockEvent; on failure the state
                // stays as before.
                userInfo.isBlock = block;
                view.showToast(block ? R.string.block_success : R.string.un_block_success);
                EventBus.getDefault().post(new UserBlockEvent(block));
            }
        });
    }

    @Override
    public boolean isBlocked() {
        return userInfo != null && userInfo.isBlock;
    }

    @Override
    public void checkOpenChat(boolean isShowGiftPanel) {
        // Exactly zero coins opens the pay page; any other balance, even a negative one, opens the
        // gift panel or chat.
        if (getCoinBalance() == 0) {
            view.openSocialPayPage();
        } else {
            view.openGiftOrChat(isShowGiftPanel);
        }
    }
}
