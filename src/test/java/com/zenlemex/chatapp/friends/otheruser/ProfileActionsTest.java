/*
 * Tests what a signed-in viewer can do on another user's profile screen: follow and unfollow, the
 * call sheet and its permission flow, chat, greeting, the more menu, and editing one's own
 * profile. Sheets and dialogs are read through rows(), which lists every TextView of the latest
 * dialog in tree order, so rows().get(1) is the second text in that order, with Cancel last.
 * Results are checked against the sets the ApiStub server records and the latest toast.
 */
package com.zenlemex.chatapp.friends.otheruser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calridex.audiochat.onevone.common.ChatCallManger;
import com.efeizao.calridex.events.FollowChangedEvent;
import com.gj.basemodule.manager.AppStateManager;
import com.gj.basemodule.model.UserInfoConfig;
import com.yuebankld.jyg2024.AppTest;
import com.yuebankld.jyg2024.R;
import com.zenlemex.chatapp.chat.GreetObserverModel;
import com.zenlemex.chatapp.chat.RxGreet;
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity;
import com.zenlemex.chatapp.mine.edituser.ui.EditUserInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ProfileActionsTest extends AppTest {
    /**
     * Signs in before opening the profile, since actions taken while signed out go to sign-in
     * first.
     */
    private static OtherInfoActivity signedIn(String uid) {
        signIn();
        return profile(uid).get();
    }

    /** The rows of the sheet or dialog on screen. */
    private static List<TextView> rows() {
        // Runs pending main-thread work so the dialog has been shown before it is read.
        await(() -> true);
        List<TextView> rows = new ArrayList<>();
        // Only the newest dialog is read; earlier ones ShadowDialog still holds are ignored.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), rows);
        return rows;
    }

    private static void collect(View view, List<TextView> rows) {
        // Parent before children, depth first, so rows come out in layout order; TextView
        // subclasses such as Button count too.
        if (view instanceof TextView) rows.add((TextView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), rows);
        }
    }

    private static String texts() {
        // Each row's text gets a trailing |, e.g. three rows give A|B|Cancel|, so an empty row
        // still shows as a lone |.
        return rows().stream().map(row -> row.getText() + "|").collect(Collectors.joining());
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent started(Activity activity) {
        await(() -> true);
        // getNextStartedActivity removes the intent it returns, so each call sees the next one,
        // and null means nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void followUnfollowAndFollowChangesMadeElsewhere() {
        OtherInfoActivity screen = signedIn("1002");
        click(screen, R.id.tv_follow);
        awaitToast("关注成功");
        assertEquals("已关注", text(screen, R.id.tv_follow));
        assertTrue(server.follows.contains("1002"));
        click(screen, R.id.tv_follow);
        awaitToast("已取消关注");
        assertEquals("关注", text(screen, R.id.tv_follow));
        assertTrue(server.follows.isEmpty());

        // An event for another uid leaves the button unchanged; only the one for 1002 flips it.
        // The assertions follow without await, so the screen must handle the event on the posting
        // thread.
        EventBus.getDefault().post(new FollowChangedEvent("1003", true));
        assertEquals("关注", text(screen, R.id.tv_follow));
        EventBus.getDefault().post(new FollowChangedEvent("1002", true));
        assertEquals("已关注", text(screen, R.id.tv_follow));

        // Following 1005 gives a different toast, which also prompts a greeting.
        click(profile("1005").get(), R.id.tv_follow);
        awaitToast("关注成功，去打个招呼吧");
        // Uid 9 is not among the users the other tests load; the click only has to complete
        // without an exception.
        Intent failed = new Intent(RuntimeEnvironment.getApplication(), OtherInfoActivity.class).putExtra("uid", "9");
        click(Robolectric.buildActivity(OtherInfoActivity.class, failed).setup().get(), R.id.tv_follow);
    }

    @Test
    public void callOptionsByViewerSexAndTheirRefusals() {
        OtherInfoActivity screen = signedIn("1002");
        // The call tip stays visible until the first call click, which hides it and turns it off
        // in AppStateManager.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_call_tip).getVisibility());
        click(screen, R.id.tv_call);
        // For 1002 the sheet lists a priced video row and a free voice row, then Cancel.
        assertEquals("视频通话 30金币/分钟|语音通话 免费|Cancel|", texts());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_call_tip).getVisibility());
        assertFalse(AppStateManager.getInstance().isCallTipEnabled());

        click(profile("1004").get(), R.id.tv_call);
        // The options come from the callee: 1004's rows both carry a do-not-disturb label, and
        // 1005 gets only Cancel.
        assertEquals("视频通话 勿扰中|语音通话 勿扰中|Cancel|", texts());
        click(profile("1005").get(), R.id.tv_call);
        assertEquals("Cancel|", texts());
        click(profile("1003").get(), R.id.tv_call);
        // 1003 is refused with a same-sex toast; after the viewer's sex is set to 2, the same
        // user's sheet opens with prices in points. Clicking the tip opens the sheet as the call
        // button does.
        awaitToast("暂不支持同性通话");
        UserInfoConfig.getInstance().sex = 2;
        click(profile("1003").get(), R.id.tv_call_tip);
        assertEquals("视频通话 40积分/分钟|语音通话 15积分/分钟|Cancel|", texts());
    }

    @Test
    public void callPermissionGrantedStartsTheCallDeniedAsksToGoToSettings() {
        OtherInfoActivity screen = signedIn("1002");
        // With both permissions granted, the second row (voice) starts the call screen for 1002
        // with type 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        click(screen, R.id.tv_call);
        rows().get(1).performClick();
        // peek leaves the intent in place for started() to take.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent call = started(screen);
        assertEquals("1002", call.getStringExtra("uid"));
        assertEquals(1, call.getIntExtra("type", -1));

        click(screen, R.id.tv_call);
        // The call just started is still active in ChatCallManger, so a second one is refused with
        // a busy toast.
        rows().get(0).performClick();
        awaitToast("正在通话中，请稍后再试");

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Ending the call clears the busy state; with permissions denied and a rationale due,
        // choosing a call row shows the permission dialog instead, and its second row ends with a
        // no-permission toast.
        ChatCallManger.getInstance().endCall();
        click(screen, R.id.tv_call);
        rows().get(0).performClick();
        await(() -> texts().startsWith("需要麦克风和摄像头权限"));
        rows().get(1).performClick();
        awaitToast("没有权限，无法通话");
    }

    @Test
    public void chatOrPayPageAndGreet() {
        OtherInfoActivity screen = signedIn("1002");
        click(screen, R.id.tv_chat);
        // Chat opens with the other user's id and nickname as extras.
        Intent chat = started(screen);
        assertEquals("1002", chat.getStringExtra("id"));
        assertEquals("Lily", chat.getStringExtra("nickname"));
        // For user 1006 the chat click starts no activity at all.
        OtherInfoActivity noPicture = profile("1006").get();
        click(noPicture, R.id.tv_chat);
        assertNull(started(noPicture));

        // With zero coins, chat opens the pay web page at the local server's URL instead of the
        // chat screen.
        UserInfoConfig.getInstance().coin = 0;
        click(screen, R.id.tv_chat);
        assertEquals("http://127.0.0.1:8700/web/pay/social", started(screen).getStringExtra("url"));

        click(screen, R.id.tv_greet);
        awaitToast("打招呼成功");
        // Clearing the toasts first gives the null check below its meaning.
        ShadowToast.reset();
        // A greet failure tagged with 1 is ignored; only the one tagged with the hash code of the
        // fragment in android.R.id.content shows its message, so the tag ties a result to the
        // screen that sent it.
        RxGreet.getInstance().post(new GreetObserverModel(new String[]{"1002"}, null, "greet failed", 1));
        await(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
        int hash = screen.getSupportFragmentManager().findFragmentById(android.R.id.content).hashCode();
        RxGreet.getInstance().post(new GreetObserverModel(new String[]{"1002"}, null, "greet failed", hash));
        awaitToast("greet failed");
    }

    @Test
    public void moreMenuReportsAndBlocks() {
        OtherInfoActivity screen = signedIn("1002");
        click(screen, R.id.iv_more);
        // The first row reports; the menu lists report, block and Cancel, and once blocked its
        // second row becomes unblock.
        rows().get(0).performClick();
        awaitToast("举报成功");
        assertTrue(server.reports.contains("1002"));
        click(screen, R.id.iv_more);
        assertEquals("举报|拉黑|Cancel|", texts());
        rows().get(1).performClick();
        // Blocking shows the status banner with the blocked text; unblocking hides it again.
        await(() -> screen.findViewById(R.id.vUserStatusParent).getVisibility() == View.VISIBLE);
        assertEquals("该账号已拉黑", text(screen, R.id.vUserStatus));
        assertTrue(server.blocks.contains("1002"));
        click(screen, R.id.iv_more);
        assertEquals("举报|取消拉黑|Cancel|", texts());
        rows().get(1).performClick();
        await(() -> screen.findViewById(R.id.vUserStatusParent).getVisibility() == View.GONE);

        // Blocking banned user 1004 still toasts success, yet the banner keeps the banned text
        // rather than the blocked one.
        OtherInfoActivity banned = profile("1004").get();
        click(banned, R.id.iv_more);
        rows().get(1).performClick();
        awaitToast("已拉黑");
        assertEquals("该账号已封号", text(banned, R.id.vUserStatus));
    }

    @Test
    public void ownProfileEditsTheNickname() {
        signIn();
        ActivityController<OtherInfoActivity> ownScreen = profile("1001");
        OtherInfoActivity own = ownScreen.get();
        // On one's own profile the bottom action bar is hidden.
        assertEquals(View.GONE, own.findViewById(R.id.ll_bottom).getVisibility());
        click(own, R.id.tv_bottom);
        // The edit screen is built from the intent the own profile started; saving finishes it and
        // updates both the stored nickname and this screen's title.
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class, started(own)).setup().get();
        ((TextView) edit.findViewById(R.id.et_nickname)).setText("Maxi");
        click(edit, R.id.btn_save);
        await(edit::isFinishing);
        assertEquals("Maxi", UserInfoConfig.getInstance().nickname);
        assertEquals("Maxi", text(own, R.id.tv_title));

        // The server's nickname is changed behind the screen's back; only the restart and resume
        // make it reload into tv_header_name.
        server.user("1001").addProperty("nickname", "Max2");
        click(own, R.id.iv_header_avatar);
        assertEquals(EditUserInfoActivity.class.getName(), started(own).getComponent().getClassName());
        ownScreen.pause().stop().restart().resume();
        await(() -> text(own, R.id.tv_header_name).equals("Max2"));
    }
}
