package com.evrofen.game.level;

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
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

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
		// Nothing has started while game is null. The method is synchronized so that test classes
		// calling it at once still share one application.
		if (game == null) {
			// The GL is set before the application exists, so create already finds it.
			Gdx.gl = Gdx.gl20 = fakeGl();
			BubbleGameMain.setPayInterface(new DesktopPlatform());
			BubbleGameMain.setAdInterface(new AdStandIn());
			game = new BubbleGameMain() {
				@Override
				public void create() {
					// The headless application installs its own graphics and input before create
					// runs, so they are replaced here, not earlier.
					Gdx.graphics = sizedGraphics();
					// A MockInput drops the processor it is given. This one keeps it, so that
					// tests can send touches and keys, and await can see when a screen has taken
					// input.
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
					super.create();
				}
			};
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// Preferences live under the home folder; these stay in the build folder.
			config.preferencesDirectory = Paths.get(System.getProperty("user.home"))
					.relativize(Paths.get("prefs").toAbsolutePath()).toString();
			// The application runs the game loop on a thread of its own, so this returns at once.
			new HeadlessApplication(game, config);
			await(() -> GameMenuScreen.instance != null && Gdx.input.getInputProcessor() != null);
			// The screen ids change on the game's thread, so they are read there, e.g. "X after
			// Y".
			startScreens = call(() -> BubbleGameMain.curScreen + " after " + BubbleGameMain.lastScreen);
			// The menu's opening animations end before the first test taps.
			settle();
		}
		return game;
	}

	/** Back to the menu (Back on the map) after minutes away, if given; the energy then. */
	public static int toMenu(int... away) {
		// Off the menu, the game is taken to be on the map, which must be ready for Back.
		if (call(() -> GameMenuScreen.instance == null)) {
			await(() -> MapScreen.instance != null && Gdx.input.getInputProcessor() != null);
		}
		int energy = call(() -> {
			// Each value sets the last date that many minutes before now, so only the last one
			// counts, e.g. toMenu(40) puts it 40 minutes back. With no argument only Back is sent.
			for (int minutes : away) {
				Calendar date = Calendar.getInstance();
				date.add(Calendar.MINUTE, -minutes);
				GameState.getLastDate().setTime(date);
				BubbleGameMain.countTime = BubbleGameMain.isFirstLogin = false;
			}
			// On the menu already, no key is sent, and the wait below returns at once.
			if (MapScreen.instance != null) {
				Gdx.input.getInputProcessor().keyUp(Keys.BACK);
			}
			// This is read in the same frame as Back, right after it is handled.
			return GameState.getEnergy();
		});
		await(() -> GameMenuScreen.instance != null && Gdx.input.getInputProcessor() != null);
		return energy;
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
		// The caller blocks until a frame has run the task. Its result or exception crosses back
		// to the test thread.
		FutureTask<T> future = new FutureTask<T>(task);
		Gdx.app.postRunnable(future);
		try {
			return future.get();
		} catch (ExecutionException ex) {
			// A failure inside the task reaches JUnit as an AssertionError, with that failure as
			// its cause.
			throw new AssertionError(ex.getCause());
		} catch (InterruptedException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public static void run(Runnable task) {
		call(() -> {
			task.run();
			return null;
		});
	}

	/** Waits up to 20 seconds of frames for condition to hold on the game's thread. */
	public static void await(Callable<Boolean> condition) {
		// There are 2000 rounds, each one frame plus 10 ms of sleep, so at least 20 seconds.
		for (int i = 0; i < 2000; i++) {
			if (call(condition)) {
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
		// The actor's middle is taken in its own coordinates, then converted to the stage. All of
		// it runs on the game's thread, which owns the actor.
		run(() -> touch(actor.getStage(), actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
	}

	/** Touches a point of the stage as a player would; on the game's thread. */
	static void touch(Stage stage, Vector2 point) {
		// The processor takes screen pixels, with y going down. The stage's viewport does that
		// conversion.
		Vector2 screen = stage.stageToScreenCoordinates(point);
		InputProcessor input = Gdx.input.getInputProcessor();
		// Down then up at one point, pointer 0 and button 0, is what a ClickListener counts as a
		// click.
		input.touchDown((int) screen.x, (int) screen.y, 0, 0);
		input.touchUp((int) screen.x, (int) screen.y, 0, 0);
	}

	/** The first actor under root (root too) that has a listener of the given type, or null. */
	public static Actor withListener(Actor root, Class<?> listenerType) {
		// The search is depth-first: root before its children, children in order.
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
			// getDeclaredField searches only the screen's own class. A stage field declared in a
			// superclass throws here.
			Field field = screen.getClass().getDeclaredField("stage");
			field.setAccessible(true);
			return (Stage) field.get(screen);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** Graphics of a 540x960 window at 60 frames a second. */
	private static MockGraphics sizedGraphics() {
		// The delta is a fixed 1/60 s, so animations advance the same amount each frame, whatever
		// the real frame time.
		return new MockGraphics() {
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
	}

	/** A GL that draws nothing, and whose shaders, programs and frame buffers always succeed. */
	private static GL20 fakeGl() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
				(proxy, method, args) -> {
					String name = method.getName();
					// Writing 1 at index 0 of the status buffer makes every compile and link check
					// pass.
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
						((IntBuffer) args[2]).put(0, 1);
					}
					Class<?> type = method.getReturnType();
					// This check comes before the int rule, which would otherwise answer 0.
					if (name.equals("glCheckFramebufferStatus")) {
						return GL20.GL_FRAMEBUFFER_COMPLETE;
					}
					if (type == int.class) {
						// Generated and created objects are all named 1, since 0 means no object.
						return name.startsWith("glGen") || name.startsWith("glCreate") ? 1 : 0;
					}
					if (type == boolean.class) {
						return false;
					}
					if (type == float.class) {
						return 0f;
					}
					// Strings are empty, so info logs read empty. Every other return type gets
					// null.
					return type == String.class ? "" : null;
				});
	}
}
