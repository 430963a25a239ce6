// Stand-in for the lzy engine's sound: SoundPool effects, MediaPlayer music and vibration, from assets sound/<id>.wav.
package lzy.tool;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import java.util.HashMap;

/**
 * Loads sound effects into a SoundPool of up to 8 streams, and music into prepared, looping
 * MediaPlayers, both read from assets sound/<id>.wav and kept by id. A sound has to be loaded
 * before it can play, because playSound and playMusic only look up what was loaded. The
 * constructor makes the new object Sound.instance. When true, each of the three flags allows
 * music, sound effects or vibration. Load errors are logged instead of thrown.
 */
public class Sound {
    private static final String TAG = "Sound";

    public static Sound instance;

    // The names are the callers'; each flag means "on" when true.
    public boolean offMisuc = true;
    public boolean offSound = true;
    public boolean offVibrator = true;

    private final Context context;
    private final SoundPool soundPool;
    private final HashMap<Integer, Integer> sounds = new HashMap<>();
    private final HashMap<Integer, MediaPlayer> music = new HashMap<>();
    private MediaPlayer current;

    /** Also becomes Sound.instance. */
    public Sound(Context context) {
        this.context = context;
        this.soundPool = new SoundPool.Builder().setMaxStreams(8).build();
        instance = this;
    }

    private static String path(int id) {
        return "sound/" + id + ".wav";
    }

    public synchronized void loadSound(int id) {
        try (AssetFileDescriptor afd = context.getAssets().openFd(path(id))) {
            sounds.put(id, soundPool.load(afd, 1));
        } catch (Exception e) {
            Log.w(TAG, "cannot load sound " + path(id) + ": " + e);
        }
    }

    /** Plays a loaded effect (loop = extra repeats) when sound is on. */
    public synchronized void playSound(int id, float volume, int loop) {
        Integer soundId = sounds.get(id);
        if (offSound && soundId != null) {
            soundPool.play(soundId, volume, volume, 1, loop, 1f);
        }
    }

    /** Prepares a looping MediaPlayer for music id. */
    public synchronized void loadMusic(int id) {
        if (music.containsKey(id)) {
            return;
        }
        MediaPlayer player = null;
        try (AssetFileDescriptor afd = context.getAssets().openFd(path(id))) {
            player = new MediaPlayer();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.setLooping(true);
            player.prepare();
            music.put(id, player);
        } catch (Exception e) {
            Log.w(TAG, "cannot load music " + path(id) + ": " + e);
            if (player != null) {
                player.release();
            }
        }
    }

    /** Makes id the current music and starts it when music is on. */
    public synchronized void playMusic(int id, boolean loop) {
        current = music.get(id);
        if (current == null) {
            Log.w(TAG, "music " + id + " not loaded");
            return;
        }
        try {
            current.setLooping(loop);
            if (offMisuc) {
                current.start();
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot play music " + id + ": " + e);
        }
    }

    public synchronized void pauseMusic() {
        try {
            if (current != null && current.isPlaying()) {
                current.pause();
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot pause music: " + e);
        }
    }

    /** Restarts the current music when music is on. */
    public synchronized void resumeMusic() {
        try {
            if (offMisuc && current != null && !current.isPlaying()) {
                current.start();
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot resume music: " + e);
        }
    }

    public synchronized void releaseMusicAll() {
        for (MediaPlayer player : music.values()) {
            try {
                player.release();
            } catch (Exception e) {
                Log.w(TAG, "cannot release music: " + e);
            }
        }
        music.clear();
        current = null;
    }

    /** Vibrates for ms when vibration is on. */
    public void vibrate(long ms) {
        if (!offVibrator) {
            return;
        }
        try {
            Vibrator vibrator = context.getSystemService(Vibrator.class);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot vibrate: " + e);
        }
    }
}
