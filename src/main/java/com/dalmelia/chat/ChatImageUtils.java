/*
 * Prepares chat images: it masks or tints bitmaps with a nine-patch bubble, draws a text preview's
 * laid-out lines over a darkened photo, and stores picked photos downsampled, rotated and with
 * square thumbnails. buildTextImage and saveTextImage turn a StrokeText's Layout into TextLine
 * positions for renderTextImage. saveChatImage decodes in two passes, writes with saveJpeg and
 * asks saveThumbnail for a thumbnail, falling back to the image itself. Files go under the chat
 * directory of MediaUtils.getDalmeliaDir, and failures come back as null or empty strings.
 */
package com.dalmelia.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Layout;
import android.text.TextPaint;
import android.widget.ImageView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.weimicreate.FontManager;
import com.dalmelia.weimicreate.MediaUtils;
import com.dalmelia.weimicreate.StrokeText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 聊天图片处理工具类
 * 包含气泡遮罩、文字渲染、压缩保存等图片处理功能
 */
public class ChatImageUtils {

	/**
	 * Longest edge in dp shared by loadScaledBitmap and saveThumbnail; both convert it to pixels
	 * on each call, so a change applies to the next call.
	 */
	public static int maxSize = 120;

	/**
	 * 用气泡 9-patch 遮罩图片，使图片适配气泡形状
	 * 遮罩方式：SRC_IN — 只保留图片中与气泡形状重叠的部分
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap applyBubbleMask(Context context, Bitmap imageBmp, int bubbleStyleResId) {
		if (imageBmp == null) return null;
		Bitmap result;
		Canvas c;
		NinePatchDrawable bubble;
		try {
			result = Bitmap.createBitmap(imageBmp.getWidth(), imageBmp.getHeight(),
					Bitmap.Config.ARGB_8888);
			if (result == null) return null;

			c = new Canvas(result);
			// A resource that is not a nine-patch throws ClassCastException here, which the catch
			// turns into a null result.
			bubble = (NinePatchDrawable) context.getResources().getDrawable(bubbleStyleResId);
			if (bubble == null) return null;
		} catch (Throwable e) {
			return null;
		}

		// The nine-patch is stretched to the full image size so its outline fits any aspect ratio.
		bubble.setBounds(0, 0, imageBmp.getWidth(), imageBmp.getHeight());
		bubble.draw(c);

		Paint p = new Paint();
		// Drawing the bubble first matters: SRC_IN then keeps image pixels only where that bubble
		// is opaque, scaled by its alpha, so the result takes the bubble's outline.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		c.drawBitmap(imageBmp, 0, 0, p);

		return result;
	}

	/**
	 * 在图片 bitmap 上叠加渲染文字、水印、馈赠礼物标识
	 */
	public static Bitmap renderTextImage(Context context, Bitmap photoBmp, int styleId,
			int imageWidth, int imageHeight, TextLine[] textLines,
			Bitmap watermark, Bitmap gift) {
		if (photoBmp == null) return null;
		// A styleId outside FontManager's fontStyles or a null textLines yields null before any
		// bitmap is allocated.
		if (styleId < 0 || FontManager.getInstance().fontStyles.size() <= styleId || textLines == null) return null;

		Bitmap viewBmp = null;

		try {
			viewBmp = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
		} catch (Throwable e) {
			viewBmp = null;
		}
		if (viewBmp == null) return null;

		Canvas c = new Canvas(viewBmp);
		Bitmap bitmapSrc = photoBmp;
		android.graphics.Rect rectSrc = new android.graphics.Rect(0, 0,
				bitmapSrc.getWidth(), bitmapSrc.getHeight());
		android.graphics.Rect rectDest = new android.graphics.Rect(0, 0, imageWidth, imageHeight);
		// The whole photo is stretched into imageWidth by imageHeight with no aspect correction,
		// so the output matches the view size rather than the photo.
		c.drawBitmap(bitmapSrc, rectSrc, rectDest, null);

		Paint p = new Paint();
		p.setColor(Color.BLACK);
		// The black layer takes only the alpha of color_L4_20alpha; setAlpha after setColor
		// replaces just the alpha, so that color's RGB is ignored.
		p.setAlpha(Color.alpha(context.getResources().getColor(R.color.color_L4_20alpha)));
		c.drawRect(0, 0, imageWidth, imageHeight, p);

		TextPaint tp = new TextPaint();
		tp.setAntiAlias(true);
		// Typeface, shadow, color and size all come from the same fontStyles entry; the size goes
		// through MediaUtils.dipToPx.
		tp.setTypeface(FontManager.getInstance().fontStyles.get(styleId).typeface);
		tp.setShadowLayer(
				FontManager.getInstance().fontStyles.get(styleId).shadowRadius, 0, 0,
				FontManager.getInstance().fontStyles.get(styleId).shadowColor);
		tp.setFakeBoldText(true);
		tp.setColor(FontManager.getInstance().fontStyles.get(styleId).textColor);
		tp.setTextAlign(Paint.Align.LEFT);
		tp.setTextSize(MediaUtils.dipToPx(context, 2,
				FontManager.getInstance().fontStyles.get(styleId).fontSize));

		// Each line's left is its x and top is used as the baseline y, since Canvas.drawText
		// positions text by its baseline.
		for (int i = 0; i < textLines.length; i++) {
			c.drawText(textLines[i].text, textLines[i].left, textLines[i].top, tp);
		}

		// The watermark is drawn at its own pixel size in the bottom-right corner and the gift in
		// the top-right corner; both are optional.
		if (watermark != null) {
			c.drawBitmap(watermark, null,
					new Rect(imageWidth - watermark.getWidth(),
							imageHeight - watermark.getHeight(),
							imageWidth, imageHeight), null);
		}
		if (gift != null) {
			c.drawBitmap(gift, null,
					new Rect(imageWidth - gift.getWidth(), 0, imageWidth, gift.getHeight()), null);
		}

		return viewBmp;
	}

