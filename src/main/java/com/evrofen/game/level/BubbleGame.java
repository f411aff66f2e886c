package com.evrofen.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Board logic of one level: the bubble grid, the shooter and the layers the bubbles move in.
 * Rows run down from the top, odd rows sit half a bubble to the right; positions are centres.
 */
class BubbleGame {

	/**
	 * Example: even rows span x 5.5 to 511.5, and odd rows, shifted by R, span 28.5 to 534.5 of
	 * the 540-wide world.
	 */
	static final int COLS = 11;
	static final int ROWS = 17;
	static final float R = 23;
	static final float D = 46;
	/**
	 * About sqrt(46² - 23²) = 39.8, so bubbles in neighbouring rows touch.
	 */
	static final float ROW_H = 40;
	static final float LEFT = 5.5f;
	/**
	 * TOP is the centre y of row 0, so row 16 sits at 847 - 640 = 207.
	 */
	static final float TOP = 847;
	/**
	 * In pixels per second.
	 */
	static final float SPEED = 1200;
	/**
	 * GUN is the middle of the 540-wide world, where a fired bubble starts.
	 */
	static final Vector2 GUN = new Vector2(270, 110);

	Board board = new Board();
	Group movingLayer = new Layer();
	Group tileLayer = new Layer();
	/**
	 * Tile data waiting to be checked for matches, each listed once.
	 */
	final List<TileData> checkList = new ArrayList<TileData>();
	GameData gameData = new GameData();
	/** The shot in flight, or null. */
	Tile shot;
	final Array<Tile> falling = new Array<Tile>();
	/**
	 * Gravity points down in world pixels per second squared.
	 */
	final PhysicsWorld physics = new PhysicsWorld(new Vector2(0, -1500), true);
	private final PayManager screen;
	private final StageData rule;
	private final Random random;
	private final Vector2 velocity = new Vector2();
	/**
	 * Indexed by Tile.Type ordinal.
	 */
	private final boolean[] met = new boolean[Tile.Type.values().length];
	private final int colors;
	private Tile blast;

	/** Builds the board of the level's json and adds the layers and the shooter to the stage. */
	BubbleGame(PayManager screen, JsonValue json) {
		this.screen = screen;
		rule = screen.rule;
		// Seeded by the level number, so a level's board gets the same gold bubbles on each play.
		random = new Random(screen.level.getNumber());
		String[] texts = json.has("texts") ? json.get("texts").asStringArray() : new String[0];
		// Padded with nulls to at least one text per tile type.
		gameData.levelData.texts = Arrays.copyOf(texts, Math.max(texts.length, met.length));
		colors = json.getInt("colors", 5);
		// The board must exist before the Shooter, because reload() picks colours from the tiles
		// on the board.
		setBoard(json.get("board").asStringArray());
		board.shooter = new Shooter();
		// The layers and the shooter take no touches, so taps reach the screen for aiming.
		tileLayer.setTouchable(Touchable.disabled);
		movingLayer.setTouchable(Touchable.disabled);
		board.shooter.setTouchable(Touchable.disabled);
		// Adding order is drawing order: shots and falling bubbles draw over the board and the
		// shooter.
		screen.stage.addActor(tileLayer);
		screen.stage.addActor(board.shooter);
		screen.stage.addActor(movingLayer);
	}

	/** The centre of a cell. */
	static Vector2 cell(int row, int col) {
		// Example: cell(0, 0) is (28.5, 847), and cell(1, 0) is (51.5, 807).
		return new Vector2(LEFT + R + col * D + row % 2 * R, TOP - row * ROW_H);
	}

	/**
	 * Snaps the tile to the grid cell nearest to the position.
	 */
	static void alignTile(Tile tile, Vector2 position) {
		// The inverse of cell(), clamped so a point off the board still gets a cell. Example: y =
		// 807 gives row 1.
		int r = MathUtils.clamp(Math.round((TOP - position.y) / ROW_H), 0, ROWS - 1);
		tile.moveTo(cell(r, MathUtils.clamp(Math.round((position.x - LEFT - R - r % 2 * R) / D), 0, COLS - 1)));
	}

