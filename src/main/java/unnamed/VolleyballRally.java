/*
 * Simulates the ball of a two-against-two match with a net. Court position is kept in tenth units
 * and height is kept apart as z. handleContact is the entry for every contact: each hit, pass or
 * serve picks a random landing target in a zone, updateTrajectory turns it into velocities, and
 * onMessage tells the Teammates (players 3 and 4) or the Opponents (players 0 and 1) who goes for
 * the ball. update moves the ball on ticks, applies drag, gravity, net rebounds and bounces,
 * awards the point on the first bounce and repositions everyone for the next serve once the ball
 * settles. Court bounds and zones are static and set by create from the display size, before the
 * private constructor reads jumpHeight.
 */
package unnamed;

import game.MatchScreen;
import game.MenuScreen;

/**
 * Per-ball motion lives in instance fields, while bounds, targets and rally bookkeeping are
 * static, so every instance shares them and they carry over from one rally to the next.
 */
public final class VolleyballRally extends Actor {
    /**
     * Set to 0 by each Teammate hit (cmd 1), Teammate serve (cmd 2) and computer serve (cmd 4),
     * and raised by one for each Teammate pass (cmd 5).
     */
    public int passCount;

    /**
     * Set to 0 when an Opponent hits toward the Teammates and raised by one when an Opponent
     * passes to its partner in cmd 6.
     */
    public int computerPassCount;
    /**
     * 1 after the right score rises and 0 after the left one. The reset in update lets the near
     * Opponent serve when it is 1 and playerLeft otherwise, so the default 0 gives the first reset
     * to the Teammates.
     */
    private static int lastScoringSide;

    // ground bounces counted since the last serve
    public static int bounceCount;

    /**
     * Set when a ball at or below lowBallHeight reaches the net line. While it is set, an in-court
     * first bounce awards the point to the opposite side from usual and clears it.
     */
    private static boolean pendingReturn = false;

    /**
     * While true the display follows the ball and serveDelayFrames is held. Once it is false the
     * display follows the ball until the countdown ends, then the active Teammate and the arrow.
     */
    private boolean followBall = true;

    /** true while the ball is in flight */
    public boolean ballInPlay;

    /**
     * Per-tick movement in tenth units. It starts at 0, or 1 for y, and only updateTrajectory,
     * drag and the net rebound change it.
     */
    private int velocityX;
    private int velocityY = 1;
    /**
     * 0 when a Teammate touched the ball last and 1 for an Opponent. The out-of-court scoring
     * branches use it to give the point to the other side.
     */
    private int lastHitSide;
    /**
     * Added to z on every physics tick, less 5. It is negative while the ball falls and is
     * reflected at 70% on each bounce.
     */
    private int verticalSpeed;

    // cached actor refs
    private Actor playerLeft;
    /**
     * Slot 4 of scene.players, cast to Teammate wherever Teammate fields are used.
     */
    private Actor playerRight;
    private Actor nearOpponent;
    private Actor farOpponent;

    /**
     * Landing point of the current arc in tenth units. onMessage reads both target fields right
     * after they are chosen, to skip receiver selection when the target lies outside the checked
     * bounds.
     */
    private static int targetX;
    private static int targetY;

    // court bounds (values depend on the display size)
    private static int netLeftBound;
    private static int minCourtX;
    /**
     * Equals -netDistance in both size configurations. y below it is the Teammates' half, where
     * Opponent shots land in the lower zone, and y above it is the Opponents' half.
     */
    private static int netCenterBound;
    private static int netRightBound;
    private static int maxCourtX;

    // serve and reset positions
    private static int serveStartX;
    private static int serveStartY;
    /**
     * These positions are in player units. The ball converts with *10, so on a 640 display the
     * near Opponent's serve puts the ball at 635*10 + 50 = 6400.
     */
    private static int leftServeX;
    private static int leftServeY;

    private static int rightServeX;
    private static int nearServeX;
    private static int nearServeY;
    private static int nearResetX;
    private static int resetY;

    private static int farResetX;
    /**
     * Unlike the player positions, netwaitX and netwaitY are ball coordinates in tenth units,
     * written straight to x and y when the Teammates are to serve.
     */
    private static int netwaitX;
    private static int netwaitY;
    private static int serveOffsetX;
    private static int serveOffsetY;

    // target zones
    private static int netDistance;
    /**
     * Opponent hits and serves land in lowerZoneMin..lowerZoneMax on the Teammates' half. Teammate
     * hits and serves land in the upper zone, beyond the net.
     */
    private static int lowerZoneMin;
    private static int lowerZoneMax;
    private static int upperZoneMin;
    private static int upperZoneMax;

    private static int passZoneMin;
    private static int passZoneMax;
    /**
     * On a 640 display this is -2100..-1900, just past the net at -2500 on the Opponents' side,
     * where an Opponent's pass to its partner lands.
     */
    private static int computerZoneMin;
    private static int computerZoneMax;

    /**
     * Added to z on each serve call while the server's actionFrame is below 4.
     */
    private static int riseHeight;

    private static int hitOffsetX;
    private static int hitOffsetY;

    /**
     * With highBallHeight this bounds the band of z in which the ball rebounds off the net. Below
     * it the ball sets pendingReturn, and above highBallHeight it passes over.
     */
    private static int lowBallHeight;

