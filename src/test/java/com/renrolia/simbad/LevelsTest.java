/*
 * Plays the game end to end on a Device by tapping and holding canvas points, converted to view
 * pixels through Platform's scale factors. start can seed the SimbadO store with a save before the
 * activity starts. Each test then steps through the menus by tapping until GameScreen.state
 * changes, and plays with a simple controller that picks one pad button per frame from the player,
 * the actors and the boss. Finally it checks GameScreen's statics and the stored records. The
 * states waited on are GameScreen's numbers, used here only as the values each step expects.
 */
package com.renrolia.simbad;

import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import javax.microedition.Platform;
import javax.microedition.rms.RecordStore;
import javax.microedition.host.Device;
import javax.microedition.host.HostRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Plays the levels through the running activity, by touch. Points are canvas pixels. */
@RunWith(HostRunner.class)
public class LevelsTest {
    /**
     * Pad and strike buttons as canvas points. hold compares them by reference, so each must
     * remain a single shared array.
     */
    private static final int[] LEFT = {25, 440}, RIGHT = {105, 440}, UP = {65, 400}, DOWN = {65, 470}, HIT = {275, 440};
    private final Device device = new Device();
    /**
     * The button currently pressed, or null; at most one finger is down at any time.
     */
    private int[] held;

    @After
    public void end() throws InterruptedException {
        device.end();
    }

    private void tap(int x, int y) {
        // Dividing by the scale turns canvas pixels back into view pixels, since the scale factors
        // map view to canvas.
        device.tap(x / Platform.scaleX, y / Platform.scaleY);
    }

    /** Keeps a finger on a pad button, or none. */
    private void hold(int[] at) {
        // Switching buttons lifts the old finger and waits for a play frame without a touch before
        // pressing the new one.
        if (held != null && at != held) {
            device.up();
            released(); // a release and a press in one frame leave the release
        }
        // Holding the same array again sends nothing, so a held button stays down across frames.
        if (at != null && at != held) device.down(at[0] / Platform.scaleX, at[1] / Platform.scaleY);
        held = at;
    }

