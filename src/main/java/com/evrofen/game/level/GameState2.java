package com.evrofen.game.level;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntArray;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.game.p.GMessage;
import com.evrofen.game.bubble.game.p.PayInterface;

import java.util.Arrays;

/**
 * Shared UI and pay state of the screens: the open popup, the shop's prices and counts, and the
 * builders of the game's dialogs.
 */
public class GameState2 {

	/**
	 * Stage of the screen that shows pay results.
	 */
	public static Stage stage = null;

	/**
	 * The popup that is open, or null.
	 */
	public static Dialog popupDialog = null;

	/**
	 * The dim layer behind the popup, or null.
	 */
	public static Actor dimOverlay = null;

	/**
	 * Set once the story's step 8 may be closed.
	 */
	public static boolean canSkipStory = false;

	/**
	 * Set back to -1 by ResetCallback when a pay dialog closes.
	 */
	public static int pendingIndex = -1;

	/**
	 * Pay indices that count as gifts, sorted for Arrays.binarySearch.
	 */
	public static int[] giftPayIndices = new int[0];

	/**
	 * Gold given by pay index 8.
	 */
	public static int goldAmount = 0;

	/**
	 * The gold shown by the open pay popup.
	 */
	public static NumberLabel goldLabel = null;

	/**
	 * Result of the last payment.
	 */
	public static boolean paySucceeded = false;

	/**
	 * True while a paid spin of the wheel waits for its result.
	 */
	public static boolean spinPaying = false;

	/**
	 * The dialog being shown; -1 for none.
	 */
	public static int dialogState = -1;

	// Pay indices the shop sells, gold packs first: the ones the map settles without a level.
	private static final int[] SHOP_ITEMS = {8, 4, 3, 7, 9};
	/**
	 * This is the text colour of the dialogs' titles and rows.
	 */
	static final Color INK = new Color(0.36f, 0.25f, 0.22f, 1);
	// The strength kinds, in the order of the settings and of pay indices 12 to 16.
	private static final String[] BOOSTS = {"Rainbow rate", "Thunder rate", "Bomb range", "Gold value", "Rainbow time"};

	// Boost slots 1 to 3 of the level dialog are stored at indices 0 to 2.
	private static int[] itemCounts = new int[3];
	private static int[] goldPrices = new int[3];

	/**
	 * Reads the pay indices' rewards, the gift indices and the gold of pay index 8.
	 */
	public static void initPayData() {
		ItemMapping.init();

		IntArray gifts = BubbleGameMain.payInterface.getMsgPayConstant();
		// A null list from the platform means no gift indices. Sorting is required for the
		// binarySearch that the field comment names.
		giftPayIndices = gifts == null ? new int[0] : gifts.toArray();
		Arrays.sort(giftPayIndices);

		// Resetting first keeps a second call from adding the gold twice.
		goldAmount = 0;
		IntArray types = ItemMapping.getToolTypes(8);
		IntArray values = ItemMapping.getToolValues(8);
		if (types != null && values != null) {
			// When the two lists differ in length, only the pairs both lists have are read.
			for (int i = 0; i < types.size && i < values.size; i++) {
				// Type 3 is gold, as in GameState.updateTool.
				if (types.get(i) == 3) {
					goldAmount += values.get(i);
				}
			}
		}
	}

	/**
	 * Reads the count and gold price of each boost slot of the level dialog.
	 */
	public static void initShopData() {
		// Slots are 1-based for callers, while the arrays and the platform's tool indices are
		// 0-based.
		for (int slot = 1; slot <= itemCounts.length; slot++) {
			itemCounts[slot - 1] = BubbleGameMain.payInterface.getMsgEnGameToolNum(slot - 1);
			goldPrices[slot - 1] = BubbleGameMain.payInterface.getMsgEnGameToolPrice(slot - 1);
		}
	}

	public static void initSpinData() {
		// Nothing is cached yet: the wheel reads its tables from the platform when it opens.
	}

	public static void initStrengthData() {
		// Nothing is cached yet: the strength dialog reads its prices from the platform when it
		// opens.
	}

