package com.evrofen.game.level;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Group that adds its configured actions once, on the first act() after setActive(true).
 */
public class SequenceGroup extends Group {
	private int       mode; // 0, 1 or 2
	private Action firstAction;
	private Action secondAction;
	private Action thirdAction;
	private boolean pending;

	public void setMode(int mode) {
		this.mode = mode;
	}
	/**
	 * Sets one of the actions for the sequence
	 * @param action the action
	 * @param slot slot 0, 1 or 2
	 */
	public void setAction(Action action, int slot) {
		switch (slot) {
			case 0: firstAction = action; break;
			case 1: secondAction = action; break;
			case 2: thirdAction = action; break;
			default: break;
		}
	}
	/**
	 * If parameter is true then the configured actions are added
	 * once on the next act(), depending on the mode.
	 * @param active true schedules the actions, else false.
	 */
	public void setActive(boolean active) {
		pending = active;
	}
	@Override
	public void act(float delta) {
		if (pending) {
			switch (mode) {
				case 0:
					addAction(firstAction);
					pending = false;
					break;
				case 1:
					// Modes 1 and 2 wait 0.5 seconds before the first action. An unknown mode
					// leaves pending set, so nothing runs and nothing is cleared.
					addAction(Actions.sequence(Actions.delay(0.5f), firstAction, secondAction));
					pending = false;
					break;
				case 2:
					addAction(Actions.sequence(Actions.delay(0.5f), firstAction, secondAction, thirdAction));
					pending = false;
					break;
				default: break;
			}
		}
		// Called after adding so the new actions already advance this frame.
		super.act(delta);
	}
}
