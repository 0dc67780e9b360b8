/*
 * Plain data holder filled from the server's JSON. PreferenceManager.setAdObj writes it back to
 * preferences as JSON and getAdObj rebuilds it, so the reloaded copy has the values that were
 * stored. A field missing from the JSON keeps its Java default: null for strings and nested
 * objects, 0 for timeout and false for the flags. The ad unit ids and privacy links have setters
 * and can be changed in code before storing. timeout, the network flags and the nested Dialog and
 * AutoUpdate can only be read.
 */
package com.zenromex.study.Entity;

/**
 * The remote config that the splash requests: ad unit ids, privacy URLs, the splash timeout, which
 * ad networks to use, the custom dialog and the update check. Gson maps it by field name.
 */
public class Ad {
    private String id;
    private String packagename;
    private String app_id;
    private String banner_id;
    private String open_app_id;
    private String content_rating;
    private String inter_id;
    private String rate_id;
    private String native_id;
    private String reward_id;
    private String privacy_google;
    private String privacy_cafe;
    private String privacy_myket;
    /**
     * 0 when the server sends no timeout.
     */
    private int timeout;
    /**
     * Read separately from google_apbrain, so both, either or neither flag may be on.
     */
    private boolean google_admob;
    private boolean google_apbrain;
    /**
     * Null when the config has no dialog object, so callers check it before reading its fields.
     */
    private Dialog dialog;
    /**
     * Gson maps this from the JSON key "autoUpdate" exactly, camel case unlike the underscored
     * keys of the other fields, because it uses the field name.
     */
    private AutoUpdate autoUpdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getOpen_app_id() {
        return open_app_id;
    }

    public void setOpen_app_id(String open_app_id) {
        this.open_app_id = open_app_id;
    }

    public String getContent_rating() {
        return content_rating;
    }

    public void setContent_rating(String content_rating) {
        this.content_rating = content_rating;
    }

    public String getInter_id() {
        return inter_id;
    }

    public void setInter_id(String inter_id) {
        this.inter_id = inter_id;
    }

    public String getRate_id() {
        return rate_id;
    }

    public void setRate_id(String rate_id) {
        this.rate_id = rate_id;
    }

    public String getNative_id() {
        return native_id;
    }

    public void setNative_id(String native_id) {
        this.native_id = native_id;
    }

    public String getReward_id() {
        return reward_id;
    }

    public void setReward_id(String reward_id) {
        this.reward_id = reward_id;
    }

    public String getPrivacy_google() {
        return privacy_google;
    }

    public void setPrivacy_google(String privacy_google) {
        this.privacy_google = privacy_google;
    }

    public String getPrivacy_cafe() {
        return privacy_cafe;
    }

    public void setPrivacy_cafe(String privacy_cafe) {
        this.privacy_cafe = privacy_cafe;
    }

    public String getPrivacy_myket() {
        return privacy_myket;
    }

    public void setPrivacy_myket(String privacy_myket) {
        this.privacy_myket = privacy_myket;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isGoogle_admob() {
        return google_admob;
    }

    public boolean isGoogle_apbrain() {
        return google_apbrain;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public AutoUpdate getAutoUpdate() {
        return autoUpdate;
    }

    /**
     * The custom dialog on home: type "0" none, "1" opens intent_uri, "2" sends intent_body by SMS.
     */
    public static class Dialog {
        /**
         * Arrives as text, so "0", "1" and "2" are compared as strings; a missing type is null,
         * not "0".
         */
        private String type;
        private String title;
        private String description;
        private String button_text_ok;
        private String button_text_cancel;
        private String intent_uri;
        private String intent_body;
        private int skip_count;
        private boolean force;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getButton_text_ok() {
            return button_text_ok;
        }

        public String getButton_text_cancel() {
            return button_text_cancel;
        }

        public String getIntent_uri() {
            return intent_uri;
        }

        public String getIntent_body() {
            return intent_body;
        }

        public int getSkip_count() {
            return skip_count;
        }

        public boolean isForce() {
            return force;
        }
    }

    /**
     * The update check: type "1" the in-app update flow, "2" a version-code comparison.
     */
    public static class AutoUpdate {
        /**
         * Compared as text: any value other than "1" or "2", or null, matches neither update path.
         */
        private String type;
        /**
         * Held as text, so it must be parsed before it can be compared with the app's integer
         * version code, and a non-numeric value cannot be compared.
         */
        private String last_playstore_version;
        private String dialog_title;
        private String dialog_description;
        private String button_ok_text;
        private String button_cancel_text;
        private boolean force;

        public String getType() {
            return type;
        }

        public String getLast_playstore_version() {
            return last_playstore_version;
        }

        public String getDialog_title() {
            return dialog_title;
        }

        public String getDialog_description() {
            return dialog_description;
        }

        public String getButton_ok_text() {
            return button_ok_text;
        }

        public String getButton_cancel_text() {
            return button_cancel_text;
        }

        public boolean isForce() {
            return force;
        }
    }
}
