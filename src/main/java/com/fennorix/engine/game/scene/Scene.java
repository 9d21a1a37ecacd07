package com.fennorix.engine.game.scene;

import android.view.View;

import com.fennorix.base.ui.TouchEvent;
import com.fennorix.base.util.geom.Rect;
import com.fennorix.engine.actor.Actor;
import com.fennorix.engine.actor.ActorList;
import com.fennorix.engine.actor.PlayerActor;
import com.fennorix.engine.actor.SpriteActor;
import com.fennorix.engine.core.script.Script;
import com.fennorix.engine.game.map.GameMap;
import com.fennorix.engine.game.node.NodeCallback;
import com.fennorix.framework.graphics.Graphics;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * A map with its actors, stepped and drawn a frame at a time. Actors are drawn in list order,
 * which sortActors keeps from top to bottom of the map.
 */
public class Scene {
	private final SceneContext context;
	private final GameMap map = new GameMap();
	private final ActorList actors = new ActorList();
	private Rect bounds;
	private short verticalSpeed;
	private short horizontalSpeed;
	private NodeCallback[] callbacks;
	private Actor player;
	private short shakeLevel;
	private boolean hidden;
	private boolean closed;
	private View view;

	public Scene(SceneContext context) {
		this.context = context;
	}

	/**
	 * Reads the map; the bounds (boolean, then x, y, width, height as shorts); the vertical and
	 * horizontal speed percents (shorts); the callback scripts (short count); the actors (short
	 * count, each its class byte, 0 sprite or 1 player with an int of extra info, then its base
	 * info shorts, properties ints and custom data ints, each a short count first); the player's
	 * index (short, -1 none). Each actor then starts its behaviour and, with a callback index
	 * (base info 17), its callback.
	 */
	public void load(DataInputStream dis) throws IOException {
		map.load(dis);
		if (dis.readBoolean()) {
			// Java evaluates arguments left to right, so the four shorts are read as x, y, width,
			// height.
			bounds = new Rect(dis.readShort(), dis.readShort(), dis.readShort(), dis.readShort());
		}
		verticalSpeed = dis.readShort();
		horizontalSpeed = dis.readShort();
		callbacks = new NodeCallback[dis.readShort()];
		for (int i = 0; i < callbacks.length; i++) {
			Script script = new Script();
			script.load(dis);
			callbacks[i] = script;
		}
		int count = dis.readShort();
		for (int i = 0; i < count; i++) {
			// Only class byte 1 makes a player, whose extra int comes before its base info; any
			// other byte makes a sprite with none.
			Actor actor = dis.readByte() == 1 ? new PlayerActor(context, dis.readInt()) : new SpriteActor(context);
			short[] baseInfo = new short[dis.readShort()];
			for (int j = 0; j < baseInfo.length; j++) {
				baseInfo[j] = dis.readShort();
			}
			actor.properties = readInts(dis);
			int[] custom = readInts(dis);
			actor.setLevel(this);
			actor.bindData(baseInfo, custom);
			actors.add(actor);
		}
		// The player index counts load order, which is read before sortActors reorders the list.
		short playerIndex = dis.readShort();
		player = playerIndex >= 0 ? actors.get(playerIndex) : null;
		// These steps run only after every actor and the player have been read.
		for (Actor actor : actors) {
			actor.loadAnimation();
			actor.initEffects();
			actor.refreshLinks();
			actor.respawn();
		}
		sortActors();
	}

	private static int[] readInts(DataInputStream dis) throws IOException {
		int[] values = new int[dis.readShort()];
		for (int i = 0; i < values.length; i++) {
			values[i] = dis.readInt();
		}
		return values;
	}

	public SceneContext getContext() {
		return context;
	}

	public GameMap getMap() {
		return map;
	}

	public ActorList getActors() {
		return actors;
	}

	public ActorList getActorList() {
		return actors;
	}

	public int getActorCount() {
		return actors.size();
	}

	/** The part of the map actors keep to, or null for the whole map. */
	public Rect getBounds() {
		return bounds;
	}

	public short getVerticalSpeed() {
		return verticalSpeed;
	}

