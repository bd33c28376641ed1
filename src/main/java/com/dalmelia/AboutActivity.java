/*
 * Shows the about screen: the app version, the logo cropped to a bordered circle, and four
 * tappable rows. One row opens the share screen, one copies the text of tv_weimiapp to the
 * clipboard, one opens the homepage in a browser, and the QQ row works in two steps. The first tap
 * on the QQ row only starts a LoadingTask with an AboutUpdateCallback. Later taps open qqUrl if it
 * holds a non-empty value, and show a network-error toast otherwise. onClick routes every row, and
 * openUrl handles every browser launch.
 */
package com.dalmelia;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.api.UpgradeChecker;
import com.dalmelia.sinashare.AcitivitySinaShare;
import com.dalmelia.weimicreate.BitmapLoader;
import com.dalmelia.weimicreate.LoadingTask;

/**
 * 关于界面
 * 
 */
public class AboutActivity extends ActivitySlideClose implements View.OnClickListener {
	private UpgradeChecker versionInfo;
	private View layoutFocusWeb, layoutOpenUrl;

	private ImageView logo;
	private View layoutWeixin;
	private View layoutQq;
	String qqUrl = null;
	/**
	 * Stays null until the first QQ tap, so it marks whether the lookup has been started, not
	 * whether it has finished.
	 */
	private LoadingTask qqHelper = null;
	boolean destroyed = false;

	/**
	 * Masks the source with a circle as wide as its width and adds a 1px grey ring, for example a
	 * 200x200 logo gets a circle of radius 100 centred at (100,100). For a non-square bitmap the
	 * circle follows the width, so a taller image is cut off at the top and bottom.
	 */
	private Bitmap toCircleBitmap(Context context, Bitmap bitmap) {
		Bitmap output = Bitmap
				.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
						Bitmap.Config.ARGB_8888);
		if (output != null) {
			final int color = Color.RED;
			final Canvas canvas = new Canvas(output);
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			paint.setAntiAlias(true);
			paint.setColor(color);
			// Only the alpha of this opaque red disc matters, because SRC_IN below keeps source
			// pixels only where the disc was drawn.
			canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
					bitmap.getWidth() / 2, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, new Rect(0, 0, output.getWidth(),
					output.getHeight()), paint);
			Paint border = new Paint();
			border.setAntiAlias(true);
			border.setColor(0xffdcdcdc);
			border.setStrokeWidth(1);
			border.setStyle(Paint.Style.STROKE);
			// The radius is one pixel less than the mask so the 1px stroke lands inside the bitmap
			// instead of being half clipped at the edge.
			canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
					bitmap.getWidth() / 2 - 1, border);// 画好了边框
		}
		return output;
	}

	void openUrl(String url) {
		// startActivity throws when no app handles ACTION_VIEW for the URI, and any such exception
		// ends in the "no browser installed" toast.
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			intent.setData(uri);
			startActivity(intent);
		} catch (Exception ex) {
			Toast.makeText(this, "您没有安装浏览器",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the reverse of the slide used on entry in onCreate.
		this.overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_focuseweb:// 新浪微博跳转
			startActivity(new Intent(AboutActivity.this,
					AcitivitySinaShare.class));
			break;
		case R.id.layout_winxin:
			TextView tv1 = (TextView) findViewById(R.id.tv_weimiapp);
			String downloadurl = tv1.getText().toString();
			int sdk = Build.VERSION.SDK_INT;
			// android.content.ClipboardManager exists only from API 11, so on older devices the
			// tap copies nothing and shows no toast.
			if (sdk >= 11) {
				ClipboardManager cmb = (ClipboardManager) AboutActivity.this
						.getSystemService(Context.CLIPBOARD_SERVICE);

				cmb.setText(downloadurl);
				Toast.makeText(AboutActivity.this, "官方微信号已经为您复制到剪贴板中",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.layout_qq:
			// A second tap reaches this branch even while the task may still be running, which is
			// why an empty qqUrl gets a retry message rather than a lookup.
			if (qqHelper != null) {
				if (qqUrl != null && qqUrl.length() > 0) {
					openUrl(qqUrl);
				} else {
					Toast.makeText(AboutActivity.this,
							"网络可能存在异常，请稍后再试", Toast.LENGTH_LONG).show();
				}
			} else {
				qqHelper = new LoadingTask(AboutActivity.this);
				AboutUpdateCallback callback = new AboutUpdateCallback(
						AboutActivity.this);
				qqHelper.start(callback);
			}
			break;
		case R.id.layout_openurl:// 关于界面跳转到主页
			openUrl("http://homepage.example");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		setContentView(R.layout.about);
		Button btn = (Button) findViewById(R.id.btn_back);
		btn.setOnClickListener(new FinishClickListener(this));
		RelativeLayout layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(new AboutBackListener(this));
		versionInfo = new UpgradeChecker(this);
		TextView tv = (TextView) findViewById(R.id.version);
		tv.setText("版本号："
				+ versionInfo.getAppVersionName());
		layoutFocusWeb = findViewById(R.id.layout_focuseweb);
		layoutOpenUrl = findViewById(R.id.layout_openurl);
		layoutFocusWeb.setOnClickListener(this);
		layoutOpenUrl.setOnClickListener(this);

		logo = (ImageView) this.findViewById(R.id.logo);
		Bitmap bmp = null;
		Bitmap source = BitmapLoader
				.loadResource(R.drawable.about_logo, this);
		if (source != null) {
			bmp = toCircleBitmap(AboutActivity.this, source);
		}
		if (bmp != null) {
			logo.setImageBitmap(bmp);
		}

		// 微信
		layoutWeixin = findViewById(R.id.layout_winxin);
		layoutWeixin.setOnClickListener(this);
		layoutQq = findViewById(R.id.layout_qq);
		layoutQq.setOnClickListener(this);

		this.overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy and package-visible, so other code can tell that this screen
		// is gone.
		destroyed = true;
		super.onDestroy();
	}
}