    private static int highBallHeight;
    /**
     * Starting height of a new ball and the height the court reset gives it for the next serve.
     */
    private static int jumpHeight;
    /**
     * Height the ball is given when it is put in the server's hand at actionFrame 1.
     */
    private static int spikeHeight;

    /**
     * Set to 30 whenever the left score rises. Nothing here reads it back.
     */
    public int leftScoreFlash;

    public int rightScoreFlash;

    /** frames the display keeps following the ball before switching to the active player */
    private static int serveDelayFrames = 30;

    /** launch speed of an arc; the argument is not used */
    private static int launchSpeed(int frames) {
        // The argument is ignored and the loop always yields 193. The steps are 10 each until
        // total reaches 100, then a tenth of total: 100, 110, 121, 133, 146, 160, 176, 193.
        int total = 0;
        for (int i = 0; i < 17; i++) {
            total += Math.max(10, Math.abs(total / 10));
        }
        return total;
    }

    /**
     * Callers pass x and y in player units and they are stored times ten. z comes from the static
     * jumpHeight, which create sets before calling here.
     */
    private VolleyballRally(SpriteAnimation[] sprites, int x, int y, int radius, int index) {
        super(sprites, radius, index);
        this.x = x * 10;
        this.y = y * 10;
        this.z = jumpHeight;
        this.layer = 3;

        this.sprites[0].setSequence(new int[]{0}, 30, true);  // sprite 0 = ball shadow
        this.sprites[1].setSequence(new int[]{0}, 30, true);  // sprite 1 = ball
        this.sprites[2].setSequence(new int[]{0, 1, 2}, 150, true);  // sprite 2 = target arrow

        this.sprites[0].animate(1, 0, 0, false);
        this.sprites[1].animate(1, 0, 0, false);
        this.sprites[2].animate(1, 0, 0, false);
    }

    /**
     * Only 640x640 and 320x320 views are matched. The 320 set is the 640 set halved and truncated
     * toward zero, for example serveStartY -475 becomes -237. For any other size the statics keep
     * their previous values, which are zero on first use.
     */
    public static Actor create(GameContext ctx, int x, int y, int z, int index) {
        if (ctx.display.view.getHeight() == 640 && ctx.display.view.getWidth() == 640) {
            minCourtX = 4850;
            maxCourtX = 6450;
            netLeftBound = -4250;
            netCenterBound = -2500;
            netRightBound = -700;
            serveStartX = 640;
            serveStartY = -475;
            leftServeX = 640;
            rightServeX = 500;
            leftServeY = -350;
            nearServeX = 635;
            nearServeY = -69;
            nearResetX = 640;
            farResetX = 500;
            resetY = -150;
            netwaitX = 6300;
            netwaitY = -3950;
            serveOffsetX = 50;
            serveOffsetY = 5;
            netDistance = 2500;
            lowerZoneMin = -4500;
            lowerZoneMax = -3500;
            upperZoneMin = -1500;
            upperZoneMax = -550;
            passZoneMin = -2900;
            passZoneMax = -2700;
            computerZoneMin = -2100;
            computerZoneMax = -1900;
            lowBallHeight = 400;
            highBallHeight = 1500;
            jumpHeight = 300;
            hitOffsetX = 50;
            hitOffsetY = 200;
            spikeHeight = 500;
            riseHeight = 400;
        } else if (ctx.display.view.getHeight() == 320 && ctx.display.view.getWidth() == 320) {
            minCourtX = 2425;
            maxCourtX = 3225;
            netLeftBound = -2125;
            netCenterBound = -1250;
            netRightBound = -350;
            serveStartX = 320;
            serveStartY = -237;
            leftServeX = 320;
            rightServeX = 250;
            leftServeY = -175;
            nearServeX = 317;
            nearServeY = -34;
            nearResetX = 320;
            farResetX = 250;
            resetY = -75;
            netwaitX = 3150;
            netwaitY = -1975;
            serveOffsetX = 25;
            serveOffsetY = 2;
            netDistance = 1250;
            lowerZoneMin = -2250;
            lowerZoneMax = -1750;
            upperZoneMin = -750;
            upperZoneMax = -275;
            passZoneMin = -1450;
            passZoneMax = -1350;
            computerZoneMin = -1050;
            computerZoneMax = -950;
            lowBallHeight = 200;
            highBallHeight = 750;
            jumpHeight = 150;
            hitOffsetX = 25;
            hitOffsetY = 100;
            spikeHeight = 250;
            riseHeight = 200;
        }
        // The order fixes the sprite indexes used everywhere: 0 is the shadow, 1 the ball and 2
        // the target arrow. The constructor is given radius 4.
        SpriteAnimation[] sprites = new SpriteAnimation[]{
                new SpriteAnimation(ctx, "sprites/ball_shadow.sif", 0, 100, 0, 0, 0, 0),
                new SpriteAnimation(ctx, "sprites/ball.sif", 0, 100, 0, 0, 0, 0),
                new SpriteAnimation(ctx, "sprites/arrowBall.sif", 0, 100, 0, 0, 0, 0)
        };
        return new VolleyballRally(sprites, x, y, 4, index);
    }

    /**
     * The ball takes no input. It moves only through update and handleContact.
     */
    @Override
    public final void applyInput(Scene scene, InputEvent evt) {
    }