	public short getHorizontalSpeed() {
		return horizontalSpeed;
	}

	public Actor getPlayer() {
		return player;
	}

	public NodeCallback[] getCallbacks() {
		return callbacks;
	}

	/** This scene's actor with the id of actor, or null. */
	public Actor lookup(Actor actor) {
		for (Actor other : actors) {
			// Actors match on attributes[1]; the first match in list order wins, and it may be
			// actor itself.
			if (other.attributes[1] == actor.attributes[1]) {
				return other;
			}
		}
		return null;
	}

	/** Ends the effects playing on actor. */
	public void trigger(Actor actor) {
		actor.resetEffects();
	}

	/** Orders the actors from the top of the map down, for drawing. */
	public void sortActors() {
		// Positions are shorts, so the difference never overflows an int; the sort is stable, so
		// equal y keeps the current order.
		Collections.sort(actors, (a, b) -> a.getPosY() - b.getPosY());
	}

	/** Asks for the scene to be drawn again. */
	public void refresh() {
		if (view != null) {
			view.postInvalidate();
		}
	}

	/** Shakes the view by level pixels, one less each frame. */
	public void shake(short level) {
		// A weaker shake never cuts short a stronger one still running.
		shakeLevel = (short) Math.max(shakeLevel, level);
	}

	public void hide() {
		hidden = true;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void close() {
		closed = true;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * One frame: the camera follows the player, then each actor is stepped, the callbacks and
	 * tips are updated, and moved actors are sorted again.
	 */
	public void update(int frame) {
		if (player != null) {
			map.updateCamera(frame, player.getPosX(), player.getPosY());
		} else {
			// Without a player, the camera is asked to follow its own centre, so it only moves by
			// autoscroll or clamping.
			map.updateCamera(frame, GameMap.getCameraX() + GameMap.getViewWidth() / 2,
					GameMap.getCameraY() + GameMap.getViewHeight() / 2);
		}
		// game mode 1 is a side view, where jumps move along y
		boolean sideView = context.getGameMode() == 1;
		boolean moved = false;
		// size is read each pass, so an actor added during the loop is stepped this frame.
		for (int i = 0; i < actors.size(); i++) {
			Actor actor = actors.get(i);
			if (actor.isDisposed()) {
				continue;
			}
			// takeMoved is read last, after motion, so it reports this frame's moves.
			actor.reset();
			actor.cacheRender();
			actor.stepAnimation();
			actor.stepMotion(sideView);
			actor.stopMoving();
			actor.updateTrigger();
			shake(actor.getPendingLevel());
			actor.decayPendingLevel();
			moved |= actor.takeMoved();
		}
		context.getCallbackManager().update();
		context.getTipsLayer().update();
		// The shake fades by one each frame, so level 4 lasts four frames.
		if (shakeLevel > 0) {
			shakeLevel--;
		}
		// Sorting only when something moved spares a sort on still frames.
		if (moved) {
			sortActors();
		}
	}

	public void draw(Graphics g) {
		// Even levels shift right and odd ones left, so the fade alternates sides: 4, -3, 2, -1.
		int shift = shakeLevel % 2 == 0 ? shakeLevel : -shakeLevel;
		// Subtracting the screen origin places map pixels inside the view's screen rectangle.
		int cameraX = GameMap.getCameraX() - GameMap.getScreenX() + shift;
		int cameraY = GameMap.getCameraY() - GameMap.getScreenY();
		for (Actor actor : actors) {
			if (!actor.isDisposed()) {
				actor.render(g, cameraX, cameraY);
			}
		}
		context.getTipsLayer().draw(g, cameraX, cameraY);
	}

	/** Hands a touch to the actors, topmost first, until one consumes it; true if any was touched. */
	public boolean touch(TouchEvent event) {
		boolean touched = false;
		// Walks from the end of the list, the bottom of the map, so actors drawn last get the
		// touch first.
		for (int i = actors.size(); --i >= 0 && !event.isConsumed();) {
			touched |= actors.get(i).checkTouch(event);
		}
		return touched;
	}
}
