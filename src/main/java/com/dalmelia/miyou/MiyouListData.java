/*
 * One page of feed results, with the image URLs and the paging numbers.
 */
package com.dalmelia.miyou;

import java.util.ArrayList;

public class MiyouListData {
    public ArrayList<FeedItem> items;
    public ArrayList<String> imageUrls;

    public int total;
    public int start;
    public int count;
}
