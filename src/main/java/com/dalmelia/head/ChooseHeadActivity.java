/*
 * Screen for picking an avatar, with three circular image views set side by side in a carousel.
 * Each view's tag holds its slot: 0 for the centred head, 1 for one head width to the right and -1
 * for one head width to the left. refreshHeads puts heads[currentIndex] in slot 0, the next entry
 * in slot 1 and the previous one in slot -1, wrapping at the ends of the list. On the first window
 * focus the views are laid out, the masked background is drawn and the head list starts loading.
 * Clicks slide the three views by one width on Honeycomb and later, and only change currentIndex
 * on older versions; snapToNearestHead re-derives the tags from the views' positions.
 */
package com.dalmelia.head;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.AvatarItem2;
import com.dalmelia.api.UserApi;
import com.dalmelia.weimicreate.LoadingTask;

import java.io.File;
import java.util.List;

public class ChooseHeadActivity extends Activity implements View.OnClickListener {
	/**
	 * These sizes are in dp and are multiplied by density when drawing; computeSizes overwrites
	 * both radii from the screen width in onCreate, so 66 and 63 are only initial values.
	 */
	private static int headRadius = 66;
	private static int maskRadius = 63;
	private static int headTopDp = 120;
	private ImageView background;
	private ImageView headLeft, headCenter, headRight, headShadow;
	private Button leftButton, rightButton, startButton;
	private TextView numberText;
	/**
	 * Guards the one-time layout in onWindowFocusChanged, which needs measured view sizes and
	 * would otherwise run again on each focus gain.
	 */
	private boolean initialized = false;
	List<AvatarItem2> heads;
	/**
	 * Position in heads shown in the slot tagged 0; each step wraps it to stay within 0 to size -
	 * 1.
	 */
	int currentIndex = 0;
	/**
	 * Set when a slide starts; while it is true, further clicks on Honeycomb and later do nothing.
	 */
	boolean animating = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_head);
		background = (ImageView) findViewById(R.id.bk);
		// Must run before onWindowFocusChanged draws the mask, since it sets the radii that
		// drawing uses.
		computeSizes();
		headLeft = (ImageView) findViewById(R.id.head1);
		headCenter = (ImageView) findViewById(R.id.head2);
		headRight = (ImageView) findViewById(R.id.head3);
		leftButton = (Button) findViewById(R.id.left);
		rightButton = (Button) findViewById(R.id.right);
		numberText = (TextView) findViewById(R.id.tv_number);
		startButton = (Button) findViewById(R.id.btn);
		headShadow = (ImageView) findViewById(R.id.head_shadow);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tv_instruction = (TextView) findViewById(R.id.tv_instruction);
		TextView tv_instruction_bottom = (TextView) findViewById(R.id.tv_instruction_bottom);
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// On screens 800 pixels tall or shorter the bottom hint is hidden but still takes its
		// layout space, because INVISIBLE is used and not GONE.
		if (dm.heightPixels <= 800) {
			tv_instruction_bottom.setVisibility(View.INVISIBLE);
		}

		// The from extra chooses the texts: "register", in any case, shows the user number with
		// the registration wording, and any other value or none shows the default set.
		String from = this.getIntent().getStringExtra("from");
		if (from != null && from.equalsIgnoreCase("register")) {
			// 注册
			tv_title.setText("选择一个有趣的头像");
			String number = new UserApi(this).getUserNumber();
			String numberStr = "微密号：" + number;
			numberText.setText(numberStr);
			tv_instruction.setText("这是您的微密号，以后交友用的上哦");
			tv_instruction_bottom.setText("在这里没有人知道你是谁");
			startButton.setText("懂的，开始吧 >>");
		} else {
			tv_title.setText("现在你可以设置头像啦");
			numberText.setText("有了头像以后");
			tv_instruction.setText("无论发微密还是密聊都会更吸引人");
			tv_instruction_bottom.setText("有没有感觉更高大上了呢？");
			startButton.setText("嗯，开始吧 >>");
		}
		RelativeLayout left_layout = (RelativeLayout) findViewById(R.id.left_layout);
		RelativeLayout right_layout = (RelativeLayout) findViewById(R.id.right_layout);
		left_layout.setOnClickListener(this);
		right_layout.setOnClickListener(this);

		startButton.setOnClickListener(new SetHeadClickListener(this));
	}

	/**
	 * Stretches choose_head_bk over a bitmap the size of the background view, then cuts a round
	 * hole edged by a white ring at the head position. It reads the view's measured size, so it
	 * must run after layout, and it returns null if decoding the resource throws. With density 2
	 * and headRadius 60 the circle's centre is at y = (120 + 60) * 2 = 360 px, with radius 120 px
	 * and hole radius 110 px.
	 */
	private Bitmap createMaskBitmap(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float scale = dm.density;
		Bitmap output = Bitmap.createBitmap(background.getWidth(),
				background.getHeight(), Bitmap.Config.ARGB_8888);
		if (output == null)
			return null;
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap bk = null;
		try {
			bk = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.choose_head_bk);
		} catch (Throwable e) {
			return null;
		}

		canvas.drawBitmap(bk,
				new Rect(0, 0, bk.getWidth(), bk.getHeight()),
				new Rect(0, 0, output.getWidth(), output.getHeight()), paint);

		// draw background
		paint.setColor(0xffffffff);
		// A white disk centred horizontally whose top edge is headTopDp down, so its centre is
		// headRadius below that.
		canvas.drawCircle(background.getWidth() / 2,
				(int) ((headTopDp + headRadius) * scale),
				(int) (headRadius * scale), paint);

		// draw circle
		paint.setColor(0x00ffffff);
		// SRC_IN with a fully transparent colour clears every pixel the circle covers, which
		// punches a hole of maskRadius in the white disk and leaves a ring headRadius - maskRadius
		// dp wide.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawCircle(background.getWidth() / 2,
				(int) ((headTopDp + headRadius) * scale),
				(int) (maskRadius * scale), paint);
		return output;
	}

	/**
	 * Makes the radius one sixth of the screen width in dp, which is half of getHeadWidth: at 1080
	 * px and density 3, 1080 / 6 = 180 px, which is 60 dp, and maskRadius becomes 55 dp.
	 */
	private void computeSizes() {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		headRadius = (int) (dm.widthPixels / 6 / dm.density);
		maskRadius = headRadius - 5;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs only on the first focus gain, when view sizes are known.
		if (hasFocus && !initialized) {
			initialized = true;
			int headTopPx = getHeadTopPx();
			int headWidth = getHeadWidth();
			int headCenterX = getHeadCenterX();
			// Each view is a square one head width across. The tag-0 view goes at the centred x,
			// the tag -1 view one width to its left and the tag 1 view one width to its right; at
			// 1080 px wide, w = 360 and the centred x = 360, so the views start at 360, 0 and 720.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					headWidth, headWidth);
			lp.setMargins(headCenterX, headTopPx, 0, 0);
			headLeft.setLayoutParams(lp);
			headLeft.setTag(new Integer(0));
			lp = new RelativeLayout.LayoutParams(headWidth, headWidth);
			lp.setMargins(headCenterX - headWidth, headTopPx, 0, 0);
			headCenter.setLayoutParams(lp);
			headCenter.setTag(new Integer(-1));

			lp = new RelativeLayout.LayoutParams(headWidth, headWidth);
			lp.setMargins(headCenterX + headWidth, headTopPx, 0, 0);
			headRight.setLayoutParams(lp);
			headRight.setTag(new Integer(1));

			Bitmap output = createMaskBitmap(this);
			if (output != null) {
				background.setImageBitmap(output);
			}

			DisplayMetrics dm = this.getResources().getDisplayMetrics();

			// The shadow sits 2 dp above the head row and is 5 dp larger than a head in each
			// direction.
			lp = (RelativeLayout.LayoutParams) headShadow.getLayoutParams();
			lp.topMargin = headTopPx - (int) (2 * dm.density);
			lp.width = headWidth + (int) (5 * dm.density);
			lp.height = headWidth + (int) (5 * dm.density);
			headShadow.setLayoutParams(lp);

			// Loading starts only after all three tags are set, and refreshHeads uses those tags
			// to find its views.
			new LoadingTask(this).start(new HeadListLoader(this));
		}

	}

	
	/**
	 * Re-derives the slot tags from the current x positions after a slide. A view within 5 px of
	 * the centred x gets 0, and a view between w - 10 and 2w - 10 away gets 1 if it is right of
	 * centre and -1 if left. A view at least 2w - 10 away has left the row and jumps to the
	 * opposite side.
	 */
	final void snapToNearestHead() {
		int leftx = (int) (headLeft.getX());
		int centerx = (int) (headCenter.getX());
		int rightx = (int) (headRight.getX());
		int leftposx = getHeadCenterX();
		int headtopPx = getHeadTopPx();
		int w = getHeadWidth();
		if (Math.abs(leftx - leftposx) <= 5) {
			headLeft.setTag(new Integer(0));
		} else if (Math.abs(centerx - leftposx) <= 5) {
			headCenter.setTag(new Integer(0));
		} else if (Math.abs(rightx - leftposx) <= 5) {
			headRight.setTag(new Integer(0));
		}
		// The duration of 0 sets x at once. At 1080 px, after a next slide the former -1 view is
		// at -360, which is 720 px from 360 and at least 2w - 10 = 710, so it moves to 720 and
		// becomes 1.
		if (Math.abs(leftx - leftposx) >= 2 * w - 10) {
			if (leftx > leftposx) {
				headLeft.setTag(new Integer(-1));
				// 移到左侧
				ObjectAnimator anim = ObjectAnimator.ofFloat(headLeft, "x",
						headLeft.getX(), leftposx - w);
				anim.setDuration(0);
				anim.start();
			} else {
				headLeft.setTag(new Integer(1));
				// 移到右侧
				ObjectAnimator anim = ObjectAnimator.ofFloat(headLeft, "x",
						headLeft.getX(), leftposx + w);
				anim.setDuration(0);
				anim.start();
			}
		} else if (Math.abs(centerx - leftposx) >= 2 * w - 10) {
			if (centerx > leftposx) {
				headCenter.setTag(new Integer(-1));
				// 移到左侧
				ObjectAnimator anim = ObjectAnimator.ofFloat(headCenter, "x",
						headCenter.getX(), leftposx - w);
				anim.setDuration(0);
				anim.start();
			} else {
				headCenter.setTag(new Integer(1));
				// 移到右侧
				ObjectAnimator anim = ObjectAnimator.ofFloat(headCenter, "x",
						headCenter.getX(), leftposx + w);
				anim.setDuration(0);
				anim.start();
			}
		} else if (Math.abs(rightx - leftposx) >= 2 * w - 10) {
			if (rightx > leftposx) {
				headRight.setTag(new Integer(-1));
				// 移到左侧
				ObjectAnimator anim = ObjectAnimator.ofFloat(headRight, "x",
						headRight.getX(), leftposx - w);
				anim.setDuration(0);
				anim.start();
			} else {
				headRight.setTag(new Integer(1));
				// 移到右侧
				ObjectAnimator anim = ObjectAnimator.ofFloat(headRight, "x",
						headRight.getX(), leftposx + w);
				anim.setDuration(0);
				anim.start();
			}
		}

		// Uses the distances read at entry; the view that just jumped was at least 2w - 10 away,
		// so this range never re-tags it.
		if (Math.abs(leftx - leftposx) >= w - 10
				&& Math.abs(leftx - leftposx) < 2 * w - 10) {
			if (leftx > leftposx) {
				headLeft.setTag(new Integer(1));
			} else {
				headLeft.setTag(new Integer(-1));
			}
		} else if (Math.abs(centerx - leftposx) >= w - 10
				&& Math.abs(centerx - leftposx) < 2 * w - 10) {
			if (centerx > leftposx) {
				headCenter.setTag(new Integer(1));
			} else {
				headCenter.setTag(new Integer(-1));
			}
		} else if (Math.abs(rightx - leftposx) >= w - 10
				&& Math.abs(rightx - leftposx) < 2 * w - 10) {
			if (rightx > leftposx) {
				headRight.setTag(new Integer(1));
			} else {
				headRight.setTag(new Integer(-1));
			}
		}

	}

	/**
	 * A head is a third of the screen width in pixels, so exactly three fit across.
	 */
	private int getHeadWidth() {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		int w = dm.widthPixels / 3;
		return w;
	}

	private int getHeadTopPx() {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		int headTopPx = (int) (headTopDp * dm.density);
		return headTopPx;
	}

	/**
	 * Returns the left x that centres one head, not a centre point: (width - w) / 2.
	 */
	private int getHeadCenterX() {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		int w = getHeadWidth();
		int headCenterX = (dm.widthPixels - w) / 2;
		return headCenterX;
	}

	/**
	 * True only when a regular file already exists in the cache directory under the name
	 * CommonUtils.getFileName gives for this url.
	 */
	boolean headFileExists(String url) {
		String savePath = CommonUtils.getCacheDir() + CommonUtils.getFileName(url);
		File f = new File(savePath);
		if (f.isFile()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Finds the views tagged 0, 1 and -1 and loads the current, next and previous entries into
	 * them, wrapping at the ends of the list; with 5 heads and currentIndex 0 that is entries 0, 1
	 * and 4. It does nothing when the list is empty or any slot has no view.
	 */
	final void refreshHeads() {
		if (heads != null && heads.size() > 0) {

			ImageView head1 = null, head2 = null, head3 = null;
			if (((Integer) headLeft.getTag()).intValue() == 0) {
				head1 = headLeft;
			} else if (((Integer) headCenter.getTag()).intValue() == 0) {
				head1 = headCenter;
			} else if (((Integer) headRight.getTag()).intValue() == 0) {
				head1 = headRight;
			}

			if (((Integer) headLeft.getTag()).intValue() == 1) {
				head2 = headLeft;
			} else if (((Integer) headCenter.getTag()).intValue() == 1) {
				head2 = headCenter;
			} else if (((Integer) headRight.getTag()).intValue() == 1) {
				head2 = headRight;
			}

			if (((Integer) headLeft.getTag()).intValue() == -1) {
				head3 = headLeft;
			} else if (((Integer) headCenter.getTag()).intValue() == -1) {
				head3 = headCenter;
			} else if (((Integer) headRight.getTag()).intValue() == -1) {
				head3 = headRight;
			}

			if (head1 != null && head2 != null && head3 != null) {
				
				if (currentIndex >= 0 && currentIndex < heads.size()) {
					String url = heads.get(currentIndex).imageUrl;
					CommonUtils.getImageLoader().display(
							url,
							head1,
							null, 1, 8, new AlwaysTrueFilter(this), true, true, false);
					
					int nextIndex = currentIndex + 1;
					if (nextIndex >= heads.size()) {
						nextIndex = 0;
					}
					url = heads.get(nextIndex).imageUrl;
					CommonUtils.getImageLoader().display(
							url,
							head2,
							null, 1, 8, new AlwaysTrueGate(this), true, true, false);
					
					int previousIndex = currentIndex - 1;
					if (previousIndex < 0) {
						previousIndex = heads.size() - 1;
					}
					url = heads.get(previousIndex).imageUrl;
					CommonUtils.getImageLoader().display(
							url,
							head3,
							null, 1, 8, new AlwaysTrueCondition(this), true, true, false);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Any click other than the left button or the left layout counts as next, including the
		// right button and the right layout.
		if (v.getId() != R.id.left && v.getId() != R.id.left_layout) {
			// next

			if (heads != null && heads.size() > 0) {
				// All three views slide one width to the left over 200 ms; this branch leaves
				// currentIndex unchanged and gives each animator a listener built with this
				// activity.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					if (!animating) {
						int w = getHeadWidth();
						int headtopPx = getHeadTopPx();
						animating = true;
						ObjectAnimator anim1 = ObjectAnimator.ofFloat(headLeft,
								"x", headLeft.getX(), headLeft.getX() - w);
						anim1.setInterpolator(new AccelerateInterpolator());
						anim1.setDuration(200);
						anim1.start();
						anim1.addListener(new FirstSlideListener(this));

						ObjectAnimator anim2 = ObjectAnimator
								.ofFloat(headCenter, "x", headCenter.getX(),
										headCenter.getX() - w);
						anim2.setInterpolator(new AccelerateInterpolator());
						anim2.setDuration(200);
						anim2.start();
						anim2.addListener(new SecondSlideListener(this));
						
						ObjectAnimator anim3 = ObjectAnimator.ofFloat(
								headRight, "x", headRight.getX(),
								headRight.getX() - w);
						anim3.setInterpolator(new AccelerateInterpolator());
						anim3.setDuration(200);
						anim3.start();
						anim3.addListener(new NextHeadAnimatorListener(this));
					}
				} else {
					// Before Honeycomb there is no animation: the index steps forward and wraps,
					// then refreshHeads reloads the three images in place.
					currentIndex ++;
					if (currentIndex >= heads.size()) {
						currentIndex = 0;
					}
					refreshHeads();
				}
			}
		} else {
			// previous
			if (heads != null && heads.size() > 0) {
				// Previous slides all three views one width to the right; only the third animator
				// gets a listener.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					if (!animating) {
						int w = getHeadWidth();
						animating = true;
						ObjectAnimator anim1 = ObjectAnimator.ofFloat(headLeft,
								"x", headLeft.getX(), headLeft.getX() + w);
						anim1.setInterpolator(new AccelerateInterpolator());
						anim1.setDuration(200);
						anim1.start();

						ObjectAnimator anim2 = ObjectAnimator
								.ofFloat(headCenter, "x", headCenter.getX(),
										headCenter.getX() + w);
						anim2.setInterpolator(new AccelerateInterpolator());
						anim2.setDuration(200);
						anim2.start();
						ObjectAnimator anim3 = ObjectAnimator.ofFloat(
								headRight, "x", headRight.getX(),
								w + headRight.getX());
						anim3.setInterpolator(new AccelerateInterpolator());
						anim3.setDuration(200);
						anim3.start();
						anim3.addListener(new PreviousHeadAnimatorListener(this));
					}
				} else {
					currentIndex --;
					if (currentIndex < 0) {
						currentIndex = heads.size() - 1;
					}
					refreshHeads();
				}
			}
		}
	}

	/**
	 * The back key is swallowed, so it cannot close this screen.
	 */
	@Override
	public void onBackPressed() {
		// do nothing
	}

}
