/*
 * Applies the outcome of a purchase request. send() stores the product index in a static field and
 * passes it to the platform; later, sendSuccess() or sendFail() read that same index to grant
 * rewards, update the HUD and dialogs, and show a toast. Only one index is kept, so a second
 * send() before the first result arrives overwrites it. handleLeakage replays grants for a list of
 * purchase indices without any UI, then saves once. Bits 3..4 of the switch flag decide which
 * toasts appear.
 */
package com.evrofen.game.bubble.game.p;

import com.badlogic.gdx.Gdx;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.level.GameState;
import com.evrofen.game.level.GameState2;
import com.evrofen.game.level.ItemMapping;
import com.evrofen.game.level.RewardManager;
import com.evrofen.game.level.ScreenId;
import com.evrofen.game.level.PayManager;
import com.evrofen.game.level.MapScreen;

import java.util.List;

/**
 * 处理入库
 */
public class GMessage {
    private String str;
    /**
     * Index of the purchase in flight; set by send or setPayIndex and read by sendSuccess and
     * sendFail.
     */
    private static int payIndex;

    private static boolean checkIndex(int index) {
	// Accepts 0..10 except 5, the index whose success deducts gold for a revive.
	if (index < 0 || index > 10 || index == 5) {
	    Gdx.app.log("GMessage", "checkIndex index=" + index + " error");
	    return false;
	}
	return true;
    }

    public static int getPayIndex() {
	return payIndex;
    }

    private static String getPayStr(int index) {
	String str = "";

	// Returns an empty string when either list for the index is missing; the two lists are read in
	// parallel by position.
	if (ItemMapping.getToolValues(index) != null && ItemMapping.getToolTypes(index) != null) {
	    if (index != 5) {
		// For example, types [3,4] with values [100,2] give "You got GoldX100,BombX2"; index 5
		// gets no prefix.
		str += "You got ";
	    }
	    for (int i = 0; i < ItemMapping.getToolValues(index).size; i++) {

		str += getTypeStr(ItemMapping.getToolTypes(index).get(i),
			ItemMapping.getToolValues(index).get(i));
		if (i < ItemMapping.getToolValues(index).size - 1) {
		    str += ",";
		}
	    }

	}
	return str;
    }

    public static String getTypeStr(int type, int num) {
	String str = "";
	// An unknown type yields an empty string; type 2 reports a new maximum rather than a count.
	switch (type) {
	case 0: {
	    str = "Steel Ball" + "X" + num;
	}
	    break;
	case 1: {
	    str = "Rainbow" + "X" + num;
	}
	    break;
	case 2: {
	    str = "Max Life" + " " + "raised to: " + num;
	}
	    break;
	case 3: {
	    str = "Gold" + "X" + num;
	}
	    break;
	case 4: {
	    str = "Bomb" + "X" + num;
	}
	    break;
	case 5: {
	    str = "Life" + "X" + num;
	}
	    break;
	}
	return str;
    }

    public static void handleLeakage(int index) {
	// Performs only the grant part of the matching sendSuccess case, with no toast, HUD refresh or
	// payView change; the caller saves.
	switch (index) {
	case 0: {
	    GameState.applyItemRewards(index);
	}
	    break;

	case 1: {
	    GameState.applyItemRewards(index);
	}
	    break;
	case 2: {
	    GameState.applyItemRewards(index);
	}
	    break;
	case 3: {
	    GameState.applyItemRewards(index);
	}
	    break;
	case 4: {
	    GameState.applyItemRewards(index);
	}
	    break;
	case 6: {
	    GameState.applyItemRewards(index);
	}
	    break;
	case 7: {
	    GameState.applyItemRewards(index);
	}
	    break;
	case 8: {
	    GameState.addGold(GameState2.goldAmount);
	}
	    break;
	case 9: {
	    GameState.setAimingLineLevel(1);
	}
	    break;
	case 10: {
	    GameState.applyItemRewards(index);
	}
	    break;
	}
    }

    public static void handleLeakage(List<String> leakList) {
	if (leakList == null) {
	    Gdx.app.log("GMessage", "leakList is  null");
	} else {
	    for (int i = 0; i < leakList.size(); i++) {
		String str = leakList.get(i);
		// A non-numeric entry makes parseInt throw NumberFormatException, which leaves this loop
		// before the save below.
		int index = Integer.parseInt(str);
		if (checkIndex(index)) {
		    handleLeakage(index);
		}

	    }

	    // Saves once after all entries, including when the list is empty.
	    GameState.save();
	    Gdx.app.log("GMessage", "write Record!!");

	}

    }

    public static void send(int index) {
	payIndex = index;
	BubbleGameMain.payInterface.sendMessage(index);
    }

    public static void sendFail() {
	String message = null;

	// Cleared first, so other code sees the failed state even when the index matches no case
	// below.
	GameState2.paySucceeded = false;
	switch (payIndex) {
	case 1: {
	    if (PayManager.getInstance().payView != null) {
		PayManager.getInstance().payView.waitingPay = false;
	    }
	}
	    break;
	case 2: {
	    if (PayManager.getInstance().payView != null) {
		PayManager.getInstance().payView.waitingPay = false;
	    }

	}
	    break;
	case 10: {
	    if (PayManager.getInstance().payView != null) {
		PayManager.getInstance().payView.waitingPay = false;
	    }
	}
	    break;
	case 5: {
	    PayManager.getInstance().cancelRevive();
	}
	    break;
	case 11: {
	    GameState2.spinPaying = false;
	}
	    break;
	}
	// Bits 3..4: value 0 shows both toasts, 1 shows only the success toast, 2 shows only the
	// failure toast, and 3 shows neither.
	int flag = BubbleGameMain.getSwitchFlagIndex(3, 4);
	if (payIndex != 5) {
	    // 判断是否关闭
	    if (flag == 0 || flag == 2) {
		message = "Payment failed";
		GameState2.showToast(GameState2.stage, 300, 50, 270, 480, message);
	    }
	} else {
	    // A failed revive (index 5) always shows this toast, whatever the switch bits say.
	    message = "Lack of gold coins";
	    GameState2.showToast(GameState2.stage, 300, 50, 270, 480, message);
	}
	// 处理 界面的增益包对话框
	if (payIndex == 6) {
	    if (GameState2.dialogState != 5) {
		GameState2.createDialog(GameState2.stage, 3, null).show(GameState2.stage);
	    }
	}

    }

