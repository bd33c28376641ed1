/*
 * Notified with the owner id and type when a loading dialog is cancelled.
 */
package com.dalmelia.topicdetail;

public interface LoadingDialogListener {
    void onCancel(int ownerId, int ownerType);
}
