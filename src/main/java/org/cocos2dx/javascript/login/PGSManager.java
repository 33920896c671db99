/*
 * Connects Google Play Games Services sign-in and snapshot cloud saves to the game's JavaScript
 * layer. init starts the SDK and runs a silent authentication check. When that check succeeds, the
 * current player's id is stored in the singleton and, unless the login flag is set, reported to
 * script. Save and load open a snapshot whose name joins a fixed prefix with that stored id, so
 * they depend on an earlier silent sign-in having filled it in. Every task result is posted to the
 * GL thread with runOnGLThread before a PGSUtil script call is evaluated, and most steps also send
 * a ThinkingDataManager retention event.
 */
package org.cocos2dx.javascript.login;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.analysis.ThinkingDataManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class PGSManager {

    private static String TAG = "PGSManager";
    /**
     * Created lazily by getInstance; the static entry points login, saveGameData and loadGameData
     * all reach the instance state through it.
     */
    private static PGSManager instance;
    private GamesSignInClient gamesSignInClient;
    private PlayersClient playersClient;
    /**
     * One-shot suppression flag: when it is true, the next successful player lookup only clears it
     * and skips both the success event and the script callback.
     */
    private boolean isGoogleLogin = false;
    /**
     * Set only by the current-player lookup in signInSilently, and used as the suffix of the
     * snapshot name in both save and load.
     */
    private String playerId;

    public static PGSManager getInstance() {
        if (instance == null) {
            instance = new PGSManager();
        }

        return instance;
    }


    /**
     * The order matters: the SDK is initialized before a sign-in client is requested, and that
     * client must exist before signInSilently does anything.
     */
    public void init(Context context) {
        ThinkingDataManager.getInstance().trackCheckRetention("initialize_pgs_start");
        PlayGamesSdk.initialize(context);
        // The client is bound to AppActivity rather than to the passed context.
        gamesSignInClient = PlayGames.getGamesSignInClient(AppActivity.getAppActivity());
        //初始化后尝试登陆
        signInSilently();
    }


    /**
     * Set this to true before a silent sign-in to stop that sign-in from firing onLoginSuccess.
     */
    public void setGoogleLogin(boolean value) {
        isGoogleLogin = value;
    }

    //不弹窗登陆
    public void signInSilently() {
        // When init has not run yet, only a log line is written: no tracking event and no script
        // callback.
        if (gamesSignInClient == null) {
            Log.d(TAG, "gamesSignInClient is null");
        } else {
            try {
                ThinkingDataManager.getInstance().trackCheckRetention("login_pgs_start");
                // Checks authentication without showing UI, and the result arrives asynchronously
                // in the listener below.
                Task<AuthenticationResult> task = gamesSignInClient.isAuthenticated();
                task.addOnCompleteListener(isAuthenticatedTask -> {
                    if (isAuthenticatedTask.isSuccessful()) {
                        if (isAuthenticatedTask.getResult().isAuthenticated()) {
                            // A new players client is fetched on every authenticated check and
                            // then kept in the field.
                            playersClient = PlayGames.getPlayersClient(AppActivity.getAppActivity());
                            playersClient.getCurrentPlayer()
                                    .addOnCompleteListener(curPlayerTask -> {
                                        if (curPlayerTask.isSuccessful()) {
                                            Log.d(TAG, "getCurrentPlayer success");
                                            if (curPlayerTask.getResult() != null) {
                                                Log.d(TAG, curPlayerTask.getResult().getPlayerId());
                                                // The id is stored before the flag check, so a
                                                // suppressed sign-in still updates the id that later
                                                // save and load calls use.
                                                playerId = curPlayerTask.getResult().getPlayerId();
                                                //判断是不是谷歌登陆
                                                if (isGoogleLogin) {
                                                    // Cleared here so that only one sign-in is
                                                    // suppressed each time the flag is set.
                                                    isGoogleLogin = false;
                                                    Log.d(TAG, "isGoogleLogin");
                                                } else {
                                                    // An empty id produces no event and no callback, so
                                                    // script hears nothing in that case.
                                                    if (!playerId.isEmpty()) {
                                                        ThinkingDataManager.getInstance().trackCheckRetention("login_pgs_success");
                                                        AppActivity.getAppActivity().runOnGLThread(() -> notifyLoginSuccess(playerId));
                                                    }
                                                }
                                            } else {
                                                Log.d(TAG, "getCurrentPlayer is null");
                                                ThinkingDataManager.getInstance().trackCheckRetention("login_pgs_failed_curPlayer_null");
                                            }


                                        } else {
                                            Log.d(TAG, "getCurrentPlayer failed: " + curPlayerTask.getException());
                                            ThinkingDataManager.getInstance().trackCheckRetention("login_pgs_failed_task_failed");
                                        }
                                    });
                        } else {
                            // Disable your integration with Play Games Services or show a
                            // login button to ask players to sign-in. Clicking it should
                            // call GamesSignInClient.signIn().
                            Log.d(TAG, "login failed");
                            ThinkingDataManager.getInstance().trackCheckRetention("login_pgs_failed");
                        }
                    } else {
                        Log.d(TAG, "isAuthenticatedTask failed: " + isAuthenticatedTask.getException());
                        ThinkingDataManager.getInstance().trackCheckRetention("login_pgs_failed_error");
                    }
                });
            } catch (Exception e) {
                // This catch only covers exceptions thrown while the task is being set up, not
                // failures reported inside the listeners, and it uses the exception message as the
                // event name.
                Log.e(TAG, "signInSilently error: " + e.getMessage());
                ThinkingDataManager.getInstance().trackCheckRetention(e.getMessage());
            }
        }
    }

    public static void login() {
        // Starts the interactive sign-in on the client from init. The returned task is not
        // observed, so this method never triggers a script callback itself.
        getInstance().gamesSignInClient.signIn();
    }

    //存储游戏数据
    public static void saveGameData(String data) {
        Log.d(TAG, "保存存档id：" + getInstance().playerId);
        SnapshotsClient snapshotsClient = PlayGames.getSnapshotsClient(AppActivity.getAppActivity());
        // For example, a playerId of "abc" gives the snapshot name "SUSHI_GAME_DATAabc".
        String saveFileName = "SUSHI_GAME_DATA" + getInstance().playerId;
        // Passing true creates the snapshot if it is missing, and conflicts are resolved in favor
        // of the most recently modified copy.
        snapshotsClient.open(saveFileName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                .addOnSuccessListener(snapshot -> {
                    Snapshot cloudSnapshot = snapshot.getData();
                    // Encoded with the platform default charset, which matches the new
                    // String(bytes) decoding on load.
                    byte[] outByte = data.getBytes();
                    if (cloudSnapshot != null) {
                        // An empty string deletes the snapshot instead of writing it. Both
                        // outcomes of the delete report false to script.
                        if (!data.isEmpty()) {
                            cloudSnapshot.getSnapshotContents().writeBytes(outByte);
                            SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                                    .setDescription("Game saved")
                                    .build();

                            // Writes the contents and description and closes the snapshot. Only
                            // this success path reports true.
                            snapshotsClient.commitAndClose(cloudSnapshot, metadataChange)
                                    .addOnSuccessListener(value -> {
                                        Log.d(TAG, "存档成功");
                                        AppActivity.getAppActivity().runOnGLThread(() -> notifySaveGameDataResult(true));
                                    })
                                    .addOnFailureListener(e -> {
                                        Log.e(TAG, "存档提交失败: " + e.getMessage());
                                        AppActivity.getAppActivity().runOnGLThread(() -> notifySaveGameDataResult(false));
                                    });
                        } else {
                            Log.d(TAG, "gameData is null or empty");
                            // 删除存档
                            snapshotsClient.delete(cloudSnapshot.getMetadata())
                                    .addOnSuccessListener(aVoid -> {
                                        Log.d(TAG, "存档删除成功");
                                        AppActivity.getAppActivity().runOnGLThread(() -> notifySaveGameDataResult(false));
                                    })
                                    .addOnFailureListener(e -> {
                                        Log.e(TAG, "存档删除失败: " + e.getMessage());
                                        AppActivity.getAppActivity().runOnGLThread(() -> notifySaveGameDataResult(false));
                                    });

                        }
                    } else {
                        // getData is null when open returned a conflict instead of data.
                        Log.d(TAG, "snapshot is null");
                        AppActivity.getAppActivity().runOnGLThread(() -> notifySaveGameDataResult(false));
                    }
                })
                .addOnFailureListener(e -> {
                    Log.e(TAG, "存档失败: " + e.getMessage());
                    AppActivity.getAppActivity().runOnGLThread(() -> notifySaveGameDataResult(false));
                });
    }

    //加载存档
    public static void loadGameData() {
        // A static entry point that delegates to the singleton's instance method.
        getInstance().loadCloudGameData();
    }

    public void loadCloudGameData() {
        Log.d(TAG, "加载存档id：" + getInstance().playerId);
        SnapshotsClient snapshotsClient = PlayGames.getSnapshotsClient(AppActivity.getAppActivity());
        String saveFileName = "SUSHI_GAME_DATA" + getInstance().playerId;
        // Passing false means a missing snapshot is not created, so open fails and script receives
        // loadGameDataFail.
        snapshotsClient.open(saveFileName, false, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                .addOnSuccessListener(dataOrConflict -> {
                    Snapshot snapshot = dataOrConflict.getData();
                    if (snapshot != null) {
                        byte[] savedBytes;
                        try {
                            savedBytes = snapshot.getSnapshotContents().readFully();
                        } catch (IOException e) {
                            Log.e(TAG, "读取存档失败: " + e.getMessage());
                            AppActivity.getAppActivity().runOnGLThread(() -> notifyLoadGameDataFail());
                            // The finally block still runs after this return, so the snapshot is
                            // closed on a read failure as well.
                            return;
                        } finally {
                            // A load only reads; discarding closes the snapshot for the next open.
                            snapshotsClient.discardAndClose(snapshot);
                        }
                        // Decoded with the platform default charset, mirroring the getBytes call
                        // in saveGameData.
                        String savedData = new String(savedBytes);
                        Log.d(TAG, "反序列化数据: " + savedData);

                        AppActivity.getAppActivity().runOnGLThread(() -> notifyLoadGameDataSuccess(savedData));
                    } else {
                        // This branch only logs, so script receives neither a success nor a
                        // failure callback.
                        Log.e(TAG, "snapshot is null");
                    }
                })
                .addOnFailureListener(e -> {
                    Log.e(TAG, "加载失败: " + e.getMessage());
                    AppActivity.getAppActivity().runOnGLThread(() -> notifyLoadGameDataFail());
                });
    }


    private static void notifyLoadGameDataFail() {
        String script = "PGSUtil.loadGameDataFail();";
        // 调用JavaScript
        Cocos2dxJavascriptJavaBridge.evalString(script);

    }

    private static void notifyLoadGameDataSuccess(String data) {
        // The data is escaped because it is embedded in a single-quoted JS literal. For example,
        // it's becomes 'it\'s'.
        String script = "PGSUtil.loadGameDataSuccess('" + escapeJsString(data) + "');";
        // 调用JavaScript
        Cocos2dxJavascriptJavaBridge.evalString(script);
    }

    // 转义后放进单引号的JavaScript字符串中
    private static String escapeJsString(String value) {
        // Backslashes are replaced first so that the backslashes added by later replacements are
        // not doubled. Done afterwards, a'b would turn into a\\'b, and the quote would end the
        // literal early.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    private static void notifySaveGameDataResult(boolean isSuccess) {
        // The boolean is placed inside quotes, so script receives the string 'true' or 'false',
        // not a boolean value.
        String script = "PGSUtil.resolveSaveGameData('" + isSuccess + "');";
        // 调用JavaScript
        Cocos2dxJavascriptJavaBridge.evalString(script);
    }


    private static void notifyLoginSuccess(String userId) {
        String script = "PGSUtil.onLoginSuccess('" + userId + "');";
        // 调用JavaScript
        Cocos2dxJavascriptJavaBridge.evalString(script);
    }
}