	/** Fills the grid from the level's rows ('.' empty, "rgbypa"); about one in 12 bubbles has gold. */
	void setBoard(String[] rows) {
		for (Tile t : tiles()) {
			t.clearFromGrid();
			t.remove();
		}
		// Rows beyond ROWS and characters beyond COLS are ignored.
		for (int r = 0; r < rows.length && r < ROWS; r++) {
			for (int c = 0; c < rows[r].length() && c < COLS; c++) {
				// The letter's index is the Tile.Type ordinal, so the first six types must follow
				// "rgbypa". Only the first five letters can carry gold.
				int t = "rgbypa".indexOf(rows[r].charAt(c));
				if (t >= 0) {
					place(new Tile(this, Tile.Type.values()[t], t < 5 && random.nextInt(12) == 0), r, c);
				}
			}
		}
		updateLowestRow();
	}

	/** Puts the tile into the cell and shows it. */
	void place(Tile tile, int row, int col) {
		board.grid[row][col] = tile;
		tile.setCell(row, col);
		tileLayer.addActor(tile);
		alignTile(tile, cell(row, col));
		meet(tile);
	}

	/** The first tile of each type met posts its event and text. */
	private void meet(Tile tile) {
		if (!met[tile.getType().ordinal()]) {
			met[tile.getType().ordinal()] = true;
			// The type's text shows 0.6 s after the first tile of that type is placed.
			screen.stage.addAction(Actions.delay(0.6f, Actions.run(new LevelRefreshTask(this, tile))));
		}
	}

	/** A bomb or thunder bubble blasts once the shot has settled. */
	void prepareBomb(Tile tile) {
		meet(tile);
		if (tile.getType() == Tile.Type.BOMB || tile.getType() == Tile.Type.THUNDER) {
			// Only the last bomb or thunder prepared before the board settles blasts.
			blast = tile;
		}
	}

	/** Sets lowestRow to the lowest row that holds a tile, -1 once the board is empty. */
	void updateLowestRow() {
		board.lowestRow = -1;
		for (int r = 0; r < ROWS; r++) {
			for (Tile t : board.grid[r]) {
				if (t != null) {
					board.lowestRow = r;
				}
			}
		}
	}

	/** Logs a board event and makes the tile of the key bounce. */
	void postEvent(String name, int key) {
		Gdx.app.log("BubbleGame", name + " " + key);
		// key is row * COLS + col: key 25 is row 2, column 3.
		Tile t = board.grid[key / COLS][key % COLS];
		if (t != null) {
			t.addAction(Animations.scaleBounce(0.3f, 0.3f, 0.3f));
		}
	}

	void showTileText(int key, int index) {
		// The index is not checked, and its entry may be null.
		screen.showHint(gameData.levelData.getTexts()[index]);
	}

	/**
	 * True once no bubble is moving or falling.
	 */
	boolean isSettled() {
		return shot == null && falling.size == 0;
	}

	/** Advances the shot, the falling bubbles and the rainbows by dt seconds. */
	void step(float dt) {
		for (int i = 0; i < 8; i++) {
			physics.step(dt / 8, 6, 2);
		}
		for (int i = falling.size - 1; i >= 0; i--) {
			Tile t = falling.get(i);
			// Below -D the bubble has left the screen, so its body and actor are dropped.
			if (t.getY() < -D) {
				t.detachBody();
				t.remove();
				falling.removeIndex(i);
			}
		}
		for (Tile[] row : board.grid) {
			for (Tile t : row) {
				// A rainbow counts its time down and then turns into one of the first `colors`
				// plain types.
				if (t != null && t.getType() == Tile.Type.RAINBOW && (t.getData().time -= dt) <= 0) {
					t.setType(Tile.Type.values()[random.nextInt(colors)]);
				}
			}
		}
		// The shot moves in 8 px steps, which are shorter than the 38 px hit distance, so it
		// cannot skip past a bubble. At 60 fps, 20 px become 8 + 8 + 4.
		for (float left = SPEED * dt; left > 0 && shot != null; left -= 8) {
			moveShot(Math.min(8, left));
		}
	}