    @Override
    public final void update(Scene scene, int t) {
        // The player references are cached on the first update, because the scene is only reached
        // through update's parameter.
        if (playerLeft == null) {
            playerLeft = scene.players[3];
            playerRight = scene.players[4];
            nearOpponent = scene.players[0];
            farOpponent = scene.players[1];
        }

        // Physics runs only while ballInPlay holds and isTick(t, 120) is true. The screen
        // projection below runs on every call.
        if (ballInPlay && isTick(t, 120)) {
            // Drag runs only on 900 ticks. With integer division, small values round down:
            // velocityY 100 becomes 95, but 1 becomes 0.
            if (isTick(t, 900)) {
                // drag: scale velocities and verticalSpeed to 95%
                this.velocityY = 95 * this.velocityY / 100;
                this.velocityX = 95 * this.velocityX / 100;
                this.verticalSpeed = 95 * this.verticalSpeed / 100;
            }

            if (this.z > 0) {
                // Airborne, the speed drops by at least 10 per tick, or by a tenth of its size
                // once that is larger. For example 193 goes to 174, then 157; -150 goes to -165.
                this.verticalSpeed -= Math.max(10, Math.abs(this.verticalSpeed / 10));
            } else {
                // ball landed on ground; bounce at 70% until fully stopped
                this.verticalSpeed = -70 * this.verticalSpeed / 100;

                // Every tick that starts at z 0 counts as a bounce. The first awards the point and
                // the second stops the ball.
                bounceCount++;

                if (bounceCount == 2) {
                    bounceCount = 0;
                    this.z = 0;
                    this.verticalSpeed = 0;
                }

                if (bounceCount == 1) {
                    // The first bounce lands in court on the Teammates' half. For example x 5500,
                    // y -3000 on a 640 display gives the right side the point, unless
                    // pendingReturn flips it to the left.
                    if (this.y > netLeftBound && this.y < netCenterBound && this.x < maxCourtX && this.x > minCourtX) {
                        if (!pendingReturn) {
                            lastScoringSide = 1;
                            ((MatchScreen) scene).scoreRight++;
                            rightScoreFlash = 30;
                            if (scene.vibrationOn) {
                                scene.vibrate(200);
                            }
                        } else {
                            lastScoringSide = 0;
                            ((MatchScreen) scene).scoreLeft++;
                            pendingReturn = false;
                            this.leftScoreFlash = 30;
                            if (scene.soundOn) {
                                scene.playSound("applause");
                            }
                            if (scene.vibrationOn) {
                                scene.vibrate(200);
                            }
                        }
                    } else if (this.y > netCenterBound && this.y < netRightBound && this.x < maxCourtX && this.x > minCourtX) {
                        if (!pendingReturn) {
                            lastScoringSide = 0;
                            ((MatchScreen) scene).scoreLeft++;
                            this.leftScoreFlash = 30;
                            if (scene.soundOn) {
                                scene.playSound("applause");
                            }
                            if (scene.vibrationOn) {
                                scene.vibrate(200);
                            }
                        } else {
                            lastScoringSide = 1;
                            ((MatchScreen) scene).scoreRight++;
                            pendingReturn = false;
                            this.rightScoreFlash = 30;
                            if (scene.vibrationOn) {
                                scene.vibrate(200);
                            }
                        }
                    } else if (this.y < netCenterBound && (this.x <= maxCourtX || this.x >= minCourtX) || this.y <= netLeftBound) {
                        if (this.lastHitSide == 0) {
                            lastScoringSide = 1;
                            ((MatchScreen) scene).scoreRight++;
                            this.rightScoreFlash = 30;
                            if (scene.vibrationOn) {
                                scene.vibrate(200);
                            }
                        } else {
                            lastScoringSide = 0;
                            ((MatchScreen) scene).scoreLeft++;
                            this.leftScoreFlash = 30;
                            if (scene.soundOn) {
                                scene.playSound("applause");
                            }
                            if (scene.vibrationOn) {
                                scene.vibrate(200);
                            }
                        }
                    } else if (this.y > netCenterBound && (this.x <= maxCourtX || this.x >= minCourtX) || this.y >= netRightBound) {
                        if (this.lastHitSide == 0) {
                            lastScoringSide = 1;
                            ((MatchScreen) scene).scoreRight++;
                            this.rightScoreFlash = 30;
                            if (scene.vibrationOn) {
                                scene.vibrate(200);
                            }
                        } else {
                            lastScoringSide = 0;
                            ((MatchScreen) scene).scoreLeft++;
                            this.leftScoreFlash = 30;
                            if (scene.soundOn) {
                                scene.playSound("applause");
                            }
                            if (scene.vibrationOn) {
                                scene.vibrate(200);
                            }
                        }
                    }
                }

                // The court resets when the ball rests on the ground with a bounce speed under 50.
                // The second bounce forces verticalSpeed to 0, so a reset follows it at the
                // latest.
                if (this.verticalSpeed < 50 && this.z == 0) {
                    // reset court for next serve/receive cycle
                    if (VolleyballRally.lastScoringSide == 1) {
                        // Right scored: the Opponents serve. The near Opponent enters serviceBall
                        // and the ball is put at its hand, so cmd 4 can then raise and launch it.
                        VolleyballRally.serveDelayFrames = 30;
                        this.playerLeft.x = leftServeX;
                        this.playerLeft.y = leftServeY;
                        this.playerRight.x = rightServeX;
                        this.playerRight.y = leftServeY;
                        this.nearOpponent.x = nearServeX;
                        this.nearOpponent.y = nearServeY;
                        this.farOpponent.x = farResetX;
                        this.farOpponent.y = resetY;
                        // On a 640 display this gives x = 635*10 + 50 = 6400 and y = -69*10 - 5 =
                        // -695.
                        this.x = this.nearOpponent.x * 10 + serveOffsetX;
                        this.y = this.nearOpponent.y * 10 - serveOffsetY;
                        this.z = jumpHeight;
                        this.followBall = true;
                        ((Opponent) this.nearOpponent).state = "serviceBall";
                        ((Opponent) this.farOpponent).state = "free";
                        ((Opponent) this.nearOpponent).serving = true;
                        ((Teammate) this.playerLeft).serving = false;
                        this.ballInPlay = false;
                        // The arrow's screen position is zeroed until updateTrajectory projects a
                        // new target onto it.
                        this.sprites[2].screenX = 0;
                        this.sprites[2].screenY = 0;
                    } else {
                        // Left scored: playerLeft serves and becomes the active Teammate
                        // (activeIndex 3). The ball waits at netwaitX/netwaitY until cmd 2 moves
                        // it to the server's hand at actionFrame 1.
                        VolleyballRally.serveDelayFrames = 30;
                        this.playerLeft.x = serveStartX;
                        this.playerLeft.y = serveStartY;
                        this.playerRight.x = rightServeX;
                        this.playerRight.y = leftServeY;
                        this.nearOpponent.x = nearResetX;
                        this.nearOpponent.y = resetY;
                        this.farOpponent.x = farResetX;
                        this.farOpponent.y = resetY;
                        ((Opponent) this.nearOpponent).state = "free";
                        ((Opponent) this.farOpponent).state = "free";
                        this.playerLeft.onMessage("active", null);
                        this.playerLeft.activeIndex = 3;
                        this.playerRight.onMessage("netwait", null);
                        this.x = netwaitX;
                        this.y = netwaitY;
                        this.z = jumpHeight;
                        this.followBall = true;
                        ((Teammate) this.playerLeft).serving = true;
                        ((Opponent) this.farOpponent).serving = false;
                        this.ballInPlay = false;
                        this.sprites[2].screenX = 0;
                        this.sprites[2].screenY = 0;
                    }
                }
            }
            // ball hits the net: bounce back
            if (this.z > lowBallHeight && this.z < highBallHeight && Math.abs(this.y + netDistance) < Math.abs(this.velocityY)) {
                // The rebound needs z strictly inside the band and the net line within one step.
                // For example y -2480 with velocityY 30 on a 640 display: |20| < 30, so y snaps to
                // -2500 and velocityY becomes -30.
                this.y = -netDistance;
                this.velocityY = -this.velocityY;
                if (isTick(t, 120)) {
                    ((Teammate) this.playerLeft).ballTouched = true;
                    ((Teammate) this.playerRight).ballTouched = true;
                }
                ((Teammate) this.playerLeft).state = "free";
                ((Teammate) this.playerRight).state = "free";
            } else if (this.z <= lowBallHeight && Math.abs(this.y + netDistance) < Math.abs(this.velocityY)) {
                // A low ball crossing the net line does not rebound. It only reverses whom the
                // next in-court landing rewards.
                pendingReturn = true;
            }
            // Movement comes after the bounce and net handling, so a reflected velocity already
            // applies on this tick.
            this.x += this.velocityX;
            this.y += this.velocityY;
            this.z = Math.max(this.z + this.verticalSpeed - 5, 0);  // -5/frame gravity; min hits 0
        }
        // ball is drawn raised by its height, the shadow on the ground below it
        this.sprites[1].screenX = this.y / 10 + this.x / 10;
        // Isometric projection of tenth units. For example x 5500, y -3000, z 900 gives screenX
        // -300 + 550 = 250 and screenY 275 + 150 - 45 = 380, with the shadow at 425.
        this.sprites[1].screenY = this.x / 10 / 2 - this.y / 10 / 2 - this.z / 10 / 2;
        this.sprites[0].screenX = this.y / 10 + this.x / 10;
        this.sprites[0].screenY = this.x / 10 / 2 - this.y / 10 / 2;

        // The arrow animates on every call, even while it is hidden or the ball is at rest.
        this.sprites[2].animate(1, 0, t, true);

        if (this.followBall) {
            scene.display.follow(this.sprites[1].screenX, this.sprites[1].screenY, scene.random);
            // Held at 40 on every frame while followBall is true, so the countdown that starts
            // once it clears always begins from 40, whatever value the reset wrote.
            serveDelayFrames = 40;
        } else {
            // playerLeft.activeIndex records the active Teammate as its slot in scene.players: 3 for
            // playerLeft, 4 for playerRight. It is always stored on playerLeft, even when
            // playerRight is active.
            if (this.playerLeft.activeIndex == 3) {
                // The display keeps following the ball for 40 more calls after followBall clears,
                // then tracks the active Teammate and the arrow.
                if (serveDelayFrames > 0) {
                    scene.display.follow(this.sprites[1].screenX, this.sprites[1].screenY, scene.random);
                    serveDelayFrames--;
                } else {
                    scene.display.follow(this.playerLeft.sprites[1].screenX, this.playerLeft.sprites[1].screenY, scene.random);
                    scene.display.follow(this.sprites[2].screenX, this.sprites[2].screenY, scene.random);
                }
            } else if (this.playerLeft.activeIndex == 4) {
                if (serveDelayFrames > 0) {
                    scene.display.follow(this.sprites[1].screenX, this.sprites[1].screenY, scene.random);
                    serveDelayFrames--;
                } else {
                    scene.display.follow(this.playerRight.sprites[1].screenX, this.playerRight.sprites[1].screenY, scene.random);
                    scene.display.follow(this.sprites[2].screenX, this.sprites[2].screenY, scene.random);
                }
            }
        }
    }

