/*
 * Converts images between files, streams, bitmaps and Base64 text. Path and stream encoding reads
 * the raw bytes and uses Base64Encoder, and decoding to a file or bitmap uses Base64Decoder. The
 * bitmapToBase64 and base64ToBitmap pair instead use Android's Base64 with DEFAULT flags, which
 * insert line breaks, together with JPEG at quality 100. Most failures are swallowed and reported
 * as null or false rather than thrown.
 */
package com.example.zxjt108.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Base64ImageString {
	 
    /**
     * 获取图片的base64字符串
     * @param imgPath
     * @return base64字符串
     */
    public static String GetImageStr(String imgPath) {
        String imgFile = imgPath;
        InputStream in = null;
        String encode = null;
        //读取图片字节数组  
        try {
        	// A null, empty or missing path returns null without opening any stream.
        	if(imgFile != null && !imgFile.equals("")){
        	File f = new File(imgFile);
        	if(f.exists()){
            in = new FileInputStream(f);
            // The stream overload closes the stream itself.
            encode = GetImageStr(in);
        		}
        	}
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return encode;
    }
    
    /**
     * 获取图片的base64字符串
     * @param in
     * @return
     */
    public static String GetImageStr(InputStream in){
    	  byte[] data = null;
    	//读取图片字节数组  
        try {
            // The array is sized from available() and filled by a single read call, so the encoded
            // result covers only what that one read returns.
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    	  return Base64Encoder.encode(data);
    }
    
 
    /**
     * 解析Base64字符串生成图片
     * @param imgStr
     * @param imgFilePath
     * @return 生成图片返回true，否则返回false
     */
    public static boolean GenerateImage(String imgStr,String imgFilePath){
        // Null input returns false, and any decoding or writing exception is caught and also
        // reported as false.
        if (imgStr == null) //字符串为空
            return false;
        try {
            //Base64对byte解密  
        	byte[] b = Base64Decoder.decodeToBytes(imgStr);
            for (int i = 0; i < b.length; ++i) {  
                if (b[i] < 0) {
                    b[i] += 256;  
                }  
            } 
            
            
             //生成jpeg图片  
            Environment.getExternalStorageDirectory();
            // new一个文件对象用来保存图片  
            OutputStream out = new FileOutputStream(imgFilePath);
            // Writes to exactly imgFilePath, overwriting an existing file there; the finally block
            // closes the stream even when the write throws.
            try {
                out.write(b);
                out.flush();
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
 
    /**
     * 生成图片
     * @param imgStr
     * @return 生成的图片，失败返回null
     */
    public static Bitmap GenerateImage(String imgStr){
        // Returns null for null input, and also when decoding throws or the bitmap decoder returns
        // null.
        if (imgStr == null) //字符串为空
            return null;
        Bitmap bitmap = null;
        try {
            //Base64对byte解密  
        	byte[] b = Base64Decoder.decodeToBytes(imgStr);
            for (int i = 0; i < b.length; ++i) {  
                if (b[i] < 0) {
                    b[i] += 256;  
                }  
            } 
           bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(b, 0, b.length);
            return bitmap;
        } catch (Exception e) {
            return bitmap;
        }
    }
    
    /**
     * bitmap转为base64
     * @param bitmap
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap) {  
         
        String result = null;  
        ByteArrayOutputStream baos = null;  
        try {  
            if (bitmap != null) {  
                baos = new ByteArrayOutputStream();  
                // The bitmap is always re-encoded as JPEG at quality 100, so transparency is lost
                // and the output size can differ from any source file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
             
                baos.flush();  
                baos.close();  
             
                byte[] bitmapBytes = baos.toByteArray();  
                // A null bitmap skips this block and yields null.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);   
            }  
        } catch (IOException e) {  
            e.printStackTrace();  
        } finally {  
            try {  
                if (baos != null) {  
                    baos.flush();  
                    baos.close();  
                }   
            } catch (IOException e) {  
                e.printStackTrace();  
            }   
        }  
        return result;  
    }
    
    public static Bitmap base64ToBitmap(String base64Data) {  
        // Unlike the other decoders this one catches nothing, so malformed Base64 input throws
        // IllegalArgumentException from Base64.decode.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);  
        return NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length);  
    } 
    
}
