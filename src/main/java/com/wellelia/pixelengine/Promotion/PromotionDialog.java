/*
 * Decides when to prompt the player to install another app from a supplied promo list, and tracks
 * which promoted apps end up installed. The constructor restores lists and the request counter
 * from preferences, copies each item's package name, runs sync() and then tries requestAd() once.
 * sync() turns monitored packages that are now installed into installed ones, fires the incentive
 * callback and rebuilds promoPackageNames; showAd() and gotoMarket() both act on the head of that
 * list. gotoMarket() adds the package to the monitor list, so a later sync(), such as from
 * onResume(), can notice the install. The static firstPackage and isEnabled are shared by every
 * instance.
 */
package com.wellelia.pixelengine.Promotion;

import android.graphics.Bitmap;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.StringCallback;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Server.Server;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.wellelia.pixelengine.Utility.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class PromotionDialog{
	/**
	 * Set by sync() to the head of the monitor list; showAd() refuses to prompt while it equals
	 * this app's own package name.
	 */
	public static String firstPackage = null;
	private ArrayList<String> installedPackageNames, monitorPackageNames, promoPackageNames;
	private ArrayList<String> packageNamesFromServer;
	private ArrayList<HashMap<String, String>> promoList;
	
	/**
	 * Counter of requests from incrementReqCount(), persisted under "counter"; it must reach
	 * counterLimit and timeLimit hours must pass before a prompt, both 12 unless the five-argument
	 * constructor sets them.
	 */
	private int counter = 0;
	private int counterLimit = 12;
	private float timeLimit = 12;
	
	private StringCallback incentiveCallback;
	private String incentiveMessage;
	
	private GoogleAnalytics mGaInstance = null;
	private Tracker mGaTracker = null;
	
	private boolean isSyncedToServer;
	private static boolean isEnabled = true;
	
	public PromotionDialog(ArrayList<HashMap<String, String>> promoList, StringCallback incentiveCallback, int counterLimit, float timeLimit, String incentiveMessage){
		this.counterLimit = counterLimit;
		this.timeLimit = timeLimit;
		this.incentiveMessage = incentiveMessage;
		
		create(promoList, incentiveCallback);
	}
	
	public PromotionDialog(ArrayList<HashMap<String, String>> promoList, StringCallback incentiveCallback){
		create(promoList, incentiveCallback);
	}
	
	private void create(ArrayList<HashMap<String, String>> promoList, StringCallback incentiveCallback){
		this.incentiveCallback = incentiveCallback;
		this.promoList = promoList;
		installedPackageNames = new ArrayList<String>();
		monitorPackageNames = new ArrayList<String>();
		promoPackageNames = new ArrayList<String>();
		packageNamesFromServer = new ArrayList<String>();
		isSyncedToServer = false;
		
		// Needs ObjectRegistry.gameActivity to be set before construction.
		mGaInstance = GoogleAnalytics.getInstance(ObjectRegistry.gameActivity);
        mGaTracker = mGaInstance.newTracker("UA-00000000-0");
		
		// Runs after the lists are allocated because it appends to them.
		readFromPref();
		
		// With no stored timestamp (first run), syncTime() stores the current time and zeroes the
		// counter just read, so the first timed prompt waits a full timeLimit.
		if(PixelHelper.getPrefFloat("promoTimeStamp", 0) == 0){
			syncTime();
		}
		DebugLog.e("PixelPromotion", "Synced to Server");
		isSyncedToServer = true;
		// Every promoList map needs a "packageName" entry, since getPromoItem() calls equals on
		// it.
		for(HashMap<String, String> promoItem: promoList){
			packageNamesFromServer.add(promoItem.get("packageName"));
		}
		DebugLog.e("PixelPromotion", "Synced to local");
		sync();
		DebugLog.e("PixelPromotion", "Show Dialog");
		requestAd();
	}
	
	public void onResume(){
		sync();
	}
	
	public void setIncentiveCallback(StringCallback incentive){
		this.incentiveCallback = incentive;
	}
	
	public static void enableDialog(){
		isEnabled = true;
	}
	
	public static void disableDialog(){
		isEnabled = false;
	}

	public void requestAd() {
		if(isEnabled){
			// With the defaults, a prompt needs 12 elapsed hours and 12 counted requests; a
			// flagged new promo version skips both checks.
			if((isTimeUp() && counter>=counterLimit) || PixelPromotion.isNewPromoVersion){
				// Only a dialog actually shown clears the flag and restarts the window; otherwise
				// the next call tries again.
				if(showAd()){
					PixelPromotion.isNewPromoVersion = false;
					syncTime();
				}
			}
		}
	}
	
	public boolean showAd(){
		if(promoPackageNames.size()>0){
			if(firstPackage!=null && firstPackage.equals(ObjectRegistry.context.getPackageName())){
				return false;
			}
			mGaTracker.setScreenName(PixelEngineSettings.GameName+" - Promotion Dialog Shown withIcon");
			
			String packageName = promoPackageNames.get(0);
			HashMap<String, String> item = getPromoItem(packageName);
			
			if(item!=null){
				String paidMessages = item.get("paidMessages");
				String freeMessages = item.get("freeMessages");
				boolean isFree = Boolean.parseBoolean(item.get("isFree"));
				
				String message = "";
				
				// The incentive text, if any, is prefixed to the randomly chosen promo line.
				if(incentiveMessage != null){
					message += incentiveMessage;
				}
				
				// parseBoolean yields false for a missing "isFree", so such items use
				// paidMessages. Messages are separated by ';': "A;B" gives two choices, one picked
				// at random.
				if(freeMessages!=null && freeMessages.length()>0 && isFree){															
					String[] choices = freeMessages.split(";");					
					message += choices[Utility.getRandomInt(0, choices.length)];
					
				}else if(paidMessages!=null && paidMessages.length()>0 && !isFree){
					String[] choices = paidMessages.split(";");
					message += choices[Utility.getRandomInt(0, choices.length)];
				}		
				
				//Image from Server
				if(message.length()>0){
					// The image is looked up in the disk cache by a name derived from the item's
					// mediaURL.
					Bitmap diskBitmap = ObjectRegistry.diskCache.getBitmapFromDiskCache(Server.getImgNameFromURL(item.get("mediaURL")));
					PixelHelper.showDialog(item.get("name"), message, "Yes", "Later", new GenericCallback() {						
						@Override
						public void doCallback() {
							gotoMarket();
							mGaTracker.send(new HitBuilders.EventBuilder().setCategory(PixelEngineSettings.GameName).setAction("Yes: Go to market - withIcon").build());
						}
					}, new GenericCallback() {						
						@Override
						public void doCallback() {
							mGaTracker.send(new HitBuilders.EventBuilder().setCategory(PixelEngineSettings.GameName).setAction("No - withIcon").build());
						}
					}, diskBitmap);
					return true;
				}
			}
		}
		return false;
	}
	
	public void incrementReqCount(){
		counter++;
		writeToPref();
	}
	
	private boolean isTimeUp(){
		// Times are minutes since the epoch: a stored stamp 720 minutes old gives 720/60 = 12
		// hours, which meets a timeLimit of 12. A missing stamp defaults to now, so the elapsed
		// time is 0.
		float curMin = System.currentTimeMillis()/60000f;
		float timeStamp = PixelHelper.getPrefFloat("promoTimeStamp", curMin);
		// elapsed hours since the last prompt
		if(((curMin - timeStamp)/60f)>=timeLimit){
			return true;
		}
		return false;
	}
	
	public void syncTime(){
		// Restarts the prompt window: a fresh timestamp plus a zeroed counter.
		float curMin = System.currentTimeMillis()/60000f;
		PixelHelper.setPrefFloat("promoTimeStamp", curMin);
		counter = 0;
		writeToPref();
	}	
	
	private void sync(){
		boolean isChange = false;
		
		ArrayList<String> tempList = new ArrayList<String>();
		// Left unchanged when the monitor list is empty.
		if(monitorPackageNames!=null && monitorPackageNames.size()>0){
			firstPackage = monitorPackageNames.get(0);
		}
		
		for(String packageToMonitor: monitorPackageNames){
			if(PixelHelper.isApplicationInstalledByPackageName(packageToMonitor) && !installedPackageNames.contains(packageToMonitor)){
				installedPackageNames.add(packageToMonitor);
				tempList.add(packageToMonitor);
				isChange = true;
				
				if(incentiveCallback!=null){
					HashMap<String, String> map = getPromoItem(packageToMonitor);
					if(map!=null){
						String appName = map.get("name");
						if(appName!=null){
							incentiveCallback.doCallback(appName);
						}
					}
				}
				mGaTracker.send(new HitBuilders.EventBuilder().setCategory(PixelEngineSettings.GameName).setAction("Installed withIcon: "+packageToMonitor).build());
			}
		}
		// Removal is deferred to this loop because removing inside the for-each above would throw
		// ConcurrentModificationException.
		for(String packageToMonitor: tempList)monitorPackageNames.remove(packageToMonitor);
		
		if(isSyncedToServer){
			// Keeps the order of packageNamesFromServer, so the head is the first listed package
			// that is neither installed nor being monitored; server packages found installed are
			// recorded as installed instead.
			promoPackageNames.clear();			
			
			//Rebuild the promo package list
			for(String packageName: packageNamesFromServer){
				if(PixelHelper.isApplicationInstalledByPackageName(packageName) && !installedPackageNames.contains(packageName)){
					installedPackageNames.add(packageName);
					isChange = true;
				}
				else if(!monitorPackageNames.contains(packageName) && !installedPackageNames.contains(packageName)){
					promoPackageNames.add(packageName);
					isChange = true;
				}
			}		
		}
		if(isChange){
			writeToPref();
		}
	}
	
	private void writeToPref(){
		// Comma-joined with a trailing comma: "a,b," splits back to [a, b] because String.split
		// drops trailing empty strings.
		String arrayString = "";
		for(String packageName: monitorPackageNames){
			arrayString += packageName+",";
		}
		// Written even when empty, so a list emptied by installs is not read back stale.
		PixelHelper.setPrefString("monitorPackageNames", arrayString);
			
		arrayString = "";
		for(String packageName: installedPackageNames){
			arrayString += packageName+",";
		}
		// Unlike the monitor list, these two keys keep their previous stored value when the list
		// is empty.
		if(arrayString.length()>0){
			PixelHelper.setPrefString("installedPackageNames", arrayString);
		}
			
		arrayString = "";
		for(String packageName: promoPackageNames){
			arrayString += packageName+",";
		}
		if(arrayString.length()>0){
			PixelHelper.setPrefString("promoPackageNames", arrayString);
		}
		
		PixelHelper.setPrefInt("counter", counter);
	}
	
	private void readFromPref(){
		// Appends to the current list contents, reading the comma format that writeToPref()
		// produces.
		installedPackageNames.addAll(Arrays.asList(PixelHelper.getPrefString("installedPackageNames").split(",")));
		monitorPackageNames.addAll(Arrays.asList(PixelHelper.getPrefString("monitorPackageNames").split(",")));
		promoPackageNames.addAll(Arrays.asList(PixelHelper.getPrefString("promoPackageNames").split(",")));

		counter = PixelHelper.getPrefInt("counter", 0);
	}
	
	/**
	 * Linear search returning the first item with a matching package name, or null when there is
	 * none.
	 */
	private HashMap<String, String> getPromoItem(String packageName){
		for(HashMap<String, String> item: promoList){
			if(item.get("packageName").equals(packageName)){
				return item;
			}
		}
		return null;
	}
	
	private void gotoMarket(){
		if(promoPackageNames.size()>0){
			String packageName = promoPackageNames.get(0);
			String marketID = "";
			
			HashMap<String, String> item = getPromoItem(packageName);
			if(item!=null){				
				marketID = item.get("marketID");
			}
			
			// The package is monitored, and that is saved, only when a non-empty marketID exists.
			// Saving before leaving the app lets a later sync() see the install and drop the
			// package from the promo list.
			if(marketID!=null && marketID.length()>0){
				monitorPackageNames.add(packageName);
				writeToPref();
				PixelHelper.gotoMarket(marketID);
			}
		}
	}	
}