	/**
	 * 从 StrokeText 构建 TextLine[] 并渲染文字到图片
	 */
	public static Bitmap buildTextImage(Context context, StrokeText preview, ImageView imageView,
			Bitmap imageBmp, int styleId, int bubbleMaxPaddingTop,
			Bitmap watermark, Bitmap gift) {
		if (imageBmp == null || imageBmp.isRecycled()) return null;
		Layout lay = preview.getLayout();
		// The preview must already be laid out: its Layout supplies each line's character range,
		// left offset and baseline.
		int lineCount = preview.getLayout().getLineCount();
		String text = lay.getText().toString();
		int textX = preview.getLeft();
		// Layout positions are relative to the preview, so they are shifted by its left and top
		// plus bubbleMaxPaddingTop. Example: preview top 40, padding 12 and line baseline 30 give 82.
		int textY = preview.getTop() + bubbleMaxPaddingTop;
		TextLine[] textLines = new TextLine[lineCount];
		for (int i = 0; i < lineCount; i++) {
			int lsofs = lay.getLineStart(i);
			int leofs = lay.getLineEnd(i);
			float x = lay.getLineLeft(i);
			float y = lay.getLineBaseline(i);
			TextLine textLine = new TextLine();
			textLine.text = text.substring(lsofs, leofs);
			// Coordinates are truncated to int; for example a line left of 3.7 with preview left
			// 20 gives 23.
			textLine.left = (int) (x + textX);
			textLine.top = (int) (y + textY);
			textLines[i] = textLine;
		}
		// The output takes the ImageView's current size, so it must be measured; a zero width or
		// height makes createBitmap throw and the result null.
		return renderTextImage(context, imageBmp, styleId,
				imageView.getWidth(), imageView.getHeight(),
				textLines, watermark, gift);
	}