	/**
	 * Drops the references to views and resets the popup state, so a new game starts clean.
	 */
	public static void release() {
		stage = null;
		popupDialog = null;
		dimOverlay = null;
		goldLabel = null;
		canSkipStory = false;
		spinPaying = false;
	}

	/**
	 * Boosts given by the level dialog's slot 1, 2 or 3.
	 */
	public static int getItemCount(int slot) {
		// A slot outside 1 to 3 throws ArrayIndexOutOfBoundsException.
		return itemCounts[slot - 1];
	}

	/**
	 * Gold price of the level dialog's slot 1, 2 or 3.
	 */
	public static int getGoldPrice(int slot) {
		return goldPrices[slot - 1];
	}

	/**
	 * Shows the off mark centred on the button while off is true, and removes it otherwise.
	 */
	public static void updateToggle(Button button, Image mark, boolean off) {
		if (off) {
			// The mark takes no touches, so a tap on it still reaches the toggle button beneath.
			mark.setTouchable(Touchable.disabled);
			mark.setPosition(button.getWidth() / 2 - mark.getWidth() / 2,
					button.getHeight() / 2 - mark.getHeight() / 2);
			button.addActor(mark);
		} else {
			mark.remove();
		}
	}

	/**
	 * A label of the plain font; scale is relative to the font's own.
	 */
	public static Label createLabel(String text, Color color, float scale) {
		Label label = new Label(text, new Label.LabelStyle(Assets.instance.font, color));
		// This multiplies the font's current scale: with a font scale of 1.5 and a scale of 2, the
		// label draws at 3.
		label.setFontScale(Assets.instance.font.getScaleX() * scale);
		return label;
	}

	/**
	 * Shows a short tip centred at (x, y) on a dark strip for duration seconds, then fades it out;
	 * style tells the callers' tips apart (1 energy, 2 gold) and does not change the look.
	 */
	public static void showTip(Stage stage, String text, float x, float y, int style, Color color,
			float duration) {
		floatText(stage, createLabel(text, color, 1), 0, 0, x, y, duration);
	}

	/**
	 * Shows the label on a dark strip centred at (x, y), wrapped to width and at least height high
	 * if width is not 0, for duration seconds, then fades it out.
	 */
	private static void floatText(Stage stage, Label label, float width, float height, float x, float y,
			float duration) {
		// createLabel makes a new LabelStyle for each label, so this background changes only this
		// label.
		label.getStyle().background = shade(0.7f);
		// pack gives the label its size before it is centred.
		label.pack();
		if (width > 0) {
			label.setWrap(true);
			label.setAlignment(Align.center);
			label.setWidth(width);
			// With wrapping on, the height follows the wrapped text but is never below the height
			// asked for.
			label.setHeight(Math.max(height, label.getPrefHeight()));
		}
		label.setPosition(x, y, Align.center);
		// A tip takes no touches, so it never blocks the buttons under it.
		label.setTouchable(Touchable.disabled);
		// A tip stays for duration seconds and then fades over 0.3 s, so its whole life is
		// duration + 0.3 s.
		label.addAction(Actions.sequence(Actions.delay(duration), Actions.fadeOut(0.3f), Actions.removeActor()));
		stage.addActor(label);
	}

	/** Reveals the first count groups (the result's stars) one after another from the origin. */
	public static void playGroupSequence(int count, SequenceGroup[] groups, float originX,
			float originY) {
		for (int i = 0; i < count; i++) {
			// Each group gets its own index, so the stars arrive one after another instead of
			// together.
			groups[i].addAction(ActionFactory.create(new SpecialActionListener(i, originX, originY, groups[i])));
		}
	}

	/** Flies the group from the origin to its place after index steps, then sparkles its star. */
	public static void playSingleSequence(int index, float originX, float originY,
			SequenceGroup group) {
		group.setMode(1);
		// The target is read here, before setPosition below moves the group to the origin. Star
		// index 2 starts at 0.8 s and lands at 1.2 s.
		group.setAction(Actions.sequence(Actions.delay(index * 0.4f), Actions.parallel(Actions.moveTo(group.getX(),
				group.getY(), 0.4f, Interpolation.swingOut), Actions.scaleTo(1, 1, 0.4f))), 0);
		// The group's first child has to be an Image, or this cast throws.
		group.setAction(Actions.run(new StarEffectRunnable(group, (Image) group.getChildren().first())), 1);
		group.setPosition(originX, originY);
		group.setActive(true);
	}

