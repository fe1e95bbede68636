/*
 * Checks that a chat opened with the gift flag shows its gift panel and fills it with entries. A
 * chat opened without the flag must keep the panel hidden and empty.
 */
package com.gj.rong.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gj.rong.R;
import com.gj.rong.room.VoiceRoomActivity;
import com.yuebankld.jyg2024.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatGiftTest extends AppTest {
    private ViewGroup open(boolean showGiftPanel) {
        VoiceRoomActivity host = Robolectric.buildActivity(VoiceRoomActivity.class).setup().get();
        RongConversationActivity.start(host, "1002", "Lily", "p", showGiftPanel, false, 2, "1");
        Intent intent = shadowOf(host).getNextStartedActivity();
        RongConversationActivity chat = Robolectric.buildActivity(RongConversationActivity.class, intent).setup().get();
        // Asserted inside open, so both cases also check that the title shows the name that was
        // passed in.
        assertEquals("Lily", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        // The panel is taken as the first child of the gift container in the opened chat.
        return (ViewGroup) ((ViewGroup) chat.findViewById(R.id.gift_container)).getChildAt(0);
    }

    @Test
    public void chatOpensTheGiftPanelOnlyWhenAsked() throws Exception {
        ViewGroup panel = open(true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        await(() -> panel.getChildCount() == 3);
        assertEquals("跑车  520", ((TextView) panel.getChildAt(1)).getText().toString());

        ViewGroup closed = open(false);
        // Gives delayed work a real 300 ms to run, so an empty panel afterwards means nothing was
        // loaded rather than nothing loaded yet.
        Thread.sleep(300);
        await(() -> true);
        assertEquals(View.GONE, closed.getVisibility());
        assertTrue(closed.getChildCount() == 0);
    }
}
