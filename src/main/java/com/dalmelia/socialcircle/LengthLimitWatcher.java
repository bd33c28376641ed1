/*
 * Keeps the circle's edit text within DalmeliaConstants.maxWords characters and shows how many
 * remain, followed by "字", in wordLeftView.
 */
package com.dalmelia.socialcircle;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalmelia.DalmeliaConstants;

/**
 * 限制编辑框字数
 * 
 */
class LengthLimitWatcher implements TextWatcher {

	final CreateBlogofSocialCircle circle;

	LengthLimitWatcher(CreateBlogofSocialCircle circle) {
		this.circle = circle;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > DalmeliaConstants.maxWords) {
			// Extra text is cut in place, the editor is refreshed and the cursor is put at the
			// limit; with a limit of 140, pasting to 150 characters deletes 140 to 149 and shows
			// "0字".
			s.delete(DalmeliaConstants.maxWords, s.length());
			circle.editText.setText(s);
			circle.editText.setSelection(DalmeliaConstants.maxWords);
			circle.wordLeftView.setText("0字");
		} else {
			// For example, 120 characters under a limit of 140 show "20字".
			circle.wordLeftView.setText((DalmeliaConstants.maxWords - s.length())
					+ "字");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
