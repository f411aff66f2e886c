/*
 * Each frame polls Assets.instance.update(), draws a progress bar and a percentage, and once
 * loading finishes switches a single time to the main menu. The batch, shape renderer and font are
 * created in show and released in dispose.
 */
package com.evrofen.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.evrofen.game.bubble.BubbleGameMain;

/**
 * Shows the loading progress while the assets load, then opens the main menu.
 */
public class LoadingScreen extends BaseScreen {

	/**
	 * Fixed 540x960 virtual space; all bar and text coordinates below are in these units.
	 */
	private final FitViewport viewport = new FitViewport(540, 960);
	private SpriteBatch batch;
	private ShapeRenderer shapes;
	private BitmapFont font;
	/**
	 * Keeps the menu screen from being created again if render runs after loading has finished.
	 */
	private boolean done = false;

	public LoadingScreen(GameBase game) {
		super(game);
	}

	@Override
	public void show() {
		batch = new SpriteBatch();
		shapes = new ShapeRenderer();
		font = new BitmapFont();
		font.getData().setScale(2f);
	}

	@Override
	public void render(float delta) {
		// Each call advances loading and returns true once all is loaded; progress runs from 0 to
		// 1.
		boolean loaded = Assets.instance.update();
		float progress = Assets.instance.getProgress();

		Gdx.gl.glClearColor(0.1f, 0.16f, 0.29f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		viewport.apply();
		shapes.setProjectionMatrix(viewport.getCamera().combined);
		shapes.begin(ShapeRenderer.ShapeType.Filled);
		shapes.setColor(0.3f, 0.3f, 0.35f, 1);
		shapes.rect(70, 460, 400, 30);
		shapes.setColor(0.2f, 0.7f, 0.3f, 1);
		// Fill width follows progress: at 0.5 it covers 200 of the 400-unit track.
		shapes.rect(70, 460, 400 * progress, 30);
		shapes.end();
		batch.setProjectionMatrix(viewport.getCamera().combined);
		batch.begin();
		// Centred across the full 540 width; progress 0.734 shows "Loading 73%".
		font.draw(batch, "Loading " + (int) (progress * 100) + "%", 0, 540, 540, Align.center, false);
		batch.end();

		if (loaded && !done) {
			done = true;
			BubbleGameMain.updateScreenID(ScreenId.MENU_ID, ScreenId.LOAD_ID);
			game.setScreen(new GameMenuScreen(game), null);
		}
	}

	@Override
	public void resize(int width, int height) {
		// true recentres the camera on the virtual area.
		viewport.update(width, height, true);
	}

	@Override
	public InputProcessor createInputProcessor() {
		return this;
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void dispose() {
		// Needs show to have run first, since these three objects are created there.
		batch.dispose();
		shapes.dispose();
		font.dispose();
	}
}
