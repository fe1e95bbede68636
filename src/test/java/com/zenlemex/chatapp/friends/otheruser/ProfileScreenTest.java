/*
 * Checks how OtherInfoActivity shows users loaded from the ApiStub server: title, city line,
 * status banner and tab count for each uid, then follow state, guardian text, starting page,
 * video, pull to refresh and collapsing the app bar. The second test covers the next-user button,
 * driven by the static OtherInfoActivity.nextUserIds queue and today's date; the third checks that
 * actions taken while signed out go through sign-in first.
 */
package com.zenlemex.chatapp.friends.otheruser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.gj.basemodule.manager.AppStateManager;
import com.google.android.material.appbar.AppBarLayout;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.yuebankld.jyg2024.AppTest;
import com.yuebankld.jyg2024.R;
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

public class ProfileScreenTest extends AppTest {
    private static int visibility(OtherInfoActivity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void loadsAndShowsAUser() throws Exception {
        // uid, title, city subtitle (null: hidden), status banner (null: hidden)
        String[][] cases = {{"1002", "Lily", "Shanghai", null}, {"1006", "Annie", "Wuhan", null},
                {"1003", "Tom", null, "该账号已注销"}, {"1004", "Amy", null, "该账号已封号"}, {"1005", "Kate", "Chengdu", "该账号审核中"}};
        for (String[] c : cases) {
            OtherInfoActivity screen = profile(c[0]).get();
            assertEquals(c[1], text(screen, R.id.tv_title));
            assertEquals(c[2] == null ? View.GONE : View.VISIBLE, visibility(screen, R.id.tv_sub_title));
            if (c[2] != null) assertEquals(c[2], text(screen, R.id.tv_sub_title));
            assertEquals(c[3] == null ? View.GONE : View.VISIBLE, visibility(screen, R.id.vUserStatusParent));
            if (c[3] != null) assertEquals(c[3], text(screen, R.id.vUserStatus));
            // The indicator holds one child per page: three for 1002, two for every other case.
            assertEquals(c[0].equals("1002") ? 3 : 2, ((FixedIndicatorView) screen.findViewById(R.id.tab_layout)).getChildCount());
        }

        // Adding 1002 to the server's follow set before loading makes the button open in the
        // followed state.
        server.follows.add("1002");
        OtherInfoActivity screen = profile("1002").get();
        assertEquals("已关注", text(screen, R.id.tv_follow));
        assertEquals("守护天使：Tom", text(screen, R.id.tv_header_angel));
        // Page index 2 is the third tab, which only 1002 has.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(((VideoView) screen.findViewById(R.id.video_view)).isPlaying());

        // Pull to refresh loads the user again.
        server.user("1002").addProperty("nickname", "Lily2");
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_refresh);
        // SwipeRefreshLayout does not call its listener on setRefreshing(true), so the test reads
        // the private mListener field and calls onRefresh itself, after turning the spinner on as
        // a drag would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await(() -> text(screen, R.id.tv_title).equals("Lily2"));
        // The reload must turn the spinner off again.
        assertFalse(swipe.isRefreshing());

        // Collapsing the app bar turns the title dark and stops the video.
        ((AppBarLayout) screen.findViewById(R.id.appBar)).setExpanded(false, false);
        await(() -> true);
        // OR-ing 0xFF000000 forces full alpha, so a translucent black still equals Color.BLACK;
        // e.g. 0x80000000 becomes 0xFF000000.
        assertEquals(Color.BLACK, ((TextView) screen.findViewById(R.id.tv_title)).getCurrentTextColor() | 0xFF000000);
        assertFalse(((VideoView) screen.findViewById(R.id.video_view)).isPlaying());
    }

    @Test
    public void nextUserButtonShowsTheTipOnceADayAndOpensTheNextProfile() {
        // The tip is shown once a day, so the simulated clock is set to the real date first.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        signIn();
        ActivityController<OtherInfoActivity> own = profile("1001");
        // One's own profile hides the next-user button; it is destroyed before the queue is
        // filled.
        assertEquals(View.GONE, visibility(own.get(), R.id.ivNextUser));
        own.pause().stop().destroy();
        // With 1003 queued, 1002's screen shows the button with its tip image; ten simulated
        // seconds on the main looper bring back the normal image, and a second profile the same
        // day gets the normal image at once.
        OtherInfoActivity.nextUserIds.add("1003");
        OtherInfoActivity screen = profile("1002").get();
        ImageView next = screen.findViewById(R.id.ivNextUser);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(R.drawable.btn_next_user_tip, shadowOf(next.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(R.drawable.btn_gerenziliao_xiayigeyuan_nor, shadowOf(next.getDrawable()).getCreatedFromResId());
        OtherInfoActivity.nextUserIds.add("1004");
        ActivityController<OtherInfoActivity> sameDay = profile("1006");
        next = sameDay.get().findViewById(R.id.ivNextUser);
        assertEquals(R.drawable.btn_gerenziliao_xiayigeyuan_nor, shadowOf(next.getDrawable()).getCreatedFromResId());
        sameDay.pause().stop().destroy();

        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the click only toasts, checked without await because the check
        // runs on the click itself.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(screen, R.id.ivNextUser);
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        click(screen, R.id.ivNextUser);
        // Once online, the click loads the head of the queue, 1003 (Tom), leaving [1004].
        await(() -> text(screen, R.id.tv_title).equals("Tom"));
        assertEquals("[1004]", OtherInfoActivity.nextUserIds.toString());
    }

    @Test
    public void actionsWhileSignedOutGoToSignInFirst() {
        OtherInfoActivity screen = profile("1002").get();
        // The first follow click while signed out only signs in and nothing reaches the server;
        // the second click follows.
        click(screen, R.id.tv_follow);
        await(() -> AppStateManager.getInstance().isLogin);
        assertTrue(server.follows.isEmpty());
        click(screen, R.id.tv_follow);
        await(() -> server.follows.contains("1002"));
        click(screen, R.id.ivBack);
        // The back button finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
