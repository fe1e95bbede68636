package com.calridex.audiochat.onevone.common;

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
