package com.fennorix.engine.game.sprite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fennorix.platform.res.AssetLoader;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * All animation sets of the game, and the images their parts show (assets images/<id>.png,
 * read once each; a missing image draws nothing).
 */
public class SpriteLibrary {
	private AnimationSet[] sets;
	private final HashMap<Short, Bitmap> images = new HashMap<Short, Bitmap>();

	public void load(DataInputStream dis) throws IOException {
		sets = new AnimationSet[dis.readShort()];
		for (int i = 0; i < sets.length; i++) {
			sets[i] = new AnimationSet();
			sets[i].load(dis);
		}
	}

	public AnimationSet[] getAnimationSets() {
		return sets;
	}

	public Bitmap getImage(short id) {
		// This checks containsKey rather than null, so a missing image is stored as null and its
		// asset is not opened again.
		if (!images.containsKey(id)) {
			Bitmap image = null;
			try {
				InputStream in = AssetLoader.openAsset("images/", id + ".png");
				image = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException ex) {
				// no such image
			}
			// Stored even when null, so a failed load is remembered.
			images.put(id, image);
		}
		return images.get(id);
	}
}