	/**
	 * Brings back the result dialog's buttons once the board has settled: shows shownGroups, hides
	 * hiddenGroups, and stops the table's waiting.
	 */
	public static void restoreButtons(Group[] shownGroups, Group[] hiddenGroups, ImageButton buttonA,
			ImageButton buttonB, ImageButton buttonC, Table table) {
		for (Group g : shownGroups) {
			g.setVisible(true);
		}
		for (Group g : hiddenGroups) {
			g.setVisible(false);
		}
		// All three buttons are shown and made touchable again.
		for (ImageButton b : new ImageButton[] {buttonA, buttonB, buttonC}) {
			b.setVisible(true);
			b.setTouchable(Touchable.enabled);
		}
		// Clearing the table's actions stops whatever it was still waiting to run.
		table.clearActions();
	}

	/**
	 * The pay dialog of the given type: 0 the index-0 offer, 3 the boost pack of pay index 6;
	 * callback is told how it ended and may be null.
	 */
	public static Dialog createDialog(Stage stage, int type, PopupCallback callback) {
		// Any type other than 3 falls back to pay index 0.
		int index = type == 3 ? 6 : 0;
		Dialog dialog = panel(stage, BubbleGameMain.payInterface.getPayPriceMessage(index), callback, true);
		payRows(dialog, new int[] {index}, callback);
		return dialog;
	}

	/**
	 * The gold popup: the gold packs and the free gold.
	 */
	public static Dialog createGoldPopup(Stage stage, AdCallback callback) {
		Dialog dialog = panel(stage, "Gold", callback, true);
		// The first three shop items, 8, 4 and 3, are the gold packs, so reordering SHOP_ITEMS
		// changes this popup.
		payRows(dialog, Arrays.copyOf(SHOP_ITEMS, 3), callback);
		freeGoldRow(dialog, stage, callback);
		return dialog;
	}

	public static Dialog createShopDialog(Stage stage, PopupCallback callback) {
		Dialog dialog = panel(stage, "Shop", callback, true);
		payRows(dialog, SHOP_ITEMS, callback);
		freeGoldRow(dialog, stage, callback);
		return dialog;
	}

	/**
	 * Shows a toast of the given size centred at (x, y).
	 */
	public static void showToast(Stage stage, float width, float height, float x, float y,
			String text) {
		if (stage != null) {
			floatText(stage, createLabel(text, Color.WHITE, 1), width, height, x, y, 1.5f);
		}
	}

	/**
	 * Drops the popup state and its dim layer; the popup itself is hidden by the caller.
	 */
	public static void closePopup() {
		if (dimOverlay != null) {
			dimOverlay.remove();
		}
		dimOverlay = null;
		popupDialog = null;
	}

	/**
	 * A dialog on the game's panel, titled, with a close button at its top. A popup (the pay
	 * dialogs) becomes popupDialog over dimOverlay and closes through ResetClickListener; other
	 * dialogs dim the stage themselves and close through DialogHideListener.
	 */
	static Dialog panel(Stage stage, String title, PopupCallback callback, boolean popup) {
		// The stage of the dialog built last becomes the one that shows pay results.
		GameState2.stage = stage;
		WindowStyle style = new WindowStyle(Assets.instance.font, Color.WHITE,
				new TextureRegionDrawable(Assets.instance.guanka.getRegion("guanka/frame1")));
		// A popup has no stage background because dimOverlay does its dimming.
		style.stageBackground = popup ? null : shade(0.6f);
		Dialog dialog = new Dialog("", style);
		// The 80 at the top leaves room for the title and the close button.
		dialog.pad(80, 25, 35, 25);
		dialog.setMovable(false);
		dialog.getTitleLabel().setText(title);
		dialog.getTitleLabel().setColor(INK);
		dialog.getTitleLabel().setAlignment(Align.center);
		ImageButton close = new ImageButton(new TextureRegionDrawable(Assets.instance.guanka.getRegion("close2")));
		dialog.getTitleTable().add(close).padTop(15);
		dialog.getTitleTable().getCell(dialog.getTitleLabel()).padLeft(60);
		if (popup) {
			// Any earlier dim layer is removed first, so at most one overlay stays. An earlier
			// popup dialog is not hidden here.
			closePopup();
			Image dim = new Image(shade(0.6f));
			// The dim layer is sized to the stage when it is built and does not follow later
			// resizes.
			dim.setSize(stage.getWidth(), stage.getHeight());
			Group overlay = new Group();
			overlay.addActor(dim);
			stage.addActor(overlay);
			dimOverlay = overlay;
			popupDialog = dialog;
			// A missing callback becomes a ResetCallback, so closing still resets pendingIndex.
			close.addListener(new ResetClickListener(0, callback == null ? new ResetCallback() : callback));
		} else {
			close.addListener(new DialogHideListener(dialog));
		}
		return dialog;
	}

