/*
 * Keeps a named list of levels and a paid flag that is persisted in preferences under the key
 * packName + "isPaid". addLevel appends a level only when no stored level reports isEqual to it.
 * sort orders levels by rating, then by dim area, then by path length. checkPremium reloads the
 * flag, and buyLevel sets it and writes it back.
 */
package com.wellelia.game.objects;

import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Utility.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LevelPack {
	public boolean isPaid = false;
	/**
	 * Doubles as the preference key prefix, so a pack with a different name reads a different
	 * stored paid flag.
	 */
	public String packName = "pathlevelpack" + Utility.getRandomInt(0, 1000);
	public ArrayList<Level> levels = new ArrayList<Level>();
	public String sku = "";
	public int index;
	
	public LevelPack(){
	
	}
	
	public boolean addLevel(Level level){
		boolean added = false;
		if(!isContain(level)){
			levels.add(level);
			added = true;
		}
		return added;
	}
	
	public boolean isContain(Level level){
		boolean found = false;
		Level l;
		
		for(int i = levels.size() - 1; i >= 0; i--){
			l = levels.get(i);
			if(l.isEqual(level)){
				found = true;
				break;
			}
		}
		
		return found;
	}

	public void sort() {
		Collections.sort(levels, new Comparator<Level>(){
		    public int compare(Level lvl1, Level lvl2) {
		    	// Subtraction gives the order; for example ratings 3 and 5 give -2, so the
		    	// rating-3 level comes first.
		    	int toRet = lvl1.rating - lvl2.rating;
		        if(toRet == 0){
		        	// Area is truncated to int before comparing; when area also ties, the level
		        	// with the shorter path sorts first.
		        	int lvl1Dim = (int) (lvl1.dim.X * lvl1.dim.Y);
		        	int lvl2Dim = (int) (lvl2.dim.X * lvl2.dim.Y);
		        	toRet = lvl1Dim - lvl2Dim;
		        	
		        	if(toRet == 0)
		        		toRet = lvl1.path.size() - lvl2.path.size();
		        }
		        
		        return toRet;
		    }
		});
	}

	public void checkPremium() {		
		if(packName != null){
			// For packName "Forest" the key is "ForestisPaid"; a key that was never stored gives
			// false.
			isPaid = PixelHelper.getPrefBoolean(packName + "isPaid", false);
			
			if(PixelEngineSettings.Debug)
				isPaid = true;
		}
	}

	public void buyLevel() {
		if(packName != null){
			isPaid = true;
			
			PixelHelper.setPrefBoolean(packName + "isPaid", isPaid);
		}
	}
}
