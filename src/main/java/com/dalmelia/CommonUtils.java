/*
 * Collects static helpers that the rest of the app shares. They decode bitmaps from raw resources
 * and files and reshape them, build image loaders and a memory bitmap cache on first use, pack and
 * unpack zip archives, copy and write files, query network and storage state, and format times and
 * distances. Nearly all state sits in static fields. initResources fills the default bitmaps, the
 * loaders, the cache and the card and banner sizes in one pass, and getters call it when their
 * field is still null or zero. Preference flags are read once into a tri-state int (-1 unread, 0
 * off, 1 on) and stay cached until their setter overwrites them.
 */
package com.dalmelia;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.storage.StorageManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.dalmelia.api.UserApi;
import com.dalmelia.api.webp.WebpDecoder;
import com.dalmelia.loadimage.BitmapLoader;
import com.dalmelia.loadimage.BitmapMemoryCache;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.loadimage.ViewImageLoader;
import com.dalmelia.miyou.MiyouListData;
import com.dalmelia.weimicreate.PinAnimator;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Every member is static, so each field is one copy shared by all callers in the process.
 */
public class CommonUtils {
	/**
	 * Type codes for the decode helpers. Only TYPE_ARGB changes how decodeFileWithOptions and
	 * loadDefaultBitmap decode, choosing ARGB_8888 over RGB_565. getCachedBitmap reuses
	 * TYPE_DETAIL and TYPE_SMALL as its first two selectors.
	 */
	public static final int TYPE_DETAIL = 1;
	public static final int TYPE_SMALL = 2;
	public static final int TYPE_ARGB = 3;
	public static final int TYPE_LARGE = 4;

	/**
	 * 50 KB copy buffer shared by the zip packing and unpacking loops.
	 */
	private static final int FILE_BUFFER_SIZE = 50 * 1024;
	private static boolean debugMode = false;

	/**
	 * Holds at most maxRecentSize groups, one per headItem.type, with the oldest at index 0.
	 * findRecent and addRecent create it lazily while holding the class lock.
	 */
	private static ArrayList<ReplyItemGroup> recentItems;
	private static ArrayList<Integer> removedTids;
	/**
	 * Shared default bitmaps. initResources fills all of them except checkIcon, which getCheckIcon
	 * builds itself. getCachedBitmap hands out the shared instances, so a caller that recycles or
	 * draws into one changes it for everyone.
	 */
	private static Bitmap detailBg = null, smallDefault = null,
	defaultPic2 = null, headDefault = null, listMask = null,
	headDefaultBordered = null, checkIcon = null, headDefaultSmall = null,
	headDefaultRound = null, officeTopicDefault = null,
	centerMessageIcon = null, zhutieBg = null, channelIcon = null, blankBitmap = null,
	chatDefault = null, grayOfficeDefault = null;
	
	/**
	 * Created only by initResources. The cache methods below call initResources when this is still
	 * null.
	 */
	private static BitmapMemoryCache bitmapCache = null;
	private static com.dalmelia.loadimage.ImageLoader2 imageLoader = null;
	private static com.dalmelia.loadimage.ImageLoader fileLoader = null;
	private static ViewImageLoader headLoader = null;
	private static com.dalmelia.loadimage.ImageDownloader thumbnailLoader = null;
	private static BitmapLoader pictureLoader = null;
	private static com.dalmelia.loadimage.StrokeImageLoader chatLoader = null;
	/**
	 * Maps a request code to the number of setHitCount calls for it. The whole map is cleared once
	 * it holds 30 codes.
	 */
	private static Map<Integer, Integer> hitCounts;
	
	/**
	 * Pixel bounds of the detail_replyarrow resource, read without decoding pixels in
	 * initResources. Both stay 0 until then.
	 */
	private static int defaultPicWidth = 0;
	private static int defaultPicHeight = 0;
	
	/**
	 * getColumnItemSize subtracts this margin, converted to pixels, from the item width to get the
	 * item height.
	 */
	private static int marginDp = 30; // side margin in dp

	/**
	 * Each animation is loaded on its first request, and every later caller gets that same
	 * instance.
	 */
	private static Animation roundLoading = null;
	private static Animation replyTextFadeIn = null;
	private static Animation replyTextFadeOut = null;
	private static Animation headBottomUp = null;
	private static Animation headBottomDown = null;
	private static Animation titleUpDown = null;
	private static Animation titleDownUp = null;
	/**
	 * All four stay 0 until initResources runs. getCardSize and getBannerSize treat a zero height
	 * as "not computed yet".
	 */
	private static int cardWidth = 0, cardHeight = 0, screenWidth = 0, bannerHeight = 0;
	private static float density = 0;
	/**
	 * -1 means the preference has not been read yet. 0 and 1 cache the stored boolean.
	 */
	private static int replyGuideState = -1;
	private static int louzhuTipsState = -1;
	private static boolean loading = false;
	private static boolean refreshing = false;
	/**
	 * Counts consecutive updateStreak(true) calls since the last updateStreak(false).
	 */
	private static int streak = 0;
	private static boolean showMiyouBadge = false;
	private static int maxRecentSize = 20;
	private static long lastMiyouQuanTime;
	private static boolean miyouHasNew = false;
	private static MiyouListData miyouInfo;
	
	/**
	 * Reads the imageMode key of the ReplyInfoGuid preferences only on the first call, defaulting
	 * to true when the key is absent. Later writes to that file made outside setReplyGuideEnabled
	 * are not seen, because the cached state is never reread.
	 */
	public static boolean isReplyGuideEnabled(){
		if(replyGuideState == -1){
			SharedPreferences setting = MyApplication.getInstance().getSharedPreferences("ReplyInfoGuid",
					Context.MODE_MULTI_PROCESS);
			if(setting.getBoolean(DalmeliaConstants.imageMode, true)){
				replyGuideState = 1;
			}else{
				replyGuideState = 0;
			}
		}
		return replyGuideState > 0;
	}

	public static boolean getLoading(){
		return loading;
	}
	
	public static boolean getRefreshing(){
		return refreshing;
	}
	
	/**
	 * Works like isReplyGuideEnabled but reads louzhuMode from ReplyInfolouzhuTips, where an
	 * absent key counts as false.
	 */
	public static boolean isLouzhuTipsEnabled(){
		if(louzhuTipsState == -1){
			SharedPreferences setting = MyApplication.getInstance().getSharedPreferences("ReplyInfolouzhuTips", Context.MODE_PRIVATE);
			if(setting.getBoolean(DalmeliaConstants.louzhuMode, false)){
				louzhuTipsState = 1;
			}else{
				louzhuTipsState = 0;
			}
		}
		return louzhuTipsState > 0;
	}

	/**
	 * Parses the string SDK field. API levels below 14 count as legacy, and on those devices
	 * decodeFileWithOptions sends webp files to WebpDecoder instead of BitmapFactory.
	 */
	public static boolean isLegacyDevice(){
		return Integer.valueOf(Build.VERSION.SDK).intValue() < 14;
	}

	/**
	 * Reads the addNewFriends key of the same file that holds the louzhu tips flag, defaulting to
	 * false. Unlike that flag, this value is read from preferences on every call and never cached.
	 */
	public static boolean isLouzhuHintShown()
	{
		SharedPreferences setting = MyApplication.getInstance().getSharedPreferences(
				"ReplyInfolouzhuTips", Context.MODE_PRIVATE);
		return setting.getBoolean(DalmeliaConstants.addNewFriends, false);
	}
	
	/**
	 * Builds the icon once and caches it. It decodes the gouxuan resource, shrinks it to 40x40 and
	 * draws it onto a 100x100 ARGB canvas over a translucent black rounded rectangle. If decoding
	 * fails it returns null without caching, so the next call tries again. The method is
	 * synchronized so two threads cannot both build and store an icon.
	 */
	public static synchronized Bitmap getCheckIcon(){
		if(checkIcon == null)
		{
			InputStream is = MyApplication
					.getInstance()
					.getResources()
					.openRawResource(
							R.drawable.gouxuan);
			Bitmap Bitmap1 = decodeStreamRgb565(MyApplication.getInstance(), is, TYPE_SMALL);
			if(Bitmap1 == null) return null;
			Bitmap Bitmap2 = Bitmap.createScaledBitmap(Bitmap1, 40, 40, true);
			Bitmap desc = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(desc);
			Rect src = new Rect(0, 0, 40, 40);
			RectF rect = new RectF(0f, 0f, 100f, 100f);

			Paint maskPaint = new Paint();
			// 0x66 alpha is about 40% opaque black, drawn with corner radius 8 across the whole
			// 100x100 canvas.
			int bgColor = 0x66000000;
			maskPaint.setColor(bgColor);
			maskPaint.setAntiAlias(true);
			canvas.translate(0f, 0f);
			canvas.drawRoundRect(rect, 8, 8, maskPaint);

			Paint srcPaint = new Paint();
			srcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			srcPaint.setAntiAlias(true);
			// The destination square 30..70 on both axes places the 40-pixel icon exactly in the
			// middle of the 100-pixel canvas (30 + 40 + 30 = 100).
			canvas.drawBitmap(Bitmap2, src, new Rect(30,30,70,70), srcPaint);		

			checkIcon = desc;
			return checkIcon;
		}else{
			return checkIcon;
		}
	}

	public static int getStreak(){
		return streak;
	}
	
	public static int getSmallFontSize(){
		return 14;
	}
	
	public static int getMediumFontSize(){
		return 16;
	}
	
	public static int getLargeFontSize(){
		return 20;
	}
	
	public static boolean getShowMiyouBadge(){
		return showMiyouBadge;
	}
	
