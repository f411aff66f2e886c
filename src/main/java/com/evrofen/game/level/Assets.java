package com.evrofen.game.level;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The game's images, fonts and sounds. load() queues them, update() loads a part each frame and
 * fills the groups below once all is loaded.
 */
public class Assets implements Disposable {

	/**
	 * load() must run before update() or getProgress(), both of which use the manager it creates.
	 */
	public static final Assets instance = new Assets();

	/**
	 * Each name is loaded as atlas/<name>.atlas, and build() asks for every one of them.
	 */
	private static final String[] ATLASES = {"menu", "common", "ui", "items", "gold", "guanka", "map", "shop", "task", "game"};
	/**
	 * These file names are also the keys of sounds.effects and sounds.music.
	 */
	private static final String[] EFFECTS = {"coin.mp3", "btn_click.mp3", "click.mp3"};
	private static final String[] MUSIC = {"main_music.mp3"};

	private AssetManager manager;
	/**
	 * Slot 0 is the text font; slots 1 to 3 are the gold, count and badge digits; slot 4 is the
	 * level digits. dispose() frees them by slot.
	 */
	private final BitmapFont[] fonts = new BitmapFont[5];

	public MenuImages menu;
	public AtlasImages common;
	public UiImages ui;
	public AtlasImages items;
	public AtlasImages gold;
	/** The level screen's bubbles, HUD and dialog buttons. */
	public AtlasImages game;
	public GuankaImages guanka;
	public MapSprites mapSprites;
	public Numbers numbers;
	public Labels labels;
	public Sounds sounds;
	public ObjectMap<String, TextureRegion> shopRegions;
	public ObjectMap<String, TextureRegion> taskRegions;
	/** The plain text font of labels and messages. */
	public BitmapFont font;

	private Assets() {
	}

	/** Queues everything; the loading happens in update(). */
	public void load() {
		manager = new AssetManager();
		for (String atlas : ATLASES) {
			manager.load("atlas/" + atlas + ".atlas", TextureAtlas.class);
		}
		for (String effect : EFFECTS) {
			manager.load("sounds/" + effect, Sound.class);
		}
		for (String music : MUSIC) {
			manager.load("sounds/" + music, Music.class);
		}
	}

	/** Loads a part; true once everything is loaded and the groups are filled. */
	public boolean update() {
		// update() loads a little each call and returns true once everything queued is loaded.
		if (!manager.update()) {
			return false;
		}
		// ui serves as the "built" flag: build() runs once, and dispose() clears ui so the groups
		// are built again after a new load().
		if (ui == null) {
			build();
		}
		return true;
	}

	/** From 0 to 1. */
	public float getProgress() {
		return manager.getProgress();
	}

	private TextureAtlas atlas(String name) {
		// AssetManager.get throws when the file is not loaded.
		return manager.get("atlas/" + name + ".atlas", TextureAtlas.class);
	}

	private static ObjectMap<String, TextureRegion> regions(TextureAtlas atlas) {
		ObjectMap<String, TextureRegion> map = new ObjectMap<String, TextureRegion>();
		for (AtlasRegion region : atlas.getRegions()) {
			map.put(region.name, region);
		}
		return map;
	}

	private BitmapFont newFont(int slot, float scale, Color color) {
		// Each slot gets its own font instance, so the scale and glyph widening of one do not
		// affect the others.
		BitmapFont created = new BitmapFont();
		created.getData().setScale(scale);
		created.setColor(color);
		// The fonts are drawn scaled up, so linear filtering keeps the glyphs smooth.
		created.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		fonts[slot] = created;
		return created;
	}

	/**
	 * Widens each glyph by px: the screens' number labels draw these digits px closer together,
	 * as if they had that much margin.
	 */
	private static BitmapFont widen(BitmapFont font, float px) {
		for (Glyph[] page : font.getData().glyphs) {
			// Glyph pages and entries can be null where the font has no characters.
			for (int i = 0; page != null && i < page.length; i++) {
				if (page[i] != null) {
					// xadvance is in unscaled units, so px is divided by the scale: 8 px at scale
					// 2 adds 4, and 4 px at scale 1.6 adds round(2.5) = 3.
					page[i].xadvance += Math.round(px / font.getScaleX());
				}
			}
		}
		return font;
	}

	private void build() {
		font = newFont(0, 1.6f, Color.WHITE);
		menu = new MenuImages(atlas("menu"));
		common = new AtlasImages(atlas("common"));
		ui = new UiImages(atlas("ui"));
		items = new AtlasImages(atlas("items"));
		gold = new AtlasImages(atlas("gold"));
		game = new AtlasImages(atlas("game"));
		guanka = new GuankaImages(atlas("guanka"));
		mapSprites = new MapSprites(atlas("map"));
		// Widening comes after newFont because widen divides by the scale that newFont sets.
		numbers = new Numbers(widen(newFont(1, 2f, Color.WHITE), 8),
				widen(newFont(2, 1.6f, GameState2.INK), 4), newFont(3, 1f, Color.WHITE));
		labels = new Labels(newFont(4, 1.4f, Color.WHITE));
		sounds = new Sounds();
		for (String effect : EFFECTS) {
			sounds.effects.put(effect, manager.get("sounds/" + effect, Sound.class));
		}
		for (String music : MUSIC) {
			sounds.music.put(music, manager.get("sounds/" + music, Music.class));
		}
		shopRegions = regions(atlas("shop"));
		taskRegions = regions(atlas("task"));
	}

