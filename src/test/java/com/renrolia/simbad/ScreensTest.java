/*
 * Drives the game's opening screens through a running activity: each test starts a Device, waits
 * on GameScreen's static state and frame counters, and taps canvas points that are scaled to view
 * pixels. The helpers build on each other: open() steps through the language prompt (state 20) and
 * the sound prompt (state 0) to the main menu (state 1) and then to a chosen entry. Every tap
 * waits until the game has consumed the key it queued. end() runs after every test, so no game
 * thread carries over into the next one.
 */
package com.renrolia.simbad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.Platform;
import javax.microedition.host.Device;
import javax.microedition.host.HostRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The screens from the language prompt to each main-menu entry, played by touch on the running
 * activity. Taps are given in the game's 320 x 480 canvas. The tests read game state, not pixels.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ScreensTest
{

    /**
     * One Device per test; languageChoiceIsAskedOnceAndStored replaces it with a second one after
     * ending the first.
     */
    private Device device;

    @After
    public void end() throws Exception
    {
        device.end();
    }

    private void start() throws Exception
    {
        device = new Device().create().start();
    }

    /**
     * Runs the main thread until the game is in state at stateFrame frame or later.
     */
    private void await(final int state, final int frame)
    {
        // GameScreen's fields are static, so the main thread reads the game thread's state
        // directly; if the 20-second limit passes, the message shows the state actually reached.
        assertTrue("state " + GameScreen.state + ", expected " + state, device.waitUntil(20000, () -> GameScreen.state == state && GameScreen.stateFrame >= frame));
    }

    /**
     * Taps a canvas point and waits until the game has taken the key the tap queued.
     */
    private void tap(final int x, final int y)
    {
        // Device takes view pixels, so canvas coordinates are divided by the platform scale, and
        // the tests can keep the game's own coordinates.
        device.tap(x / Platform.scaleX, y / Platform.scaleY);
        // A negative keyQueueCount marks the queue as drained; state -1, which the exit test
        // expects once the activity finishes, also ends the wait, so a tap that ends the game does
        // not time out.
        assertTrue("key not taken in state " + GameScreen.state, device.waitUntil(20000, () -> GameScreen.keyQueueCount < 0 || GameScreen.state == -1));
    }

    /**
     * Starts, confirms the selected second language and sound off, then opens main-menu entry.
     */
    private void open(final int entry) throws Exception
    {
        start();
        // Waiting until frame 8 rather than the state's first frame lets the prompt run several
        // frames before it is tapped.
        await(20, 8);
        // Confirms the language that is already selected, the second one, without moving the
        // selection first.
        tap(240, 240);
        await(0, 8);
        // Taken as sound off: the options test later turns sound on with its first tap on the
        // sound row.
        tap(290, 240);
        await(1, 2);
        // Each tap at the right of the menu moves on one entry, so entry 0 opens Play, 1 Options,
        // 2 Help, 3 About and 4 the exit prompt, as the tests below use them.
        for (int i = 0; i < entry; i++)
        {
            tap(290, 240);
        }
        tap(160, 240);
    }

    @Test
    public void languageChoiceIsAskedOnceAndStored() throws Exception
    {
        start();
        await(20, 8);
        // The first tap moves to the first language, the second confirms it.
        tap(80, 240);
        // Still the language prompt after one tap, because moving the selection does not confirm
        // it.
        assertEquals(20, GameScreen.state);
        tap(80, 240);
        await(0, 1);
        // options[2] false goes with the first language; the options test shows it turning true
        // when the language is switched.
        assertFalse(GameScreen.options[2]);
        device.end();
        // A new process starts with the flag clear; the sandbox keeps the first run's value.
        GameScreen.languagePromptNeeded = false;
        start();
        // The second run goes straight to the sound prompt, state 0, without passing through state
        // 20.
        await(0, 1);
        // Still the first language, now read back from storage rather than chosen.
        assertFalse(GameScreen.options[2]);
    }

    @Test
    public void soundPromptLeadsToMainMenuAndItsMusic() throws Exception
    {
        final ShadowMediaPlayer[] music = new ShadowMediaPlayer[1];
        // Keeps the shadow of the most recently created player, so after the resume it points at
        // the new one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music[0] = shadow);
        start();
        await(20, 8);
        tap(240, 240);
        await(0, 8);
        // Two taps at the left turn sound on, unlike open(), which confirms with sound off.
        tap(40, 240);
        tap(40, 240);
        // Frame 1 of the menu starts the music; the thread is not ended inside it.
        await(1, 2);
        assertTrue(GameScreen.options[0]);
        assertTrue(Sound.enabled);
        // The menu track plays; the activity's pause pauses it and its resume plays it again.
        assertEquals(R.raw.s0, music[0].getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, music[0].getState());
        // Held here because music[0] is replaced when the resume creates a new player.
        final ShadowMediaPlayer paused = music[0];
        device.controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, paused.getState());
        device.controller.resume();
        assertEquals(R.raw.s0, music[0].getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, music[0].getState());
        // The resume's new player takes the track over, and the paused one is released.
        assertEquals(ShadowMediaPlayer.State.END, paused.getState());
    }

    @Test
    public void playOpensModeSelect() throws Exception
    {
        open(0);
        // State 2, the mode select, reached from its first frame.
        await(2, 1);
    }

    @Test
    public void optionsToggleSoundAndLanguage() throws Exception
    {
        open(1);
        await(9, 2);
        // open() left sound off, so this tap on the sound row turns it on.
        tap(290, 160);
        assertTrue(GameScreen.options[0]);
        assertTrue(Sound.enabled);
        // The first tap on the language row selects it, the second switches the language.
        tap(290, 320);
        assertTrue(GameScreen.options[2]);
        tap(290, 320);
        assertFalse(GameScreen.options[2]);
        // The stored language is the string in record 1 of the SimbadLang record store; switching
        // back writes it again.
        assertEquals("ingles", new String(javax.microedition.rms.RecordStore.openRecordStore("SimbadLang").getRecord(1)));
    }

    private void turnPages(final int entry, final int state) throws Exception
    {
        open(entry);
        await(state, 2);
        // Example: with four entries in lines there are 3 pages; the loop taps twice, checking
        // cursor 1 and 2, and the tap after the loop leaves the last page for the main menu.
        final int pages = GameScreen.lines.size() - 1;
        for (int page = 1; page < pages; page++)
        {
            // The bottom-left corner turns to the next page.
            tap(30, 470);
            assertEquals(page, GameScreen.cursor);
        }
        tap(30, 470);
        await(1, 1);
    }

    @Test
    public void helpPagesTurnBackToMenu() throws Exception
    {
        turnPages(2, 7);
    }

    @Test
    public void aboutPagesTurnBackToMenu() throws Exception
    {
        turnPages(3, 8);
    }

    @Test
    public void exitPromptYesEndsActivity() throws Exception
    {
        open(4);
        await(18, 2);
        // The left side answers yes.
        tap(40, 240);
        assertTrue(device.waitUntil(20000, () -> device.activity().isFinishing()));
        assertEquals(-1, GameScreen.state);
    }
}
