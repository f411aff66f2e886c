package com.evrofen.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.evrofen.game.bubble.BubbleGameMain;

/**
 * The level screen: plays one level and settles the purchases made while it shows.
 */
public class PayManager extends BaseScreen {

	static final int PLAY = 0, PAUSED = 1, REVIVE = 2, WON = 3, LOST = 4, HINT = 5, OFFER = 6;
	/**
	 * Fixed simulation step; render runs step() once per whole 1/60 s of accumulated time.
	 */
	static final float STEP = 1 / 60f;
	/** Pay index offered when the rainbow, metal or bomb boost runs out. */
	private static final int[] OFFERS = {1, 10, 2};

	/**
	 * The live level screen, or null while none is shown.
	 */
	private static PayManager instance = null;

	/**
	 * The pay panel waiting for a purchase result, or null.
	 */
	public PayView payView = new PayView();

	/**
	 * The board logic of this level; it hides BaseScreen.game, which stays reachable as super.game.
	 */
	BubbleGame game = null;
	/** One of PLAY, PAUSED, REVIVE, WON, LOST, HINT, OFFER. */
	int state = PLAY;
	Stage stage;
	final LevelInfo level = GameState.getCurrentLevelConfig();
	final LevelProgress record = GameState.getCurrentLevelRecord();
	/** The level's win rule, counted down as it is played. */
	final StageData rule = new StageData(level.getWinCondition());
	int stars;
	private Dialog dialog;
	private Label scoreLabel;
	private Label ruleLabel;
	private final Label[] boostLabels = new Label[3];
	private float elapsed;

	public PayManager(GameBase game) {
		super(game);
		// Set first, because the static step() reaches this screen through instance.
		instance = this;
		record.setScore(0);
		// Box2D natives must be loaded before BubbleGame builds its physics.
		Box2D.init();
		stage = new Stage(new FitViewport(540, 960));
		GameState2.stage = stage;
		this.game = new BubbleGame(this, level.getLevelJson());
		Image bar = new Image(Assets.instance.game.getRegion("hud"));
		bar.setY(870);
		stage.addActor(bar);
		ImageButton pause = button("pause", new PauseClickListener(this));
		pause.setPosition(12, 883);
		stage.addActor(pause);
		scoreLabel = label("", Color.WHITE);
		scoreLabel.setBounds(90, 922, 440, 30);
		ruleLabel = label("", Color.WHITE);
		ruleLabel.setBounds(90, 884, 440, 30);
		stage.addActor(scoreLabel);
		stage.addActor(ruleLabel);
		String[] boosts = {"rainbow", "metal", "bomb"};
		for (int i = 0; i < 3; i++) {
			final int slot = i;
			ImageButton b = button(boosts[i], GameState2.onClick(() -> useBoost(slot)));
			// Rainbow goes at (10, 80), metal at (10, 12) and bomb at (420, 12); each count label
			// sits 90 right of and 50 above its button.
			b.setPosition(i < 2 ? 10 : 420, i == 0 ? 80 : 12);
			boostLabels[i] = label("", Color.WHITE);
			boostLabels[i].setPosition(b.getX() + 90, b.getY() + 50);
			stage.addActor(b);
			stage.addActor(boostLabels[i]);
		}
	}

	public static PayManager getInstance() {
		return instance;
	}

	/**
	 * Advances the live level by one step.
	 */
	static void step() {
		// Only valid while a level screen is live; instance is null otherwise.
		PayManager s = instance;
		s.game.step(STEP);
		// The board always advances; the clock and timed judging run only in PLAY, and judging
		// waits until no shot is in flight.
		if (s.state == PLAY && s.rule.isKind2()) {
			s.rule.consumeTime(STEP);
			if (s.game.shot == null) {
				s.judge();
			}
		}
	}

	/** Ends the level once its rule is met, or offers a revive once shots or time are out. */
	void judge() {
		// Collection rules (kind 3, subtype 4) come first, then clearing a count, then clearing
		// the board (no row left), and the score otherwise.
		boolean won = rule.isKind3() || rule.isSubtype4() ? rule.allCollected() : rule.isSubtype2() ? rule.clearNum <= 0
				: rule.isSubtype3() ? game.board.lowestRow < 0 : rule.isScoreReached();
		if (won) {
			win();
		} else if (rule.isKind2() ? rule.isKind2TimeUp() : rule.noShotsLeft()) {
			offerRevive();
		}
	}

