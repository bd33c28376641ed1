/*
 * Fetches sticker packages, the stickers in a package and the users of a sticker from the passport
 * host, and saves a chosen sticker to the user profile. Every request sets passportHost, posts,
 * then reads getData and getErrno from the inherited client, so each method works only on the
 * response to its own call. loadUsers also keeps the user list, paging offset and sticker details
 * in fields. The getters return those fields, so they only carry data after a successful
 * loadUsers.
 */
package com.dalmelia.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.dalmelia.chooselabel.ChooseLabelData;

public class StickerManager extends ServerClient {
    /**
     * Replaced by the server's offset after loadUsers when the response includes one; 0 until
     * then.
     */
    private int offset = 0;
    private int num = 0;
    private String stickerName;
    private String stickerThumb;
    private ArrayList<UserInfo3> users;

    public StickerManager(Activity activity) {
        this.setContext(activity);
    }

    /**
     * A missing or mistyped field makes the whole result null instead of a partly filled user.
     */
    public UserInfo3 parseUser(JSONObject jo) {
        if (jo != null) {
            try {
                UserInfo3 user = new UserInfo3();
                user.avatar = jo.getString("avatar");
                user.praiseCount = jo.getInt("total_praise");
                user.nickname = jo.getString("nickname");
                user.uid = jo.getInt("uid");

                return user;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Three outcomes: ids in server order without repeats, an empty list when data is null or
     * errno is nonzero, and null when parsing fails partway.
     */
    public ArrayList<String> getPackageIds() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        this.setHost(passportHost);
        this.post("/sticker/getPackages", params);

        JSONObject data = this.getData();
        ArrayList<String> packages = new ArrayList<String>();
        if (data != null && this.getErrno() == 0) {
            try {
                JSONArray stickerArray = data.getJSONArray("packages");
                if (stickerArray != null)
                    for (int i = 0; i < stickerArray.length(); i++) {
                        JSONObject jo = stickerArray.getJSONObject(i);
                        if (jo != null) {
                            String id = jo.getString("id");
                            // Repeated ids are dropped, so entries a, b, a give the list a, b.
                            if (packages.contains(id) == false) {
                                packages.add(id);
                            }
                        }
                    }
            } catch (Exception e) {
                packages = null;
            }
        }

        return packages;
    }

    public void markRead() {

        this.setHost(passportHost);
        try {
            this.postNoParams("/sticker/setReaded");
        } catch (Throwable e) {
        }
    }


    /**
     * Same three outcomes as getPackageIds: a filled list, an empty list on error, null on a parse
     * failure. random is sent as off with every request.
     */
    public ArrayList<ChooseLabelData> getStickers(String packageId) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("packageid", packageId));
        params.add(new BasicNameValuePair("random", "off"));

        this.setHost(passportHost);
        this.post("/sticker/getStickers", params);

        JSONObject data = this.getData();
        ArrayList<ChooseLabelData> labels = new ArrayList<ChooseLabelData>();
        if (data != null && this.getErrno() == 0) {
            try {
                JSONArray stickerArray = data.getJSONArray("stickers");
                if (stickerArray != null)
                    for (int i = 0; i < stickerArray.length(); i++) {
                        JSONObject jo = stickerArray.getJSONObject(i);
                        if (jo != null) {
                            ChooseLabelData label = new ChooseLabelData();
                            // The package id comes from the argument, not the response, and is
                            // copied onto each label.
                            label.packageId = packageId;
                            label.url = jo.getString("image");
                            label.imageUrl = jo.getString("thumb_middle");
                            label.tips = jo.getString("introduce");
                            label.imageId = jo.getString("id");
                            label.text = jo.getString("name");
                            label.unused = jo.getBoolean("isnew");
                            label.userNum = jo.getInt("total_used");

                            labels.add(label);
                        }
                    }
            } catch (Exception e) {
                labels = null;
            }
        }

        return labels;
    }

    public boolean syncProfile(String packageId, String stickerId) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The sticker is encoded twice: the inner object becomes a string stored under
        // key_sticker, so package p and sticker s give profiles =
        // {"key_sticker":"{\"packageid\":\"p\",\"stickerid\":\"s\"}"}.
        JSONObject stickerValue = new JSONObject();
        JSONObject profiles = new JSONObject();
        try {
            stickerValue.put("packageid", packageId);
            stickerValue.put("stickerid", stickerId);

            profiles.put("key_sticker", stickerValue.toString());
        } catch (Exception e) {
            return false;
        }
        params.add(new BasicNameValuePair("profiles", profiles.toString()));

        this.setHost(passportHost);
        this.post("/profile/sync", params);

        // Only errno decides the result; the response data is not read.
        if (this.getErrno() == 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * The offset argument is sent as given; the field of the same name changes only from the
     * response.
     */
    public boolean loadUsers(String packageId, String stickerId, int offset) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("packageid", packageId));
        params.add(new BasicNameValuePair("stickerid", stickerId));
        params.add(new BasicNameValuePair("offset", String.valueOf(offset)));

        this.setHost(passportHost);
        this.post("/sticker/getUsers", params);

        JSONObject data = this.getData();
        if (data != null && this.getErrno() == 0) {
            // A new list replaces users before parsing, so a later parse failure leaves it holding
            // the users read so far while the method returns false.
            this.users = new ArrayList<UserInfo3>();
            try {
                JSONArray userArray = data.getJSONArray("users");
                if (userArray != null) {
                    for (int i = 0; i < userArray.length(); i++) {
                        // Entries that parseUser rejects are skipped without failing the call.
                        UserInfo3 user = this.parseUser(userArray.getJSONObject(i));
                        if (user != null) {
                            users.add(user);
                        }
                    }
                    if (data.has("offset")) {
                        this.offset = data.getInt("offset");
                    }
                    if (data.has("sticker")) {
                        // sticker arrives as a JSON string and is parsed a second time to read
                        // name, thumb and num.
                        JSONObject sticker = new JSONObject(data.getString("sticker"));
                        if (sticker != null) {
                            stickerName = sticker.getString("name");
                            stickerThumb = sticker.getString("thumb");
                            num = sticker.getInt("num");
                        }
                    }
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public ArrayList<UserInfo3> getUsers() {
        return users;
    }

    public int getOffset() {
        return offset;
    }

    public int getNum() {
        return num;
    }

    public String getStickerThumb() {
        return stickerThumb;
    }

    public String getStickerName() {
        return stickerName;
    }

}
