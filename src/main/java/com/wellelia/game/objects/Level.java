/*
 * Holds one puzzle level: its grid size, the path through it, a rating and a cached hash. The hash
 * counts how often the path visits each cell and chains those counts into one string, so two
 * levels count as equal when they have the same size and the same visit counts. getJSON writes the
 * layout that JSONHelper.read parses.
 */
package com.wellelia.game.objects;

import com.wellelia.pixelengine.Utility.Vector2;
import com.wellelia.pixelengine.Utility.Vector3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Level {
	public Vector2 dim;
	public Path path;
	public String hash;
	public int rating;

	public Level() {
		dim = new Vector2();
		path = new Path();
	}

	public boolean isEqual(Level other) {
		// Levels of different size are never equal. When the sizes match, any missing hash is
		// computed first on either side, and the hash strings are then compared.
		if (dim.isEqual(other.dim)) {
			// Compute our own hash if it is missing
			if (hash == null || hash.isEmpty()) {
				getHash();
			}

			if (other.hash == null || other.hash.isEmpty()) {
				other.getHash();
			}

			return hash.equals(other.hash);
		}
		return false;
	}

	public String getHash() {

		// A zero dimension leaves the cached hash as it was, without computing one.
		if (dim.X == 0 || dim.Y == 0) {
			return hash;
		}

		// We need to form our path
		int path2d[][] = new int[(int) dim.X][(int) dim.Y];

		StringBuilder builder = new StringBuilder();

		for (Vector3 node : path.nodes) {
			// We can have revisited something, so just count!
			path2d[(int) node.X][(int) node.Y]++;
		}

		for (int i = 0; i < path2d.length; i++) {
			for (int j = 0; j < path2d[i].length; j++) {
				// Counts are appended row by row; for a 2 by 2 level whose path is (0,0), (0,1),
				// (0,0), the hash is "2100".
				builder.append(path2d[i][j]);
			}
		}
		hash = builder.toString();
		return hash;
	}

	public JSONObject getJSON() {
		JSONObject toRet = new JSONObject();
		try {
			// Width is written from dim.Y and height from dim.X; JSONHelper.read restores them to
			// the same fields.
			toRet.putOpt("width", dim.Y);
			toRet.putOpt("height", dim.X);
			toRet.putOpt("rating", rating);
			JSONArray arry = new JSONArray();
			for (int i = 0; i < path.nodes.size(); i++) {
				Vector3 pos = path.nodes.get(i);
				// Cast to int, so we don't get tons of float crap
				arry.put((int) pos.X);
				arry.put((int) pos.Y);
			}
			toRet.put("path", arry);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return toRet;
	}

	/**
	 * Copies the size and the path only; the copy starts with no hash and a rating of 0, and
	 * isEqual computes the hash when it is needed.
	 */
	public Level duplicate() {
		Level temp = new Level();
		temp.dim.setVector(dim);
		temp.path.copyPath(path);
		return temp;
	}

}
