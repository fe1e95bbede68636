/*
 * Base class of the app's Robolectric tests: before each test it starts a new ApiStub server and
 * clears static state that earlier tests can leave behind (sign-in flag, user id, queued next-user
 * ids, an ongoing call, the last click time and the default EventBus). Subclasses build on the
 * helpers to sign in, open a profile, read text and click. await is the one synchronisation point:
 * it drains the main looper and polls, since server answers arrive from other threads.
 */
package com.yuebankld.jyg2024;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.calridex.audiochat.onevone.common.ChatCallManger;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.manager.AppStateManager;
import com.gj.basemodule.model.UserInfoConfig;
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity;
import com.zenlemex.login.LoginHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import stubs.server.ApiStub;
import tv.zenlemex.core.util.UiUtils;

/** Runs the app under Robolectric against a fresh server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiStub server;

    @Before
    public void startServer() throws Exception {
        server = ApiStub.start();
        AppStateManager.getInstance().isLogin = false;
        UserInfoConfig.getInstance().id = "";
        OtherInfoActivity.nextUserIds.clear();
        ChatCallManger.getInstance().endCall();
        // Each test's clock starts anew; screens of earlier tests stay on the static default bus.
        Field lastClick = UiUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // EventBus.getDefault() builds a new bus when this static field is null, so events posted
        // in this test reach only subscribers registered from now on.
        bus.set(null, null);
    }

    /** Signs in through the sign-in stand-in. */
    protected static void signIn() {
        // needLogin is given a plain host activity; the await returns once the sign-in flow sets
        // isLogin, or fails after five seconds.
        LoginHelper.needLogin(Robolectric.setupActivity(BaseMFragmentActivity.class));
        await(() -> AppStateManager.getInstance().isLogin);
    }

    /** Opens a user's profile screen and waits until it has loaded. */
    protected static ActivityController<OtherInfoActivity> profile(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherInfoActivity.class).putExtra("uid", uid);
        ActivityController<OtherInfoActivity> profile = Robolectric.buildActivity(OtherInfoActivity.class, intent).setup();
        // Loaded is judged by both the title and the follow button having text.
        await(() -> text(profile.get(), R.id.tv_title).length() > 0 && !text(profile.get(), R.id.tv_follow).isEmpty());
        return profile;
    }

    protected static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A missing view reads as empty text, so await conditions can poll before the layout
        // exists.
        return view == null ? "" : view.getText().toString();
    }

    protected static void click(Activity activity, int id) {
        // SystemClock.sleep advances Robolectric's simulated clock by 600 ms, so successive clicks
        // are that far apart on the clock the app reads.
        SystemClock.sleep(600);
        activity.findViewById(id).performClick();
    }

    /** Runs the main looper until the condition holds (answers come from other threads). */
    public static void await(BooleanSupplier condition) {
        // The five-second limit uses wall-clock time rather than the simulated clock, because the
        // work it waits for runs on real threads.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Each pass first runs every task already posted to the main looper, then tests the
            // condition; a condition that is already true returns after one pass, which is why
            // await(() -> true) serves to run pending main-thread work.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Parks 10 ms between passes to give background threads time to post their results.
            LockSupport.parkNanos(10_000_000);
        }
    }
}