	/** Fires the loaded bubble along the aim; one shot at a time. */
	void fire() {
		Shooter s = board.shooter;
		if (shot == null) {
			shot = s.loaded;
			// Stops the move and scale that reload() started.
			shot.clearActions();
			shot.moveTo(GUN);
			movingLayer.addActor(shot);
			// aim has length 1, so moveShot advances exactly distance pixels.
			velocity.set(s.aim);
			rule.decrementShoot();
			s.reload();
		}
	}

	/** Loads a rainbow, metal or bomb bubble in place of a plain one. */
	boolean loadSpecial(Tile.Type type) {
		Shooter s = board.shooter;
		// Ordinals from 5 up are specials: only a plain bubble can be swapped, and never while a
		// shot is in flight.
		if (shot != null || s.loaded.getType().ordinal() >= 5) {
			return false;
		}
		s.loaded.remove();
		s.loaded = new Tile(this, type, false);
		s.loaded.moveTo(GUN);
		s.addActor(s.loaded);
		return true;
	}

	private void moveShot(float distance) {
		Vector2 p = new Vector2(shot.getX(), shot.getY()).mulAdd(velocity, distance);
		// The shot flips only when moving toward the wall it passed, so it cannot be turned back
		// and forth. The walls sit at x 28.5 and 511.5.
		if (p.x < LEFT + R && velocity.x < 0 || p.x > 540 - LEFT - R && velocity.x > 0) {
			velocity.x = -velocity.x;
		}
		shot.moveTo(p);
		Tile hit = null;
		for (Tile[] row : board.grid) {
			for (Tile t : row) {
				// A hit means the two centres are closer than 38 px. When several tiles qualify,
				// the last one in grid order wins.
				if (t != null && t.dst(p) < D - 8) {
					hit = t;
				}
			}
		}
		if (shot.getType() == Tile.Type.METAL) {
			// breaks through every bubble it touches and leaves at the top
			if (hit != null) {
				pop(hit, 30);
			}
			if (p.y >= TOP) {
				shot.remove();
				shot = null;
				settle();
			}
		} else if (hit != null || p.y >= TOP) {
			land(p);
		}
	}

	/** Snaps the shot into the empty cell nearest to p, then settles the board. */
	private void land(Vector2 p) {
		int near = Math.round((TOP - p.y) / ROW_H);
		int row = -1;
		int col = -1;
		// Only the row nearest p and the rows next to it are searched.
		for (int r = Math.max(0, near - 1); r <= Math.min(ROWS - 1, near + 1); r++) {
			for (int c = 0; c < COLS; c++) {
				if (board.grid[r][c] == null && (row < 0 || cell(r, c).dst(p) < cell(row, col).dst(p))) {
					row = r;
					col = c;
				}
			}
		}
		if (row < 0) {
			// With no free cell nearby, the shot falls instead.
			drop(shot);
		} else {
			new PlaceActorRunnable(this, row, col, shot, cell(row, col)).run();
		}
		// Cleared before settle(), so isSettled() no longer waits on the shot.
		shot = null;
		settle();
	}

	/** Blasts, pops the matches of the checked tiles, drops what no longer hangs, then judges. */
	private void settle() {
		if (blast != null) {
			Vector2 at = new Vector2(blast.getX(), blast.getY());
			int row = blast.getData().row;
			boolean thunder = blast.getType() == Tile.Type.THUNDER;
			for (Tile t : tiles()) {
				// Thunder clears the whole row. A bomb with circle 1 reaches 47 px, which covers
				// every touching neighbour, the diagonal ones being 46.1 px away.
				if (thunder ? t.getData().row == row : t.dst(at) <= GameState.getBombCircle() * D + 1) {
					pop(t, 30);
				}
			}
			blast = null;
		}
		for (TileData d : checkList) {
			// Tiles already popped by the blast are skipped.
			if (d.tile.isOnGrid()) {
				Array<Tile> best = group(d.tile, d.type.ordinal());
				// A rainbow tries each of the five colours and keeps the largest group.
				for (int c = 0; c < 5 && d.type == Tile.Type.RAINBOW; c++) {
					Array<Tile> g = group(d.tile, c);
					best = g.size > best.size ? g : best;
				}
				// Three or more pop, each scoring 10 × size: four bubbles give 40 each, 160 in
				// all.
				if (best.size >= 3) {
					for (Tile t : best) {
						pop(t, 10 * best.size);
					}
				}
			}
		}
		checkList.clear();
		dropLoose();
		updateLowestRow();
		screen.judge();
	}

