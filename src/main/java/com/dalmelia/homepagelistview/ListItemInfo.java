package com.dalmelia.homepagelistview;

/**
 * 信息列表
 */
public class ListItemInfo{
	
    //列表项类型
	public int itemType;
    //标题
	public String title;
    //副标题
	public String subtitle;
    //图标
	public String iconUrl;
    //是否公有
	public boolean isPublic;
    //数量
	public int count;
    //链接
	public String link;
	
}
