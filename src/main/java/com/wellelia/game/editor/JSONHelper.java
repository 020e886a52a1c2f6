/*
 * Saves level packs as JSON text files and parses such text back into a LevelPack. Each pack
 * becomes an object with packName and a levels array of Level.getJSON output. Reading mirrors that
 * layout, and on any JSON error it prints the stack trace and returns null.
 */
package com.wellelia.game.editor;

import com.wellelia.game.Global;
import com.wellelia.game.objects.Level;
import com.wellelia.game.objects.LevelPack;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {

    public static void writeAll() {
        for (LevelPack lp : Global.levelPacks) {
            // Packs with no levels are not written.
            if (lp.levels.size() > 0) {
                write(lp);
            }
        }
    }

    private static void write(LevelPack lp) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("packName", lp.packName);
            JSONArray levels = new JSONArray();
            for (Level level : lp.levels) {
                JSONObject jsonLevel = level.getJSON();
                levels.put(jsonLevel);
            }
            json.put("levels", levels);

            // The file name is the pack name with spaces removed, lowercased, plus ".pathJSON";
            // "Easy Pack" becomes "easypack.pathJSON". A JSON error before this line means no file
            // is written.
            Utility.writeStringToFile(lp.packName.replaceAll(" ", "").toLowerCase() + ".pathJSON", json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static LevelPack read(String str) {
        if (str == null)
            return null;
        try {
            JSONObject file = new JSONObject(str);
            if (file != null) {
                LevelPack lp = new LevelPack();

                lp.packName = file.getString("packName");

                JSONArray levels = file.getJSONArray("levels");

                for (int i = 0; i < levels.length(); i++) {
                    JSONObject jsonLevel = levels.getJSONObject(i);

                    if (jsonLevel != null) {
                        Level l = new Level();

                        // Height goes into dim.X and width into dim.Y, matching how Level.getJSON
                        // writes them.
                        l.dim.setVector(jsonLevel.getInt("height"), jsonLevel.getInt("width"));
                        try {
                            // Rating is optional; if it is missing or unreadable, the level keeps
                            // its default rating.
                            l.rating = jsonLevel.getInt("rating");
                        } catch (Exception e) {
                        }
                        JSONArray path = jsonLevel.getJSONArray("path");
                        // The path is a flat list of x, y pairs; [0,0,0,1] gives the nodes (0,0)
                        // and (0,1). An odd-length list makes getInt(j + 1) throw, and the whole
                        // read returns null.
                        for (int j = 0; j < path.length(); j += 2) {
                            l.path.push(new Vector3(path.getInt(j), path.getInt(j + 1), 0));
                        }
                        lp.levels.add(l);
                    }
                }

                return lp;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

}
