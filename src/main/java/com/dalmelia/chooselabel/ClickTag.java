/*
 * Position and url stored on a clicked view; TagClickListener treats a null url as the submit tap.
 */
package com.dalmelia.chooselabel;

public class ClickTag {
    public int position;
    public String url;

    final ChooseLabelAdapter owner;

    public ClickTag(ChooseLabelAdapter owner) {
        this.owner = owner;
    }
}