	/** Stars from star_score, the record, the next level and the result dialog. */
	private void win() {
		state = WON;
		// Counts thresholds met in order and stops at the first miss; with star scores 1000, 2000,
		// 3000, a score of 2500 gives 2.
		while (stars < 3 && record.getScore() >= level.getStarScore(stars)) {
			stars++;
		}
		// Any win gives at least one star, even below the first threshold.
		stars = Math.max(stars, 1);
		record.updateMaxStars(stars);
		// Only a win on the highest level reached raises the max level, so replays of earlier
		// levels do not.
		if (level.getNumber() >= GameState.getMaxLevel()) {
			GameState.advanceMaxLevel();
		}
		GameState.advanceCurrentLevel();
		GameState.save();
		Dialog d = dialog("Level " + level.getNumber() + " complete", -1);
		Group row = new Group();
		row.setSize(300, 100);
		SequenceGroup[] groups = new SequenceGroup[stars];
		for (int i = 0; i < 3; i++) {
			Image off = new Image(Assets.instance.mapSprites.starOff);
			off.setBounds(15 + i * 100, 15, 70, 70);
			row.addActor(off);
			if (i < stars) {
				Image on = new Image(Assets.instance.mapSprites.starOn);
				on.setSize(70, 70);
				groups[i] = new SequenceGroup();
				groups[i].setBounds(15 + i * 100, 15, 70, 70);
				// With the origin at the centre of the 70x70 star, growing from scale 0 expands it
				// from its middle.
				groups[i].setOrigin(35, 35);
				groups[i].setScale(0);
				groups[i].addActor(on);
				row.addActor(groups[i]);
			}
		}
		d.getContentTable().add(row).row();
		d.getContentTable().add(label("Score " + record.getScore(), GameState2.INK)).pad(20).row();
		ImageButton next = button("next", new NextLevelClickListener(this));
		ImageButton replay = button("replay", new ReplayClickListener(this));
		ImageButton menu = button("menu", new MenuClickListener(this));
		Table buttons = new Table();
		for (ImageButton b : new ImageButton[] {next, replay, menu}) {
			b.setVisible(false);
			b.setTouchable(Touchable.disabled);
			buttons.add(b).pad(5);
		}
		Container<Label> tap = new Container<Label>(label("Tap to skip", GameState2.INK));
		d.getContentTable().add(buttons).row();
		d.getContentTable().add(tap);
		d.show(stage);
		// the buttons come back once the board has settled, at once after a tap
		boolean[] flags = {false};
		// The one-element array is the flag shared by the click listener and the runnable.
		d.addListener(new FlagClickListener(flags));
		buttons.addAction(Actions.forever(Actions.run(new WaitForActorsRunnable(flags, new Group[] {buttons},
				new Group[] {tap}, next, replay, menu, buttons))));
		d.addAction(ActionFactory.create(new ActorsActionListener(stars, groups, 115, -60)));
	}

	/** Offers a revive for 300 gold (pay index 5). */
	private void offerRevive() {
		state = REVIVE;
		Dialog d = dialog(rule.isKind2() ? "Time is up" : "No shots left", 1);
		d.getContentTable().add(label("Revive for 300 gold?\nYou have " + GameState.getTotalGold(), GameState2.INK)).pad(20).row();
		// No pay view is given here, so this purchase leaves waitingPay alone.
		d.getButtonTable().add(button("revive", new BuyItemClickListener(5, null))).pad(5);
		d.getButtonTable().add(button("no", new HideDialogThenNextListener(d, this))).pad(5);
		GameState2.popupDialog = d;
		d.show(stage);
	}

	/**
	 * Continues the level after a paid revive.
	 */
	public void revive() {
		state = PLAY;
		if (rule.isKind2()) {
			// A revive gives 20 more seconds or 5 more shots: out of shots, shootNum 0 becomes 5.
			rule.time += 20;
		} else {
			rule.shootNum += 5;
		}
	}

	/**
	 * Ends the level after a revive was not paid.
	 */
	public void cancelRevive() {
		state = LOST;
		Dialog d = dialog("Level failed", 1);
		d.getButtonTable().add(button("replay", new ReturnClickListener(this))).pad(5);
		d.getButtonTable().add(button("menu", new MenuClickListener(this))).pad(5);
		d.show(stage);
	}

	/** Rainbow balls bought (pay index 1): all of them can be used in this level. */
	public void onItemBought() {
		// The in-level count becomes the whole stored stock: a stock of 3 gives 3 usable now.
		GameState.setHammerCount(GameState.getRainbowCount());
	}

