/*
 * Saves a Bitmap to the device gallery and shows a toast with the result. Below Android Q the
 * image is written as a JPEG file and the media scanner is told about it. From Q on it is inserted
 * through MediaStore and the scanner is notified of the returned location.
 */
package com.lanlevan.himusic.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.lanlevan.himusic.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GalleryUtils {

    /**
     * A null image returns without a toast.
     */
    public static void saveImage(Context context, Bitmap image) {
        if (image == null) {
            return;
        }

        boolean isSaveSuccess;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            isSaveSuccess = saveImageToGallery(context, image);
        } else {
            isSaveSuccess = saveImageToGallery10(context, image);
        }

        if (isSaveSuccess) {
            Toast.makeText(context, context.getString(R.string.save_image_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Save Fail", Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy");
        // mkdir creates only one level, which is enough here because the parent is the external
        // storage root.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds plus .jpg, so two saves in the same
        // millisecond would use the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();

            Uri uri = Uri.fromFile(file);

            // The broadcast asks the media scanner to index the new file so it appears in gallery
            // apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            // Returns the compress result, which is known only after the scan broadcast has been
            // sent.
            return isSuccess;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean saveImageToGallery10(Context context, Bitmap bmp) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Inserts through MediaStore with title "Music" and description "Lyric Share". Reports
        // true whenever insertImage returns a location, false when it returns null.
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, "Music", "Lyric Share");
        if (url == null) {
            return false;
        }
        Uri imageUri = Uri.parse(url);
        mediaScanIntent.setData(imageUri);
        context.sendBroadcast(mediaScanIntent);
        return true;

    }
}