	/**
	 * Adds a row to the dialog: wrapped text and, if given, an actor on its right.
	 */
	static Label row(Dialog dialog, String text, Actor right) {
		Label label = createLabel(text, INK, 1);
		label.setWrap(true);
		Table table = dialog.getContentTable();
		// Text alone spans both columns at 400 wide. Next to an actor it is 270 wide.
		table.add(label).width(right == null ? 400 : 270).colspan(right == null ? 2 : 1).pad(8);
		if (right != null) {
			table.add(right).pad(8);
		}
		table.row();
		return label;
	}

	/**
	 * A button of the shop atlas's region, with the listener if one is given.
	 */
	static ImageButton button(String region, EventListener listener) {
		ImageButton button = new ImageButton(new TextureRegionDrawable(Assets.instance.shopRegions.get(region)));
		// The button is named after its region, so findActor can look it up by that name.
		button.setName(region);
		if (listener != null) {
			button.addListener(listener);
		}
		return button;
	}

	static Drawable shade(float alpha) {
		// Each call makes a new drawable, so tinting one shade leaves the others as they are.
		return new TextureRegionDrawable(Assets.instance.common.getRegion("white")).tint(new Color(0, 0, 0, alpha));
	}

	/**
	 * The player's gold, kept current while shown, then a row per pay index: what it gives and its
	 * price, with a buy button.
	 */
	private static void payRows(Dialog dialog, int[] indices, PopupCallback callback) {
		final NumberLabel gold = Assets.instance.numbers.newPriceLabel();
		// The gold amount refreshes every frame for as long as the label is on a stage.
		gold.addAction(Actions.forever(Actions.run(() -> gold.setNumber(GameState.getTotalGold()))));
		// goldLabel always points to the label of the pay dialog built last.
		goldLabel = gold;
		dialog.getContentTable().add(new Image(Assets.instance.ui.goldIcon)).right();
		dialog.getContentTable().add(gold).left().row();
		for (int index : indices) {
			IntArray types = ItemMapping.getToolTypes(index);
			IntArray nums = ItemMapping.getToolValues(index);
			String text = types.size == 0 ? BubbleGameMain.payInterface.getPayPriceMessage(index)
					: itemsText(types.toArray(), nums.toArray());
			row(dialog, text + "\n" + BubbleGameMain.payInterface.getPayPrice(index),
					button("buy", new BuyItemClickListener(index, callback)));
		}
	}

	/**
	 * The free gold: 500 gold the first time, then the taken mark.
	 */
	private static void freeGoldRow(Dialog dialog, Stage stage, PopupCallback callback) {
		// freeGoldFlags[0] marks the free gold as taken, and the button then shows the taken
		// region.
		ImageButton free = button(GameState.freeGoldFlags[0] ? "free4" : "free", null);
		free.addListener(new FreeGoldClickListener(free, stage, callback));
		row(dialog, "Free gold: 500, and our page", free);
	}

