/*
 * Keeps process-wide call state in one eagerly created instance: a calling flag plus front-camera
 * and camera-enabled flags that both start true. startCall raises the flag and opens the call
 * screen with uid and type extras, and the call screen lowers it through endCall when it finishes.
 */
package com.calridex.audiochat.onevone.common;

import android.content.Intent;

import com.calridex.audiochat.onevone.activity.VideoCallActivity;
import com.gj.basemodule.base.BaseMFragmentActivity;

/** The state of the one call this app can hold; camera and media engine are devices and not here. */
public class ChatCallManger {
    private static final ChatCallManger INSTANCE = new ChatCallManger();
    private boolean calling;
    private boolean frontCamera = true;
    private boolean cameraEnable = true;

    public static ChatCallManger getInstance() {
        return INSTANCE;
    }

    public boolean isCalling() {
        return calling;
    }

    /**
     * The flag is raised before startActivity, so isCalling is already true while the screen is
     * still opening.
     */
    public void startCall(BaseMFragmentActivity activity, String uid, int type) {
        calling = true;
        activity.startActivity(new Intent(activity, VideoCallActivity.class).putExtra("uid", uid).putExtra("type", type));
    }

    public void endCall() {
        calling = false;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public boolean isCameraEnable() {
        return cameraEnable;
    }

    public void setCameraEnable(boolean cameraEnable) {
        this.cameraEnable = cameraEnable;
    }
}
