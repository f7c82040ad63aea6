/*
 * Tests of the "audio" module through the audio service that AudioServiceHolder hands out.
 * Robolectric plays the device: every file plays for PLAY_MS, and the main looper's clock is
 * advanced by hand.
 */
package com.valdevia.audio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AudioServiceHolder;

/**
 * Each test drives AjxModuleAudio through its JSON-string methods and checks the listener's events
 * in order, as "play <json>" or "record <json>".
 */
@RunWith(RobolectricTestRunner.class)
public class AjxModuleAudioTest {
    /**
     * Length in ms that setUp's media info provider gives every data source, so idling this long
     * lets one file play to its end.
     */
    private static final int PLAY_MS = 1000;

    /**
     * The listener fills this with its first two arguments joined by a space; assertEvents
     * compares the whole list and then empties it.
     */
    private final List<String> mEvents = new ArrayList<>();
    private AjxModuleAudio mModule;
    private String mFile;

    /**
     * The media info provider and AudioServiceHolder.start come before the module is built;
     * playAndRecordGiveNothingWithoutAService shows that the module returns "" when the holder has
     * no service.
     */
    @Before
    public void setUp() throws IOException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(PLAY_MS, 0));
        AudioServiceHolder.start(RuntimeEnvironment.getApplication());
        mModule = new AjxModuleAudio(RuntimeEnvironment::getApplication);
        mModule.setAudioEventListener(args -> mEvents.add(args[0] + " " + args[1]));
        File file = File.createTempFile("sound", ".wav");
        file.deleteOnExit();
        mFile = file.getPath();
    }

    /**
     * Advances the main looper's clock and runs what falls due; plays finish and recordings reach
     * maxDuration only through this.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the task id from startPlay; the path is spliced into the JSON unescaped.
     */
    private String play(int owner) {
        return mModule.startPlay("{\"ownerId\":" + owner + ",\"playFilePath\":\"" + mFile + "\"}");
    }

    private void assertEvents(String... events) {
        assertEquals(Arrays.asList(events), mEvents);
        mEvents.clear();
    }

    @Test
    public void playsAFileToItsEnd() {
        String id = play(1);
        // onStart arrives during startPlay itself; onFinish with result 1 marks a natural end.
        assertEvents("play {\"id\":\"" + id + "\",\"event\":\"onStart\"}");
        idle(PLAY_MS);
        assertEvents("play {\"id\":\"" + id + "\",\"event\":\"onFinish\",\"result\":1}");
    }

    @Test
    public void playAndRecordGiveNothingWithoutAService() throws ReflectiveOperationException {
        // Clears the holder's private static service by reflection; the module built afterwards
        // gives "" for both play and record.
        Field service = AudioServiceHolder.class.getDeclaredField("sService");
        service.setAccessible(true);
        service.set(null, null);
        AjxModuleAudio module = new AjxModuleAudio(RuntimeEnvironment::getApplication);
        assertEquals("", module.startPlay("{\"playFilePath\":\"" + mFile + "\"}"));
        assertEquals("", module.startRecord("{}"));
    }

    @Test
    public void playsAGroupInOrder() {
        // With playType 1, the texts in textArray are spoken in order, and the whole group reports
        // one onStart and one onFinish.
        String id = mModule.startPlayGroup("{\"ownerId\":2,\"playType\":1,\"textArray\":[\"Left\",\"Right\"]}");
        idle(10);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(Arrays.asList("Left", "Right"), shadowOf(tts).getSpokenTextList());
        assertEvents("play {\"id\":\"" + id + "\",\"event\":\"onStart\"}",
                "play {\"id\":\"" + id + "\",\"event\":\"onFinish\",\"result\":1}");
        // With playType 0, the two files play back to back: one PLAY_MS gives only onStart, and
        // onFinish comes after the second PLAY_MS.
        mModule.startPlayGroup("{\"ownerId\":2,\"playType\":0,\"playFilePathArray\":[\"" + mFile + "\",\"" + mFile + "\"]}");
        idle(PLAY_MS);
        assertEquals(1, mEvents.size());
        idle(PLAY_MS);
        assertEquals(2, mEvents.size());
    }

    @Test
    public void anEntryThatCannotPlayIsAnError() {
        // Makes setting mFile as a data source throw; only the prefix is checked because the rest
        // of the error result is not fixed here.
        ShadowMediaPlayer.addException(DataSource.toDataSource(mFile), new IOException("broken"));
        String id = play(1);
        assertTrue(mEvents.get(1), mEvents.get(1).startsWith(
                "play {\"id\":\"" + id + "\",\"event\":\"onError\",\"result\":{\"code\":1,"));
    }

    @Test
    public void stopsByOwnerByTaskAndAll() {
        // The second play, from another owner, is queued: its onStart comes only after the first
        // play is stopped by owner "1" with result 2; stopping the first again by task id adds no
        // event.
        String first = play(1);
        String second = play(2);
        mModule.stopPlayWithOwnerId("1");
        mModule.stopPlayWithTaskId(first);
        assertEvents("play {\"id\":\"" + first + "\",\"event\":\"onStart\"}",
                "play {\"id\":\"" + first + "\",\"event\":\"onFinish\",\"result\":2}",
                "play {\"id\":\"" + second + "\",\"event\":\"onStart\"}");
        // Stopping the playing task starts the queued third one, and stopAllPlay ends it with
        // result 2; idling afterwards adds nothing.
        String third = play(2);
        mModule.stopPlayWithTaskId(second);
        mModule.stopAllPlay();
        idle(PLAY_MS);
        assertEvents("play {\"id\":\"" + second + "\",\"event\":\"onFinish\",\"result\":2}",
                "play {\"id\":\"" + third + "\",\"event\":\"onStart\"}",
                "play {\"id\":\"" + third + "\",\"event\":\"onFinish\",\"result\":2}");
    }

    @Test
    public void recordsUntilTheMaximumDuration() {
        // After maxDuration (3000 ms), onFinish gives the path with "/" escaped as "\/", a
        // duration of 3000 and stopReason 2.
        String id = mModule.startRecord("{\"ownerId\":1,\"encodeType\":3,\"fileType\":2,\"maxDuration\":3000,"
                + "\"recordFilePath\":\"" + mFile + "\"}");
        idle(3000);
        assertEvents("record {\"id\":\"" + id + "\",\"event\":\"onStart\"}",
                "record {\"id\":\"" + id + "\",\"event\":\"onFinish\",\"result\":{\"localPath\":\""
                        + mFile.replace("/", "\\/") + "\",\"duration\":3000,\"stopReason\":2}}");
    }

    @Test
    public void stopKeepsTheRecordingAndCancelDeletesIt() {
        // A recording with only ownerId still starts; stopRecord after 500 ms gives stopReason 1
        // and a duration of 500.
        String stopped = mModule.startRecord("{\"ownerId\":1}");
        idle(500);
        mModule.stopRecord(stopped);
        assertTrue(mEvents.get(1), mEvents.get(1).endsWith("\"duration\":500,\"stopReason\":1}}"));
        mEvents.clear();
        String cancelled = mModule.startRecord("{\"ownerId\":1,\"recordFilePath\":\"" + mFile + "\"}");
        // cancelRecord gives onCancel, never onFinish, even after 60 s, and the file at
        // recordFilePath is gone.
        mModule.cancelRecord(cancelled);
        idle(60_000);
        assertEvents("record {\"id\":\"" + cancelled + "\",\"event\":\"onStart\"}",
                "record {\"id\":\"" + cancelled + "\",\"event\":\"onCancel\"}");
        assertFalse(new File(mFile).exists());
    }

    @Test
    public void moduleTeardownLeavesTasksRunning() {
        play(1);
        // onModuleDestroy does not stop the play: both onStart and onFinish still arrive.
        mModule.onModuleDestroy();
        idle(PLAY_MS);
        assertEquals(2, mEvents.size());
    }

    @Test
    public void rejectsBadInput() {
        // Empty JSON, a missing file, a group without playType, playType 2, or playType 1 without
        // texts each give "".
        assertEquals("", mModule.startPlay(""));
        assertEquals("", mModule.startPlay("{\"playFilePath\":\"/no/such/file\"}"));
        assertEquals("", mModule.startPlayGroup("{\"ownerId\":3}"));
        assertEquals("", mModule.startPlayGroup("{\"ownerId\":3,\"playType\":2}"));
        assertEquals("", mModule.startPlayGroup("{\"ownerId\":3,\"playType\":1}"));
        String id = play(1);
        // An unknown task id or owner stops nothing, so only the onStart of play(1) is recorded.
        mModule.stopPlayWithTaskId(id + "a");
        mModule.stopPlayWithOwnerId("40000");
        assertEquals(1, mEvents.size());
    }
}
