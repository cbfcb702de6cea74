// Stand-in for MP3Recorder (com.czt.mp3recorder.MP3Recorder): records the microphone into the given
// file with the platform MediaRecorder. No MP3 encoder ships with the platform, so the file holds AAC
// audio in an MPEG-4 container under the name it was given.
package com.czt.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {
    private final File recordFile;
    private MediaRecorder recorder;
    private boolean recording;

    public MP3Recorder(File recordFile) {
        this.recordFile = recordFile;
    }

    public void start() throws IOException {
        if (recording) {
            return;
        }
        File dir = recordFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncodingBitRate(64000);
        recorder.setOutputFile(recordFile.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
        } catch (RuntimeException e) {
            recorder.release();
            recorder = null;
            throw new IOException(e);
        }
        recording = true;
    }

    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any audio arrived: the file is unusable and is removed.
            recordFile.delete();
        } finally {
            recorder.release();
            recorder = null;
        }
    }

    public boolean isRecording() {
        return recording;
    }
}
