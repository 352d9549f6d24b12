/*
 * Checks the activity's AudioManager: music and voices on MediaPlayer, sound effects on a
 * SoundPool, and stopping all of it when the activity pauses. setUp registers one minute of media
 * for four file paths so that Robolectric's MediaPlayer shadow can prepare them. It records every
 * player created so that a test can find the one made for a path. Each player emulates a real
 * player's handling of calls made in the wrong state.
 */
package jp.co.welsatra.amz1406jar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    private static final String MUSIC_A = "/game/bgm_a.ogg";
    private static final String MUSIC_B = "/game/bgm_b.ogg";
    private static final String VOICE = "/game/voice.ogg";
    private static final String SE = "/game/se.ogg";

    private final List<MediaPlayer> created = new ArrayList<MediaPlayer>();
    private ActivityController<amz1406Activity> controller;
    private AudioManager audio;

    private DataSource source(String path) {
        // A file Uri of the path, the same form under which setUp registers the media, so equals
        // can match it.
        return DataSource.toDataSource(controller.get(), Uri.fromFile(new File(path)));
    }

    /** The player that the code made for a file. */
    private MediaPlayer player(String path) {
        for (MediaPlayer player : created) {
            if (source(path).equals(shadowOf(player).getDataSource())) {
                return player;
            }
        }
        // Fails when no created player has the path as its data source.
        throw new AssertionError("no player for " + path);
    }

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(amz1406Activity.class).setup();
        for (String path : new String[] {MUSIC_A, MUSIC_B, VOICE, SE}) {
            ShadowMediaPlayer.addMediaInfo(source(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            created.add(player);
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        audio = controller.get().getAudioManager();
    }

    @Test
    public void musicAndVoices() {
        // A path with no registered media gives -1 instead of an id.
        assertEquals(-1, audio.addBGM("/game/missing.ogg"));
        int musicA = audio.addBGM(MUSIC_A);
        int musicB = audio.addBGM(MUSIC_B);
        MediaPlayer a = player(MUSIC_A);
        MediaPlayer b = player(MUSIC_B);

        audio.playBGM(musicA, 0.5f, true, true);
        assertTrue(a.isPlaying());
        assertTrue(audio.isBGMPlaying());
        audio.setBGMVolume(0.25f);
        assertEquals(0.25f, shadowOf(a).getLeftVolume(), 0);

        // Starting another track stops the one that was playing.
        audio.playBGM(musicB, 0.5f, false, true);
        assertFalse(a.isPlaying());
        assertTrue(b.isPlaying());
        b.pause();
        // An id of -1 resumes the paused current track, now looping.
        audio.playBGM(-1, 0.5f, true, false);
        assertTrue(b.isPlaying());
        assertTrue(b.isLooping());
        // An id past the last one added is expected to leave the current track playing.
        audio.playBGM(musicB + 1, 0.5f, true, true);
        assertTrue(b.isPlaying());

        int voice = audio.addVoice(VOICE);
        audio.playVoice(voice, 1.0f);
        assertTrue(audio.isVoicePlaying(voice));
        // A voice plays alongside the music without stopping it.
        assertTrue(b.isPlaying());
        audio.stopVoice(voice);
        assertFalse(audio.isVoicePlaying(voice));
        audio.playVoice(voice, 1.0f);
        assertTrue(audio.isVoicePlaying(voice));
        assertTrue(audio.isBGMPlaying());
        audio.releaseVoice(voice);
        // Releasing the voice moves its player to END, the state after MediaPlayer.release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(VOICE)).getState());

        audio.stopBGM();
        assertFalse(b.isPlaying());
        assertFalse(audio.isBGMPlaying());
        audio.releaseBGM(musicB);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(b).getState());
    }

    @Test
    public void soundEffects() {
        audio.setup(4);
        // The SoundPool is private, so it is reached by reflection to drive its load and play
        // through the shadow.
        SoundPool pool = ReflectionHelpers.getField(audio, "_sndPool");
        assertEquals(-1, audio.addSE("/game/missing.ogg"));
        int se = audio.addSE(SE);
        // isLoadEnd stays false until the pool reports the path loaded.
        assertFalse(audio.isLoadEnd());
        shadowOf(pool).notifyPathLoaded(SE, true);
        assertTrue(audio.isLoadEnd());

        audio.playSE(se, 1.0f, false);
        assertTrue(shadowOf(pool).wasPathPlayed(SE));
        assertTrue(audio.isSEPlaying(se));
        audio.stopSE(se);
        assertFalse(audio.isSEPlaying(se));

        audio.releaseSE(se);
        // The played record is cleared first, so an earlier play can't make the next check pass.
        shadowOf(pool).clearPlayed();
        audio.playSE(se, 1.0f, false);
        assertFalse(shadowOf(pool).wasPathPlayed(SE));
    }

    @Test
    public void pausingTheActivityStopsAllSound() {
        audio.setup(4);
        int se = audio.addSE(SE);
        audio.playSE(se, 1.0f, true);
        audio.playBGM(audio.addBGM(MUSIC_A), 1.0f, true, true);

        // Pausing alone, with no call to the AudioManager, must stop the music and the looping
        // sound effect.
        controller.pause();
        assertFalse(player(MUSIC_A).isPlaying());
        assertFalse(audio.isBGMPlaying());
        assertFalse(audio.isSEPlaying(se));
    }
}