	/**
	 * Sound and music toggles (the menu's settings, persisted), the social page and close.
	 */
	public static Dialog createSettingsDialog(Stage stage, PopupCallback callback) {
		Dialog dialog = panel(stage, "Settings", callback, false);
		for (int i = 0; i < 2; i++) {
			ImageButton toggle = new ImageButton(new TextureRegionDrawable(
					i == 0 ? Assets.instance.menu.soundButton : Assets.instance.menu.musicButton));
			Image off = new Image(Assets.instance.menu.offMark);
			toggle.addListener(i == 0 ? new ToggleSoundListener(toggle, off) : new ToggleMusicListener(toggle, off));
			// The off mark starts from the stored setting so the toggle matches it when the dialog
			// opens.
			updateToggle(toggle, off, i == 0 ? GameContext.settings.soundOff : GameContext.settings.musicOff);
			row(dialog, i == 0 ? "Sound" : "Music", toggle);
		}
		row(dialog, "Our page", button("page", new FacebookClickListener()));
		return dialog;
	}

	/**
	 * The wheel dialog: a spin uses a daily spin and wins gold by the platform's wheel tables;
	 * with none left it buys one (pay index 11).
	 */
	public static Dialog createWheelDialog(final Stage stage) {
		Dialog dialog = panel(stage, "Lucky wheel", null, false);
		final PayInterface pay = BubbleGameMain.payInterface;
		final Image wheel = new Image(Assets.instance.common.getRegion("lunpan"));
		wheel.setOrigin(Align.center);
		dialog.getContentTable().add(wheel).colspan(2).row();
		row(dialog, "Prizes: " + pay.getWinGoftGold().toString(", ") + " gold", null);
		row(dialog, spinText(), button("spin", onClick(() -> {
			if (GameState.getDaySpinTimes() > 0) {
				GameState.setDaySpinTimes(GameState.getDaySpinTimes() - 1);
				GameState.addSpinTimes(1);
				IntArray gold = pay.getWinGoftGold();
				IntArray chances = pay.getWinGoftPro();
				// Weighted pick: roll runs 0 to 99, and each prize's chance is subtracted in turn.
				// With chances {50, 30, 20} and a roll of 65, 65-50 leaves 15 and 15-30 goes below
				// 0, so prize 1 wins. The last prize takes whatever is left over.
				int roll = MathUtils.random(99);
				int prize = 0;
				while (prize < gold.size - 1 && (roll -= chances.get(prize)) >= 0) {
					prize++;
				}
				GameState.addGold(gold.get(prize));
				GameState.save();
				// The rotation is two full turns plus 60 degrees per prize index, so prize 2 turns
				// the wheel -840 degrees. It adds to the wheel's current angle.
				wheel.addAction(Actions.rotateBy(-720 - 60 * prize, 1f));
				showToast(stage, 300, 50, 270, 480, "You got GoldX" + gold.get(prize));
				// Zero spins only refreshes the count shown on the label.
				addSpinChance(stage, 0);
			} else if (!spinPaying) {
				spinPaying = true;
				GMessage.send(11);
			}
		}))).setName("spins");
		return dialog;
	}

	/**
	 * The award list: each award opens at its level and is claimed once.
	 */
	public static Dialog createAwardDialog(final Stage stage, PopupCallback callback) {
		final Dialog dialog = panel(stage, "Awards", callback, false);
		AwardManager awards = AwardManager.getInstance();
		for (int i = 0; i < awards.getAwardList().getCount(); i++) {
			final int index = i;
			AwardManager.Award award = awards.getAwardList().getItems().get(i);
			final String items = itemsText(award.getTypes(), award.getNums());
			// An open award gets a claim button. Otherwise the row says whether it was claimed or
			// is still locked.
			row(dialog, "Level " + award.level + ": " + items, awards.isOpen(i) ? button("claim", onClick(() -> {
				// When claim fails, the dialog stays open and no toast shows.
				if (awards.claim(index)) {
					dialog.hide();
					showToast(stage, 360, 50, 270, 480, "You got " + items);
				}
			})) : createLabel(GameState.isLoadAwardMarked(i) ? "Claimed" : "Locked", INK, 1));
		}
		return dialog;
	}