	@Override
	public void dispose() {
		// Disposing the manager unloads every atlas, sound and music it loaded.
		if (manager != null) {
			manager.dispose();
			manager = null;
		}
		for (int i = 0; i < fonts.length; i++) {
			if (fonts[i] != null) {
				fonts[i].dispose();
				fonts[i] = null;
			}
		}
		// ui is what update() checks, so after dispose() and load() the groups are built again.
		ui = null;
		sounds = null;
	}

	/** The regions of one atlas, by name and, where the atlas numbers them, by index. */
	public static class AtlasImages {
		final TextureAtlas atlas;

		AtlasImages(TextureAtlas atlas) {
			this.atlas = atlas;
		}

		public TextureRegion getRegion(String name) {
			// Returns null for a name the atlas does not have.
			return atlas.findRegion(name);
		}

		/** index -1 is the region without an index. */
		public TextureRegion getRegion(String name, int index) {
			return atlas.findRegion(name, index);
		}

		public TextureRegion findRegion(String name) {
			return atlas.findRegion(name);
		}
	}

	/** The main menu's images. */
	public static class MenuImages extends AtlasImages {
		public final TextureRegion title;
		public final TextureRegion playButton;
		public final TextureRegion offMark;
		public final TextureRegion soundButton;
		public final TextureRegion musicButton;

		MenuImages(TextureAtlas atlas) {
			super(atlas);
			title = getRegion("title");
			playButton = getRegion("play");
			offMark = getRegion("off");
			soundButton = getRegion("sound");
			musicButton = getRegion("music");
		}
	}

	/** The map's bars and side buttons. */
	public static class UiImages extends AtlasImages {
		public final TextureRegion barBackground;
		public final TextureRegion goldIcon;
		public final TextureRegion addButton;
		public final TextureRegion gift;
		public final TextureRegion light;
		public final TextureRegion shop;
		public final TextureRegion checkin;
		public final TextureRegion topBar;

		UiImages(TextureAtlas atlas) {
			super(atlas);
			barBackground = getRegion("bar");
			goldIcon = getRegion("goldicon");
			addButton = getRegion("add");
			gift = getRegion("gift");
			light = getRegion("light");
			shop = getRegion("shop");
			checkin = getRegion("checkin");
			topBar = getRegion("topbar");
		}
	}

	/** The level dialog's images; its dialogs dim the stage behind them. */
	public static class GuankaImages extends AtlasImages {
		GuankaImages(TextureAtlas atlas) {
			super(atlas);
		}

		public Dialog newDialog() {
			// No window background; the title uses the shared text font.
			WindowStyle style = new WindowStyle(instance.font, Color.WHITE, null);
			style.stageBackground = GameState2.shade(0.6f);
			Dialog dialog = new Dialog("", style);
			// The screens add their content as a group of no size in a row of its own: the dialog
			// fills the stage and its empty content table does not expand, so that row is centred.
			dialog.setFillParent(true);
			dialog.getCell(dialog.getContentTable()).expand(false, false);
			return dialog;
		}
	}

	/** The map's level icons and stars. */
	public static class MapSprites {
		public final TextureRegion starOn;
		public final TextureRegion starOff;
		public final TextureRegion bossLevelIcon;
		public final TextureRegion timerLevelIcon;
		public final TextureRegion applesLevelIcon;
		public final TextureRegion eventLevelIcon;
		public final TextureRegion simpleLevelIcon;

		MapSprites(TextureAtlas atlas) {
			// A region missing from the atlas leaves its field null.
			starOn = atlas.findRegion("star_on");
			starOff = atlas.findRegion("star_off");
			bossLevelIcon = atlas.findRegion("level_boss");
			timerLevelIcon = atlas.findRegion("level_timer");
			applesLevelIcon = atlas.findRegion("level_apples");
			eventLevelIcon = atlas.findRegion("level_event");
			simpleLevelIcon = atlas.findRegion("level_simple");
		}
	}

	/** The digit fonts and the number labels that are shared. */
	public static class Numbers {
		/** Light digits on dark bars. */
		public final BitmapFont goldDigits;
		/** Dark digits on the light dialogs. */
		public final BitmapFont countDigits;
		private final BitmapFont badgeDigits;
		public final NumberLabel energyLabel;
		public final NumberLabel levelLabel;

		Numbers(BitmapFont goldDigits, BitmapFont countDigits, BitmapFont badgeDigits) {
			this.goldDigits = goldDigits;
			this.countDigits = countDigits;
			this.badgeDigits = badgeDigits;
			// The -8 here and the -4 below take back the 8 px and 4 px added by widen.
			energyLabel = new NumberLabel(goldDigits, "", "/", -8, 0);
			// These two labels are shared. A scene2d actor has only one parent, so adding one
			// elsewhere moves it.
			levelLabel = new NumberLabel(countDigits, "", "", -4, 0);
		}

		public NumberLabel newPriceLabel() {
			// A new label on each call, so several prices can show at once.
			return new NumberLabel(countDigits, "", "", -4, 0);
		}

		public NumberLabel newBadgeLabel() {
			return new NumberLabel(badgeDigits, "", "", 0, 0);
		}
	}

	/** The level numbers of the map. */
	public static class Labels {
		private final BitmapFont levelDigits;

		Labels(BitmapFont levelDigits) {
			this.levelDigits = levelDigits;
		}

		public NumberLabel createNumberLabel() {
			return new NumberLabel(levelDigits, "", "", 0, 0);
		}
	}

	/** Sound effects and music by file name. */
	public static class Sounds {
		public final ObjectMap<String, Sound> effects = new ObjectMap<String, Sound>();
		public final ObjectMap<String, Music> music = new ObjectMap<String, Music>();
	}
}