    public static void sendSuccess() {
	GameState2.paySucceeded = true;
	String message = null;
	switch (payIndex) {
	case 0: {
	    GameState.applyItemRewards(payIndex);
	    message = GMessage.getPayStr(payIndex);

	    GameState.setChangWanBought(true);
	}
	    break;

	case 1: {
	    GameState.applyItemRewards(payIndex);
	    message = GMessage.getPayStr(payIndex);

	    PayManager.getInstance().onItemBought();
	    if (PayManager.getInstance().payView != null) {
		PayManager.getInstance().payView.waitingPay = false;
	    }
	}
	    break;

	case 2: {
	    GameState.applyItemRewards(payIndex);
	    message = GMessage.getPayStr(payIndex);
	    PayManager.getInstance().onToolBought();
	    if (PayManager.getInstance().payView != null) {
		PayManager.getInstance().payView.waitingPay = false;
	    }

	}
	    break;
	case 3: {
	    GameState.applyItemRewards(payIndex);
	    message = GMessage.getPayStr(payIndex);
	}
	    break;
	case 4: {
	    GameState.applyItemRewards(payIndex);
	    if (GameState2.goldLabel != null) {
		GameState2.goldLabel.setNumber(GameState.getTotalGold());
	    }
	    if (MapScreen.goldLabel != null) {
		MapScreen.goldLabel.setNumber(GameState.getTotalGold());
	    }
	    if (RewardManager.current.isShowing()) {
		GameState2.refreshBoost(RewardManager.current.getStage(),
			RewardManager.current.getType(), false);
	    }
	    message = GMessage.getPayStr(payIndex);
	}
	    break;
	case 5: {
	    // Deducts a fixed 300 gold; sendFail reports failure of this index as a lack of coins.
	    GameState.setTotalGold(GameState.getTotalGold() - 300);
	    message = "You revived on the spot";
	    PayManager.getInstance().revive();
	}
	    break;
	case 6: {
	    GameState.applyItemRewards(payIndex);
	    message = GMessage.getPayStr(payIndex);
	}
	    break;
	case 7: {
	    GameState.applyItemRewards(payIndex);
	    message = GMessage.getPayStr(payIndex);
	}
	    break;
	case 8: {
	    GameState.addGold(GameState2.goldAmount);
	    message = "You got GoldX" + GameState2.goldAmount;
	}
	    break;
	case 9: {
	    GameState.setAimingLineLevel(1);
	    message = "Tracer line unlocked";
	    if (MapScreen.instance != null) {
		MapScreen.instance.refreshHud();
	    }
	}
	    break;
	case 10: {
	    GameState.applyItemRewards(payIndex);
	    message = GMessage.getPayStr(payIndex);
	    PayManager.getInstance().onBundleBought();

	    if (PayManager.getInstance().payView != null) {
		PayManager.getInstance().payView.waitingPay = false;
	    }
	}
	    break;
	case 11: {
	    GameState2.addSpinChance(GameState2.stage);
	    message = "Got one lucky draw chance";
	}
	    break;
	case 12: {
	    // Indices 12..16 map to boost types 0..4 in order, and each passes true to refreshBoost.
	    GameState2.refreshBoost(RewardManager.current.getStage(), 0, true);
	    message = "Rainbow Ball spawn rate 3rd enhancement bought";
	}
	    break;
	case 13: {
	    GameState2.refreshBoost(GameState2.stage, 1, true);
	    message = "Thunderball spawn rate 3rd enhancement bought";
	}
	    break;
	case 14: {
	    GameState2.refreshBoost(GameState2.stage, 2, true);
	    message = "Energy Ball spawn rate 3rd enhancement bought";
	}
	    break;
	case 15: {
	    GameState2.refreshBoost(GameState2.stage, 3, true);
	    message = "Gold Ball spawn rate 3rd enhancement bought";
	}
	    break;
	case 16: {
	    GameState2.refreshBoost(GameState2.stage, 4, true);
	    message = "Rainbow Ball push distance spawn rate 3rd enhancement bought";
	}
	    break;
	}

	int flag = BubbleGameMain.getSwitchFlagIndex(3, 4);
	// 判断是否关闭
	if (flag == 0 || flag == 1) {
	    GameState2.showToast(GameState2.stage, 360, 50, 270, 480, message);
	}

	// Saves after every successful result so the grant persists.
	GameState.save();

	// 处理 界面的增益包对话框
	if (payIndex == 6) {
	    if (GameState2.dialogState != 5) {
		if (BubbleGameMain.curScreen == ScreenId.MAP_ID) {
		    GameState2.createDialog(GameState2.stage, 3, null).show(GameState2.stage);
		}

	    }

	}

	// A dialogState of 5 suppresses the dialog once and is then reset to -1, so the next index-6
	// success on the map shows it again.
	if (GameState2.dialogState == 5) {
	    GameState2.dialogState = -1;
	}
    }

    public static void setPayIndex(int index) {
	payIndex = index;
    }

}
