/*
 * Builds, sends and decodes requests to a JSON HTTP API, and turns parts of the answers into model
 * objects. The request methods post, postMultipartWithBody, getWithParams and getNoAuth each build
 * an http URL from the instance host and the given path. All but getNoAuth add the signed common
 * query from buildQuery. Each adds the login cookie, User-Agent and gzip headers, then parses the
 * body into response and copies errno, errmsg, time and consume into fields. Callers then read the
 * payload through getData or getDataArray, which also pass the server time to TimeAdjustStore at
 * most once every 30 seconds across all instances. Each request overwrites these fields, so a
 * result must be read before the next request on the same instance.
 */
package com.dalmelia.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dalmelia.CommonUtils;
import com.dalmelia.Constants;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.login.NewGuideActivity;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.weimicreate.FontManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerClient {
	public static final String LOG_TAG = "ServerClient";

	public static String apiHost = "api.service.example";

	public static String passportHost = "passport.service.example";

	public static String messageHost = "message.service.example";

	public static String topicHost = "topic.service.example";

	public static String staticHost = "static.service.example";

	public static String uploadStaticHost = "upload.static.service.example";

	public static String uploadImageHost = "upload.image.service.example";

	public static String replyHost = "reply.service.example";
	
	public static String newsfeedHost = "newsfeed.service.example";

	// The setting dalmelia.server ("host:port") points every host at one server (the stand-in).
	static {
		String server = System.getProperty("dalmelia.server");
		if (server != null) {
			// This runs once, at class initialisation, so the property must be set before the
			// class is first loaded; instances created afterwards copy apiHost into host when they
			// are constructed.
			apiHost = passportHost = messageHost = topicHost = staticHost = uploadStaticHost = uploadImageHost = replyHost = newsfeedHost = server;
		}
	}
	
	/**
	 * Static, so the 30-second throttle in isTimeToRefresh is shared by every instance, not kept
	 * per client.
	 */
	private static long lastRefreshTime = 0;

	/**
	 * Must be non-null before any request, because getDeviceId, networkType, UserApi and the
	 * version lookups all read it.
	 */
	protected Context context = null;

	/**
	 * Set from the last parsed response; a request that fails before parsing leaves the previous
	 * value in place.
	 */
	protected int errno = 0;

	protected String errmsg = "";

	protected JSONObject response = null;

	protected int serverTime = 0;

	protected int consume = 0;

	/**
	 * Defaults to apiHost as it was when the instance was created; setHost redirects later
	 * requests from this instance to another host.
	 */
	private String host = apiHost;

	/**
	 * Orders the parameter strings that buildQuery signs, so the guid depends on this comparator's
	 * order and not on the order in which the query is written.
	 */
	private Comparator<String> paramComparator = new StringComparator(this);

	private String sign(String query) {
		// Appends the key from Constants before hashing, then lowercases the uppercase hex that
		// md5 returns.
		return md5(query + Constants.eacKey).toLowerCase();
	}

	private String networkType() {
		// Any code that NetworkUtil returns other than 1 to 4 falls through to this default.
		String networkType = "unkown";
		int netType = NetworkUtil.getNetworkType(context);
		switch (netType) {
		case 1:
			networkType = "wap";
			break;
		case 4:
			networkType = "wifi";
			break;
		case 2:
			networkType = "2g";
			break;
		case 3:
			networkType = "3g";
			break;
		}
		return networkType;
	}

	private synchronized String userAgent() {
		Locale loc = Locale.getDefault();
		StringBuffer buffer = new StringBuffer();

		final String version = Build.VERSION.RELEASE;
		// An empty release string is replaced with "1.0", so the Android token is never blank.
		if (version.length() > 0) {
			buffer.append(version);
		}
		else {
			buffer.append("1.0");
		}

		buffer.append("; ");

		final String language = loc.getLanguage();
		if (language != null) {
			// Only the country's existence is checked, so an empty country still leaves a trailing
			// "-", e.g. "en-".
			buffer.append(language.toLowerCase());
			final String country = loc.getCountry();
			if (country != null) {
				buffer.append("-");
				buffer.append(country.toLowerCase());
			}
		}
		else {
			buffer.append("en");
		}

		// The model is added only on release builds; preview builds have a codename other than
		// "REL".
		if ("REL".equals(Build.VERSION.CODENAME)) {
			final String model = Build.MODEL;
			if (model.length() > 0) {
				buffer.append("; ");
				buffer.append(model);
			}
		}

		final String id = Build.ID;
		if (id.length() > 0) {
			buffer.append(" Build/");
			buffer.append(id);
		}

		// For example, release 4.4, locale en_US, model X1 and build id ABC123 give "Android 4.4;
		// en-us; X1 Build/ABC123" inside the parentheses.
		return String
				.format("Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1",
						buffer);
	}

	public static final String md5(String value) {
		char[] md5String = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
				'E', 'F' };
		try {
			// getBytes uses the platform default charset, so non-ASCII input hashes according to
			// that charset.
			byte[] btInput = value.getBytes();
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(btInput);
			byte[] md = mdInst.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte is sign-extended to int, but masking with 0xf after the shift still
				// keeps only the high nibble; byte 0xA3 gives 'A' then '3', so 16 digest bytes
				// become 32 uppercase characters.
				str[k++] = md5String[(byte0 >>> 4) & 0xf];
				str[k++] = md5String[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only if the digest fails, in which case the caller receives null.
		return null;
	}

	protected String getErrmsg() {
		return errmsg;
	}

	protected int publishVideo(String url, int rid, String content,
			String source, String cover, double scale, double longitude,
			String location, int cid, String kind, int duration) {
		List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		postParams.add(new BasicNameValuePair("content", content));
		postParams.add(new BasicNameValuePair("video", source));
		postParams.add(new BasicNameValuePair("cover", cover));
		// Sent as "scale,longitude", e.g. 31.2 and 121.5 become "31.2,121.5".
		postParams.add(new BasicNameValuePair("point", scale + "," + longitude
				+ ""));
		postParams.add(new BasicNameValuePair("location", location));
		postParams.add(new BasicNameValuePair("duration", duration + ""));
		if (kind != null) {
			postParams.add(new BasicNameValuePair("kind", kind));
		}
		// rid is sent under the name pid, and only when positive, so 0 means no parent.
		if (rid > 0) {
			postParams.add(new BasicNameValuePair("pid", String.valueOf(rid)));
		}

		if (cid > 0) {
			postParams.add(new BasicNameValuePair("cid", String.valueOf(cid)));
		}
		post(url, postParams);
		JSONObject data = getData();
		int tid = 0;
		try {
			// The server may answer with either key; tid wins when both are present, and a missing
			// rid leaves the result at 0.
			if (data.has("tid")) {
				tid = data.getInt("tid");
			}else{
				tid = data.getInt("rid");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tid;
	}

	protected int publishImage(String url, int rid, String content,
			String source, String images, double scale, double longitude,
			String location, JSONObject extends2, int cellid, String kind,
			int cid) {
		List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
		postParams.add(new BasicNameValuePair("content", content));
		postParams.add(new BasicNameValuePair("source", source));
		postParams.add(new BasicNameValuePair("image", images));

		// For a local upload, images is treated as a file path and its byte length is sent as
		// size; a path that is not a regular file adds no size.
		if (source.equals("locally")) {
			File imageFile = new File(images);
			if (imageFile.isFile()) {
				long filelength = imageFile.length();
				postParams.add(new BasicNameValuePair("size", Long.valueOf(
						filelength).toString()));
			}
		}
		postParams.add(new BasicNameValuePair("point", scale + "," + longitude
				+ ""));
		postParams.add(new BasicNameValuePair("location", location));
		if (extends2 != null) {
			postParams.add(new BasicNameValuePair("extends", extends2
					.toString()));
		}
		if (kind != null) {
			postParams.add(new BasicNameValuePair("kind", kind));
		}

		if (rid > 0) {
			postParams.add(new BasicNameValuePair("pid", String.valueOf(rid)));
		}

		if (cellid > 0) {
			postParams.add(new BasicNameValuePair("cellid", String
					.valueOf(cellid)));
		}

		if (cid > 0) {
			postParams.add(new BasicNameValuePair("cid", String.valueOf(cid)));
		}

		post(url, postParams);
		JSONObject data = getData();
		int tid = 0;
		try {
			if (data.has("tid")) {
				tid = data.getInt("tid");
			}else{
				tid = data.getInt("rid");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tid;
	}

	protected String readStream(InputStream inputStream, boolean gzip)
			throws IOException {
		if (gzip) {
			// In the gzip branch the body is decoded as UTF-8 line by line, and every line ends
			// with "\r\n", including the last one.
			GZIPInputStream gunzip = new GZIPInputStream(inputStream);
			InputStreamReader reader = new InputStreamReader(gunzip, "UTF-8");
			BufferedReader in = new BufferedReader(reader);
			String readed;
			StringBuffer sb = new StringBuffer();
			while ((readed = in.readLine()) != null) {
				sb.append(readed).append("\r\n");
			}
			reader.close();
			gunzip.close();
			return sb.toString();
		}

		byte[] buff = new byte[1024];
		ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
		while (true) {
			int read = inputStream.read(buff);
			if (read == -1) {
				break;
			}
			byteArray.write(buff, 0, read);
		}
		byteArray.close();
		inputStream.close();
		// In the plain branch the bytes are decoded with the platform default charset, not UTF-8.
		return new String(byteArray.toByteArray());
	}

	protected void recordTime(long timestamp) {
		TimeAdjustStore.saveAdjustTime(context, timestamp, "");
	}

	public void setContext(Context context) {
		this.context = context;
	}

	protected void postMultipart(String url, HashMap<String, String> params,
			List<BasicNameValuePair> postParams) {
		postMultipartWithBody(url, params, postParams,
				new MultipartEntity());
	}

	protected void postMultipartWithBody(String url,
			HashMap<String, String> params,
			List<BasicNameValuePair> postParams, MultipartEntity multipartEntity) {
		try {
			String requestUrl = "http://" + getHost() + url + "?" + buildQuery();
			// Each map entry is a part name mapped to a local file path, and the file is attached
			// as it stands.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				multipartEntity.addPart(entry.getKey().toString(), new FileBody(new File((entry.getValue()
						.toString()))));
			}

			if (postParams != null) {
				for (int i = 0; i < postParams.size(); i++) {
					BasicNameValuePair bnvp = postParams.get(i);
					try {
						// Text values are URL-encoded before being placed in the multipart body,
						// so the server receives percent-encoded text such as "a%20b" rather than
						// the raw string.
						multipartEntity.addPart(bnvp.getName(), new StringBody(URLEncoder.encode(
								bnvp.getValue(), "UTF-8")));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}

			HttpClient client = MyApplication.getHttpClient();
			// Uploads switch the shared client to the long timeout; the other request methods set
			// it back to short.
			MyApplication.setSocketTimeout(MyApplication.TIMEOUT_MODE_LONG);
			HttpPost httpPost = new HttpPost(requestUrl);
			httpPost.setEntity(multipartEntity);

			UserApi user = new UserApi(context);
			if (user.isLogined()) {
				httpPost.setHeader("Cookie", "token=" + user.getToken());
			}
			httpPost.setHeader("User-Agent", userAgent());
			httpPost.setHeader("Accept-Encoding", "gzip");

			String resultBody;
			try {
				HttpResponse httpResponse = client.execute(httpPost);
				int status = httpResponse.getStatusLine().getStatusCode();
				// Any failure inside this try, including this status check, is caught below and
				// replaced by ApiException code 100, so the HTTP status code never reaches the
				// caller.
				if (status != 200) {
					throw new ApiException(status, "HTTP ERROR " + status);
				}

				boolean gzip = false;
				Header contentEncoding = httpResponse
						.getLastHeader("Content-Encoding");
				if (contentEncoding != null) {
					gzip = contentEncoding.getValue().toLowerCase().indexOf("gzip") > -1;
				}
				InputStream inputStream = httpResponse.getEntity().getContent();
				resultBody = readStream(inputStream, gzip);
				response = new JSONObject(resultBody);

				try {
					// If a key is missing, this stops at that key, and the fields after it keep
					// their values from the previous request.
					errno = response.getInt("errno");
					errmsg = response.getString("errmsg");
					serverTime = response.getInt("time");
					consume = response.getInt("consume");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Throwable t) {
				throw new ApiException(100, "自定义错误");
			}

			// An API error is thrown with the server's code and message; unlike post, this path
			// does not handle code 1104.
			if (errno != 0) {
				throw new ApiException(errno, errmsg);
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	protected void post(String url, List<? extends NameValuePair> postParams) {
		try {
			// The signed common query goes in the URL, and the form fields go in the body.
			String requestUrl = "http://" + getHost() + url + "?" + buildQuery();
			HttpClient client = MyApplication.getHttpClient();
			MyApplication.setSocketTimeout(MyApplication.TIMEOUT_MODE_SHORT);
			HttpPost httpPost = new HttpPost(requestUrl);
			httpPost.setHeader("User-Agent", userAgent());
			httpPost.setHeader("Accept-Encoding", "gzip");

			UserApi user = new UserApi(context);
			if (user.isLogined()) {
				httpPost.setHeader("Cookie", "token=" + user.getToken());
			}

			// A null list sends a POST with no body, which is how postNoParams uses it.
			if (postParams != null) {
				try {
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							postParams, "UTF-8");
					httpPost.setEntity(entity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			String resultBody;
			try {
				HttpResponse httpResponse = client.execute(httpPost);

				int status = httpResponse.getStatusLine().getStatusCode();
				if (status != 200) {
					throw new ApiException(status, "HTTP ERROR " + status);
				}
				boolean gzip = false;
				Header contentEncoding = httpResponse
						.getLastHeader("Content-Encoding");
				if (contentEncoding != null) {
					gzip = contentEncoding.getValue().toLowerCase().indexOf("gzip") > -1;
				}
				InputStream inputStream = httpResponse.getEntity().getContent();
				resultBody = readStream(inputStream, gzip);
				response = new JSONObject(resultBody);

				try {
					errno = response.getInt("errno");
					errmsg = response.getString("errmsg");
					serverTime = response.getInt("time");
					consume = response.getInt("consume");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				throw new ApiException(100, "自定义错误");
			}
			
			if (errno != 0) {
				// For errno 1104 the app broadcasts QUIT_MAIN and opens NewGuideActivity before
				// throwing, so the caller still receives the error.
				if (errno ==1104) {
					Intent intent = new Intent("QUIT_MAIN");
					context.sendBroadcast(intent);
					Intent tent = new Intent(context,
							NewGuideActivity.class);
					context.startActivity(tent);
					throw new ApiException(errno, errmsg);
				}else{
				throw new ApiException(errno, errmsg);
			}
			}
		} catch (Throwable undeclared) {
			// Rethrows ApiException and anything else unchanged, even though the method declares
			// no checked exception.
			throw sneakyThrow(undeclared);
		}

	}

	protected ResultHolder parseCell(JSONObject object) {
		ResultHolder holder = new ResultHolder();
		try {
			// A cell without a type counts as type 1, which is also stored in holder.count.
			int type = 1;
			if (object.has("type")) {
				type = object.getInt("type");
			}
			holder.count = type;
			// Types accepted by CommonUtils.shouldShowType become a ReplyInfo in holder.second;
			// all other cells are parsed as replies into holder.first.
			if (CommonUtils.shouldShowType(type)) {
				ReplyInfo reply = new ReplyInfo();

				String showtype = null;
				if (object.has("showtype")) {
					showtype = object.getString("showtype");
				}
				// A showtype of "client" marks the item with id 1001; every other value, or none,
				// gives id 2.
				if (showtype != null && showtype.equals("client")) {
					reply.setId(1001);
				}
				else {
					reply.setId(2);
				}
				
				// These keys are read without has checks, so if any of them is missing the whole
				// cell returns null.
				reply.setType(object.getInt("tid"));
				// The lists show the picture from content (HomeItemConverter: HomeItem.text).
				reply.setContent(object.getString("thumb"));
				reply.setAvatar(object.getString("title"));
				reply.setUserName(object.getString("url"));
				reply.setLikeCount(object.getInt("participationnum"));
				reply.setReplyCount(object.getInt("shownum"));

				holder.second = reply;
			} else {
				holder.first = parseReply(object);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// Callers get null rather than a half-filled holder.
			return null;
		}
		return holder;
	}

	protected void getWithParams(String url, List<? extends NameValuePair> params) {
		try {
			String requestUrl = "http://" + getHost() + url + "?" + buildQuery();
			if (params != null) {
				for (int i = 0; i < params.size(); i++) {
					NameValuePair bnvp = params.get(i);
					try {
						// Names are added unencoded and only values are URL-encoded; these pairs
						// follow the signed query, so they are not covered by the guid.
						requestUrl += "&" + bnvp.getName() + "="
								+ URLEncoder.encode(bnvp.getValue(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}

			HttpClient client = MyApplication.getHttpClient();
			MyApplication.setSocketTimeout(MyApplication.TIMEOUT_MODE_SHORT);
			HttpGet httpGet = new HttpGet(requestUrl);
			UserApi user = new UserApi(context);
			if (user.isLogined()) {
				httpGet.setHeader("Cookie", "token=" + user.getToken());
			}
			httpGet.setHeader("User-Agent", userAgent());
			httpGet.setHeader("Accept-Encoding", "gzip");

			String resultBody;
			try {
				HttpResponse httpResponse = client.execute(httpGet);

				int status = httpResponse.getStatusLine().getStatusCode();
				if (status != 200) {
					throw new ApiException(status, "HTTP ERROR " + status);
				}

				boolean gzip = false;
				Header contentEncoding = httpResponse
						.getLastHeader("Content-Encoding");
				if (contentEncoding != null) {
					gzip = contentEncoding.getValue().toLowerCase().indexOf("gzip") > -1;
				}

				InputStream inputStream = httpResponse.getEntity().getContent();
				resultBody = readStream(inputStream, gzip);
				response = new JSONObject(resultBody);

				try {
					errno = response.getInt("errno");
					errmsg = response.getString("errmsg");
					serverTime = response.getInt("time");
					consume = response.getInt("consume");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				throw new ApiException(100, "自定义错误");
			}
			if (errno != 0) {
				throw new ApiException(errno, errmsg);
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	public SessionState parseReply(JSONObject object) {
		SessionState reply = new SessionState();

		try {
			// rid is read after tid, so when both are present rid is the status that remains.
			if (object.has("tid")) {
				reply.setStatus(object.getInt("tid"));
			}
			
			if (object.has("rid")) {
				reply.setStatus(object.getInt("rid"));
			}
			
			if (object.has("pid")) {
				reply.setPageSize(object.getInt("pid"));
			}

			if (object.has("uid")) {
				reply.setDeviceId(object.getString("uid"));
			}

			if (object.has("replies")) {
				reply.setCount(object.getInt("replies"));
			}

			if (object.has("praise")) {
				reply.setTotal(object.getInt("praise"));
			}

			if (object.has("content")) {
				reply.setToken(object.getString("content"));
			}

			if (object.has("floor")) {
				reply.setRetryCount(object.getInt("floor"));
			}

			if (object.has("font")) {
				reply.setSessionKey(object.getString("font"));
			}

			// image is read after thumb, so image wins when both are present.
			if (object.has("thumb")) {
				reply.setUserId(object.getString("thumb"));
			}

			if (object.has("image")) {
				reply.setUserId(object.getString("image"));
			}

			if (object.has("addtime")) {
				reply.setTimestamp(object.getLong("addtime"));
			}
			
			if (object.has("distance")) {
				reply.setPageIndex(object.getInt("distance"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// A value of the wrong type under a present key makes the whole reply null.
			reply = null;
		}
		return reply;
	}
	
	protected void getNoAuth(String url, List<BasicNameValuePair> params) {
		try {
			// No buildQuery here, so the request carries only the given parameters; the first one
			// opens the query with "?". The login cookie is still sent when a user is logged in.
			String requestUrl = "http://" + getHost() + url;
			if (params != null) {
				for (int i = 0; i < params.size(); i++) {
					BasicNameValuePair bnvp = params.get(i);
					try {
						requestUrl += (i == 0 ? "?" : "&") + bnvp.getName() + "="
								+ URLEncoder.encode(bnvp.getValue(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}

			HttpClient client = MyApplication.getHttpClient();
			MyApplication.setSocketTimeout(MyApplication.TIMEOUT_MODE_SHORT);
			HttpGet httpGet = new HttpGet(requestUrl);
			UserApi user = new UserApi(context);
			if (user.isLogined()) {
				httpGet.setHeader("Cookie", "token=" + user.getToken());
			}
			httpGet.setHeader("User-Agent", userAgent());
			httpGet.setHeader("Accept-Encoding", "gzip");

			String resultBody;
			try {
				HttpResponse httpResponse = client.execute(httpGet);

				int status = httpResponse.getStatusLine().getStatusCode();
				if (status != 200) {
					throw new ApiException(status, "HTTP ERROR " + status);
				}

				boolean gzip = false;
				Header contentEncoding = httpResponse
						.getLastHeader("Content-Encoding");
				if (contentEncoding != null) {
					gzip = contentEncoding.getValue().toLowerCase().indexOf("gzip") > -1;
				}

				InputStream inputStream = httpResponse.getEntity().getContent();
				resultBody = readStream(inputStream, gzip);
				response = new JSONObject(resultBody);

				try {
					errno = response.getInt("errno");
					errmsg = response.getString("errmsg");
					serverTime = response.getInt("time");
					consume = response.getInt("consume");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				throw new ApiException(100, "自定义错误");
			}
			if (errno != 0) {
				throw new ApiException(errno, errmsg);
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	protected void setHost(String host) {
		this.host = host;
	}

	protected ResultHolder[] parseCells(JSONObject data) {
		ResultHolder[] replys = null;
		try {
			// Returns null when "cells" is missing or empty, or when any element is not an object;
			// a single bad element discards the whole array.
			JSONArray replyArray = data.getJSONArray("cells");
			int len = replyArray.length();
			if (len > 0) {
				ResultHolder[] parsed = new ResultHolder[len];
				for (int i = 0; i < len; i++) {
					// Entries can be null when parseCell fails for that cell.
					parsed[i] = parseCell(replyArray.getJSONObject(i));
				}
				return parsed;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return replys;
	}

	protected void postNoParams(String url) {
		post(url, null);
	}

	protected void getOrThrow(String url) throws ApiException {
		boolean isViolent = false;
		try {
			getWithParams(url, null);
		} catch (Exception e) {
			// Any Exception from the request, whatever its code, is replaced by a no-argument
			// ApiException, so callers lose the server code and message.
			isViolent = true;
		}
		if (isViolent) {
			throw new ApiException();
		}
	}

	protected String getHost() {
		return host;
	}

	public int getServerTime() {
		return serverTime;
	}

	public int getConsume() {
		return consume;
	}

	public JSONObject getResponse() {
		return response;
	}

	protected JSONObject getData() {
		JSONObject data = null;
		if (response == null) {
			return data;
		}

		try {
			// The server time is recorded at most once per 30 seconds across all clients, and only
			// for responses that carry "time".
			if (response.has("time")&&isTimeToRefresh()) {
				recordTime(response.getLong("time"));
			}
			data = response.getJSONObject("data");
		} catch (JSONException e) {
			// Returns null if "data" is missing or is not an object, for example when it is an
			// array.
			data = null;
		}
		return data;
	}

	protected JSONArray getDataArray() {
		JSONArray dataArray = null;
		if (response == null) {
			return dataArray;
		}
		try {
			// Same throttled time recording as getData; getDataArrayRaw skips it.
			if (response.has("time")&&isTimeToRefresh()) {
				recordTime(response.getLong("time"));
			}
			dataArray = response.getJSONArray("data");
		} catch (JSONException e) {
			dataArray = null;
		}
		return dataArray;
	}

	public String getAppVersionName() {
		String versionName = "";
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			// Returns "" if the package lookup fails.
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public int getAppVersionCode() {
		// -1 means the package lookup failed.
		int versionCode = -1;
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public String getDeviceId() {

		TelephonyManager tm = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Concatenating with "" turns a null identifier into the text "null", so hashCode never
		// sees null.
		String deviceId = tm.getDeviceId() + "";
		String smiNbr = tm.getSimSerialNumber() + "";
		String androidId = Settings.Secure.getString(this.context.getContentResolver(),
				Settings.Secure.ANDROID_ID) + "";

		// The three identifiers are folded into a UUID through their hash codes and then hashed
		// again with md5, so the same device gives the same id on every call.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) deviceId.hashCode() << 32) | smiNbr.hashCode());
		return md5(deviceUuid.toString()).toLowerCase();
	}

	protected String buildQuery() {
		String deviceId = this.getDeviceId();
		long timestamp = System.currentTimeMillis() / 1000;

		int speed = FontManager.getInstance().getSelectedIndex();
		double rand = Math.random();

		UserApi user = new UserApi(context);

		String query = "";
		// The user number and deviceid are looked up again for the signed array below, while rand
		// and timestamp are taken once so both copies match.
		query += "userid=" + (user.getUserNumber()).trim();
		query += "&deviceid=" + deviceId;
		query += "&platform=android";
		query += "&network=" + networkType();
		query += "&version=" + getAppVersionName();
		query += "&rand=" + rand;
		query += "&netspeed=" + speed;
		query += "&time=" + timestamp;

		String[] sorted = new String[] { "userid=" + (user.getUserNumber()).trim(),
				"deviceid=" + deviceId, "platform=android",
				"network=" + networkType(), "version=" + getAppVersionName(),
				"rand=" + rand, "netspeed=" + speed, "time=" + timestamp };
		// Only these eight pairs are signed; the device and build parameters added after the guid
		// are not covered by it.
		Arrays.sort(sorted, paramComparator);
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < sorted.length; i++) {
			buffer.append(sorted[i]);
		}
		
		// The guid is the lowercase md5 of the sorted pairs joined with no separator, followed by
		// the key; e.g. "deviceid=ab" and "netspeed=0" become "deviceid=abnetspeed=0…" before the
		// key is appended.
		String guid = md5(buffer.append(Constants.eacKey).toString()).toLowerCase();
		query += "&guid=" + guid;
		
		try {
			// If encoding fails partway, the parameters added so far stay, and the query is
			// returned without the rest.
			query += "&device=" + URLEncoder.encode(Build.DEVICE, "utf-8");
			query += "&model=" + URLEncoder.encode(Build.MODEL, "utf-8");
			query += "&androidversion=" + URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
			query += "&androidversioncode=" + URLEncoder.encode(Integer.valueOf(Build.VERSION.SDK_INT).toString(), "utf-8");
		} catch (Throwable e) {
			/* Ignore */
		}
		
		return query;
	}

	protected JSONArray getDataArrayRaw() {
		JSONArray dataArray = null;
		if (response == null) {
			return dataArray;
		}
		try {
			dataArray = response.getJSONArray("data");
		} catch (JSONException e) {
			dataArray = null;
		}
		return dataArray;
	}
	
	protected boolean isTimeToRefresh(){
		boolean result = false;
		
		long now = System.currentTimeMillis();
		// For example, with the last refresh at t, a call at t+10s returns false, and a call at
		// t+31s returns true and moves the mark to t+31s; the very first call always passes,
		// because the mark starts at 0.
		if ( now - lastRefreshTime > 30000 ) {
			lastRefreshTime = now;
			result = true;
		}
		
		return result;
	}

	protected int getErrno() {
		return errno;
	}

	// Rethrows any throwable (including ApiException) without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because of generic erasure this unchecked cast does nothing at run time, so the original
		// throwable propagates; the RuntimeException return type lets callers write "throw
		// sneakyThrow(x)" so the compiler treats that line as the end of the path.
		throw (T) thrown;
	}

}
