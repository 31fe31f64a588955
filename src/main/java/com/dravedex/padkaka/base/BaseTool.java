/*
 * Static helpers for resources and display. One turns a typed-array resource into a list of
 * drawable ids. Another decodes a resource bitmap in two passes, first reading bounds and then
 * sampling down by a power of two. The rest check whether the screen size class is large or bigger
 * and read the default locale's upper-cased country code.
 */
package com.dravedex.padkaka.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.Locale;

public class BaseTool {
    public static ArrayList<Integer> getImageArray(Context context, int nResId) {
        ArrayList<Integer> imageDrawables = new ArrayList<Integer>();
        TypedArray drawable = context.getResources().obtainTypedArray(nResId);    
        for(int i=0;i <drawable.length();i++){
        // An entry that is not a resource reference yields -1 in the list.
        int id = drawable.getResourceId(i,-1);
            imageDrawables.add(id);
        }  
        // The TypedArray is recycled only after every id has been copied out.
        drawable.recycle();

        return imageDrawables;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources resource, int nResId, int nWidth, int nHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass fills only outWidth and outHeight, which calculateInSampleSize reads.
        BitmapFactory.decodeResource(resource, nResId, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, nWidth, nHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resource, nResId, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int nReqWidth, int nReqHeight) {
        int nHeight = options.outHeight;
        int nWidth = options.outWidth;
        int nInSampleSize = 1;
        // Doubles the factor while half the image, divided by it, still exceeds both requested
        // sizes. For 2000 by 1600 and 300 by 300 the halves are 1000 and 800, giving 2, then 4,
        // then stopping at 1000 / 4 = 250, so 4 yields 500 by 400. An image already within bounds
        // keeps 1.
        if (nHeight > nReqHeight || nWidth > nReqWidth) {
            final int halfHeight = nHeight / 2;
            final int halfWidth = nWidth / 2;
            //求出粗略下来的nInSampleSize，保持为2的幂
            while ((halfHeight / nInSampleSize) > nReqHeight
            && (halfWidth / nInSampleSize) > nReqWidth) {
                nInSampleSize *= 2;
            }
        }

        return nInSampleSize;
    }

    public static boolean isPad(Context context) {
        // True for the large and xlarge screen size classes.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getLocaleLanguage() {
        // Returns the default locale's country, not its language, for example "TW" for zh_TW.
        return Locale.getDefault().getCountry().toUpperCase();
    }
}