	/**
	 * Customer service: the platform's phone, e-mail and hours.
	 */
	public static Dialog createServiceDialog(Stage stage, PopupCallback callback) {
		Dialog dialog = panel(stage, "Customer service", callback, false);
		PayInterface pay = BubbleGameMain.payInterface;
		row(dialog, "Phone: " + pay.getServicePhone() + "\nE-mail: " + pay.getServiceEmail() + "\nHours: "
				+ pay.getServiceTime(), null);
		return dialog;
	}

	/**
	 * The daily check-in: today's gift, which the callback gives (and saves), is claimed once a
	 * day.
	 */
	public static Dialog createCheckInDialog(Stage stage, final AdCallback callback) {
		final Dialog dialog = panel(stage, "Daily check-in", callback, false);
		DateStamp last = GameState.getLastLoginAwardDate();
		// Only the yyyy-MM-dd part is compared, so any stored date from another day makes the gift
		// ready. With no stored date, the ready flag is left as it is.
		if (last != null && !last.toString().startsWith(new DateStamp().toString().substring(0, 10))) {
			GameState.setLoginAwardReady(true);
		}
		boolean ready = GameState.isLoginAwardReady();
		row(dialog, ready ? "Today's gift is ready" : "Checked in today: come back tomorrow", ready ? button("claim", onClick(() -> {
			// The flag is checked again, so a second tap before the dialog hides gives nothing.
			if (GameState.isLoginAwardReady()) {
				GameState.setLoginAwardReady(false);
				// A date is stored only when none exists; an existing one is kept.
				if (GameState.getLastLoginAwardDate() == null) {
					GameState.setLastLoginAwardDate(new DateStamp());
				}
				GameState.setLoginAwardDirty(true);
				callback.onResult(true);
				dialog.hide();
			}
		})) : null);
		return dialog;
	}

	/**
	 * The strength upgrades: steps 1-2 of a kind cost gold (buying gold, pay index 4, when short),
	 * step 3 is pay index 12 + kind. RewardManager.current holds it while it shows.
	 */
	public static Dialog createStrengthDialog(final Stage stage, PopupCallback callback) {
		Dialog dialog = panel(stage, "Strength", callback, false);
		// The current reward entry holds this dialog while it shows.
		RewardManager.current.dialog = dialog;
		// No pay indices are given, so only the player's gold line is added.
		payRows(dialog, new int[0], callback);
		for (int i = 0; i < BOOSTS.length; i++) {
			final int kind = i;
			row(dialog, boostText(kind), button("up", onClick(() -> {
				// The kind is stored before any payment, so a later pay result can tell which kind
				// was bought.
				RewardManager.current.type = kind;
				int up = upCounts()[kind];
				int price = BubbleGameMain.payInterface.getMsgStrengthPrice(kind, up);
				// Step 3 is always a payment. Steps 1 and 2 cost gold, and a player short of gold
				// is sent to buy gold instead. Once a kind is past 2, a tap does nothing.
				if (up == 2) {
					GMessage.send(12 + kind);
				} else if (up < 2 && GameState.getTotalGold() < price) {
					GMessage.send(4);
				} else if (up < 2) {
					// The gold is taken before the step is applied and saved.
					GameState.addGold(-price);
					refreshBoost(stage, kind, true);
					GameState.save();
				}
			}))).setName("boost" + i);
		}
		return dialog;
	}

	/**
	 * The ad bonus badge, scaled by scale; what a tap on it does is AdBonusListener's.
	 */
	public static Group createAdBonusGroup(float scale) {
		Image badge = new Image(Assets.instance.ui.getRegion("adbonus"));
		badge.setSize(badge.getWidth() * scale, badge.getHeight() * scale);
		Group group = new Group();
		group.setSize(badge.getWidth(), badge.getHeight());
		group.addActor(badge);
		return group;
	}