    @Override
    public final void onMessage(String msg, int[] args) {
        if (msg.equals("hit")) {
            if (args[0] == 2) {
                // The non-short-circuit | evaluates every test. Selection is skipped when the
                // shared target lies outside minCourtX..maxCourtX or deeper than upperZoneMax.
                if (!(targetX < minCourtX | targetX > maxCourtX | targetY > upperZoneMax)) {
                    int nearDist = (this.nearOpponent.sprites[0].screenX - args[1]) * (this.nearOpponent.sprites[0].screenX - args[1])
                            + (this.nearOpponent.sprites[0].screenY - args[2]) * (this.nearOpponent.sprites[0].screenY - args[2]);
                    int farDist = (this.farOpponent.sprites[0].screenX - args[1]) * (this.farOpponent.sprites[0].screenX - args[1])
                            + (this.farOpponent.sprites[0].screenY - args[2]) * (this.farOpponent.sprites[0].screenY - args[2]);
                    if (nearDist < farDist) {
                        this.nearOpponent.onMessage("go", null);
                        // nearOpponent.activeIndex records the active Opponent as its slot in
                        // scene.players, 0 or 1. It is set even when farOpponent is the one going.
                        this.nearOpponent.activeIndex = 0;
                        this.farOpponent.onMessage("netwait", null);
                    } else {
                        this.farOpponent.onMessage("go", null);
                        this.nearOpponent.activeIndex = 1;
                        this.nearOpponent.onMessage("netwait", null);
                    }
                }
            } else if (args[0] == 1) {
                // The Teammates' check uses the other end of the court, skipping selection when
                // targetY falls below lowerZoneMin.
                if (!(targetX < minCourtX | targetX > maxCourtX | targetY < lowerZoneMin)) {
                    int leftDist = (this.playerLeft.sprites[0].screenX - args[1]) * (this.playerLeft.sprites[0].screenX - args[1])
                            + (this.playerLeft.sprites[0].screenY - args[2]) * (this.playerLeft.sprites[0].screenY - args[2]);
                    int rightDist = (this.playerRight.sprites[0].screenX - args[1]) * (this.playerRight.sprites[0].screenX - args[1])
                            + (this.playerRight.sprites[0].screenY - args[2]) * (this.playerRight.sprites[0].screenY - args[2]);
                    if (leftDist < rightDist) {
                        this.playerLeft.onMessage("active", null);
                        this.playerLeft.activeIndex = 3;
                        this.playerRight.onMessage("netwait", null);
                    } else {
                        this.playerRight.onMessage("active", null);
                        this.playerLeft.activeIndex = 4;
                        this.playerLeft.onMessage("netwait", null);
                    }
                }
            }
        }
        // A pass sends both messages. Side 2 picks the Opponent nearer the arrow to block, and
        // side 1 toggles the active Teammate whatever the distances.
        if (msg.equals("pass")) {
            if (args[0] == 2) {
                // the opponent nearer the landing spot blocks, the other one is free
                int nearDist = (this.nearOpponent.sprites[0].screenX - args[1]) * (this.nearOpponent.sprites[0].screenX - args[1])
                        + (this.nearOpponent.sprites[0].screenY - args[2]) * (this.nearOpponent.sprites[0].screenY - args[2]);
                int farDist = (this.farOpponent.sprites[0].screenX - args[1]) * (this.farOpponent.sprites[0].screenX - args[1])
                        + (this.farOpponent.sprites[0].screenY - args[2]) * (this.farOpponent.sprites[0].screenY - args[2]);
                if (nearDist < farDist) {
                    this.nearOpponent.onMessage("block", null);
                    this.nearOpponent.activeIndex = 0;
                    this.farOpponent.onMessage("free", null);
                } else {
                    this.farOpponent.onMessage("block", null);
                    this.nearOpponent.activeIndex = 1;
                    this.nearOpponent.onMessage("free", null);
                }
            } else if (args[0] == 1) {
                // switch the active player
                if (this.playerLeft.activeIndex == 3) {
                    this.playerRight.onMessage("active", null);
                    this.playerLeft.activeIndex = 4;
                    this.playerLeft.onMessage("netwait", null);
                } else {
                    this.playerLeft.onMessage("active", null);
                    this.playerLeft.activeIndex = 3;
                    this.playerRight.onMessage("netwait", null);
                }
            }
        }
        // Only side 1 is handled. The Opponents take turns on the ball: activeIndex 1 sends the
        // near Opponent and sets it to 0, and anything else sends the far one and sets 1.
        if (msg.equals("computerPass") && args[0] == 1) {
            // alternate which opponent goes for the ball
            if (this.nearOpponent.activeIndex == 1) {
                this.nearOpponent.onMessage("go", null);
                this.nearOpponent.activeIndex = 0;
                this.farOpponent.onMessage("netwait", null);
            } else {
                this.farOpponent.onMessage("go", null);
                this.nearOpponent.activeIndex = 1;
                this.nearOpponent.onMessage("netwait", null);
            }
        }
    }

