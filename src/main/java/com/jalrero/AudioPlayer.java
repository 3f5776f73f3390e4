package com.jalrero;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.lib.l;

/**
 * This class streams PCM through an AudioTrack, while a looper thread keeps calling l.b() through
 * AudioPumpTask.
 */
public final class AudioPlayer {
	private AudioTrack audioTrack;
	private boolean paused = false;

	private final class AudioPumpTask implements Runnable {
		@Override
		public final void run() {
			l.b();
		}
	}

	private Thread playThread;
	private Handler playHandler;

	/**
	 * Returns 1 on success. Returns 0 for formats other than 8 or 16 bits with 1 or 2 channels, or
	 * when the new track's play state is not PLAYSTATE_STOPPED. Any previous track is released
	 * first, even if the call then fails.
	 */
	public final int startPlayback(final int sampleRate, final int numChannels, final int bitsPerSample, final int audioBufferSize) {
		int ret = 0;
		if (this.audioTrack != null) {
			this.audioTrack.stop();
			this.audioTrack.release();
			this.audioTrack = null;
		}
		int bitsSetting;
		if (bitsPerSample == 16) {
			bitsSetting = AudioFormat.ENCODING_PCM_16BIT;
		} else {
			if (bitsPerSample != 8) {
				return ret;
			}
			bitsSetting = AudioFormat.ENCODING_PCM_8BIT;
		}
		int channelSetting;
		if (numChannels == 2) {
			channelSetting = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		} else {
			if (numChannels != 1) {
				return ret;
			}
			channelSetting = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		}
		int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelSetting, bitsSetting);
		// The buffer is the larger of the minimum size and the requested size. For example, a
		// minimum of 4096 and a request of 2048 give 4096.
		if (audioBufferSize >= bufferSize) {
			bufferSize = audioBufferSize;
		}
		this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelSetting, bitsSetting, bufferSize, AudioTrack.MODE_STREAM);
		if (this.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
			this.audioTrack.release();
			this.audioTrack = null;
		} else {
			ret = 1;
			this.audioTrack.play();

			// The thread is created but not started, and wakeThread starts it in place of the
			// previous one. playHandler stays null until the thread runs, so writeSamples must
			// come after that.
			this.playThread = new Thread() {
				@Override
				public final void run() {
					Looper.prepare();
					AudioPlayer.this.playHandler = new Handler();
					l.b();
					Looper.loop();
				}
			};
		}
		return ret;
	}

	public final int writeSamples(final int sampleCount, final byte[] buffer) {
		int ret = 0;
		// Samples are written only while not paused and while the track is playing.
		// AudioTrack.write treats its third argument as a length in bytes.
		if (!this.paused && this.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			ret = this.audioTrack.write(buffer, 0, sampleCount);
		}
		// Each write posts the next pump. Pausing stops the l.b() loop until wakeThread posts
		// again.
		if (!this.paused) {
			this.playHandler.post(new AudioPumpTask());
		}
		return ret;
	}

	public final void wakeThread() {
		if (!this.playThread.isAlive()) {
			if (this.playHandler != null) {
				this.playHandler.getLooper().quit();
			}
			this.playThread.start();
		} else {
			this.playHandler.post(new AudioPumpTask());
		}
	}

	/**
	 * With no track present, this only clears the field.
	 */
	public final void stopPlayback() {
		if (this.audioTrack != null) {
			this.audioTrack.stop();
			this.audioTrack.release();
		}
		this.audioTrack = null;
	}

	public final void pausePlayback() {
		this.paused = true;
	}

	public final void resumePlayback() {
		this.paused = false;
	}
}