	/**
	 * Refreshes the strength dialog's entry of the given type; bought is true after a payment,
	 * which raises that kind one step.
	 */
	public static void refreshBoost(Stage stage, int type, boolean bought) {
		if (bought) {
			// up is the new step count, and the value comes from the step just bought: going from
			// 0 to 1 reads step 0.
			int up = upCounts()[type] + 1;
			float value = BubbleGameMain.payInterface.getMsgStrengthValue(type, up - 1);
			switch (type) {
			case 0:
				// Rates are whole percent, so a value of 0.05 adds 5.
				GameState.setColorRate(GameState.getColorRate() + Math.round(value * 100));
				GameState.setColorUpNum(up);
				break;
			case 1:
				GameState.setThunderRate(GameState.getThunderRate() + Math.round(value * 100));
				GameState.setThunderUpNum(up);
				break;
			case 2:
				GameState.addBombCircle(value);
				GameState.setBombUpNum(up);
				break;
			case 3:
				// The cast truncates: a value of 2.9 adds 2.
				GameState.setGoldValue(GameState.getGoldValue() + (int) value);
				GameState.setGoldUpNum(up);
				break;
			// Kind 4, and any type above it, raises the rainbow time.
			default:
				GameState.setRainbowSecond(GameState.getRainbowSecond() + (int) value);
				GameState.setRainbowUpNum(up);
			}
		}
		// With no stage, or no such label on it, only the stored values change.
		Label label = stage == null ? null : stage.getRoot().<Label>findActor("boost" + type);
		if (label != null) {
			label.setText(boostText(type));
		}
	}

	/**
	 * Adds one paid spin of the wheel.
	 */
	public static void addSpinChance(Stage stage) {
		// A paid spin arriving ends the wait that blocked another pay request.
		spinPaying = false;
		addSpinChance(stage, 1);
	}

	/**
	 * Adds spins and shows the count on the wheel, if it is open.
	 */
	private static void addSpinChance(Stage stage, int spins) {
		// Passing 0 leaves the count as it is and only refreshes the label.
		GameState.setDaySpinTimes(GameState.getDaySpinTimes() + spins);
		Label label = stage == null ? null : stage.getRoot().<Label>findActor("spins");
		if (label != null) {
			label.setText(spinText());
		}
	}

	private static String spinText() {
		int spins = GameState.getDaySpinTimes();
		return spins > 0 ? "Spins left today: " + spins : "No spins left: one more for "
				+ BubbleGameMain.payInterface.getPayPrice(11);
	}

	/**
	 * The strength kind's name, value and the price of its next step.
	 */
	private static String boostText(int kind) {
		int up = upCounts()[kind];
		String[] values = {GameState.getColorRate() + "%", GameState.getThunderRate() + "%",
				GameState.getBombCircle() + "", GameState.getGoldValue() + "", GameState.getRainbowSecond() + "s"};
		// Above step 2 the text shows Max. At step 2 it shows the price of pay index 12 + kind,
		// and below that the gold price.
		return BOOSTS[kind] + ": " + values[kind] + "\n" + (up > 2 ? "Max" : up == 2
				? BubbleGameMain.payInterface.getPayPrice(12 + kind) : BubbleGameMain.payInterface.getMsgStrengthPrice(kind, up) + " gold");
	}

	private static int[] upCounts() {
		// The order matches BOOSTS and the pay indices 12 to 16.
		return new int[] {GameState.getColorUpNum(), GameState.getThunderUpNum(), GameState.getBombUpNum(),
				GameState.getGoldUpNum(), GameState.getRainbowUpNum()};
	}

	/**
	 * Such as "GoldX100, BombX2".
	 */
	static String itemsText(int[] types, int[] nums) {
		// Empty types give an empty string. nums needs at least as many entries as types.
		String text = "";
		for (int i = 0; i < types.length; i++) {
			text += (i > 0 ? ", " : "") + GMessage.getTypeStr(types[i], nums[i]);
		}
		return text;
	}

