/*
 * Plays short effects through a SoundPool and one music track at a time through a MediaPlayer,
 * each chosen by index into the raw resource tables below. init must run first to store the
 * context, audio manager and pool. playMusic and playSound return at once while enabled is false,
 * and errors inside each method are caught and dropped.
 */
package com.renrolia.simbad;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public final class Sound {

	private static Context context;
	private static AudioManager audioManager;
    private static int currentSound = -1;
    private static SoundPool soundPool;

    private static final int[] sfxIds =
    {
         R.raw.s1,
         R.raw.s2,
         R.raw.s5,
         R.raw.s6,
         R.raw.s7,
         R.raw.s8,
    };
    /**
     * Also used as the pool's stream limit, so up to six effects can sound at once.
     */
    private static final byte sfxCount = (byte) sfxIds.length;

	static boolean enabled;
    private static MediaPlayer musicPlayer;
    private static int currentMusic = -1;

	private static final int[] musicIds =
	{
		R.raw.s0,
		R.raw.s3,
		R.raw.s4,		
		R.raw.s9,
		R.raw.s10,
		R.raw.s11,
	};
	private static final byte musicCount = (byte) musicIds.length;

    public static void pauseMusic() {
        try {
            if (musicPlayer != null)
                musicPlayer.pause();
        } catch (Exception ex) {
        }
    }

	public static void playMusic(int track) {
		if (!enabled) return;
		try {
			if (musicPlayer != null) {
				// A paused or finished player of the same track is not playing, so it falls
				// through and the track starts over on a new player.
				if (currentMusic == track && musicPlayer.isPlaying()) return;
				else {
					try {
                        if (musicPlayer != null) {
                            musicPlayer.stop();
                            musicPlayer.reset();
                            musicPlayer.release();
                        }
						currentMusic = -1;
					} catch (Exception ex) {
					}
				}
			}
			// track must be 0 to 5; an index out of range throws, is caught below and leaves
			// currentMusic at -1.
			musicPlayer = MediaPlayer.create(context, musicIds[track]);
			musicPlayer.setLooping(false);
			musicPlayer.start();
			currentMusic = track;
		} catch (Exception ex) { currentMusic = -1; }
	}

    public static void init(Context ctx) {
        try {
            context = ctx;
            audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            soundPool = new SoundPool(sfxCount, AudioManager.STREAM_MUSIC, 0);
            for (int i = 0; i < sfxIds.length; i++)
                soundPool.load(ctx, sfxIds[i], 1);
        } catch (Exception ex) {
        }
    }

    public static void resumeMusic() {
        try {
            if (musicPlayer != null)
                musicPlayer.start();
        } catch (Exception ex) {
        }
    }

    public static void playSound(int id) {
        if (!enabled || id < 0) return;
        currentSound = id;
        try {
            float currentVolumeIndex = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolumeIndex = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Volume follows the device's music stream as a share of its maximum; for example,
            // index 6 of 15 gives 0.4 on both channels.
            float effectVolume = currentVolumeIndex / maxVolumeIndex;
            soundPool.play(id, effectVolume, effectVolume, 1, 0, 1.0f);
        } catch (Exception ex) { currentSound = -1; }
	}
}
