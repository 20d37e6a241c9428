package com.cjt2325.cameralibrary.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.cjt2325.cameralibrary.CameraInterface;

/**
 * One state of the camera screen; the state machine hands each event of the screen to the state
 * it is in.
 */
public interface CameraState {

    void onPreview(SurfaceHolder holder, float screenProp);

    void onFocus(SurfaceHolder surfaceHolder, float point);

    void onFocusTap(float x, float y, CameraInterface.FocusCallback callback);

    void onSurfaceChanged(Surface surface, float screenProp);

    void onZoom(float zoom, int zoomType);

    void onRetake(SurfaceHolder surfaceHolder, float point);

    void onRecordProgress(boolean isMaxOrMin, long recordTime);

    void onConfirm();

    void onCancel();

    void onError(String error);
}
