/*
 * Defines the two sides of the profile screen. The presenter loads and holds the viewed user's
 * data and runs the report, block and chat checks. The view is told through callbacks when data
 * arrives or an action finishes. The view's isViewAdded lets the presenter drop results that
 * arrive after the view is gone.
 */
package com.zenlemex.chatapp.friends.otheruser.contract;

import android.app.Activity;

import com.zenlemex.chatapp.friends.model.AngelInfo;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;

import java.util.Map;

public interface OtherUserContract {
    interface IView {
        void onUserInfoLoaded();

        void onDataRefreshed();

        void stopRefreshing();

        void refreshCoinBalance();

        void onFollowed();

        void onUnfollowed();

        void openSocialPayPage();

        void openGiftOrChat(boolean isShowGiftView);

        void showToast(int textRes);

        boolean isViewAdded();

        Activity getActivityContext();
    }

    interface IPresenter {
        void start();

        void refresh();

        OtherUserBean getUserInfo();

        Map<String, String> getExtraData();

        Map<String, String> getExtraConfig();

        long getCoinBalance();

        FamilyCreateResponse getFamilyInfo();

        AngelInfo getAngelInfo();

        String getHeaderExtra();

        void report();

        void toggleBlock();

        boolean isBlocked();

        void checkOpenChat(boolean isShowGiftPanel);
    }
}
