/*
 * Swaps the send button with beforeSendButton depending on whether the input has text. Only
 * onTextChanged does work, and it reads the activity's inputEdit rather than the CharSequence it
 * is passed. INVISIBLE is used, so the hidden button keeps its layout space.
 */
package com.dalmelia.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements TextWatcher {
    final ChatActivity activity;

    InputTextWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String currentText = "";
        Editable editable = this.activity.inputEdit.getText();
        // A null or empty Editable leaves currentText as "", which selects the beforeSendButton
        // branch.
        if (editable != null && editable.length() > 0) {
            currentText = editable.toString();
        }
        if (currentText != null && currentText.length() > 0) {
            this.activity.beforeSendButton.setVisibility(View.INVISIBLE);
            this.activity.sendButton.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.sendButton.setVisibility(View.INVISIBLE);
        this.activity.beforeSendButton.setVisibility(View.VISIBLE);
    }
}