	/**
	 * Multiplies row stride by height, so any padding at the end of each row is counted. For
	 * example, 100 rows of 400 bytes give 40000. A null bitmap counts as 0.
	 */
	public static long getBitmapByteSize(Bitmap bitmap) {
		if(bitmap == null){
			return 0;
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Decodes a raw resource at ARGB_8888. A null context or a resId of 0 returns null before any
	 * resource is opened. Any Throwable while decoding, out-of-memory included, is swallowed and
	 * also gives null.
	 */
	public static Bitmap loadRawBitmap(Context context, int resId)
	{
		if(context != null && resId != 0)
		{
			InputStream is = context.getResources().openRawResource(resId);
			if(is != null)
			{
				Bitmap bitmap = null;

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inPurgeable = true;
				options.inInputShareable = true;

				try {
					bitmap = BitmapFactory.decodeStream(is, null, options);
					is.close();
				} catch (Throwable e) {
				}

				return bitmap;
			}
		}

		return null;
	}

	/**
	 * Returns the same bitmap scaleBitmap would return for these arguments.
	 */
	public static Bitmap scaleBitmapWithContext(Context context, Bitmap bitmap, int desiredWidth, int desiredHeight)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inInputShareable = true;
		options.inPurgeable = true;

		return scaleBitmap(bitmap, desiredWidth, desiredHeight);
	}

	/**
	 * Decodes at RGB_565, which uses 2 bytes per pixel and keeps no alpha, then closes the stream.
	 * A null stream or any decoding error yields null.
	 */
	public static Bitmap decodeStreamRgb565(Context context, InputStream is, int type)
	{
		Bitmap bitmap = null;
		if(is != null){
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;

			try {
				bitmap = BitmapFactory.decodeStream(is, null, options);
				is.close();
			} catch (Throwable e) {
			}
		}

		return bitmap;
	}
	
	/**
	 * Returns null at once for a missing path instead of letting the open throw. Otherwise it
	 * decodes the whole file at full size in RGB_565, and the finally block closes the stream even
	 * when decoding throws.
	 */
	public static Bitmap decodeFileSampled(Context context, String fileName, int type){
		Bitmap bitmap = null;
		File file = new File(fileName);
		if (!file.exists()) {
            return null;
        }
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		try{
			InputStream in = new BufferedInputStream(new FileInputStream(fileName));
			try {
				bitmap = BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		}catch (Throwable e) {
		}
		return bitmap;
	}
	
	/**
	 * Both axes use the width ratio, so the aspect ratio is kept. For example, a 200x100 bitmap
	 * with desiredWidth 100 becomes 100x50. The matrix-based createBitmap returns a new filtered
	 * bitmap and leaves the source as it was.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int desiredWidth, int desiredHeight){
		int scaleWidth = bitmap.getWidth();
        int scaleHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scale_X = (float)desiredWidth / (float) scaleWidth;
        float scale_y = (float)desiredHeight/(float)scaleHeight;
        matrix.postScale(scale_X, scale_X);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, scaleWidth, scaleHeight, matrix, true);

        return bitmap;
	}
	
	/**
	 * Sizes a byte array to file.length(), reads the file into it and passes the bytes to
	 * WebpDecoder. Any error, including out-of-memory on a large file, gives null.
	 */
	public static Bitmap decodeWebpFile(File file){
		Bitmap bitmap = null;
		try {
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[(int) file.length()];
			in.read(buffer);
			in.close();
			bitmap = WebpDecoder.decode(buffer);
		}catch (Throwable e) {
		}
		return bitmap;
	}
	
	/**
	 * On legacy devices a name ending in webp goes straight to WebpDecoder. Otherwise a
	 * bounds-only pass records the image size, and a full decode follows: ARGB_8888 for TYPE_ARGB,
	 * RGB_565 for anything else. If BitmapFactory returns null, the WebpDecoder path is tried.
	 * With needDim the result is redrawn onto a new bitmap and darkened. Any Throwable turns the
	 * whole result into null.
	 */
	public static Bitmap decodeFileWithOptions(File f, int type, boolean needDim){
		Bitmap b = null;
		if(isWebp(f.getName()) && isLegacyDevice()){
			return decodeWebpFile(f);
		}else{
			try{
				//Decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				// This pass only fills o.outWidth and o.outHeight and allocates no pixels. The
				// dimmed copy below is sized from these values.
				o.inJustDecodeBounds = true;
				InputStream boundsIn = new FileInputStream(f);
				try {
					BitmapFactory.decodeStream(boundsIn, null, o);
				} finally {
					boundsIn.close();
				}

				InputStream in = new BufferedInputStream(new FileInputStream(f));
				// The same Options object is reused, so bounds mode must be switched off here or
				// the second decode would also return no pixels.
				o.inJustDecodeBounds = false;

				if (type == CommonUtils.TYPE_ARGB) {
					o.inPreferredConfig = Bitmap.Config.ARGB_8888;
				}else{
					o.inPreferredConfig = Bitmap.Config.RGB_565;
				}
				o.inPurgeable=true;
				o.inInputShareable = true;
				// Turning off density scaling keeps the decoded bitmap at the file's own pixel
				// size, so it matches the outWidth/outHeight recorded in the first pass.
				o.inScaled = false;
				b = BitmapFactory.decodeStream(in, null, o);
				if(b == null){
					b = decodeWebpFile(f);
				}
				in.close();
				int width = o.outWidth;
				int height = o.outHeight;
				if (needDim){
					Bitmap b2 = null;
					try{
						if (type == CommonUtils.TYPE_ARGB) {
							b2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
						}else{
							b2 = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
						}
					}catch(Throwable e2){
						b2 = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
					}
					Canvas c = new Canvas(b2);
					c.drawBitmap(b, new Rect(0, 0, width, height), new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
					if (needDim) {
						// Alpha 51 out of 255 lays a 20% black veil over the copied image.
						c.drawColor(Color.argb(51, 0, 0, 0));
					}
					// Only the dimmed copy is returned, so the undimmed source is freed at once
					// instead of waiting for the garbage collector.
					b.recycle();

					b = b2;
				}
			}catch(Throwable e){
				b = null;
			}
			return b;
		}
	}
	
	/**
	 * Compares the last four characters, case-sensitively, with "webp". "a.webp" matches, "A.WEBP"
	 * does not, and null or names shorter than four characters give false.
	 */
	public static boolean isWebp(String fileName){
		if(fileName == null || fileName.length() < 4){
			return false;
		}
		if(fileName.substring(fileName.length()-4, fileName.length()).equals("webp")){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Same decode as decodeStreamRgb565 without the unused context and type. It gives null for a
	 * null stream or any failure.
	 */
	public static Bitmap decodeStream(InputStream is)
	{
		Bitmap bitmap = null;
		if(is != null){
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;

			try {
				bitmap = BitmapFactory.decodeStream(is, null, options);
				is.close();
			} catch (Throwable e) {
			}
		}

		return bitmap;
	}


	/**
	 * Maps each of the eleven default picture names to its raw drawable and decodes it, using
	 * ARGB_8888 for TYPE_ARGB and RGB_565 otherwise. An unrecognized name leaves the stream null,
	 * so the method returns null without decoding anything.
	 */
	public static Bitmap loadDefaultBitmap(String defaultPicName, int type)
	{
		Bitmap bitmap = null;

		if(defaultPicName != null && defaultPicName != "")
		{
			InputStream is = null;
			if(defaultPicName.equals(DalmeliaConstants.defaultPicOne)){
				is = MyApplication.getInstance().getResources()
						.openRawResource(R.drawable.default_one); 
			}else if(defaultPicName.equals(DalmeliaConstants.defaultPicTwo)){
				is = MyApplication.getInstance().getResources()
						.openRawResource(R.drawable.default_two); 
			}else if(defaultPicName.equals(DalmeliaConstants.defaultPicThree)){
				is = MyApplication.getInstance().getResources()
						.openRawResource(R.drawable.default_three); 
			}else if(defaultPicName.equals(DalmeliaConstants.defaultPicFour)){
				is = MyApplication.getInstance().getResources()
						.openRawResource(R.drawable.default_four); 
			}else if(defaultPicName.equals(DalmeliaConstants.defaultPicFive)){
				is = MyApplication.getInstance().getResources()
						.openRawResource(R.drawable.default_five); 
			}else if(defaultPicName.equals(DalmeliaConstants.defaultPicSix)){
				is = MyApplication.getInstance().getResources()
						.openRawResource(R.drawable.default_six); 
			}else if(defaultPicName.equals(DalmeliaConstants.defaultPicSeven)){
				is = MyApplication.getInstance().getResources()
						.openRawResource(R.drawable.default_seven); 
			}else if(defaultPicName.equals(DalmeliaConstants.defaultPicEight)){
				is = MyApplication.getInstance().getResources()
						.openRawResource(R.drawable.default_eight); 
			}else if(defaultPicName.equals(DalmeliaConstants.defaultPicNine)){
				is = MyApplication.getInstance().getResources()
						.openRawResource(R.drawable.default_nine); 
			}else if(defaultPicName.equals(DalmeliaConstants.defaultPicTen)){
				is = MyApplication.getInstance().getResources()
						.openRawResource(R.drawable.default_ten); 
			}else if(defaultPicName.equals(DalmeliaConstants.defaultPicEleven)){
				is = MyApplication.getInstance().getResources()
						.openRawResource(R.drawable.default_eleven); 
			}
			if(is != null)
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				if(TYPE_ARGB == type)
				{
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				}else
				{
					options.inPreferredConfig = Bitmap.Config.RGB_565;
				}
				options.inPurgeable = true;
				options.inInputShareable = true;

				try {

					bitmap = BitmapFactory.decodeStream(is, null, options);
					is.close();
				} catch (Throwable e) {
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Unlike the other loader getters, this one never calls initResources, so it returns null
	 * until initResources has run through some other path.
	 */
	public static com.dalmelia.loadimage.ImageDownloader getThumbnailLoader(){
		return thumbnailLoader;
	}
	
	/**
	 * A null field triggers the full initResources. That call also rebuilds every other loader,
	 * the bitmap cache and all default bitmaps, replacing any that already existed.
	 */
	public static com.dalmelia.loadimage.ImageLoader2 getImageLoader(){
		if(imageLoader == null){
			initResources();
		}
		return imageLoader;
	}
	
	public static com.dalmelia.loadimage.ImageLoader getFileLoader(){
		if(fileLoader == null){
			initResources();
		}
		return fileLoader;
	}

	public static ViewImageLoader getAvatarLoader(){
		if(headLoader == null){
			initResources();
		}
		return headLoader;
	}
	
	public static BitmapLoader getPictureLoader(){
		if(pictureLoader == null){
			initResources();
		}
		return pictureLoader;
	}
	
	/**
	 * The chat loader is created here on first use. initResources never builds or replaces it.
	 */
	public static com.dalmelia.loadimage.StrokeImageLoader getChatLoader(){
		if(chatLoader == null){
			chatLoader = new com.dalmelia.loadimage.StrokeImageLoader(MyApplication.getInstance());
		}
		return chatLoader;
	}
	
	/**
	 * Picks one of the eleven default names from the remainder of ucode divided by 11. Math.abs
	 * folds negative codes onto the same buckets: ucode 25 gives 25 % 11 = 3, and -25 gives |-3| =
	 * 3. Both select defaultPicFour.
	 */
	public static String getDefaultPicName(int ucode)
	{
		String defaultPicName = null;
		int index = Math.abs(ucode%11);
		switch(index)
		{
		case 0:
			defaultPicName = DalmeliaConstants.defaultPicOne;
			break;
		case 1:
			defaultPicName = DalmeliaConstants.defaultPicTwo;
			break;
		case 2:
			defaultPicName = DalmeliaConstants.defaultPicThree;
			break;
		case 3:
			defaultPicName = DalmeliaConstants.defaultPicFour;
			break;
		case 4:
			defaultPicName = DalmeliaConstants.defaultPicFive;
			break;
		case 5:
			defaultPicName = DalmeliaConstants.defaultPicSix;
			break;
		case 6:
			defaultPicName = DalmeliaConstants.defaultPicSeven;
			break;
		case 7:
			defaultPicName = DalmeliaConstants.defaultPicEight;
			break;
		case 8:
			defaultPicName = DalmeliaConstants.defaultPicNine;
			break;
		case 9:
			defaultPicName = DalmeliaConstants.defaultPicTen;
			break;
		case 10:
			defaultPicName = DalmeliaConstants.defaultPicEleven;
			break;
		default:
			defaultPicName = DalmeliaConstants.defaultPicOne;
		}
		return defaultPicName;
	}


	/**
	 * Returns null when val is 0 or the type is not one of the listed cases. Types 1, 3 and 4
	 * append a fixed word to the number, type 2 appends the digits of bornTime, and types 0 and 10
	 * give the bare number. For example, type 1 with val 5 gives "5praise", and type 2 with val 5
	 * and bornTime 12 gives "512".
	 */
	public static String buildCountText(int type, int val, int bornTime) {
		String content = null;
		if(val != 0){
			switch (type) {
			case 1:
				content = String.valueOf(val) + "praise";
				break;
			case 2:
				content = String.valueOf(val) + String.valueOf(bornTime);
				break;
			case 3:
				content = String.valueOf(val) + "loadmore";
				break;
			case 4:
				content = String.valueOf(val) + "divider";
				break;
			case 0:
			case 10:
				content = String.valueOf(val);
				break;
			default:
				break;
			}
		}
		return content;
	}

	/**
	 * bornTime is in seconds, and the local clock is shifted by TimeAdjustStore's adjustment
	 * before subtracting. The buckets use 30-day months and 360-day years. For example, a delta of
	 * 150 s gives 2 with the minute suffix, 7200 s gives 2 with the hour suffix, and 90000 s gives
	 * 1 with the day suffix. A negative delta, from a bornTime ahead of the adjusted clock, falls
	 * into the first branch.
	 */
	public static String formatRelativeTime(long bornTime, Context context) {
		long delta = (System.currentTimeMillis()
				+ com.dalmelia.timecache.TimeAdjustStore.getAdjustTime(context) - (bornTime * 1000)) / 1000;
		if (delta < 60) {
			return "刚刚";
		}

		if (delta < 60 * 60) {
			return String.valueOf(delta / 60) + "分钟前";
		}

		if (delta < 60 * 60 * 24) {
			return String.valueOf(delta / 60 / 60) + "小时前";
		}

		if (delta < 60 * 60 * 24 * 30) {
			return String.valueOf(delta / 60 / 60 / 24) + "天前";
		}

		// 60*60*24*30*12 = 31,104,000 seconds, which still fits in an int constant.
		if (delta < 60 * 60 * 24 * 30 * 12) {
			return String.valueOf(delta / 60 / 60 / 24 / 30) + "月前";
		}

		return String.valueOf(delta / 60 / 60 / 24 / 30 / 12) + "年前";
	}

	/**
	 * True only for 0 and 10, the same types that buildCountText renders as a bare number.
	 */
	public static boolean isPlainType(int type) {
		boolean plain = false;
		switch (type) {
		case 0:
		case 10:
			plain = true;
			break;

		default:
			break;
		}
		return plain;
	}

	/**
	 * Appends a trailing separator to parent if it lacks one, then cuts everything up to the end
	 * of parent from the absolute path. For example, parent "/a/b" and file "/a/b/c/d.txt" give
	 * "c/d.txt". Directories get a trailing "/", which zip uses to mark folder entries.
	 */
	private static String relativePath(String parent, File file) {
		if(!parent.endsWith(File.separator)) {
			parent += File.separator;
		}
		String path = file.getAbsolutePath();
		if (file.isDirectory())
			path += "/";
		return path.substring(path.indexOf(parent) + parent.length());
	}

	/**
	 * Writes one file as an entry named relative to dir, copying it in FILE_BUFFER_SIZE chunks. An
	 * IOException during the copy is swallowed and reported as false. Exceptions raised while
	 * closing in the finally block still propagate to the caller.
	 */
	private static boolean addFileToZip(String dir, File source,
	ZipOutputStream zout) throws IOException {
		boolean success = false;
		byte buff[] = new byte[FILE_BUFFER_SIZE];

		FileInputStream is = null;
		try {
			is = new FileInputStream(source);
			String partName = relativePath(dir, source);
			ZipEntry item = new ZipEntry(partName);
			zout.putNextEntry(item);
			while (true) {
				int ret_val = is.read(buff);
				if (ret_val == -1)
					break;
				zout.write(buff, 0, ret_val);
			}
			zout.closeEntry();
			is.close();
			success = true;
		} catch (IOException e) {
		} finally {
			if (zout != null) {
				zout.closeEntry();
			}

			if (is != null) {
				is.close();
			}
		}

		return success;
	}

	/**
	 * Walks the tree depth-first. An empty directory still gets its own entry, with a name ending
	 * in "/", so it is recreated on unzip. The result is false only when folder is not a
	 * directory; the results of child files are not checked.
	 */
	private static boolean addDirToZip(String dir, File folder,
	ZipOutputStream zout) throws IOException {
		boolean success = folder.isDirectory();
		if (success) {
			File[] files = folder.listFiles();
			if (files.length == 0) { // an empty dir
				ZipEntry item = new ZipEntry(relativePath(dir, folder));
				try {
					zout.putNextEntry(item);
					zout.closeEntry();
				} catch (IOException e) {
				}
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					addFileToZip(dir, files[i], zout);
				} else {
					addDirToZip(dir, files[i], zout);
				}
			}
		}
		return success;
	}

	/**
	 * Canonicalizes both the output directory and the entry's target, so ".." segments and
	 * symlinks are resolved before comparing. An entry "../x" under /data/out resolves to /data/x,
	 * fails the check and throws. Ending the prefix with a separator stops /data/outer from
	 * passing as a child of /data/out.
	 */
	private static File resolveZipEntry(String outFilePath, String entryName) throws IOException {
		File baseDir = new File(outFilePath + "/");
		File target = new File(outFilePath + "/" + entryName);
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the target dir: " + entryName);
		}
		return target;
	}

	/**
	 * Creates outFilePath if needed and then walks the entries in order. Directory entries are
	 * created; file entries are checked with resolveZipEntry, any existing file is replaced, and
	 * the data is copied in FILE_BUFFER_SIZE chunks. The first entry that escapes the output
	 * directory aborts with IOException, leaving the entries already written in place. The finally
	 * block closes the archive either way. The method returns true whenever it does not throw.
	 */
	public static boolean unzipFile(String zipFilePath, String outFilePath)
	throws IOException {
		File outPutPath = new File(outFilePath);

		if (!outPutPath.exists()) {
			outPutPath.mkdirs();
		}

		ZipFile zipFile = new ZipFile(zipFilePath);
		try {
		Enumeration<? extends ZipEntry> entries = zipFile.entries();
		byte[] readBuffer = new byte[FILE_BUFFER_SIZE];
		while (entries.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			if (entry.isDirectory()) {
				File file = resolveZipEntry(outFilePath, entry.getName());
				if (!file.exists()) {
					file.mkdirs();
				}
			} else {
				File k = resolveZipEntry(outFilePath, entry.getName());
				BufferedInputStream in = new BufferedInputStream(
				zipFile.getInputStream(entry));
				try {
				if (k.exists())
					k.delete();

				k.createNewFile();
				RandomAccessFile outFront = new RandomAccessFile(k, "rw");
				try {
				long offset = 0;
				while (true) {
					int readBytes = in.read(readBuffer, 0, FILE_BUFFER_SIZE);
					if (readBytes == -1)
						break;
					else {
						try {

							// Positions the writer at the running byte count. For a freshly
							// created file this is already the current pointer, so a failed seek
							// is ignored and the write continues.
							outFront.seek(offset);
						} catch (Exception e) {
						}
						outFront.write(readBuffer, 0, readBytes);
						offset += readBytes;
					}
				}

				} finally {
					outFront.close();
				}
				} finally {
					in.close();
				}
			}
		}
		} finally {
			zipFile.close();
		}
		return true;
	}

	/**
	 * Appends the CRC and size of every entry to info, with no separator between entries. Either
	 * value is -1 when the local header does not carry it. Returns true at the end of the stream
	 * and false on any exception, in which case info keeps what was appended so far.
	 */
	public static boolean readZipEntryInfo(String zipFilePath, StringBuffer info) {
		try {
			ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFilePath));
			while (true) {
				ZipEntry entry = zin.getNextEntry();
				if (entry == null) {
					zin.close();
					return true;
				}
				long size = entry.getSize();
				info.append(String.valueOf(entry.getCrc()) + ", size: " + size);
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * A bannerHeight of 0 is read as "not computed" and triggers initResources. Then rect[0] gets
	 * the screen width and rect[1] the banner height. A null rect leaves nothing filled.
	 */
	public static void getBannerSize(int[] rect)
	{
		if(bannerHeight == 0){
			initResources();
		}
		if(rect != null){
			rect[0] = screenWidth;
			rect[1] = bannerHeight;
		}
	}
	
	/**
	 * Works like getBannerSize, but fills rect with cardWidth and cardHeight.
	 */
	public static void getCardSize(int[] rect)
	{
		if(CommonUtils.cardHeight == 0){
			initResources();
		}
		if(rect != null){
			rect[0] = cardWidth;
			rect[1] = cardHeight;
		}
	}

	/**
	 * Does nothing when rect is null or columns is below 2. Any larger count still yields half the
	 * screen width minus 6 dp, and the height is that width minus marginDp in pixels. On a
	 * 1080-pixel screen at density 3 this gives width 540 - 18 = 522 and height 522 - 90 = 432.
	 */
	public static void getColumnItemSize(int[] rect, int columns)
	{
		if(rect != null && columns >= 2){
			DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();
			float scale = dm.density;
			int width = dm.widthPixels / 2 - (int) (6 * scale);
			int height = width - (int) (scale * marginDp);
			rect[0] = width;
			rect[1] = height;
		}
	}
	
	/**
	 * True as soon as any network, of any type and whether active or not, reports CONNECTED. A
	 * null manager or a null info array gives false.
	 */
	public static boolean isNetworkConnected(Context context) {  
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo[] info = cm.getAllNetworkInfo();  
		if (info == null) {
			return false;
		}
		
		boolean connected = false;
		for(int i =0; i < info.length; ++i) {
			if(info[i].getState() == NetworkInfo.State.CONNECTED) {
				connected = true;
				break;
			} 
		}
		return connected;
	}
	
	/**
	 * Looks only at the active network and asks isAvailable, which is not the same as the
	 * CONNECTED state that isNetworkConnected checks. A null context or no active network gives
	 * false.
	 */
	public static boolean isActiveNetworkAvailable(Context context) {
		if (null == context)
			return false;

		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
		.getActiveNetworkInfo();
		return info == null ? false : info.isAvailable();
	}

	/**
	 * Returns the ConnectivityManager type constant of the active network, or -1 when there is no
	 * context, no active network, or the network is unavailable.
	 */
	public static int getActiveNetworkType(Context context) {
		if (null == context)
			return -1;

		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
		.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return info.getType();
		}
		return -1;
	}
	
	/**
	 * True only when picName equals one of the eleven names that getDefaultPicName can return.
	 */
	public static boolean isDefaultPicName(String picName){
		if(picName == null || picName == ""){
			return false;
		}else{
			if(picName.equals(DalmeliaConstants.defaultPicOne) || picName.equals(DalmeliaConstants.defaultPicTwo) || picName.equals(DalmeliaConstants.defaultPicThree) || picName.equals(DalmeliaConstants.defaultPicFour) || picName.equals(DalmeliaConstants.defaultPicFive) || picName.equals(DalmeliaConstants.defaultPicSix) || picName.equals(DalmeliaConstants.defaultPicSeven) || picName.equals(DalmeliaConstants.defaultPicEight) || picName.equals(DalmeliaConstants.defaultPicNine) || picName.equals(DalmeliaConstants.defaultPicTen) || picName.equals(DalmeliaConstants.defaultPicEleven)){
				return true;
			}else{
				return false;
			}
		}
	}
	
	/**
	 * Checks the Wi-Fi network's availability, not whether it is the active network.
	 */
	public static boolean isWifiAvailable(Context context) {
		if (null == context)
			return false;

		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
		.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info == null ? false : info.isAvailable();
	}
	
	/**
	 * Works like isWifiAvailable but checks the mobile network.
	 */
	public static boolean isMobileNetworkAvailable(Context context) {
		if (null == context)
			return false;

		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
		.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return info == null ? false : info.isAvailable();
	}
	
	/**
	 * Any existing path counts as success, even a plain file. Otherwise the result of mkdirs is
	 * returned, which creates missing parents too.
	 */
	public static boolean ensureDirectory(String path) {
		if (path == null) {
			return false;
		}

		File dir = new File(path);
		if (dir.exists()) {
			return true;
		}

		return dir.mkdirs();
	}
	
	/**
	 * Deletes children depth-first and then the path itself. Returns true whenever the path
	 * existed, even if one of the deletes did not succeed.
	 */
	public static boolean deleteRecursive(String path) {
		File file = null;
		if (path != null) {
			file = new File(path);
		}else{
			return false;
		}
		if (!file.exists()) {
			return false;
		}

		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteRecursive(files[i].getAbsolutePath());
				} else {
					files[i].delete();
				}
			}
		}

		file.delete();
		return true;
	}
	
	/**
	 * Null or empty names give false without touching the filesystem. Any exception from the check
	 * is also reported as false.
	 */
	public static boolean fileExists(String filename) {
		boolean ret;
		if (filename == null || filename.length() < 1) {
			return false;
		}

		try {
			File f = new File(filename);
			ret = f.exists();
		} catch (Exception e) {
			ret = false;
		}

		return ret;
	}

	/**
	 * Returns the "files/" folder under the app directory, asking MediaUtils to ensure it exists
	 * on every call. The path ends in "/", so callers append names directly.
	 */
	public static String getCacheDir() {
		String dirPath = com.dalmelia.weimicreate.MediaUtils.getDalmeliaDir(MyApplication.getInstance())+"files/";
		com.dalmelia.weimicreate.MediaUtils.ensureDir(dirPath);
		return dirPath;
	}
	
	/**
	 * Creates a new UserApi on each call to get the current user number, so each user gets their
	 * own head folder.
	 */
	public static String getHeadDir(){
		UserApi userApi = new UserApi(MyApplication.getInstance());
		String dirPath = com.dalmelia.weimicreate.MediaUtils.getDalmeliaDir(MyApplication.getInstance()) + "head/" + userApi.getUserNumber() + "/";
		com.dalmelia.weimicreate.MediaUtils.ensureDir(dirPath);
		return dirPath;
	}
	
	public static String getMimoDir(){
		String dirPath = com.dalmelia.weimicreate.MediaUtils.getDalmeliaDir(MyApplication.getInstance()) + "mimo/";
		com.dalmelia.weimicreate.MediaUtils.ensureDir(dirPath);
		return dirPath;
	}
	
	public static void setRefreshing(boolean state){
		refreshing = state;
	}

	/**
	 * Marks the feed as seen. It stores the time and clears the new flag both in memory and in
	 * ReplyInfoGuid, using a synchronous commit.
	 */
	public static void setLastMiyouQuanTime(long time){
		lastMiyouQuanTime = time;
		miyouHasNew = false;
		SharedPreferences setting = MyApplication.getInstance().getSharedPreferences("ReplyInfoGuid",
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = setting.edit();
		editor.putLong("lastmiyouquantime", time);
		editor.putBoolean("miyouquanhasnew", false);
		editor.commit();
	}

	/**
	 * Reloads the stored time and flag into memory. If time is newer, it saves time and raises the
	 * flag in preferences; the in-memory fields keep the values loaded before the write. With 1000
	 * stored, time 1500 saves 1500 and raises the flag, while time 900 writes nothing.
	 */
	public static void updateLastMiyouQuanTime(long time){
		SharedPreferences setting = MyApplication.getInstance().getSharedPreferences("ReplyInfoGuid",
				Context.MODE_MULTI_PROCESS);
		lastMiyouQuanTime = setting.getLong("lastmiyouquantime", 0);
		miyouHasNew = setting.getBoolean("miyouquanhasnew", false);
		if(time > lastMiyouQuanTime){
			SharedPreferences.Editor editor = setting.edit();
			editor.putLong("lastmiyouquantime", time);
			editor.putBoolean("miyouquanhasnew", true);
			editor.commit();
		}
	}
	
	/**
	 * Rereads both values from the multi-process preferences on every call, so it reflects a raise
	 * made by updateLastMiyouQuanTime or by another process.
	 */
	public static boolean checkMiyouNew(){
		SharedPreferences setting = MyApplication.getInstance().getSharedPreferences("ReplyInfoGuid",
				Context.MODE_MULTI_PROCESS);
		lastMiyouQuanTime = setting.getLong("lastmiyouquantime", 0);
		miyouHasNew = setting.getBoolean("miyouquanhasnew", false);
		return miyouHasNew;
	}
	
	public static void setLouzhuHintShown(boolean state){
		SharedPreferences setting = MyApplication.getInstance().getSharedPreferences(
		"ReplyInfolouzhuTips", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(DalmeliaConstants.addNewFriends, state);
		editor.commit();
	}
	
	public static void setLoading(boolean state){
		loading = state;
	}
	
	/**
	 * Commits the value first and then updates the cached state, so isLouzhuTipsEnabled agrees
	 * with the stored value from now on.
	 */
	public static void setLouzhuTipsEnabled(boolean enable){
		SharedPreferences setting = MyApplication.getInstance().getSharedPreferences("ReplyInfolouzhuTips", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(DalmeliaConstants.louzhuMode, enable);
		editor.commit();
		louzhuTipsState = enable ? 1 : 0;
	}
	
	/**
	 * The cache methods are synchronized on the class. A null cache triggers initResources, which
	 * builds the cache along with everything else.
	 */
	public static synchronized void removeCache(String key){
		if(bitmapCache == null){
			initResources();
		}
		bitmapCache.remove(key);
	}
	
	public static synchronized void cacheBitmap(String key, Bitmap bitmap){
		if(bitmapCache == null){
			initResources();
		}
		bitmapCache.put(key, bitmap);
	}
	
	public static synchronized Bitmap getCachedBitmapByKey(String key){
		if(bitmapCache == null){
			initResources();
		}
		return bitmapCache.get(key);
	}
	
	/**
	 * Does nothing before initResources has created the cache. Otherwise it empties the cache and
	 * asks the VM to collect garbage.
	 */
	public static synchronized void clearCache(){
		if(bitmapCache != null){
			bitmapCache.clear();
			System.gc();
		}
	}
	
	/**
	 * Like clearCache, a no-op before the cache exists, but it calls evictAll instead of clear.
	 */
	public static synchronized void trimCache(){
		if(bitmapCache != null){
			bitmapCache.evictAll();
			System.gc();
		}
	}
	
	/**
	 * Ends up holding exactly the reference passed in, including null.
	 */
	public static synchronized void setMiyou(MiyouListData data){
		if(miyouInfo == null){
			miyouInfo = new MiyouListData();
		}
		miyouInfo = data;
	}

	public static MiyouListData getMiyou(){
		return miyouInfo;
	}
	
	public static void setShowMiyouBadge(boolean b){
		showMiyouBadge = b;
	}
	
	public static int getMarginDp(){
		return marginDp;
	}

	public static int getDefaultPicWidth(){
		return defaultPicWidth;
	}

	public static int getDefaultPicHeight(){
		return defaultPicHeight;
	}
	
	/**
	 * A null detailBg is the signal that defaults are not loaded yet. Codes map as follows:
	 * TYPE_DETAIL to the detail background, TYPE_SMALL to the small default, 3 to the list mask, 5
	 * through 16 to the remaining defaults (9 the circular head, 16 the 200x200 gray fill). 4 and
	 * unknown codes give null.
	 */
	public static Bitmap getCachedBitmap(int type){
		if(detailBg == null){
			initResources();
		}
		Bitmap selectedBitmap = null;
		switch (type) {
		case TYPE_DETAIL:
			selectedBitmap = detailBg;
			break;
		case TYPE_SMALL:
			selectedBitmap = smallDefault;
			break;
		case 3:
			selectedBitmap = listMask;
			break;
		case 5:
			selectedBitmap = chatDefault;
			break;
		case 6:
			selectedBitmap = grayOfficeDefault;
			break;
		case 7:
			selectedBitmap = defaultPic2;
			break;
		case 8:
			selectedBitmap = headDefaultBordered;
			break;
		case 9:
			selectedBitmap = headDefault;
			break;
		case 10:
			selectedBitmap = headDefaultSmall;
			break;
		case 11:
			selectedBitmap = headDefaultRound;
			break;
		case 12:
			selectedBitmap = officeTopicDefault;
			break;
		case 13:
			selectedBitmap = centerMessageIcon;
			break;	
		case 14:
			selectedBitmap = zhutieBg;
			break;	
		case 15:
			selectedBitmap = channelIcon;
			break;	
		case 16:
			selectedBitmap = blankBitmap;
			break;
		default:
			break;
		}
		return selectedBitmap;
	}
	
	/**
	 * Copies in 5 KB chunks until end of stream. Neither stream is closed, and an exception just
	 * ends the copy silently.
	 */
	public static void copyStream(InputStream input, OutputStream output) {
		try {
			byte[] buf = new byte[5 * 1024];
			int n;
			while (true) {
				n = input.read(buf, 0, buf.length);
				if(n == -1) {
					break;
				}
				output.write(buf, 0, n);
			}
		} catch (Exception e) {
		}
	}

	public static boolean copyFile(ContentResolver resolver, String from, String to) {
		boolean success = false;
		InputStream is = null;
		OutputStream os = null;

		if (resolver == null || from == null || from.length() < 1 || to == null || to.length() < 1) {
			return false;
		}

		try {
			is = new FileInputStream(from);

			// Only the scheme test uses the lower-cased copy; the original string is parsed, so
			// case in the path is kept.
			String realTo = to.toLowerCase();
			Uri uri = null;
			if (realTo.startsWith("content://")) {
				uri = Uri.parse(to);
				to = null;
			} else if (realTo.startsWith("file://")) {
				uri = Uri.parse(to);
				to = uri.getPath();
			}

			if (to == null) {
				ParcelFileDescriptor pfdToWrite = resolver.openFileDescriptor(uri, "w");
				os = new ParcelFileDescriptor.AutoCloseOutputStream(pfdToWrite);
			} else {
				File fileTo = new File(to);
				// A target with no "/" makes substring throw. That lands in the catch below and
				// the method returns false.
				String path = to.substring(0, to.lastIndexOf("/"));
				File pathFile = new File(path);
				if (pathFile.exists() && !pathFile.isDirectory()) {
					pathFile.delete();
				}

				File pathFileDir = new File(path+File.separator);
				if (!pathFileDir.exists()) {
					pathFileDir.mkdirs();
				}

				File f2 = new File(to);
				if (f2.exists()) {
					if (f2.isDirectory()) {
						deleteRecursive(to);
					} else {
						f2.delete();
					}
				}

				os = new FileOutputStream(to);
				// Opening the output stream has already created the file, so its modified time can
				// be set to now.
				fileTo.setLastModified(System.currentTimeMillis());
			}

			byte[] buff = new byte[1024];
			int length = is.read(buff);
			while ( -1 != length) {
				os.write(buff, 0, length);
				length = is.read(buff);
			}

			is.close();
			os.flush();
			os.close();

			success = true;
		} catch (Throwable e) {
		}
		finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {}
			}

			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {}
			}
		}

		return success;
	}
	
	/**
	 * Returns false for null or missing paths; otherwise it returns the result of setLastModified.
	 */
	public static boolean setFileModifiedTime(String fileName, long modifiedTime){
		if(fileName == null){
			return false;
		}
		File f = new File(fileName);
		if(!f.exists()){
			return false;
		}else{
			return f.setLastModified(modifiedTime);
		}
	}
	
	/**
	 * Returns null when the path is null, missing or cannot be opened. The caller owns and must
	 * close any stream returned.
	 */
	public static InputStream openFileStream(String path) {
		InputStream is = null;
		if (path!=null && fileExists(path)) {
			try {
				File file = new File(path);
				is = new FileInputStream(file);
			} catch (Exception e) {
			}
		}

		return is;
	}
	
	/**
	 * zipFileName names the base directory, which must exist. inputFolderName is the file or
	 * folder inside it to pack, and parentPath is where the archive is written. Entry names are
	 * relative to the base, so packing "docs" under /x gives entries such as "docs/a.txt".
	 */
	public static boolean zipFolder( String zipFileName, String inputFolderName, String parentPath) throws IOException {
		if(zipFileName == null||"".equals(zipFileName)) {
			return false;
		}
		File folder = new File(zipFileName);
		if(!folder.exists() || !folder.isDirectory()){
			return false;
		}
		String basePath = folder.getAbsolutePath();
		ZipOutputStream lastZout = null;
		File resultFile = new File(parentPath);
		boolean isSuccess = false;
		FileOutputStream fout = new FileOutputStream(resultFile);
		lastZout = new ZipOutputStream(fout);
		File note = new File(folder, inputFolderName);
		if (note.isFile()) {
			isSuccess = addFileToZip(basePath, note, lastZout);
		} else {
			isSuccess = addDirToZip(basePath, note, lastZout);
		}
		lastZout.close();
		return isSuccess;
	}

	/**
	 * For file URIs the path is opened directly. If that yields nothing, or the scheme differs,
	 * the content resolver opens the URI. The whole stream is read into memory, and any error
	 * gives null.
	 */
	public static byte[] readUriBytes(Context context, Uri uri) {
		if (context == null || uri == null) {
			return null;
		}

		InputStream is = null;
		String type = uri.getScheme();
		if (type.toLowerCase().equals("file")) {
			is = CommonUtils.openFileStream(uri.getPath());
		}

		byte[] bytes = null;
		try{
			if (is == null) {
				is = context.getContentResolver().openInputStream(uri);
			}
			 if (is != null) {
				byte[] read = readAllBytes(is);
				is.close();
				bytes = read;
			 }
		}catch(FileNotFoundException fileNotFoundException){
		}catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e2) {
				}
			}
		}

		return bytes;
	}
	
