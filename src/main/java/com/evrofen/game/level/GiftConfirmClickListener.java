/*
 * Confirms a gift purchase while the map screen is enabled. Each checked one of the three gift
 * buttons is bought through onBuyTool with a 1-based index and reset to its unpicked look. The
 * screen's level dialog is then cleared and this dialog hidden.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;

class GiftConfirmClickListener extends BaseClickListener {

	final MapScreen screen;
	final Array<ImageButton> buttons;
	final Dialog dialog;

	GiftConfirmClickListener(MapScreen screen, Array<ImageButton> buttons, Dialog dialog) {
		this.screen = screen;
		this.buttons = buttons;
		this.dialog = dialog;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if(screen.enabled) {
			// Positions 1..3 go to onBuyTool, while the array is read at index - 1, so 0..2.
			for (int index = 1; index <= 3; ++index) {
				ImageButton button = this.buttons.get(index - 1);
				if (button != null && button.isChecked()) {
					this.screen.onBuyTool(button, index, false);
					button.setChecked(false);
					// A checked button is expected to carry an "img_yes" child. Its price group is
					// shown again and its tint reset to white.
					button.findActor("img_yes").remove();
					button.findActor("group_price").setVisible(true);
					button.getImage().setColor(Color.WHITE);
				}

				// Runs during the first pass; in later passes the field is already null, so it
				// does nothing.
				if (screen.levelDialog != null) {
					screen.levelDialog.clear();
					screen.levelDialog = null;
				}
			}

			this.dialog.hide();
			super.clicked(event, x, y);
		}

	}
}
