package com.evrofen.game.level;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.evrofen.game.bubble.BubbleGameMain;
import com.evrofen.game.bubble.desktop.AdStandIn;
import com.evrofen.game.bubble.desktop.DesktopPlatform;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the game once per test JVM through its own start path (DesktopPlatform and the ad
 * stand-in, BubbleGameMain.create) on a headless backend whose GL reports every shader compiled,
 * in a 540x960 window. Tests act on the game's thread through call() and tap().
 */
public final class HeadlessGame {

	private static BubbleGameMain game;
	/** The screen ids as the game first reached its menu: "current after last". */
	static String startScreens;

	/** Starts the game if it does not run yet, and waits for its menu to take input. */
	public static synchronized BubbleGameMain start() {
		if (game == null) {
			Gdx.gl = Gdx.gl20 = fakeGl();
			BubbleGameMain.setPayInterface(new DesktopPlatform());
			BubbleGameMain.setAdInterface(new AdStandIn());
			game = new BubbleGameMain();
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = 60;
			// Preferences live under the home folder; these stay in the build folder.
			config.preferencesDirectory = Paths.get(System.getProperty("user.home"))
					.relativize(Paths.get("prefs").toAbsolutePath()).toString();
			new HeadlessApplication(sized(game), config);
			await(() -> GameMenuScreen.instance != null && Gdx.input.getInputProcessor() != null);
			startScreens = call(() -> BubbleGameMain.curScreen + " after " + BubbleGameMain.lastScreen);
			settle();
		}
		return game;
	}

	/** Brings the game back to its menu (Back on the map) and lets it settle. */
	public static void toMenu() {
		if (call(() -> GameMenuScreen.instance == null)) {
			await(() -> MapScreen.instance != null && Gdx.input.getInputProcessor() != null);
			run(() -> Gdx.input.getInputProcessor().keyUp(Keys.BACK));
			await(() -> GameMenuScreen.instance != null && Gdx.input.getInputProcessor() != null);
			settle();
		}
	}

	/** Lets the game play on for two seconds, so that a new screen's opening animations end. */
	public static void settle() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** Runs task on the game's thread and gives its result. */
	public static <T> T call(Callable<T> task) {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result.set(task.call());
			} catch (Throwable ex) {
				failure.set(ex);
			}
			done.countDown();
		});
		try {
			done.await();
		} catch (InterruptedException ex) {
			throw new IllegalStateException(ex);
		}
		if (failure.get() != null) {
			throw new AssertionError(failure.get());
		}
		return result.get();
	}

	public static void run(Runnable task) {
		call(() -> {
			task.run();
			return null;
		});
	}

	/** Waits up to 20 seconds of frames for condition to hold on the game's thread. */
	public static void await(Callable<Boolean> condition) {
		for (int i = 0; i < 2000; i++) {
			if (Gdx.app != null && call(condition)) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException ex) {
				throw new IllegalStateException(ex);
			}
		}
		throw new AssertionError("condition not met in time");
	}

	/** Taps the middle of the actor as a player would, through the current input processor. */
	public static void tap(Actor actor) {
		run(() -> {
			Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			Vector2 screen = actor.getStage().stageToScreenCoordinates(point);
			InputProcessor input = Gdx.input.getInputProcessor();
			input.touchDown((int) screen.x, (int) screen.y, 0, 0);
			input.touchUp((int) screen.x, (int) screen.y, 0, 0);
		});
	}

	/** The first actor under root (root too) that has a listener of the given type, or null. */
	public static Actor withListener(Actor root, Class<?> listenerType) {
		for (Object listener : root.getListeners()) {
			if (listenerType.isInstance(listener)) {
				return root;
			}
		}
		if (root instanceof Group) {
			for (Actor child : ((Group) root).getChildren()) {
				Actor found = withListener(child, listenerType);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The stage of a screen, which the screens keep to themselves. */
	public static Stage stageOf(Object screen) {
		try {
			Field field = screen.getClass().getDeclaredField("stage");
			field.setAccessible(true);
			return (Stage) field.get(screen);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static ApplicationListener sized(ApplicationListener listener) {
		return new ApplicationListener() {
			@Override
			public void create() {
				Gdx.graphics = new MockGraphics() {
					@Override
					public int getWidth() {
						return 540;
					}

					@Override
					public int getHeight() {
						return 960;
					}

					@Override
					public int getBackBufferWidth() {
						return 540;
					}

					@Override
					public int getBackBufferHeight() {
						return 960;
					}

					@Override
					public float getDeltaTime() {
						return 1 / 60f;
					}
				};
				Gdx.input = new MockInput() {
					private InputProcessor processor;

					@Override
					public void setInputProcessor(InputProcessor processor) {
						this.processor = processor;
					}

					@Override
					public InputProcessor getInputProcessor() {
						return processor;
					}
				};
				listener.create();
			}

			@Override
			public void resize(int width, int height) {
				listener.resize(width, height);
			}

			@Override
			public void render() {
				listener.render();
			}

			@Override
			public void pause() {
				listener.pause();
			}

			@Override
			public void resume() {
				listener.resume();
			}

			@Override
			public void dispose() {
				listener.dispose();
			}
		};
	}

	/** A GL that draws nothing, and whose shaders, programs and frame buffers always succeed. */
	private static GL20 fakeGl() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
				(proxy, method, args) -> {
					String name = method.getName();
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
						((IntBuffer) args[2]).put(0, 1);
					}
					Class<?> type = method.getReturnType();
					if (name.equals("glCheckFramebufferStatus")) {
						return GL20.GL_FRAMEBUFFER_COMPLETE;
					}
					if (type == int.class) {
						return name.startsWith("glGen") || name.startsWith("glCreate") ? 1 : 0;
					}
					if (type == boolean.class) {
						return false;
					}
					if (type == float.class) {
						return 0f;
					}
					return type == String.class ? "" : null;
				});
	}
}
