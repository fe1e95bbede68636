package com.gj.rong.gift;

import android.view.View;

import java.util.HashMap;

public final class ChatGiftBottomSheetFragment extends GiftBottomSheetFragment {

    @Override
    public void open() {
        super.open();
        afterOpen();
    }

    /** Views looked up by id, kept until the view is destroyed. */
    private HashMap<Integer, View> viewCache;

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View cachedView = this.viewCache.get(viewId);
        if (cachedView == null) {
            View view = this.getView();
            if (view == null) {
                return null;
            }
            cachedView = view.findViewById(viewId);
            this.viewCache.put(viewId, cachedView);
        }
        return cachedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
