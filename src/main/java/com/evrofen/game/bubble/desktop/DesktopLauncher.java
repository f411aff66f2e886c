package com.evrofen.game.bubble.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.evrofen.game.bubble.BubbleGameMain;

/**
 * Starts the game in a desktop window: the platform layer is handed over before create() runs.
 */
public class DesktopLauncher {

	/**
	 * Both interfaces are set before the application is built, since the game reads them as soon
	 * as it is created.
	 */
	public static void main(String[] args) {
		BubbleGameMain.setPayInterface(new DesktopPlatform());
		BubbleGameMain.setAdInterface(new AdStandIn());

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Bubbles");
		// The world is 540x960; the window shows it at three quarters of that size.
		config.setWindowedMode(405, 720);
		config.setResizable(false);
		config.setForegroundFPS(60);
		// This constructor runs the game loop and returns only once the application exits, so
		// everything above must be ready first.
		new Lwjgl3Application(new BubbleGameMain() {
			// Escape is the desktop's Back key: the shown screen gets it as Keys.BACK.
			@Override
			public void render() {
				InputProcessor processor = Gdx.input.getInputProcessor();
				if (processor != null && Gdx.input.isKeyJustPressed(Keys.ESCAPE)) {
					// A full press and release, sent before super.render() so the screen reacts
					// within this frame.
					processor.keyDown(Keys.BACK);
					processor.keyUp(Keys.BACK);
				}
				super.render();
			}
		}, config);
	}
}
