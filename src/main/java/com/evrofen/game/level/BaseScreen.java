package com.evrofen.game.level;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

/**
 * Abstract screen implementation.
 */
public abstract class BaseScreen extends InputAdapter implements Screen {

    /**
     * Reference to game
     */
    protected GameBase game;

    /**
     * Create a screen bound to the given game instance.
     */
    public BaseScreen(GameBase game) {
        // Subclasses reach the game through this field to switch screens.
        this.game = game;
    }

    /**
     * Create input processor for this screen.
     *
     * @return input processor
     */
    public abstract InputProcessor createInputProcessor();

    /**
     * Default does nothing; subclasses release their own resources.
     */
    @Override
    public void dispose() {
    }

    @Override
    public abstract void hide();

    @Override
    public abstract void pause();

    @Override
    public abstract void render(float delta);

    @Override
    public abstract void resize(int width, int height);

    /**
     * No work on resume by default.
     */
    @Override
    public void resume() {
    }

    @Override
    public abstract void show();
}
