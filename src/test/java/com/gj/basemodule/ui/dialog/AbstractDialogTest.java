/*
 * Checks how a BasicConfirmDialog is shown and closed on hosts in different lifecycle states. On a
 * resumed host it shows at once, reuses cached view lookups, closes on a positive click, runs its
 * destroy listener and drops its cached views. On a started but not resumed host, show waits until
 * resume, and a dialog marked for destruction before then never appears. showSafely must attach to
 * the top activity's fragment manager.
 */
package com.gj.basemodule.ui.dialog;

import static org.junit.Assert.*;

import android.view.Gravity;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.yuebankld.jyg2024.AppTest;
import com.yuebankld.jyg2024.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AbstractDialogTest extends AppTest {
    /**
     * Index 0 records a positive click and index 1 a negative one; every dialog built here shares
     * both flags.
     */
    private final boolean[] clicked = new boolean[2];

    private BasicConfirmDialog dialog(ActivityController<BaseMFragmentActivity> host) {
        return new BasicConfirmDialog.Builder(host.get()).setMessage("m").setMessageGravity(Gravity.START)
                .setPositiveText(R.string.call_hang_up).setPositiveListener(v -> clicked[0] = true)
                .setNegativeListener(v -> clicked[1] = true).build();
    }

    private static boolean showing(AbstractDialog dialog) {
        await(() -> true);
        // Counts as showing only when the inner dialog exists and is visible.
        return dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    @Test
    public void safeShowNowLaterOrNeverAndAClickDismisses() {
        ActivityController<BaseMFragmentActivity> resumed = Robolectric.buildActivity(BaseMFragmentActivity.class).setup();
        BasicConfirmDialog now = dialog(resumed);
        boolean[] destroyed = {false};
        now.setOnDestroyListener(() -> {
            destroyed[0] = true;
            // The listener is a Kotlin function returning Unit, so from Java it has to return
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        now.show();
        assertTrue(showing(now));
        assertSame(now.findCachedView(R.id.tv_message), now.findCachedView(R.id.tv_message));
        now.findCachedView(R.id.btn_positive).performClick();
        assertTrue(clicked[0]);
        assertFalse(showing(now));
        assertTrue(destroyed[0]);
        // After dismissal the view cache is cleared, so the same lookup now returns null.
        assertNull(now.findCachedView(R.id.tv_message));

        ActivityController<BaseMFragmentActivity> starting = Robolectric.buildActivity(BaseMFragmentActivity.class).create().start();
        BasicConfirmDialog later = dialog(starting);
        BasicConfirmDialog never = dialog(starting);
        later.show();
        never.show();
        never.setDestroyDialog(true);
        assertFalse(showing(later));
        starting.resume();
        assertTrue(showing(later));
        assertFalse(showing(never));
        later.findCachedView(R.id.btn_negative).performClick();
        assertTrue(clicked[1]);
        assertFalse(showing(later));
    }

    @Test
    public void showSafelyUsesTheTopActivity() {
        ActivityController<BaseMFragmentActivity> top = Robolectric.buildActivity(BaseMFragmentActivity.class).setup();
        BasicConfirmDialog dialog = dialog(top);
        assertTrue(dialog.showSafely());
        assertTrue(showing(dialog));
        assertSame(top.get().getSupportFragmentManager(), dialog.getParentFragmentManager());
    }
}
