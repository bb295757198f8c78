/*
 * Plays a short audio clip from the app's assets, given a path without extension. playAudio asks
 * getExtension which format exists, opens that asset as a file descriptor and starts a new
 * MediaPlayer on the music stream. It returns without waiting for playback to finish.
 */
package com.zendevan.popittrial;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;
import java.io.InputStream;

public class AudioPlayer {
    String filePath;
    Context mcontext;
    public AudioPlayer(Context context, String path) {
        filePath = path;
        mcontext = context;
    }
    /**
     * Each call builds a new player, which releases itself when playback completes. Any failure,
     * such as a missing asset, releases it and is swallowed, so the sound is simply not played.
     */
    public void playAudio() {
        MediaPlayer mp = new MediaPlayer();
        try {
            // When getExtension returns "", the bare path is opened, and a missing file there ends
            // in the IOException branch.
            AssetFileDescriptor afd = mcontext.getAssets().openFd(filePath + getExtension(filePath));
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // MediaPlayer lets the caller close the descriptor as soon as setDataSource has
            // returned.
            afd.close();
            // A synchronous prepare, so the clip is ready to start on the next line.
            mp.prepare();
            mp.setVolume(3f, 3f);
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        } catch (IllegalArgumentException e) {
            mp.release();
        } catch (IllegalStateException e) {
            mp.release();
        } catch (IOException e) {
            mp.release();
        }
    }
    // Finds the first supported audio extension present in the assets, or "" if none
    private String getExtension(String pathName) {
        String temp = "";
        InputStream stream = null;
        try {
            // Each probe only checks that the asset exists, so the stream is closed at once. The
            // nesting sets the precedence: mp3, then wav, ogg, mp4 and m4a.
            stream = mcontext.getAssets().open(pathName + ".mp3");
            stream.close();
            temp = ".mp3";
        } catch (IOException e) {
            try {
                stream = mcontext.getAssets().open(pathName + ".wav");
                stream.close();
                temp = ".wav";
            } catch (IOException f) {
                try {
                    stream = mcontext.getAssets().open(pathName + ".ogg");
                    stream.close();
                    temp = ".ogg";
                } catch (IOException g) {
                    try {
                        stream = mcontext.getAssets().open(pathName + ".mp4");
                        stream.close();
                        temp = ".mp4";
                    } catch (IOException h) {
                        try {
                            stream = mcontext.getAssets().open(pathName + ".m4a");
                            stream.close();
                            temp = ".m4a";
                        } catch (IOException i) {
                        }
                    }
                }
            }
        }
        return temp;
    }
}