    /** Taps until done: a key queued just before a screen resets the game's key queue is lost. */
    private void tapUntil(int x, int y, String what, BooleanSupplier done) {
        // Each tap gets up to 15 waits of 20 ms, 300 ms in all, to take effect before the next
        // tap. After 10 s without done, the assertion fails and reports the state reached.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue(what + ", state " + GameScreen.state, System.currentTimeMillis() < end);
            tap(x, y);
            for (int i = 0; i < 15 && !done.getAsBoolean(); i++) device.waitMs(20);
        }
    }

    private void await(String what, long ms, BooleanSupplier done) {
        // The failure message carries the step name and the state reached.
        assertTrue(what + ", state " + GameScreen.state, device.waitUntil(ms, done));
    }

    /** Writes a save (slot at level, level 1's best score and time) unless level is 0, starts, opens the modes. */
    private void start(int level, boolean hard, int score, int time) throws Exception {
        // RecordStore finds its folder through MidletHost.ms_Activity, which the activity's
        // onCreate sets, so create comes before any store call.
        device.create();
        try {
            // Any old save is removed first; the exception thrown when there is none is ignored.
            RecordStore.deleteRecordStore("SimbadO");
        } catch (Exception none) {
        }
        if (level > 0) {
            // The slot holds -1 for level 1 and 0 otherwise, followed by the level: level 3 gives
            // "0,3".
            String slot = (level == 1 ? -1 : 0) + "," + level;
            // Each value becomes one record, numbered from 1. Record 2 is the hard flag, 4 the
            // score given and 14 the time. The slot's level lands at record 45 normally or at 47
            // on the hard setting, which is where the tests later read it.
            String all = "0," + (hard ? 1 : 0) + ",0," + score + ",-1,-1,-1,-1,-1,-1,-1,-1,-1," + time
                    + ",999,999,999,999,999,999,999,999,999,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,999,999,999,999,999,999,999,999,999,999,"
                    + (hard ? "-1,1," + slot : slot + ",-1,1") + ",50,56,52,54,53,0,0";
            RecordStore store = RecordStore.openRecordStore("SimbadO");
            // Every value is ASCII, so its byte count equals r.length().
            for (String r : all.split(",")) store.addRecord(r.getBytes(), r.length());
        }
        device.start();
        await("main menu", 30000, () -> {
            // Taps at (30, 240) while the state is 20 or 0 and past frame 8, until state 1 has run
            // more than one frame.
            if ((GameScreen.state == 20 || GameScreen.state == 0) && GameScreen.stateFrame > 8) tap(30, 240);
            return GameScreen.state == 1 && GameScreen.stateFrame > 1;
        });
        tapUntil(160, 240, "modes", () -> GameScreen.state == 2);
    }

    /** Story: through the opening pages, or the continue prompt's restart or resume. */
    private void story(boolean resume) {
        tapUntil(160, 240, "story", () -> GameScreen.state != 2);
        await("loading", 30000, () -> {
            // States 4 and 5 are tapped through at (160, 300). In state 3, the continue prompt, a
            // tap at y = 320 resumes and one at y = 240 restarts.
            if (GameScreen.state == 4 || GameScreen.state == 5) tap(160, 300);
            if (GameScreen.state == 3 && GameScreen.stateFrame > 1) tap(160, resume ? 320 : 240);
            return GameScreen.state == 11;
        });
        enterPlay();
    }

    private void enterPlay() {
        // Play starts from state 12 with the cursor at 0. Tapping moves to state 13, and
        // released() then clears any touch left over from the taps.
        await("description", 30000, () -> GameScreen.state == 12 && GameScreen.cursor == 0);
        tapUntil(160, 300, "play", () -> GameScreen.state == 13);
        released();
    }

    /** Waits for a play frame without a touch, which clears the buttons held before. */
    private void released() {
        // Passes at once if play has already ended, so a finished level does not stall here.
        await("release", 5000, () -> GameScreen.state != 13 || !(GameScreen.leftWasHeld || GameScreen.rightWasHeld
                || GameScreen.upWasHeld || GameScreen.downWasHeld || GameScreen.jumpWasHeld));
    }

    /** Heads for the goal, strikes enemies ahead, jumps hazards; a boss is struck only at rest. */
    private void play(long ms, BooleanSupplier done) {
        await("play", ms, () -> {
            Character p = GameScreen.player, boss = GameScreen.boss;
            // Goes left only when the goal is more than 8 px to the left; otherwise goes right.
            int[] key = GameScreen.goalPoint.x < p.position.x - 8 ? LEFT : RIGHT;
            for (Character c : GameScreen.actors) {
                int dx = c.position.x - p.position.x;
                // Kinds 1 to 4 with health left and state below 8, from 8 px behind to 44 px
                // ahead, get HIT in an odd player state and RIGHT otherwise.
                if (c.kind >= 1 && c.kind <= 4 && c.health > 0 && c.state < 8 && dx > -8 && dx < 44) {
                    key = p.state % 2 == 1 ? HIT : RIGHT;
                    break;
                }
                // Kinds 11 and 12, between 16 and 40 px ahead while heading right, get UP in
                // player state 1 and no button in player state 3.
                if ((c.kind == 11 || c.kind == 12) && dx > 16 && dx < 40 && key == RIGHT) key = p.state == 1 ? UP : p.state == 3 ? null : key;
            }
            // A boss not in state 13 overrides the choice unless a strike was already picked.
            if (boss != null && boss.state != 13 && key != HIT) {
                int dx = boss.position.x - p.position.x;
                int[] away = dx > 0 ? LEFT : RIGHT, toward = dx > 0 ? RIGHT : LEFT;
                // In boss state 0 with the pause timer run out, the player closes in. It strikes
                // only within 34 px and when the player's state parity matches the boss's side,
                // odd for a boss to the right.
                if (boss.state == 0 && boss.pauseTimer <= 0) key = Math.abs(dx) > 34 || (p.state % 2 == 1) != dx > 0 ? toward : HIT;
                else if (boss.state >= 3 && boss.state <= 6) key = Math.abs(dx) < 90 ? away : null;
                else if (boss.projectile != null && Math.abs(boss.projectile.x - p.position.x) < 120) key = DOWN;
                else key = Math.abs(dx) < boss.size.x * 3 + 16 ? away : null;
            }
            hold(key);
            return done.getAsBoolean();
        });
        // The finger is lifted when done, so the next step starts with no button held.
        hold(null);
    }

    private void finish(boolean next) {
        // Up to two minutes of play are allowed to reach state 14.
        play(120000, () -> GameScreen.state == 14);
        tapUntil(160, 300, "result", () -> GameScreen.state != 14);
        if (next) {
            await("level complete", 5000, () -> GameScreen.state == 15 && GameScreen.stateFrame > 4);
            // After state 15, a tap at the bottom left, (30, 470), goes on to the next level.
            tapUntil(30, 470, "next level", () -> GameScreen.state != 15);
        }
    }

    private static String record(int id) throws Exception {
        // Opens the store anew, so the value read is what is on disk after the game's last write.
        return new String(RecordStore.openRecordStore("SimbadO").getRecord(id));
    }

    @Test
    public void storyPlaysLevelOneToItsGoalAndLoadsLevelTwo() throws Exception {
        start(0, false, 0, 0);
        story(false);
        // Kept as references so the checks after finish still look at these level 1 objects.
        Character tiger = GameScreen.actors[1], heart = GameScreen.actors[2];
        hold(RIGHT);
        await("walk", 10000, () -> GameScreen.player.position.x > 120);
        hold(null);
        hold(UP);
        await("jump", 3000, () -> GameScreen.player.state == 5);
        finish(true);
        // By the end, the heart's state has left 0 and the tiger's health has dropped below 3.
        assertNotEquals(0, heart.state);
        assertTrue(tiger.health < 3);
        await("level 2", 30000, () -> GameScreen.state == 12);
        assertEquals(2, GameScreen.currentLevel);
        // Record 45, the slot level, is now 2, and record 4 matches the first best score.
        assertEquals("2", record(45));
        assertEquals(String.valueOf(GameScreen.bestScores1[0]), record(4));
        assertTrue(GameScreen.bestScores1[0] >= 0);
    }

    @Test
    public void deathReloadsTheLevel() throws Exception {
        start(0, false, 0, 0);
        story(false);
        Character player = GameScreen.player;
        hold(RIGHT);
        // The player stops within 30 px of the tiger and then does nothing, so death must follow
        // without any further input.
        await("the tiger", 20000, () -> GameScreen.actors[1].position.x - player.position.x < 30);
        hold(null);
        await("death", 40000, () -> GameScreen.state == 14);
        assertEquals(-1, player.state);
        tapUntil(160, 300, "result", () -> GameScreen.state != 14);
        await("reload", 30000, () -> GameScreen.state == 12);
        assertEquals(1, GameScreen.currentLevel);
        // A reload builds a new player object with health 3.
        assertNotSame(player, GameScreen.player);
        assertEquals(3, GameScreen.player.health);
    }

    @Test
    public void continuePromptResumesTheSavedLevel() throws Exception {
        start(3, false, 0, 999);
        story(true);
        assertEquals(3, GameScreen.currentLevel);
        // Level 3's map is 34 tiles wide, and actors[1] has kind 2.
        assertEquals(34, GameScreen.level.width);
        assertEquals(2, GameScreen.actors[1].kind);
    }

    @Test
    public void levelListReplaysALevelAndKeepsTheBetterScoreAndTime() throws Exception {
        start(2, false, 5000, 900);
        // Taps on the right advance the cursor to the second mode; state 6 is the level list, and
        // the tap at the top picks level 1.
        tapUntil(290, 240, "second mode", () -> GameScreen.cursor == 1);
        tapUntil(160, 240, "level list", () -> GameScreen.state == 6);
        tapUntil(160, 60, "level 1", () -> GameScreen.state != 6);
        await("level 1", 30000, () -> {
            if (GameScreen.state == 5 && GameScreen.stateFrame > 1) tap(160, 300);
            return GameScreen.state == 11;
        });
        enterPlay();
        finish(false);
        await("level list again", 5000, () -> GameScreen.state == 6);
        // The seeded score of 5000 stays as the best, while this run's time, below 900, replaces
        // the seeded one; the slot level stays at 2.
        assertEquals(5000, GameScreen.bestScores1[0]);
        assertTrue(GameScreen.bestTimes1[0] < 900);
        assertEquals(GameScreen.elapsedTime, GameScreen.bestTimes1[0]);
        assertEquals(2, GameScreen.slotALevel);
    }

    private void pause(int entry, int expected) {
        // A tap at (160, 440) during play opens pause state 16. Each tap at (290, 240) moves the
        // cursor by one, and a centre tap picks the entry.
        tapUntil(160, 440, "pause menu", () -> GameScreen.state == 16);
        for (int i = 1; i <= entry; i++) {
            final int cursor = i;
            tapUntil(290, 240, "pause cursor", () -> GameScreen.cursor == cursor);
        }
        tapUntil(160, 240, "pause entry " + entry, () -> GameScreen.state == expected);
    }

    @Test
    public void pauseMenuEntriesWork() throws Exception {
        start(0, false, 0, 0);
        story(false);
        pause(0, 13);
        pause(1, 11);
        enterPlay();
        // Entries 2, 3 and 5 lead to states 7, 9 and 18, and a bottom-right tap goes back to the
        // pause menu before play resumes. Entry 4 returns to state 1 with the level unloaded.
        for (int[] entry : new int[][] {{2, 7}, {3, 9}, {5, 18}}) {
            pause(entry[0], entry[1]);
            tapUntil(290, 470, "back", () -> GameScreen.state == 16);
            tapUntil(160, 240, "resume", () -> GameScreen.state == 13);
        }
        pause(4, 1);
        assertNull(GameScreen.level);
    }

    @Test
    public void harderSettingReadsItsOwnStagesSlotAndRecords() throws Exception {
        start(1, true, -1, 999);
        story(false);
        assertEquals(6, GameScreen.actors.length);
        // The hard setting at level 1 gives six actors and a player with health 2.
        assertEquals(2, GameScreen.player.health);
        finish(true);
        await("level 2", 30000, () -> GameScreen.state == 12);
        // Record 2 keeps the hard flag, and the hard slot's level at record 47 moves from 1 to 2
        // while record 45 stays 1. Record 4 keeps the seeded -1, and the hard best score goes to
        // record 24.
        assertEquals("1", record(2));
        assertEquals("1", record(45));
        assertEquals("2", record(47));
        assertEquals("-1", record(4));
        assertEquals(String.valueOf(GameScreen.bestScores2[0]), record(24));
        assertTrue(GameScreen.bestScores2[0] >= 0);
    }

    @Test
    public void bossLevelCountsItsGoalOnlyOnceTheBossIsBeaten() throws Exception {
        start(5, false, 0, 999);
        story(true);
        Character boss = GameScreen.boss;
        assertEquals(6, boss.kind);
        hold(RIGHT);
        // Reaching the goal with the boss still alive must leave play running: state 13 holds
        // after 500 ms.
        await("the goal", 30000, () -> GameScreen.player.position.x > GameScreen.goalPoint.x);
        hold(null);
        device.waitMs(500);
        assertEquals(13, GameScreen.state);
        assertTrue(boss.health > 0);
        // The controller fights until GameScreen.boss is null, and the old boss object must end in
        // state -1.
        play(120000, () -> GameScreen.boss == null);
        assertEquals(-1, boss.state);
        finish(true);
    }

    @Test
    public void finishingLevelTenShowsTheEnding() throws Exception {
        start(10, false, 0, 999);
        story(true);
        assertEquals(7, GameScreen.boss.kind);
        finish(true);
        // Finishing level 10 leads to state 17, with images[25] loaded and 11 stored as the slot
        // level.
        await("ending", 10000, () -> GameScreen.state == 17 && GameScreen.stateFrame > 4);
        assertNotNull(GameScreen.images[25]);
        assertEquals("11", record(45));
    }
}
