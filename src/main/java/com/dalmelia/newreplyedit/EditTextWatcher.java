/*
 * Limits reply text to DalmeliaConstants.MAX_REPLY_LENGTH and colours the owner's send button
 * purple while text is present and grey while the field is empty.
 */
package com.dalmelia.newreplyedit;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;

class EditTextWatcher implements TextWatcher {
	final EditFragment owner;
	
	EditTextWatcher(EditFragment o) {
		this.owner = o;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if(s.length() > DalmeliaConstants.MAX_REPLY_LENGTH) {
			// Anything beyond the limit is cut off. Once the text is written back, its length
			// equals the limit, so this branch does not fire again for that change.
			s.delete(DalmeliaConstants.MAX_REPLY_LENGTH, s.length());
			//text limit
			owner.editText.setText(s);
			// Puts the cursor at the end of the truncated text.
			owner.editText.setSelection(DalmeliaConstants.MAX_REPLY_LENGTH);
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		if(s.length()>0) {
			owner.sendButton.setTextColor(owner.getActivity().getResources().getColor(R.color.color_purple));
		} else {
			owner.sendButton.setTextColor(0xFFB2B2B2);
		}
	}
}