	/**
	 * A click listener that runs the action.
	 */
	static ClickListener onClick(final Runnable action) {
		return new BaseClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				action.run();
				// The action runs before super.clicked.
				super.clicked(event, x, y);
			}
		};
	}

	/**
	 * Shows text that floats from (x, y) by (dx, dy) over duration seconds.
	 */
	public static void showFloatingText(Group parent, String text, float x, float y, float dx,
			float dy, float duration) {
		Label label = createLabel(text, Color.YELLOW, 1);
		// The label is centred on (x, y) from its preferred size at the font's scale.
		label.setPosition(x - label.getPrefWidth() / 2, y - label.getPrefHeight() / 2);
		label.setTouchable(Touchable.disabled);
		label.addAction(Actions.sequence(Actions.parallel(Actions.moveBy(dx, dy, duration),
				Actions.fadeOut(duration)), Actions.removeActor()));
		parent.addActor(label);
	}

	/**
	 * Shows guide step index over the stage: its prompt (text in its size, colour and lines, on
	 * its image), its icon and its touch area. A touch in the area or the close moves on; step 8
	 * only once its action has set canSkipStory.
	 */
	public static void showStagePopup(int index, Stage stage) {
		TeachStep step = GameState.getGuideList().get(index);
		TeachStep.Prompt p = step.getPrompt();
		TeachStep.Part t = step.getTouch();
		// The guide step becomes popupDialog, but with no dimOverlay behind it.
		Dialog d = popupDialog = Assets.instance.guanka.newDialog();
		d.setMovable(false);
		d.show(stage, null);
		// The bounds are set after show so the dialog covers the whole stage.
		d.setBounds(0, 0, stage.getWidth(), stage.getHeight());
		// The flag is cleared for every step, so step 8's close waits for its own action.
		canSkipStory = false;
		Image area = new Image(Assets.instance.common.getRegion("white"));
		// The touch area is yellow at 30% alpha. It is added first, so the prompt's parts are
		// drawn over it.
		area.setColor(1, 1, 0.3f, 0.3f);
		place(d, area, t).addListener(new ResetClickListener(step.teachId, ok -> stage.addAction(nextStepAction())));
		place(d, new Image(ParticleCleaner.getTexture(p.file)), p);
		Label text = createLabel(p.text, new Color(p.colorR / 255f, p.colorG / 255f, p.colorB / 255f, p.colorA), 1);
		text.setFontScale(p.textSize);
		text.setWrap(p.line > 1);
		text.setAlignment(Align.center);
		// The text and icon take no touches, so taps on them reach what lies beneath.
		place(d, text, p).setTouchable(Touchable.disabled);
		place(d, new Image(ParticleCleaner.getTexture(step.getIcon().file)), step.getIcon()).setTouchable(Touchable.disabled);
		ImageButton close = new ImageButton(new TextureRegionDrawable(Assets.instance.guanka.getRegion("close2")));
		// The close button sits 40 in from the prompt's right and top edges.
		close.setPosition(p.x + p.width - 40, p.y + p.height - 40);
		close.addListener(new ResetClickListener(step.teachId, ok -> stage.addAction(nextStepAction())));
		d.addActor(close);
		if (t.file != null) {
			// The particle effect is centred on the touch area.
			ActorFactory.addParticle(t.file, d, t.x + t.width / 2, t.y + t.height / 2);
		}
		if (step.teachId == 8) {
			close.addAction(Actions.sequence(Animations.scaleBounce(0.3f, 0.3f, 1f), ActionFactory.create(new SkipFlagListener())));
		}
	}

	private static Actor place(Group group, Actor actor, TeachStep.Part part) {
		actor.setBounds(part.x, part.y, part.width, part.height);
		group.addActor(actor);
		return actor;
	}

	/**
	 * The action that moves the guide on to its next step: it marks the shown step (GuideState.step,
	 * -1 for none) and shows the next unmarked one, or sets isTeach and saves after the last.
	 */
	public static Action nextStepAction() {
		return ActionFactory.create((delta, actor) -> {
			GuideList list = GameState.getGuideList();
			// A step of -1 means none was shown yet, so nothing is marked.
			if (GuideState.step >= 0) {
				GameState.markTeach(list.get(GuideState.step).teachId);
			}
			// do-while always moves at least one step, then skips any steps already marked.
			do {
				GuideState.step++;
			} while (GuideState.step < list.size && GameState.isTeachBit(list.get(GuideState.step).teachId));
			if (GuideState.step < list.size) {
				actor.addAction(ActionFactory.create(new StageActionListener(GuideState.step, actor.getStage())));
			} else {
				GameState.setIsTeach(true);
				GameState.save();
			}
			return true;
		});
	}
}
