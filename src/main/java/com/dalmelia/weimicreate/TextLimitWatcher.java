/*
 * Text watcher that caps the owner's edit text at DalmeliaConstants.maxTextLength, shows the
 * characters left in owner.wordView and greys the buttons while the text is empty; with isZipai
 * set, only the font button changes.
 */
package com.dalmelia.weimicreate;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;

class  TextLimitWatcher implements TextWatcher {
		TextLimitWatcher(final NewDalmeliaCreate owner,
				final Button randomButton, final Button fontButton) {
			this.owner = owner;
			this.randomButton = randomButton;
			this.fontButton = fontButton;
			this.ready = true;
		
		}
		
		public void afterTextChanged(final Editable data) {
			// Over the limit the extra tail is cut; otherwise the counter shows the limit minus
			// the length, e.g. 15 for a limit of 20 and a length of 5.
			if(data.length() > DalmeliaConstants.maxTextLength){
				// With a limit of 20 and 23 characters this deletes positions 20 to 22, leaving
				// the first 20 and a count of 0.
				data.delete(DalmeliaConstants.maxTextLength, data.length());
		
				// setText fires this watcher again with a text at the limit and resets the cursor,
				// so setSelection moves it back to the end.
				owner.editText.setText(data);
				owner.editText.setSelection(DalmeliaConstants.maxTextLength);
				owner.wordView.setText(String.valueOf(0)+"字以内");
			}else
				owner.wordView.setText(String.valueOf((DalmeliaConstants.maxTextLength-data.length()))+"字以内");

			if(!owner.isZipai){
				if(data.length()==0){
					randomButton.setBackgroundResource(R.drawable.create_random_gray);
					fontButton.setBackgroundResource(R.drawable.create_typeface_gray);
				}else{
					randomButton.setBackgroundResource(R.drawable.btn_create_random);
					fontButton.setBackgroundResource(R.drawable.btn_create_font);
				}
			}else{
				if(data.length()==0)
					fontButton.setBackgroundResource(R.drawable.create_typeface_gray);
				else
					fontButton.setBackgroundResource(R.drawable.btn_create_font);
			}
		}
		
		public void beforeTextChanged(final CharSequence s, final int start, final int count, 
				final int after) {
			this.previousText = s;
		}
		
		public void onTextChanged(final CharSequence s, final int start, final int before, 
				final int count) {
		
			}
		
		private CharSequence previousText;
		private final Button randomButton;
		private final Button fontButton;
		private boolean ready;
		private int start;
		private int count;
		
		final NewDalmeliaCreate owner;
	}
