/*
 * Drives every actor of a tile-based game as a state machine keyed on kind and state. The player
 * (kind 0) reads GameScreen.currentKey, kinds 1 to 4 run updateBehavior, kinds 6 and 7 have their
 * own branch, and kinds 8 to 13 react when the player touches them. update moves an actor with
 * tryMove and level collision and then applies gravity through resolveVerticalMove. render draws
 * it and calls advanceFrame, whose frameIndex and animationDone update reads back on the next
 * tick. setState is the entry to every new state and loads frame timing and box size from
 * GameScreen tables; actors hurt each other only by writing the target's pendingDamage, and state
 * -1 removes an actor.
 */
package com.renrolia.simbad;

import javax.microedition.ui.ImageCanvas;

final class Character {
    /**
     * Selects the branch in the constructor, setState, update and render, and is the first index
     * into GameScreen.tileCounts, tileData and tileCoords. Kind 5 matches no case in setState or
     * update, so it only ever gets drawn.
     */
    byte kind;
    /**
     * World position of the box's horizontal centre and bottom edge: checkCollision, containsPoint
     * and isInsideBounds span x ± size.x / 2 and y - size.y down to y, with y growing downward.
     * While resting, the actor sits nudge pixels above its floor contact, and render adds nudge
     * back.
     */
    Point position;
    /**
     * Box width and height of the current animation frame, copied from tileData by advanceFrame,
     * so collision probes, hit tests and several distance thresholds follow the animation.
     */
    Point size;
    Point offset;
    /**
     * Hit points. For kinds 8 to 13, setState forces this to 0, which keeps them out of the
     * player's attack loop because that loop needs health above 0.
     */
    byte health;
    /**
     * Amount this actor writes into a target's pendingDamage from its strike, projectile or hazard
     * contact.
     */
    byte attackPower;
    /**
     * update runs the actor only while the player is within this distance; -1 means it always
     * runs.
     */
    int activationRange;
    /**
     * Pixels per tick for walking and for each gravity step; jump, fall, charge and knockback
     * distances are all derived from it.
     */
    byte speed;
    /**
     * Always speed - 1. It is subtracted from y after a floor snap and added back when drawing;
     * see resolveVerticalMove for the worked numbers.
     */
    byte nudge;
    /**
     * Damage written by other actors. This actor's next update turns it into lost health and a
     * hurt state, or discards it while pauseTimer is positive.
     */
    byte pendingDamage;
    /**
     * Two waypoints set by initPatrol. Patrol states of kinds 1 to 4, 6 and 7 index the array
     * directly, so it must be set before they run.
     */
    Point[] patrolPoints;
    /**
     * Index of the current waypoint; it toggles between 0 and 1.
     */
    byte patrolIndex;
    /**
     * Milliseconds of invulnerability. While it is positive, incoming damage is discarded,
     * attackers skip this target and render blinks it. Dying states reset it to 0 and let it run
     * negative as a death clock, and kinds 9 and 10 set it to 1 only to blink.
     */
    int pauseTimer;
    /**
     * Holds two things depending on kind. For patrolling enemies it is the sight range from
     * initPatrol, read by hasLineOfSight. For kinds 8 to 13 it is elapsed milliseconds, reset to 0
     * by their setState.
     */
    short phaseTimer;
    /**
     * Current state; -1 removes the actor from update and render. For the player and for kinds 1
     * to 4, paired states differ only in facing: the even state faces direction 4 and the odd one
     * faces direction 3.
     */
    byte state;
    /**
     * State held before the last setState. It lets an attack or a stand-up that would overlap a
     * block be undone with setState(previousState).
     */
    byte previousState;
    /**
     * Advanced by render through advanceFrame. update gates hits and projectile launches on
     * particular values, so those checks repeat on every update tick for as long as the frame
     * lasts.
     */
    byte frameIndex;
    /**
     * Number of frames in the current state, read from tileCounts; setState divides each state's
     * total time by it.
     */
    byte frameCount;
    /**
     * Milliseconds since the last frame step. It is reset to 0 rather than reduced, so any time
     * beyond frameDelay is dropped.
     */
    int frameAccumulator;
    /**
     * Milliseconds per frame. setState divides a per-state total by frameCount, so the whole
     * animation lasts about that total.
     */
    int frameDelay;
    /**
     * Direction passed to Point.move for the projectile. The player reuses it as a flag:
     * resolveVerticalMove sets it to 1 when the floor probe reads code 6, and states 0 to 3 clear
     * it to -1.
     */
    byte projectileFrame;
    /**
     * Fixed point for two uses. For the player it is the ledge-climb destination, copied into
     * position when the climb ends. For kinds 6 and 7 it is the player's position frozen when a
     * charge is chosen.
     */
    Point target;
    /**
     * Flipped before each choice between a charge and a shot. Because it starts false, the first
     * attack with options[1] off is a charge.
     */
    boolean chargeNext = false;
    /**
     * True only on ticks when update actually ran the actor; the player's attack loop ignores
     * actors that are not active.
     */
    boolean active;
    /**
     * Extra pixels added to both the forward and the upward part of every jump step. Kind 10 sets
     * it to 4 on the player and later back to 0.
     */
    byte jumpBoost;
    /**
     * Player only: per-tick forward distance (x) and upward distance (y) of the jump, with gravity
     * then taking speed back off.
     */
    Point[] jumpSteps;
    /**
     * Reset to 0 by setState; its meaning depends on the state (jump step, fall ticks, first-tick
     * gate, wait count). In a dying state, -1 makes render blink the actor.
     */
    byte stepCounter;
    /**
     * Set when the actor has just fallen, when it moved by a slope retry in tryMove, or when it
     * enters a player fall state. The next blocked gravity probe then snaps the actor onto the
     * floor once and clears the flag.
     */
    boolean grounded;
    /**
     * Set to 1 by the frame step that wraps back to frame 0 and kept until the next frame step;
     * setState clears it. update uses it to end states.
     */
    byte animationDone;
    /**
     * Position of this actor's single live projectile, or null. A new projectile is only created
     * while this is null.
     */
    Point projectile = null;
    /**
     * Chosen from kind in the constructor; kinds outside 0 to 13 leave it null.
     */
    String displayName;

    /**
     * Builds an actor at (x, y). The state argument only selects a facing: 3 picks a state facing
     * direction 3 and 4 picks one facing direction 4. Any other value calls no setState (except
     * for kind 13), so state stays 0 and frameCount and frameDelay stay 0 until a later setState.
     */
    Character(byte kind, int x, int y, byte state, byte health, byte attackPower, int activationRange, byte speed) {
        this.kind = kind;
        this.position = new Point(x, y);
        this.size = new Point();
        this.offset = new Point();
        this.health = health;
        this.attackPower = attackPower;
        this.activationRange = activationRange;
        this.speed = speed;
        this.nudge = (byte) (this.speed - 1);
        this.pendingDamage = 0;
        this.frameAccumulator = 0;
        // Starting as true means the first blocked gravity probe in resolveVerticalMove steps the
        // actor down onto the floor and lifts it by nudge.
        this.grounded = true;
        this.jumpBoost = 0;

        // Set display name
        switch (this.kind) {
            case 0: this.displayName = "Simbad"; break;
            case 1: this.displayName = "Gordo"; break;
            case 2: this.displayName = "Delgado"; break;
            case 3: this.displayName = "Tigre"; break;
            case 4: this.displayName = "Pantera"; break;
            case 5: this.displayName = "Mono"; break;
            case 6: this.displayName = "Capitan"; break;
            case 7: this.displayName = "Jefa"; break;
            case 8: this.displayName = "Corazon"; break;
            case 9: this.displayName = "Inmunidad"; break;
            case 10: this.displayName = "Salto"; break;
            case 11: this.displayName = "Foso"; break;
            case 12: this.displayName = "Cepo"; break;
            case 13: this.displayName = "Goal"; break;
        }

        // Kind-specific initialization
        if (this.kind == 0) {
            // There is one entry per jump tick. The upward part is speed + 8, speed, or speed - 8,
            // and resolveVerticalMove then pulls down by speed, which gives the net arc traced in
            // update.
            this.jumpSteps = new Point[7];
            this.jumpSteps[0] = new Point(9, this.speed + 8);
            this.jumpSteps[1] = new Point(9, this.speed + 8);
            this.jumpSteps[2] = new Point(9, this.speed + 8);
            this.jumpSteps[3] = new Point(9, this.speed);
            this.jumpSteps[4] = new Point(9, this.speed - 8);
            this.jumpSteps[5] = new Point(9, this.speed - 8);
            this.jumpSteps[6] = new Point(9, this.speed - 8);

            // The player starts in fall state 7 (facing 3) or 6 (facing 4). Fall states set
            // grounded, so the first landing snaps the player onto the floor.
            switch (state) {
                case 3: this.setState((byte) 7); break;
                case 4: this.setState((byte) 6); break;
            }
            // Clears the player's code-6 floor flag; states 0 to 3 act only on values above 0.
            this.projectileFrame = -1;
        } else if (this.kind == 13) {
            // Kind 13 always starts in state 0, whatever argument was passed. Its setState then
            // zeroes health and phaseTimer.
            this.state = 0;
            this.setState((byte) 0);
        } else {
            // Other kinds map facing 3 to state 1 and facing 4 to state 0. For kinds 1 to 4 these
            // are the patrol states that move along directions 3 and 4.
            switch (state) {
                case 3: this.setState((byte) 1); break;
                case 4: this.setState((byte) 0); break;
            }
        }
    }

