/*
 * Opens a conversation screen built in code: a title with the nickname above a container that
 * holds a gift panel fragment. The panel opens at once when the showGiftPanel extra is true.
 */
package com.gj.rong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.rong.R;
import com.gj.rong.gift.ChatGiftBottomSheetFragment;

public class RongConversationActivity extends BaseMFragmentActivity {
    public static void start(Activity activity, String id, String nickname, String headPic, boolean showGiftPanel,
                             boolean fromMatch, int source, String extra) {
        // Only id, nickname, headPic and showGiftPanel go into the intent.
        activity.startActivity(new Intent(activity, RongConversationActivity.class).putExtra("id", id)
                .putExtra("nickname", nickname).putExtra("headPic", headPic).putExtra("showGiftPanel", showGiftPanel));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        // Ids from the module's resources let the view and the container be found again, and the
        // container id is the target of the fragment transaction below.
        title.setId(R.id.tv_title);
        title.setTextSize(18);
        title.setText(getIntent().getStringExtra("nickname"));
        root.addView(title);
        FrameLayout giftContainer = new FrameLayout(this);
        giftContainer.setId(R.id.gift_container);
        root.addView(giftContainer);
        setContentView(root);
        ChatGiftBottomSheetFragment giftPanel = new ChatGiftBottomSheetFragment();
        // commitNow runs the add synchronously, so the fragment belongs to the manager before open
        // is called. If its view does not exist yet, open only sets the flag, and onCreateView
        // reads that flag to start visible.
        getSupportFragmentManager().beginTransaction().add(R.id.gift_container, giftPanel).commitNow();
        if (getIntent().getBooleanExtra("showGiftPanel", false)) {
            giftPanel.open();
        }
    }
}
