/*
 * Plain mutable holder for one text style's layout, colour, shadow, stroke and typeface values;
 * FontManager sets every field of each style it builds.
 */
package com.dalmelia.weimicreate;

import android.graphics.Typeface;

public class FontStyle {
    public float letterSpacing;
    public float scale;
    public float x;
    public float y;
    public int alignment;
    public int textColor;
    public int shadowColor;
    public float shadowOffsetX;
    public int shadowRadius;
    public int strokeColor;
    public float strokeWidth;
    public float lineSpacing;
    public Typeface typeface;
    public float fontSize;
    public String fontName;
}