	/** The tiles joined to the tile by the colour; rainbows join any colour. */
	private Array<Tile> group(Tile tile, int color) {
		Array<Tile> found = new Array<Tile>();
		found.add(tile);
		for (int i = 0; i < found.size; i++) {
			for (Tile n : neighbours(found.get(i))) {
				if (n.matches(color) && !found.contains(n, true)) {
					found.add(n);
				}
			}
		}
		return found;
	}

	/** The tiles in the cells around the tile's cell. */
	private Array<Tile> neighbours(Tile tile) {
		Array<Tile> list = new Array<Tile>();
		int r = tile.getData().row;
		int s = r % 2;
		// The shifted rows need different offsets: an even row (s = 0) reaches columns col - 1 and
		// col in the rows above and below, and an odd row reaches col and col + 1.
		for (int[] o : new int[][] {{0, -1}, {0, 1}, {-1, s - 1}, {-1, s}, {1, s - 1}, {1, s}}) {
			int nr = r + o[0];
			int nc = tile.getData().col + o[1];
			if (nr >= 0 && nr < ROWS && nc >= 0 && nc < COLS && board.grid[nr][nc] != null) {
				list.add(board.grid[nr][nc]);
			}
		}
		return list;
	}

	Array<Tile> tiles() {
		Array<Tile> all = new Array<Tile>();
		for (Tile[] row : board.grid) {
			for (Tile t : row) {
				if (t != null) {
					all.add(t);
				}
			}
		}
		return all;
	}

