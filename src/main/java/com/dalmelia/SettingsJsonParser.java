/*
 * Copies settings and sticker fields from JSON objects into a ProfileSettings store, which is
 * created once per parser from the given Context. parseSettings turns each on/off key into a
 * boolean and also handles sticker ids and gender. parseThumbImage sets the head image URL.
 * parseUserInfo sets the sticker name, the new flag and the small image URL. Each method catches
 * every Throwable, so a malformed field silently stops the remaining writes while keeping the
 * writes already made.
 */
package com.dalmelia;

import android.content.Context;

import com.dalmelia.api.ProfileSettings;

import org.json.JSONObject;

public class SettingsJsonParser {
    private Context context;
    private ProfileSettings settingsStore;

    public SettingsJsonParser(Context context) {
        this.context = context;
        this.settingsStore = new ProfileSettings(this.context);
    }

    public void parseSettings(JSONObject json) {
        // A null object leaves every switch as it was and only clears the head URL, the same field
        // parseThumbImage writes.
        if (json == null) {
            this.settingsStore.setHeadUrl("");
            return;
        }
        try {
            // A flag is true only when its value equals "1", ignoring case, and an empty value
            // counts as "1". Example: "1" or "" gives true, while "0" or "true" gives false. A
            // missing key defaults to true for every flag except key_set_net2g, so an empty
            // key_set_net2g turns text mode on while a missing one turns it off.
            if (json.has("key_set_sound")) {
                String value = json.getString("key_set_sound");
                String flag = value == null || value.length() == 0 ? "1" : value;
                this.settingsStore.setBell(Boolean.valueOf(flag.equalsIgnoreCase("1")));
            } else {
                this.settingsStore.setBell(Boolean.valueOf(true));
            }
            if (json.has("key_set_vibrate")) {
                String value = json.getString("key_set_vibrate");
                String flag = value == null || value.length() == 0 ? "1" : value;
                this.settingsStore.setVibrate(Boolean.valueOf(flag.equalsIgnoreCase("1")));
            } else {
                this.settingsStore.setVibrate(Boolean.valueOf(true));
            }
            if (json.has("key_set_net2g")) {
                String value = json.getString("key_set_net2g");
                String flag = value == null || value.length() == 0 ? "1" : value;
                this.settingsStore.setTextmodeIn3g(Boolean.valueOf(flag.equalsIgnoreCase("1")));
            } else {
                this.settingsStore.setTextmodeIn3g(Boolean.valueOf(false));
            }
            if (json.has("key_set_reply")) {
                String value = json.getString("key_set_reply");
                String flag = value == null || value.length() == 0 ? "1" : value;
                this.settingsStore.setReplyNotice(Boolean.valueOf(flag.equalsIgnoreCase("1")));
            } else {
                this.settingsStore.setReplyNotice(Boolean.valueOf(true));
            }
            if (json.has("key_set_like")) {
                String value = json.getString("key_set_like");
                String flag = value == null || value.length() == 0 ? "1" : value;
                this.settingsStore.setPraiseNotice(Boolean.valueOf(flag.equalsIgnoreCase("1")));
            } else {
                this.settingsStore.setPraiseNotice(Boolean.valueOf(true));
            }
            if (json.has("key_set_nearby")) {
                String value = json.getString("key_set_nearby");
                String flag = value == null || value.length() == 0 ? "1" : value;
                this.settingsStore.setNearbyNotice(Boolean.valueOf(flag.equalsIgnoreCase("1")));
            } else {
                this.settingsStore.setNearbyNotice(Boolean.valueOf(true));
            }
            if (json.has("key_set_hot")) {
                String value = json.getString("key_set_hot");
                String flag = value == null || value.length() == 0 ? "1" : value;
                this.settingsStore.setPopNotice(Boolean.valueOf(flag.equalsIgnoreCase("1")));
            } else {
                this.settingsStore.setPopNotice(Boolean.valueOf(true));
            }
            // The sticker arrives as a JSON string under key_sticker and is parsed a second time.
            // A missing stickerid or packageid stores an empty id, and a missing key_sticker
            // clears both ids. If the string is not valid JSON, the exception also skips the
            // gender step.
            if (json.has("key_sticker")) {
                JSONObject sticker = new JSONObject(json.getString("key_sticker"));
                String stickerId = "";
                if (sticker.has("stickerid")) {
                    stickerId = sticker.getString("stickerid");
                    if (stickerId == null || stickerId.length() == 0) {
                        stickerId = "";
                    }
                }
                String packageId = "";
                if (sticker.has("packageid")) {
                    packageId = sticker.getString("packageid");
                    if (packageId == null || packageId.length() == 0) {
                        packageId = "";
                    }
                }
                this.settingsStore.setStickerId(stickerId);
                this.settingsStore.setStickerPackageId(packageId);
            } else {
                this.settingsStore.setStickerId("");
                this.settingsStore.setStickerPackageId("");
            }
            // Gender has no default, so an absent key keeps the stored value. org.json's getInt
            // also accepts a numeric string, such as "2".
            if (json.has("key_gender")) {
                int gender = json.getInt("key_gender");
                this.settingsStore.setSettingSex(gender);
            }
        } catch (Throwable throwable) {
            // malformed settings are ignored
        }
    }

    /**
     * A null object leaves the store untouched. A present object without an image key clears the
     * head URL, and an empty image value stores an empty string.
     */
    public void parseThumbImage(JSONObject json) {
        try {
            if (json != null) {
                if (json.has("image")) {
                    String image = json.getString("image");
                    String url = image == null || image.length() == 0 ? "" : image;
                    this.settingsStore.setHeadUrl(url);
                } else {
                    this.settingsStore.setHeadUrl("");
                }
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Fills the sticker name and small image URL from a user-info object, and a missing name
     * clears the name.
     */
    public void parseUserInfo(JSONObject json, boolean readNewFlag) {
        try {
            if (json == null)
                return;
            if (json.has("name")) {
                String name = json.getString("name");
                String value = name == null || name.length() == 0 ? "" : name;
                this.settingsStore.setStickerName(value);
            } else {
                this.settingsStore.setStickerName("");
            }
            // The new-status is written only when readNewFlag is true; then a missing have_new
            // stores false. getBoolean also accepts the strings "true" and "false".
            if (readNewFlag) {
                if (json.has("have_new")) {
                    boolean haveNew = json.getBoolean("have_new");
                    this.settingsStore.setStickerNewStatus(haveNew);
                } else {
                    this.settingsStore.setStickerNewStatus(false);
                }
            }
            // The URL is cleared only when both keys are missing, so a lone thumb is kept.
            // Example: thumb "a" alone stores "a", and thumb "a" with image "b" ends as "b".
            if (!json.has("thumb") && !json.has("image")) {
                this.settingsStore.setStickerSmallUrl("");
            } else {
                if (json.has("thumb")) {
                    String thumb = json.getString("thumb");
                    String value = thumb == null || thumb.length() == 0 ? "" : thumb;
                    this.settingsStore.setStickerSmallUrl(value);
                }
                // when both are present the image replaces the thumb
                if (json.has("image")) {
                    String image = json.getString("image");
                    String value = image == null || image.length() == 0 ? "" : image;
                    this.settingsStore.setStickerSmallUrl(value);
                }
            }
        } catch (Throwable throwable) {
        }
    }
}
