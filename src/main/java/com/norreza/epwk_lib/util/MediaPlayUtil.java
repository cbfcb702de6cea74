/*
 * Plays audio from a local path, an app asset or a URL through one shared MediaPlayer. Audio
 * fetched from a URL is kept in a media_recorder folder, so later calls play the local copy.
 * getInstance creates the single instance and picks that folder once: on external storage when it
 * is present, otherwise inside the app's own storage. playMedia and playAssetsMedia reset and
 * start the player, while pause, reStart and playStop move it between states, with isPause
 * tracking a manual pause. The listener receives playOver when playback completes, and receives it
 * with a null player when starting fails.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;

import java.io.File;
import java.io.FileDescriptor;
import java.net.MalformedURLException;
import java.net.URL;

/**
 *播放音频 播放音频后保存
 */

public class MediaPlayUtil implements MediaPlayer.OnCompletionListener, AsyncHttpClient.OnDownloadProgressListener {

    /**
     * Created lazily by the first play call and reused afterwards; because it is never released
     * here, every play method resets it before giving it a new source.
     */
    private MediaPlayer play;
    private static MediaPlayUtil mediaPlayUtil;
    private Context mContext;
    private onPlayOverListener listener;
    /**
     * True only between pause() and the next reStart, playStop, play call or completion; reStart
     * relies on this to know that play is non-null.
     */
    private boolean isPause = false;
    /**
     * Cache folder for downloaded audio; URL files are stored here under the last path segment of
     * their URL.
     */
    private File rootfile;

    private MediaPlayUtil(Context context) {
        mContext = context;
        if (SDCardUtil.isSDCardExist()) {
            File filepath = SDCardUtil.getSDCard();
            File file = new File(filepath + "/media_recorder/");
            if (!file.exists()) {
                file.mkdirs();
            }
            rootfile = file;
        } else {
            rootfile = SDCardUtil.createDirInPacket(BaseApplication.getInstance(), "media_recorder", false);
        }
    }

    public static MediaPlayUtil getInstance(Context context) {
        // Only the first caller's context is kept, since later calls return the existing instance
        // without using their argument.
        synchronized (context) {
            if (null == mediaPlayUtil) {
                mediaPlayUtil = new MediaPlayUtil(context);
            }
        }
        return mediaPlayUtil;
    }

    public boolean playMedia(String path_or_url) {

        File file;
        // Any string that java.net.URL accepts counts as a URL, so a bare file path with no
        // protocol takes the local branch.
        boolean fromUrl = isUrl(path_or_url);
        if (fromUrl) {
            file = new File(rootfile.getPath() + "/" + getNameFromUrl(path_or_url));
            if (!file.exists()) {
                // The file is not cached yet, so a download into the cache folder is started while
                // the player below is given the URL itself.
                BaseApplication.downloadFile(path_or_url, rootfile.getPath(), getNameFromUrl(path_or_url), path_or_url, this);
            } else {
                // A cached copy exists, so the local file is played instead of the network source.
                path_or_url = file.getPath();
            }
        } else {
            if (SDCardUtil.isPathExist(path_or_url)) {
                file = new File(path_or_url);
            } else {
                // false is returned only here, for a local path that does not exist; the other
                // paths return true even when starting fails.
                return false;
            }
        }

        if (play == null) {
            play = new MediaPlayer();
            play.setOnCompletionListener(this);
        } else if (play.isPlaying()) {
            play.stop();
        }
        try {
            isPause = false;
            // reset puts the player back in the idle state that setDataSource requires, whether it
            // was stopped, finished or never started.
            play.reset();
            play.setDataSource(path_or_url);
            play.prepare();
            play.start();
            return true;
        } catch (Exception e) {
            // A cached file that fails to play is deleted so the next call downloads it again.
            if (fromUrl) {
                SDCardUtil.deleteFile(file);
            }
            if (null != listener) {
                listener.playOver(null);
            }
        }
        return true;
    }

    public boolean playAssetsMedia(String file) {
        try {
            AssetFileDescriptor afd = mContext.getAssets().openFd(file);
            FileDescriptor fd = afd.getFileDescriptor();
            if (play == null) {
                play = new MediaPlayer();
                play.setOnCompletionListener(this);
            } else if (play.isPlaying()) {
                play.stop();
            }
            try {
                isPause = false;
                play.reset();
                // Asset playback sets the music stream explicitly, and the descriptor's start
                // offset and length select the asset's bytes inside the packed file.
                play.setAudioStreamType(AudioManager.STREAM_MUSIC);
                play.setDataSource(fd, afd.getStartOffset(), afd.getLength());
                play.prepare();
                play.start();
            } catch (Exception e) {
                if (null != listener) {
                    listener.playOver(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        return true;
    }

    public void playStop() {
        if (play == null) {
            return;
        }
        if (play.isPlaying()) {
            play.stop();
        }
        isPause = false;
    }


    /**
     * 暂停播放
     */
    public void pause() {
        if (play != null && play.isPlaying()) {
            play.pause();
            isPause = true;
        }
    }

    /**
     * Resumes only a manual pause; if pause never ran, or playback has since been stopped or
     * restarted, this does nothing.
     */
    public void reStart() {
        if (isPause) {
            play.start();
            isPause = false;
        }
    }

    /**
     * 是否暂停
     *
     * @return
     */
    public boolean isPause() {
        return isPause;
    }

    public boolean isPlaying() {
        if (play == null) {
            return false;
        }
        return play.isPlaying();
    }

    @Override
    public void onDowanloadError(String code, String message, String tag) {
    }

    @Override
    public void onDownloadProgress(int range, String result, String fullPath, String tag) {

    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        // Clears the pause flag so a finished track cannot be resumed, then reports completion;
        // any exception thrown by the listener is swallowed.
        isPause = false;
        try {
            if (null != listener) {
                listener.playOver(arg0);
            }
        } catch (Exception e) {
        }
    }

    public void setOnPlayOverListener(onPlayOverListener onPlayOverListener) {
        listener = onPlayOverListener;
    }

    /**
     * 从URL中获取文件名
     *
     * @param url
     * @return String
     */
    private String getNameFromUrl(String url) {
        // Takes the text after the last slash, so a/b/voice.amr gives voice.amr. Because split
        // drops trailing empty parts, a/b/ gives b. A lone slash splits to nothing, and the caught
        // exception leaves the empty string.
        String name = "";
        try {
            String[] urlStr = url.split("/");
            name = urlStr[urlStr.length - 1];
        } catch (Exception e) {
        }
        return name;
    }

    /**
     * 判断是否是URL
     *
     * @param source
     * @return
     */
    private boolean isUrl(String source) {
        try {
            URL url = new URL(source);
            return true;
        } catch (MalformedURLException e) {
        }
        return false;
    }

    public interface onPlayOverListener {
        void playOver(MediaPlayer mediaPlayer);
    }
}
