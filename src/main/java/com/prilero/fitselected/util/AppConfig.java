/*
 * Holds the server's settings in static fields that other code reads directly. load fetches
 * /config and, on a parsable answer, updates each field present in it, keeping the current value
 * for any absent key. The start-picture settings go to the "config" preferences instead of fields.
 * Until an answer arrives, the switches read "off", quitChannels is empty, and the other fields
 * are null.
 */
package com.prilero.fitselected.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbezo.yogadaren.R;
import com.wukongtv.net.NetClient;
import com.wukongtv.net.StreamListener;

import org.json.JSONException;
import org.json.JSONObject;

/** The server's settings; load keeps the start picture settings for the next start. */
public class AppConfig {
    public static String prompt;
    public static String qq;
    public static String quitSwitch = "off";
    public static String quitChannels = "";
    public static String dialogStyleSwitch = "off";
    public static String goodsSwitch = "off";
    public static String appSwitch = "off";
    public static String qrCodeUrl;
    public static String quitImageUrl;

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Asks the server; the fields are filled when it answers and keep their values on a failure. */
    public void load(Context context) {
        // The application context is kept so the pending request does not hold the caller, such as
        // an activity, alive.
        final Context app = context.getApplicationContext();
        NetClient.getInstance().get(app.getString(R.string.server_url) + "/config", new StreamListener() {
            @Override
            public void onSuccess(String response) {
                JSONObject json;
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    // Malformed JSON changes nothing, just like a network failure.
                    return;
                }
                // Each key falls back to the current value. For example, an answer of only
                // {"goods_switch":"on"} turns that switch on and leaves every other field as it
                // was.
                prompt = json.optString("prompt", prompt);
                qq = json.optString("qq", qq);
                quitSwitch = json.optString("quit_switch", quitSwitch);
                quitChannels = json.optString("quit_channels", quitChannels);
                dialogStyleSwitch = json.optString("dialog_style_switch", dialogStyleSwitch);
                goodsSwitch = json.optString("goods_switch", goodsSwitch);
                appSwitch = json.optString("app_switch", appSwitch);
                qrCodeUrl = json.optString("qr_code_url", qrCodeUrl);
                quitImageUrl = json.optString("quit_image_url", quitImageUrl);
                SharedPreferences sp = app.getSharedPreferences("config", Context.MODE_PRIVATE);
                // Each preference falls back to its stored value, and start_img_type falls back to
                // "img" when nothing is stored. apply saves in the background without blocking the
                // callback.
                sp.edit().putString("qidongtu", json.optString("qidongtu", sp.getString("qidongtu", null)))
                        .putString("start_img_type", json.optString("start_img_type", sp.getString("start_img_type", "img")))
                        .apply();
            }

            // A failed request leaves every field and preference unchanged.
            @Override
            public void onFailure(Throwable error) {
            }
        });
    }
}