	/**
	 * Reads in 1 KB chunks to end of stream. The input stream is left open for the caller.
	 */
	public static byte[] readAllBytes(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
		int n;
		byte[] buf = new byte[1024];

		n = is.read(buf);
		while (-1 != n)
		{
			bos.write(buf, 0, n);
			n = is.read(buf);
		}
		bos.flush();
		bos.close();

		return bos.toByteArray();
	}
	
	/**
	 * Replaces any file or directory tree at fileName, makes sure the parent exists, then copies
	 * in 1 KB chunks. The input stream is not closed here. Returns false for an empty name, a
	 * parent that cannot be created, or any exception.
	 */
	public static boolean writeStreamToFile(String fileName, InputStream in) {
		boolean result = false;
		OutputStream os = null;
		byte[] buff = null;
		int length = 0;
		if (fileName == null || fileName.length()<1)
			return result;

		try {
			File fd = new File(fileName);
			if (fd.exists()) {
				CommonUtils.deleteRecursive(fileName);
			}

			boolean ensured = ensureDirectory(fileName.substring(0, fileName.lastIndexOf("/")));
			if (ensured) {
				fd.createNewFile();
			} else {
				return result;
			}
			os = new FileOutputStream(fd);
			buff = new byte[1024];
			length = in.read(buff);
			while ( -1 != length) {
				os.write(buff, 0, length);
				length = in.read(buff);
			}

			os.flush();
			os.close();

			result = true;
		} catch (Exception ee) {
			ee.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Same replace-then-write order as copyFile's file branch. The bytes are written in one call,
	 * and then the parent folder's modified time is set to now.
	 */
	public static boolean writeBytesToFile(String fileName, byte[] buff) {
		boolean result = false;
		FileOutputStream fileOut = null;
		File folder = null;
		if (fileName == null || buff == null) {
			return result;
		}

		try {
			String path = fileName.substring(0, fileName.lastIndexOf("/"));
			File pathFile = new File(path);
			if (pathFile.exists() && !pathFile.isDirectory()) {
				pathFile.delete();
			}

			File f2 = new File(fileName);
			if (f2.exists()) {
				if (f2.isDirectory()) {
					deleteRecursive(fileName);
				} else {
					f2.delete();
				}
			}

			folder = new File(path+File.separator);
			if (!folder.exists()) {
				folder.mkdirs();
			}

			fileOut = new FileOutputStream(fileName);
			fileOut.write(buff);
			fileOut.flush();
			fileOut.close();
			fileOut = null;

			folder.setLastModified(System.currentTimeMillis());
			return true;
		} catch (Exception ee) {
		} finally {
			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (Exception eee) {
				}
			}
		}

		return result;
	}
	
	/**
	 * Names the file after key's hashCode in the cache directory: key "a" becomes "97.jpg", and a
	 * negative hash gives a leading minus. Two keys with the same hash code share one file. The
	 * bytes are written as given, with no re-encoding.
	 */
	public static boolean saveImageBytes(byte[] bytes, String key) {
		boolean result = false;
		if (key == null || bytes == null)
			return false;

		FileOutputStream fileOut = null;
		String dir = getCacheDir();
		try {
			if (ensureDirectory(dir)) {
				String fileName = dir + key.hashCode() + ".jpg";
				File file = new File(fileName);
				fileOut = new FileOutputStream(file);
				fileOut.write(bytes);
				fileOut.close();
				result = true;
			}
		} catch (Exception e) {
		}

		return result;
	}
	
	/**
	 * Returns the primary external storage root; isSmall does not change the result.
	 */
	public static String getExternalStorageDir(boolean isSmall) {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Calls StorageManager.getVolumePaths through reflection and returns null if that call fails.
	 * When primary external storage is mounted and there are at least two volumes, the second is
	 * chosen, otherwise the first. The returned path ends in "/".
	 */
	public static String getExternalStoragePath(){
		StorageManager sm = (StorageManager) MyApplication.getInstance().getSystemService(
		Context.STORAGE_SERVICE);
		String path = null;
		String[] volumes;
		try {
			Method getVolumePaths = sm.getClass().getMethod("getVolumePaths", null);
			volumes = (String[]) getVolumePaths.invoke(sm, null);
		} catch (Exception ex) {
			return path;
		}
		if(isExternalStorageMounted() && volumes.length > 1){
			path = volumes[1] + "/";
		}else{
			path = volumes[0] + "/";
		}
		return path;
	}
	
	/**
	 * Commits the new value, then updates the cached state so isReplyGuideEnabled returns it
	 * without rereading.
	 */
	public static void setReplyGuideEnabled(boolean enable){
		SharedPreferences setting = MyApplication.getInstance().getSharedPreferences("ReplyInfoGuid",
		Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(DalmeliaConstants.imageMode, enable);
		editor.commit();
		replyGuideState = enable ? 1 : 0;
	}

	/**
	 * Puts the screen width and height, in pixels, in rect[0] and rect[1].
	 */
	public static void getScreenSize(int[] rect) {
		DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();
		rect[0] = dm.widthPixels;
		rect[1] = dm.heightPixels;
	}

	/**
	 * Reads the default display through the given context's window manager, whereas getScreenSize
	 * reads the application's resource metrics.
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}
	
	/**
	 * Writes JPEG at quality 90. Open and IO failures are only printed.
	 */
	public static void saveBitmapAsJpeg(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			if (out != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as saveBitmapAsJpeg but at quality 85, which gives smaller files.
	 */
	public static void saveBitmapAsJpegCompact(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			if (out != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
				out.flush();
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps the EXIF orientation tag to clockwise degrees. An unreadable file, a missing tag, and
	 * normal or mirrored orientations all give 0.
	 */
	public static int readExifRotation(String path) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (Throwable e) {
			Log.e("test", "cannot read exif", e) ;
		}
		if (exif != null) {
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (ori != -1) {
				switch (ori) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Draws an opaque black rounded rectangle with radius 8 on a 100x100 ARGB canvas, then paints
	 * the source with SRC_IN so it shows only where that shape is. Sources wider than 100 are
	 * first scaled to exactly 100x100. The top-left 100x100 of the source is drawn 1:1.
	 */
	public static Bitmap makeRoundBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return null;

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int size = 100;
		if (width > size) {
			bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
		}

		Bitmap desc = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(desc);
		Rect src = new Rect(0, 0, size, size);
		RectF rect = new RectF(0, 0, size, size);

		Paint maskPaint = new Paint();
		int bgColor = 0xFF000000;
		maskPaint.setColor(bgColor);
		maskPaint.setAntiAlias(true);
		canvas.translate(0, 0);
		canvas.drawRoundRect(rect, 8, 8, maskPaint);

		Paint srcPaint = new Paint();
		srcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		srcPaint.setAntiAlias(true);
		canvas.drawBitmap(bitmap, src, src, srcPaint);
		return desc;
	}
	
	/**
	 * The output is width x width. A filled circle of diameter width is drawn first, and SRC_IN
	 * then keeps the source only inside it. An 80x80 source gives an 80x80 disc with transparent
	 * corners.
	 */
	public static Bitmap makeCircleBitmap(Bitmap bitmap)
	{
		Bitmap desc = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(desc);
		Paint paint = new Paint();

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		Rect src = new Rect(0, 0, width, height);

		Rect desRect = new Rect(0,0,width, height);
		paint.setAntiAlias(true);
		paint.setColor(0xff424242);
		canvas.drawCircle(width/2, width/2, (bitmap.getWidth() - 0)/2, paint);
		canvas.translate(0,  0);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, src, desRect, paint);
		return desc;
	}
	
	/**
	 * Sources wider than 100 are rescaled to height 100, keeping the aspect ratio: 300x150 becomes
	 * 200x100. The corner radius is width/12 with integer division, so 16 for a width of 200.
	 */
	public static Bitmap roundCornersBitmap(Bitmap bitmap)
	{
		if (bitmap == null)
			return null;

		int nHeight = 100;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width > nHeight)
		{
			width = width * nHeight / height;
			height = nHeight;
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}

		Bitmap desc = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(desc);
		Rect src = new Rect(0, 0, width, height);
		RectF rect = new RectF(0f, 0f, width, height);

		Paint maskPaint = new Paint();
		int bgColor = 0xFF000000;
		maskPaint.setColor(bgColor);
		maskPaint.setAntiAlias(true);
		canvas.translate(0f, 0f);
		canvas.drawRoundRect(rect, width / 12, width / 12, maskPaint);

		Paint srcPaint = new Paint();
		srcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		srcPaint.setAntiAlias(true);
		canvas.drawBitmap(bitmap, src, src, srcPaint);
		return desc;
	}
	
	/**
	 * Overwrites rather than appends.
	 */
	public static boolean writeTextFile(String fileName, String content)
	{
		return writeTextFileMode(fileName, content, false);
	}

	/**
	 * A null or empty name or content returns false without touching disk. The file is created if
	 * missing, but its parent directory must already exist.
	 */
	public static boolean writeTextFileMode(String fileName, String content, boolean append)
	{
		boolean success = false;
		if(fileName != null && content != null && fileName.length() >= 1 && content.length() >= 1)
		{
			try
			{
				File fd = new File(fileName);
				if(fd.exists() || fd.createNewFile())
				{
					FileWriter fileWriter = new FileWriter(fd, append);
					BufferedWriter bw = new BufferedWriter(fileWriter);
					bw.write(content);								
					bw.flush();
					bw.close();

					success = true;
				}
			}catch(IOException ee)
			{
			}
		}

		return success;
	}
	
	/**
	 * Returns the part after the last "/". A name with no "/" comes back whole, and null gives "".
	 */
	public static String getFileName(String fileName) {
		if (fileName != null) {
			return fileName.substring(fileName.lastIndexOf("/") + 1,fileName.length());
		}
		return "";
	}
	
	/**
	 * Names shorter than 5 characters give null. The folder is the base name without its last
	 * extension, so "/sd/pack.zip" gives the cache dir followed by "mimo/pack/".
	 */
	public static synchronized String getMimoCacheDir(String fileName){
		if(fileName == null || fileName.length() < 5){
			return null;
		}
		String simpleName = getFileName(fileName);
		String folderName = simpleName.substring(0, simpleName.lastIndexOf("."));
		String path = getCacheDir() + "mimo/" + folderName + "/";

		return path;
	}
	
	/**
	 * Returns lowercase hex, padding each byte to two digits so the result is always 32
	 * characters: byte 0x0a becomes "0a". Failure to get the digest or encode the input gives an
	 * empty string.
	 */
	public static String md5(String s) {
		MessageDigest m;
		String strings = "";
		try {
			m = MessageDigest.getInstance("MD5");
			m.reset();
			m.update(s.getBytes("UTF-8"));
		} catch (Exception e) {
			return strings;
		}
		byte[] bytes = m.digest();
		StringBuffer sb = new StringBuffer();
		for (int index = 0; index < bytes.length; ++index) {
			if (Integer.toHexString(0xFF & bytes[index]).length() == 1) {
				sb.append("0").append(Integer.toHexString(0xFF & bytes[index]));
			} else {
				sb.append(Integer.toHexString(0xFF & bytes[index]));
			}
		}
		return sb.toString();
	}
	
	/**
	 * False only for types 1, 3, 4, 5 and 6; every other code is shown.
	 */
	public static boolean shouldShowType(int type){
		switch(type){
		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
			return false;
		default:
			return true;
		}
	}
	
	/**
	 * -1 and below give the unknown text, and 1000 and up give truncated kilometres (2500 gives
	 * 2). Values 0 to 9 are clamped to 10 metres, and 10 to 999 are shown in metres.
	 */
	public static String formatDistanceKm(int distance){
		String ret = null;
		if(distance <= -1){
			ret = "未知";
		}else{
			if(distance >= 1000){
				distance = distance /1000;
				ret = String.valueOf(distance) + "公里";
			}else{
				if(distance < 10){
					ret = "10米";
				}else if(distance < 1000){
					ret = String.valueOf(distance) + "米";
				}else{
					ret = "未知";
				}
			}
		}
		return ret;
	}
	
	/**
	 * 0 gives 10 metres, and anything under 500, negatives included, is shown in metres as is. 500
	 * to 1000 gives 1 kilometre, up to 100000 gives truncated kilometres (2500 gives 2), and
	 * beyond that it is fixed at 100 kilometres.
	 */
	public static String formatDistanceMeters(int distance){
		String ret = null;
		if(distance == 0){
			ret = "10米";
		}else if(distance < 500){
			ret = String.valueOf(distance) + "米";
		}else if(distance <= 1000){
			ret = "1公里";
		}else if(distance <= 100000){
			distance = distance /1000;
			ret = String.valueOf(distance) + "公里";
		}else{
			ret = "100公里";
		}
		return ret;
	}
	
	/**
	 * Cuts the number in front of one of three phrase suffixes and appends "km" or "m", so "3公里以内"
	 * gives "3km". A suffix at index 0 or no match gives the unknown text, and null or empty input
	 * gives null.
	 */
	public static String toShortDistance(String input){
		if(input == null || input.length() == 0){
			return null;
		}else if(input.equals("未知")){
			return input;
		}else{
			int pos = input.indexOf("公里以外");
			if(pos > 0){
				String pre = input.substring(0, pos);
				return pre + "km";
			}else{
				pos = input.indexOf("米以内");
				if(pos > 0){
					String pre = input.substring(0, pos);
					return pre + "m";
				}else{
					pos = input.indexOf("公里以内");
					if(pos > 0){
						String pre = input.substring(0, pos);
						return pre + "km";
					}else{
						return "未知";
					}
				}
			}
		}
	}
	
	/**
	 * Same parsing as toShortDistance, but it appends the unit in Chinese characters instead of
	 * the Latin abbreviation.
	 */
	public static String toLongDistance(String input){
		if(input == null || input.length() == 0){
			return null;
		}else if(input.equals("未知")){
			return input;
		}else{
			int pos = input.indexOf("公里以外");
			if(pos > 0){
				String pre = input.substring(0, pos);
				return pre + "公里";
			}else{
				pos = input.indexOf("米以内");
				if(pos > 0){
					String pre = input.substring(0, pos);
					return pre + "米";
				}else{
					pos = input.indexOf("公里以内");
					if(pos > 0){
						String pre = input.substring(0, pos);
						return pre + "公里";
					}else{
						return "未知";
					}
				}
			}
		}
	}
	
	/**
	 * Reads the whole file in 1 KB chunks and closes it in finally. A missing file or any error
	 * gives null.
	 */
	public static byte[] readFileBytes(String fileName){
	    if(fileExists(fileName)){
	        try {
	            FileInputStream stream = new FileInputStream(fileName);
	            try {
	            byte[] buf = new byte[1024];   
	            ByteArrayOutputStream out = new ByteArrayOutputStream();
	                       
	            while(true) {
	                int read = 0;
	                read = stream.read(buf, 0, buf.length);
	
	                if(read == -1) {
	                    break;
	                }
	   
	                out.write(buf, 0, read);
	            }
	   
	            return out.toByteArray();
	            } finally {
	                stream.close();
	            }
	        }catch(Exception e){
	        }
	    }
	    return null;
	}
	
	/**
	 * Fills a 256-entry table with 0..255, cycles the key's characters (each cast to a byte)
	 * across 256 slots, and swaps table entries driven by the key. It then walks the text,
	 * updating two indexes and swapping entries to produce one keystream value per character,
	 * which is XORed into that character. The keystream depends only on the key and the position,
	 * so running the output through again with the same key restores the text.
	 */
	public static String rc4Crypt(String text, String key){
		int[] sBox = new int[256];
		byte[] key1 = new byte[256];
		int times = 0;
		for (times = 0; times < 256; times++) {
			sBox[times] = times;
		}
		for (times = 0; times < 256; times++) {
			key1[times] = (byte) key.charAt(times % key.length());
		}
		times = 0;
		for (int i = 0; i < 255; i++) {
			times = (times + sBox[i]+ key1[i]) % 256;
			int temp = sBox[i];
			sBox[i] = sBox[times];
			sBox[times] = temp;
		}
		times = 0;
		int m = 0;
		char[] cipher = text.toCharArray();
		char[] result = new char[cipher.length];
		for (int i = 0; i < cipher.length; i++) {
			times++;
			times %= 256;
			m = (m  + sBox[times]) % 256;
			int temp = sBox[times];
			sBox[times] = sBox[m];
			sBox[m] = temp;
			result[i] = (char) ((char) sBox[(sBox[times]+sBox[m]%256)%256] ^ cipher[i]);
		}
		return new String(result);
	}

	/**
	 * Tids of topics removed while the lists were away; the home list drops them when it starts.
	 */
	public static synchronized ArrayList<Integer> getRemovedTids(){
		if(removedTids == null){
			removedTids = new ArrayList<Integer>();
		}
		return removedTids;
	}

	/**
	 * Returns the first group whose headItem.type equals type, or null when none matches.
	 */
	public static synchronized ReplyItemGroup findRecent(int type){
		if(recentItems == null){
			recentItems = new ArrayList<ReplyItemGroup>();
		}

		int count = recentItems.size();
		for(int i = 0; i < count; ++i){
			ReplyItemGroup recent = recentItems.get(i);
			if(recent.headItem.type == type){
				return recent;
			}
		}

		return null;
	}

	/**
	 * Removes the first group with a matching headItem.type, then, if the list is full at 20,
	 * drops the oldest at index 0 before appending info. The type argument, not info's own
	 * headItem, decides what gets replaced.
	 */
	public static synchronized void addRecent(int type, ReplyItemGroup info){
		if(recentItems == null){
			recentItems = new ArrayList<ReplyItemGroup>();
		}

		int count = recentItems.size();
		for(int i = 0; i < count; ++i){
			ReplyItemGroup recent = recentItems.get(i);
			if(recent != null && recent.headItem.type == type){
				recentItems.remove(recent);
				break;
			}
		}

		if(recentItems.size() == maxRecentSize){
			recentItems.remove(recentItems.get(0));
		}

		recentItems.add(info);
	}
	
	/**
	 * 0 for null or missing paths, so an empty file and a missing one look the same.
	 */
	public static long getFileLength(String path){
		if(path != null){
			File file = new File(path);
			if(file.exists()){
				return file.length();
			}else{
				return 0;
			}
		}else{
			return 0;
		}
	}

	/**
	 * 0 for null or missing paths; otherwise milliseconds since the epoch.
	 */
	public static long getFileLastModified(String path){
		if(path != null){
			File file = new File(path);
			if(file.exists()){
				return file.lastModified();
			}else{
				return 0;
			}
		}else{
			return 0;
		}
	}
	
	/**
	 * Creates or truncates fileTo and copies in 1444-byte chunks. A missing source or any
	 * exception gives false.
	 */
	public static boolean copyFileStream(String fileFrom,String fileTo) {   
		try {   
			if(new File(fileFrom).exists()){
				int byteSum=0;   
				int byteRead;   
				InputStream inStream = new FileInputStream(fileFrom); 
				FileOutputStream fs = new FileOutputStream(fileTo);  
				byte[] buffer = new byte[1444]; 
				while ( (byteRead = inStream.read(buffer)) != -1) {   
					byteSum += byteRead; 
					fs.write(buffer, 0, byteRead);   
				}
				fs.close(); 
				inStream.close();  
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {   
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Decodes every default bitmap from raw resources, creates the cache and all loaders except
	 * the chat loader, and computes card and banner sizes from display metrics. Each call rebuilds
	 * all of this, replacing any existing cache and loaders. It takes no lock of its own, although
	 * the cache methods call it while holding the class lock.
	 */
	public static void initResources(){
		InputStream is = MyApplication.getInstance().getResources()
		.openRawResource(R.drawable.small_defualt); 
		smallDefault = decodeStreamRgb565(MyApplication.getInstance(), is, TYPE_SMALL);
		is = MyApplication.getInstance().getResources()
		.openRawResource(R.drawable.default_pic2); 
		defaultPic2 = makeRoundBitmap(decodeStreamRgb565(MyApplication.getInstance(), is, TYPE_SMALL));

		is = MyApplication.getInstance().getResources()
		.openRawResource(R.drawable.detail_bg); 
		detailBg = decodeStreamRgb565(MyApplication.getInstance(), is, TYPE_DETAIL);

		is = MyApplication.getInstance().getResources().openRawResource(R.drawable.list_mask);

		listMask = decodeStreamRgb565(MyApplication.getInstance(), is, TYPE_SMALL);

		is = MyApplication.getInstance().getResources()
		.openRawResource(R.drawable.detail_replyarrow); 

		// Decodes only the bounds of detail_replyarrow, to learn the default picture size without
		// allocating pixels.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;

		BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
		}

		defaultPicHeight = opt.outHeight;
		defaultPicWidth = opt.outWidth;
		bitmapCache = new BitmapMemoryCache();
		imageLoader = new com.dalmelia.loadimage.ImageLoader2(MyApplication.getInstance());
		pictureLoader = new BitmapLoader(MyApplication.getInstance());
		headLoader = new ViewImageLoader(MyApplication.getInstance());
		fileLoader = new com.dalmelia.loadimage.ImageLoader(MyApplication.getInstance());
		thumbnailLoader = new com.dalmelia.loadimage.ImageDownloader(MyApplication.getInstance());
		is = MyApplication.getInstance().getResources()
		.openRawResource(R.drawable.small_defualt_chat); 
		chatDefault = decodeStreamRgb565(MyApplication.getInstance(), is, TYPE_SMALL);
		is = MyApplication.getInstance().getResources()
		.openRawResource(R.drawable.small_defualt_gray_office); 
		grayOfficeDefault = decodeStreamRgb565(MyApplication.getInstance(), is, TYPE_SMALL);
		is = MyApplication.getInstance().getResources()
		.openRawResource(R.drawable.head_default); 
		// The same head_default resource is decoded three times: kept as is here, cut to a circle
		// for headDefault, and given rounded corners for headDefaultRound.
		headDefaultBordered = decodeStreamArgb8888(MyApplication.getInstance(), is, TYPE_SMALL);

		is = MyApplication.getInstance().getResources().openRawResource(R.drawable.head_default);
		headDefault = makeCircleBitmap(decodeStreamArgb8888(MyApplication.getInstance(), is, TYPE_SMALL));
		is = MyApplication.getInstance().getResources().openRawResource(R.drawable.head_defaultsmall);
		headDefaultSmall = makeCircleBitmap(decodeStreamArgb8888(MyApplication.getInstance(), is, TYPE_SMALL));
		is = MyApplication.getInstance().getResources().openRawResource(R.drawable.head_default);
		headDefaultRound =makeRoundBitmap(decodeStreamArgb8888(MyApplication.getInstance(), is, TYPE_SMALL));

		is = MyApplication.getInstance().getResources().openRawResource(R.drawable.previous_office_topic_default);
		officeTopicDefault = decodeStreamRgb565(MyApplication.getInstance(), is, TYPE_SMALL);
		
		is = MyApplication.getInstance().getResources().openRawResource(R.drawable.center_message_icon);
		centerMessageIcon = roundCornersBitmap(decodeStreamArgb8888(MyApplication.getInstance(), is, TYPE_ARGB));
		
		is = MyApplication.getInstance().getResources().openRawResource(R.drawable.zhutie_bg);
		zhutieBg = decodeStreamRgb565(MyApplication.getInstance(), is, TYPE_SMALL);
		
		is = MyApplication.getInstance().getResources().openRawResource(R.drawable.channel_icon);
		channelIcon = decodeStreamRgb565(MyApplication.getInstance(), is, TYPE_SMALL);
		
		// A 200x200 bitmap filled with opaque light gray (242, 242, 242).
		blankBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(blankBitmap);
		canvas.drawColor(Color.argb(255, 242, 242, 242));
		
		// Calculate card size
		DisplayMetrics dm = MyApplication.getInstance().getResources()
		.getDisplayMetrics();
		density = dm.density;
		// The card width is half the screen minus the list padding and gap in pixels. The height
		// is 1.5 times that width minus 30 dp, so a 500-pixel-wide card at density 3 gets 750 - 90
		// = 660.
		cardWidth = dm.widthPixels 
			/ 2 - (int)((DalmeliaConstants.listPaddingDp + DalmeliaConstants.listGapDp) * density);
		cardHeight = (int) (cardWidth * 1.5 - 30 * density);
		screenWidth = dm.widthPixels;
		// Scales the screen width by designScale/designWidth, then subtracts 45 dp converted to
		// pixels.
		bannerHeight = (int) ((float)dm.widthPixels / DalmeliaConstants.designWidth * DalmeliaConstants.designScale) - (int)(45 * density);
	}
	
	/**
	 * Loaded once. The linear interpolator gives a steady spin instead of easing in and out.
	 */
	public static synchronized Animation getRoundLoadingAnimation(){
		if(roundLoading == null){
			roundLoading = AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.round_loading);
			LinearInterpolator mInterpolator = new LinearInterpolator();
			roundLoading.setInterpolator(mInterpolator);
		}
		return roundLoading;
	}
	
	public static synchronized Animation getReplyTextFadeInAnimation(){
		if(replyTextFadeIn == null){
			replyTextFadeIn = AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.replyinfo_text_fade_in);
		}
		return replyTextFadeIn;
	}
	
	public static synchronized Animation getReplyTextFadeOutAnimation(){
		if(replyTextFadeOut == null){
			replyTextFadeOut = AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.replyinfo_text_fade_out);
		}
		return replyTextFadeOut;
	}
	
	public static synchronized Animation getHeadBottomUpAnimation(){
		if(headBottomUp == null){
			headBottomUp = AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.replyinfo_head_bottom_down_to_up);
		}
		return headBottomUp;
	}
	
	public static synchronized Animation getHeadBottomDownAnimation(){
		if(headBottomDown == null){
			headBottomDown = AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.replyinfo_head_bottom_up_to_bottom);
		}
		return headBottomDown;
	}
	
	public static synchronized Animation getTitleDownUpAnimation(){
		if(titleDownUp == null){
			titleDownUp= AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.replyinfo_titile_down_to_up);
		}
		return titleDownUp;
	}
	
	public static synchronized Animation getTitleUpDownAnimation(){
		if(titleUpDown == null){
			titleUpDown= AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.replyinfo_titile_up_to_down);
		}
		return titleUpDown;
	}
	
	/**
	 * Same as decodeStreamRgb565 but decodes at ARGB_8888, keeping alpha at 4 bytes per pixel.
	 */
	public static Bitmap decodeStreamArgb8888(Context context, InputStream is, int type)
	{
		Bitmap bitmap = null;
		if(is != null){
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inPurgeable = true;
			options.inInputShareable = true;

			try {
				bitmap = BitmapFactory.decodeStream(is, null, options);
				is.close();
			} catch (Throwable e) {
			}
		}

		return bitmap;
	}
	
	public static boolean isDebugMode() {
		return debugMode;
	}

	public static void setDebugMode(boolean enable) {
		debugMode = enable;
	}
	
	public static float getDensity(){
		return density;
	}
	
	/**
	 * Increments the count for requestCode, starting at 1. Once the map reaches 30 distinct codes
	 * it is emptied, so the entry that brought it to 30 is dropped along with the rest.
	 */
	public static synchronized void setHitCount(int requestCode){
		if(hitCounts == null){
			hitCounts = new HashMap<Integer, Integer>();
		}
		if(hitCounts.containsKey(requestCode)){
			int cachedCount = hitCounts.get(requestCode);
			hitCounts.put(requestCode, ++cachedCount);
		}else{
			hitCounts.put(requestCode, 1);
		}
		
		if(hitCounts.size() == 30){
			hitCounts.clear();
		}
	}
	
	/**
	 * 0 for any code not seen since the map was last cleared.
	 */
	public static synchronized int getHitCount(int requestCode){
		if(hitCounts == null){
			hitCounts = new HashMap<Integer, Integer>();
		}
		if(hitCounts.containsKey(requestCode)){
			return hitCounts.get(requestCode);
		}else{
			return 0;
		}
	}
	
	public static void showToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * Passes two thirds of cardHeight to PinAnimator. cardHeight is 0 until initResources has run.
	 */
	public static void showLikeAnimation(ViewGroup anchor, Context context, Handler handler, int left,int top, int like){
		PinAnimator.showBounceHint(left, top, com.dalmelia.R.drawable.like, 
		handler, context, anchor, cardHeight * 2/3, like);
	}
	
	/**
	 * Looks up the internal status_bar_height dimen id through reflection and converts it to
	 * pixels with the given context. Any failure is printed and gives 0.
	 */
	public static int getStatusBarHeight(Context context){
		
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}
	
	/**
	 * DES in CBC mode with PKCS5 padding. The key's default-charset bytes are used both for the
	 * key spec (first 8 bytes) and as the IV, so the key must encode to exactly 8 bytes for init
	 * to succeed. Any failure returns an empty string.
	 */
	public static String desEncrypt(String data, String key) {
		String result = "";
		try{
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey secretKey = keyFactory.generateSecret(dks);
			
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(key.getBytes()));
			byte[] bt=cipher.doFinal(data.getBytes());
			// DES output is Base64-encoded into a string
			result = new String(Base64.encode(bt, Base64.DEFAULT));
		}catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * true extends the run by one; false resets it to 0.
	 */
	public static void updateStreak(boolean positive){
		if(positive){
			++streak;
		}else{
			streak = 0;
		}
	}
	
	/**
	 * Returns null for a null context, a resId of 0, or any error while building the drawable from
	 * the raw stream.
	 */
	public static BitmapDrawable loadRawDrawable(Context context, int resId) {
		if (context == null || resId == 0) {
			return null;
		}

		BitmapDrawable drawable = null;
		InputStream is = context.getResources().openRawResource(resId);
		if (is != null) {
			try {
				drawable = new BitmapDrawable(is);
				is.close();
			} catch (Throwable e) {
			}
		}

		return drawable;
	}
}
