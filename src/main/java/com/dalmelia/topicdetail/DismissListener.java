/*
 * ChoiceDialog calls this with null just before it dismisses.
 */
package com.dalmelia.topicdetail;

public interface DismissListener {
  public void onDismiss(Object obj);
}
