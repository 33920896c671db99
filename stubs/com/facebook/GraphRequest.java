/*
 * Stand-in for the Facebook SDK's GraphRequest: the Graph server can't be had, so l() answers
 * (posted to the main thread) from the token's account: "me" (id, name, picture.data.url, kept to
 * the "fields" parameter) and ".../picture" (data.url, with "redirect" false; else no JSON).
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final String path;
    private final d_2 meCallback;
    private final b_2 callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, String path, d_2 meCallback, b_2 callback) {
        this.token = token;
        this.path = path;
        this.meCallback = meCallback;
        this.callback = callback;
    }

    /** The "me" request. */
    public static GraphRequest C(AccessToken token, d_2 callback) {
        return new GraphRequest(token, "me", callback, null);
    }

    public static GraphRequest B(AccessToken token, String path, b_2 callback) {
        return new GraphRequest(token, path, null, callback);
    }

    /** Sets the parameters. */
    public void I(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Runs the request; the callback gets the answer on the main thread. */
    public void l() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject json = answer();
            if (meCallback != null) {
                meCallback.a(json, new H_2(json));
            } else {
                callback.a(new H_2(json));
            }
        });
    }

    private JSONObject answer() {
        try {
            // A null url leaves the key out.
            JSONObject picture = new JSONObject().put("data", new JSONObject().put("url", token.photo));
            if (path.endsWith("picture")) {
                return parameters.getBoolean("redirect", true) ? null : picture;
            }
            JSONObject me = new JSONObject().put("id", token.userId).put("name", token.name).put("picture", picture);
            String fields = parameters.getString("fields");
            if (fields != null) {
                List<String> wanted = Arrays.asList(fields.split(","));
                for (Iterator<String> keys = me.keys(); keys.hasNext(); ) {
                    if (!wanted.contains(keys.next())) {
                        keys.remove();
                    }
                }
            }
            return me;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface d_2 {
        void a(JSONObject object, H_2 response);
    }

    public interface b_2 {
        void a(H_2 response);
    }
}
