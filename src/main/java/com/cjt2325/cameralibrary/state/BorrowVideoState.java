/*
 * Camera state reached after a video is recorded. It mirrors the picture state but passes mode 2
 * to the view. Focus restarts the preview and returns the StateMachine to its preview state.
 * Retake resets the view and confirm confirms it, and each then returns to the preview state.
 * Other events are ignored and zoom is only logged.
 */
package com.cjt2325.cameralibrary.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.cjt2325.cameralibrary.CameraInterface;
import com.cjt2325.cameralibrary.util.Logger;

public class BorrowVideoState implements CameraState {

    private StateMachine stateMachine;

    private final String stateName = "BorrowVideoState";

    public BorrowVideoState(StateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public void onFocus(SurfaceHolder surfaceHolder, float point) {
        CameraInterface.getInstance().startPreview(surfaceHolder, point);
        stateMachine.setState(stateMachine.getPreviewState());
    }

    @Override
    public void onFocusTap(float x, float y, CameraInterface.FocusCallback callback) {

    }

    @Override
    public void onPreview(SurfaceHolder holder, float screenProp) {
    }

    @Override
    public void onSurfaceChanged(Surface surface, float screenProp) {
    }

    @Override
    public void onRetake(SurfaceHolder surfaceHolder, float point) {
        // Unlike the picture state, retake here does not call startPreview, so only focus restarts
        // the camera preview from this state.
        stateMachine.getView().resetState(2);
        stateMachine.setState(stateMachine.getPreviewState());
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onRecordProgress(boolean isMaxOrMin, long recordTime) {
    }

    @Override
    public void onConfirm() {
        stateMachine.getView().confirmState(2);
        stateMachine.setState(stateMachine.getPreviewState());
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onZoom(float zoom, int zoomType) {
        Logger.log(stateName, "zoom");
    }
}
