/*
 * Turns Base64 image strings into Bitmaps, flattens transparency onto a white background and
 * re-encodes images as JPEG until they fit a size limit in KB. decodeBitmapScaled chains the three
 * steps: decode, blend onto white, then compress. Decode and compress failures are logged and
 * reported as a null return instead of being thrown, so callers must check for null.
 */
package com.fennovik.android.phone.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.fennovik.commons.util.Base64Util;
import com.fennovik.commons.log.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    public static Bitmap decodeBitmap(String imageStr) {
        Bitmap bitmap = null;
        try {
            byte[] imageByteArray;
            // A string containing line breaks is decoded with the DEFAULT flag and an unbroken one
            // with NO_WRAP. A null string throws here, which the catch below turns into a null
            // result.
            if (imageStr.contains("\n")) {
                //字符串带换行符
                imageByteArray = Base64Util.decode(imageStr, Base64.DEFAULT);
            } else {
                imageByteArray = Base64Util.decode(imageStr, Base64.NO_WRAP);
            }
            bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(imageByteArray, 0, imageByteArray.length);
        } catch (Exception e) {
            Logger2.d(TAG, e.getMessage());
        }
        return bitmap;
    }

    /**
     * The white blend runs before compression, so transparent areas become white rather than being
     * lost when the image goes through JPEG, which has no alpha channel.
     */
    public static Bitmap decodeBitmapScaled(String imgBase64, int targetKb) {
        return compressBitmapToSize(blendBitmapOntoWhite(decodeBitmap(imgBase64)), targetKb);
    }

    /**
     * 按质量压缩图片，直到不大于 targetKb
     *
     * @param bitmap 待压缩的图片，压缩后会被回收
     */
    public static Bitmap compressBitmapToSize(Bitmap bitmap, int targetKb) {
        Bitmap outputBitmap = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = null;
            ByteArrayInputStream isBm = null;                              //把ByteArrayInputStream声明在try块之外, 便于在finally块中关闭
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
                int options = 100;
                // Size is checked in whole KB by integer division, so 100.9 KB counts as 100. The
                // first pass repeats quality 100, and later passes step down by 10 to quality 0.
                // If quality 0 is still too large, that last output is kept.
                while (baos.toByteArray().length / 1024 > targetKb && options >= 0) {     //循环判断如果压缩后图片是否大于指定kb,大于继续压缩
                    baos.reset();                                           //重置baos即清空baos
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                    options -= 10;                                          //每次都减少10
                }
                // The input bitmap is recycled here, so callers must not use it after this call.
                // If an exception is thrown before this line, the input is not recycled.
                bitmap.recycle();
                isBm = new ByteArrayInputStream(baos.toByteArray());  //把压缩后的数据baos存放到ByteArrayInputStream中
                // The returned bitmap is a fresh decode of the JPEG bytes, so it shows the
                // compression artifacts of the chosen quality.
                outputBitmap = NBSBitmapFactoryInstrumentation.decodeStream(isBm, null, null);
            } catch (Exception e) {
                Logger2.d(TAG, e.getMessage());
            } finally {
                closeFileStream(baos);
                closeFileStream(isBm);
            }
        }
        return outputBitmap;
    }

    public static void closeFileStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Logger2.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Reads pixels one at a time with getPixel, so the work grows with width times height. The
     * result is a new opaque ARGB_8888 bitmap, and the source is left untouched.
     */
    public static Bitmap blendBitmapOntoWhite(Bitmap src) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int[] blendPixes = new int[width * height];
        int index = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                blendPixes[index++] = blendPixelOntoWhite(src.getPixel(x, y));
            }
        }

        return Bitmap.createBitmap(blendPixes, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int blendPixelOntoWhite(int pixel) {
        int a = Color.alpha(pixel);
        int r = Color.red(pixel);
        int g = Color.green(pixel);
        int b = Color.blue(pixel);

        // 按照透明度混合像素
        r = blendChannelOntoWhite(r, a);
        g = blendChannelOntoWhite(g, a);
        b = blendChannelOntoWhite(b, a);

        return Color.rgb(r, g, b);
    }

    private static int blendChannelOntoWhite(int channel, int alpha) {
        // Computes c·a/255 + 255 − a, with integer division in the first term. For example, c=100
        // and a=128 gives 255+50−128=177, a fully transparent pixel (a=0) becomes 255 (white), and
        // a=255 keeps c unchanged.
        int blendChannel = 255 + channel * alpha / 255 - alpha;        //颜色与白色进行混合
        return blendChannel <= 255 ? blendChannel : 255;
    }
}
