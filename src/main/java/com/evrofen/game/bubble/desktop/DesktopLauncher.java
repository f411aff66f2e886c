package com.evrofen.game.bubble.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.evrofen.game.bubble.BubbleGameMain;

/**
 * Starts the game in a desktop window: the platform layer is handed over before create() runs.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		BubbleGameMain.setPayInterface(new DesktopPlatform());
		BubbleGameMain.setAdInterface(new AdStandIn());

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Bubbles");
		// The world is 540x960; the window shows it at three quarters of that size.
		config.setWindowedMode(405, 720);
		config.setResizable(false);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new BubbleGameMain(), config);
	}
}