    /** 35-frame arc: velocityX = 100*dx/95/35, velocityY = 100*dy/95/35, launch speed from launchSpeed */
    private void updateTrajectory() {
        // For example dx 3325 gives 100*3325 = 332500, divided by 95 is 3500, divided by 35 is 100
        // per tick. Multiplying by 100 first keeps precision through both integer divisions.
        this.velocityX = 100 * (targetX - this.x) / 95 / 35;
        this.velocityY = 100 * (targetY - this.y) / 95 / 35;
        // Every arc starts with the same upward speed of 193, however long the shot.
        this.verticalSpeed = launchSpeed(35);
        // The arrow marks the target on the ground, using the shadow's projection without height.
        this.sprites[2].screenX = targetY / 10 + targetX / 10;
        this.sprites[2].screenY = targetX / 10 / 2 - targetY / 10 / 2;
    }

    @Override
    public final int handleContact(Scene scene, Actor other, int cmd) {
        // cmd 1 needs scene.collisions.check to pass, then it launches the ball from the hitter's
        // position. z is left unchanged.
        if (cmd == 1) {
            // cmd 1 = player hits the ball over the net
            if (scene.collisions.check(other, this, 1)) {
                this.sprites[2].visible = false;
                this.x = other.x * 10;
                this.y = other.y * 10;
                // Teammate hits land in upperZoneMin..upperZoneMax, on the far side of the net at
                // -netDistance.
                targetX = RandomUtil.between(scene.random, minCourtX, maxCourtX, 0);
                targetY = RandomUtil.between(scene.random, upperZoneMin, upperZoneMax, 0);
                updateTrajectory();
                this.ballInPlay = true;
                this.followBall = true;
                ((Teammate) other).ballTouched = true;
                // Side 2 makes the Opponents pick a receiver near the new arrow position. It must
                // follow updateTrajectory so the arrow coordinates are current.
                onMessage("hit", new int[]{2, this.sprites[2].screenX, this.sprites[2].screenY});
                this.passCount = 0;
                this.lastHitSide = 0;
                this.sprites[2].visible = false;
                ((Teammate) other).state = "free";
            }
            return 1;
        }
        // A pass keeps the arrow visible and keeps the ball on the Teammates' half, so it adds to
        // passCount rather than resetting it.
        if (cmd == 5) {
            // cmd 5 = player pass: send the ball towards the partner
            if (scene.collisions.check(other, this, 1)) {
                this.sprites[2].visible = true;
                this.x = other.x * 10;
                this.y = other.y * 10;
                // The pass target is the partner's x in tenth units and a depth in
                // passZoneMin..passZoneMax. That is -2900..-2700 against a net at -2500 on a 640
                // display, just short of the net on the Teammates' side.
                targetX = ((Teammate) other).partner.x * 10;
                targetY = RandomUtil.between(scene.random, passZoneMin, passZoneMax, 0);
                updateTrajectory();
                this.ballInPlay = true;
                this.followBall = true;
                ((Teammate) other).ballTouched = true;
                onMessage("pass", new int[]{1, this.sprites[2].screenX, this.sprites[2].screenY});
                onMessage("pass", new int[]{2, this.sprites[2].screenX, this.sprites[2].screenY});
                this.passCount++;
                this.lastHitSide = 0;
                ((Teammate) other).state = "free";
            }
            return 1;
        }
        // cmd 2 skips the collision check. It is stepped by the Teammate's actionFrame, and every
        // call clears bounceCount, so the new rally counts bounces from zero.
        if (cmd == 2) {
            // cmd 2 = player serve, stepped by the player's action frame
            this.sprites[2].visible = false;
            bounceCount = 0;

            // Frames below 4 lift the ball on each call. On a 640 display frame 1 sets z to 500
            // and adds 400, giving 900, and each later call below frame 4 adds another 400.
            if (((Teammate) other).actionFrame < 4) {
                if (((Teammate) other).actionFrame == 1) {
                    // ball is placed at the server's hand
                    this.x = other.x * 10 - hitOffsetX;
                    this.y = other.y * 10 + hitOffsetY;
                    this.z = spikeHeight;
                    // The serve sound depends on MenuScreen.pick1: 2 or 5 play one clip and any
                    // other value the other, only when sound is on.
                    if (MenuScreen.pick1 == 2 || MenuScreen.pick1 == 5) {
                        if (scene.soundOn) {
                            scene.playSound("ahhgirl");
                        }
                    } else if (scene.soundOn) {
                        scene.playSound("ahhman");
                    }
                }
                this.z += riseHeight;

            } else if (((Teammate) other).actionFrame == 4) {
                // At frame 4 the serve launches toward the Opponents' upper zone and clears
                // serving on both Teammates. Frames above 4 do nothing here.
                targetX = RandomUtil.between(scene.random, minCourtX, maxCourtX, 0);
                targetY = RandomUtil.between(scene.random, upperZoneMin, upperZoneMax, 0);
                updateTrajectory();
                this.ballInPlay = true;
                ((Teammate) this.playerLeft).serving = false;
                ((Teammate) this.playerRight).serving = false;
                this.followBall = true;
                ((Teammate) other).ballTouched = true;
                onMessage("hit", new int[]{2, this.sprites[2].screenX, this.sprites[2].screenY});
                this.passCount = 0;
                this.lastHitSide = 0;
                ((Teammate) other).state = "free";
            }
            return 1;
        }
        // cmd 3 uses collision check 3. The Opponent's response is chosen by ball height relative
        // to its sprite height, and every outcome sends the ball into the Teammates' lower zone.
        if (cmd == 3) {
            // cmd 3 = computer hit; the kind of hit depends on the ball height
            if (scene.collisions.check(other, this, 3)) {
                // Nothing happens while the ball sprite's currentAnimation is 2, 3 or 4.
                if (this.sprites[1].currentAnimation != 4 && this.sprites[1].currentAnimation != 2 && this.sprites[1].currentAnimation != 3) {
                    // With an Opponent sprite height of 100, the top band is z/30 in 71..90 (z
                    // 2130..2729), the middle band 31..70 (z 930..2129) and the low band z up to
                    // 929. Above 2729 nothing happens.
                    if (this.z / 30 <= other.sprites[1].getHeight() * 90 / 100 && this.z / 30 > other.sprites[1].getHeight() * 70 / 100) {
                        // The animation starts only when the Opponent has none running.
                        // actionFrame restarts at 0, so the top and middle bands launch a later
                        // call, when the frame reaches 4.
                        if (((Opponent) other).currentAction == 0) {
                            ((Opponent) other).currentAction = other.sprites[1].play(4, 0);
                            ((Opponent) other).actionFrame = 0;
                        }
                        if (((Opponent) other).actionFrame == 4) {
                            this.x = other.x * 10;
                            this.y = other.y * 10;
                            targetX = RandomUtil.between(scene.random, minCourtX, maxCourtX, 0);
                            targetY = RandomUtil.between(scene.random, lowerZoneMin, lowerZoneMax, 0);
                            updateTrajectory();
                            this.ballInPlay = true;
                            this.computerPassCount = 0;
                            this.lastHitSide = 1;
                            onMessage("hit", new int[]{1, this.sprites[2].screenX, this.sprites[2].screenY});
                            this.sprites[2].visible = true;
                            // Clearing followBall starts the countdown, after which the display
                            // follows the receiving Teammate and the arrow.
                            this.followBall = false;
                            ((Opponent) other).state = "backToOriginalPosition";
                            ((Opponent) ((Opponent) other).partner).state = "backToOriginalPosition";
                            ((Teammate) other).state = "free";
                        }
                    } else if (this.z / 30 <= other.sprites[1].getHeight() * 70 / 100 && this.z / 30 > other.sprites[1].getHeight() * 30 / 100) {
                        if (((Opponent) other).currentAction == 0) {
                            ((Opponent) other).currentAction = other.sprites[1].play(2, 0);
                            ((Opponent) other).actionFrame = 0;
                        }
                        if (((Opponent) other).actionFrame == 4) {
                            this.x = other.x * 10;
                            this.y = other.y * 10;
                            targetX = RandomUtil.between(scene.random, minCourtX, maxCourtX, 0);
                            targetY = RandomUtil.between(scene.random, lowerZoneMin, lowerZoneMax, 0);
                            updateTrajectory();
                            this.ballInPlay = true;
                            this.computerPassCount = 0;
                            this.lastHitSide = 1;
                            onMessage("hit", new int[]{1, this.sprites[2].screenX, this.sprites[2].screenY});
                            this.sprites[2].visible = true;
                            this.followBall = false;
                            ((Opponent) other).state = "backToOriginalPosition";
                            ((Opponent) ((Opponent) other).partner).state = "backToOriginalPosition";
                        }
                    } else if (this.z / 30 <= other.sprites[1].getHeight() * 30 / 100) {
                        // The low band starts the animation but launches on this same call,
                        // without waiting for actionFrame 4.
                        if (((Opponent) other).currentAction == 0) {
                            ((Opponent) other).currentAction = other.sprites[1].play(3, 0);
                            ((Opponent) other).actionFrame = 0;
                        }
                        this.x = other.x * 10;
                        this.y = other.y * 10;
                        targetX = RandomUtil.between(scene.random, minCourtX, maxCourtX, 0);
                        targetY = RandomUtil.between(scene.random, lowerZoneMin, lowerZoneMax, 0);
                        updateTrajectory();
                        this.ballInPlay = true;
                        this.computerPassCount = 0;
                        this.lastHitSide = 1;
                        onMessage("hit", new int[]{1, this.sprites[2].screenX, this.sprites[2].screenY});
                        this.sprites[2].visible = true;
                        this.followBall = false;
                        ((Opponent) other).state = "backToOriginalPosition";
                        ((Opponent) ((Opponent) other).partner).state = "backToOriginalPosition";
                    }
                }
            }
            return 1;
        }
        // cmd 6 is like cmd 3 in its top band, except followBall is left as it is. The middle and
        // low bands instead pass to the Opponent's partner, launching on the same call.
        if (cmd == 6) {
            // cmd 6 = computer hit or pass to the partner, depending on the ball height
            if (scene.collisions.check(other, this, 3)) {
                if (this.sprites[1].currentAnimation != 4 && this.sprites[1].currentAnimation != 2 && this.sprites[1].currentAnimation != 3) {
                    if (this.z / 30 <= other.sprites[1].getHeight() * 90 / 100 && this.z / 30 > other.sprites[1].getHeight() * 70 / 100) {
                        if (((Opponent) other).currentAction == 0) {
                            ((Opponent) other).currentAction = other.sprites[1].play(4, 0);
                            ((Opponent) other).actionFrame = 0;
                        }
                        if (((Opponent) other).actionFrame == 4) {
                            this.x = other.x * 10;
                            this.y = other.y * 10;
                            targetX = RandomUtil.between(scene.random, minCourtX, maxCourtX, 0);
                            targetY = RandomUtil.between(scene.random, lowerZoneMin, lowerZoneMax, 0);
                            updateTrajectory();
                            this.ballInPlay = true;
                            this.computerPassCount = 0;
                            this.lastHitSide = 1;
                            this.sprites[2].visible = true;
                            onMessage("hit", new int[]{1, this.sprites[2].screenX, this.sprites[2].screenY});
                            ((Opponent) other).state = "backToOriginalPosition";
                            ((Opponent) ((Opponent) other).partner).state = "backToOriginalPosition";
                            ((Teammate) other).state = "free";
                        }
                    } else if (this.z / 30 <= other.sprites[1].getHeight() * 70 / 100 && this.z / 30 > other.sprites[1].getHeight() * 30 / 100) {
                        if (((Opponent) other).currentAction == 0) {
                            ((Opponent) other).currentAction = other.sprites[1].play(2, 0);
                            ((Opponent) other).actionFrame = 0;
                        }
                        this.x = other.x * 10;
                        this.y = other.y * 10;
                        // The pass target is the partner's x in tenth units, at a depth inside
                        // computerZoneMin..computerZoneMax on the Opponents' own half.
                        targetX = ((Opponent) other).partner.x * 10;
                        targetY = RandomUtil.between(scene.random, computerZoneMin, computerZoneMax, 0);
                        updateTrajectory();
                        this.ballInPlay = true;
                        this.computerPassCount++;
                        this.lastHitSide = 1;
                        ((Opponent) other).state = "backToOriginalPosition";
                        // The computerPass message hands the next touch to the other Opponent. The
                        // arrow is not made visible for these passes.
                        onMessage("computerPass", new int[]{1, this.sprites[2].screenX, this.sprites[2].screenY});
                    } else if (this.z / 30 <= other.sprites[1].getHeight() * 30 / 100) {
                        if (((Opponent) other).currentAction == 0) {
                            ((Opponent) other).currentAction = other.sprites[1].play(3, 0);
                            ((Opponent) other).actionFrame = 0;
                        }
                        this.x = other.x * 10;
                        this.y = other.y * 10;
                        targetX = ((Opponent) other).partner.x * 10;
                        targetY = RandomUtil.between(scene.random, computerZoneMin, computerZoneMax, 0);
                        updateTrajectory();
                        this.ballInPlay = true;
                        this.computerPassCount++;
                        this.lastHitSide = 1;
                        ((Opponent) other).state = "backToOriginalPosition";
                        onMessage("computerPass", new int[]{1, this.sprites[2].screenX, this.sprites[2].screenY});
                    }
                }
            }
            return 1;
        }
        if (cmd == 4) {
            // cmd 4 = computer serve, stepped by the opponent's action frame
            this.followBall = true;
            // followBall stays true through the serve so the display follows the ball. actionFrame
            // 7 clears it and starts the countdown.
            bounceCount = 0;
            // The same staging as cmd 2, with MenuScreen.pick3 picking the sound. Frame 4 targets
            // the Teammates' lower zone and shows the arrow.
            if (((Opponent) other).actionFrame < 4) {
                if (((Opponent) other).actionFrame == 1) {
                    this.x = other.x * 10 - hitOffsetX;
                    this.y = other.y * 10 + hitOffsetY;
                    this.z = spikeHeight;
                    if (MenuScreen.pick3 == 2 || MenuScreen.pick3 == 5) {
                        if (scene.soundOn) {
                            scene.playSound("ahhgirl");
                        }
                    } else if (scene.soundOn) {
                        scene.playSound("ahhman");
                    }
                }
                this.z += riseHeight;

            } else if (((Opponent) other).actionFrame == 4) {
                targetX = RandomUtil.between(scene.random, minCourtX, maxCourtX, 0);
                targetY = RandomUtil.between(scene.random, lowerZoneMin, lowerZoneMax, 0);
                updateTrajectory();
                this.ballInPlay = true;
                ((Opponent) this.nearOpponent).serving = false;
                ((Opponent) this.farOpponent).serving = false;
                this.sprites[2].visible = true;
                ((Opponent) other).state = "backToOriginalPosition";
                onMessage("hit", new int[]{1, this.sprites[2].screenX, this.sprites[2].screenY});
                this.passCount = 0;
                this.lastHitSide = 1;
            } else if (((Opponent) other).actionFrame == 7) {
                this.followBall = false;
            }
            return 1;
        }

        // Any command outside 1 to 6 is ignored and reported with 0.
        return 0;
    }
}
