/*
 * Checks the video call flow under Robolectric with RxJava's computation scheduler replaced by a
 * TestScheduler, so the timed tips advance only when the test moves the clock. Starting a call
 * from a voice room host must mark the call active and launch the call screen. The screen's tips
 * line must change as time passes and then stop changing. The camera toggle and switch buttons
 * must change the call manager's state, and hanging up and then destroying the screen must end the
 * call.
 */
package com.calridex.audiochat.onevone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calridex.audiochat.onevone.activity.VideoCallActivity;
import com.calridex.audiochat.onevone.common.ChatCallManger;
import com.gj.rong.room.VoiceRoomActivity;
import com.yuebankld.jyg2024.AppTest;
import com.yuebankld.jyg2024.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

public class VideoCallTest extends AppTest {
    @After
    public void resetClock() {
        // Restores the default schedulers so the replaced clock does not carry over into other
        // tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void startCallOpensTheCallScreenWithTipsAndCameraControls() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        VoiceRoomActivity host = Robolectric.buildActivity(VoiceRoomActivity.class).setup().get();
        ChatCallManger.getInstance().startCall(host, "1002", 0);
        assertTrue(ChatCallManger.getInstance().isCalling());
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<VideoCallActivity> call = Robolectric.buildActivity(VideoCallActivity.class, intent).setup();
        TextView tips = call.get().findViewById(R.id.tv_tips);

        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        await(() -> true);
        assertTrue(tips.getText().toString().matches("文案 \\d/\\."));
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        await(() -> tips.getText().toString().endsWith("/..."));
        // Six tips are drawn on ticks 0, 6 .. 30; the seventh draw (tick 36) stops the timer.
        clock.advanceTimeBy(35, TimeUnit.SECONDS);
        await(() -> true);
        String last = tips.getText().toString();
        // Ten more seconds after the timer has stopped must leave the last tip in place.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        await(() -> true);
        assertEquals(last, tips.getText().toString());

        call.get().findViewById(R.id.btn_camera).performClick();
        assertFalse(ChatCallManger.getInstance().isCameraEnable());
        boolean front = ChatCallManger.getInstance().isFrontCamera();
        call.get().findViewById(R.id.btn_switch).performClick();
        // Compares against the state read just before the click, so the test holds whichever
        // camera starts in front.
        assertEquals(!front, ChatCallManger.getInstance().isFrontCamera());

        call.get().findViewById(R.id.btn_hang_up).performClick();
        call.pause().stop().destroy();
        assertFalse(ChatCallManger.getInstance().isCalling());
    }
}