	/** Bombs bought (pay index 2). */
	public void onToolBought() {
		GameState.setFreezeCount(GameState.getBombCount());
	}

	/** The bundle bought (pay index 10). */
	public void onBundleBought() {
		onItemBought();
		onToolBought();
		GameState.setLightningCount(GameState.getMetalCount());
	}

	/** The in-level count of the rainbow (0), metal (1) or bomb (2) boost. */
	static int boostCount(int slot) {
		return slot == 0 ? GameState.getHammerCount() : slot == 1 ? GameState.getLightningCount() : GameState.getFreezeCount();
	}

	/** Loads the boost's bubble and uses one of its stock, or offers to buy more once it runs out. */
	void useBoost(int slot) {
		if (state != PLAY) {
			return;
		}
		if (boostCount(slot) <= 0) {
			// OFFER blocks other boosts; render returns to PLAY once no purchase waits and the
			// popup is gone.
			state = OFFER;
			int index = OFFERS[slot];
			Dialog d = dialog(BubbleGameMain.payInterface.getPayPriceMessage(index), 1);
			d.getContentTable().add(label("for " + BubbleGameMain.payInterface.getPayPrice(index), GameState2.INK)).pad(20);
			d.getButtonTable().add(button("buy", new BuyItemClickListener(index, payView))).pad(5);
			d.getButtonTable().add(button("no", new ResetClickListener(0, payView))).pad(5);
			GameState2.popupDialog = d;
			d.show(stage);
		} else if (game.loadSpecial(Tile.Type.values()[Tile.Type.RAINBOW.ordinal() + slot])) {
			// Both the in-level and the stored count drop only when loadSpecial accepted the
			// bubble.
			if (slot == 0) {
				GameState.changeHammerCount(-1);
				GameState.changeRainbowCount(-1);
			} else if (slot == 1) {
				GameState.changeLightningCount(-1);
				GameState.changeMetalCount(-1);
			} else {
				GameState.changeFreezeCount(-1);
				GameState.changeBombCount(-1);
			}
		}
	}

	/** Shows a level's text for a tile type met for the first time. */
	void showHint(String text) {
		// A hint that arrives outside PLAY is dropped, not queued.
		if (state == PLAY) {
			state = HINT;
			dialog = dialog(text, 1);
			dialog.getButtonTable().add(button("skip", new SkipClickListener(this)));
			dialog.show(stage);
		}
	}

	/**
	 * Moves on: after a win to the next level on the map, after a declined revive to the failed
	 * dialog, from the pause dialog back to play.
	 */
	void proceed() {
		if (state == WON) {
			toMap(EnterMode.NEXT_LEVEL);
		} else if (state == REVIVE) {
			GameState2.closePopup();
			cancelRevive();
		} else if (state == PAUSED) {
			skip();
		}
	}

	/** Back to the map, which offers this level again. */
	void restart() {
		unlockNextIfWon();
		// win() already moved the current level on; this sets it back, e.g. from 6 to 5 after
		// winning level 5.
		GameState.setCurrentLevel(level.getNumber());
		toMap(EnterMode.RESTART);
	}

	/** Back to the map. */
	void openMenu() {
		unlockNextIfWon();
		toMap(EnterMode.NORMAL);
	}

	/** Closes the hint or the pause dialog and plays on. */
	void skip() {
		dialog.hide();
		state = PLAY;
	}

	/** Leaving a won level other than by Next still unlocks the next one. */
	private void unlockNextIfWon() {
		if (state == WON) {
			GameState.loadLevel(GameState.getCurrentLevel());
		}
	}

	private void toMap(EnterMode mode) {
		GameState.save();
		ScreenFader.prepare(0.5f);
		BubbleGameMain.updateScreenID(ScreenId.MAP_ID, ScreenId.SCENE_ID);
		// super.game is needed because the field game here is the BubbleGame.
		super.game.setScreen(new MapScreen(super.game, mode), null);
	}

	/** A dialog with the title; frame is the guanka/frame1 index of its background. */
	private Dialog dialog(String title, int frame) {
		Dialog d = Assets.instance.guanka.newDialog();
		d.setFillParent(false);
		d.setMovable(false);
		d.setBackground(new TextureRegionDrawable(Assets.instance.guanka.getRegion("guanka/frame1", frame)));
		d.getContentTable().add(label(title, GameState2.INK)).pad(20).row();
		return d;
	}

