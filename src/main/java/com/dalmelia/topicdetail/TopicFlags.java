/*
 * Plain mutable holder of three public fields, which start as false and 0.
 */
package com.dalmelia.topicdetail;

public class TopicFlags {
    public boolean loading;
    public int displayMode;
    public int panelState;
}
