/*
 * Camera state reached after a picture is taken. Focus and retake both restart the preview on the
 * given surface. Retake resets the view with mode 1 and confirm confirms it with mode 1. Focus,
 * retake and confirm each move the shared StateMachine back to its preview state. Tap focus,
 * preview, surface changes, errors, recording progress and cancel are ignored, and zoom is only
 * logged.
 */
package com.cjt2325.cameralibrary.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.cjt2325.cameralibrary.CameraInterface;
import com.cjt2325.cameralibrary.util.Logger;

public class BorrowPictureState implements CameraState {

    private StateMachine stateMachine;

    private final String stateName = "BorrowPictureState";

    public BorrowPictureState(StateMachine stateMachine) {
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
        CameraInterface.getInstance().startPreview(surfaceHolder, point);
        // Retake restarts the preview and then resets the view with mode 1. Focus does the same
        // restart but leaves the view as it is.
        stateMachine.getView().resetState(1);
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
        stateMachine.getView().confirmState(1);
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
