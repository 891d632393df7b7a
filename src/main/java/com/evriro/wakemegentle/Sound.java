package com.evriro.wakemegentle;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

/**
 * Plays a looping tone on the music stream at a rising volume, forcing normal ringer mode while it
 * plays; stopSound restores the saved volume and ringer mode.
 */
public class Sound {
	public MediaPlayer mediaPlayer;
	/**
	 * volume is static, so all instances share it; each constructor resets it to 2.
	 */
	public static int volume = 0;
	int originalVolume = 0, max=0, mode = 0;

	AudioManager audioManager = null;
	public Sound(Context con, int sound){

		mediaPlayer = MediaPlayer.create(con, sound);
		audioManager = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);

		// The ringer mode is saved before it is forced to normal so stopSound can put it back.
		mode = audioManager.getRingerMode();
		if(audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
		{
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}

		// Start from a low volume
		volume = 2;
		originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Replaces the player with one built from the given URI; the previous player is released
	 * first.
	 */
	public void SongChanged(Context con, String sound){

		mediaPlayer.release();
		mediaPlayer = MediaPlayer.create(con, Uri.parse(sound));
	}

	public void startSound(){

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		mediaPlayer.start();
		mediaPlayer.setLooping(true);
		settingVolumeDownToUp();
	}

	public void settingVolumeDownToUp(){

		// Seventeen 3-second ticks over 51 s. Volume goes 2, 3 … 14, one step per tick, and the
		// remaining ticks set the stream maximum.
		new CountDownTimer(51000, 3000) {

			public void onTick(long millisUntilFinished) {
				// Raise the volume one step every 3 seconds, up to max
				if(audioManager!=null){
					if(volume >= 15){
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
					}
					else{
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
						volume++;
					}
				}
			}

			public void onFinish() {

			}
		}.start();
	}

	public void stopSound(){

		// Restore the original volume before releasing the player
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);

		if(audioManager.getRingerMode() != mode)
		{
			audioManager.setRingerMode(mode);
		}

		// Once this is null, remaining ticks skip volume changes. A second stopSound on the same
		// instance would fail on audioManager.
		audioManager = null;

		mediaPlayer.release();
		mediaPlayer = null;
	}
}
