package com.dalmelia.weimicreate;

import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;

/**
 * The no-argument Handler binds to the constructing thread's Looper, and messages are handled on
 * that thread.
 */
class  MessageHandler extends Handler {
		MessageHandler(final NewDalmeliaCreate create) {
			super();
			this.owner = create;
		
		}
		
		/*
		 * handleMessage() defines the operations to perform when
		 * the Handler receives a new Message to process.
		 */
		@Override
		public void handleMessage(final Message inputMessage) {
			super.handleMessage(inputMessage);

			if (owner.destroyed)
				return;
			// Collects the non-empty place names from the JSON array.
			if(inputMessage.what==1){
				// Messages with what 1 must carry a JSONArray in obj.
				final JSONArray array = (JSONArray)inputMessage.obj;
				for(int i=0; i<array.length(); i++){
					try {
						final String placeName = array.getString(i);
						if(placeName!=null&&placeName.length()>0)
							owner.locationNames.add(placeName);
					} catch (final Throwable e) {
						// The first unreadable entry stops parsing, and names added before it are
						// kept.
						break;
					}
				}
				
				// Names are appended to the existing list, and the button shows its first entry.
				if(owner.locationNames.size()>0)
				   owner.locationButton.setText(owner.locationNames.get(0));
			}
		}
		
		final NewDalmeliaCreate owner;
	}
