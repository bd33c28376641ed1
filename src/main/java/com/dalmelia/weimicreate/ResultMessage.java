/*
 * Holder for the title and content that upload tasks send to EventCenter listeners as the message
 * object.
 */
package com.dalmelia.weimicreate;

public class ResultMessage {
    public String title ;
    public String content ;

}
