/*
 * Loads the qqgroup contact value from a static JSON file on the static host and keeps it for
 * getQqGroup.
 */
package com.dalmelia.api;

import android.content.Context;

import org.json.JSONObject;

public class ContactApi extends ServerClient{

	private String qqGroup = "";

	public ContactApi(Context context) {
		setContext(context);
	}
	
	public boolean fetchContact() {
		// True only when contact.qqgroup is a non-empty string. Any failure, including an
		// exception from getOrThrow, yields false and leaves qqGroup at its previous value, which
		// starts empty.
		boolean result = false;
		
		setHost(staticHost);
		try
		{
			getOrThrow("/dalmelia/app/contact4android.js");
			JSONObject raw = getData();
			if(raw!=null)
			{
				if(raw.has("contact"))
				{
					JSONObject contact = raw.getJSONObject("contact");
					if(contact!=null)
					{
						if(contact.has("qqgroup"))
						{
							String temp = contact.getString("qqgroup");
							if(temp!=null)
							{
								if(temp.length()>0)
								{
									this.qqGroup = temp;
									result = true;
								}
							}
						}
					}
					
				}
			}
		}
		catch(Throwable t)
		{
			
		}
		return result;
	}
	
	public String getQqGroup() {
		return this.qqGroup;
	}
}