	/**
	 * 加载默认聊天图片
	 */
	public static Bitmap loadDefaultChatPic(Context context, boolean isLeftBubble) {
		Bitmap defaultPic = null;
		Bitmap scaledPic = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		try {
			if (isLeftBubble) {
				defaultPic = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.default_chatpic, options);
			} else {
				defaultPic = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.default_chatpic_right, options);
			}
		} catch (Throwable e) {
		}
		try {
			if (defaultPic != null) {
				// The picture is scaled to a square whose side is 100 passed through
				// MediaUtils.dipToPx, ignoring the drawable's aspect ratio; a decode or scale
				// failure returns null.
				scaledPic = Bitmap.createScaledBitmap(defaultPic,
						(int) (MediaUtils.dipToPx(context, 1, 100)),
						(int) (MediaUtils.dipToPx(context, 1, 100)),
						false);
			}
		} catch (Throwable e) {
		}
		return scaledPic;
	}

	/**
	 * 读取原图（按旋转角度纠正、边长不超过 1600 采样），保存为聊天图片并生成缩略图
	 * 失败时返回的路径为空字符串
	 */
	public static SavedImage saveChatImage(Context context, String path) {
		// Both paths start empty and stay so on every failure path, which is how failure is
		// reported.
		SavedImage savedImage = new SavedImage();
		savedImage.imagePath = "";
		savedImage.thumbnailPath = "";

		FileInputStream inputStream_image = null;
		try {
			inputStream_image = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (inputStream_image == null) {
			return savedImage;
		}
		int rotation = CommonUtils.readExifRotation(path);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass decodes only the bounds into outWidth and outHeight, allocating no
		// pixels; the stream is then closed and reopened for the real decode.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(inputStream_image, null, opts);
		try {
			inputStream_image.close();
		} catch (Exception e) {
		}

		int imageWidth = opts.outWidth;
		int imageHeight = opts.outHeight;
		if (imageWidth < imageHeight) {
			imageWidth = imageHeight;
		}
		// 采样率按 2 的幂递增，直到最长边小于 1600
		int sampleSize = 1;
		while (imageWidth / sampleSize >= 1600) {
			sampleSize *= 2;
		}
		// Example: a 4000-pixel edge tries 4000/1 and 4000/2 = 2000, both at least 1600, then
		// 4000/4 = 1000, so sampleSize is 4 and the bitmap decodes to about 1000 pixels.
		opts.inSampleSize = sampleSize;
		opts.inJustDecodeBounds = false;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		try {
			inputStream_image = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			inputStream_image = null;
		}
		if (inputStream_image == null) {
			return savedImage;
		}
		Bitmap bmp = null;
		try {
			// OutOfMemoryError leaves bmp null, which skips saving and returns empty paths.
			bmp = BitmapFactory.decodeStream(inputStream_image, null, opts);
		} catch (OutOfMemoryError e) {
		}
		try {
			inputStream_image.close();
		} catch (Exception e) {
		}
		// Rotation builds a new filtered bitmap; if that fails, the unrotated bitmap is kept
		// because bmp is only reassigned on success.
		if (rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			try {
				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
			} catch (Throwable e) {
			}
		}
		if (bmp != null) {
			String dalmeliaRootDir = MediaUtils.getDalmeliaDir(context);
			String dalmeliaChatDir = dalmeliaRootDir + "chat/";
			MediaUtils.ensureDir(dalmeliaChatDir);
			String fileName = Long.valueOf(System.currentTimeMillis()).toString();
			String imagePath = dalmeliaChatDir + fileName;
			saveJpeg(imagePath, bmp);
			// saveJpeg reports no errors, so the file's existence is the success check.
			if (new File(imagePath).isFile()) {
				// The thumbnail is made before bmp is recycled, since saveThumbnail reads its
				// pixels.
				String thumbnailPath = saveThumbnail(context, bmp);
				bmp.recycle();
				// An empty path means the image already fits within maxSize or the thumbnail
				// failed; the full image then serves as its own thumbnail.
				if (thumbnailPath.length() == 0) {
					thumbnailPath = imagePath;
				}
				if (new File(thumbnailPath).isFile()) {
					savedImage.imagePath = imagePath;
					savedImage.thumbnailPath = thumbnailPath;
					return savedImage;
				}
			}
		}
		return savedImage;
	}

	/**
	 * 从原始图片文件生成可渲染的缩放图
	 */
	public static Bitmap loadScaledBitmap(Context context, String path) {
		Bitmap bitmapScaled = null;
		// Both branches below scale the longest edge to exactly max_width, keeping the aspect
		// ratio.
		int max_width = (int) (MediaUtils.dipToPx(context, 1, maxSize));

		FileInputStream inputStream_image = null;
		try {
			inputStream_image = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (inputStream_image == null) {
			return bitmapScaled;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeStream(inputStream_image, null, opts);
		try {
			inputStream_image.close();
		} catch (Exception e) {
		}

		int imageWidth = opts.outWidth;
		int imageHeight = opts.outHeight;
		int scale_size = (imageWidth < imageHeight) ? imageHeight : imageWidth;
		opts.inJustDecodeBounds = false;
		if (scale_size > max_width) {
			int scale_imageWidth = 0;
			int scale_imageHeight = 0;
			if (imageHeight >= imageWidth) {
				// Multiplying before dividing keeps precision: with max_width 360, a 900 by 1200
				// image gives 360*900/1200 = 270 by 360.
				scale_imageWidth = max_width * imageWidth / imageHeight;
				scale_imageHeight = max_width;
			} else {
				scale_imageWidth = max_width;
				scale_imageHeight = max_width * imageHeight / imageWidth;
			}
			try {
				inputStream_image = new FileInputStream(path);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				inputStream_image = null;
			}
			if (inputStream_image == null) {
				return bitmapScaled;
			}
			Bitmap bmp = null;
			try {
				// The bitmap is decoded at full resolution before scaling; decode or scale
				// failures leave the result null.
				bmp = BitmapFactory.decodeStream(inputStream_image, null, opts);
			} catch (Throwable e) {
			}
			if (bmp != null) {
				try {
					bitmapScaled = Bitmap.createScaledBitmap(bmp, scale_imageWidth, scale_imageHeight, false);
				} catch (Throwable e) {
				}
			}
			try {
				inputStream_image.close();
			} catch (Exception e) {
			}
		} else {
			// Images no larger than max_width are scaled up: a 200 by 100 image with max_width 360
			// becomes 360 by 180.
			int scale_imageWidth = 0;
			int scale_imageHeight = 0;
			if (imageWidth >= imageHeight) {
				scale_imageWidth = max_width;
				scale_imageHeight = max_width * imageHeight / imageWidth;
			} else {
				scale_imageWidth = max_width * imageWidth / imageHeight;
				scale_imageHeight = max_width;
			}
			try {
				inputStream_image = new FileInputStream(path);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				inputStream_image = null;
			}
			if (inputStream_image == null) {
				return bitmapScaled;
			}
			Bitmap bmp = null;
			try {
				bmp = BitmapFactory.decodeStream(inputStream_image, null, opts);
			} catch (Exception e) {
			}
			if (bmp != null) {
				try {
					bitmapScaled = Bitmap.createScaledBitmap(bmp, scale_imageWidth, scale_imageHeight, false);
				} catch (Throwable e) {
				}
			}
			try {
				inputStream_image.close();
			} catch (Exception e) {
			}
		}
		return bitmapScaled;
	}

	/**
	 * 保存裁剪后的正方形缩略图，返回路径。
	 * 图片最长边不超过限定尺寸或失败时返回空字符串。
	 */
	public static String saveThumbnail(Context context, Bitmap bitmap) {
		int max_width = (int) (MediaUtils.dipToPx(context, 1, maxSize));
		int imageHeight = bitmap.getHeight();
		int imageWidth = bitmap.getWidth();
		int scale_size = (imageHeight >= imageWidth) ? imageHeight : imageWidth;
		// Images whose longest edge already fits in max_width get no thumbnail; the empty return
		// lets saveChatImage use the full image instead.
		if (scale_size <= max_width) {
			return "";
		}

		int scale_imageWidth = 0;
		int scale_imageHeight = 0;
		int crop_size = 0;
		Bitmap result = null;
		Bitmap bitmapScaled = null;

		try {
			if (imageHeight >= imageWidth) {
				scale_imageWidth = max_width * imageWidth / imageHeight;
				scale_imageHeight = max_width;
			} else {
				scale_imageWidth = max_width;
				scale_imageHeight = max_width * imageHeight / imageWidth;
			}

			bitmapScaled = Bitmap.createScaledBitmap(bitmap, scale_imageWidth, scale_imageHeight, false);
			// The square side is the shorter scaled edge and the crop is centered on the longer
			// one. Example with max_width 360: a 1000 by 1500 bitmap scales to 240 by 360,
			// crop_size is 240, and the crop starts at y = (360-240)/2 = 60.
			if (scale_imageWidth < scale_imageHeight) {
				crop_size = scale_imageWidth;
			} else {
				crop_size = scale_imageHeight;
			}

			if (scale_imageWidth >= scale_imageHeight) {
				result = Bitmap.createBitmap(bitmapScaled, (scale_imageWidth - crop_size) / 2, 0,
						crop_size, crop_size);
			} else {
				result = Bitmap.createBitmap(bitmapScaled, 0, (scale_imageHeight - crop_size) / 2,
						crop_size, crop_size);
			}
		} catch (Throwable e) {
			result = null;
		}
		if (result == null) return "";

		String dalmeliaRootDir = MediaUtils.getDalmeliaDir(context);
		String dalmeliaThumbnailsDir = dalmeliaRootDir + "chat/";
		MediaUtils.ensureDir(dalmeliaThumbnailsDir);
		String fileName = Long.valueOf(System.currentTimeMillis()).toString();
		String thumbnailPath = dalmeliaThumbnailsDir + fileName;

		saveJpeg(thumbnailPath, result);
		result.recycle();

		File fileThumbnail = new File(thumbnailPath);
		if (fileThumbnail.isFile()) {
			return thumbnailPath;
		}
		return "";
	}

	/**
	 * 保存渲染后的文字图片（JPEG, quality 100）
	 */
	public static void saveTextImage(Context context, String imagePath,
			StrokeText preview, ImageView imageView, Bitmap imageBmp,
			int styleId, int bubbleMaxPaddingTop,
			Bitmap watermark, Bitmap gift) {
		if (imageBmp == null || imageBmp.isRecycled()) return;
		Layout lay = preview.getLayout();
		int lineCount = preview.getLayout().getLineCount();
		String text = lay.getText().toString();
		int textX = preview.getLeft();
		int textY = preview.getTop() + bubbleMaxPaddingTop;
		TextLine[] textLines = new TextLine[lineCount];
		for (int i = 0; i < lineCount; i++) {
			int lsofs = lay.getLineStart(i);
			int leofs = lay.getLineEnd(i);
			float x = lay.getLineLeft(i);
			float y = lay.getLineBaseline(i);
			TextLine textLine = new TextLine();
			textLine.text = text.substring(lsofs, leofs);
			textLine.left = (int) (x + textX);
			textLine.top = (int) (y + textY);
			textLines[i] = textLine;
		}
		Bitmap viewBmp = renderTextImage(context, imageBmp, styleId,
				imageView.getWidth(), imageView.getHeight(),
				textLines, watermark, gift);
		if (viewBmp != null) {
			// A null overlay is passed because watermark and gift are already drawn by
			// renderTextImage, so the file is written at quality 100 with nothing added.
			saveJpegWithOverlay(imagePath, viewBmp, null);
		}
	}

	/**
	 * 保存 JPEG 文件
	 */
	public static void saveJpeg(String path, Bitmap viewBmp) {
		File file = new File(path);
		try {
			// createNewFile's result and errors are ignored; the FileOutputStream below creates or
			// truncates the file anyway.
			file.createNewFile();
		} catch (IOException e1) {
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Quality 80, lower than the 100 used for rendered text images; write failures are only
		// printed, so saveChatImage and saveThumbnail check the file afterwards.
		if (fOut != null) viewBmp.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
		try {
			if (fOut != null) fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (fOut != null) fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存 JPEG 文件，可选叠加水印和馈赠礼物标识
	 * @param waterMark 水印/礼物 Bitmap（非null时叠加在 viewBmp 右上角再存盘）
	 */
	public static void saveJpegWithOverlay(String path, Bitmap viewBmp, Bitmap waterMark) {
		if (viewBmp == null) return;
		File file = new File(path);
		try {
			file.createNewFile();
		} catch (IOException e1) {
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// With a waterMark, viewBmp is copied into a new ARGB_8888 bitmap and the mark is drawn on
		// the copy, so viewBmp itself is not modified.
		if (waterMark != null) {
			Bitmap bitmapWaterMark = null;
			try {
				bitmapWaterMark = Bitmap.createBitmap(viewBmp.getWidth(), viewBmp.getHeight(),
						Bitmap.Config.ARGB_8888);
			} catch (Throwable e) {
			}
			if (bitmapWaterMark != null) {
				Canvas c = new Canvas(bitmapWaterMark);
				c.drawBitmap(viewBmp, null,
						new Rect(0, 0, viewBmp.getWidth(), viewBmp.getHeight()), null);
				// The mark keeps its own pixel size, flush with the top-right corner: x from width
				// minus mark width to width, y from 0 to mark height.
				c.drawBitmap(waterMark, null,
						new Rect(viewBmp.getWidth() - waterMark.getWidth(), 0,
								viewBmp.getWidth(), waterMark.getHeight()), null);
			}
			if (bitmapWaterMark != null && fOut != null) {
				bitmapWaterMark.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			}
		} else if (fOut != null) {
			viewBmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		}
		try {
			if (fOut != null) fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (fOut != null) fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成与图片同尺寸、按气泡 9-patch 形状填充黑色的遮罩图
	 * 使用 SRC_IN 模式：只在气泡不透明区域着色
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap applyBubbleTint(Context context, Bitmap imageBm, int bubbleStyleResId) {
		if (imageBm == null) return null;
		Bitmap result;
		Canvas c;
		NinePatchDrawable bubble;
		try {
			result = Bitmap.createBitmap(imageBm.getWidth(), imageBm.getHeight(), Bitmap.Config.ARGB_8888);
			if (result == null) return null;
			c = new Canvas(result);
			bubble = (NinePatchDrawable) context.getResources().getDrawable(bubbleStyleResId);
			if (bubble == null) return null;
		} catch (Throwable e) {
			return null;
		}
		// Only imageBm's size is used; its pixels are never drawn.
		bubble.setBounds(0, 0, imageBm.getWidth(), imageBm.getHeight());
		bubble.draw(c);
		// SRC_IN with black keeps the bubble's alpha but replaces every color with black, giving a
		// black silhouette of the bubble.
		c.drawColor(Color.BLACK, PorterDuff.Mode.SRC_IN);
		return result;
	}
}
