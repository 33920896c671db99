/*
 * Saves an image file into the device gallery and shares an image or text through a send Intent
 * for the game's JavaScript side, with both static entry points going through a lazily created
 * singleton. Saving decodes the file to a Bitmap and writes a PNG, through MediaStore on Android
 * 10 and later or straight into a DCIM subfolder before that. Save outcomes and permission
 * requests go back by evaluating ShareUtil calls on the GL thread via
 * Cocos2dxJavascriptJavaBridge. Sharing sends the image through the gallery, or plain text when
 * the file is missing or cannot be inserted.
 */
package org.cocos2dx.javascript.share;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ShareManager {

    private static String TAG = ShareManager.class.getSimpleName();
    private static ShareManager instance;

    /**
     * Created on the first call and reused after that; the class has no instance fields, so any
     * instance behaves the same.
     */
    public static ShareManager getInstance(){
        if (instance == null){
            instance = new ShareManager();
        }
        return instance;
    }

    public static void saveImageToAlbum(final String imgPath){
        ShareManager shareManager = ShareManager.getInstance();
        shareManager.saveImgToAlbum(imgPath);
    }

    public static void shareImage(final String imgPath, String shareTitle){
        ShareManager shareManager = ShareManager.getInstance();
        shareManager.shareImg(imgPath, shareTitle);
    }

    private void saveImgToAlbum(final String imgPath){

        // Before Android 10, if either storage permission is missing, the game is asked to request
        // them and nothing is saved in this call, so saving needs a fresh call after the grant.
        if (!isStoragePermissions()){
            AppActivity.getAppActivity().runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("ShareUtil.requestStoragePermissions();"));
            return;
        }

        Log.d(TAG, "saveImgToAlbum: " + imgPath);

        try {
            Bitmap imgBitmap = BitmapFactory.decodeFile(imgPath);
            // decodeFile gives null for a missing, unreadable or non-image file, and that is
            // reported as a failed save.
            if (imgBitmap == null){
                AppActivity.getAppActivity().runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("ShareUtil.onSaveFail();"));
                return;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                saveImgToAlbumBeforeQ(imgBitmap);
            } else {
                saveImgToAlbumAfterQ(imgBitmap);
            }

        } catch (Exception e){
            e.printStackTrace();
            AppActivity.getAppActivity().runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("ShareUtil.onSaveFail();"));
        }
    }

    private void saveImgToAlbumAfterQ(Bitmap imgBitmap){
        ContentValues contentValues = new ContentValues();
        // The name comes from the current milliseconds, so a save at 1234567 ms is named
        // Sushi_1234567.png.
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "Sushi_" + System.currentTimeMillis() + ".png");
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Targets DCIM/<package name>, the same folder that the pre-Android-10 branch creates by
        // hand.
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + AppActivity.getAppActivity().getPackageName());
        // IS_PENDING 1 keeps the row hidden from other apps while the PNG is written. It is set
        // back to 0 after compress so the gallery shows the finished file.
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
        contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());

        Uri uri = AppActivity.getAppActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        try {
            OutputStream outputStream = AppActivity.getAppActivity().getContentResolver().openOutputStream(uri);

            // PNG is lossless, so the quality value 100 is ignored.
            imgBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

            contentValues.clear();
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            AppActivity.getAppActivity().getContentResolver().update(uri, contentValues, null, null);

            outputStream.close();

            AppActivity.getAppActivity().runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("ShareUtil.onSaveSuccess();"));
        } catch (IOException e) {
            e.printStackTrace();
            AppActivity.getAppActivity().runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("ShareUtil.onSaveFail();"));
        }
    }

    private void saveImgToAlbumBeforeQ(Bitmap imgBitmap){
        String fileName = "Sushi_" + System.currentTimeMillis() + ".png";
        // Before Android 10 the file is written directly under the public DCIM directory, which
        // the storage permission check guards; mkdir creates only this last folder level.
        File filePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), AppActivity.getAppActivity().getPackageName());
        if (!filePath.exists()){
            filePath.mkdir();
        }
        File imgFile = new File(filePath, fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(imgFile);
            imgBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            AppActivity.getAppActivity().runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("ShareUtil.onSaveSuccess();"));
        } catch (IOException e) {
            e.printStackTrace();
            AppActivity.getAppActivity().runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("ShareUtil.onSaveFail();"));
        }

        // 发送图片扫描通知,使得系统图库可以更新
        MediaScannerConnection.scanFile(AppActivity.getAppActivity(), new String[]{imgFile.getAbsolutePath()}, new String[]{"image/*"}, (path, uri) -> Log.d(TAG, "saveImgToAlbumBeforeQ: " + path + " " + uri));
    }

    private void shareImg(final String imgPath, final String shareTitle){
        File imgFile = new File(imgPath);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A missing path or a directory skips the permission check and shares shareTitle, with a
        // fixed link appended, as text/plain.
        if (!imgFile.exists() || !imgFile.isFile()){
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareTitle + "https://share.example/landing");
            shareIntent.setType("text/plain");
            AppActivity.getAppActivity().share(shareIntent);
            return;
        }

        // The permission check guards only the image branch, which inserts a copy into the
        // gallery.
        if (!isStoragePermissions()){
            AppActivity.getAppActivity().runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString("ShareUtil.requestStoragePermissions();"));
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        // insertImage writes a copy into the gallery each time an image is shared. It returns null
        // on failure, as for a file that is not an image; the text is shared then.
        String imgUri = MediaStore.Images.Media.insertImage(Cocos2dxActivity.getContext().getContentResolver(), bitmap, "Sushi_" + System.currentTimeMillis(), null);
        if (imgUri == null){
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareTitle + "https://share.example/landing");
            shareIntent.setType("text/plain");
            AppActivity.getAppActivity().share(shareIntent);
            return;
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imgUri));
        shareIntent.setType("image/*");
        AppActivity.getAppActivity().share(shareIntent);
    }

    /**
     * Returns true on Android 10 and later, and on PC builds as reported by AppActivity.isPC().
     * Otherwise READ and WRITE external storage must both be granted, and the first one missing
     * returns false.
     */
    public boolean isStoragePermissions(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            return true;
        }

        if (AppActivity.isPC()){
            return true;
        }

        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String perm : permissions){
            int result = ContextCompat.checkSelfPermission(AppActivity.getAppActivity(), perm);
            if (result != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }
}
