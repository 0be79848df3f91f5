/*
 * Builds request URLs from the server_url string resource plus a path, sends them through
 * NetClient, and turns JSON answers into models. loadMain and loadAlbum parse inside their own
 * listener and report through Callback, calling onFailed for both a network failure and malformed
 * JSON. The recommendation and pause requests hand the raw answer to the caller's listener, and
 * parseAppItems turns such an answer into goods and an app. Reports fire and forget into a
 * listener that ignores the answer.
 */
package com.prilero.fitselected.data;

import android.content.Context;
import android.net.Uri;

import com.lanbezo.yogadaren.R;
import com.prilero.fitselected.model.AppItemList;
import com.prilero.fitselected.model.ItemList;
import com.prilero.fitselected.model.MainModel;
import com.prilero.fitselected.model.RecommendItem;
import com.wukongtv.net.NetClient;
import com.wukongtv.net.StreamListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Asks the content server for the app's tiles, albums and recommendations, and sends the reports. */
public class VideoLoader {

    /** Gets the parsed answer, or the failure, on the main thread. */
    public interface Callback<T> {
        /**
         * Exactly one of the two methods is called per request.
         */
        void onLoaded(T data);

        void onFailed();
    }

    /**
     * The loader has no fields, so one shared instance serves every caller.
     */
    private static final VideoLoader INSTANCE = new VideoLoader();

    /**
     * Shared by both report calls: their answers and failures are dropped.
     */
    private static final StreamListener IGNORE = new StreamListener() {
        @Override
        public void onSuccess(String response) {
        }

        @Override
        public void onFailure(Throwable error) {
        }
    };

    public static VideoLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Plain concatenation: the path must begin with "/" and already carry its own encoded query.
     */
    private static String url(Context context, String path) {
        return context.getString(R.string.server_url) + path;
    }

    public void loadMain(Context context, String type, final Callback<MainModel> callback) {
        // The type is percent-encoded, so a space or "&" in it cannot break the query.
        NetClient.getInstance().get(url(context, "/main?type=" + Uri.encode(type)), new StreamListener() {
            @Override
            public void onSuccess(String response) {
                MainModel model = new MainModel();
                try {
                    // A missing or non-array "albums" throws and becomes onFailed. A missing field
                    // inside an album becomes an empty string, except has_more, which becomes "0".
                    JSONArray albums = new JSONObject(response).getJSONArray("albums");
                    for (int i = 0; i < albums.length(); i++) {
                        JSONObject o = albums.getJSONObject(i);
                        MainModel.Album album = new MainModel.Album();
                        album.pos = o.optString("pos");
                        album.type = o.optString("type");
                        album.name = o.optString("name");
                        album.hasMore = o.optString("has_more", "0");
                        album.picUrl = o.optString("pic");
                        model.albums.add(album);
                    }
                } catch (JSONException e) {
                    // The return skips onLoaded, keeping the one-call-per-request rule.
                    callback.onFailed();
                    return;
                }
                callback.onLoaded(model);
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onFailed();
            }
        });
    }

    public void loadAlbum(Context context, String type, String pos, final Callback<ItemList> callback) {
        // For example, type "a b" and pos "2" give /album?type=a%20b&pos=2.
        String path = "/album?type=" + Uri.encode(type) + "&pos=" + Uri.encode(pos);
        NetClient.getInstance().get(url(context, path), new StreamListener() {
            @Override
            public void onSuccess(String response) {
                ItemList list = new ItemList();
                try {
                    JSONObject json = new JSONObject(response);
                    list.name = json.optString("name");
                    // The name may be absent, but "videos" is required, like "albums" in loadMain.
                    JSONArray videos = json.getJSONArray("videos");
                    for (int i = 0; i < videos.length(); i++) {
                        JSONObject o = videos.getJSONObject(i);
                        RecommendItem item = new RecommendItem();
                        item.id = o.optString("id");
                        item.title = o.optString("title");
                        item.picUrl = o.optString("pic");
                        item.streamApi = o.optString("stream_api");
                        // An absent calorie becomes "0" rather than an empty string.
                        item.calorie = o.optString("calorie", "0");
                        item.index = o.optString("index");
                        item.description = o.optString("description");
                        list.items.add(item);
                    }
                } catch (JSONException e) {
                    // One malformed video discards the whole answer: the callback gets onFailed,
                    // not a partial list.
                    callback.onFailed();
                    return;
                }
                callback.onLoaded(list);
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onFailed();
            }
        });
    }

    /** The goods and the app of a recommendation answer; an empty list when it is not one. */
    public static AppItemList parseAppItems(String json) {
        AppItemList list = new AppItemList();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray goods = root.optJSONArray("goods");
            // optJSONArray returns null for an absent or non-array key, and the null check in the
            // loop condition turns that into zero iterations.
            for (int i = 0; goods != null && i < goods.length(); i++) {
                JSONObject o = goods.getJSONObject(i);
                RecommendItem item = new RecommendItem();
                item.title = o.optString("title");
                item.picUrl = o.optString("pic");
                item.source = o.optString("source");
                item.sourcePic = o.optString("source_pic");
                list.goods.add(item);
            }
            // An app key that is absent or not an object leaves list.app null.
            JSONObject app = root.optJSONObject("app");
            if (app != null) {
                list.app = new RecommendItem();
                list.app.title = app.optString("title");
                list.app.picUrl = app.optString("pic");
                list.app.packageName = app.optString("package");
                list.app.downloadUrl = app.optString("url");
            }
        } catch (JSONException e) {
            // A fresh list, not the partly filled one. For example, text that is not JSON, or a
            // goods array holding a non-object, yields no goods and a null app.
            return new AppItemList();
        }
        return list;
    }

    public void requestRecommend(String videoId, StreamListener listener, Context context) {
        // Unlike loadMain, nothing is parsed here: the caller's listener receives the raw answer
        // or the failure.
        NetClient.getInstance().get(url(context, "/recommend?vid=" + Uri.encode(videoId)), listener);
    }

    public void loadPauseData(String videoId, StreamListener listener, Context context) {
        NetClient.getInstance().get(url(context, "/pause?vid=" + Uri.encode(videoId)), listener);
    }

    public String getStreamUrl(Context context, String videoId, String streamApi) {
        // Only builds a string; nothing is sent. The values are inserted as given, so id "42" and
        // api "a" give server_url + "/video/42.mp4?api=a".
        return url(context, "/video/" + videoId + ".mp4?api=" + streamApi);
    }

    public String getDownloadUrl(Context context, String videoId, String streamApi) {
        // Appends "&download=1" to the stream URL, which already has a query.
        return getStreamUrl(context, videoId, streamApi) + "&download=1";
    }

    public void reportError(Context context, String videoId, String pos) {
        // Nothing tells the caller whether the report arrived.
        NetClient.getInstance().get(url(context, "/report/error?vid=" + Uri.encode(videoId)
                + "&pos=" + Uri.encode(pos)), IGNORE);
    }

    public void reportPlayTime(Context context, String videoId, long seconds, String pos) {
        // The seconds value goes in as a plain decimal number.
        NetClient.getInstance().get(url(context, "/report/playtime?vid=" + Uri.encode(videoId)
                + "&seconds=" + seconds + "&pos=" + Uri.encode(pos)), IGNORE);
    }
}
