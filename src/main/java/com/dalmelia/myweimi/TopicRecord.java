package com.dalmelia.myweimi;

/**
 * 列表条目的数据对象
 *
 */
public class TopicRecord {
    /**
     * 作者
     */
    public String author;
    /**
     * 内容
     */
    public String content;
    /**
     * 时间
     */
    public String date;
    /**
     * 标题
     */
    public String title;
    /**
     * 类型
     */
   public int type;

}
