package com.jalrero;

import static org.junit.Assert.assertEquals;

import android.media.AudioTrack;

import com.unity3d.lib.l;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
	/** Waits for the pump thread to have called l.b() count times in all. */
	private static void awaitPumps(final int count) throws InterruptedException {
		// Polls for up to about five seconds (500 × 10 ms); the loop also stops once the count is
		// passed, and the exact assertion then fails on an extra pump.
		for (int i = 0; i < 500 && BaldATest.logs(l.TAG).size() < count; ++i) {
			Thread.sleep(10);
		}
		assertEquals(count, BaldATest.logs(l.TAG).size());
	}

	@Test
	public void streamsThroughTheEnginePump() throws InterruptedException {
		final List<AudioTrack> written = new ArrayList<AudioTrack>();
		ShadowAudioTrack.addAudioDataListener((track, audioData, format) -> written.add(track));
		ShadowAudioTrack.setMinBufferSize(4096);
		final AudioPlayer player = new AudioPlayer();
		// A 24-bit format is refused with 0, as are 3 channels on the next line; mono 8-bit is
		// accepted with 1.
		assertEquals(0, player.startPlayback(44100, 1, 24, 8192));
		assertEquals(0, player.startPlayback(44100, 3, 16, 8192));
		assertEquals(1, player.startPlayback(44100, 1, 8, 8192));
		player.wakeThread();
		awaitPumps(1);
		assertEquals(100, player.writeSamples(100, new byte[100]));
		awaitPumps(2);
		player.pausePlayback();
		// While paused, none of the 100 bytes are taken.
		assertEquals(0, player.writeSamples(100, new byte[100]));
		player.resumePlayback();
		player.wakeThread();
		awaitPumps(3);
		assertEquals(1, player.startPlayback(44100, 2, 16, 2048));
		assertEquals(100, player.writeSamples(100, new byte[100]));
		awaitPumps(4);
		// 8192 one-byte mono frames were asked for; the stereo 16-bit track takes the minimum 4096 bytes.
		assertEquals(8192, written.get(0).getBufferSizeInFrames());
		// The 4096 bytes over 2 channels of 2 bytes each come to 1024 frames.
		assertEquals(1024, written.get(1).getBufferSizeInFrames());
		player.stopPlayback();
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, written.get(1).getPlayState());
		// A restart that fails leaves no released track behind for stopPlayback.
		assertEquals(1, player.startPlayback(44100, 1, 16, 4096));
		assertEquals(0, player.startPlayback(44100, 1, 24, 4096));
		player.stopPlayback();
	}
}
