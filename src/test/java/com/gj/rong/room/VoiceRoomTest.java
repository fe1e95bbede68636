/*
 * Drives the voice-room screen under Robolectric and checks what each row of the rv_seats list
 * shows: name, charm, level icon, mute mark and speaking animation. Every private helper reads
 * through seat(), which only finds rows the RecyclerView has bound, so each batch of checks
 * follows an await on layout. The second test checks that exiting when no room was entered sends
 * no leave request to the ApiStub server.
 */
package com.gj.rong.room;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gj.rong.R;
import com.gj.rong.model.UserProfile;
import com.opensource.svgaplayer.SVGAImageView;
import com.yuebankld.jyg2024.AppTest;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoiceRoomTest extends AppTest {
    private RecyclerView seats;

    /**
     * Precondition: the position must be bound and laid out, because
     * findViewHolderForAdapterPosition only finds holders for current rows.
     */
    private View seat(int position) {
        return seats.findViewHolderForAdapterPosition(position).itemView;
    }

    private int icon(int position) {
        // Compares by the resource id the drawable was created from, read through Robolectric's
        // shadow, so checks can name R.mipmap ids instead of drawable objects.
        return shadowOf(((ImageView) seat(position).findViewById(R.id.iv_lv)).getDrawable()).getCreatedFromResId();
    }

    private boolean speaking(int position) {
        return ((SVGAImageView) seat(position).findViewById(R.id.iv_sonic)).isAnimating();
    }

    private int visibility(int position, int id) {
        return seat(position).findViewById(id).getVisibility();
    }

    @Test
    public void entersTheRoomListsItsSeatsAndLeaves() {
        ActivityController<VoiceRoomActivity> room = Robolectric.buildActivity(VoiceRoomActivity.class).setup();
        seats = room.get().findViewById(R.id.rv_seats);
        // The room's answer arrives on another thread, so the list starts empty; eight attached
        // rows means the seats have been bound.
        await(() -> seats.getChildCount() == 8);

        assertEquals("Lily", ((TextView) seat(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("320", ((TextView) seat(0).findViewById(R.id.tv_charm)).getText().toString());
        assertEquals(R.mipmap.ic_guest_lv_1, icon(0));
        assertTrue(speaking(0));
        assertEquals(View.VISIBLE, visibility(1, R.id.iv_mute));
        assertFalse(speaking(1));
        assertEquals(R.mipmap.ic_guest_lv_family, icon(3));
        // Seat 2 is empty: it shows the empty-seat label and hides the charm count.
        assertEquals("空麦位", ((TextView) seat(2).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, visibility(2, R.id.tv_charm));

        // Reused holders: every seat swaps places, the empty seats reset what a user had set.
        MultiTypeAdapter adapter = (MultiTypeAdapter) seats.getAdapter();
        // Reversing eight seats moves position p to 7 - p: the family icon at 3 moves to 4, and
        // the speaking seat at 0 moves to 7.
        List<UserProfile> reversed = new ArrayList<>((List<UserProfile>) adapter.getItems());
        Collections.reverse(reversed);
        adapter.setItems(reversed);
        adapter.notifyDataSetChanged();
        // A pending layout request means the rebind after notifyDataSetChanged has not run yet.
        await(() -> !seats.isLayoutRequested());
        // Seats 0, 2 and 5 after the swap came from 7, 5 and 2, so reused holders that last showed
        // a user must hide charm and mute and stop the animation.
        for (int empty : new int[]{0, 2, 5}) {
            assertEquals(View.GONE, visibility(empty, R.id.tv_charm));
            assertEquals(View.GONE, visibility(empty, R.id.iv_mute));
            assertFalse(speaking(empty));
        }
        assertEquals(R.mipmap.ic_guest_lv_4, icon(3));
        assertEquals(R.mipmap.ic_guest_lv_family, icon(4));
        assertFalse(speaking(6));
        assertTrue(speaking(7));

        // The test expects destroying the screen to send a leave for room r1; it reaches the
        // server from another thread, hence the await.
        room.pause().stop().destroy();
        await(() -> server.leaves.contains("r1"));
    }

    @Test
    public void leavingWithoutARoomSendsNothing() throws Exception {
        RoomExitHandler handler = new RoomExitHandler();
        handler.exitRoom();
        // There is nothing to wait for when nothing should be sent, so a fixed 300 ms sleep gives
        // any stray request time to arrive.
        Thread.sleep(300);
        assertTrue(server.leaves.isEmpty());
    }
}
