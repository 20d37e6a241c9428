package com.cjt2325.cameralibrary.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.cjt2325.cameralibrary.CameraInterface;

/**
 * The camera screen's states: each event goes to the current state, which may switch to another.
 * It starts in the preview state, to which the other states return.
 */
public class StateMachine implements CameraState {

    /** The screen the machine drives: after a photo (1) or a video (2) it is reset or confirmed. */
    public interface CameraView {
        void resetState(int type);

        void confirmState(int type);
    }

    private final CameraView view;
    private final CameraState previewState;
    private CameraState state;

    public StateMachine(CameraView view, CameraState previewState) {
        this.view = view;
        this.previewState = previewState;
        this.state = previewState;
    }

    public void setState(CameraState state) {
        this.state = state;
    }

    public CameraState getPreviewState() {
        return previewState;
    }

    public CameraView getView() {
        return view;
    }

    @Override
    public void onPreview(SurfaceHolder holder, float screenProp) {
        state.onPreview(holder, screenProp);
    }

    @Override
    public void onFocus(SurfaceHolder surfaceHolder, float point) {
        state.onFocus(surfaceHolder, point);
    }

    @Override
    public void onFocusTap(float x, float y, CameraInterface.FocusCallback callback) {
        state.onFocusTap(x, y, callback);
    }

    @Override
    public void onSurfaceChanged(Surface surface, float screenProp) {
        state.onSurfaceChanged(surface, screenProp);
    }

    @Override
    public void onZoom(float zoom, int zoomType) {
        state.onZoom(zoom, zoomType);
    }

    @Override
    public void onRetake(SurfaceHolder surfaceHolder, float point) {
        state.onRetake(surfaceHolder, point);
    }

    @Override
    public void onRecordProgress(boolean isMaxOrMin, long recordTime) {
        state.onRecordProgress(isMaxOrMin, recordTime);
    }

    @Override
    public void onConfirm() {
        state.onConfirm();
    }

    @Override
    public void onCancel() {
        state.onCancel();
    }

    @Override
    public void onError(String error) {
        state.onError(error);
    }
}
