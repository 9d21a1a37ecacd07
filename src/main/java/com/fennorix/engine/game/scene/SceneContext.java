package com.fennorix.engine.game.scene;

import com.fennorix.engine.game.ai.AiProvider;
import com.fennorix.engine.game.motion.MotionLibrary;
import com.fennorix.engine.game.node.CallbackManager;
import com.fennorix.engine.game.sprite.SpriteLibrary;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * What the actors of a game share: the sprites, the state tables of each animation set, the
 * motion paths, the behaviours, the callbacks that run and the tips shown.
 */
public class SceneContext {
	/**
	 * Each state holds one animation index per facing.
	 */
	public static final int FACINGS = 4;

	private byte gameMode;
	private final SpriteLibrary spriteLibrary = new SpriteLibrary();
	private byte[][] groupTables;
	private short[][] stateMasks;
	private short[][][] stateTables;
	private final MotionLibrary motionLibrary = new MotionLibrary();
	private final AiProvider aiProvider = new AiProvider();
	private final CallbackManager callbackManager = new CallbackManager();
	private final TipsLayer tipsLayer = new TipsLayer();

	/**
	 * Reads the game mode (byte), the sprite library, then for each animation set its group
	 * table (byte per state), state masks (short per state) and state table (a count of states,
	 * then per state an animation index per facing); then the motion paths and the behaviours.
	 */
	public void load(DataInputStream dis) throws IOException {
		gameMode = dis.readByte();
		spriteLibrary.load(dis);
		// The per-set tables follow the set count of the sprite library, so it must be loaded
		// first.
		int sets = spriteLibrary.getAnimationSets().length;
		groupTables = new byte[sets][];
		stateMasks = new short[sets][];
		stateTables = new short[sets][][];
		for (int i = 0; i < sets; i++) {
			// The group table is read raw, one byte per state.
			groupTables[i] = new byte[dis.readShort()];
			dis.readFully(groupTables[i]);
			stateMasks[i] = new short[dis.readShort()];
			for (int j = 0; j < stateMasks[i].length; j++) {
				stateMasks[i][j] = dis.readShort();
			}
			// The number of rows comes from the stream; the number of columns is always FACINGS.
			stateTables[i] = new short[dis.readShort()][FACINGS];
			for (short[] row : stateTables[i]) {
				for (int j = 0; j < FACINGS; j++) {
					row[j] = dis.readShort();
				}
			}
		}
		motionLibrary.load(dis);
		// Behaviours are read for the same set count, one entry per animation set.
		aiProvider.load(dis, sets);
	}

	public byte getGameMode() {
		return gameMode;
	}

	public SpriteLibrary getSpriteLibrary() {
		return spriteLibrary;
	}

	public byte[] getGroupTable(short id) {
		return groupTables[id];
	}

	public short[] getStateMasks(short id) {
		return stateMasks[id];
	}

	public short[][] getStateTable(short id) {
		return stateTables[id];
	}

	public MotionLibrary getMotionLibrary() {
		return motionLibrary;
	}

	public AiProvider getAiProvider() {
		return aiProvider;
	}

	public CallbackManager getCallbackManager() {
		return callbackManager;
	}

	public TipsLayer getTipsLayer() {
		return tipsLayer;
	}
}
