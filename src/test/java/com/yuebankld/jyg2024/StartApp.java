/*
 * Opens a voice room (rid, default r1) and reports what is on screen, outside the regular
 * assertions. If seat is set, it clicks that seat row and builds the activity the click started.
 * It then prints each visible text and the resource name of each image in the view tree, and saves
 * a 1080×1920 PNG of the screen to target/screen.png. NATIVE graphics mode is what lets draw()
 * paint real pixels into the bitmap.
 */
package com.yuebankld.jyg2024;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gj.rong.room.VoiceRoomActivity;
import com.zenlemex.chatapp.friends.otheruser.activity.OtherInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start command (README); -Drid=ROOM, -Dseat=N (shows the screen that seat N opens). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        // Moves the simulated clock to the real current time, so anything the app derives from the
        // date sees today.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Intent intent = new Intent().putExtra("rid", System.getProperty("rid", "r1"));
        Activity screen = Robolectric.buildActivity(VoiceRoomActivity.class, intent).setup().get();
        // The real sleep lets the room's answers arrive on their threads; await(() -> true) then
        // runs the callbacks they posted to the main looper.
        Thread.sleep(1500);
        await(() -> true);
        if (System.getProperty("seat") != null) {
            RecyclerView seats = screen.findViewById(R.id.rv_seats);
            seats.findViewHolderForAdapterPosition(Integer.parseInt(System.getProperty("seat"))).itemView.performClick();
            // Robolectric only records the intent a click starts, so the profile activity is built
            // here from that intent.
            screen = Robolectric.buildActivity(OtherInfoActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            Thread.sleep(1500);
            await(() -> true);
        }
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // Measures and lays out the decor view at exactly 1080×1920 so it fills a bitmap of the
        // same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    private static void print(View view) {
        // The return comes before the child loop, so a hidden view also skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id have getId() of -1, so they print with no name prefix.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(name + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            // A drawable not created from a resource gives 0 and prints as [image].
            System.out.println(name + (res > 0 ? view.getResources().getResourceEntryName(res) : "[image]"));
        }
        // The loop condition also does the type check, so leaf views run no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
