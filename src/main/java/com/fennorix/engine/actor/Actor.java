/*
 * Moves, draws and resolves combat for one scene actor whose state lives mostly in arrays that
 * bindData attaches. attributes holds position, state, facing, move mode, flags and elevation,
 * properties holds numeric stats, and customData holds script values. A move builds a candidate
 * position in the inherited nextX/nextY, releases the actor's map occupancy cell, tests the map
 * and other actors, commits each axis through setPosition, then writes the saved occupancy value
 * back. An attack scans the scene's actors through applyAreaAttack and applyHit, which set
 * pendingState, and reset applies that state on the next cycle. Drawing goes through renderCache,
 * with a timed tint kept by setPending and endRender.
 */
package com.fennorix.engine.actor;

import com.fennorix.base.ui.AnimationPlayer;
import com.fennorix.base.ui.TouchEvent;
import com.fennorix.base.util.MathUtil;
import com.fennorix.base.util.geom.Rect;
import com.fennorix.engine.app.Game;
import com.fennorix.engine.game.action.ActionQueue;
import com.fennorix.engine.game.ai.ActorAi;
import com.fennorix.engine.game.battle.Effect;
import com.fennorix.engine.game.battle.GameData;
import com.fennorix.engine.game.map.CollisionType;
import com.fennorix.engine.game.map.GameMap;
import com.fennorix.engine.game.motion.MotionPath;
import com.fennorix.engine.game.node.CallbackManager;
import com.fennorix.engine.game.node.NodeCallback;
import com.fennorix.engine.game.node.SceneNode;
import com.fennorix.engine.game.scene.Scene;
import com.fennorix.engine.game.scene.SceneContext;
import com.fennorix.engine.game.sprite.Animation;
import com.fennorix.engine.game.sprite.AnimationSet;
import com.fennorix.engine.game.sprite.AnimationState;
import com.fennorix.engine.game.sprite.CollisionRect;
import com.fennorix.engine.game.sprite.Frame;
import com.fennorix.engine.game.sprite.FrameListener;
import com.fennorix.engine.game.sprite.SpriteLibrary;
import com.fennorix.engine.image.ImagePart;
import com.fennorix.engine.util.EngineUtil;
import com.fennorix.framework.event.action.Action;
import com.fennorix.framework.event.action.ActionFilter;
import com.fennorix.framework.event.action.ActionTarget;
import com.fennorix.framework.graphics.Font;
import com.fennorix.framework.graphics.Graphics;
import com.fennorix.platform.collection.IntMap;
import com.fennorix.platform.graphics.FontProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public abstract class Actor extends SceneNode
		implements ActionTarget, FrameListener, ActorBehavior, Cloneable {
	public static final byte ATTACK_CODES[] = { 18, 19, 9, 2, 11, 7, 8, 14 };
	public static final byte STATE_CODES[] = { 0, 1, 2, 3, 5, 6, 7, 8, 9, 10, 11 };
	/**
	 * Static, so all actors share one rect. tryMoveStep, isBlocked and findActorNear overwrite it,
	 * and advanceMove reads the copied actor rect from it right after tryMoveStep, so its contents
	 * hold only until the next collision call.
	 */
	private static CollisionRect scratchRect = new CollisionRect();
	/**
	 * Shared filter that triggerEvent passes to the overlay queue only when the event is filtered.
	 */
	private static ActionFilter collisionFilter = new ActorFilter();
	private ActorListener listener;
	/**
	 * Indexed as stateTable[state][facing] to get an animation index within the current animation
	 * set. stateMasks and groupTable are indexed by state, and all three are reloaded whenever the
	 * animation set changes.
	 */
	private short stateTable[][];
	private short stateMasks[];
	private byte groupTable[];
	private MotionPath motionPath;
	private int frameIndex;
	private boolean animFinished;
	private ActorAi ai;
	/**
	 * Maps an image id to a replacement image id. replacedFlags records which animation indexes
	 * already carry the current mapping, so each animation is rewritten at most once per mapping
	 * change.
	 */
	private IntMap replacementMap;
	private boolean replacedFlags[];
	/**
	 * Keeps the first image id of every ImagePart that was rewritten, so a later mapping is looked
	 * up from that first id and not from the id the part already holds.
	 */
	private HashMap replacedKeys;
	private HashMap substituteMap;
	private Effect effects[];
	/**
	 * A tintColor of -1 means no tint. tintCounter is zero or negative, and a negative value
	 * counts the draws left before the tint is cleared.
	 */
	private int tintColor;
	private byte tintCounter;
	private boolean ready;
	private int totalDamage;
	private int lastDamage;
	private short hitOffsetX;
	/**
	 * reset sets both hit offsets to 0x7fff, the largest short, until a type 0 or 1 attack writes
	 * a real offset.
	 */
	private short hitOffsetY;
	private short offsetX;
	private short offsetY;
	private int drainedTotal;
	private int manaDrained;
	private int reflectedTotal;
	private int lastHeal;
	private short lastPower;
	private String name;
	private int nameColor;
	private byte nameStyle;
	private short nameX;
	private short nameY;
	private Object tag;
	private short shakeLevel;
	private ActionQueue overlay;
	/**
	 * Kept by reference from bindData, so changes here go straight into the caller's arrays.
	 */
	public short attributes[];
	public int properties[];
	public int customData[];
	/**
	 * Holds Short animation set ids. isTargetable skips attackers whose attributes[10] is in this
	 * list.
	 */
	public List linkedIds;
	private AnimationSet animation;
	private Scene level;
	private short requestedState;
	private short previousState;
	private CollisionType lastMoveResult;
	private short speed;
	private NodeCallback callback;
	/**
	 * -1 means no pending state. Hits and dodges store a state here, and reset applies it through
	 * setState.
	 */
	private short pendingState;
	private int layerIndex;
	private SceneContext context;
	public short spriteIndex;
	/**
	 * Reused return object: getRectAt, getScratchBox and checkTouch all overwrite it, so a caller
	 * must copy the result before the next such call.
	 */
	private CollisionRect scratchBox;
	private AnimationState renderCache;
	protected GameData gameData;
	private boolean disposed;

	/**
	 * attributes is still null here, so bindData must run before any method that reads position,
	 * state or flags.
	 */
	protected Actor(SceneContext context) {
		layerIndex = -1;
		this.context = context;
		spriteIndex = -1;
		scratchBox = new CollisionRect();
		renderCache = new AnimationState(context.getSpriteLibrary());
		gameData = Game.getInstance().getGameDataAddin();
		pendingState = -1;
		disposed = false;
	}

	/**
	 * Returns the shared static rect, which holds whatever the last collision test wrote into it.
	 */
	public static CollisionRect getScratchRect() {
		return scratchRect;
	}

	/**
	 * Keeps properties[0] between 0 and properties[1]. For example, 120 with a cap of 100 becomes
	 * 100, and -5 becomes 0.
	 */
	private void clampHealth() {
		if (properties[0] < 0)
			properties[0] = 0;
		else if (properties[0] > properties[1])
			properties[0] = properties[1];
	}

	/**
	 * The shape is taken for the current facing and copied into scratchBox, so the returned rect
	 * is overwritten by the next call.
	 */
	private CollisionRect getRectAt(Frame frame, short x, short y) {
		frame.getCollisionShape(x, y, attributes[14]).copyTo(scratchBox);
		return scratchBox;
	}

	/**
	 * Converts nextX/nextY to a tile cell and looks one cell ahead in the sign of delta, first for
	 * solid tiles and then for actors. With 16-pixel tiles, nextX 40 gives column 2, and a delta
	 * of -3 checks column 1. A non-zero elevation in attributes[20] skips all checks. scratchRect
	 * is first sized to one tile, because isBlocked uses that size for tile rects.
	 */
	private CollisionType tryMoveStep(boolean horizontal, boolean oddOnly, int delta) {
		scratchRect.reset();
		if (attributes[20] != 0)
			return CollisionType.None;
		GameMap map = level.getMap();
		short tileWidth = map.getTileWidth();
		short tileHeight = map.getTileHeight();
		scratchRect.width = tileWidth;
		scratchRect.height = tileHeight;
		int col = nextX / tileWidth;
		int row = nextY / tileHeight;
		short columns = map.getColumns();
		// Horizontal steps always call findActorNear with false, so oddOnly only affects vertical
		// steps.
		if (horizontal) {
			if (delta < 0) {
				if (col - 1 >= 0) {
					col--;
					if (isBlocked(map, col, row, horizontal))
						return CollisionType.Map;
					if (findActorNear(false))
						return CollisionType.Actor;
				}
			} else if (delta > 0 && col + 1 <= columns) {
				col++;
				if (isBlocked(map, col, row, horizontal))
					return CollisionType.Map;
				if (findActorNear(false))
					return CollisionType.Actor;
			}
		} else if (delta < 0) {
			if (row - 1 >= 0) {
				row--;
				if (isBlocked(map, col, row, horizontal))
					return CollisionType.Map;
				if (findActorNear(oddOnly))
					return CollisionType.Actor;
			}
		} else if (delta > 0 && row + 1 <= map.getRows()) {
			row++;
			if (isBlocked(map, col, row, horizontal))
				return CollisionType.Map;
			if (findActorNear(oddOnly))
				return CollisionType.Actor;
		}
		return CollisionType.None;
	}

	private void applyRenderState(Graphics g) {
		if (tintColor != -1)
			g.setTintColor(tintColor);
		g.setLayer(layerIndex);
	}

	private void drawAnimation(Graphics g, AnimationPlayer player, Animation anim, int x, int y, float scaleX,
			float scaleY) {
		// Facing 3 is the one drawn mirrored. isLandscape and render use the same test.
		boolean flipped = attributes[14] == 3;
		applyRenderState(g);
		player.draw(g, anim, x, y, flipped, scaleX, scaleY);
		endRender(g);
	}

	/**
	 * Checks the three cells next to the target cell across the direction of travel: rows row-1 to
	 * row+1 for a horizontal step, and columns col-1 to col+1 for a vertical one. Cells outside
	 * the map are skipped. Each blocking tile is placed in scratchRect, using the tile size set by
	 * tryMoveStep, and tested against the actor's rect at nextX/nextY.
	 */
	private boolean isBlocked(GameMap map, int col, int row, boolean horizontal) {
		Rect body = getRectForCell(nextX, nextY);
		for (int k = -1; k <= 1; k++) {
			int cellRow;
			int cellCol;
			if (horizontal) {
				cellRow = row + k;
				cellCol = col;
			} else {
				cellCol = col + k;
				cellRow = row;
			}
			if (cellCol < 0 || cellCol >= map.getColumns() || cellRow < 0 || cellRow >= map.getRows())
				continue;
			// Only tile values 1 and 127 on the solid layer block. Every other value is passable.
			byte tile = map.getTile(GameMap.SOLID_LAYER, cellCol, cellRow);
			if (tile != 1 && tile != 127)
				continue;
			scratchRect.x = cellCol * scratchRect.width;
			scratchRect.y = cellRow * scratchRect.height;
			if (body.intersects(scratchRect))
				return true;
		}

		return false;
	}

	private boolean checkStateBit(short state, int bit) {
		return EngineUtil.hasBit(stateMasks[state], bit);
	}

	private void clampMana() {
		if (properties[2] < 0)
			properties[2] = 0;
		else if (properties[2] > properties[3])
			properties[2] = properties[3];
	}

	/**
	 * Runs only while flag 1 is set. Every position change calls this before moving and
	 * setTileValue after, so the occupancy mark moves with the actor.
	 */
	private void releaseTile() {
		GameMap map = level.getMap();
		if (checkFlag(1))
			map.clearOccupancy(attributes[7], attributes[8]);
	}

	private ActionQueue getOverlay() {
		if (overlay == null)
			overlay = new ActionQueue();
		return overlay;
	}

	private void setTileValue(byte value) {
		GameMap map = level.getMap();
		if (checkFlag(1))
			map.setOccupancy(attributes[7], attributes[8], value);
	}

	/**
	 * Changes the animation only when the facing really differs, so setting the same facing keeps
	 * the current frame.
	 */
	private final void applyFacing(byte facing, boolean resetCache) {
		if (attributes[14] != facing) {
			attributes[14] = facing;
			refreshAnimation(resetCache);
		}
	}

	/**
	 * Runs after every tinted draw. The graphics tint and layer are always reset to -1, even while
	 * the actor's own tint stays pending.
	 */
	private void endRender(Graphics g) {
		// While the counter is negative, the tint stays for later draws. Once it reaches 0, the
		// next draw clears tintColor to -1.
		if (tintCounter < 0)
			tintCounter++;
		else if (tintColor != -1)
			tintColor = -1;
		g.setTintColor(-1);
		g.setLayer(-1);
	}

	private CollisionRect getRectForCell(short x, short y) {
		return getRectAt(getCurrentFrame(), x, y);
	}

	/**
	 * The new animation index goes into attributes[11], which getCurrentFrame, render and
	 * cacheRender all read. Any image remapping is then applied to that animation if it has not
	 * been yet.
	 */
	private void refreshAnimation(boolean resetCache) {
		short facing = attributes[14];
		short state = attributes[9];
		short animIndex = stateTable[state][facing];
		attributes[11] = animIndex;
		if (resetCache)
			renderCache.reset();
		applyReplacement(animIndex);
	}

	/**
	 * Scans the scene's actors from last to first. It skips actors that are hidden, lack flag
	 * 1024, are of type 0, 99 or at least 100, or share this actor's team while carrying flag
	 * 0x4000000. An actor of type 99 never reports a hit. The first overlapping rect is copied
	 * into scratchRect. With oddOnly set, that first overlap alone decides: an even flags value
	 * returns false without looking at the remaining actors.
	 */
	private boolean findActorNear(boolean oddOnly) {
		if (attributes[2] == 99)
			return false;
		ArrayList actors = level.getActors();
		Rect body = getRectForCell(nextX, nextY);
		for (int i = actors.size(); --i >= 0;) {
			Actor actor = (Actor) actors.get(i);
			if (actor == null || actor == this || !actor.checkFlag(16) || !actor.checkFlag(1024)
					|| actor.checkFlag(0x4000000) && isSameTeam(actor) || actor.attributes[2] == 0
					|| actor.attributes[2] == 99 || actor.attributes[2] >= 100)
				continue;
			CollisionRect rect = actor.getRectNow();
			if (body.intersects(rect)) {
				if (oddOnly) {
					if (rect.getFlags() % 2 != 0) {
						rect.copyTo(scratchRect);
						return true;
					}
					return false;
				}
				rect.copyTo(scratchRect);
				return true;
			}
		}

		return false;
	}

	/**
	 * Keeps the larger value. decayPendingLevel then lowers it by one per call.
	 */
	private void raiseShakeLevel(short value) {
		if (value > shakeLevel)
			shakeLevel = value;
	}

	/**
	 * An id of -1 yields null, so animation stays unloaded for actors without a set.
	 */
	private final AnimationSet getAnimationDef(short id) {
		return id != -1 ? context.getSpriteLibrary().getAnimationSets()[id] : null;
	}

	/**
	 * Skips the work when no mapping exists or this animation is already marked. For each image
	 * part, a part rewritten before is looked up by its first id and a new part by its current id,
	 * and a lookup of -1 leaves the part as it is. For example, with 5 mapped to 9, a part with id
	 * 5 becomes 9 and 5 is recorded. After replaceMLG maps 5 to 12, the same part is looked up by
	 * 5 and becomes 12.
	 */
	private void applyReplacement(short animIndex) {
		if (replacementMap == null || replacedFlags[animIndex])
			return;
		Frame frames[] = animation.getAnimations()[animIndex].getFrames();
		int count = frames.length;
		for (int i = 0; i < count; i++) {
			for (ImagePart part : frames[i].getParts()) {
				Short original = (Short) replacedKeys.get(part);
				short replacement;
				if (original != null) {
					replacement = (short) replacementMap.get(original.shortValue());
				} else {
					replacement = (short) replacementMap.get(part.getImageId());
					if (replacement != -1)
						replacedKeys.put(part, part.getImageId());
				}
				if (replacement != -1)
					part.setImageId(replacement);
			}
		}
		replacedFlags[animIndex] = true;
	}

	private boolean checkMaskForState(int bit) {
		return checkStateBit(attributes[9], bit);
	}

	/**
	 * Moves along the current facing, or the opposite facing when distance is negative. speed is
	 * set to the absolute distance for one moveStep, so moveStep's level speed scaling still
	 * applies. speed is restored afterwards, but attributes[16] keeps the new move mode.
	 */
	private void moveBy(short distance) {
		byte direction = (byte) attributes[14];
		short savedSpeed = speed;
		if (distance < 0) {
			distance = (short) -distance;
			direction = EngineUtil.oppositeFacing(direction);
		}
		speed = distance;
		setMoveMode(direction);
		moveStep();
		speed = savedSpeed;
	}

	public final short getFacing() {
		return attributes[14];
	}

	public final short getState() {
		return attributes[9];
	}

	public final void resetRenderCache() {
		renderCache.reset();
	}

	/**
	 * pendingState is applied first, so a hurt, guard or death state stored during the previous
	 * cycle takes effect now. The per-cycle hit results are then cleared.
	 */
	public void reset() {
		if (pendingState != -1) {
			setState(pendingState);
			pendingState = -1;
		}
		totalDamage = 0;
		offsetY = 0;
		offsetX = 0;
		drainedTotal = 0;
		reflectedTotal = 0;
		lastMoveResult = CollisionType.None;
		if (ai != null)
			ai.reset(this);
		manaDrained = 0;
		lastDamage = 0;
		lastHeal = 0;
		lastPower = 0;
		hitOffsetY = 0x7fff;
		hitOffsetX = 0x7fff;
	}

	/**
	 * Converts the world position to screen space and tests it against the map viewport. For
	 * example, cameraX 200 and screenX 10 give a view left edge of 190, so an actor at x 250 is
	 * tested at 60.
	 */
	public final boolean hitsGridBox() {
		GameMap map = level.getMap();
		int viewLeft = GameMap.getCameraX() - GameMap.getScreenX();
		int viewTop = GameMap.getCameraY() - GameMap.getScreenY();
		int screenX = attributes[7] - viewLeft;
		int screenY = attributes[8] - viewTop;
		return map.getViewport().contains(screenX, screenY);
	}

	/**
	 * Applies the current frame's effect and tint, with a duration of 0 and no force, so a longer
	 * tint already running is kept.
	 */
	public final void refreshArea() {
		if (animation != null && checkFlag(16)) {
			Frame frame = getCurrentFrame();
			if (frame.hasEffect()) {
				applyFrameEffect(level, frame);
				setPending(frame.getTint(), (byte) 0, false);
			}
		}
	}

	/**
	 * Advances the render cache only while the actor is visible (flag 16) and flag 0x4000 is
	 * clear.
	 */
	public final void cacheRender() {
		short animIndex = attributes[11];
		if (animation != null && !checkFlag(0x4000) && checkFlag(16))
			renderCache.update(animation.getAnimations()[animIndex], this);
	}

	public final boolean isRenderReady() {
		return renderCache.isDone();
	}

	public final boolean isRenderCached() {
		return renderCache.isLastFrame();
	}

	/**
	 * Works only when attributes[17] holds a callback index, the node is not running and the
	 * callback has not been triggered. It returns whether the node is running once the manager has
	 * registered it.
	 */
	public final boolean respawn() {
		if (attributes[17] >= 0 && !super.isRunning() && !checkFlag(CallbackManager.TRIGGERED)) {
			short index = attributes[17];
			setCallback(level.getCallbacks()[index]);
			context.getCallbackManager().register(this);
			requestedState = -1;
			previousState = -1;
			if (super.isRunning())
				return true;
		}
		return false;
	}

	/**
	 * Builds one single-axis candidate from the move mode: 0 lowers y, 1 raises y, 2 lowers x and
	 * 3 raises x. The step is scaled by the level's speed percentage, and a step that rounds to 0
	 * becomes 1. For example, speed 3 at vertical speed 50 gives -150/100, which is -1. The
	 * occupancy value is read before releaseTile, so it can be written back at the new cell.
	 */
	public final boolean moveStep() {
		boolean moved = false;
		lastMoveResult = CollisionType.None;
		short step = speed;
		if (step == 0)
			return moved;
		GameMap map = level.getMap();
		short startX = attributes[7];
		nextX = startX;
		short startY = attributes[8];
		nextY = startY;
		// Actor collisions and the whole-body-inside-map test apply only when the map has flag 4
		// and this actor has flag 1024.
		boolean checkActors = map.hasFlag(4) && checkFlag(1024);
		Rect bounds = level.getBounds();
		byte occupancy = map.getCellValue(GameMap.OCCUPANCY_LAYER, startX, startY);
		releaseTile();
		switch (attributes[16]) {
		case 0:
			offsetY = (short) (-step * level.getVerticalSpeed() / 100);
			if (offsetY == 0)
				offsetY = -1;
			nextY += offsetY;
			if (nextY < 0 || bounds != null && nextY < bounds.y) {
				lastMoveResult = CollisionType.Map;
				return moved;
			}
			break;

		case 1:
			offsetY = (short) (step * level.getVerticalSpeed() / 100);
			if (offsetY == 0)
				offsetY = 1;
			nextY += offsetY;
			if (nextY >= map.getHeight() || bounds != null && nextY >= bounds.getBottom()) {
				lastMoveResult = CollisionType.Map;
				return moved;
			}
			break;

		case 2:
			offsetX = (short) (-step * level.getHorizontalSpeed() / 100);
			if (offsetX == 0)
				offsetX = -1;
			nextX += offsetX;
			if (nextX < 0 || bounds != null && nextX < bounds.x) {
				lastMoveResult = CollisionType.Map;
				return moved;
			}
			break;

		case 3:
			offsetX = (short) (step * level.getHorizontalSpeed() / 100);
			if (offsetX == 0)
				offsetX = 1;
			nextX += offsetX;
			if (nextX >= map.getWidth() || bounds != null && nextX >= bounds.getRight()) {
				lastMoveResult = CollisionType.Map;
				return moved;
			}
			break;

		default:
			break;
		}
		if (checkActors) {
			short x = nextX;
			short y = nextY;
			scratchRect.x = 0;
			scratchRect.y = 0;
			scratchRect.width = map.getWidth();
			scratchRect.height = map.getHeight();
			if (!scratchRect.containsRect(getRectForCell(x, y))) {
				lastMoveResult = CollisionType.Map;
				return moved;
			}
		}
		CollisionType horizontalHit = CollisionType.None;
		CollisionType verticalHit = CollisionType.None;
		// Actors of type 100 or more skip map and actor collision entirely, and type 99 ignores
		// actor hits reported by the map. Each axis is tested with the other axis at its start
		// value.
		if (attributes[2] < 100) {
			if (startX != nextX) {
				horizontalHit = map.checkCollision(nextX, startY);
				if (attributes[2] == 99 && horizontalHit == CollisionType.Actor)
					horizontalHit = CollisionType.None;
				if (checkActors && horizontalHit == CollisionType.None)
					horizontalHit = tryMoveStep(true, false, nextX - startX);
			}
			if (startY != nextY) {
				verticalHit = map.checkCollision(startX, nextY);
				if (attributes[2] == 99 && verticalHit == CollisionType.Actor)
					verticalHit = CollisionType.None;
				if (checkActors && verticalHit == CollisionType.None)
					verticalHit = tryMoveStep(false, false, nextY - startY);
			}
		}
		// the player may not leave the camera area on sides the map keeps closed
		if (this instanceof PlayerActor && !(level.getPlayer() instanceof PlayerActor)) {
			if (!map.hasFlag(16) && nextY < GameMap.getCameraY()
					|| !map.hasFlag(32) && nextY > GameMap.getCameraBottom())
				verticalHit = CollisionType.Map;
			if (!map.hasFlag(64) && nextX < GameMap.getCameraX()
					|| !map.hasFlag(128) && nextX > GameMap.getCameraRight())
				horizontalHit = CollisionType.Map;
		}
		// Each axis is committed on its own, so a blocked axis does not stop the other one. When
		// both are blocked, lastMoveResult ends up holding the vertical result. setPosition also
		// clamps the result to the map.
		if (horizontalHit == CollisionType.None)
			setPosition(nextX, attributes[8]);
		else
			lastMoveResult = horizontalHit;
		if (verticalHit == CollisionType.None)
			setPosition(attributes[7], nextY);
		else
			lastMoveResult = verticalHit;
		setTileValue(occupancy);
		if (lastMoveResult == CollisionType.None)
			moved = true;
		return moved;
	}

	/**
	 * Runs only for actors with flag 128. Without auto-scroll, the actor is shifted by the
	 * camera's movement since the last frame, so it keeps its place on screen. With auto-scroll,
	 * it moves by the scroll speed every interval frames while the camera has room to scroll. The
	 * interval > 0 test guards the modulo against zero.
	 */
	public final void stopMoving() {
		if (checkFlag(128)) {
			if (!GameMap.isAutoScroll()) {
				releaseTile();
				attributes[7] += GameMap.getCameraX() - GameMap.getPrevCameraX();
				attributes[8] += GameMap.getCameraY() - GameMap.getPrevCameraY();
			} else {
				GameMap map = level.getMap();
				short interval = GameMap.getScrollInterval();
				int scrollSpeed = GameMap.getScrollSpeed();
				int tick = Game.getInstance().frameCounter;
				switch (GameMap.getScrollDirection()) {
				case 0:
					if (GameMap.getCameraY() > 0 && interval > 0 && tick % interval == 0) {
						releaseTile();
						attributes[8] -= scrollSpeed;
					}
					break;

				case 1:
					if (GameMap.getCameraBottom() < map.getHeight() && interval > 0 && tick % interval == 0) {
						releaseTile();
						attributes[8] += scrollSpeed;
					}
					break;

				case 2:
					if (GameMap.getCameraX() > 0 && interval > 0 && tick % interval == 0) {
						releaseTile();
						attributes[7] -= scrollSpeed;
					}
					break;

				case 3:
					if (GameMap.getCameraRight() < map.getWidth() && interval > 0 && tick % interval == 0) {
						releaseTile();
						attributes[7] += scrollSpeed;
					}
					break;

				default:
					break;
				}
			}
			onPositionChanged();
		}
	}

	/**
	 * Needs animation to be loaded (see ensureAnimation), because it indexes the set with
	 * attributes[11].
	 */
	public final Frame getCurrentFrame() {
		short animIndex = attributes[11];
		Animation anim = animation.getAnimations()[animIndex];
		return renderCache.getFrame(anim);
	}

	/**
	 * The elevation in attributes[20] is added to y, so a raised actor's body box moves with it.
	 * getRectNow and getBoundsOf do the same.
	 */
	public final Rect getCollisionBox() {
		Frame frame = getCurrentFrame();
		short y = (short) (attributes[8] + attributes[20]);
		short facing = attributes[14];
		return frame.getBodyBox(attributes[7], y, facing);
	}

	public final Rect getBounds() {
		Frame frame = getCurrentFrame();
		return getBoundsOf(frame);
	}

	public final CollisionRect getRectNow() {
		Frame frame = getCurrentFrame();
		short y = (short) (attributes[8] + attributes[20]);
		return getRectAt(frame, attributes[7], y);
	}

	/**
	 * Builds a rect from attributes 3 to 6 in the shared scratchBox, so it shares that object with
	 * getRectNow.
	 */
	public final Rect getScratchBox() {
		scratchBox.x = attributes[3];
		scratchBox.y = attributes[4];
		scratchBox.width = attributes[5];
		scratchBox.height = attributes[6];
		return scratchBox;
	}

	public final Scene getLevel() {
		return level;
	}

	public final GameMap getMap() {
		return level.getMap();
	}

	public final CollisionType getLastMoveResult() {
		return lastMoveResult;
	}

	/**
	 * Returns Integer.MIN_VALUE when the frame has no effect or the box is empty. For example, x
	 * 40 and width 21 give 40 + 10 = 50.
	 */
	public final int getCenterX() {
		int center = Integer.MIN_VALUE;
		Frame frame = getCurrentFrame();
		if (frame.hasEffect()) {
			Rect box = getBoundsOf(frame);
			if (!box.isEmpty())
				center = box.x + (box.width >> 1);
		}
		return center;
	}

	public final int getCenterY() {
		int center = Integer.MIN_VALUE;
		Frame frame = getCurrentFrame();
		if (frame.hasEffect()) {
			Rect box = getBoundsOf(frame);
			if (!box.isEmpty())
				center = box.y + (box.height >> 1);
		}
		return center;
	}

	public final void resetEffects() {
		if (effects != null) {
			for (int i = 0; i < effects.length; i++)
				effects[i].reset();

		}
	}

	public final boolean isReady() {
		return ready;
	}

	/**
	 * Indexes 1 to 3 read properties 0, 2 and 16, and return 0 when properties is null. Indexes 13
	 * and 14 scale a property by a percentage: properties[1] 200 with properties[26] 25 gives 50.
	 * Unknown indexes return 0.
	 */
	public final int getStat(int index) {
		int value = 0;
		switch (index) {
		case 0:
			value = totalDamage;
			break;

		case 1:
			if (properties != null)
				value = properties[0];
			break;

		case 2:
			if (properties != null)
				value = properties[2];
			break;

		case 3:
			if (properties != null)
				value = properties[16];
			break;

		case 4:
			value = lastDamage;
			break;

		case 5:
			value = hitOffsetX;
			break;

		case 6:
			value = hitOffsetY;
			break;

		case 7:
			value = offsetX;
			break;

		case 8:
			value = offsetY;
			break;

		case 9:
			value = drainedTotal;
			break;

		case 10:
			value = manaDrained;
			break;

		case 11:
			value = reflectedTotal;
			break;

		case 12:
			value = lastHeal;
			break;

		case 13:
			if (properties != null)
				value = (properties[1] * properties[26]) / 100;
			break;

		case 14:
			if (properties != null)
				value = (properties[3] * properties[27]) / 100;
			break;

		case 15:
			value = lastPower;
			break;

		default:
			break;
		}
		return value;
	}

	/**
	 * Called on the receiving actor, so defense and the final bonus come from this actor, while
	 * pierce and critical values come from the attacker. A critical hit scales by (10000 +
	 * attacker properties[18]) / 10000: 100 with 5000 gives 150. Defense then divides by (factor +
	 * |defense| * 6). With a defense factor of 10 (factor 1000) and defense 50, 150 becomes 150000
	 * / 1300 = 115. A negative defense gives double the amount minus that result, here 300 - 115 =
	 * 185. The long product avoids int overflow.
	 */
	protected int calcDamage(Actor attacker, int amount, byte type, boolean ignoreDefense, boolean critical,
			boolean pierce, int levelGap) {
		int result;
		if (amount == 0) {
			result = 0;
		} else {
			int defense;
			if (!ignoreDefense) {
				switch (type) {
				case 0:
					defense = properties[6] - (pierce ? attacker.properties[24] : 0);
					break;

				case 1:
					defense = properties[8] - (pierce ? attacker.properties[25] : 0);
					break;

				default:
					defense = 0;
					break;
				}
			} else {
				defense = 0;
			}
			if (critical)
				amount = ((attacker.properties[18] + 10000) * amount) / 10000;
			if (defense != 0) {
				int factor = gameData.getDefenseFactor() * 100;
				long scaled = (long) factor * amount;
				int reduced = (int) (scaled / (factor + Math.abs(defense) * 6));
				// Any positive damage that divides down to 0 still deals 1.
				if (reduced == 0 && scaled > 0L)
					reduced = 1;
				if (defense < 0)
					amount = (amount << 1) - reduced;
				else
					amount = reduced;
			}
			if (levelGap > 0) {
				byte reduction;
				switch (type) {
				case 0:
					reduction = gameData.getPhysicalReduction();
					break;

				case 1:
					reduction = gameData.getMagicReduction();
					break;

				default:
					reduction = 0;
					break;
				}
				// Each level the target has over the attacker removes reduction percent: reduction
				// 5 and gap 2 give 90 percent of the amount, and the floor is 1.
				amount = ((100 - reduction * levelGap) * amount) / 100;
				if (amount <= 0)
					amount = 1;
			}
			int bonus;
			switch (type) {
			case 0:
				bonus = properties[30];
				break;

			case 1:
				bonus = properties[31];
				break;

			default:
				bonus = 0;
				break;
			}
			// properties[30] and [31] are in hundredths of a percent, so 2500 turns 100 into 125.
			bonus += 10000;
			result = (bonus * amount) / 10000;
		}
		return result;
	}

	@Override
	public final SpriteLibrary getTileSet() {
		return context.getSpriteLibrary();
	}

	public final void setMoveMode(byte mode) {
		attributes[16] = mode;
	}

	/**
	 * Attacks from the actor's current frame, position and facing, with criticals allowed and the
	 * target's facing free to change.
	 */
	public final void performAttack(byte targetMode, byte attackType, int amount, short rangeY,
			HitListener hitListener, boolean canDodge, boolean ignoreDefense, boolean canDrain, boolean canReflect,
			boolean useCritResist, boolean pierce, boolean forceCritical, boolean forceDrain, boolean drainMana,
			boolean forceBreak) {
		applyAreaAttack(getCurrentFrame(), targetMode, attackType, amount, rangeY, attributes[7], attributes[8],
				attributes[14], canDodge, ignoreDefense, canDrain, canReflect, useCritResist, pierce,
				forceCritical, forceDrain, forceBreak, drainMana, true, false, hitListener);
	}

	/**
	 * Values 0 to 3 set the facing directly, 4 picks one of SceneContext.FACINGS at random, and 6
	 * reverses the current facing. Any other value is ignored.
	 */
	public final void setFacing(byte facing, boolean resetCache) {
		switch (facing) {
		case 0:
		case 1:
		case 2:
		case 3:
			applyFacing(facing, resetCache);
			break;

		case 4:
			applyFacing((byte) (Math.random() * SceneContext.FACINGS), resetCache);
			break;

		case 6:
			applyFacing(EngineUtil.oppositeFacing((byte) attributes[14]), resetCache);
			break;

		default:
			break;
		}
	}

	/**
	 * A new tint replaces the current one only when no timed tint is running or force is set. For
	 * example, duration 2 stores -2: the first two draws count it up to 0, and the third still
	 * shows the tint and then clears it, so a tint shows for duration + 1 draws.
	 */
	public final void setPending(int value, byte duration, boolean force) {
		if (tintCounter >= 0 || force) {
			tintColor = value;
			tintCounter = (byte) -duration;
		}
	}

	/**
	 * Clamps x to 0 through width - 1 and y to 0 through height - 1, then updates the node. Map
	 * occupancy is left to the caller.
	 */
	@Override
	public final void setPosition(int x, int y) {
		GameMap map = level.getMap();
		if (x < 0)
			x = 0;
		else if (x >= map.getWidth())
			x = (short) (map.getWidth() - 1);
		if (y < 0)
			y = 0;
		else if (y >= map.getHeight())
			y = (short) (map.getHeight() - 1);
		attributes[7] = (short) x;
		attributes[8] = (short) y;
		onPositionChanged();
	}

	/**
	 * Starts the first inactive effect slot. The call does nothing when effects was never created,
	 * when id is -1 or when all slots are active. offset must hold at least two values.
	 */
	public final void spawnEffect(int type, short id, short x, short y, byte layer, short offset[],
			short params[]) {
		if (effects == null || id == -1)
			return;
		for (int i = 0; i < effects.length; i++) {
			Effect effect = effects[i];
			if (!effect.isActive()) {
				effect.prepare();
				effect.setLayer(layer);
				effect.setParams(params);
				effect.setOffset(offset[0], offset[1]);
				effect.start(type, id, x, y);
				return;
			}
		}
	}

	public final void spawnEffect(int type, short id, short x, short y, short offset[], short params[]) {
		spawnEffect(type, id, x, y, (byte) 0, offset, params);
	}

	public final void spawnEffect(int type, short id, short offset[], short params[]) {
		// (short) 0x8000 is -32768, passed as both coordinates.
		spawnEffect(type, id, (short) 0x8000, (short) 0x8000, offset, params);
	}

	/**
	 * Converts world coordinates to screen ones and adds the elevation to y. The body, overlay and
	 * name are drawn only while flag 16 is set, but active effects are drawn whenever an animation
	 * is loaded.
	 */
	public void render(Graphics g, int cameraX, int cameraY) {
		boolean flipped;
		if (attributes[14] == 3)
			flipped = true;
		else
			flipped = false;
		short animIndex = attributes[11];
		if (animation != null) {
			short posX = attributes[7];
			short posY = attributes[8];
			int drawX = posX - cameraX;
			int drawY = (posY - cameraY) + attributes[20];
			if (checkFlag(16)) {
				if (overlay != null)
					overlay.beginDraw(g);
				Animation anim = animation.getAnimations()[animIndex];
				applyRenderState(g);
				renderCache.draw(g, anim, drawX, drawY, flipped, 1.0F, 1.0F);
				endRender(g);
				if (overlay != null)
					overlay.endDraw(g);
				if (name != null) {
					g.setColor(nameColor);
					Font font = FontProvider.getFont();
					font.setStyle(nameStyle);
					font.setScale(1.0F, 1.0F);
					g.drawString(name, nameX + drawX, nameY + drawY, Graphics.HCENTER | Graphics.ABOVE);
				}
			}
			if (effects != null) {
				for (Effect effect : effects) {
					if (effect.isActive())
						drawEffect(g, effect, cameraX, cameraY, drawX, drawY, flipped);
				}
			}
		}
	}

	@Override
	public final void draw(Graphics g, AnimationPlayer player, int x, int y, float scaleX, float scaleY) {
		draw(g, player, x, y, scaleX, scaleY, false);
	}

	/**
	 * With fromBase, the animation comes from the set named by attributes[10] and not from the
	 * loaded one. Loop mode 0 with a positive first delay holds the current frame without
	 * advancing. A positive loop mode counts remaining down on each tick and advances until it
	 * reaches 0, then holds. A held frame still fires onFrame when it carries an effect.
	 */
	@Override
	public final void draw(Graphics g, AnimationPlayer player, int x, int y, float scaleX, float scaleY,
			boolean fromBase) {
		short animIndex = player.getAnimationIndex();
		int loopMode = player.getLoopMode();
		Animation anim = (fromBase ? getAnimationDef(attributes[10]) : animation).getAnimations()[animIndex];
		if (loopMode == 0) {
			if (player.getDelays()[0] > 0) {
				Frame frame = player.getFrame(anim);
				if (frame.hasEffect())
					onFrame(frame);
				drawAnimation(g, player, anim, x, y, scaleX, scaleY);
				return;
			}
		} else if (loopMode > 0) {
			if (player.hasTicked())
				player.remaining--;
			if (player.remaining <= 0) {
				Frame frame = player.getFrame(anim);
				if (frame.hasEffect())
					onFrame(frame);
				drawAnimation(g, player, anim, x, y, scaleX, scaleY);
				return;
			}
		}
		if (anim != null)
			player.update(anim, this);
		drawAnimation(g, player, anim, x, y, scaleX, scaleY);
	}

	/**
	 * The effect is drawn at the actor's screen position with the camera as origin, and stopped
	 * after the draw in which it finishes.
	 */
	protected void drawEffect(Graphics g, Effect effect, int cameraX, int cameraY, int drawX, int drawY,
			boolean flipped) {
		effect.setOrigin((short) cameraX, (short) cameraY);
		effect.draw(g, drawX, drawY, flipped);
		if (effect.isFinished())
			effect.stop();
	}

	public final void addAnimationEvent(Action action) {
		getOverlay().add(action);
	}

	/**
	 * The frame's push moves the actor through moveBy, so pushes obey the same collision rules as
	 * walking.
	 */
	@Override
	public final void onFrame(Frame frame) {
		moveBy(frame.getPush());
		applyFrameEffect(level, frame);
		setPending(frame.getTint(), (byte) 0, false);
	}

	/**
	 * Builds the hit box from the given frame, position and facing, then tests each targetable
	 * actor whose body box overlaps it. When rangeY is not -1, the vertical distance must also be
	 * at most rangeY. Types 0 and 1 deal damage, type 2 drains properties[2] and type 3 heals
	 * properties[0]. The listener is told how many non-invincible targets took a type 0 or 1 hit,
	 * even when that count is 0.
	 */
	public final void applyAreaAttack(Frame frame, byte targetMode, byte attackType, int amount, short rangeY,
			short x, short y, short facing, boolean canDodge, boolean ignoreDefense, boolean canDrain,
			boolean canReflect, boolean useCritResist, boolean pierce, boolean forceCritical, boolean forceDrain,
			boolean forceBreak, boolean drainMana, boolean canCritical, boolean keepFacing,
			HitListener hitListener) {
		if (frame.getHitType() == 0)
			return;
		Rect attackBox = frame.getHitBox(x, y, facing);
		if (attackBox.isEmpty())
			return;
		ActorList actors = level.getActorList();
		int count = level.getActorCount();
		int hits = 0;
		short shake = frame.getShakeLevel();
		for (int i = 0; i < count; i++) {
			Actor target = (Actor) actors.get(i);
			if (!target.isTargetable(this, targetMode))
				continue;
			Rect body = target.getCollisionBox();
			if (body.isEmpty() || rangeY != -1 && Math.abs(attributes[8] - target.attributes[8]) > rangeY
					|| !attackBox.intersects(body))
				continue;
			// An invincible target (flag 0x1000) skips damage, drain and heal. For types 0 and 1
			// it still gets the hit flag, shake, offsets and listener call, but is not counted in
			// hits.
			boolean invincible = target.checkFlag(0x1000);
			if (!invincible) {
				boolean hit;
				switch (attackType) {
				case 0:
				case 1: {
					// Evade chance is in hundredths of a percent. Target 1500 against attacker 500
					// gives 1000, and a level gap of 2 with a bonus of 100 adds 200, giving 12
					// percent.
					int evade = target.properties[10] - properties[9];
					int levelGap = target.properties[13] - properties[13];
					if (levelGap > 0)
						evade += target.gameData.getEvadeBonus() * levelGap;
					if (!keepFacing) {
						// In game modes 0 and 1, a target with flag 256 turns toward the attacker
						// unless its state mask has bit 8. Move mode 3 goes toward larger x, so a
						// target to the attacker's left gets facing 3.
						switch (target.context.getGameMode()) {
						case 0:
						case 1:
							if (target.checkFlag(256) && !target.checkMaskForState(8)) {
								if (target.attributes[7] < attributes[7])
									target.setFacing((byte) 3, false);
								else
									target.setFacing((byte) 2, false);
							}
							break;

						default:
							break;
						}
					}
					// A dodge deals no damage. It queues the frame's dodge state unless flag
					// 0x40000 or state mask bit 4 blocks it, and the loop moves to the next
					// target.
					if (canDodge && MathUtil.chance(evade, 10000)) {
						byte dodgeState = frame.getDodgeState();
						if (!target.checkFlag(0x40000) && dodgeState != -1 && !target.checkMaskForState(4))
							target.pendingState = dodgeState;
						hit = false;
						break;
					}
					// forceCritical always crits. Otherwise, with canCritical set, the roll uses
					// the attacker's properties[11], minus the target's properties[17] when
					// useCritResist is set, plus a per-level resist bonus when the target is
					// higher.
					target.applyHit(this, amount, attackType, frame, ignoreDefense,
							forceCritical ? true
									: canCritical
											? MathUtil.chance(properties[11] - (useCritResist
													? levelGap > 0
															? target.properties[17]
																	+ target.gameData.getCritResistBonus() * levelGap
															: target.properties[17]
													: 0), 10000)
											: false,
							canDrain, canReflect, pierce, forceDrain, forceBreak, levelGap);
					if (target.checkFlag(256) && !target.checkMaskForState(8))
						target.setMoveMode(EngineUtil.oppositeFacing((byte) target.attributes[14]));
					// moveBy moves along the target's own facing, reversing for a negative
					// knockback.
					if (!target.checkFlag(512))
						target.moveBy(frame.getKnockback());
					hit = true;
					break;
				}

				// Only hit type 1 drains. With drainMana set, the attacker gains what the target
				// really had: with 30 left and a cost of 50, remaining is -20 and the attacker
				// gains 30. setProperty then clamps the target to 0.
				case 2:
					if (frame.getHitType() == 1) {
						int remaining = target.properties[2] - properties[21];
						if (drainMana) {
							if (remaining >= 0)
								target.manaDrained = properties[21];
							else
								target.manaDrained = target.properties[2];
							addProperty(2, target.manaDrained, true);
						}
						target.setProperty(2, remaining, true);
						setFlag(0x200000);
						target.setFlag(0x400000);
						hit = true;
						break;
					}
					hit = false;
					break;

				case 3:
					if (frame.getHitType() == 1) {
						target.addProperty(0, amount, true);
						target.setFlag(0x1000000);
						target.lastHeal = amount;
						hit = true;
						break;
					}
					hit = false;
					break;

				default:
					hit = false;
					break;
				}
				if (!hit)
					continue;
			}
			if (attackType == 0 || attackType == 1) {
				target.setFlag(0x20000);
				raiseShakeLevel(shake);
				target.raiseShakeLevel(shake);
				// Both centers use integer halves, so an odd width rounds down.
				int attackCenterX = attackBox.x + (attackBox.width >> 1);
				int attackCenterY = attackBox.y + (attackBox.height >> 1);
				int bodyCenterX = body.x + (body.width >> 1);
				int bodyCenterY = body.y + (body.height >> 1);
				// hitOffsetX/hitOffsetY hold the attack box center minus the body center. For example,
				// 110 - 100 gives 10.
				target.hitOffsetX = (short) (attackCenterX - bodyCenterX);
				target.hitOffsetY = (short) (attackCenterY - bodyCenterY);
				if (!invincible)
					hits++;
				if (hitListener != null)
					hitListener.onHit(this, target);
			}
		}

		if (listener != null)
			listener.onTargetsHit(hits);
	}

	public final void putSubstitute(Actor actor, Actor substitute) {
		if (substituteMap == null)
			substituteMap = new HashMap();
		substituteMap.put(actor, substitute);
	}

	public final void setListener(ActorListener actorListener) {
		listener = actorListener;
	}

	public final void setLevel(Scene scene) {
		level = scene;
	}

	public final void setCallback(NodeCallback nodeCallback) {
		callback = nodeCallback;
	}

	/**
	 * contains boxes id to a Short, matching the Short values stored, so an id is added only once.
	 */
	public final void addLink(short id) {
		if (linkedIds == null)
			linkedIds = new ArrayList();
		if (!linkedIds.contains(id))
			linkedIds.add(Short.valueOf(id));
	}

	/**
	 * Restarts the motion path from index 0. stepAnimation advances it one offset per call.
	 */
	public final void setAnimSequence(short group, short index) {
		motionPath = context.getMotionLibrary().getPaths(group)[index];
		frameIndex = 0;
		animFinished = false;
	}

	/**
	 * Mode 0 places the actor through setPosition, with clamping, and -1,-1 keeps the current
	 * spot. Mode 1 places it relative to the camera without clamping. Other modes leave the
	 * position alone. Visibility, flag 8 and facing are then set, and the scene re-sorts its
	 * actors.
	 */
	public final void placeAt(short x, short y, byte mode, byte facing, boolean visible) {
		releaseTile();
		switch (mode) {
		case 0:
			if (x == -1 && y == -1) {
				x = attributes[7];
				y = attributes[8];
			}
			setPosition(x, y);
			break;

		case 1:
			attributes[7] = (short) (GameMap.getCameraX() + x);
			attributes[8] = (short) (GameMap.getCameraY() + y);
			onPositionChanged();
			break;

		default:
			break;
		}
		if (visible)
			setFlag(16);
		else
			clearFlag(16);
		setFlag(8);
		setFacing(facing, true);
		level.sortActors();
		level.refresh();
	}

	public final void setReady(boolean flag) {
		ready = flag;
	}

	/**
	 * Keeps the given arrays rather than copying them. An animation id of -1 skips the state
	 * tables, the AI and the animation refresh. resetMotion zeroes attributes[20] before it is
	 * read, so nextElevation always starts at 0.
	 */
	public void bindData(short baseInfo[], int custom[]) {
		spriteIndex = -1;
		attributes = baseInfo;
		customData = custom;
		short animId = attributes[10];
		if (animId != -1) {
			groupTable = context.getGroupTable(animId);
			stateMasks = context.getStateMasks(animId);
			stateTable = context.getStateTable(animId);
			ai = context.getAiProvider().create(animId);
			refreshAnimation(true);
		}
		resetMotion();
		nextX = attributes[7];
		nextY = attributes[8];
		nextElevation = attributes[20];
	}

	/**
	 * With resetElevation, a non-negative nextElevation grounds the actor and returns true, while
	 * a negative one is copied into attributes[20] and returns false. Otherwise the vertical step
	 * to nextY is tested against the map, other actors (when map flag 4 is set) and the camera
	 * limits, and the call returns whether the step was blocked. A nextY outside the map returns
	 * true without moving.
	 */
	@Override
	public final boolean advanceMove(byte mode, boolean oddOnly, boolean resetElevation) {
		int result = 1;
		GameMap map = level.getMap();
		if (resetElevation) {
			if (nextElevation >= 0) {
				attributes[20] = 0;
				nextElevation = 0;
			} else {
				attributes[20] = nextElevation;
				result = 0;
			}
		} else {
			byte occupancy = map.getCellValue(GameMap.OCCUPANCY_LAYER, attributes[7], attributes[8]);
			releaseTile();
			if (nextY >= 0 && nextY < map.getHeight()) {
				boolean blocked = map.checkFall(attributes[7], nextY, true, mode, oddOnly);
				CollisionType collision = blocked ? CollisionType.Map : CollisionType.None;
				if (map.hasFlag(4) && !blocked
						&& tryMoveStep(false, oddOnly, nextY - attributes[8]) != CollisionType.None) {
					collision = CollisionType.Actor;
					blocked = true;
				}
				if (this instanceof PlayerActor && !(level.getPlayer() instanceof PlayerActor)
						&& (!map.hasFlag(16) && nextY < GameMap.getCameraY()
								|| !map.hasFlag(32) && nextY > GameMap.getCameraBottom()
								|| !map.hasFlag(64) && nextX < GameMap.getCameraX()
								|| !map.hasFlag(128) && nextX > GameMap.getCameraRight()))
					blocked = true;
				if (blocked) {
					// result doubles as the tile row adjustment used when snapping to the map
					switch (motionPhase) {
					// In phase 1, an actor hit puts the y at the bottom of the actor rect copied
					// into scratchRect. In phases 3, 4 and 6, it puts the y at that rect's top.
					case 1:
						if (collision != CollisionType.Map) {
							nextY = (short) scratchRect.getBottom();
							result = 0;
						}
						break;

					case 3:
					case 4:
					case 6:
						if (collision == CollisionType.Map) {
							result = -1;
							break;
						}
						nextY = (short) scratchRect.y;
						// falls through

					default:
						result = 0;
						break;
					}
					// Snaps to the tile grid using result as a row adjustment. With 16-pixel tiles
					// and nextY 37, result 0 gives 2 * 16 = 32 and a nextY of 16 + 0 + 32 = 48.
					// Result -1 gives 16 and then 16 - 1 + 16 = 31.
					if (collision == CollisionType.Map) {
						int snapped = (nextY / map.getTileHeight() + result) * map.getTileHeight();
						nextY = (short) (map.getTileHeight() + result + snapped);
					}
				}
				setPosition(attributes[7], nextY);
				setTileValue(occupancy);
				result = blocked ? 1 : 0;
			}
		}
		return result != 0;
	}

	public final boolean isInRange(int x, int y, int width, int height) {
		return MathUtil.inRect(attributes[7], attributes[8], x, y, width, height);
	}

	public final boolean triggerEvent(Action action, int x, int y, boolean filtered, boolean blocking,
			boolean queued) {
		return getOverlay().trigger(action, this, x, y, filtered, blocking, queued,
				filtered ? collisionFilter : null);
	}

	/**
	 * Needs flags 8 and 16. The touch shape's bounds are moved from world to screen coordinates
	 * before the point test, and flag 0x10000000 also consumes the event.
	 */
	public final boolean checkTouch(TouchEvent event) {
		boolean touched = false;
		if (checkFlag(8) && checkFlag(16)) {
			Frame frame = getCurrentFrame();
			short y = (short) (attributes[8] + attributes[20]);
			short facing = attributes[14];
			frame.getTouchShape(attributes[7], y, facing).copyBoundsTo(scratchBox);
			Rect box = scratchBox;
			box.x -= GameMap.getCameraX();
			box.y -= GameMap.getCameraY();
			if (box.contains(event.getX(), event.getY())) {
				if (checkFlag(0x10000000))
					event.consume();
				touched = true;
			}
		}
		return touched;
	}

	public final boolean isSameGroup(Actor actor) {
		return attributes[0] == actor.attributes[0];
	}

	/**
	 * The actor must be visible and must not list the other actor's animation set id in linkedIds.
	 * Mode 0 accepts other teams, 1 the same team including self, 2 only self, 3 teammates but not
	 * self, 4 anyone, 5 anyone except other teammates, and 6 anyone but self.
	 */
	public boolean isTargetable(Actor actor, byte mode) {
		boolean targetable = false;
		if (checkFlag(16)
				&& (linkedIds == null || linkedIds.size() == 0 || !linkedIds.contains(actor.attributes[10]))) {
			switch (mode) {
			case 0:
				if (!isSameTeam(actor))
					targetable = true;
				break;

			case 1:
				targetable = isSameTeam(actor);
				break;

			case 2:
				if (this == actor)
					targetable = true;
				break;

			case 3:
				if (this != actor && isSameTeam(actor))
					targetable = true;
				break;

			case 4:
				targetable = true;
				break;

			case 5:
				if (this != actor && isSameTeam(actor))
					break;
				targetable = true;
				break;

			case 6:
				if (this != actor)
					targetable = true;
				break;

			default:
				break;
			}
		}
		return targetable;
	}

	/**
	 * Damage and the drain and reflect rolls happen only for hit type 1, but a state is chosen for
	 * every hit. Drain gives the attacker properties[20] / 10000 of the damage: 2500 on 200 gives
	 * 50. Reflect uses this actor's properties[22] and [23] the same way. A surviving target
	 * queues the hurt state, or the guard state when the attacker's properties[28] roll or
	 * forceBreak succeeds. A defeated one queues the death state. Flag 0x40000 blocks all three,
	 * and the return value tells whether properties[0] is still above 0.
	 */
	protected boolean applyHit(Actor attacker, int amount, byte type, Frame frame, boolean ignoreDefense,
			boolean critical, boolean canDrain, boolean canReflect, boolean pierce, boolean forceDrain,
			boolean forceBreak, int levelGap) {
		lastPower = frame.getPower();
		if (frame.getHitType() == 1) {
			int damage = calcDamage(attacker, amount, type, ignoreDefense, critical, pierce, levelGap);
			if (checkFlag(0x10000))
				attacker.totalDamage += damage;
			lastDamage = damage;
			setProperty(0, properties[0] - damage, false);
			if ((forceDrain || canDrain)
					&& MathUtil.chance(forceDrain ? 10000 : attacker.properties[19], 10000)) {
				attacker.setFlag(0x100000);
				int drained = (attacker.properties[20] * damage) / 10000;
				attacker.addProperty(0, drained);
				attacker.drainedTotal = drained + attacker.drainedTotal;
			}
			if (canReflect && MathUtil.chance(properties[22], 10000)) {
				attacker.setFlag(0x800000);
				int reflected = (properties[23] * damage) / 10000;
				attacker.addProperty(0, -reflected);
				attacker.reflectedTotal = reflected + attacker.reflectedTotal;
			}
		}
		boolean alive;
		if (properties[0] > 0) {
			if (!forceBreak && !MathUtil.chance(attacker.properties[28], 10000)) {
				short hurtState = frame.getHurtState();
				setPending(frame.getHitTint(), frame.getHitTintDuration(), true);
				if (!checkFlag(0x40000) && hurtState != -1 && hurtState < stateTable.length
						&& !checkMaskForState(2))
					pendingState = hurtState;
			} else {
				short guardState = frame.getGuardState();
				if (!checkFlag(0x40000) && guardState != -1 && guardState < stateTable.length
						&& !checkMaskForState(16))
					pendingState = guardState;
			}
			alive = true;
		} else {
			short deathState = frame.getDeathState();
			if (!checkFlag(0x40000) && deathState != -1 && deathState < stateTable.length)
				pendingState = deathState;
			alive = false;
		}
		return alive;
	}

	/**
	 * Only grounded, visible, solid actors of a colliding type count. These are the same type
	 * rules findActorNear uses.
	 */
	public final boolean overlapsBody(short x, short y, short width, short height) {
		return attributes[20] == 0 && checkFlag(16) && checkFlag(1) && checkFlag(1024)
				&& attributes[2] != 0 && attributes[2] != 99 && attributes[2] < 100
				&& getRectNow().overlaps(x, y, width, height);
	}

	public void addBaseInfo(int index, short delta) {
		setBaseInfo(index, (short) (attributes[index] + delta));
	}

	public void addCustomData(int index, int delta) {
		setCustomData(index, customData[index] + delta);
	}

	public void addProperty(int index, int delta) {
		addProperty(index, delta, false);
	}

	public void addProperty(int index, int delta, boolean notify) {
		setProperty(index, properties[index] + delta, notify);
	}

	public void addTipsText(String text, long x, long y, byte style, short width, short height, short moveX,
			short moveY) {
		context.getTipsLayer().addTip(attributes[7], attributes[8] + attributes[20], text, x, y, style, width,
				height, moveX, moveY);
	}

	/**
	 * Uses the frame's hit box, not its body box, with elevation added to y.
	 */
	public final Rect getBoundsOf(Frame frame) {
		short y = (short) (attributes[8] + attributes[20]);
		short facing = attributes[14];
		return frame.getHitBox(attributes[7], y, facing);
	}

	@Override
	public final short getPosY() {
		return attributes[8];
	}

	@Override
	public final void startJump(int power) {
		if (!checkFlag(AIRBORNE))
			super.startJump(power);
	}

	/**
	 * Values 1 to 3 write the same properties that getStat reads at 1 to 3, always with
	 * notification.
	 */
	public final void setVitalStat(int which, int value) {
		switch (which) {
		case 1:
			setProperty(0, value, true);
			break;

		case 2:
			setProperty(2, value, true);
			break;

		case 3:
			setProperty(16, value, true);
			break;

		default:
			break;
		}
	}

	public final void removeLink(short id) {
		if (linkedIds != null)
			linkedIds.remove(Short.valueOf(id));
	}

	/**
	 * Sets the position directly without clamping, unlike setPosition, and moves the occupancy
	 * value along.
	 */
	public final void moveToCell(short x, short y) {
		byte occupancy = level.getMap().getCellValue(GameMap.OCCUPANCY_LAYER, attributes[7], attributes[8]);
		releaseTile();
		attributes[7] = x;
		nextX = x;
		attributes[8] = y;
		nextY = y;
		onPositionChanged();
		setTileValue(occupancy);
	}

	public boolean isSameTeam(Actor actor) {
		return attributes[12] == actor.attributes[12];
	}

	@Override
	public final short getPosX() {
		return attributes[7];
	}

	public void onStep(int index) {
	}

	public void onChange(int index, int delta) {
	}

	public final void removeSubstitute(Actor actor) {
		if (substituteMap != null)
			substituteMap.remove(actor);
	}

	public final void setSpeed(short value) {
		speed = value;
	}

	@Override
	public final boolean isDisposed() {
		return disposed;
	}

	/**
	 * Each half is masked to 16 bits so a negative short does not sign-extend: (short) 0x8000 in
	 * attributes[18] reads as bit 15 only. Masks above 0xffff test attributes[19].
	 */
	public final boolean checkFlag(int mask) {
		// flags are split over attributes 18 (low half) and 19 (high half)
		int flags = 0;
		flags |= attributes[18] & 0xffff;
		flags |= (attributes[19] << 16) & 0xffff0000;
		return (flags & mask) != 0;
	}

	/**
	 * All flags as one int, as checkFlag reads them.
	 */
	public final int getFlagsValue() {
		return (attributes[18] & 0xffff) | ((attributes[19] << 16) & 0xffff0000);
	}

	/**
	 * The side effects fire only when the argument equals 1, 16 or AIRBORNE exactly, so a combined
	 * mask clears the bits without releasing the tile or changing motionPhase.
	 */
	public void clearFlag(int flag) {
		switch (flag) {
		case 1:
		case 16:
			releaseTile();
			break;

		case AIRBORNE:
			if (checkFlag(AIRBORNE))
				motionPhase = 6;
			break;

		default:
			break;
		}
		attributes[18] &= ~(flag & 0xffff);
		attributes[19] &= ~((flag >> 16) & 0xffff);
	}

	@Override
	public abstract Object clone();

	public final Actor resolveSubstitute(Actor actor) {
		if (substituteMap != null) {
			Actor substitute = (Actor) substituteMap.get(actor);
			if (substitute != null)
				actor = substitute;
		}
		return actor;
	}

	public final void setLayerIndex(int index) {
		layerIndex = index;
	}

	/**
	 * A state whose own mask has bit 1 cannot be entered this way. A negative state selects its
	 * absolute index and always resets the render cache. A move between two states in the same
	 * group keeps the current frame: going from 4 to 5 in one group continues the animation from
	 * where it was.
	 */
	public final void setState(short state) {
		boolean resetCache = true;
		short stateIndex = (short) Math.abs(state);
		if (!checkStateBit(stateIndex, 1)) {
			requestedState = state;
			previousState = attributes[9];
			if (previousState != state) {
				attributes[9] = stateIndex;
				byte oldGroup = groupTable[previousState];
				byte newGroup = groupTable[stateIndex];
				refreshAnimation(state >= 0 && oldGroup == newGroup ? false : resetCache);
			}
		}
	}

	/**
	 * Splits the speed in attributes[15] by the angle to the target. Speed 5 toward dx 30 and dy
	 * 40 gives steps of 3 and 4, which then run as two single-axis moveStep calls. speed and the
	 * move mode keep the values from the last step.
	 */
	public final boolean moveTowards(int x, int y) {
		boolean moved = false;
		int dx = x - attributes[7];
		int dy = y - attributes[8];
		if (dx == 0 && dy == 0)
			return moved;
		double angle = Math.atan2(dy, dx);
		if (angle < 0.0D)
			angle += 6.283185307179586D;
		int stepX = (int) (attributes[15] * Math.cos(angle));
		int stepY = (int) (Math.sin(angle) * attributes[15]);
		// When neither remaining distance is longer than one step, the actor snaps to the target.
		// Otherwise it takes one step on each axis, using speed from attributes[15] split by
		// angle.
		if (Math.abs(dx) <= Math.abs(stepX) && Math.abs(dy) <= Math.abs(stepY)) {
			moveToCell((short) x, (short) y);
		} else {
			speed = (short) Math.abs(stepX);
			attributes[16] = stepX > 0 ? (short) 3 : (short) 2;
			boolean movedX = moveStep();
			speed = (short) Math.abs(stepY);
			attributes[16] = stepY > 0 ? (short) 1 : (short) 0;
			boolean movedY = moveStep();
			if (movedX || movedY)
				moved = true;
		}
		return moved;
	}

	/**
	 * properties[15] is a spread in tenths of a percent: base 100 with 200 gives a range of 80 to
	 * 120. Negative bounds are raised to 0.
	 */
	public final int getDamageRange(int base) {
		int spread = (properties[15] * base) / 1000;
		int low = base - spread;
		int high = spread + base;
		return MathUtil.randomBetween(low < 0 ? 0 : low, high >= 0 ? high : 0);
	}

	/**
	 * In group 0, indexes below 17 read attributes directly. Indexes 17 and 18 add attributes 3
	 * and 5, or 4 and 6. Indexes 20 and 21 convert the position to screen coordinates, and 22
	 * reads the elevation. Groups 1, 2 and 5 read properties, customData and getStat, and any
	 * other group returns 0.
	 */
	public final int getAttribute(int group, int index) {
		int value = 0;
		switch (group) {
		case 0:
			if (index < 17) {
				value = attributes[index];
				break;
			}
			switch (index) {
			case 17:
				value = attributes[3] + attributes[5];
				break;

			case 18:
				value = attributes[4] + attributes[6];
				break;

			case 19:
				if (this instanceof PlayerActor)
					value = ((PlayerActor) this).getExtraInfo();
				break;

			case 20: {
				int viewLeft = GameMap.getCameraX() - GameMap.getScreenX();
				value = attributes[7] - viewLeft;
				break;
			}

			case 21: {
				int viewTop = GameMap.getCameraY() - GameMap.getScreenY();
				value = attributes[8] - viewTop;
				break;
			}

			case 22:
				value = attributes[20];
				break;

			default:
				break;
			}
			break;

		case 1:
			value = properties[index];
			break;

		case 2:
			value = customData[index];
			break;

		case 5:
			value = getStat(index);
			break;

		default:
			break;
		}
		return value;
	}

	public void copyFrom(Actor actor) {
		name = actor.name;
		nameColor = actor.nameColor;
		nameStyle = actor.nameStyle;
		nameX = actor.nameX;
		nameY = actor.nameY;
	}

	@Override
	public final boolean isLandscape() {
		return attributes[14] == 3;
	}

	protected final SceneContext getContext() {
		return context;
	}

	@Override
	public final void resetMotion() {
		super.resetMotion();
		attributes[20] = 0;
	}

	public short getBaseInfo(int index) {
		return attributes[index];
	}

	public int getCustomData(int index) {
		return customData[index];
	}

	public int getProperty(int index) {
		return properties != null ? properties[index] : -1;
	}

	public Object getTag() {
		return tag;
	}

	/**
	 * Only actors with flag 64 get the ten effect slots, and spawnEffect does nothing for the
	 * rest.
	 */
	public final void initEffects() {
		if (checkFlag(64)) {
			effects = new Effect[10];
			for (int i = 0; i < 10; i++)
				effects[i] = new Effect();

		}
	}

	@Override
	public final void notifyOthers() {
		// Marks every other actor in the scene with flag 0x8000.
		for (Actor actor : (ArrayList<Actor>) level.getActors()) {
			if (actor != null && actor != this)
				actor.setFlag(0x8000);
		}
	}

	public final void ensureAnimation() {
		if (animation == null)
			loadAnimation();
	}

	public final void loadAnimation() {
		animation = getAnimationDef(attributes[10]);
	}

	public final void refreshLinks() {
		if (ai != null)
			ai.start(this);
	}

	public final void clearLinks() {
		if (linkedIds != null)
			linkedIds.clear();
	}

	public final short getPendingLevel() {
		return shakeLevel;
	}

	public final void decayPendingLevel() {
		if (shakeLevel > 0)
			shakeLevel--;
	}

	public final AnimationSet getAnimation() {
		return animation;
	}

	/**
	 * Afterwards attributes and the tables are null, so any method that reads them throws. The
	 * disposed flag is what callers can check.
	 */
	@Override
	public void dispose() {
		super.dispose();
		ai = null;
		name = null;
		attributes = null;
		properties = null;
		animation = null;
		scratchBox = null;
		stateTable = null;
		customData = null;
		tag = null;
		renderCache.dispose();
		renderCache = null;
		groupTable = null;
		stateMasks = null;
		stateTable = null;
		if (replacementMap != null) {
			replacementMap.clear();
			replacementMap = null;
			replacedFlags = null;
		}
		if (replacedKeys != null) {
			replacedKeys.clear();
			replacedKeys = null;
		}
		if (substituteMap != null) {
			substituteMap.clear();
			substituteMap = null;
		}
		if (effects != null) {
			for (int i = 0; i < effects.length; i++)
				effects[i].dispose();

			effects = null;
		}
		if (overlay != null) {
			overlay.dispose();
			overlay = null;
		}
		if (linkedIds != null) {
			linkedIds.clear();
			linkedIds = null;
		}
		disposed = true;
	}

	public final short getSpeed() {
		return speed;
	}

	/**
	 * Clears every applied mark, so each animation picks up the new mapping on its next refresh.
	 * The current animation is rewritten at once.
	 */
	public void replaceMLG(int from, int to) {
		if (replacementMap == null) {
			replacementMap = new IntMap();
			replacedKeys = new HashMap();
			// The flags array is sized from the current animation set, here and again when
			// setAnimationId switches sets, so it needs animation to be loaded.
			replacedFlags = new boolean[animation.getAnimations().length];
		} else {
			Arrays.fill(replacedFlags, false);
		}
		replacementMap.put(from, to);
		applyReplacement(attributes[11]);
	}

	public final short getMoveMode() {
		return attributes[16];
	}

	/**
	 * Reloads the tables for the new set and drops any image mappings. attributes[10] keeps its
	 * old value, so draw with fromBase still uses the old set.
	 */
	public final void setAnimationId(short id) {
		animation = getAnimationDef(id);
		if (replacementMap != null) {
			replacementMap.clear();
			replacedFlags = new boolean[animation.getAnimations().length];
		}
		groupTable = context.getGroupTable(id);
		stateMasks = context.getStateMasks(id);
		stateTable = context.getStateTable(id);
		renderCache.reset();
	}

	/**
	 * Only the indexes handled below are written, and any other index is ignored. Index 7 clamps x
	 * to 0 through width, one higher than setPosition allows, and index 8 turns a negative y into
	 * 0. Indexes 20 and 21 take camera-relative coordinates. Index 22 stores an elevation of zero
	 * or below, and any positive value becomes 0.
	 */
	public void setBaseInfo(int index, short value) {
		short clamped = 0;
		switch (index) {
		case 2:
			attributes[index] = value;
			break;

		case 7: {
			GameMap map = level.getMap();
			if (value < 0)
				value = 0;
			else if (value > map.getWidth())
				value = (short) map.getWidth();
			releaseTile();
			attributes[index] = value;
			onPositionChanged();
			break;
		}

		case 8: {
			GameMap map = level.getMap();
			if (value >= 0) {
				if (value > map.getHeight())
					clamped = (short) map.getHeight();
				else
					clamped = value;
			}
			releaseTile();
			attributes[index] = clamped;
			onPositionChanged();
			break;
		}

		case 9:
			if (value >= 0 && value < stateTable.length)
				setState(value);
			break;

		case 14:
			if (value >= 0 && value <= 6)
				setFacing((byte) value, false);
			break;

		case 15:
			speed = value;
			attributes[15] = value;
			break;

		case 16:
			if (value >= 0 && value < 4)
				setMoveMode((byte) value);
			break;

		case 20:
			level.getMap().clearOccupancy(attributes[7], attributes[8]);
			setPosition((short) (GameMap.getCameraX() + value), attributes[8]);
			break;

		case 21:
			level.getMap().clearOccupancy(attributes[7], attributes[8]);
			setPosition(attributes[7], (short) (GameMap.getCameraY() + value));
			break;

		case 22: {
			short elevation = value <= 0 ? value : clamped;
			attributes[20] = elevation;
			break;
		}

		default:
			break;
		}
	}

	public void setCustomData(int index, int value) {
		customData[index] = value;
	}

	/**
	 * Bits are set for any mask, but the side effects run only for exactly 1, which marks this
	 * actor's cell with 1, or exactly AIRBORNE.
	 */
	public void setFlag(int flag) {
		attributes[18] |= flag & 0xffff;
		attributes[19] |= (flag >> 16) & 0xffff;
		switch (flag) {
		case 1:
			setTileValue((byte) 1);
			break;

		case AIRBORNE:
			onJumpStart();
			break;

		default:
			break;
		}
	}

	public void setName(String text, long color, byte style, short x, short y) {
		name = EngineUtil.getText(text);
		nameColor = (int) color;
		nameStyle = style;
		nameX = x;
		nameY = y;
	}

	public void setProperty(int index, int value) {
		setProperty(index, value, false);
	}

	/**
	 * Negative values become 0 before anything else. onChange gets the delta before capping: with
	 * 80 of 100, setting 150 reports +70 and then stores 100. Changing properties[1] or [3] clamps
	 * properties[0] or [2] again, and onStep runs for every index.
	 */
	public void setProperty(int index, int value, boolean notify) {
		if (value < 0)
			value = 0;
		int old = properties[index];
		switch (index) {
		case 0:
			if (notify)
				onChange(index, value - old);
			properties[index] = value;
			clampHealth();
			break;

		case 1:
			properties[index] = value;
			clampHealth();
			break;

		case 2:
			if (notify)
				onChange(index, value - old);
			properties[index] = value;
			clampMana();
			break;

		case 3:
			properties[index] = value;
			clampMana();
			break;

		case 16:
			if (notify)
				onChange(index, value - old);
			properties[index] = value;
			break;

		default:
			properties[index] = value;
			break;
		}
		onStep(index);
	}

	public void setTag(Object obj) {
		tag = obj;
	}

	public final void stopMovingFlags() {
		clearFlag(16);
		clearFlag(8);
	}

	@Override
	public String toString() {
		return (new StringBuilder()).append("actor[").append(attributes[1]).append("]").toString();
	}

	@Override
	public final short getElevation() {
		return attributes[20];
	}

	public final short getType() {
		return attributes[2];
	}

	public abstract byte[][] getFrameTable();

	/**
	 * frameIndex starts at 0 and wraps back to 1, so the first offset is never applied. With four
	 * offsets, the sequence is 1, 2, 3, 1, 2, 3, and animFinished is true on each step to 3.
	 * Actors of type 100 leave occupancy alone and are never blocked, and lower types test the
	 * map.
	 */
	public final void stepAnimation() {
		if (motionPath == null)
			return;
		animFinished = false;
		short xOffsets[] = motionPath.getXOffsets();
		short yOffsets[] = motionPath.getYOffsets();
		frameIndex++;
		if (frameIndex == xOffsets.length - 1)
			animFinished = true;
		else if (frameIndex == xOffsets.length)
			frameIndex = 1;
		else if (frameIndex > xOffsets.length)
			return;
		short startX = nextX = attributes[7];
		short startY = nextY = attributes[8];
		GameMap map = level.getMap();
		byte occupancy = map.getCellValue(GameMap.OCCUPANCY_LAYER, startX, startY);
		if (attributes[2] != 100)
			releaseTile();
		nextX += xOffsets[frameIndex];
		nextY += yOffsets[frameIndex];
		boolean blocked;
		if (attributes[2] < 100) {
			blocked = map.isBlocked(nextX, nextY, true);
		} else {
			if (!(this instanceof PlayerActor))
				MathUtil.inRect(nextX, nextY, 0, 0, map.getWidth(), map.getHeight());
			blocked = false;
		}
		// The step is applied when not blocked, except for a PlayerActor that is not the scene's
		// player and would leave the camera view.
		if (this instanceof PlayerActor && level.getPlayer() != this
				&& !MathUtil.inRect(nextX, nextY, GameMap.getCameraX(), GameMap.getCameraY(),
						GameMap.getViewWidth(), GameMap.getViewHeight()) ? false : !blocked) {
			attributes[7] = nextX;
			attributes[8] = nextY;
			onPositionChanged();
		}
		if (attributes[2] != 100)
			setTileValue(occupancy);
	}

	public final boolean isAnimFinished() {
		return animFinished;
	}

	/**
	 * Runs the stored callback only while the triggered flag is set.
	 */
	public final void updateTrigger() {
		if (callback != null && checkFlag(CallbackManager.TRIGGERED))
			callback.run(this);
	}

}
