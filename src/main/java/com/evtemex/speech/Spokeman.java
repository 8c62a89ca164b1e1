/*
 * Speaks queued texts one at a time. speak pushes a text onto a shared stack and calls doSpeak,
 * which peeks the top entry. On a one-thread executor, doSpeak converts the entry to pronounceable
 * text, merges the clips into a file and plays it with a MediaPlayer. When playback ends or cannot
 * start, the entry is removed by its remembered index and doSpeak runs again, while isSpeaking
 * stops a second playback from starting meanwhile.
 */
package com.evtemex.speech;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.evtemex.text.PronunceableText;
import com.evtemex.util.ISpeakCompleteCallback;
import com.evtemex.utils.LogUtil;

import java.io.File;
import java.util.Stack;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Spokeman {
    private static final String TAG = "Spokeman";

    private boolean isSpeaking;
    private ISpeakCompleteCallback completeCallback;
    private Context context;
    private static Spokeman instance;
    private MediaPlayer mediaPlayer;
    private Executor executor;
    /**
     * Static, so it is shared by every Spokeman; doSpeak takes the top, so the most recently
     * pushed waiting text plays next.
     */
    private static Stack<String> pendingTexts = new Stack<>();

    /**
     * The Context from the first call is kept, and later contexts are ignored.
     */
    static public Spokeman getInstance(Context context) {
        if (instance == null) {
            instance = new Spokeman(context);
        }
        return instance;
    }

    public Spokeman(Context context) {
        // One worker thread with an unbounded queue, so conversion and merging run in order, off
        // the caller's thread.
        this.executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        this.context = context;
    }

    public void speak(String text) {
        LogUtil.logAuto("Spokeman", "speck");
        pendingTexts.push(text);
        doSpeak();
    }


    private void doSpeak() {
        LogUtil.logAuto("Spokeman", "doSpeak");
        // While a text plays, new texts only wait on the stack.
        if (isSpeaking || pendingTexts.size() <= 0) {
            return;
        }
        // Peeked, not popped; the entry is removed once its playback completes or cannot start.
        final String text = pendingTexts.peek();
        // Stays valid because only pushes above it happen while this text plays. With A playing at
        // index 0 and B and C pushed, removing index 0 leaves [B, C], and C plays next at index 1,
        // then B.
        final int index = pendingTexts.size() - 1;

        // Null or empty entries are removed at once without using the executor.
        if (!TextUtils.isEmpty(text)) {
            isSpeaking = true;
            executor.execute(new Runnable() {
                @Override
                public void run() {

                    String pronounceText = PronunceableText.toPronounceableText(text);
                    try {
                        File soundFile = new MergeSoundFile(context, pronounceText).exportFile();
                        if (soundFile != null && soundFile.exists()) {
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(soundFile.getPath());
                            mediaPlayer.prepare();
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    isSpeaking = false;
                                    mp.reset();
                                    mp.release();
                                    // The callback fires after each text, before the next one
                                    // starts.
                                    if (completeCallback != null) {
                                        completeCallback.onComplete();
                                    }
                                    if (pendingTexts.size() > 0) {
                                        pendingTexts.remove(index);
                                        doSpeak();
                                    }

                                }
                            });
                            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                                @Override
                                public boolean onError(MediaPlayer mp, int what,
                                                       int extra) {
                                    // Returning false makes MediaPlayer call the completion
                                    // listener, so an error runs the same cleanup and moves on to
                                    // the next text.
                                    return false;
                                }
                            });
                            mediaPlayer.start();
                        } else {
                            Log.d(TAG, "无法获取发音文件，发音失败");
                            // No merged file: clear the flag, drop this entry and try the next
                            // one.
                            isSpeaking = false;
                            pendingTexts.remove(index);
                            doSpeak();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isSpeaking = false;
                        pendingTexts.remove(index);
                        doSpeak();
                    }
                }
            });
        } else {
            pendingTexts.remove(index);
            doSpeak();
        }
    }


    /**
     * A single slot; a new callback replaces the previous one.
     */
    public void setCompleteCallback(ISpeakCompleteCallback callback) {
        completeCallback = callback;
    }

    /**
     * True from the moment a text is handed to the executor until its playback finishes or fails.
     */
    public boolean isPlaying() {
        return isSpeaking;
    }

}
