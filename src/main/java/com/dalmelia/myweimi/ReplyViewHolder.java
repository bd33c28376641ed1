package com.dalmelia.myweimi;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表条目的视图持有者
 *
 */
public class ReplyViewHolder {
    /**
     * 条目的根视图
     */
	public View container;
	/**
	 * 图片视图
	 */
	public ImageView imageView;
	/**
	 * 标题视图
	 */
	public TextView titleView;
	/**
	 * 日期视图
	 */
	public TextView dateView;
	/**
	 * 按钮
	 */
	public Button actionButton;
	/**
	 * 条目的位置
	 */
    public int position;
}
