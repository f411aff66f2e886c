package com.evrofen.game.level;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

/**
 * Hosts the screens: setScreen() shows a new one, and a prepared transition (ScreenFader,
 * ScreenShaker, ScreenBouncer) plays between the old and the new one before the old one is hidden
 * and disposed. Input goes to the shown screen once no transition plays.
 */
public abstract class GameBase implements ApplicationListener {

	private BaseScreen current;
	private BaseScreen leaving;
	private ScreenFader transition;
	private float elapsed;
	private FrameBuffer leavingBuffer;
	private FrameBuffer currentBuffer;
	private SpriteBatch batch;

	/**
	 * Shows screen; transition null plays the one prepared last, if any. Without a screen to leave
	 * no transition plays and the prepared one waits.
	 */
	public void setScreen(BaseScreen screen, ScreenFader transition) {
		// Only a call with no transition and a screen to leave takes ScreenFader.pending, clearing
		// it so it plays once.
		if (transition == null && current != null) {
			transition = ScreenFader.pending;
			ScreenFader.pending = null;
		}
		// A transition still playing is cut short. Its leaving screen is hidden and disposed
		// before this switch.
		if (leaving != null) {
			endTransition();
		}
		// With no transition the old screen goes at once. With one, it is kept as leaving and
		// drawn until progress reaches 1. Without a current screen, leaving becomes null.
		if (current != null && transition == null) {
			current.hide();
			current.dispose();
		} else {
			leaving = current;
		}
		current = screen;
		// A transition plays only when there is a screen to leave. Otherwise one passed in is
		// dropped, not kept as pending.
		this.transition = leaving == null ? null : transition;
		elapsed = 0;
		screen.show();
		screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// There is no input processor while a transition plays; endTransition hands input to the
		// new screen.
		Gdx.input.setInputProcessor(this.transition == null ? screen.createInputProcessor() : null);
	}

	private void endTransition() {
		leaving.hide();
		leaving.dispose();
		leaving = null;
		transition = null;
		current.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.input.setInputProcessor(current.createInputProcessor());
	}

	@Override
	public void render() {
		// A long frame counts as at most 1/30 s, so a 0.5 s stall moves screens and transitions on
		// by about 0.033 s.
		float delta = Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f);
		if (current == null) {
			return;
		}
		if (transition == null) {
			current.render(delta);
			return;
		}
		int width = Gdx.graphics.getBackBufferWidth();
		int height = Gdx.graphics.getBackBufferHeight();
		if (batch == null) {
			batch = new SpriteBatch();
		}
		// Both buffers follow the back buffer and are built together, so a size change
		// mid-transition rebuilds both. disposeBuffers relies on this pairing.
		if (leavingBuffer == null || leavingBuffer.getWidth() != width || leavingBuffer.getHeight() != height) {
			disposeBuffers();
			leavingBuffer = new FrameBuffer(Format.RGB888, width, height, false);
			currentBuffer = new FrameBuffer(Format.RGB888, width, height, false);
		}
		elapsed += delta;
		// progress runs from 0 to 1: with a duration of 0.5, it is 0.5 after 0.25 s.
		float progress = Math.min(1f, elapsed / transition.duration);
		// The buffer's own viewport covers it all; each screen sets back its fitted one.
		leavingBuffer.begin();
		leaving.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		leaving.render(delta);
		leavingBuffer.end();
		currentBuffer.begin();
		current.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		current.render(delta);
		currentBuffer.end();

		// The whole back buffer is restored before the blend is drawn, since each screen left its
		// own viewport set.
		Gdx.gl.glViewport(0, 0, width, height);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
		batch.begin();
		transition.render(batch, leavingBuffer.getColorBufferTexture(), currentBuffer.getColorBufferTexture(), progress);
		batch.end();
		// The final frame is drawn at progress 1 before the leaving screen is disposed.
		if (progress >= 1f) {
			endTransition();
		}
	}

	@Override
	public void resize(int width, int height) {
		if (current != null) {
			current.resize(width, height);
		}
	}

	@Override
	public void pause() {
		if (current != null) {
			current.pause();
		}
	}

	@Override
	public void resume() {
		if (current != null) {
			current.resume();
		}
	}

	private void disposeBuffers() {
		if (leavingBuffer != null) {
			leavingBuffer.dispose();
			currentBuffer.dispose();
			leavingBuffer = null;
			currentBuffer = null;
		}
	}

	@Override
	public void dispose() {
		// The screens go first, the leaving one before the shown one, and the GL buffers and batch
		// after them.
		if (leaving != null) {
			leaving.hide();
			leaving.dispose();
			leaving = null;
		}
		if (current != null) {
			current.hide();
			current.dispose();
			current = null;
		}
		disposeBuffers();
		if (batch != null) {
			batch.dispose();
			batch = null;
		}
	}
}
