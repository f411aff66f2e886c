package com.evrofen.game.level;

import com.badlogic.gdx.InputProcessor;

/**
 * The level screen: plays one level and settles the purchases made while it shows.
 */
public class PayManager extends BaseScreen {

	/**
	 * The live level screen, or null while none is shown.
	 */
	private static PayManager instance = null;

	/**
	 * The pay panel waiting for a purchase result, or null.
	 */
	public PayView payView = null;

	/**
	 * The board logic of this level; it hides BaseScreen.game, which stays reachable as super.game.
	 */
	BubbleGame game = null;

	public PayManager(GameBase game) {
		super(game);
		instance = this;
	}

	public static PayManager getInstance() {
		return instance;
	}

	/**
	 * Advances the live level by one step.
	 */
	static void step() {
		throw new UnsupportedOperationException("#4");
	}

	/**
	 * Continues the level after a paid revive.
	 */
	public void revive() {
		throw new UnsupportedOperationException("#4");
	}

	/**
	 * Ends the level after a revive was not paid.
	 */
	public void cancelRevive() {
		throw new UnsupportedOperationException("#4");
	}

	public void onItemBought() {
		throw new UnsupportedOperationException("#4");
	}

	public void onToolBought() {
		throw new UnsupportedOperationException("#4");
	}

	public void onBundleBought() {
		throw new UnsupportedOperationException("#4");
	}

	/**
	 * Leaves the level for the next one on the map.
	 */
	void proceed() {
		throw new UnsupportedOperationException("#4");
	}

	void restart() {
		throw new UnsupportedOperationException("#4");
	}

	void openMenu() {
		throw new UnsupportedOperationException("#4");
	}

	void skip() {
		throw new UnsupportedOperationException("#4");
	}

	@Override
	public InputProcessor createInputProcessor() {
		throw new UnsupportedOperationException("#4");
	}

	@Override
	public void show() {
		throw new UnsupportedOperationException("#4");
	}

	@Override
	public void render(float delta) {
		throw new UnsupportedOperationException("#4");
	}

	@Override
	public void resize(int width, int height) {
		throw new UnsupportedOperationException("#4");
	}

	@Override
	public void pause() {
		throw new UnsupportedOperationException("#4");
	}

	@Override
	public void hide() {
		throw new UnsupportedOperationException("#4");
	}

	@Override
	public void dispose() {
		if (instance == this) {
			instance = null;
		}
		super.dispose();
	}

	/**
	 * The pay panel of the level screen.
	 */
	public static class PayView {

		/**
		 * True while a purchase started from this panel waits for its result.
		 */
		public boolean waitingPay = false;
	}
}