    /**
     * Tests probe points of the box placed at pos against level.collide and returns the first code
     * other than 0 or 6, both of which count as passable. probeMask picks the points: 0 uses all
     * six edge points, 1 the left corners, 2 the right corners, 3 the top corners, 4 the bottom
     * corners, 5 the bottom corners only, and 6 no corners. Every mask except 5 finishes by
     * returning the bottom-centre code as it is. With mask 5 and both corners passable, the right
     * corner's 0 or 6 is returned.
     */
    private int checkCollision(Point pos, byte probeMask) {
        int collisionResult = 0;

        // Top-left corner
        if (probeMask == 1 || probeMask == 3 || probeMask == 0) {
            collisionResult = GameScreen.level.collide(pos.x - (this.size.x >> 1), pos.y - this.size.y);
            // A 0 or 6 does not stop the scan, so a later probe can still report a block.
            if (collisionResult != 0 && collisionResult != 6) {
                return collisionResult;
            }
        }

        // Bottom-left corner
        if (probeMask == 5 || probeMask == 1 || probeMask == 4 || probeMask == 0) {
            collisionResult = GameScreen.level.collide(pos.x - (this.size.x >> 1), pos.y);
            if (collisionResult != 0 && collisionResult != 6) {
                return collisionResult;
            }
        }

        // Top-right corner
        if (probeMask == 2 || probeMask == 3 || probeMask == 0) {
            collisionResult = GameScreen.level.collide(pos.x + (this.size.x >> 1), pos.y - this.size.y);
            if (collisionResult != 0 && collisionResult != 6) {
                return collisionResult;
            }
        }

        // Bottom-right corner
        if (probeMask == 5 || probeMask == 2 || probeMask == 4 || probeMask == 0) {
            collisionResult = GameScreen.level.collide(pos.x + (this.size.x >> 1), pos.y);
            if (collisionResult != 0 && collisionResult != 6) {
                return collisionResult;
            }
        }

        // Center-right
        if (probeMask == 0) {
            collisionResult = GameScreen.level.collide(pos.x + (this.size.x >> 1), pos.y - (this.size.y >> 1));
            if (collisionResult != 0 && collisionResult != 6) {
                return collisionResult;
            }
        }

        // Center-left
        if (probeMask == 0) {
            collisionResult = GameScreen.level.collide(pos.x - (this.size.x >> 1), pos.y - (this.size.y >> 1));
            if (collisionResult != 0 && collisionResult != 6) {
                return collisionResult;
            }
        }

        // Bottom-center
        if (probeMask != 5) {
            // This replaces any 6 seen earlier. For masks other than 5, a 6 is therefore reported
            // only when the bottom-centre point itself reads 6.
            return GameScreen.level.collide(pos.x, pos.y);
        }

        return collisionResult;
    }