	/** Pops the tile for the points and frees the apples next to it. */
	private void pop(Tile tile, int points) {
		// The guard makes a tile hit twice in one settle score only once.
		if (tile.isOnGrid()) {
			Array<Tile> around = neighbours(tile);
			take(tile, points);
			// The tile shrinks for 0.15 s and then leaves its parent.
			tile.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.15f), Actions.removeActor()));
			for (Tile n : around) {
				if (n.getType() == Tile.Type.APPLE) {
					// Apples touching a popped bubble score 50 and fall.
					take(n, 50);
					drop(n);
				}
			}
		}
	}

	/** Drops every tile that no longer hangs from the top row. */
	private void dropLoose() {
		Array<Tile> held = new Array<Tile>();
		// A search from row 0 over neighbouring cells; anything it does not reach is loose.
		for (Tile t : board.grid[0]) {
			if (t != null) {
				held.add(t);
			}
		}
		for (int i = 0; i < held.size; i++) {
			for (Tile n : neighbours(held.get(i))) {
				if (!held.contains(n, true)) {
					held.add(n);
				}
			}
		}
		for (Tile t : tiles()) {
			if (!held.contains(t, true)) {
				take(t, 50);
				drop(t);
			}
		}
	}

	/** Takes the tile off the grid, scores it and counts it for the level's rule. */
	private void take(Tile tile, int points) {
		tile.clearFromGrid();
		screen.record.addScore(points);
		if (tile.getData().gold) {
			GameState.addGold(GameState.getGoldValue());
		}
		int i = tile.getType().ordinal();
		// An apple rule counts apples; subtype 2 counts every tile taken; subtype 4 counts plain
		// colours 0 to 4 one by one.
		if (rule.isKind3()) {
			if (i == Tile.Type.APPLE.ordinal()) {
				rule.consume(0, 1);
			}
		} else if (rule.isSubtype2()) {
			rule.subtractClearNum(1);
		} else if (rule.isSubtype4() && i < 5) {
			rule.consume(i, 1);
		}
	}

	/** Lets the tile fall under Box2D until it leaves the screen. */
	private void drop(Tile tile) {
		movingLayer.addActor(tile);
		tile.body = PhysicsWorld.createBody(tile.getX(), tile.getY(), R, 1, (short) 1, (short) 0);
		// Sideways speed runs from -80 to 79 and upward speed from 100 to 249, so the bubble hops
		// before it falls.
		tile.body.setLinearVelocity(random.nextInt(160) - 80, 100 + random.nextInt(150));
		falling.add(tile);
	}

	/** A plain bubble of a colour still on the board, now and then a rainbow or thunder. */
	private Tile.Type nextType() {
		int n = random.nextInt(1000);
		// n runs from 0 to 999, so rates are per thousand. With colour rate 20 and sum 50, 2% of
		// bubbles are rainbows and 3% thunder.
		if (n < GameState.sumRates()) {
			return n < GameState.getColorRate() ? Tile.Type.RAINBOW : Tile.Type.THUNDER;
		}
		IntArray left = new IntArray();
		for (Tile t : tiles()) {
			int c = t.getType().ordinal();
			// Only plain colours still on the board are offered.
			if (c < colors && !left.contains(c)) {
				left.add(c);
			}
		}
		// On an empty board, any of the first `colors` types can come.
		return Tile.Type.values()[left.size > 0 ? left.get(random.nextInt(left.size)) : random.nextInt(colors)];
	}

	/**
	 * The grid of placed tiles, the shooter and the lowest row that holds a tile.
	 */
	static class Board {
		Shooter shooter = null;
		Tile[][] grid = new Tile[ROWS][COLS];
		/**
		 * Stays -1 once updateLowestRow() finds the board empty.
		 */
		int lowestRow = 0;
	}

	/**
	 * The shooter at the bottom of the board: the loaded and the next bubble, and the aiming line
	 * while the player aims.
	 */
	class Shooter extends Group {
		Tile loaded;
		Tile next;
		final Vector2 aim = new Vector2(0, 1);
		boolean aiming;

		Shooter() {
			Image base = new Image(Assets.instance.game.getRegion("shooter"));
			base.setPosition(GUN.x - 40, GUN.y - 40);
			addActor(base);
			// The first reload only fills next; the second moves it into loaded and makes a new
			// next.
			reload();
			reload();
		}

		/** True while its shot is in flight and may be placed. */
		boolean isReady() {
			return shot != null;
		}

		/** The next bubble moves up into the shooter and a new one waits beside it. */
		void reload() {
			loaded = next;
			next = new Tile(BubbleGame.this, nextType(), false);
			// Next waits 80 px left and 50 px below the gun at 0.7 scale, and reload() grows it
			// into place.
			next.moveTo(new Vector2(GUN.x - 80, GUN.y - 50));
			next.setScale(0.7f);
			addActor(next);
			if (loaded != null) {
				loaded.addAction(Actions.parallel(Actions.moveTo(GUN.x, GUN.y, 0.15f), Actions.scaleTo(1, 1, 0.15f)));
			}
		}

		/** Aims at the point, kept between 8 and 172 degrees. */
		void aimAt(Vector2 point) {
			// angleDeg runs from 0 to 360 from the +x axis, so 8 to 172 keeps the aim above the
			// horizontal.
			float angle = MathUtils.clamp(point.cpy().sub(GUN).angleDeg(), 8, 172);
			aim.set(1, 0).setAngleDeg(angle);
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			if (aiming) {
				// the dots follow the path off the walls, GameState.getAimingLineLevel() sets its length
				TextureRegion dot = Assets.instance.game.getRegion("dot");
				Vector2 p = GUN.cpy();
				Vector2 v = aim.cpy().scl(24);
				// Six dots per aiming level plus six, 24 px apart: level 0 draws 6 dots over 144
				// px. Drawing stops above TOP.
				for (int i = 0; i < 6 * (1 + GameState.getAimingLineLevel()) && p.y < TOP; i++) {
					p.add(v);
					if (p.x < LEFT + R || p.x > 540 - LEFT - R) {
						v.x = -v.x;
					}
					batch.draw(dot, p.x - 5, p.y - 5);
				}
			}
			super.draw(batch, parentAlpha);
		}
	}

	/**
	 * The data of the level being played.
	 */
	static class GameData {
		LevelData levelData = new LevelData();
	}

	/**
	 * The level's own data, such as the text shown when a tile type is first met.
	 */
	static class LevelData {
		String[] texts;

		/** One text per tile type index (1 reads the first), null or "" for none. */
		String[] getTexts() {
			return texts;
		}
	}
}