	private static Label label(String text, Color color) {
		Label l = GameState2.createLabel(text, color, 1);
		l.setAlignment(Align.center);
		return l;
	}

	private static ImageButton button(String region, ClickListener listener) {
		ImageButton b = new ImageButton(new TextureRegionDrawable(Assets.instance.game.getRegion(region)));
		b.setName(region);
		b.addListener(listener);
		return b;
	}

	@Override
	public InputProcessor createInputProcessor() {
		// The stage gets input first; this screen gets what the stage does not handle.
		return new InputMultiplexer(stage, this);
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {
			pause();
		}
		return keycode == Keys.BACK;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return touchDragged(screenX, screenY, pointer);
	}

	/** Aims while a finger is on the board; lifting it there shoots. */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		Vector2 p = stage.screenToStageCoordinates(new Vector2(screenX, screenY));
		BubbleGame.Shooter s = game.board.shooter;
		// Aiming works only in PLAY, and only between 30 above the gun and the board's top.
		s.aiming = state == PLAY && p.y > BubbleGame.GUN.y + 30 && p.y < BubbleGame.TOP;
		if (s.aiming) {
			s.aimAt(p);
		}
		return s.aiming;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Releasing outside the aiming band cancels the shot instead of firing.
		if (touchDragged(screenX, screenY, pointer)) {
			game.fire();
		}
		game.board.shooter.aiming = false;
		return true;
	}

	@Override
	public void show() {
		stage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.5f)));
		if (level.getNumber() == 1) {
			GuideState.start(stage);
		}
	}

	@Override
	public void render(float delta) {
		if (state == OFFER && !payView.waitingPay && GameState2.popupDialog == null) {
			state = PLAY;
		}
		// Leftover time carries over: delta 0.04 runs 2 steps and keeps about 0.0067. Outside
		// PLAY, REVIVE and LOST the time is still used up, so the board freezes without catching
		// up later.
		for (elapsed += delta; elapsed >= STEP; elapsed -= STEP) {
			if (state == PLAY || state == REVIVE || state == LOST) {
				step();
			}
		}
		String goal = rule.isKind3() ? "Apples " : rule.isSubtype2() ? "Clear " + Math.max(0, rule.clearNum)
				: rule.isSubtype3() ? "Clear the board" : rule.isSubtype4() ? "Collect " : "Goal " + rule.score;
		String[] parts = rule.collectionProgress();
		// Collection progress shows only for kind 3 and subtype 4; null entries are skipped, and
		// subtype 4 tags each entry with its letter from "rgbyp" by index.
		for (int i = 0; i < parts.length && (rule.isKind3() || rule.isSubtype4()); i++) {
			goal += parts[i] == null ? "" : (rule.isKind3() ? "" : "rgbyp".charAt(i) + " ") + parts[i] + " ";
		}
		scoreLabel.setText("Level " + level.getNumber() + "   Score " + record.getScore());
		ruleLabel.setText(goal + (rule.isKind2() ? "   Time " + rule.getTimeCeil() : "   Shots " + rule.shootNum));
		for (int i = 0; i < 3; i++) {
			boostLabels[i].setText("x" + boostCount(i));
		}
		Gdx.gl.glClearColor(0.12f, 0.16f, 0.22f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.getViewport().apply();
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	/** Shows the pause dialog while the level plays (the Back key and the pause button). */
	@Override
	public void pause() {
		if (state == PLAY) {
			state = PAUSED;
			dialog = dialog("Paused", 1);
			dialog.getButtonTable().add(button("continue", new ContinueClickListener(this))).pad(5);
			dialog.getButtonTable().add(button("restart", new RestartClickListener(this))).pad(5);
			dialog.getButtonTable().add(button("menu", new MenuClickListener(this))).pad(5);
			dialog.show(stage);
		}
	}

	@Override
	public void hide() {
		GameState.resetTools();
	}

	@Override
	public void dispose() {
		// A newer level screen may already have replaced instance, so it is cleared only if it is
		// still this one.
		if (instance == this) {
			instance = null;
		}
		stage.dispose();
		game.physics.dispose();
		super.dispose();
	}

	/**
	 * The pay panel of the level screen; as a popup's callback it learns whether a purchase was
	 * started (true) or the offer closed (false).
	 */
	public static class PayView implements PopupCallback {

		/**
		 * True while a purchase started from this panel waits for its result.
		 */
		public boolean waitingPay = false;

		@Override
		public void onResult(boolean paying) {
			waitingPay = paying;
		}
	}
}
