/*
 * Feeds a ListView in which each row holds three square picture cells, so row p shows list indexes
 * 3p, 3p+1 and 3p+2. The constructor derives the cell sizes once from screen width and density,
 * and publishes the item size in a static field that getView passes to the shared ImageLoader as
 * the request size. A row's views and click listeners are built once, then recycled through a
 * ViewHolder tag. Each bind resolves the full path, hands it to the loader and restyles the cell
 * from selectedPaths, which the two click listeners also edit.
 */
package com.dalmelia.socialcircle;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalmelia.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

	private static final int SPACING_DP = 3; // 每一行九宫格之间的间距
	private static final int COLUMN_COUNT = 3; // 总共3列

	private static final int GAP_DP = 3;// 每一个cell GridView的间距

	/**
	 * 图标内边距
	 */
	private static final int ICON_DP = 4;

	// 全局的提供给ImageLoader的大小
	public static int sharedItemSize;

	/**
	 * Joined with "/" to each name in getView; when null or empty, the entries in paths are used
	 * as full paths.
	 */
	private String dirPath;
	// 展示每列的大小
	int itemSize;
	int horizontalGap; // 横向指的是两张图的间隔
	int verticalGap; // 纵向指是两行九宫格之间的间距
	int cellSize; // 每个cell的大小(含行间距)
	int iconMargin; // 图标内边距
	/**
	 * Upper bound on selectedPaths, checked by both click listeners before adding.
	 */
	int maxSelect;

	DisplayMetrics metrics;
	Context context;
	List<String> paths;
	/**
	 * Full paths of the chosen pictures, shared with and changed by ImageClickListener and
	 * CheckClickListener.
	 */
	ArrayList<String> selectedPaths = new ArrayList<String>();
	OnPickListener pickListener;

	public void setPickListener(OnPickListener pickListener) {
		this.pickListener = pickListener;
	}

	/**
	 * @param context
	 * @param paths
	 * @param dirPath
	 * @param maxSelect
	 *            设置最多能选择几张图片
	 */
	public ImageGridAdapter(Context context, List<String> paths,
			String dirPath, int maxSelect) {
		this.context = context;
		metrics = context.getResources().getDisplayMetrics();
		this.paths = paths;
		this.dirPath = dirPath;
		// density is multiplied before the cast to int, as for iconMargin. For example, 1.5 gives
		// (int)(1.5 * 3) = 4px, and iconMargin gives (int)(1.5 * 4) = 6px.
		verticalGap = (int) (metrics.density * SPACING_DP);
		horizontalGap = (int) (metrics.density * GAP_DP);
		// The width is split into three after two gaps are taken off, with integer division. For
		// example, 1080px at density 3 gives a gap of 9, so (1080-18)/3 = 354px per item.
		itemSize = (metrics.widthPixels - horizontalGap * 2) / COLUMN_COUNT;
		// A cell's height includes the row gap, which a spacer view below each picture adds.
		cellSize = itemSize + verticalGap;
		iconMargin = (int) (metrics.density * ICON_DP);
		this.maxSelect = maxSelect;
		// Every adapter instance shares the static size, so it is written under the class lock,
		// and the most recently constructed adapter sets the value.
		synchronized (ImageGridAdapter.class) {
			sharedItemSize = itemSize;
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		// The row count rounds up: 10 paths give 3 full rows plus 1 partial row, so 4; 9 give 3;
		// an empty list gives 0.
		if (paths.size() % COLUMN_COUNT > 0) {
			count = paths.size() / COLUMN_COUNT + 1;
		} else {
			count = paths.size() / COLUMN_COUNT;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// A row does not map to a single picture, so no item or id is exposed.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row gets three pictures, spacers and check icons; a recycled row reuses the views
		// saved in its holder.
		if (converView == null) {
			holder = new ViewHolder();
			converView = new RelativeLayout(context);
			converView.setBackgroundColor(Color.WHITE);
			for (int i = 0; i < COLUMN_COUNT; i++) {
				ImageView item = new ImageView(context);
				holder.imageViews.add(item);
				// The column index is stored as the view id; the spacer's BELOW rule and the path
				// index in the bind loop both depend on it.
				item.setId(i);
				item.setScaleType(ImageView.ScaleType.CENTER_CROP);
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
				// Each column is offset by whole items plus gaps; with item 354 and gap 9, column
				// 2 sits at 2*354 + 2*9 = 726px.
				imageParams.leftMargin = itemSize * i + horizontalGap * i;
				((RelativeLayout) converView).addView(item, imageParams);

				// 通过该View将RelativeLayout真正撑开
				View divider = new View(context);
				RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(itemSize,
						verticalGap);
				dividerParams.addRule(RelativeLayout.BELOW, i);
				((RelativeLayout) converView).addView(divider, dividerParams);

				ImageView chooser = new ImageView(context);
				holder.checkViews.add(chooser);
				chooser.setScaleType(ImageView.ScaleType.FIT_XY);
				RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(
						(int) (metrics.density * 22),
						(int) (metrics.density * 22));
				// The check icon sits in the picture's lower-right area. With item 354 and
				// iconMargin 12, it is 88*3 = 264px into the cell and 354-88-12 = 254px from the
				// top.
				checkParams.leftMargin = itemSize * i + horizontalGap * i
						+ itemSize / 4 * 3;
				checkParams.topMargin = itemSize - itemSize / 4 - iconMargin;
				((RelativeLayout) converView).addView(chooser, checkParams);
				chooser.setImageResource(R.drawable.imagepicker_picture_unselected);
				// The picture and its check icon each get their own listener with the same toggle
				// logic.
				item.setOnClickListener(new ImageClickListener(this, item, chooser));
				chooser.setOnClickListener(new CheckClickListener(this, item, chooser));
			}
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		// Each bind first shows all three cells, then hides those past the list's end; with 10
		// paths, row 3 shows index 9 and hides 10 and 11.
		for (int i = 0; i < holder.imageViews.size(); i++) {
			ImageView item = holder.imageViews.get(i);
			item.setVisibility(View.VISIBLE);
			ImageView check = holder.checkViews.get(i);
			check.setVisibility(View.VISIBLE);
			if (position * COLUMN_COUNT + item.getId() >= paths.size()) {
				item.setVisibility(View.INVISIBLE);
				check.setVisibility(View.INVISIBLE);
			} else {
				String path = null;
				// The full path built here is what selectedPaths is checked against below.
				if (dirPath == null || dirPath.length() == 0) {
					path = paths.get(position * COLUMN_COUNT + item.getId());
				} else {
					path = new StringBuilder(dirPath).append("/")
							.append(paths.get(position * COLUMN_COUNT + item.getId())).toString();
				}
				// The placeholder is set first, so a recycled cell does not keep showing another
				// row's picture until the loader supplies this one.
				item.setImageResource(R.drawable.imagepicker_pictures_no);
				ImageLoader loader = ImageLoader.getInstance();
				// The request size comes from the shared static value, not from this instance's
				// itemSize.
				loader.setRequestHeight(sharedItemSize);
				loader.setRequestWidth(sharedItemSize);
				loader.display(path, item);
				// The selection look is reapplied on every bind, because a recycled cell may still
				// carry another picture's filter and icon.
				if (selectedPaths.contains(path)) {
					item.setColorFilter(0x99000000);
					check.setImageResource(R.drawable.imagepicker_pictures_selected);
				} else {
					item.setColorFilter(0x00000000);
					check.setImageResource(R.drawable.imagepicker_picture_unselected);
				}
			}
		}
		return converView;
	}
}
