/*
 * Reads settings/platform.properties from the classpath once, at construction, and answers every
 * PayInterface query from those settings. Plain keys give text, comma lists give IntArrays, and
 * ';' lists give one entry per index. Each value is parsed again on every call. Out-of-range
 * lookups give 0 or "", but a missing single number makes Integer or Long parsing throw. Payments
 * go to BillingStandIn.purchase, and both exit methods end the application through Gdx.app.
 */
package com.evrofen.game.bubble.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.evrofen.game.bubble.game.p.PayInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The desktop platform layer: its configuration comes from settings/platform.properties, payments
 * go to the billing service (BillingStandIn here) and leaving the game ends the application.
 */
public class DesktopPlatform implements PayInterface {

	private final Properties settings = new Properties();

	public DesktopPlatform() {
		try (InputStream in = DesktopPlatform.class.getResourceAsStream("/settings/platform.properties")) {
			settings.load(in);
		} catch (IOException | NullPointerException ex) {
			throw new IllegalStateException("settings/platform.properties is missing", ex);
		}
	}

	private String text(String key) {
		// A missing key reads as "", which the list parsers turn into an empty result.
		return settings.getProperty(key, "");
	}

	private static IntArray ints(String list) {
		IntArray values = new IntArray();
		for (String value : list.split(",")) {
			// Blank items are skipped, so "3, ,5" gives [3, 5] and "" gives an empty array; any
			// other non-number throws NumberFormatException.
			if (value.trim().length() > 0) {
				values.add(Integer.parseInt(value.trim()));
			}
		}
		return values;
	}

	/** One list per pay index, the indices separated by ';'. */
	private Array<IntArray> table(String key) {
		Array<IntArray> rows = new Array<IntArray>();
		// The -1 limit keeps trailing empty rows so indices stay aligned: "1,2;;3" gives three
		// rows with an empty middle one.
		for (String row : text(key).split(";", -1)) {
			rows.add(ints(row));
		}
		return rows;
	}

	/** The index-th entry of a ';' list, or "" past its end. */
	private String entry(String key, int index) {
		String[] entries = text(key).split(";", -1);
		return index >= 0 && index < entries.length ? entries[index] : "";
	}

	private static int at(IntArray values, int index) {
		// Out of range gives 0 instead of throwing.
		return index >= 0 && index < values.size ? values.get(index) : 0;
	}

	@Override
	public int getSwitchFlag() {
		// A missing key gives "" here, which makes parseInt throw.
		return Integer.parseInt(text("switch_flag").trim());
	}

	@Override
	public IntArray getMsgPayConstant() {
		return ints(text("pay_constant"));
	}

	@Override
	public Array<IntArray> getMsgPayType() {
		return table("pay_types");
	}

	@Override
	public Array<IntArray> getMsgPayNum() {
		return table("pay_nums");
	}

	@Override
	public void sendMessage(int payIndex) {
		BillingStandIn.purchase(payIndex);
	}

	@Override
	public void recordLog(String log) {
		Gdx.app.log("Platform", log);
	}

	@Override
	public void exitGame() {
		Gdx.app.exit();
	}

	@Override
	public void exit() {
		Gdx.app.exit();
	}

	@Override
	public String getUserID() {
		return text("user_id");
	}

	@Override
	public IntArray getTimeStepScore() {
		return ints(text("time_step_score"));
	}

	@Override
	public int getMsgSpinPrice(int num) {
		return at(ints(text("spin_price")), num);
	}

	@Override
	public int getMsgEnGameToolNum(int index) {
		return at(ints(text("tool_num")), index);
	}

	@Override
	public int getMsgStrengthPrice(int pulse, int anim) {
		// Two-level lookup: with strength_price "10,20;30", pulse 1 and anim 0 give 30, while
		// pulse 2 gives "" and so 0.
		return at(ints(entry("strength_price", pulse)), anim);
	}

	@Override
	public float getMsgStrengthValue(int pulse, int anim) {
		String[] values = entry("strength_value", pulse).split(",");
		// An empty cell or an index past the list gives 0f.
		return anim >= 0 && anim < values.length && values[anim].length() > 0 ? Float.parseFloat(values[anim]) : 0f;
	}

	@Override
	public int getMsgEnGameToolPrice(int index) {
		return at(ints(text("tool_price")), index);
	}

	@Override
	public IntArray getWinGoftGold() {
		return ints(text("win_gold"));
	}

	@Override
	public IntArray getWinGoftPro() {
		return ints(text("win_pro"));
	}

	@Override
	public IntArray getSpinProArray() {
		return ints(text("spin_pro"));
	}

	@Override
	public int getSpinProbability(int index) {
		// spin_pro is read and parsed again on each call.
		return at(getSpinProArray(), index);
	}

	@Override
	public String getPayPriceMessage(int index) {
		return entry("pay_price_message", index);
	}

	@Override
	public String getPayPrice(int index) {
		return entry("pay_price", index);
	}

	@Override
	public int getPayMessageType(int proId) {
		return at(ints(text("pay_message_type")), proId);
	}

	@Override
	public String getServicePhone() {
		return text("service_phone");
	}

	@Override
	public String getServiceEmail() {
		return text("service_email");
	}

	@Override
	public String getServiceTime() {
		return text("service_time");
	}

	@Override
	public int getUseItemTipCount() {
		return Integer.parseInt(text("use_item_tip_count").trim());
	}

	@Override
	public long getDesTime() {
		return Long.parseLong(text("des_time").trim());
	}
}
