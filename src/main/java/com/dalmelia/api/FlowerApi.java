/*
 * Wraps the flower endpoints on the message host: giving a flower, asking whether a user owns or
 * gives flowers, switching flower giving on or off, and reading a user's flower count. Each method
 * builds its parameters, calls post or getWithParams, and reads one field from getData.
 */
package com.dalmelia.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowerApi extends ServerClient {
	 
	public FlowerApi(Context context) {
		setContext(context);
		setHost(messageHost);
	}
	
	public int presentFlower(int sid, String receiver)
	{
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The sid argument is sent as "tid".
		params.add(new BasicNameValuePair("tid", String.valueOf(sid)));
		params.add(new BasicNameValuePair("receiver", receiver));
		post("/flower/present", params);
		JSONObject raw = getData();
		// Stays 0 when flowernum is missing. The value arrives as a string and is parsed to an
		// int.
		int numOfFlowers = 0;
		try {
			numOfFlowers = Integer.parseInt((raw.getString("flowernum")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return numOfFlowers;
	}
	
	public boolean hasFlower(String sid)
	{
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("receiver", sid));
		getWithParams("/flower/hasFlower",params);
		JSONObject raw=getData();
		
		boolean hasflower = false;
		try 
		{
			// Only the exact string "Y" counts as owning a flower; any other value, or a missing
			// key, gives false.
			if(raw.getString("owned").equals("Y"))
			{
				hasflower = true;
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		return hasflower;
	}
	
	public boolean setFlowerEnabled(boolean enabled) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("status", enabled?"1":"0"));
		post("/flower/setFlower", params);
		// Always returns true, because the server reply is never read.
		return true;
	}
	
	public boolean isGivingFlower(String uid)
	{
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("receiver", uid));
		getWithParams("/flower/isGiveFlower",params);
		JSONObject raw=getData();
		
		boolean flowerEnabled = false;
		try 
		{
			// Same "Y" rule as hasFlower, applied to the "flower" key.
			if(raw.getString("flower").equals("Y"))
			{
				flowerEnabled = true;
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		return flowerEnabled;
	}
	
	/**
	 * uid is sent as "receiver". Request failures surface as ApiException from getWithParams. A
	 * missing flowernum yields 0.
	 */
	public int getFlowerNum(String uid) throws ApiException
	{
		int numOfFlowers = 0;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("receiver", uid));
		getWithParams("/flower/getFlowerNum", params);
		JSONObject raw = getData();
		try {
			numOfFlowers = Integer.parseInt((raw.getString("flowernum")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return numOfFlowers;
	}
	
}
