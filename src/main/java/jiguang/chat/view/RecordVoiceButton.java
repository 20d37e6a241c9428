/*
 * Records microphone audio into an AMR file under the cache directory for as long as the button is
 * held. A press starts a MediaRecorder and notes the start time. Lifting the finger stops it and
 * passes the file and whole seconds to the listener; a cancelled touch, or a stop that throws,
 * deletes the file and passes null. recorder stays null between presses and after a failed start.
 */
package jiguang.chat.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;
import java.io.IOException;

/**
 * Hold to record a voice clip, release to finish: the listener gets the recorded file and its
 * length in seconds, or a null file when nothing could be recorded.
 */
public class RecordVoiceButton extends Button {

    public interface OnRecordFinishedListener {
        void onRecordFinished(File file, int durationSeconds);
    }

    private OnRecordFinishedListener listener;
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setOnRecordFinishedListenter(OnRecordFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressed state is set by hand because touches never reach Button's own handling.
                setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                stopRecording(event.getAction() == MotionEvent.ACTION_UP);
                return true;
            // Every event is consumed, so the button keeps receiving the gesture through to its
            // end.
            default:
                return true;
        }
    }

    private void startRecording() {
        File dir = new File(getContext().getCacheDir(), "voice");
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
            setText("松开 结束");
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            file = null;
        }
    }

    /**
     * @param keep false (a cancelled touch) throws the recording away
     */
    private void stopRecording(boolean keep) {
        setText("按住 说话");
        if (recorder == null) {
            if (listener != null) {
                listener.onRecordFinished(null, 0);
            }
            return;
        }
        // Whole seconds, truncated: a 1.9 s hold gives 1.
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // MediaRecorder.stop throws when no valid audio was captured, as on a very short hold;
            // the clip is then dropped like a cancel.
            keep = false;
        }
        recorder.release();
        recorder = null;
        if (!keep) {
            file.delete();
            file = null;
        }
        if (listener != null) {
            listener.onRecordFinished(file, seconds);
        }
    }
}
