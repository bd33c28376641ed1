/*
 * Background thread that stores the value "1" in the bind column of the single preference row by
 * calling PreferenceStore.saveValues.
 */
package com.dalmelia.cache;

import android.content.Context;

import org.json.JSONObject;

class BindUpdateThread extends Thread {

	private final Context context;

	BindUpdateThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		super.run();
		try{
			JSONObject json = new JSONObject();
			json.put("bind", "1");
			PreferenceStore.saveValues(context, json.toString());
		}catch(Throwable e){
		}
	}

}
