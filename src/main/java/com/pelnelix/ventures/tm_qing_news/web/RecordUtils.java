/*
 * One shared instance records microphone audio as AAC in an ADTS stream. The file goes to the
 * external cache, or the internal cache when there is none. The path outlives stopRecording, which
 * returns it, and a failed start releases the recorder and nulls the path.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.media.MediaRecorder;
import android.util.Base64;

import com.pelnelix.ventures.devkit.TmDevkit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A web page's voice recording: starts, stops with the file's path, deletes it; the file as
 * Base64 for the page.
 */
public class RecordUtils {

    private static final RecordUtils INSTANCE = new RecordUtils();
    private MediaRecorder recorder;
    private String path;

    public static RecordUtils getInstance() {
        return INSTANCE;
    }

    public void startRecording() {
        // Stops any recording still running, so two recorders never run together.
        stopRecording();
        File dir = TmDevkit.getContext().getExternalCacheDir();
        path = new File(dir != null ? dir : TmDevkit.getContext().getCacheDir(), "record_" + System.currentTimeMillis() + ".aac").getAbsolutePath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            path = null;
        }
    }

    public String stopRecording() {
        if (recorder != null) {
            try {
                // stop throws when nothing was captured. The exception is ignored, and the
                // recorder is still released.
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
        return path;
    }

    public void deldeRecord(String recordPath) {
        if (recordPath != null) {
            new File(recordPath).delete();
        }
    }

    public static String encodeBase64File(String filePath) throws IOException {
        // NO_WRAP gives one line with no line breaks, as a page expects.
        return Base64.encodeToString(Files.readAllBytes(new File(filePath).toPath()), Base64.NO_WRAP);
    }
}
