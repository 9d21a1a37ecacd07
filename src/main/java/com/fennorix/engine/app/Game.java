package com.fennorix.engine.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.fennorix.base.ui.TouchEvent;
import com.fennorix.engine.core.action.ActionSet;
import com.fennorix.engine.core.effect.EffectGroup;
import com.fennorix.engine.core.ui.TextBoxManager;
import com.fennorix.engine.game.battle.GameData;
import com.fennorix.engine.game.map.GameMap;
import com.fennorix.engine.game.scene.Scene;
import com.fennorix.engine.game.scene.SceneContext;
import com.fennorix.framework.graphics.Graphics;
import com.fennorix.platform.res.AssetLoader;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The game: its data, one scene, and the frame loop that steps the scene at the game's fps and
 * draws it on the game's View.
 */
public class Game implements Runnable {
	/** The asset the game's data is read from at start. */
	public static final String DATA_ASSET = "game.dat";
	public static final int EFFECT_GROUP = 9;
	public static final int ACTION_SET = 12;
	/** The radius of drawEffect's and fillEffect's circle at scale 1. */
	public static final int EFFECT_RADIUS = 16;

	private static Game instance;

	public int frameCounter;
	private byte fps = 20;
	private boolean running;
	private GameData gameData;
	private SceneContext context;
	private Scene scene;
	private final Object[] resources = new Object[ACTION_SET + 1];
	private final ArrayList<int[]> shapes = new ArrayList<int[]>();
	private final Graphics graphics = new Graphics();
	private final View view;

	public Game(Context ctxt) {
		instance = this;
		view = new View(ctxt) {
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				GameMap.setViewport(0, 0, w, h);
			}

			@Override
			protected void onDraw(Canvas canvas) {
				drawScreen(canvas);
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				return event.getAction() == MotionEvent.ACTION_DOWN && scene != null
						&& scene.touch(new TouchEvent((int) event.getX(), (int) event.getY()));
			}
		};
		view.setBackgroundColor(Color.BLACK);
	}

	public static Game getInstance() {
		return instance;
	}

	/** Reads the data asset; without one the loop runs with no scene. */
	public void loadAsset() throws IOException {
		InputStream in;
		try {
			in = AssetLoader.openAsset("", DATA_ASSET);
		} catch (IOException ex) {
			return;
		}
		try {
			load(new DataInputStream(in));
		} finally {
			in.close();
		}
	}

	/**
	 * Reads the game data, the effect group and action set, the scene context and the scene,
	 * each as its own load describes.
	 */
	public void load(DataInputStream dis) throws IOException {
		gameData = new GameData();
		gameData.load(dis);
		EffectGroup effects = new EffectGroup();
		effects.load(dis);
		resources[EFFECT_GROUP] = effects;
		ActionSet actions = new ActionSet();
		actions.load(dis);
		resources[ACTION_SET] = actions;
		context = new SceneContext();
		context.load(dis);
		scene = new Scene(context);
		scene.load(dis);
		scene.setView(view);
	}

	public View getView() {
		return view;
	}

	public GameData getGameDataAddin() {
		return gameData;
	}

	public SceneContext getContext() {
		return context;
	}

	public Scene getScene() {
		return scene;
	}

	public Object getResource(int id) {
		return resources[id];
	}

	public String getText(int id) {
		return gameData.getText(id);
	}

	/** Frames a second; a rate below 1 is not taken. */
	public void setFps(byte fps) {
		if (fps > 0) {
			this.fps = fps;
		}
	}

	/** An outlined circle at map point x, y on the next drawing. */
	public void drawEffect(int x, int y, float scale) {
		shapes.add(new int[] { x, y, (int) (EFFECT_RADIUS * scale), 0 });
	}

	/** A filled circle at map point x, y on the next drawing. */
	public void fillEffect(int x, int y, float scale) {
		shapes.add(new int[] { x, y, (int) (EFFECT_RADIUS * scale), 1 });
	}

	/** Starts the loop; posted through the View, its first frame runs once the View is laid out. */
	public void start() {
		if (!running) {
			running = true;
			view.post(this);
		}
	}

	public void stop() {
		running = false;
		view.removeCallbacks(this);
	}

	/** One frame of the loop, then the next is due in 1000 / fps ms. */
	@Override
	public void run() {
		step();
		view.invalidate();
		view.postDelayed(this, 1000 / fps);
	}

	/** Steps the scene unless it is closed, and the text boxes. */
	public void step() {
		if (scene != null && !scene.isClosed()) {
			scene.update(frameCounter);
		}
		TextBoxManager.getInstance().update();
		frameCounter++;
	}

	private void drawScreen(Canvas canvas) {
		graphics.begin(canvas);
		if (scene != null && !scene.isClosed() && !scene.isHidden()) {
			scene.draw(graphics);
		}
		graphics.setColor(0xffd040);
		for (int[] s : shapes) {
			graphics.drawCircle(s[0] - GameMap.getCameraX() + GameMap.getScreenX(),
					s[1] - GameMap.getCameraY() + GameMap.getScreenY(), s[2], s[3] == 1);
		}
		shapes.clear();
		TextBoxManager.getInstance().draw(graphics);
		graphics.end();
	}
}
