/*
 * Holds a header row's position, type and load-more view so the row can be reused.
 */
package com.dalmelia.miyou;

import android.view.View;

public class HeaderViewHolder {
    
    public int position;
    public int type;

    public View loadMoreLayout;
}
