/*
 * Static hub for the game: it creates and registers every screen, loads level packs from raw JSON
 * resources, tracks the current pack and level, and decides when to show an ad or a rating prompt.
 * The expected order is preload() to register and preload screens, then allocate() to load levels,
 * size buttons, allocate screens and start the background, menu and effect screens. The level-pack
 * lists, the current levelPack/levelIndex/levelPackIndex and the screen references are shared
 * state that every navigation method reads and changes in place. reposition() recomputes the ad
 * banner band before the screens reposition.
 */
package com.wellelia.game;

import android.graphics.Typeface;

import com.wellelia.game.Screens.BackgroundScreen;
import com.wellelia.game.Screens.DialogScreen;
import com.wellelia.game.Screens.EditorScreen;
import com.wellelia.game.Screens.EffectScreen;
import com.wellelia.game.Screens.GameScreen;
import com.wellelia.game.Screens.GooglePlayScreen;
import com.wellelia.game.Screens.HelpScreen;
import com.wellelia.game.Screens.LevelPackSelectScreen;
import com.wellelia.game.Screens.LevelSelectScreen;
import com.wellelia.game.Screens.MenuScreen;
import com.wellelia.game.Screens.MultiPlayerGameScreen;
import com.wellelia.game.Screens.TutorialScreen;
import com.wellelia.game.Screens.WinScreen;
import com.wellelia.game.editor.JSONHelper;
import com.wellelia.game.objects.Level;
import com.wellelia.game.objects.LevelPack;
import com.wellelia.pixelengine.Ads.PixelAds;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.PixelColor;
import com.wellelia.pixelengine.Graphics.PixelColor16;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Promotion.PromotionDialog;
import com.wellelia.pixelengine.Promotion.RateMe;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.Screens.ScreenManager;
import com.wellelia.pixelengine.Screens.TransitionColorScreen;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.wellelia.pixelengine.Utility.Utility;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class Global {
	public static Typeface tf;
	public static Typeface tf2;
	public static GooglePlayScreen googlePlayScreen;
	public static int transitTime=400;

	/**
	 * Palette used by setColorByGroup for groups 0 to 4; it stays null until preload() runs.
	 */
	public static PixelColor[] colors;
	
	public static float top=0;
	public static float bottom=0;
	public static float screenSpaceBottom=0;
	public static float screenSpaceTop=0;
	public static float adHeight=0;
	
	public static Screen lastScreen;
	
	public static TutorialScreen tutorialScreen;
	public static LevelPackSelectScreen packScreen;
	public static GameScreen gameScreen;
	public static MultiPlayerGameScreen mpScreen;
	public static MenuScreen menuScreen;
	public static BackgroundScreen bgScreen;
	public static TransitionColorScreen transScreen;
	public static LevelSelectScreen levelScreen;
	public static EffectScreen effectScreen;
	public static DialogScreen dialogScreen;
	public static WinScreen winScreen;

	public static int DebugInt = 0;
	public static float margin = 0;
	public static float rightPos = 0;

	/**
	 * levelPackIndex is -1 while the tutorial is played, which getNextLevel uses to cap the level
	 * count by getTutorialLevelCount().
	 */
	public static int levelIndex = 0;
	public static int levelPackIndex = 0;

	
	public static int INSTALL_HINTS = 4;
	
	public static String SKU_HINTS5 = "neonhack.hint5";
	public static String SKU_HINTS20 = "neonhack.hint20";	
	public static String SKU_LVLPACK1 = "neonhack.pack1";
	public static String SKU_LVLPACK2 = "neonhack.pack2";
	public static String SKU_LVLPACK3 = "neonhack.pack3";
	public static String SKU_LVLPACK4 = "neonhack.pack4";
	public static String SKU_ALLLEVELS = "neonhack.allLevels";
	public static String SKU_NO_ADS = "neonhack.noads";
	
	public static PromotionDialog promotionDialog;
	/**
	 * Starts at -1 so the first showAdOrReview call brings it to 0 before showAd tests it.
	 */
	private static int showAdCount = -1;
	
	public static List<String> allConsumableSKUs;
	public static List<String> allPremiumSKUs;

	public static GoogleApiClient apiClient;

	public static void preload()
	{
		// Only the screens are registered here; level data is loaded later in allocate().
		margin = ObjectRegistry.contextParameters.halfViewWidthInGame * .1f;
		tf = PrimativeText.getTypefaceFromAsset("bebas.otf");
		tf2 = PrimativeText.getTypefaceFromAsset("bebas.otf");
		
		dialogScreen = (DialogScreen)ScreenManager.AddManageScreen("dialog", new DialogScreen());
		tutorialScreen = (TutorialScreen)ScreenManager.AddManageScreen("tutorial", new TutorialScreen());
		packScreen = (LevelPackSelectScreen)ScreenManager.AddManageScreen("pack", new LevelPackSelectScreen());
		gameScreen = (GameScreen)ScreenManager.AddManageScreen("game", new GameScreen());
		googlePlayScreen = (GooglePlayScreen)ScreenManager.AddManageScreen("googleplay", new GooglePlayScreen());
		menuScreen = (MenuScreen)ScreenManager.AddManageScreen("menu", new MenuScreen());
		bgScreen = (BackgroundScreen)ScreenManager.AddManageScreen("bg", new BackgroundScreen());
		transScreen = (TransitionColorScreen)ScreenManager.AddManageScreen("trans", new TransitionColorScreen());
		levelScreen = (LevelSelectScreen)ScreenManager.AddManageScreen("level", new LevelSelectScreen());
		effectScreen = (EffectScreen)ScreenManager.AddManageScreen("effect", new EffectScreen());
		winScreen = (WinScreen)ScreenManager.AddManageScreen("win", new WinScreen());
		mpScreen = (MultiPlayerGameScreen)ScreenManager.AddManageScreen("mp", new MultiPlayerGameScreen());
		ScreenManager.AddManageScreen("help", new HelpScreen());
		ScreenManager.AddManageScreen("editor", new EditorScreen());
		// Every screen is registered under its key first, so the manager preloads the whole set in
		// one pass.
		ScreenManager.PreloadManageScreen();

		colors = new PixelColor[5];
		colors[0] = new PixelColor16(1f,1f,1f,0);
		colors[1] = new PixelColor16(1f, .6745098f,.20784314f,1f);
		colors[2] = new PixelColor16(.7764706f,.17254902f,.17254902f,1f);
		colors[3] = new PixelColor16(.22745098f,.2901961f,.9137255f,1f);
		colors[4] = new PixelColor16(.16862746f,.8039216f,.72156864f,1f);
	}
	
	public static void allocate()
	{
		// Levels load before the screens are allocated, so levelPacks and levelPack are already
		// filled when allocation runs.
		loadLevels();
		
		// The view width cancels out, giving a fixed 4/5.2, about 0.769.
		Global.buttonScale = (ObjectRegistry.contextParameters.viewWidthInGame/5.2f)/ (ObjectRegistry.contextParameters.viewWidthInGame/4f);
		
		ScreenManager.AllocateManageScreen();

		// Start screens
		Global.bgScreen.activate();
		Global.menuScreen.activate();
		Global.effectScreen.activate();
	}
	
	public static void loadLevels()
	{
		// The current pack is reset first; if loading yields nothing, this empty pack is added so
		// levelPacks is never empty afterwards.
		levelPack = new LevelPack();
		if(levelPacks==null)
		{
			levelPacks = new ArrayList<LevelPack>();
			levelPacksFree = new ArrayList<LevelPack>();
			levelPacksPremium = new ArrayList<LevelPack>();
		}

		DebugLog.e("Path","Loading");
		loadLevelPacksFromFile();
		if(levelPacks.size()>0)
			levelPack = levelPacks.get(0);
		else
			levelPacks.add(levelPack);
		
		DebugLog.e("Path","Loading Done");
	}
	
	public static void loadLevelPacksFromFile()
	{
		// Resources are read only on the first load; once levelPacks holds anything the call
		// returns without rereading.
		if(levelPacks==null)
		{
			levelPacks = new ArrayList<LevelPack>();
			levelPacksFree = new ArrayList<LevelPack>();
			levelPacksPremium = new ArrayList<LevelPack>();
		}
		else if(levelPacks.size()>0)
			return;
			
        String intext = "";
        
        for(String s: levelFiles)
        {
        	intext = Utility.readStringFromResFile(Utility.getResId(s, "raw"));
        	
        	LevelPack lp = JSONHelper.read(intext);
        	if(lp!=null)
        	{
        		// The tutorial file is listed in levelFiles but kept out of the free list; it is
        		// loaded on its own into tutorialPack below.
        		if(!lp.packName.equalsIgnoreCase("tutorial"))
        		{
        			lp.isPaid = true;
        			levelPacksFree.add(lp);
        		}
        	}
        }
        
        int i = 0;
        for(String s: levelFilesPremium)
        {
        	intext = Utility.readStringFromResFile(Utility.getResId(s, "raw"));
        	LevelPack lp = JSONHelper.read(intext);
        	if(lp!=null)
        	{
				// The suffix counts file positions and advances even when a file fails to parse,
				// so the first premium file ("share") gets the suffix 0 and the second gets 1.
				lp.sku = "neonhack.pack" + i;
				lp.checkPremium();
				levelPacksPremium.add(lp);
        	}
        	i++;
        }
        

        if(Global.tutorialPack==null)
        {
	        intext = Utility.readStringFromResFile(Utility.getResId("tutorial", "raw"));
	        Global.tutorialPack = JSONHelper.read(intext);
        }
        
		sortLevelPacks();
	}
	
	/**
	 * Rebuilds levelPacks as all free packs followed by the paid premium packs, numbering index
	 * from 0 in that order; unpaid premium packs get index -1 so they can be told apart from
	 * listed ones.
	 */
	public static void sortLevelPacks()
	{
		levelPacks.clear();
		int i=0;

		for(LevelPack lp : levelPacksFree)
		{
			levelPacks.add(lp);
			lp.index = i;
			i++;
		}
		for(LevelPack lp : levelPacksPremium)
		{
			if(lp.isPaid)
			{
				levelPacks.add(lp);
				lp.index = i;
				i++;
			}
			else
				lp.index = -1;
		}
		
		// The pack screen is refreshed only if it exists, since this can run before preload() has
		// created it.
		if(Global.packScreen!=null)
			Global.packScreen.setList();
	}
	
	public static boolean addLevelToCurrentLevelPack(Level l)
	{
		// Rejects the level if any listed pack already holds it, not only the current pack.
		for(LevelPack lp : Global.levelPacks)
		{
			if(lp.isContain(l))
				return false;
		}
		Global.levelPack.addLevel(l);
		return true;
	}

	/**
	 * Walks the levels of lp with four free slots. A status of 0 uses up a slot. A status of -1 is
	 * saved as score 0 and uses up a slot, but only while slots remain. Other statuses are left
	 * alone. For example, with statuses [1,0,-1,-1,-1,-1], level 1 leaves 3 slots, levels 2 to 4
	 * are saved, and level 5 stays -1.
	 */
	public static void unlockLevels(LevelPack lp)
	{
		int freeSlots = 4;
		int status = -1;
		
		for(int i=0;i<lp.levels.size();i++)
		{
			status = ((Database)ObjectRegistry.gameDatabase).isLevelComplete(lp.packName, i);
			if(status==0)
				freeSlots--;
			else
			{
				if(freeSlots>0)
				{
					if(status==-1)
					{
						((Database)ObjectRegistry.gameDatabase).saveScore(lp.packName, i,0);
						freeSlots--;
					}
				}
			}
		}
	}

	
	/**
	 * Works out the level after the current one without changing the Global indices: the next
	 * index in this pack, or level 0 of the following pack, wrapping to pack 0 after the last. It
	 * unlocks that pack and returns the database status of the target level, or -1 if the pack has
	 * no levels.
	 */
	public static int checkNextLevel()
	{
		int curLevelIndex = Global.levelIndex;
		int curLevelPackIndex = Global.levelPackIndex;
		LevelPack curLevelPack = Global.levelPack;
	
		if(Global.levelIndex<Global.levelPack.levels.size()-1)
			curLevelIndex = Global.levelIndex + 1;
		else
		{
			curLevelIndex = 0;
			curLevelPackIndex = (Global.levelPackIndex + 1) % Global.levelPacks.size();
			curLevelPack =  Global.levelPacks.get(curLevelPackIndex);				
		}
		
		unlockLevels(curLevelPack);
		
		if(curLevelPack!=null && curLevelPack.levels.size()>0)
		{
			return ((Database)ObjectRegistry.gameDatabase).isLevelComplete(curLevelPack.packName, curLevelIndex);
		}
		
		return -1;
	}
	
	public static Level getPrevLevel()
	{
		if(levelIndex>0)
			levelIndex --;
		else
		{
			// Moving back from level 0 steps to the previous pack, or wraps to the last pack, and
			// lands on that pack's last level.
			levelPackIndex = levelPackIndex-1 >= 0 ? levelPackIndex-1 : levelPacks.size()-1;

			levelPack =  levelPacks.get(levelPackIndex);
			levelIndex = levelPack.levels.size()-1;
		}
		
		Level l = null;
		if(levelPack!=null && levelPack.levels.size()>0)
			l = levelPack.levels.get(levelIndex);
		
		return l;
	}

	public static int getTutorialLevelCount()
	{
		// The tutorial grows from 3 levels to 4 once tutorial1Passed is set, and to 5 once
		// tutorial2Passed is set.
		int res = 3;
		if(PixelHelper.getPrefBoolean("tutorial2Passed", false))
			res = 5;
		else if(PixelHelper.getPrefBoolean("tutorial1Passed", false))
			res++;
		return res;
	}
	
	/**
	 * Moves the current position forward in place. Past the last level (or past the tutorial cap
	 * when levelPackIndex is -1), it goes to level 0 of the next pack; from the tutorial, (-1 + 1)
	 * % size gives pack 0.
	 */
	public static Level getNextLevel()
	{
		int count = levelPack.levels.size()-1;
		if(levelPackIndex==-1)
			count = getTutorialLevelCount()-1;

		if(levelIndex<count)
			levelIndex ++;
		else
		{
			Global.tutorialScreen.showTutorialIndex=-1;
			// The tutorial hint index 6 is set only when the tutorial finishes without the video
			// playing.
			if(levelPackIndex==-1 && !isTutorialVideo && Global.tutorialScreen!=null)
				Global.tutorialScreen.showTutorialIndex = 6;
		
			levelIndex = 0;
			levelPackIndex = (levelPackIndex + 1) % levelPacks.size();
			levelPack =  levelPacks.get(levelPackIndex);
		}
		
		Level l = null;
		if(levelPack!=null && levelPack.levels.size()>0)
			l = levelPack.levels.get(levelIndex);

		return l;
	}
	
	public static void reposition()
	{
		calculateAdDimension();
		ScreenManager.RepositionManageScreen();
	}
	
	public static void calculateAdDimension()
	{
		// Banner height is scaled as 50 pixels per 320 pixels of view width; a 1080-pixel-wide
		// view gives 168.75 pixels, which is then divided by gameScale into game units.
		float adHeightInPixels = 50f*ObjectRegistry.contextParameters.viewWidth/320f;
		
		Global.adHeight = adHeightInPixels / ObjectRegistry.contextParameters.gameScale;

		// top is measured in game units from the centre, while screenSpaceTop is in pixels from
		// the view's origin. Both leave room for the banner.
		Global.top = ObjectRegistry.contextParameters.halfViewHeightInGame - Global.adHeight;
		Global.screenSpaceTop = ObjectRegistry.contextParameters.viewHeight - adHeightInPixels;	

		DebugLog.e("Global.reposition()","screenSpaceTop:"+Global.screenSpaceTop+" top:"+Global.top+" HalfViewHeightInGame:"+ObjectRegistry.contextParameters.halfViewHeightInGame+" ViewHeight:"+ObjectRegistry.contextParameters.viewHeight);
	}
	
	public static int getTotalNumberOfLevelsCleared()
	{
		return 0;
	}
	
	public static void showAdOrReview()
	{
		// Tutorial levels neither advance the counter nor show anything.
		if(levelPack.packName.equalsIgnoreCase("tutorial"))
			return;
		
		showAdCount++;
		// A rating prompt takes the place of an ad when one is shown.
		if(!showRateMe())
		{
			showAd();
		}
	}
	
	public static boolean showAd()
	{
		if(PixelEngineSettings.isAdOn)
		{
			int totalLevelsCleared = ((Database)ObjectRegistry.gameDatabase).getTotalNumberOfLevelsCleared();
			
			int playToShowAd = 0;
			
			// No ads before 28 levels are cleared. From 28 to 49 an ad is shown every 5th counted
			// play, and from 50 on every 4th. With a step of 4, ads show when showAdCount is 3, 7,
			// 11 and so on.
			if(totalLevelsCleared<28)
				playToShowAd = -1;
			else if(totalLevelsCleared<50)
				playToShowAd = 5;
			else if(totalLevelsCleared<80)
				playToShowAd = 4;
			else
				playToShowAd = 4;
			
			if(PixelEngineSettings.isAdOn && playToShowAd >0 && showAdCount % playToShowAd == (playToShowAd-1))
			{
				PixelAds.showChartboost();
				return true;
			}
		}
        
        return false;
	}
	
	public static boolean showRateMe()
	{
		if(!PixelEngineSettings.showRateMe)
			return false;
		
 		int totalLevelsCleared = ((Database)ObjectRegistry.gameDatabase).getTotalNumberOfLevelsCleared();
 		
 		// Level count stored when the rating was last shown; shown again once more than levelCountForRating levels are cleared since then
		int levelsCompletedAtRating = PixelHelper.getPrefInt("ratingMark", 0);
		int levelsCompleteSinceRating = totalLevelsCleared - levelsCompletedAtRating;
		int levelCountForRating = 24;
		if(levelsCompleteSinceRating > levelCountForRating)
		{
			PixelHelper.setPrefInt("ratingMark", totalLevelsCleared);
			return RateMe.showRateMe(null,null);
		}

		return false;

	}

	

	static LevelPack easyPack;
	static LevelPack medPack;
	static LevelPack hardPack;

	
	/**
	 * Regroups every level of every listed pack by rating: at most 1 goes to easy, at most 3 to
	 * medium, and the rest to hard. It then replaces levelPacks with just these three packs.
	 */
	public static void bucketLevels()
	{
		easyPack = new LevelPack();
		medPack = new LevelPack();
		hardPack = new LevelPack();
		
		easyPack.packName = "easyPack";
		medPack.packName = "medPack";
		hardPack.packName = "hardPack";
	
		LevelPack toAdd;
		Level l;
		for(LevelPack lp : levelPacks)
		{
			for(int i=0;i<lp.levels.size();i++)
			{				
				l = lp.levels.get(i);
				toAdd = null;
				if(l.rating<=1)// easy
					toAdd = easyPack;
				else
				if(l.rating<=3)// med
					toAdd = medPack;
				else
					toAdd = hardPack;
				
				if(toAdd!=null)
					toAdd.addLevel(l);
			}
		}
		levelPacks.clear();
		
		levelPacks.add(easyPack);
		levelPacks.add(medPack);
		levelPacks.add(hardPack);
	}
	
	public static void newPack()
	{
		LevelPack lp = new LevelPack();
		levelPacks.add(lp);
	}
	
	/**
	 * Removes the chosen level from its pack, so repeated calls never return the same level twice.
	 * When lp is null or empty it falls back to medPack and then easyPack; hardPack is never used
	 * as a fallback. It returns null when all are empty.
	 */
	public static Level getRandomLevelFromPack(LevelPack lp)
	{
		Level toRet = null;

		if(lp!=null && lp.levels.size()>0)
		{
			int index = Utility.getRandomInt(0, lp.levels.size());
			toRet = lp.levels.remove(index);
		}
		else if(medPack!=null && medPack.levels.size()>0)
		{
			int index = Utility.getRandomInt(0, medPack.levels.size());
			toRet = medPack.levels.remove(index);
		}
		else if(easyPack!=null && easyPack.levels.size()>0)
		{
			int index = Utility.getRandomInt(0, easyPack.levels.size());
			toRet = easyPack.levels.remove(index);
		}
		
		return toRet;
	}


	/**
	 * Groups 0 to 4 take the preload() palette with life as opacity, and groups 5 to 13 use fixed
	 * RGB with life as alpha. Any other group leaves the colour unchanged.
	 */
	public static void setColorByGroup(UIObject e, int group, float life)
	{
		switch(group)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				e.color.setColor(Global.colors[group]);
				e.color.setOpacity(life);
				break;
			
			case 5:
				e.color.setColor(48f/255f,179f/255f,156f/255f,life);
				break;
			
			case 6: e.color.setColor(147f/255f,69f/255f,192f/255f,life); break;
			case 7: e.color.setColor(255f/255f,181f/255f,76f/255f,life); break;
			case 8: e.color.setColor(40f/255f,162f/255f,238f/255f,life); break;
			case 9: e.color.setColor(255f/255f,78f/255f,78f/255f,life); break;
			case 10: e.color.setColor(159f/255f,105f/255f,57f/255f,life); break;
			case 11: e.color.setColor(255f/255f,227f/255f,138f/255f,life); break;
			case 12: e.color.setColor(251f/255f,133f/255f,255f/255f,life); break;
			case 13: e.color.setColor(19f/255f,241f/255f,202f/255f,life); break;
		}
	}

	public static void colorBurn(PixelColor pc)
	{
		colorBurn(pc, .039215688f);
	}

	/**
	 * Finds the dominant channel among the first three, then lowers each other channel by burn
	 * when brightest minus channel/brightest exceeds 0.15. For (0.8, 0.4, 0.2), green scores 0.8 -
	 * 0.5 = 0.3 and blue scores 0.8 - 0.25 = 0.55, so both drop by burn.
	 */
	public static void colorBurn(PixelColor pc, float burn)
	{
		int index = 0;
		float brightThresh = .15f;
		float brightest = pc.color[0];
		// find the dominant channel and the brightest value
		for(int i=1;i<3;i++)
		{
			if(pc.color[i]>pc.color[index])
				index = i;
			if(pc.color[i]>brightest)
				brightest = pc.color[i];
		}

		// darken the other channels
		for(int i=0;i<3;i++)
		{
			if(i!=index)
			{
				float temp = (pc.color[i] / brightest);
				temp = brightest - temp;
				if(temp > brightThresh)
					pc.color[i] -= burn;
			}
		 		
		}

		// The channels are changed in the array directly; this call then reapplies the edited
		// values through setColor.
		pc.setColor(pc);
	}
	

	public static boolean isFollowHand = false;

	
	public static String getLevelText()
	{
		// Both indices are shown 1-based, so pack 0 and level 2 read "1-3".
		return ""+(levelPackIndex+1)+"-"+(levelIndex+1);
	}
	
	public static ArrayList<LevelPack> levelPacks;
	public static ArrayList<LevelPack> levelPacksFree;
	public static ArrayList<LevelPack> levelPacksPremium;
	
	public static Level level;
	public static LevelPack levelPack;
	public static LevelPack tutorialPack;

	/**
	 * The resource names are looked up as raw resource files; "tutorial" here is read but skipped
	 * when the free list is built.
	 */
	public static String[] levelFiles = {"tutorial","pack1","pack2","pack3","pack4"};
	
	public static String[] levelFilesPremium = {"share","paid1","paid2"};
	
	public static float buttonScale;


	/**
	 * Loads the packs on demand if nothing has been loaded yet. It returns the first premium pack
	 * whose sku matches without regard to case, or null.
	 */
	public static LevelPack getPackBySku(String sku)
	{
		if(levelPacksPremium==null)
			loadLevelPacksFromFile();
		LevelPack toRet = null;
		for(LevelPack lp : levelPacksPremium)
		{
			if(lp.sku.equalsIgnoreCase(sku))
			{
				toRet = lp;
				break;
			}
		}
		
		return toRet;
	}

	public static boolean isTutorialVideo = false;
	public static boolean isParticleOn = true;




}
