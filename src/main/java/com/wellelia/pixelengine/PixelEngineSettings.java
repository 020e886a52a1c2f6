package com.wellelia.pixelengine;

import android.opengl.GLES20;

public class PixelEngineSettings {
	public static boolean Debug=false; // Static Debug
	public static boolean isBeta=false;
	
	public static String MarketID = "";
	public static String GameName = "";
	public static String Version = "";
	public static String TAG = "PixelEngine"; // Base tag for log messages.
	public static String GameNameProper = "";
	
	public static boolean isLandscape = false;
	public static boolean isFacebook=false;
	/**
	 * Starts false. toggleMusic flips it and saves it under "isMusicOn"; isSoundOn works the same
	 * way under "isSoundOn".
	 */
	public static boolean isMusicOn;
    public static boolean isAdOn=false;
    public static boolean isSupportIAP=false;
	public static boolean isSoundOn;
	public static boolean showPromo; // Choose this to show promo or not.
	public static boolean showRateMe=false; // Choose this to show rate me or not.
	public static boolean hasVibSupport=false;
	
	/**
	 * Zero means unset. checkValues rejects it, and the dialogs use it as a theme resource.
	 */
	public static int appTheme=0;
	
	/**
	 * This defines the default width for the entire game. This is needed so that even when you are
	 * increasing coordindates based on increase / decrease of device dimensions, objects on screen at start wont move.
	 */
	public static int DefaultDisplayWidth = 480;
	/**
	 * Together with DefaultDisplayWidth this gives a 480x800 portrait reference size.
	 */
	public static int DefaultDisplayHeight = 800;
	
	public static int SPRITE_SIZE=128;
	/**
	 * ONE with ONE_MINUS_SRC_ALPHA is premultiplied-alpha blending, so quad textures must carry
	 * premultiplied colour.
	 */
	public static int SRC_BLEND_QUAD=GLES20.GL_ONE;
	public static int DST_BLEND_QUAD=GLES20.GL_ONE_MINUS_SRC_ALPHA;
	public static int GL_SMOOTH_OPTION=GLES20.GL_NEAREST;
	public static int GL_TEX_MIN_FILTER=GLES20.GL_LINEAR;
	public static int GL_TEX_MAG_FILTER=GLES20.GL_LINEAR;
	public static int GL_TEXT_MIN_FILTER=GLES20.GL_LINEAR;
	public static int GL_TEXT_MAG_FILTER=GLES20.GL_LINEAR;
	
	public static TextureQuality TEXTUREQUALITY=TextureQuality.Medium;

	public enum TextureQuality {
		Low,
		Medium,
		High,
		XtraHigh,
	}
	
	public enum PlatformType {
		android,
		amazon,
		nook,
		getjar,
		tstore,
		slideme,
		androidpit,
		meep,
		others,
	}
	/**
	 * Null until set. checkValues rejects null, and gotoMarket calls equals on it.
	 */
	public static PlatformType Platform;
	
	public enum PromotionActionType {
		Market,
		NookShop,
		Amazon,
		WebIntent,
		Video,
		Weblink,
		FacebookPage,
	}

}
