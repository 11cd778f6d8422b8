/*
 * Checks Wat, the screen that shows one set's words on a timer. Most tests open it with the intent
 * MainActivity really sends, then advance Robolectric's paused main looper with idleFor so that
 * the countdown, word changes, ding and closing can be observed at chosen times. With the first
 * spinner items, Practice 1 and 5 seconds, five words change every 5000 ms and the screen finishes
 * after the fifth. The ding test registers media info and a create listener with ShadowMediaPlayer
 * before opening Wat, so every player Wat creates is captured.
 */
package com.ak86.wat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WatTest {

    /** Practice 1, 5 seconds: MainActivity's first items; Wat opened with the intent that it sends. */
    private static Wat openFromMain(boolean audio) {
        // Leaves both spinners at position 0 and changes only the audio switch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Switch) main.findViewById(R.id.audioSwitch)).setChecked(audio);
        main.findViewById(R.id.buttonStart).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent comes from MainActivity's queue, so Wat reads exactly the extra keys that
        // MainActivity writes.
        return Robolectric.buildActivity(Wat.class, intent).setup().get();
    }

    private static String text(Wat wat, int id) {
        return ((TextView) wat.findViewById(id)).getText().toString();
    }

    /**
     * Advances the looper clock by the given time and runs every task due within it.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsTheWordsOneByOneThenCloses() {
        Wat wat = openFromMain(false);
        String[] words = wat.getResources().getStringArray(R.array.Practice1);
        assertEquals("Practice 1", wat.getTitle().toString());
        assertEquals(words[0], text(wat, R.id.theWord));
        assertEquals("1 of 5", text(wat, R.id.wordCount));
        // At 0 ms the first word shows; at 5000 ms the second word shows.
        idleFor(5000);
        assertEquals(words[1], text(wat, R.id.theWord));
        assertEquals("2 of 5", text(wat, R.id.wordCount));
        assertFalse(wat.isFinishing());
        // The total is now 25000 ms. Changes at 10000, 15000 and 20000 ms reach word index 4, and
        // the tick at 25000 finishes the screen while the last word stays shown.
        idleFor(20000);
        assertEquals(words[4], text(wat, R.id.theWord));
        assertTrue(wat.isFinishing());
    }

    @Test
    public void countdownShowsWholeSecondsLeftRoundedUp() {
        Wat wat = openFromMain(false);
        assertEquals("5", text(wat, R.id.timerField));
        // After 4100 ms, 900 ms remain, which rounds up to "1".
        idleFor(4100);
        assertEquals("1", text(wat, R.id.timerField));
        // ticks that fall on whole seconds
        wat.countDownTimer.onTick(5000);
        assertEquals("5", text(wat, R.id.timerField));
        wat.countDownTimer.onTick(1000);
        assertEquals("1", text(wat, R.id.timerField));
    }

    @Test
    public void everySetShowsItsOwnWords() {
        Context context = RuntimeEnvironment.getApplication();
        Set<String> firstWords = new HashSet<>();
        // Intents are built here with no audio extra. HashSet.add returns false on a repeat, so
        // two sets that share a first word fail, and setNo names the set that failed.
        for (String setNo : context.getResources().getStringArray(R.array.wordSet)) {
            Intent intent = new Intent(context, Wat.class).putExtra("setNo", setNo).putExtra("timer", "5 seconds");
            Wat wat = Robolectric.buildActivity(Wat.class, intent).setup().get();
            assertEquals(setNo, wat.getTitle().toString());
            assertTrue(setNo, firstWords.add(text(wat, R.id.theWord)));
        }
    }

    @Test
    public void dingPlaysEachTimeTheNextWordComes() {
        Context context = RuntimeEnvironment.getApplication();
        // Gives the ding resource URI a 300 ms duration; without registered media info,
        // ShadowMediaPlayer rejects that data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + context.getPackageName() + "/" + R.raw.ding), new ShadowMediaPlayer.MediaInfo(300, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });

        // With audio off, no player is created even after the first word change. This Wat keeps
        // running and is advanced by the later idleFor calls too.
        openFromMain(false);
        idleFor(5000);
        assertTrue(players.isEmpty());

        // Trace: one player exists at open but is silent. At 5000 ms it plays; the 300 ms clip has
        // ended by 6000 ms; at the next change, 10000 ms, the same player plays again.
        openFromMain(true);
        assertEquals(1, players.size());
        MediaPlayer ding = players.get(0);
        assertFalse(ding.isPlaying());
        idleFor(5000);
        assertTrue(ding.isPlaying());
        idleFor(1000);
        assertFalse(ding.isPlaying());
        idleFor(4000);
        assertTrue(ding.isPlaying());
    }
}
