/*
 * Connects Facebook sign-in and profile lookups to the game's JavaScript layer, where every
 * outcome ends as a FacebookUtil call made through Cocos2dxJavascriptJavaBridge.evalString. The
 * static methods first read AccessToken.c(). When that is null or n() is true, they answer at once
 * instead of starting any request. Graph requests for the profile and the picture complete in
 * anonymous callbacks, which move back to the GL thread with runOnGLThread before calling into
 * JavaScript. init() registers with w_2.i() a callback that reports success, cancel or error, and
 * login() calls l on that same object when no usable token exists.
 */
package org.cocos2dx.javascript.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.H_2;
import com.facebook.N_2;
import com.facebook.i_2;
import com.facebook.k_2;
import com.facebook.login.w_2;
import com.facebook.login.x_2;
import com.facebook.n_2;

import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.analysis.ThinkingDataManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager {
    private static String TAG = "FacebookManager";
    /**
     * Created lazily by getInstance(). Only init() and onActivityResult work through it; every
     * other public method is static.
     */
    private static FacebookManager instance;
    /**
     * Stays null until init() runs. Activity results that arrive before then are dropped, because
     * onActivityResult only forwards while this is set.
     */
    private i_2 callbackManager = null;
    private N_2 profileTracker;

    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }

        return instance;
    }

    public static void getPlayerInfo() {
        AccessToken accessToken = AccessToken.c();
        // A null token, or one for which n() is true, counts as signed out. JavaScript is told to
        // clear its player info and no Graph request is built.
        if(accessToken == null || accessToken.n()) {
            AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(
                            "FacebookUtil.onCleanUpPlayerInfo();");
                }
            });
            return;
        }

        // The callback given to GraphRequest.C receives the parsed JSON object and the H_2
        // response. Only the object is inspected.
        GraphRequest request = GraphRequest.C(
            accessToken,
            new GraphRequest.d_2() {
                private static void sendPlayerInfo(String id, String photoUrl, String name) {
                    Cocos2dxJavascriptJavaBridge.evalString(
                            "FacebookUtil.onGetPlayerInfoSuccess('" + id + "','" + photoUrl + "','" + name + "');");
                }

                private static void sendPlayerInfoFail() {
                    Cocos2dxJavascriptJavaBridge.evalString(
                            "FacebookUtil.onGetPlayerInfoFail();");
                }

                @Override
                public void a(JSONObject object, H_2 response) {
                    Log.d(TAG, "getFbLoginInfo onCompleted");
                    if (object != null) {
                        String id = object.optString("id");
                        // The photo URL sits two levels down, at picture.data.url, because the
                        // fields parameter asks for picture. optString gives an empty string when
                        // url itself is absent.
                        String photoUrl = object.optJSONObject("picture").optJSONObject("data").optString("url");

                        Log.d(TAG, object.toString());
                        AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                sendPlayerInfo(id, photoUrl, "");
                            }
                        });
                    } else {
                        // A null object is reported as a plain failure. The H_2 response is not
                        // examined for a cause.
                        AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                sendPlayerInfoFail();
                            }
                        });
                    }
                }
            });

        Bundle parameters = new Bundle();
        // Limits the Graph reply to these three fields. The callback reads id and picture.data.url
        // from them.
        parameters.putString("fields", "id,name,picture");
        request.I(parameters);

        request.l();
    }

    public static void getPlayerPicture() {
        AccessToken accessToken = AccessToken.c();
        if(accessToken == null || accessToken.n()) {
            AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(
                            "FacebookUtil.onCleanUpPlayerInfo();");
                }
            });
            return;
        }

        Bundle parameters = new Bundle();
        // Ask for the picture data as JSON instead of a redirect to the image
        parameters.putBoolean("redirect", false);
        // Unlike getPlayerInfo, this targets the /me/picture edge directly. The callback therefore
        // parses the body itself from response.c().
        GraphRequest request = GraphRequest.B(
            accessToken,
            "/me/picture",
            new GraphRequest.b_2() {
                private static void sendPlayerPicture(String photoUrl) {
                    Cocos2dxJavascriptJavaBridge.evalString(
                            "FacebookUtil.onGetPlayerPictureSuccess('" + photoUrl + "');");
                }

                private static void sendPictureFail() {
                    Cocos2dxJavascriptJavaBridge.evalString(
                            "FacebookUtil.onGetPlayerPictureFail();");
                }

                private static void sendPictureFailNoData() {
                    Cocos2dxJavascriptJavaBridge.evalString(
                            "FacebookUtil.onGetPlayerPictureFail();");
                }

                @Override
                public void a(H_2 response) {
                    // A missing response or missing JSON body ends in the same
                    // onGetPlayerPictureFail call as a parse error. The two fail helpers send
                    // identical JavaScript.
                    if(response == null || response.c() == null) {
                        AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                sendPictureFailNoData();
                            }
                        });
                        return;
                    }

                    Log.d("Photo Profile", response.c().toString());
                    JSONObject jsonPhoto = response.c();
                    try {
                        // getJSONObject and getString throw JSONException when a key is missing,
                        // so a body without data.url goes to the catch block. For example,
                        // {"data":{"url":"x"}} yields x, while {"error":{}} fails.
                        JSONObject data = jsonPhoto.getJSONObject("data");
                        String photoUrl = data.getString("url");

                        AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                sendPlayerPicture(photoUrl);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();

                        AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                sendPictureFail();
                            }
                        });
                    }

                }
            }
        );
        request.I(parameters);

        request.l();
    }

    public static void login() {
        Log.d(TAG, "login");

        AccessToken accessToken = AccessToken.c();
        // A present token that n() does not flag goes straight to success. It logs the same
        // login_fb_onSuccess event as a callback success, so both paths count alike.
        if (accessToken != null && !accessToken.n()) {
            ThinkingDataManager.getInstance().trackLogin("login_fb_onSuccess");

            AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(
                            "FacebookUtil.onLoginSuccess();");
                }
            });
            return;
        }

        //FB login
        w_2.i().l(
                AppActivity.getAppActivity(),
                Arrays.asList("gaming_user_picture")
        );
    }

    public static void logout() {
        Log.d(TAG, "logout");

        AccessToken accessToken = AccessToken.c();
        // With no token nothing happens. Otherwise w_2.i().m() runs before AccessToken.o(null).
        // JavaScript gets no callback either way.
        if (accessToken != null) {
            w_2.i().m();
            AccessToken.o(null);
        }
    }

    public void init() {
        // Must run before login() for the outcome to reach JavaScript. Calling it again builds a
        // new callbackManager and registers another callback with q.
        callbackManager = i_2.a_2.a();
        w_2.i().q(callbackManager, new k_2<x_2>() {
            private static void sendLoginSuccess() {
                Cocos2dxJavascriptJavaBridge.evalString(
                        "FacebookUtil.onLoginSuccess();");
            }

            private static void sendLoginCancel() {
                Cocos2dxJavascriptJavaBridge.evalString(
                        "FacebookUtil.onLoginCancel();");
            }

            private static void sendLoginFail() {
                Cocos2dxJavascriptJavaBridge.evalString(
                        "FacebookUtil.onLoginFail();");
            }

            @Override
            public void onSuccess(x_2 loginResult) {
                Log.d(TAG, "login onSuccess");
                // Analytics are tracked on the callback's own thread. Only the JavaScript call is
                // posted to the GL thread.
                ThinkingDataManager.getInstance().trackLogin("login_fb_onSuccess");

                AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        sendLoginSuccess();
                    }
                });
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "login onCancel");
                ThinkingDataManager.getInstance().trackLogin("login_fb_onCancel");

                AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        sendLoginCancel();
                    }
                });
            }

            @Override
            public void a(n_2 exception) {
                Log.d(TAG, "login onError");
                // Errors are tracked twice: once as a login event for counts, and once as the
                // exception itself under the login_fb key.
                ThinkingDataManager.getInstance().trackLogin("login_fb_onError");
                ThinkingDataManager.getInstance().trackException("login_fb", exception);

                AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        sendLoginFail();
                    }
                });
            }
        });
    }

    /**
     * Passes every request code through unchanged. Any filtering is left to callbackManager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        if(callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