    /**
     * Enters newState. It records previousState, resets stepCounter and frameIndex, reads
     * frameCount from tileCounts[kind][state], and sets frameDelay to a per-state total in
     * milliseconds divided by frameCount. Example: a 500 ms state with 4 frames gets 125 ms per
     * frame. A frameCount of 0 throws ArithmeticException, so every state entered needs a nonzero
     * count. For kind 5 and unknown kinds, only previousState and the frame reset apply.
     */
    private void setState(byte newState) {
        this.previousState = this.state;

        switch (this.kind) {
            case 6:
            case 7: {
                this.stepCounter = 0;
                this.frameIndex = 0;
                this.state = newState;
                this.frameCount = GameScreen.tileCounts[this.kind][this.state];

                switch (this.state) {
                    case 0:
                        this.frameDelay = 500 / this.frameCount;
                        break;
                    case 1:
                    case 2:
                        this.frameDelay = 500 / this.frameCount;
                        break;
                    case 3:
                    case 4:
                        this.frameDelay = 500 / this.frameCount;
                        break;
                    case 5:
                    case 6:
                        // Strike timing differs between kinds 6 and 7: kind 6's strike animation
                        // lasts 1200 ms and kind 7's lasts 900 ms. Together with the hit frame (1
                        // for kind 6, 2 for kind 7) this sets when the hit lands.
                        if (this.kind == 6) {
                            this.frameDelay = 1200 / this.frameCount;
                            break;
                        }
                        this.frameDelay = 900 / this.frameCount;
                        break;
                    case 7:
                    case 8:
                        this.frameDelay = 800 / this.frameCount;
                        break;
                    case 9:
                    case 10:
                        this.frameDelay = 500 / this.frameCount;
                        break;
                    case 11:
                    case 12:
                        if (this.kind == 7) {
                            Sound.playSound(5);
                        } else {
                            Sound.playSound(4);
                        }
                        this.frameDelay = 1500 / this.frameCount;
                        break;
                    case 13:
                        // The dying clock starts at 0. update then runs it negative, and the
                        // invulnerability countdown never touches it because that countdown only
                        // acts on positive values. Player state 20 and kinds 1 to 4 in state 8
                        // reset it the same way.
                        this.pauseTimer = 0;
                        this.frameDelay = 1500 / this.frameCount;
                        break;
                    default:
                        break;
                }
                break;
            }

            case 0:
                this.stepCounter = 0;
                this.frameIndex = 0;
                this.state = newState;
                this.frameCount = GameScreen.tileCounts[this.kind][this.state];

                switch (this.state) {
                    case 0:
                    case 1:
                        this.frameDelay = 500 / this.frameCount;
                        break;
                    case 2:
                    case 3:
                        this.frameDelay = 1000 / this.frameCount;
                        break;
                    case 4:
                    case 5:
                        this.frameDelay = 1000 / this.frameCount;
                        break;
                    case 6:
                    case 7:
                        // Fall states set grounded so that the landing gravity probe snaps the
                        // player onto the floor.
                        this.grounded = true;
                        this.frameDelay = 1000 / this.frameCount;
                        break;
                    case 8:
                    case 9:
                        this.frameDelay = 800 / this.frameCount;
                        break;
                    case 10:
                    case 11:
                        this.frameDelay = 700 / this.frameCount;
                        break;
                    case 12:
                    case 13:
                        this.frameDelay = 500 / this.frameCount;
                        break;
                    case 14:
                    case 15:
                        this.frameDelay = 400 / this.frameCount;
                        break;
                    case 16: {
                        // Snap horizontally to the centre of the current tile
                        Point tile = GameScreen.level.toTile(this.position.x, this.position.y);
                        this.position.set(tile.x * 32 + 16, this.position.y);
                        this.frameDelay = 500 / this.frameCount;
                        break;
                    }
                    case 17:
                        this.frameDelay = 500 / this.frameCount;
                        break;
                    case 18:
                    case 19:
                        // Entering either player hurt state plays sound 3 and lasts 500 ms.
                        Sound.playSound(3);
                        this.frameDelay = 500 / this.frameCount;
                        break;
                    case 20:
                        this.pauseTimer = 0;
                        this.frameDelay = 1000 / this.frameCount;
                        break;
                    default:
                        break;
                }
                break;

            case 1:
            case 2:
            case 3:
            case 4: {
                this.stepCounter = 0;
                this.frameIndex = 0;
                this.state = newState;
                this.frameCount = GameScreen.tileCounts[this.kind][this.state];

                switch (this.state) {
                    case 0:
                    case 1:
                        this.frameDelay = 500 / this.frameCount;
                        break;
                    case 2:
                    case 3:
                        this.frameDelay = 500 / this.frameCount;
                        break;
                    case 4:
                    case 5:
                        this.frameDelay = 1000 / this.frameCount;
                        break;
                    case 6:
                    case 7:
                        // Kinds 3 and 4 share one hurt sound, and kinds 1 and 2 share another.
                        switch (this.kind) {
                            case 3:
                            case 4:
                                Sound.playSound(6);
                                break;
                            default:
                                Sound.playSound(4);
                                break;
                        }
                        this.frameDelay = 1500 / this.frameCount;
                        break;
                    case 8:
                        this.pauseTimer = 0;
                        this.frameDelay = 1500 / this.frameCount;
                        break;
                    default:
                        break;
                }
                break;
            }

            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13: {
                // Pickups restart their elapsed-time phaseTimer and keep health at 0 on every
                // state change. With health 0 and stepCounter 0, render never treats them as
                // dying.
                this.phaseTimer = 0;
                this.health = 0;
                this.stepCounter = 0;
                this.frameIndex = 0;
                this.state = newState;
                this.frameCount = GameScreen.tileCounts[this.kind][this.state];

                switch (this.state) {
                    case 0:
                        // State 0 cycles every 2000 ms. Only kind 12 leaves it on animationDone;
                        // the other kinds wait for the player.
                        this.frameDelay = 2000 / this.frameCount;
                        break;
                    case 1:
                        // The state-1 total sets how long the effect lasts, since update removes
                        // these kinds when animationDone turns 1. Kind 9 ends after 10000 ms, kind
                        // 10 after 20000 ms and kind 13 after 6000 ms; kinds 8 and 12 last 500 ms.
                        switch (this.kind) {
                            case 9:
                                this.frameDelay = 10000 / this.frameCount;
                                break;
                            case 10:
                                this.frameDelay = 20000 / this.frameCount;
                                break;
                            case 12:
                                this.frameDelay = 500 / this.frameCount;
                                break;
                            case 13:
                                this.frameDelay = 6000 / this.frameCount;
                                break;
                            default:
                                this.frameDelay = 500 / this.frameCount;
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            }

            default:
                break;
        }

        // Loads frame 0's size and offset at once, so a checkCollision made right after setState
        // tests the new state's box.
        this.advanceFrame(true);
    }

    /**
     * With reset false, adds the tick's frameDelta to frameAccumulator and steps at most one frame
     * once it reaches frameDelay, setting animationDone to 1 when the index wraps to 0. With reset
     * true, it returns to frame 0 at once. Both paths copy the frame's size and offset from
     * tileData and tileCoords. render calls this, so update sees the new frame on its next tick.
     */
    private void advanceFrame(boolean reset) {
        if (reset == false) {
            this.frameAccumulator += (int) GameScreen.frameDelta;

            if (this.frameAccumulator >= this.frameDelay) {
                // Leftover time is dropped. With frameDelay 125 and an accumulator of 140, the
                // next frame starts counting from 0, not from 15.
                this.frameAccumulator = 0;
                this.frameIndex++;

                if (this.frameIndex >= this.frameCount) {
                    this.frameIndex = 0;
                    // Stays 1 until the next frame step, so a state that tests it without calling
                    // setState sees it on every tick of that span.
                    this.animationDone = 1;
                } else {
                    this.animationDone = 0;
                }

                this.size.set(GameScreen.tileData[this.kind][this.state][this.frameIndex][0], GameScreen.tileData[this.kind][this.state][this.frameIndex][1]);
                this.offset.set(GameScreen.tileCoords[this.kind][this.state][this.frameIndex][0], GameScreen.tileCoords[this.kind][this.state][this.frameIndex][1]);
            }
        } else {
            this.frameAccumulator = 0;
            this.frameIndex = 0;
            this.animationDone = 0;
            this.size.set(GameScreen.tileData[this.kind][this.state][this.frameIndex][0], GameScreen.tileData[this.kind][this.state][this.frameIndex][1]);
            this.offset.set(GameScreen.tileCoords[this.kind][this.state][this.frameIndex][0], GameScreen.tileCoords[this.kind][this.state][this.frameIndex][1]);
        }
    }

    /**
     * Strict test (edges excluded) of whether a point lies inside this actor's box. Attackers call
     * it on their target with points on their own front edge.
     */
    private boolean containsPoint(int x, int y) {
        return this.position.x - (this.size.x >> 1) < x &&
               this.position.y - this.size.y < y &&
               this.position.x + (this.size.x >> 1) > x &&
               this.position.y > y;
    }

    /**
     * Inclusive form of containsPoint, used for projectile hits, so a projectile exactly on the
     * box edge counts as a hit.
     */
    private boolean isInsideBounds(Point candidate) {
        return this.position.x - (this.size.x >> 1) <= candidate.x &&
               this.position.y - this.size.y <= candidate.y &&
               this.position.x + (this.size.x >> 1) >= candidate.x &&
               this.position.y >= candidate.y;
    }

    /**
     * Samples points every 32 px along the row at this actor's y: toward +x for direction 3,
     * toward -x for any other value. Returns true when target is within 48 of a sample by
     * Point.distanceTo. At least one sample is taken, and sampling stops once the offset reaches
     * maxDistance. With maxDistance 96 the samples lie 32, 64 and 96 px out; with 0, only the 32
     * px sample is taken. Tiles in between are not checked.
     */
    private boolean hasLineOfSight(Point target, byte direction, short maxDistance) {
        int stepX = 0;

        do {
            if (direction == 3) {
                stepX += 32;
            } else {
                stepX -= 32;
            }

            if (target.distanceTo(this.position.x + stepX, this.position.y) < 48) {
                return true;
            }
        } while (Math.abs(stepX) < maxDistance);

        return false;
    }

    /**
     * Runs kinds 1 to 4 through patrol (0/1), chase or aim (2/3), attack (4/5), hurt (6/7) and
     * dying (8); even states face direction 4 and odd ones face direction 3. Each state before
     * dying first turns pendingDamage into lost health and a hurt state. update calls this and
     * then applies gravity.
     */
    private void updateBehavior() {
        // While the enemy is invulnerable, the timer counts down and any damage written by the
        // player is thrown away.
        if (this.pauseTimer > 0) {
            this.pauseTimer -= (int) GameScreen.frameDelta;
            this.pendingDamage = 0;
        }

        // The projectile flies 16 px per tick along projectileFrame. It is removed when it hits a
        // vulnerable player; against an invulnerable player it keeps flying on. It is also removed
        // on any tile code other than 0 or 6.
        if (this.projectile != null) {
            this.projectile.move(this.projectileFrame, 16);

            if (GameScreen.player.isInsideBounds(this.projectile)) {
                if (GameScreen.player.pauseTimer <= 0) {
                    GameScreen.player.pendingDamage += this.attackPower;
                    this.projectile = null;
                }
            } else {
                byte collision = (byte) GameScreen.level.collide(this.projectile.x, this.projectile.y);
                if (collision != 0 && collision != 6) {
                    this.projectile = null;
                }
            }
        }

        switch (this.state) {
            case 0:
            case 1:
                if (this.pendingDamage > 0) {
                    this.health -= this.pendingDamage;
                    this.pendingDamage = 0;

                    // Player state 8 attacks toward direction 4, so the enemy takes hurt state 7
                    // and is knocked toward direction 4. Any other player state gives state 6,
                    // which knocks it toward direction 3.
                    if (GameScreen.player.state == 8) {
                        this.setState((byte) 7);
                    } else {
                        this.setState((byte) 6);
                    }
                } else {
                    // Walks toward the current waypoint. State is assigned directly, without
                    // setState, so the animation keeps running. Directions 1 and 5 from
                    // directionBetween move nothing.
                    Point targetPoint = this.patrolPoints[this.patrolIndex];
                    byte moveDirection = Point.directionBetween(this.position, targetPoint);

                    switch (moveDirection) {
                        case 1:
                            break;
                        case 3:
                            this.state = 1;
                            // A move along direction 3 probes the right corners (mask 2); a move
                            // along direction 4 probes the left corners (mask 1).
                            this.tryMove(moveDirection, this.speed, true, (byte) 2);
                            break;
                        case 4:
                            this.state = 0;
                            this.tryMove(moveDirection, this.speed, true, (byte) 1);
                            break;
                        case 5:
                            break;
                    }

                    // A waypoint counts as reached when it is within 2 * speed horizontally; speed
                    // 3 means under 6 px. Vertical distance is ignored.
                    if (Math.abs(this.position.x - targetPoint.x) < this.speed << 1) {
                        this.patrolIndex++;

                        if (this.patrolIndex >= this.patrolPoints.length) {
                            this.patrolIndex = 0;
                        }
                    }

                    // The scan reads the sight range from phaseTimer. If moveDirection is 1 or 5,
                    // the scan runs toward -x. Spotting the player switches to state 2 or 3 with
                    // the same facing; both case groups do the same thing.
                    if (this.hasLineOfSight(GameScreen.player.position, moveDirection, this.phaseTimer)) {
                        switch (this.kind) {
                            case 1:
                                if (this.state == 0) {
                                    this.setState((byte) 2);
                                } else {
                                    this.setState((byte) 3);
                                }
                                break;
                            case 2:
                            case 3:
                            case 4:
                                if (this.state == 0) {
                                    this.setState((byte) 2);
                                } else {
                                    this.setState((byte) 3);
                                }
                                break;
                        }
                    }
                }
                break;

            case 2:
            case 3:
                if (this.pendingDamage > 0) {
                    this.health -= this.pendingDamage;
                    this.pendingDamage = 0;

                    if (GameScreen.player.state == 8) {
                        this.setState((byte) 7);
                    } else {
                        this.setState((byte) 6);
                    }
                } else {
                    // Kind 1 does not chase. It goes to its shooting state as soon as its previous
                    // projectile is gone.
                    if (this.kind == 1) {
                        if (this.projectile == null) {
                            if (this.state == 2) {
                                this.setState((byte) 4);
                            } else {
                                this.setState((byte) 5);
                            }
                        }
                    } else {
                        // Remembered so that the step can be undone if it would carry the enemy
                        // off its floor.
                        Point previousPosition = new Point(this.position);
                        byte moveDirection = Point.directionBetween(this.position, GameScreen.player.position);

                        switch (moveDirection) {
                            case 3:
                                this.state = 3;
                                this.tryMove(moveDirection, this.speed, true, (byte) 2);
                                break;
                            case 4:
                                this.state = 2;
                                this.tryMove(moveDirection, this.speed, true, (byte) 1);
                                break;
                        }

                        // Do not walk off a ledge while chasing
                        if (this.tryMove((byte) 2, (byte) 16, false, (byte) 5) == 0) {
                            // A result of 0 from the mask-5 probe 16 px below the bottom corners
                            // means open space, so the chase step is reverted.
                            this.position.copyFrom(previousPosition);
                        }

                        // Losing sight returns the enemy to patrol. Getting closer than its own
                        // box width starts the attack with the same facing.
                        if (!this.hasLineOfSight(GameScreen.player.position, moveDirection, this.phaseTimer)) {
                            if (this.state == 2) {
                                this.setState((byte) 0);
                            } else {
                                this.setState((byte) 1);
                            }
                        } else {
                            if (this.position.distanceTo(GameScreen.player.position.x, GameScreen.player.position.y) < this.size.x) {
                                if (this.state == 2) {
                                    this.setState((byte) 4);
                                } else {
                                    this.setState((byte) 5);
                                }
                            }
                        }
                    }
                }
                break;

            case 4:
            case 5:
                if (this.pendingDamage > 0) {
                    this.health -= this.pendingDamage;
                    this.pendingDamage = 0;

                    if (GameScreen.player.state == 8) {
                        this.setState((byte) 7);
                    } else {
                        this.setState((byte) 6);
                    }
                } else {
                    // The attack keeps its facing: state 4 scans toward direction 4 and state 5
                    // toward direction 3.
                    int attackDirection = this.state == 4 ? 4 : 3;

                    if (!this.hasLineOfSight(GameScreen.player.position, (byte) attackDirection, this.phaseTimer)) {
                        if (this.state == 4) {
                            this.setState((byte) 0);
                        } else {
                            this.setState((byte) 1);
                        }
                    } else {
                        switch (this.kind) {
                            case 1:
                                // The shot launches on frame 1, only while no projectile exists.
                                // It starts 30 px above the feet and is moved once at creation, so
                                // it appears 16 px ahead.
                                if (this.projectile == null && this.frameIndex == 1) {
                                    this.projectile = new Point(this.position.x, this.position.y - 30);

                                    if (this.state == 4) {
                                        this.projectileFrame = 4;
                                    } else {
                                        this.projectileFrame = 3;
                                    }

                                    this.projectile.move(this.projectileFrame, 16);
                                }

                                // After the shooting animation, kind 1 returns to state 2 or 3,
                                // which fires again once the projectile is gone.
                                if (this.animationDone == 1) {
                                    if (this.state == 4) {
                                        this.setState((byte) 2);
                                    } else {
                                        this.setState((byte) 3);
                                    }
                                }
                                break;
                            case 2:
                            case 3:
                            case 4:
                                // The melee hit window is frame 1. Two points on the front edge,
                                // at mid-height and 3 px above the feet, are tested against the
                                // player's box. pendingDamage is assigned rather than added, so
                                // the check repeating on each tick of frame 1 does not stack
                                // damage.
                                if (this.frameIndex == 1) {
                                    if (this.state == 4) {
                                        if ((GameScreen.player.containsPoint(this.position.x - (this.size.x >> 1), this.position.y - (this.size.y >> 1)) ||
                                             GameScreen.player.containsPoint(this.position.x - (this.size.x >> 1), this.position.y - 3))
                                            && GameScreen.player.pauseTimer <= 0) {
                                            GameScreen.player.pendingDamage = this.attackPower;
                                        }
                                    } else {
                                        if ((GameScreen.player.containsPoint(this.position.x + (this.size.x >> 1), this.position.y - (this.size.y >> 1)) ||
                                             GameScreen.player.containsPoint(this.position.x + (this.size.x >> 1), this.position.y - 3))
                                            && GameScreen.player.pauseTimer <= 0) {
                                            GameScreen.player.pendingDamage = this.attackPower;
                                        }
                                    }
                                }

                                if (this.animationDone == 1) {
                                    if (this.state == 4) {
                                        this.setState((byte) 0);
                                    } else {
                                        this.setState((byte) 1);
                                    }
                                }
                                break;
                        }
                    }
                }
                break;

            case 6:
            case 7:
                // Knockback of 4 * speed happens on the first tick only: state 6 moves toward
                // direction 3 and state 7 toward direction 4. pauseTimer is held at 2000 for the
                // whole animation, so the enemy is invulnerable and blinks for 2 s after it ends.
                if (this.stepCounter == 0) {
                    if (this.state == 6) {
                        this.tryMove((byte) 3, (byte) (this.speed << 2), true, (byte) 2);
                    } else {
                        this.tryMove((byte) 4, (byte) (this.speed << 2), true, (byte) 1);
                    }
                }

                this.stepCounter++;
                this.pauseTimer = 2000;

                if (this.animationDone == 1) {
                    if (this.health <= 0) {
                        this.setState((byte) 8);
                    } else {
                        if (this.state == 6) {
                            this.setState((byte) 0);
                        } else {
                            this.setState((byte) 1);
                        }
                    }
                }
                break;

            // pauseTimer, reset to 0 by setState, runs negative by frameDelta each tick. The enemy
            // is drawn steadily for 2000 ms and blinks (stepCounter -1) until 4000 ms; then it is
            // removed and 100 is added to score.
            case 8:
                this.pauseTimer -= (int) GameScreen.frameDelta;

                if (Math.abs(this.pauseTimer) > 2000) {
                    this.stepCounter = -1;
                } else {
                    this.stepCounter = 1;
                }

                if (Math.abs(this.pauseTimer) > 4000) {
                    this.state = -1;
                    GameScreen.score += 100;
                }
                break;
        }
    }

    /**
     * Applies gravity after each update by trying to move down by speed with collisionMask. If the
     * space is free, the actor falls and grounded is set. If the probe is blocked, a grounded
     * actor is snapped onto the floor. The player is also pushed up out of code-1 ground first,
     * and on code 6 it only raises its floor flag.
     */
    private void resolveVerticalMove(byte collisionMask) {
        int moveResult = this.tryMove((byte) 2, this.speed, true, collisionMask);

        if (moveResult == 0) {
            this.grounded = true;
        } else {
            // Skipped during a climb (10/11), while dying (20) or when removed. Otherwise the loop
            // raises the player 1 px at a time until the mask-5 probe speed - 1 px below stops
            // reading 1.
            if (this.kind == 0 &&
                this.state != 10 &&
                this.state != 11 &&
                this.state != 20 &&
                this.state != -1 &&
                moveResult == 1) {
                while (this.tryMove((byte) 2, (byte) (this.speed - 1), false, (byte) 5) == 1) {
                    this.position.move((byte) 1, 1);
                }
            }

            // On code 6 the player still moved down, because 6 is passable, but there is no floor
            // snap. projectileFrame 1 lets states 0 to 3 switch to state 16 on the next tick.
            if (this.kind == 0 && moveResult == 6) {
                this.grounded = false;
                this.projectileFrame = 1;
            } else {
                // Snaps once per landing: the actor steps down 1 px at a time until blocked, then
                // lifts by nudge. Example with speed 4: resting at contact y, the actor is stored
                // at y - 3, so the next 4 px probe reaches y + 1 and stays blocked.
                if (this.grounded) {
                    this.grounded = false;

                    while (this.tryMove((byte) 2, (byte) 1, true, collisionMask) == 0) {
                        // Step down until blocked
                    }

                    this.position.y -= this.nudge;
                }
            }
        }
    }

    /**
     * Probes a copy of position moved by distance along direction with checkCollision and returns
     * the collision code. With shouldMove, the actor moves only when the code is 0 or 6; without
     * it, the call is a pure probe used for floor and ledge checks. An unknown direction returns 1
     * without moving. distance is a byte, so shifted or doubled speeds passed in must stay below
     * 128.
     */
    final int tryMove(byte direction, byte distance, boolean shouldMove, byte collisionMask) {
        Point testPoint = new Point(this.position);
        int result;

        switch (direction) {
            case 1:
                testPoint.move((byte) 1, distance);
                result = this.checkCollision(testPoint, collisionMask);
                if ((result == 0 || result == 6) && shouldMove) {
                    this.position.copyFrom(testPoint);
                }
                break;

            case 2:
                testPoint.move((byte) 2, distance);
                result = this.checkCollision(testPoint, collisionMask);
                if ((result == 0 || result == 6) && shouldMove) {
                    this.position.copyFrom(testPoint);
                }
                break;

            case 3:
                testPoint.move((byte) 3, distance);
                result = this.checkCollision(testPoint, collisionMask);
                // Code 5 on a direction-3 move (and code 4 on a direction-4 move) retries along
                // direction 5 (or 6) from the current position. The retry is tested only at the
                // bottom-centre point by level.collide, not against the whole box. It also sets
                // grounded so the next blocked gravity probe snaps the actor.
                if (result == 5) {
                    this.grounded = true;
                    testPoint.copyFrom(this.position);
                    testPoint.move((byte) 5, distance);
                    result = GameScreen.level.collide(testPoint.x, testPoint.y);

                    if ((result == 0 || result == 6) && shouldMove) {
                        this.position.copyFrom(testPoint);
                    }
                } else if ((result == 0 || result == 6) && shouldMove) {
                    this.position.copyFrom(testPoint);
                }
                break;

            case 4:
                testPoint.move((byte) 4, distance);
                result = this.checkCollision(testPoint, collisionMask);
                if (result == 4) {
                    this.grounded = true;
                    testPoint.copyFrom(this.position);
                    testPoint.move((byte) 6, distance);
                    result = GameScreen.level.collide(testPoint.x, testPoint.y);

                    if ((result == 0 || result == 6) && shouldMove) {
                        this.position.copyFrom(testPoint);
                    }
                } else if ((result == 0 || result == 6) && shouldMove) {
                    this.position.copyFrom(testPoint);
                }
                break;

            default:
                result = 1;
                break;
        }

        return result;
    }

    /**
     * Per-tick entry point. It marks the actor active and runs its kind's logic only when the
     * actor is not removed and the player is within activationRange, or the range is -1. Kind 0
     * handles input and its own damage; kinds 1 to 4 delegate to updateBehavior; kinds 6 and 7 and
     * kinds 8 to 13 have their own branches. Each branch ends with resolveVerticalMove, which
     * player states 16 and 17 skip.
     */
    final void update() {
        this.active = false;

        if (this.state != -1 &&
            (this.activationRange == -1 ||
             this.position.distanceTo(GameScreen.player.position.x, GameScreen.player.position.y) <= this.activationRange)) {

            this.active = true;

            switch (this.kind) {
                case 0:
                    // Same invulnerability handling as updateBehavior: damage arriving while
                    // pauseTimer is positive is discarded.
                    if (this.pauseTimer > 0) {
                        this.pauseTimer -= (int) GameScreen.frameDelta;
                        this.pendingDamage = 0;
                    }

                    // Player states: 0/1 stand, 2/3 walk, 4/5 jump, 6/7 fall, 8/9 attack, 10/11
                    // climb, 12/13 the key-6 stance, 14/15 its moving form, 16/17 the code-6 tile
                    // mode, 18/19 hurt and 20 dying. For each pair, the even state faces direction
                    // 4 and the odd one direction 3.
                    switch (this.state) {
                        case 0:
                        case 1:
                            // Each standing branch checks in this order: damage, the code-6 flag,
                            // a missing floor, then the key. A pending hit therefore wins over
                            // input in the same tick.
                            if (this.pendingDamage > 0) {
                                this.health -= this.pendingDamage;
                                this.pendingDamage = 0;

                                if (this.state == 0) {
                                    this.setState((byte) 18);
                                } else {
                                    this.setState((byte) 19);
                                }
                            } else if (this.projectileFrame > 0) {
                                this.projectileFrame = -1;
                                if (GameScreen.level.collide(this.position.x, this.position.y) == 6) {
                                    this.setState((byte) 16);
                                }
                            } else if (this.tryMove((byte) 2, this.speed, false, (byte) 5) == 0) {
                                if (this.state == 0) {
                                    this.setState((byte) 6);
                                } else {
                                    this.setState((byte) 7);
                                }
                            } else {
                                // Key 1 jumps, 6 enters the stance and 8 attacks. Keys 2 and 5
                                // first turn toward direction 4 or 3; if the same key is still
                                // held on a later tick, the player starts walking.
                                switch (GameScreen.currentKey) {
                                    case 1:
                                        if (this.state == 0) {
                                            this.setState((byte) 4);
                                        } else {
                                            this.setState((byte) 5);
                                        }

                                        // On a code-6 tile, key 1 enters state 16 instead of
                                        // jumping; the jump state set just before is replaced in
                                        // the same tick.
                                        if (GameScreen.level.collide(this.position.x, this.position.y) == 6) {
                                            this.setState((byte) 16);
                                        }
                                        break;

                                    case 2:
                                        if (this.state != 0) {
                                            this.setState((byte) 0);
                                        } else {
                                            this.setState((byte) 2);
                                        }
                                        break;

                                    case 5:
                                        if (this.state != 1) {
                                            this.setState((byte) 1);
                                        } else {
                                            this.setState((byte) 3);
                                        }
                                        break;

                                    case 6:
                                        if (this.state == 0) {
                                            this.setState((byte) 12);
                                        } else {
                                            this.setState((byte) 13);
                                        }
                                        break;

                                    case 8:
                                        if (this.state == 0) {
                                            this.setState((byte) 8);
                                        } else {
                                            this.setState((byte) 9);
                                        }
                                        break;
                                }
                            }
                            break;

                        case 2:
                        case 3:
                            if (this.pendingDamage > 0) {
                                this.health -= this.pendingDamage;
                                this.pendingDamage = 0;

                                if (this.state == 2) {
                                    this.setState((byte) 18);
                                } else {
                                    this.setState((byte) 19);
                                }
                            } else if (this.projectileFrame > 0) {
                                this.projectileFrame = -1;
                                if (GameScreen.level.collide(this.position.x, this.position.y) == 6) {
                                    this.setState((byte) 16);
                                }
                            } else if (this.tryMove((byte) 2, this.speed, false, (byte) 5) == 0) {
                                if (this.state == 2) {
                                    this.setState((byte) 6);
                                } else {
                                    this.setState((byte) 7);
                                }
                            } else {
                                // -10000 returns to standing. The key matching the walking
                                // direction moves one speed step, while the opposite key stops the
                                // walk into standing with the current facing. Other keys leave the
                                // player in place.
                                switch (GameScreen.currentKey) {
                                    case -10000:
                                        if (this.state == 2) {
                                            this.setState((byte) 0);
                                        } else {
                                            this.setState((byte) 1);
                                        }
                                        break;

                                    case 2:
                                        if (this.state == 2) {
                                            this.tryMove((byte) 4, this.speed, true, (byte) 1);
                                        } else {
                                            this.setState((byte) 1);
                                        }
                                        break;

                                    case 5:
                                        if (this.state == 3) {
                                            this.tryMove((byte) 3, this.speed, true, (byte) 2);
                                        } else {
                                            this.setState((byte) 0);
                                        }
                                        break;

                                    case 8:
                                        if (this.state == 2) {
                                            this.setState((byte) 8);
                                        } else {
                                            this.setState((byte) 9);
                                        }
                                        break;
                                }
                            }
                            break;

                        case 4:
                        case 5: {
                            if (this.pendingDamage > 0) {
                                this.health -= this.pendingDamage;
                                this.pendingDamage = 0;

                                if (this.state == 4) {
                                    this.setState((byte) 18);
                                } else {
                                    this.setState((byte) 19);
                                }
                                break;
                            }

                            // Jump arc, one jumpSteps entry per tick. Each step moves 9 +
                            // jumpBoost along the facing, checked against the whole box (mask 0).
                            // It then moves speed + 8, speed or speed - 8 (each plus jumpBoost)
                            // along direction 1. Because resolveVerticalMove then falls by speed,
                            // the net rise per tick with jumpBoost 0 is 8, 8, 8, 0, -8, -8, -8.
                            // Horizontal reach is 7 * 9 = 63 pixels, or 91 with jumpBoost 4,
                            // which also adds 4 to each rise.
                            int result;

                            if (this.state == 4) {
                                result = this.tryMove((byte) 4, (byte) (this.jumpSteps[this.stepCounter].x + this.jumpBoost), true, (byte) 0);

                                // Ledge test for a blocked jump. The point one tile (32 px) ahead
                                // at head height must be passable (0 or 6), and the point 32 px
                                // below it must read 1: a solid block with open space above.
                                if (result == 1) {
                                    result = GameScreen.level.collide(this.position.x - 32, this.position.y - this.size.y);
                                    if (result == 0 || result == 6) {
                                        result = GameScreen.level.collide(this.position.x - 32, this.position.y - this.size.y + 32);
                                        if (result == 1) {
                                            // Grab the ledge and climb onto it
                                            this.target = new Point(GameScreen.level.toTile(this.position.x - 32, this.position.y - this.size.y));
                                            // Places target at the centre of the tile above the
                                            // block, speed px above the block's top; head tile (5,
                                            // 3) with speed 4 gives (176, 124). During the climb,
                                            // the player is held 16 px behind target and half its
                                            // box height lower, and state 10 ends by copying
                                            // target into position.
                                            this.target.set((this.target.x + 1) * 32 - 16, (this.target.y + 1) * 32 - this.speed);
                                            this.position.set(this.target.x + 16, this.target.y + this.size.y / 2);
                                            GameScreen.level.redrawAll = 1;
                                            this.setState((byte) 10);
                                            break;
                                        }
                                    }
                                }

                                // From step 3 on (7 >> 1), a code 6 met in the second half of the
                                // arc switches the player to state 16.
                                if (result == 6 && this.stepCounter >= this.jumpSteps.length >> 1) {
                                    this.setState((byte) 16);
                                    break;
                                }
                            } else {
                                result = this.tryMove((byte) 3, (byte) (this.jumpSteps[this.stepCounter].x + this.jumpBoost), true, (byte) 0);

                                if (result == 1) {
                                    result = GameScreen.level.collide(this.position.x + 32, this.position.y - this.size.y);
                                    if (result == 0 || result == 6) {
                                        result = GameScreen.level.collide(this.position.x + 32, this.position.y - this.size.y + 32);
                                        if (result == 1) {
                                            // Grab the ledge and climb onto it
                                            this.target = new Point(GameScreen.level.toTile(this.position.x + 32, this.position.y - this.size.y));
                                            // Mirrors the direction-4 case: tx * 32 + 16 equals
                                            // (tx + 1) * 32 - 16, the same tile centre. Here the
                                            // player is held 16 px behind on the other side.
                                            this.target.set(this.target.x * 32 + 16, (this.target.y + 1) * 32 - this.speed);
                                            this.position.set(this.target.x - 16, this.target.y + this.size.y / 2);
                                            GameScreen.level.redrawAll = 1;
                                            this.setState((byte) 11);
                                            break;
                                        }
                                    }
                                }

                                if (result == 6 && this.stepCounter >= this.jumpSteps.length >> 1) {
                                    this.setState((byte) 16);
                                    break;
                                }
                            }

                            // The upward part probes only the bottom corners (mask 5), so the head
                            // is not tested while rising.
                            this.tryMove((byte) 1, (byte) (this.jumpSteps[this.stepCounter].y + this.jumpBoost), true, (byte) 5);
                            this.stepCounter++;

                            // After seven steps the jump ends in standing with the same facing,
                            // and resolveVerticalMove handles any remaining drop.
                            if (this.stepCounter >= this.jumpSteps.length) {
                                this.stepCounter = 0;

                                if (this.state == 4) {
                                    this.setState((byte) 0);
                                } else {
                                    this.setState((byte) 1);
                                }
                            }
                            break;
                        }

                        case 6:
                        case 7:
                            // stepCounter counts fall ticks. Each tick moves speed here and speed
                            // again in resolveVerticalMove, so the player falls 2 * speed per
                            // tick.
                            this.stepCounter++;

                            if (this.pendingDamage > 0) {
                                this.health -= this.pendingDamage;
                                this.pendingDamage = 0;

                                if (this.state == 6) {
                                    this.setState((byte) 18);
                                } else {
                                    this.setState((byte) 19);
                                }
                            } else if (this.tryMove((byte) 2, this.speed, true, (byte) 5) != 0) {
                                // Long falls hurt on landing
                                if (this.stepCounter > 10) {
                                    // Landing damage uses integer division: 11 ticks give 1, 15
                                    // give 2 and 20 give 3. The standing state applies it on the
                                    // next tick unless pauseTimer discards it first.
                                    this.pendingDamage += (this.stepCounter - 10) / 5 + 1;
                                }

                                if (this.state == 6) {
                                    this.setState((byte) 0);
                                } else {
                                    this.setState((byte) 1);
                                }
                            }
                            break;

                        case 8:
                        case 9:
                            if (this.pendingDamage > 0) {
                                this.health -= this.pendingDamage;
                                this.pendingDamage = 0;

                                if (this.state == 8) {
                                    this.setState((byte) 18);
                                } else {
                                    this.setState((byte) 19);
                                }
                                break;
                            }

                            // All of this runs on every tick while frame 1 lasts. stepCounter
                            // limits the lunge of speed + 2 to the first of those ticks.
                            if (this.frameIndex == 1) {
                                this.stepCounter++;

                                if (this.stepCounter == 1) {
                                    if (this.state == 8) {
                                        this.tryMove((byte) 4, (byte) (this.speed + 2), true, (byte) 1);
                                    } else {
                                        this.tryMove((byte) 3, (byte) (this.speed + 2), true, (byte) 2);
                                    }
                                }

                                // If the front corners of the attack frame's box overlap a block
                                // (mask 1 toward direction 4, mask 2 toward direction 3), the
                                // attack is cancelled back to previousState.
                                if (this.state == 8) {
                                    int collision = this.checkCollision(this.position, (byte) 1);
                                    if (collision != 0 && collision != 6) {
                                        this.setState(this.previousState);
                                    }
                                } else {
                                    int collision = this.checkCollision(this.position, (byte) 2);
                                    if (collision != 0 && collision != 6) {
                                        this.setState(this.previousState);
                                    }
                                }

                                // Hits every non-null, active actor with health above 0 and
                                // pauseTimer at 0 or below whose box contains a front-edge point
                                // at mid-height or 1 px above the feet. The value is assigned
                                // rather than added, and the hurt state's pauseTimer then blocks
                                // further hits, so repeated ticks do not stack damage.
                                for (int i = 0; i < GameScreen.actors.length; i++) {
                                    Character enemy = GameScreen.actors[i];
                                    if (enemy != null && enemy.health > 0 && enemy.active) {
                                        if (this.state == 8) {
                                            if ((enemy.containsPoint(this.position.x - (this.size.x >> 1), this.position.y - (this.size.y >> 1)) ||
                                                 enemy.containsPoint(this.position.x - (this.size.x >> 1), this.position.y - 1))
                                                && enemy.pauseTimer <= 0) {
                                                enemy.pendingDamage = this.attackPower;
                                            }
                                        } else {
                                            if ((enemy.containsPoint(this.position.x + (this.size.x >> 1), this.position.y - (this.size.y >> 1)) ||
                                                 enemy.containsPoint(this.position.x + (this.size.x >> 1), this.position.y - 1))
                                                && enemy.pauseTimer <= 0) {
                                                enemy.pendingDamage = this.attackPower;
                                            }
                                        }
                                    }
                                }
                            }

                            if (this.animationDone == 1) {
                                if (this.state == 8) {
                                    this.setState((byte) 0);
                                } else {
                                    this.setState((byte) 1);
                                }
                            }
                            break;

                        case 10:
                        case 11:
                            // The climb lasts its whole animation; when it ends, the player is
                            // placed on target, on top of the ledge.
                            if (this.animationDone == 1) {
                                GameScreen.level.redrawAll = 1;
                                this.position.copyFrom(this.target);

                                if (this.state == 10) {
                                    this.setState((byte) 0);
                                } else {
                                    this.setState((byte) 1);
                                }
                            }
                            break;

                        case 12:
                        case 13:
                            if (this.pendingDamage > 0) {
                                this.health -= this.pendingDamage;
                                this.pendingDamage = 0;

                                if (this.state == 12) {
                                    this.setState((byte) 18);
                                } else {
                                    this.setState((byte) 19);
                                }
                            } else if (this.tryMove((byte) 2, this.speed, false, (byte) 5) == 0) {
                                if (this.state == 12) {
                                    this.setState((byte) 6);
                                } else {
                                    this.setState((byte) 7);
                                }
                            } else {
                                // Key 1 leaves the stance. Standing is set first, so
                                // checkCollision tests the standing box with every probe. If that
                                // box overlaps a block, setState(previousState) restores the
                                // stance. Key 8 uses the same test for the attack box.
                                switch (GameScreen.currentKey) {
                                    case 1: {
                                        if (this.state == 12) {
                                            this.setState((byte) 0);
                                        } else {
                                            this.setState((byte) 1);
                                        }

                                        int checkResult = this.checkCollision(this.position, (byte) 0);
                                        if (checkResult != 0 && checkResult != 6) {
                                            this.setState(this.previousState);
                                        }
                                        break;
                                    }

                                    // Keys 2 and 5 turn the stance first, and a later tick with
                                    // the same key held switches to the moving form 14 or 15.
                                    case 2:
                                        if (this.state != 12) {
                                            this.setState((byte) 12);
                                        } else {
                                            this.setState((byte) 14);
                                        }
                                        break;

                                    case 5:
                                        if (this.state != 13) {
                                            this.setState((byte) 13);
                                        } else {
                                            this.setState((byte) 15);
                                        }
                                        break;

                                    case 8: {
                                        if (this.state == 12) {
                                            this.setState((byte) 8);
                                        } else {
                                            this.setState((byte) 9);
                                        }

                                        int checkResult = this.checkCollision(this.position, (byte) 0);
                                        if (checkResult != 0 && checkResult != 6) {
                                            this.setState(this.previousState);
                                        }
                                        break;
                                    }
                                }
                            }
                            break;

                        case 14:
                        case 15:
                            if (this.pendingDamage > 0) {
                                this.health -= this.pendingDamage;
                                this.pendingDamage = 0;

                                if (this.state == 14) {
                                    this.setState((byte) 18);
                                } else {
                                    this.setState((byte) 19);
                                }
                            } else if (this.tryMove((byte) 2, this.speed, false, (byte) 5) == 0) {
                                if (this.state == 14) {
                                    this.setState((byte) 6);
                                } else {
                                    this.setState((byte) 7);
                                }
                            } else {
                                // In the moving form, the key for its facing moves one speed step.
                                // The opposite key stops into stance 13 or 12 with the current
                                // facing, and -10000 also returns to the stance.
                                switch (GameScreen.currentKey) {
                                    case -10000:
                                        if (this.state == 14) {
                                            this.setState((byte) 12);
                                        } else {
                                            this.setState((byte) 13);
                                        }
                                        break;

                                    case 2:
                                        if (this.state == 14) {
                                            this.tryMove((byte) 4, this.speed, true, (byte) 1);
                                        } else {
                                            this.setState((byte) 13);
                                        }
                                        break;

                                    case 5:
                                        if (this.state == 15) {
                                            this.tryMove((byte) 3, this.speed, true, (byte) 2);
                                        } else {
                                            this.setState((byte) 12);
                                        }
                                        break;
                                }
                            }
                            break;

                        case 16:
                        case 17:
                            this.stepCounter++;

                            // On the second tick in state 16, level.redrawAll is raised once, but
                            // not when 16 was re-entered from 17.
                            if (this.stepCounter == 2 && this.state == 16 && this.previousState != 17) {
                                GameScreen.level.redrawAll = 1;
                            }

                            if (this.pendingDamage > 0) {
                                this.health -= this.pendingDamage;
                                this.pendingDamage = 0;
                                this.setState((byte) 18);
                            } else {
                                // Gravity is skipped in these states, so the player stays put
                                // unless a key moves it. Key 1 climbs speed px checking the top
                                // corners; if that probe read 0, it climbs a second speed step
                                // checking the full box. Key 6 descends checking the bottom points
                                // and returns to standing when the probe reads 0. Keys 2 and 5
                                // jump out.
                                switch (GameScreen.currentKey) {
                                    case -10000:
                                        if (this.state == 17) {
                                            this.setState((byte) 16);
                                        }
                                        break;

                                    case 1:
                                        if (this.state == 16) {
                                            this.setState((byte) 17);
                                        }

                                        if (this.tryMove((byte) 1, this.speed, true, (byte) 3) == 0) {
                                            this.tryMove((byte) 1, this.speed, true, (byte) 0);
                                        }
                                        break;

                                    case 2:
                                        this.setState((byte) 4);
                                        break;

                                    case 5:
                                        this.setState((byte) 5);
                                        break;

                                    case 6:
                                        if (this.state == 16) {
                                            this.setState((byte) 17);
                                        }

                                        if (this.tryMove((byte) 2, this.speed, true, (byte) 4) == 0) {
                                            this.setState((byte) 0);
                                        }
                                        break;
                                }
                            }
                            break;

                        case 18:
                        case 19:
                            // Knockback of 2 * speed happens on the first tick only: state 18
                            // moves toward direction 3 and 19 toward direction 4. pauseTimer is
                            // held at 5000, which gives 5 s of invulnerability and blinking after
                            // the animation.
                            if (this.stepCounter == 0) {
                                if (this.state == 18) {
                                    this.tryMove((byte) 3, (byte) (this.speed * 2), true, (byte) 2);
                                } else {
                                    this.tryMove((byte) 4, (byte) (this.speed * 2), true, (byte) 1);
                                }
                            }

                            this.stepCounter++;
                            this.pauseTimer = 5000;

                            if (this.animationDone == 1) {
                                if (this.health <= 0) {
                                    this.setState((byte) 20);
                                } else {
                                    if (this.state == 18) {
                                        this.setState((byte) 0);
                                    } else {
                                        this.setState((byte) 1);
                                    }
                                }
                            }
                            break;

                        case 20:
                            // The clock starts at 0 from setState and runs negative. The player is
                            // drawn for 2000 ms, blinks until 4000 ms, and is then removed without
                            // adding score.
                            this.pauseTimer -= (int) GameScreen.frameDelta;

                            if (Math.abs(this.pauseTimer) > 2000) {
                                this.stepCounter = -1;
                            } else {
                                this.stepCounter = 1;
                            }

                            if (Math.abs(this.pauseTimer) > 4000) {
                                this.state = -1;
                            }
                            break;
                    }

                    // Every other player state ends with gravity, probing the bottom corners and
                    // bottom-centre (mask 4).
                    if (this.state != 17 && this.state != 16) {
                        this.resolveVerticalMove((byte) 4);
                    }
                    break;

                // Kinds 1 and 2 land on their bottom corners only (mask 5), while kinds 3 and 4
                // also probe bottom-centre (mask 4).
                case 1:
                case 2:
                    this.updateBehavior();
                    this.resolveVerticalMove((byte) 5);
                    break;

                case 3:
                case 4:
                    this.updateBehavior();
                    this.resolveVerticalMove((byte) 4);
                    break;

                case 6:
                case 7:
                    // Same invulnerability and projectile handling as updateBehavior, except that
                    // the projectile is removed on any nonzero code, including 6.
                    if (this.pauseTimer > 0) {
                        this.pauseTimer -= (int) GameScreen.frameDelta;
                        this.pendingDamage = 0;
                    }

                    if (this.projectile != null) {
                        this.projectile.move(this.projectileFrame, 16);

                        if (GameScreen.player.isInsideBounds(this.projectile)) {
                            if (GameScreen.player.pauseTimer <= 0) {
                                GameScreen.player.pendingDamage += this.attackPower;
                                this.projectile = null;
                            }
                        } else {
                            int collision = GameScreen.level.collide(this.projectile.x, this.projectile.y);
                            if (collision != 0) {
                                this.projectile = null;
                            }
                        }
                    }

                    // States for kinds 6 and 7: 0 waits, 1/2 patrol, 3/4 charge, 5/6 strike, 7/8
                    // shoot, 9/10 react to a hit, 11/12 hurt and 13 dies. In each pair the odd
                    // state faces direction 4. Health drops only in state 0.
                    switch (this.state) {
                        case 0:
                            // Player state 8 gives hurt state 11, knocked toward direction 4; any
                            // other player state gives 12, knocked toward direction 3.
                            if (this.pendingDamage > 0) {
                                this.health -= this.pendingDamage;
                                this.pendingDamage = 0;

                                if (GameScreen.player.state == 8) {
                                    this.setState((byte) 11);
                                } else {
                                    this.setState((byte) 12);
                                }
                            } else {
                                if (this.animationDone == 1) {
                                    this.stepCounter++;
                                    // The wait ends once stepCounter reaches 10 (10 * 500 >=
                                    // 5000). The counter grows on each tick that sees
                                    // animationDone at 1.
                                    if (this.stepCounter * 500 >= 5000) {
                                        this.setState((byte) 1);
                                    }
                                }
                            }
                            break;

                        case 1:
                        case 2:
                            if (this.pendingDamage > 0) {
                                // A hit outside state 0 is discarded without losing health. State
                                // 10 follows a player in state 8 and state 9 any other player
                                // state; afterwards 9 returns to patrol 1 and 10 to patrol 2.
                                this.pendingDamage = 0;

                                if (GameScreen.player.state == 8) {
                                    this.setState((byte) 10);
                                } else {
                                    this.setState((byte) 9);
                                }
                            } else {
                                Point waypoint = this.patrolPoints[this.patrolIndex];
                                byte moveDir = Point.directionBetween(this.position, waypoint);

                                switch (moveDir) {
                                    case 1:
                                        break;
                                    // Patrol works like updateBehavior, but state 1 moves along
                                    // direction 4 and state 2 along direction 3. Assigning state
                                    // directly keeps stepCounter counting toward the next attack,
                                    // which setState would reset.
                                    case 3:
                                        this.state = 2;
                                        this.tryMove(moveDir, this.speed, true, (byte) 2);
                                        break;
                                    case 4:
                                        this.state = 1;
                                        this.tryMove(moveDir, this.speed, true, (byte) 1);
                                        break;
                                    case 5:
                                        break;
                                }

                                if (Math.abs(this.position.x - waypoint.x) < this.speed << 1) {
                                    this.patrolIndex++;
                                    if (this.patrolIndex >= this.patrolPoints.length) {
                                        this.patrolIndex = 0;
                                    }
                                }

                                // After a while, charge or shoot at a distant player
                                if (this.animationDone == 1) {
                                    // Ten patrol loops are also needed, and the player must be
                                    // farther than 3 * size.x. target freezes the player's
                                    // position at that moment. Without options[1], charge and shot
                                    // alternate via chargeNext; with it, randomDigit() > 3 picks the
                                    // charge.
                                    this.stepCounter++;
                                    if (this.stepCounter * 500 >= 5000 && this.position.distanceTo(GameScreen.player.position.x, GameScreen.player.position.y) > this.size.x * 3) {
                                        this.target = new Point(GameScreen.player.position);
                                        byte attackDir = Point.directionBetween(this.position, this.target);
                                        this.chargeNext = !this.chargeNext;

                                        if (!GameScreen.options[1]) {
                                            if (this.chargeNext) {
                                                // attackDir 4 picks the direction-4 states 3 or 7;
                                                // any other direction picks 4 or 8.
                                                if (attackDir == 4) {
                                                    this.setState((byte) 3);
                                                } else {
                                                    this.setState((byte) 4);
                                                }
                                            } else {
                                                if (attackDir == 4) {
                                                    this.setState((byte) 7);
                                                } else {
                                                    this.setState((byte) 8);
                                                }
                                            }
                                        } else {
                                            if (GameScreen.randomDigit() > 3) {
                                                if (attackDir == 4) {
                                                    this.setState((byte) 3);
                                                } else {
                                                    this.setState((byte) 4);
                                                }
                                            } else {
                                                if (attackDir == 4) {
                                                    this.setState((byte) 7);
                                                } else {
                                                    this.setState((byte) 8);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;

                        case 3:
                        case 4:
                            if (this.pendingDamage > 0) {
                                this.pendingDamage = 0;

                                if (GameScreen.player.state == 8) {
                                    this.setState((byte) 10);
                                } else {
                                    this.setState((byte) 9);
                                }
                            } else {
                                // Charges toward the frozen target at 2 * speed and re-aims every
                                // tick. The facing state is assigned directly, so the animation
                                // keeps running.
                                byte moveDir = Point.directionBetween(this.position, this.target);

                                switch (moveDir) {
                                    case 1:
                                        break;
                                    case 3:
                                        this.state = 4;
                                        this.tryMove(moveDir, (byte) (this.speed << 1), true, (byte) 2);
                                        break;
                                    case 4:
                                        this.state = 3;
                                        this.tryMove(moveDir, (byte) (this.speed << 1), true, (byte) 1);
                                        break;
                                    case 5:
                                        break;
                                }

                                // Kind 7 ends the charge within 3 * size.x of target or of the
                                // player. Kind 6 ends it within size.x of target or size.x + 4 of
                                // the player; with size.x 40 that is under 40 or under 44 px.
                                // Either kind then strikes with the same facing.
                                if (this.kind == 7) {
                                    if (this.position.distanceTo(this.target.x, this.target.y) >= this.size.x * 3 &&
                                        this.position.distanceTo(GameScreen.player.position.x, GameScreen.player.position.y) >= this.size.x * 3) {
                                        break; // Still moving
                                    }
                                } else if (this.position.distanceTo(this.target.x, this.target.y) >= this.size.x &&
                                    this.position.distanceTo(GameScreen.player.position.x, GameScreen.player.position.y) >= this.size.x + 4) {
                                    break; // Still moving
                                }

                                if (this.state == 3) {
                                    this.setState((byte) 5);
                                } else {
                                    this.setState((byte) 6);
                                }
                            }
                            break;

                        case 5:
                        case 6:
                            this.stepCounter++;
                            if (this.pendingDamage > 0) {
                                this.pendingDamage = 0;

                                if (GameScreen.player.state == 8) {
                                    this.setState((byte) 10);
                                } else {
                                    this.setState((byte) 9);
                                }
                            } else {
                                // The strike frame is 1 for kind 6 and 2 for kind 7, and the hit
                                // checks repeat on every tick that frame lasts.
                                if (this.frameIndex == 1 && this.kind == 6 ||
                                    this.frameIndex == 2 && this.kind == 7) {

                                    // Kind 7 lunges 2 * speed once per strike, checking only
                                    // bottom-centre (mask 6). stepCounter counts ticks from 0
                                    // after setState, so it is above 0 on the first tick of frame
                                    // 2. Setting it to -120 keeps it at or below 0 for the next
                                    // 120 ticks.
                                    if (this.frameIndex == 2 && this.kind == 7 && this.stepCounter > 0) {
                                        this.stepCounter = -120;
                                        if (this.state == 5) {
                                            this.tryMove((byte) 4, (byte) (this.speed << 1), true, (byte) 6);
                                        } else {
                                            this.tryMove((byte) 3, (byte) (this.speed << 1), true, (byte) 6);
                                        }
                                    }

                                    if (this.state == 5) {
                                        if ((GameScreen.player.containsPoint(this.position.x - (this.size.x >> 1), this.position.y - (this.size.y >> 1)) ||
                                             GameScreen.player.containsPoint(this.position.x - (this.size.x >> 1), this.position.y - 3))
                                            && GameScreen.player.pauseTimer <= 0) {
                                            GameScreen.player.pendingDamage = this.attackPower;
                                        }
                                    } else {
                                        if ((GameScreen.player.containsPoint(this.position.x + (this.size.x >> 1), this.position.y - (this.size.y >> 1)) ||
                                             GameScreen.player.containsPoint(this.position.x + (this.size.x >> 1), this.position.y - 3))
                                            && GameScreen.player.pauseTimer <= 0) {
                                            GameScreen.player.pendingDamage = this.attackPower;
                                        }
                                    }
                                }

                                // Both the strike and the shot return to wait state 0, which needs
                                // stepCounter to reach 10 again before patrolling.
                                if (this.animationDone == 1) {
                                    this.setState((byte) 0);
                                }
                            }
                            break;

                        case 7:
                        case 8:
                            if (this.pendingDamage > 0) {
                                this.pendingDamage = 0;

                                if (GameScreen.player.state == 8) {
                                    this.setState((byte) 10);
                                } else {
                                    this.setState((byte) 9);
                                }
                            } else {
                                // Only one projectile at a time. It is fired on the first tick
                                // with none alive, 30 px above the feet, and moved 16 px at
                                // creation.
                                if (this.projectile == null) {
                                    this.projectile = new Point(this.position.x, this.position.y - 30);

                                    if (this.state == 7) {
                                        this.projectileFrame = 4;
                                    } else {
                                        this.projectileFrame = 3;
                                    }

                                    this.projectile.move(this.projectileFrame, 16);
                                }

                                if (this.animationDone == 1) {
                                    this.setState((byte) 0);
                                }
                            }
                            break;

                        case 9:
                        case 10:
                            if (this.animationDone == 1) {
                                if (this.state == 9) {
                                    this.setState((byte) 1);
                                } else {
                                    this.setState((byte) 2);
                                }
                            }
                            break;

                        case 11:
                        case 12:
                            // Knockback of 4 * speed happens on the first tick only, and
                            // pauseTimer is held at 2000 through the animation.
                            if (this.stepCounter == 0) {
                                if (this.state == 11) {
                                    this.tryMove((byte) 4, (byte) (this.speed << 2), true, (byte) 1);
                                } else {
                                    this.tryMove((byte) 3, (byte) (this.speed << 2), true, (byte) 2);
                                }
                            }

                            this.stepCounter++;
                            this.pauseTimer = 2000;

                            if (this.animationDone == 1) {
                                if (this.health <= 0) {
                                    this.setState((byte) 13);
                                } else {
                                    if (this.state == 11) {
                                        this.setState((byte) 1);
                                    } else {
                                        this.setState((byte) 2);
                                    }
                                }
                            }
                            break;

                        case 13:
                            // Uses the same countdown as the other dying states: 2000 ms drawn and
                            // 2000 ms blinking, ending with removal and 500 points.
                            this.pauseTimer -= (int) GameScreen.frameDelta;

                            if (Math.abs(this.pauseTimer) > 2000) {
                                this.stepCounter = -1;
                            } else {
                                this.stepCounter = 1;
                            }

                            if (Math.abs(this.pauseTimer) > 4000) {
                                this.state = -1;
                                GameScreen.score += 500;
                            }
                            break;
                    }

                    // Gravity for kinds 6 and 7 probes only bottom-centre (mask 6).
                    this.resolveVerticalMove((byte) 6);
                    break;

                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    // Kinds 8 to 13 wait in state 0 for the player and run their effect in state
                    // 1. A touch means the player is within size.x of this actor by
                    // Point.distanceTo.
                    switch (this.state) {
                        case 0:
                            switch (this.kind) {
                                case 8:
                                    if (GameScreen.player.position.distanceTo(this.position.x, this.position.y) <= this.size.x) {
                                        // Adds 1 to the player's health, capped at 3. The switch
                                        // to state 1 stops further gains from the same pickup.
                                        GameScreen.player.health++;
                                        if (GameScreen.player.health > 3) {
                                            GameScreen.player.health = 3;
                                        }
                                        this.setState((byte) 1);
                                    }
                                    break;
                                case 9:
                                    if (GameScreen.player.position.distanceTo(this.position.x, this.position.y) <= this.size.x) {
                                        this.setState((byte) 1);
                                    }
                                    break;
                                case 10:
                                    if (GameScreen.player.position.distanceTo(this.position.x, this.position.y) <= this.size.x) {
                                        this.setState((byte) 1);
                                    }
                                    break;
                                case 11:
                                    // Kind 11 never changes state. It keeps assigning attackPower
                                    // while the player is near and vulnerable, and the player's
                                    // 5000 ms hurt invulnerability spaces out the hits.
                                    if (GameScreen.player.position.distanceTo(this.position.x, this.position.y) <= this.size.x && GameScreen.player.pauseTimer <= 0) {
                                        GameScreen.player.pendingDamage = this.attackPower;
                                    }
                                    break;
                                case 12:
                                    // Kind 12 alternates: state 0 lasts its 2000 ms animation,
                                    // then state 1 (500 ms) hurts a nearby, vulnerable player.
                                    if (this.animationDone == 1) {
                                        this.setState((byte) 1);
                                    }
                                    break;
                                case 13:
                                    // Kind 13 needs a closer touch of size.x / 5 * 4, dividing
                                    // first: size.x 42 gives 8 * 4 = 32.
                                    if (GameScreen.player.position.distanceTo(this.position.x, this.position.y) <= this.size.x / 5 * 4) {
                                        this.setState((byte) 1);
                                    }
                                    break;
                            }
                            break;

                        case 1:
                            switch (this.kind) {
                                case 8:
                                    // Kind 8 moves 50 px per tick along direction 6 during its 500
                                    // ms animation and is then removed.
                                    this.position.move((byte) 6, 50);
                                    if (this.animationDone == 1) {
                                        this.state = -1;
                                    }
                                    break;
                                case 9:
                                    // Kind 9 sits size.x to the -x side of the player, above the
                                    // player's mid-height. It keeps the player's pauseTimer at
                                    // 5000, so every hit is discarded and the player blinks. From
                                    // 6000 ms, pauseTimer 1 blinks the icon. From 9000 ms it
                                    // releases the player and rises 32 px per tick, removed when
                                    // its 10000 ms animation ends.
                                    this.phaseTimer += (int) GameScreen.frameDelta;
                                    GameScreen.player.pauseTimer = 5000;
                                    if (this.phaseTimer < 6000) {
                                        this.position.set(GameScreen.player.position.x - this.size.x, GameScreen.player.position.y - ((GameScreen.player.size.y >> 1) + this.size.y));
                                    } else if (this.phaseTimer < 9000) {
                                        this.pauseTimer = 1;
                                        this.position.set(GameScreen.player.position.x - this.size.x, GameScreen.player.position.y - ((GameScreen.player.size.y >> 1) + this.size.y));
                                    } else {
                                        this.pauseTimer = 0;
                                        GameScreen.player.pauseTimer = 0;
                                        this.position.move((byte) 5, 32);
                                    }
                                    if (this.animationDone == 1) {
                                        GameScreen.player.pauseTimer = 0;
                                        this.state = -1;
                                    }
                                    break;
                                case 10:
                                    // Same pattern with jumpBoost 4 on the player, which
                                    // lengthens every jump step: 16 s on, blinking until 19 s, and
                                    // a 20000 ms loop.
                                    this.phaseTimer += (int) GameScreen.frameDelta;
                                    GameScreen.player.jumpBoost = 4;
                                    if (this.phaseTimer < 16000) {
                                        this.position.set(GameScreen.player.position.x + this.size.x, GameScreen.player.position.y - ((GameScreen.player.size.y >> 1) + this.size.y));
                                    } else if (this.phaseTimer < 19000) {
                                        this.pauseTimer = 1;
                                        this.position.set(GameScreen.player.position.x + this.size.x, GameScreen.player.position.y - ((GameScreen.player.size.y >> 1) + this.size.y));
                                    } else {
                                        this.pauseTimer = 0;
                                        GameScreen.player.jumpBoost = 0;
                                        this.position.move((byte) 1, 32);
                                    }
                                    if (this.animationDone == 1) {
                                        GameScreen.player.jumpBoost = 0;
                                        this.state = -1;
                                    }
                                    break;
                                case 12:
                                    if (GameScreen.player.position.distanceTo(this.position.x, this.position.y) <= this.size.x && GameScreen.player.pauseTimer <= 0) {
                                        GameScreen.player.pendingDamage = this.attackPower;
                                    }
                                    // Returns to state 0 after the 500 ms strike, restarting the
                                    // cycle.
                                    if (this.animationDone == 1) {
                                        this.setState((byte) 0);
                                    }
                                    break;
                                case 13:
                                    // Kind 13 moves 32 px per tick along direction 1 after 5000 ms
                                    // and is removed when its 6000 ms animation ends.
                                    this.phaseTimer += (int) GameScreen.frameDelta;
                                    if (this.phaseTimer > 5000) {
                                        this.position.move((byte) 1, 32);
                                    }
                                    if (this.animationDone == 1) {
                                        this.state = -1;
                                    }
                                    break;
                            }
                            break;
                    }

                    // Gravity for kinds 8 to 13 probes only bottom-centre (mask 6). It also runs
                    // for kinds 9 and 10 after they have been placed beside the player.
                    this.resolveVerticalMove((byte) 6);
                    break;
            }
        }
    }

    /**
     * Draws the actor unless it is removed. It converts position to the screen with y + nudge to
     * undo the floor lift, steps the animation with advanceFrame(false), and draws the kind's
     * sprite with the current size and offset. Actors outside activationRange are still drawn and
     * still animate.
     */
    final void render(ImageCanvas g) {
        if (this.state != -1) {
            Point screenPos = GameScreen.worldToScreen(this.position.x, this.position.y + this.nudge);
            this.advanceFrame(false);

            // Blink while invulnerable or dying
            if ((this.pauseTimer <= 0 || GameScreen.frameParity != 0)
                    && (this.health > 0 || this.stepCounter >= 0 || GameScreen.frameParity != 0)) {
                // Drawn on every frame unless pauseTimer is positive, or health is 0 or less with
                // stepCounter -1; in those cases it is drawn only on frames where frameParity is
                // nonzero. Pickups have health 0 but keep stepCounter 0, so only pauseTimer makes
                // them blink.
                switch (this.kind) {
                    case 0: {
                        GameScreen.drawSprite(g, 10, screenPos, this.size, this.offset);
                        break;
                    }

                    case 1:
                        GameScreen.drawSprite(g, 11, screenPos, this.size, this.offset);

                        // A live projectile is drawn as a point and an 8 by 8 oval. The point lies
                        // at the oval's top-left corner, 4 px up and left of the projectile
                        // position.
                        if (this.projectile != null) {
                            Point projScreenPos = GameScreen.worldToScreenPoint(this.projectile);
                            g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                            g.setColor(0);
                            g.drawPoint(projScreenPos.x - 4, projScreenPos.y - 4);
                            g.setColor(16777215);
                            g.drawOval(projScreenPos.x - 4, projScreenPos.y - 4, 8, 8);
                        }
                        break;

                    case 2: {
                        GameScreen.drawSprite(g, 12, screenPos, this.size, this.offset);
                        break;
                    }

                    case 3:
                        GameScreen.drawSprite(g, 13, screenPos, this.size, this.offset);
                        break;

                    case 4:
                        GameScreen.drawSprite(g, 14, screenPos, this.size, this.offset);
                        break;

                    case 5:
                        GameScreen.drawSprite(g, 15, screenPos, this.size, this.offset);
                        break;

                    case 6:
                        GameScreen.drawSprite(g, 16, screenPos, this.size, this.offset);

                        if (this.projectile != null) {
                            Point projScreenPos = GameScreen.worldToScreenPoint(this.projectile);
                            g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                            g.setColor(0);
                            g.drawPoint(projScreenPos.x - 4, projScreenPos.y - 4);
                            g.setColor(16777215);
                            g.drawOval(projScreenPos.x - 4, projScreenPos.y - 4, 8, 8);
                        }
                        break;

                    case 7:
                        GameScreen.drawSprite(g, 17, screenPos, this.size, this.offset);

                        if (this.projectile != null) {
                            Point projScreenPos = GameScreen.worldToScreenPoint(this.projectile);
                            g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                            g.setColor(0);
                            g.drawPoint(projScreenPos.x - 4, projScreenPos.y - 4);
                            g.setColor(16777215);
                            g.drawOval(projScreenPos.x - 4, projScreenPos.y - 4, 8, 8);
                        }
                        break;

                    case 8:
                        GameScreen.drawSprite(g, 18, screenPos, this.size, this.offset);
                        break;

                    case 9:
                        GameScreen.drawSprite(g, 19, screenPos, this.size, this.offset);
                        break;

                    case 10:
                        GameScreen.drawSprite(g, 20, screenPos, this.size, this.offset);
                        break;

                    case 11:
                        GameScreen.drawSprite(g, 21, screenPos, this.size, this.offset);
                        break;

                    case 12:
                        GameScreen.drawSprite(g, 22, screenPos, this.size, this.offset);
                        break;

                    case 13:
                        GameScreen.drawSprite(g, 28, screenPos, this.size, this.offset);
                        break;
                }
            }
        }
    }

    /**
     * Sets a patrol between (x1, y1) and (x2, y2), starting toward the first point. sightRange is
     * stored in phaseTimer, which hasLineOfSight reads as maxDistance. It must run before the
     * actor reaches a patrol state. For kinds 8 to 13 the stored range would be lost, because
     * their setState zeroes phaseTimer.
     */
    final void initPatrol(short sightRange, int x1, int y1, int x2, int y2) {
        this.phaseTimer = sightRange;
        this.patrolIndex = 0;
        this.patrolPoints = new Point[2];
        this.patrolPoints[0] = new Point(x1, y1);
        this.patrolPoints[1] = new Point(x2, y2);
    }
}
