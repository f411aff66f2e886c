/*
 * Main menu screen: builds a stage with a background, a title that slides in, a pulsing play
 * button, sound and music toggles and a phone-icon link, and switches to a new MapScreen when play
 * is pressed. It also runs the energy refill countdown, shared through static fields with the map
 * screen's info label. show() recreates the stage, catches up offline time once per run, and
 * starts a single static java.util.Timer. That timer's CountdownTask posts tickCountdown to the
 * render thread each second. Each tick counts down, grants one energy point per period up to the
 * maximum, and rewrites the label.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.evrofen.game.bubble.BubbleGameMain;

import java.util.Calendar;
import java.util.Timer;

public class GameMenuScreen extends BaseScreen {

    /**
     * Set by the constructor and set back to null in dispose(), so it refers to the live menu, if
     * there is one.
     */
    public static GameMenuScreen instance;
    private static final String TAG = GameMenuScreen.class.getName();
    /**
     * Static so it survives screen switches. show() creates it only when null, so at most one runs
     * until cancelTimer() drops it.
     */
    private static Timer countdownTimer;
    /**
     * Selects the countdown period: 60 seconds when true, 300 when false.
     */
    private static boolean fastMode = false;
    public static boolean isDebug = false;
    /**
     * Seconds left until the next energy point. tickCountdown counts it down, syncOfflineTime sets
     * it, and formatCountdown shows it on the map label.
     */
    public static int countdownSeconds = fastMode ? 60 : 300;

    private OrthographicCamera camera;
    private Stage stage;
    private Image backgroundImage;

    private Image titleImage;
    private Button playButton;
    Button musicButton;
    private final float animationDelay = 5.0f;
    private final boolean skipIntro = false;
    /**
     * Optional button faded out by fadeOutFadeButton. It is null whenever no such button is shown.
     */
    ImageButton fadeButton = null;
    /**
     * Kept so TableInvalidateTask can re-lay out the button table after a child is removed.
     */
    Table buttonTable = null;
    /**
     * Set on every show(). It guards the energy catch-up in syncOfflineTime so that part runs
     * once, then is cleared.
     */
    private boolean needsTimeSync;

    /**
     * Stops the shared timer and forgets it, so the next show() schedules a fresh one. It does
     * nothing when no timer exists.
     */
    public static void cancelTimer() {
        if (GameMenuScreen.countdownTimer != null) {
            GameMenuScreen.countdownTimer.cancel();
            GameMenuScreen.countdownTimer = null;
        }
    }

    public GameMenuScreen(GameBase game) {
        super(game);
        GameMenuScreen.instance = this;
        // Fixed 540x960 portrait world. Centring the camera at half its size puts world (0,0) at
        // the bottom-left, which the layout coordinates below rely on.
        camera = new OrthographicCamera(540.0f, 960.0f);
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        camera.update();
    }

    public static void applyAudioSettings() {
        GameContext.audioSettings.apply();
    }

    public static void saveAudioSettings() {
        GameContext.audioSettings.update();
    }

    /**
     * Builds the label text from countdownSeconds. Only minutes are zero-padded: 185 seconds gives
     * minutes 3 and seconds 5, so "After 03:5 + 1".
     */
    public static String formatCountdown() {
        String prefix;
        int minutes = countdownSeconds / 60;
        int seconds = countdownSeconds % 60;
        if (minutes < 10) {
            prefix = "After 0";
        } else {
            prefix = "After ";
        }
        return prefix + minutes + ":" + seconds + " + 1";
    }

    /**
     * Catches up on real time spent away, using the last saved date from GameState. It resets the
     * daily spins on a new day and grants one energy point per 20 elapsed minutes, capped at the
     * maximum.
     */
    private void syncOfflineTime() {
        Calendar curCalendar = Calendar.getInstance();
        DateStamp lastCalendar = GameState.getLastDate();
        Gdx.app.log("GMenuScreen", "lastCal=" + lastCalendar.toString() + "     curCal=" + curCalendar.toString());
        // Runs only when the saved date is not in a later year.
        if (curCalendar.get(Calendar.YEAR) >= lastCalendar.getYear()) {
            // A later year or month, or a later day in the same month, counts as a new day.
            if (curCalendar.get(Calendar.YEAR) > lastCalendar.getYear() || curCalendar.get(Calendar.MONTH) > lastCalendar.getMonth() || (curCalendar.get(Calendar.MONTH) == lastCalendar.getMonth() && curCalendar.get(Calendar.DAY_OF_MONTH) > lastCalendar.getDay())) {
                // New day: daily spin allowance goes back to 3 and the spin count to 0.
                GameState.setDaySpinTimes(3);
                GameState.setSpinTimes(0);
            }
            if (needsTimeSync) {
                long dt;
                // On first login, the energy date is marked dirty and saved before the elapsed
                // time is measured.
                if (BubbleGameMain.isFirstLogin) {
                    GameState.setEnergyDateDirty(true);
                    GameState.save();
                }
                // Milliseconds between now and the last saved date.
                dt = curCalendar.getTime().getTime() - lastCalendar.getTimeInMillis();
                long elapsedMinutes = dt / 60000;
                // dt is cast to int before the division.
                int elapsedSeconds = (int) dt / 1000;
                // One point per full 20 minutes: 50 minutes away gives elapsedMinutes 50, so
                // energyAdded 2.
                int energyAdded = (int) (elapsedMinutes / 20);
                if (GameState.getEnergy() >= GameState.getMaxEnergy()) {
                    // Energy already full: no points are granted, and the countdown is the period
                    // minus elapsed seconds, so 120 s away gives 180.
                    countdownSeconds = !fastMode ? (300 - (elapsedSeconds)) : 60;
                } else if (energyAdded == 0) {
                    countdownSeconds = !fastMode ? (300 - elapsedSeconds) : 60;
                } else {
                    // Capped at the maximum: with max 5, energy 3 and energyAdded 4, energy
                    // becomes 5 instead of 7.
                    if (energyAdded > GameState.getMaxEnergy() - GameState.getEnergy())
                        GameState.setEnergy(GameState.getMaxEnergy());
                    else
                        GameState.setEnergy(GameState.getEnergy() + energyAdded);
                    // Persists the new energy and flags its date for update.
                    GameState.setEnergyDateDirty(true);
                    GameState.save();
                    // Leftover time after the granted points sets the countdown, with 20 minutes
                    // per point.
                    countdownSeconds = !fastMode ? (300 - (int) (dt - 1200000L * energyAdded) / 1000) : 60;
                }
                // Later calls skip the energy catch-up until show() sets the flag again.
                needsTimeSync = false;
            }
        }
    }

    /**
     * Builds the three layers, then replaces the stage contents. The order they are added is the
     * draw order, with the background at the back and the buttons in front.
     */
    private void buildLayout()
    {
        Table background = buildBackground();
        Table title = buildTitle();
        Table buttons = buildButtons();
        
        // Drops actors left by an earlier show() before the new layout group goes in.
        stage.clear();
        Group layout = new Group();
        layout.setSize(540.0f, 960.0f);
        layout.addActor(background);
        layout.addActor(title);
        layout.addActor(buttons);

        stage.addActor(layout);
    }

    private Table buildBackground()
    {
        Table backgroundTable = new Table();
        backgroundTable.setFillParent(true);
        // show() calls ParticleCleaner.load for this same path before building the layout.
        backgroundImage = new Image(ParticleCleaner.getTexture("background/menu.jpg"));
        backgroundTable.add(backgroundImage).fill().expand();
        return backgroundTable;
    }

    private Table buildTitle() {
        Table t = new Table();
        t.setSize(540.0f, 960.0f);
        titleImage = new Image(Assets.instance.menu.title);
        titleImage.setOrigin(Align.center);
        // Starts horizontally centred with its bottom at the top edge, so it is off-screen. The
        // action then takes it to y = 960 - height - 60.
        titleImage.setPosition(270.0f - titleImage.getOriginX(), 960.0f);
        titleImage.addAction(Animations.slideTo(titleImage.getX(), 960.0f - titleImage.getHeight() - 60, titleImage.getWidth(), titleImage.getHeight(), 0.5f));
        t.addActor(titleImage);
        return t;
    }

    private Table buildButtons() {
        ImageButton secondaryButton;

        // Grid with three columns. Fixed-height rows give spacing, and free-floating children are
        // placed by absolute position.
        Table table = buttonTable = new Table();
        table.setSize(540.0f, 960.0f);

        table.row().height(115);
        table.add().expandX();
        table.add();
        table.add();

        Drawable playUp = new SpriteDrawable(new Sprite(Assets.instance.menu.playButton));
        Sprite pressedSprite = new Sprite(Assets.instance.menu.playButton);
        // The pressed state is the same sprite scaled to 90%, so the button looks pushed in.
        pressedSprite.setSize(pressedSprite.getWidth() * 0.9f, pressedSprite.getHeight() * 0.9f);
        Drawable playDown = new SpriteDrawable(pressedSprite);

        Group playGroup = new Group();
        playButton = new ImageButton(playUp, playDown);
        playGroup.addActor(playButton);

        playGroup.setSize(playButton.getWidth(), playButton.getHeight());
        playGroup.setOrigin(Align.center);
        // Starts above the screen, slides to 50 units below the vertical centre, then pulses
        // forever.
        playGroup.setPosition(270 - playGroup.getOriginX(), 960.0f);
        playGroup.addAction(Actions.sequence(Animations.slideTo(270 - playGroup.getOriginX(), 480 - playGroup.getOriginY() - 50, playButton.getWidth(), 500, 0.7f), Actions.repeat(RepeatAction.FOREVER, Animations.pulse(0.2f, 0.2f, 0.7f))));
        // The listener sits on the group, so clicks anywhere in the group's bounds start the game.
        playGroup.addListener(new PlayClickListener(this));

        table.row().height(250);
        table.add();
        table.row().expandY();

        table.add().colspan(3);
        // Added as a plain child rather than into a cell, so the table's layout never moves it
        // from the position set above.
        table.addActor(playGroup);
        table.row();

        // Applied before the toggle icons below are set from the same settings object.
        applyAudioSettings();
        HorizontalGroup bottomGroup = new HorizontalGroup();
        bottomGroup.space(30);

        final Image soundImage = new Image(Assets.instance.menu.offMark);
        final ImageButton soundButton = new ImageButton(new TextureRegionDrawable(Assets.instance.menu.soundButton));
        soundButton.setOrigin(Align.center);
        soundButton.addListener(new SoundToggleListener(this, soundButton, soundImage));
        // Sets the starting look of the toggle from the current soundOff flag; each click changes
        // it again.
        GameState2.updateToggle(soundButton, soundImage, GameContext.audioSettings.soundOff);
        bottomGroup.addActor(soundButton);

        final Image musicImage = new Image(Assets.instance.menu.offMark);
        musicButton = new ImageButton(new TextureRegionDrawable(Assets.instance.menu.musicButton));
        musicButton.setOrigin(Align.center);
        musicButton.addListener(new MusicToggleListener(this, musicImage));
        GameState2.updateToggle(musicButton, musicImage, GameContext.audioSettings.musicOff);
        bottomGroup.addActor(musicButton);

        soundButton.addAction(Animations.popIn(0, 100, soundButton.getWidth(), soundButton.getHeight(), 1.0f));
        musicButton.addAction(Animations.popIn(0, 100, musicButton.getWidth(), musicButton.getHeight(), 1.2f));

        table.row().height(115);
        table.add().expandX();
        table.add();

        Group secondaryGroup = new Group();
        secondaryButton = new ImageButton(new TextureRegionDrawable(Assets.instance.menu.findRegion("phone")));

        secondaryGroup.addActor(secondaryButton);

        secondaryGroup.setSize(secondaryButton.getWidth(), secondaryButton.getHeight());
        secondaryGroup.setOrigin(Align.center);
        // Fixed bottom-left position. It is a free child like the play group, outside the grid.
        secondaryGroup.setPosition(60, 40);
        secondaryGroup.addListener(new FacebookLinkListener(this));
        secondaryGroup.addAction(Actions.sequence(Animations.popIn(60, 40, secondaryButton.getWidth(), secondaryButton.getHeight(), 1.0f), Actions.repeat(RepeatAction.FOREVER, Animations.pulse(0.1f, 0.1f, 0.7f))));

        table.addActor(secondaryGroup);

        table.row().height(100);
        table.add();
        // The bottom row holds the two audio toggles, pushed right with padding.
        table.add(bottomGroup).right().padBottom(15).padRight(30);

        return table;
    }

    /**
     * Prepares a screen shake, records the switch from menu to map, and shows a newly built
     * MapScreen.
     */
    final void startGame() {
        ScreenShaker.prepare(2.0f, 6, 5, Interpolation.pow2Out);
        BubbleGameMain.updateScreenID(ScreenId.MAP_ID, ScreenId.MENU_ID);
        game.setScreen(new MapScreen(game), null);
    }

    @Override
    public InputProcessor createInputProcessor() {
        // This screen comes first, so keyUp sees the back key before the stage does. Returning
        // true there stops it reaching the stage.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        inputMultiplexer.addProcessor(stage);
        return inputMultiplexer;
    }

    /**
     * The stage is created in show(), so this expects show() to have run first.
     */
    @Override
    public void dispose() {
        GameMenuScreen.instance = null;
        stage.dispose();
        super.dispose();
    }

    /**
     * Fades the button out over 0.1 s, then removes it and re-lays out the table. The two steps
     * run in that order so the layout no longer includes the button.
     */
    public void fadeOutFadeButton() {
        if (this.fadeButton != null) {
            this.fadeButton.addAction(Actions.sequence(Actions.alpha(0.0f, 0.1f), Actions.run(new ButtonRemoveTask(this)), Actions.run(new TableInvalidateTask(this))));
        }
    }

    @Override
    public void hide() {
        // Fades the whole stage from fully opaque to transparent over 0.8 s.
        stage.addAction(Actions.sequence(Actions.alpha(1), Actions.fadeOut(0.8f)));
        // Unloads the menu background only when it is still loaded, so calling hide twice does not
        // unload it twice.
        if (ParticleCleaner.isLoaded(AssetPaths.resolve("background/menu.jpg"))) {
            ParticleCleaner.unload("background/menu.jpg");
        }
    }

    @Override
    public boolean keyUp(int keycode) {
        // The back key exits the game and is consumed.
        if (keycode == Keys.BACK) {
            BubbleGameMain.payInterface.exitGame();
            Gdx.app.debug("Bubble Game", "switch back: down");
            return true;
        }
        return false;
    }
    
    /**
     * Posted every second from the timer thread to the render thread.
     */
    final void tickCountdown() {
        // Counts down first, even when energy is full.
        countdownSeconds = countdownSeconds - 1;
        // Full energy: the label is hidden and nothing else happens this tick.
        if (GameState.getEnergy() >= GameState.getMaxEnergy()) {
            if (MapScreen.infoLabel != null) {
                MapScreen.infoLabel.setVisible(false);
                MapScreen.infoLabel.invalidate();
            }
            return;

        }
        // A hidden label means energy was full until now, so the countdown restarts at a full
        // period as the label reappears.
        if (MapScreen.infoLabel != null && !MapScreen.infoLabel.isVisible()) {
            countdownSeconds = fastMode ? 60 : 300;
            MapScreen.infoLabel.setVisible(true);
            MapScreen.infoLabel.invalidate();
        }

        // Period over: grant one point, save it, stamp the energy date with now and start a new
        // period. Otherwise only the label text is refreshed.
        if (countdownSeconds <= 0) {
            Gdx.app.log(TAG, "timer:=" + Calendar.getInstance().toString());
            if (GameState.getEnergy() + 1 <= GameState.getMaxEnergy()) {
                GameState.changeEnergy(1);
                GameState.setEnergyDateDirty(true);
                GameState.save();
                GameState.getEnergyDate().setTime(Calendar.getInstance());
                countdownSeconds = !fastMode ? 300 : 60;
                if (MapScreen.infoLabel != null) {
                    MapScreen.infoLabel.setText(formatCountdown());
                    MapScreen.infoLabel.invalidate();
                }
            }
        } else {
            if (MapScreen.infoLabel != null) {
                MapScreen.infoLabel.setText(formatCountdown());
                MapScreen.infoLabel.invalidate();
            }
        }
        System.gc();
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(float delta) {
        // Clears to black, advances stage actions by delta, draws, then lets SoundPlayer update
        // for the frame.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
        SoundPlayer.update(delta);
    }

    @Override
    public void resize(int width, int height) {
        // The true argument re-centres the camera, so the 540x960 world stays fitted as the window
        // changes size.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        Gdx.app.log(TAG, "total gold" + GameState.getTotalGold());
        ParticleCleaner.load("background/menu.jpg");
        // Set on every show, but syncOfflineTime itself runs only once per process because of the
        // countTime check below.
        needsTimeSync = true;
        SoundPlayer.playMusic("main_music.mp3");

        Viewport viewport = new FitViewport(540.0f, 960.0f, camera);
        // A new stage is created on every show and replaced in the stage field; buildLayout needs
        // it to exist.
        stage = new Stage(viewport);

        buildLayout();

        // Offline catch-up runs once per process, the first time the menu is shown.
        if(!BubbleGameMain.countTime) {
            syncOfflineTime();
            BubbleGameMain.countTime = true;
        }
        if (countdownTimer == null) {
            countdownTimer = new Timer();
            // First tick after 1 s, then one every 1 s, on the timer's own thread. CountdownTask
            // moves the work to the render thread.
            countdownTimer.schedule(new CountdownTask(this), 1000,1000);
        }

        // Starts transparent and fades in over 0.8 s, the reverse of hide().
        stage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.8f)));
    }
}
