/*
 * Checks what a pop in the numbers game does beyond the game rules. ParticleSystem lays a particle
 * overlay over the window and removes it once its animation ends, and storing 0 under
 * balloonpopnumbers stops that overlay from being added. The sound test records every MediaPlayer
 * that Robolectric creates. It then compares the players that started with asset data sources and
 * expects one value sound plus one of the pop sounds. It also checks that a missing asset leaves
 * its player ended.
 */
package com.zendevan.popittrial;

import static com.zendevan.popittrial.Games.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PopEffectTest {

    private static ViewGroup window(StartNumbersActivity game) {
        return (ViewGroup) game.getWindow().getDecorView();
    }

    /**
     * Draws the view on a 320x470 bitmap and returns Robolectric's text record of the canvas
     * calls. Each bitmap drawn through a matrix adds "transformed by" to it.
     */
    private static String drawn(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    /**
     * Moves the main looper forward by simulated time, so the paused choreographer delivers the
     * animation frames that fall within it.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void popBurstsIntoParticlesOnlyWithPopEffectOn() {
        // Unpaused, Robolectric runs a whole animation within one idle().
        ShadowChoreographer.setPaused(true);
        StartNumbersActivity game = open(0, R.id.title, StartNumbersActivity.class);
        // Counting the children first means that the overlay added by the pop is the child at
        // index `before`.
        int before = window(game).getChildCount();
        pop(gameView(game), 1);
        assertEquals(before + 1, window(game).getChildCount());
        View particles = window(game).getChildAt(before);
        assertEquals(100, ((List<?>) field(particles, "mParticles")).size());
        advance(100);
        String early = drawn(particles);
        // Splitting on a phrase that occurs n times, with text after the last occurrence, gives n
        // + 1 pieces. The check therefore means all 100 particles were drawn once each.
        assertEquals(100, early.split("transformed by").length - 1);
        advance(100);
        // 100 milliseconds later the particles have moved or faded, so the drawn record must
        // differ.
        assertNotEquals(early, drawn(particles));
        advance(1000);
        // After 1200 milliseconds in all the animation has ended and its end listener has removed
        // the overlay, bringing the count back to `before`.
        assertEquals(before, window(game).getChildCount());

        // A new game opened after this setting is stored must pop without adding any view to the
        // window.
        setting("balloonpopnumbers", 0);
        game = open(0, R.id.title, StartNumbersActivity.class);
        before = window(game).getChildCount();
        pop(gameView(game), 1);
        assertEquals(before, window(game).getChildCount());
    }

    /** Keyed by the asset's offset in the resource APK: each openFd returns a new descriptor. */
    private static DataSource source(String asset) throws IOException {
        AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getAssets().openFd(asset);
        return DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
    }

    @Test
    public void popPlaysValueAndPopSoundsAndSkipsMissingOnes() throws IOException {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Keeps each player's shadow as it is created, including players that the game releases
        // before the test reads them.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Every source reports a 500 millisecond length and no preparation delay, so a player can
        // be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Reduces a descriptor to the asset's offset in the APK. Two descriptors opened on the
        // same asset then compare equal in the sets below.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);

        StartNumbersActivity game = open(0, R.id.title, StartNumbersActivity.class);
        // Drops players created while the game opened, so only sounds started by the pop are
        // counted.
        players.clear();
        pop(gameView(game), 1);
        Set<DataSource> started = new HashSet<>();
        for (ShadowMediaPlayer player : players) {
            if (player.getState() == ShadowMediaPlayer.State.STARTED) started.add(player.getDataSource());
        }
        // The value sound may come from either the e0 or the e1 folder. After it is removed,
        // exactly one started sound must remain, and it must be one of the 24 pop sounds.
        assertTrue(started.remove(source("audio/numbers/english/e0/a1.wav"))
                || started.remove(source("audio/numbers/english/e1/a1.wav")));
        assertEquals(1, started.size());
        Set<DataSource> pops = new HashSet<>();
        for (int i = 1; i <= 24; i++) pops.add(source("audio/game/pop/a" + i + ".wav"));
        assertTrue(pops.containsAll(started));

        players.clear();
        // This asset path does not exist, so the player must end in the END state instead of
        // starting, and playAudio must not throw.
        new AudioPlayer(game, "audio/none/a1").playAudio();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
