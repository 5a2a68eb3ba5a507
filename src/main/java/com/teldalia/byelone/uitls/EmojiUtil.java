/*
 * Turns bracketed emoji codes in text into image spans, using two parallel resource arrays:
 * emotion_values for the codes and emotion_images for the drawables, matched by index. Both lists
 * load lazily on first use and stay cached in the singleton. The string overload of getEmojiValue
 * walks the text recursively and keeps its progress in the fields spannableString and end, so each
 * new string must start with isFirst true. Every emoji image is scaled to 60 by 60 pixels.
 */
package com.teldalia.byelone.uitls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.teldalia.byelone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmojiUtil {

    /**
     * volatile with the second null check inside the lock makes only one instance get published.
     */
    public static volatile EmojiUtil emojiUtil;
    public List<Integer> imageList = new ArrayList<>();
    public List<String> nameLsit = new ArrayList<>();
    /**
     * Parse state shared across the recursive calls of getEmojiValue; end is the index where the
     * next search starts.
     */
    public SpannableString spannableString;
    public int end = 0;

    public static EmojiUtil getInstance() {
        if (emojiUtil == null) {
            synchronized(EmojiUtil.class) {
                if (emojiUtil == null) {
                    emojiUtil = new EmojiUtil();
                }
            }
        }
        return emojiUtil;
    }

    public List<Integer> getEmojiImages(Context context) {
        if (imageList.isEmpty()) {
            TypedArray imgs = context.getResources().obtainTypedArray(R.array.emotion_images);
            String [] titles = context.getResources().getStringArray(R.array.emotion_values);
            // Both arrays are sized by the names array, so index i in the image list matches name
            // i; getResourceId gives 0 for a missing entry.
            Integer[] imgRes = new Integer[titles.length];
            for(int i = 0; i < titles.length; i++) {
                imgRes[i] = imgs.getResourceId(i, 0);
            }
            imgs.recycle();
            imageList = Arrays.asList(imgRes);
            return imageList;
        } else {
            return imageList;
        }
    }

    public List<String> getEmojiNames(Context context) {
        if (nameLsit.isEmpty()) {
            String [] titles = context.getResources().getStringArray(R.array.emotion_values);
            nameLsit = Arrays.asList(titles);
            return nameLsit;
        } else {
            return nameLsit;
        }
    }

    public SpannableString getEmojiValue(String value, Context context, boolean isFirst) {
        if (isFirst) {
            spannableString = new SpannableString(value);
            end = 0;
        }

        // Only checks that both brackets appear somewhere in the remaining text, not that they are
        // in order, so the close < 0 test below is still needed.
        String forCon = value.substring(end);
        if (forCon.contains("[") && forCon.contains("]")) {
            // Example: "ab[smile]c" with end 0 gives start 2, close 8, end 9 and the code
            // "[smile]"; the next call sees "c" and stops.
            int start = value.indexOf("[", end);
            int close = value.indexOf("]", start);
            // 最后一个"["之后没有"]"，无需继续解析
            if (close < 0) {
                return spannableString;
            }
            end = close + 1;
            String emoji = value.substring(start, end);
            // A bracketed code not in the names list stays plain text, but end has already moved
            // past it.
            if (getEmojiNames(context).contains(emoji)) {
                int position = getEmojiNames(context).indexOf(emoji);
                ImageSpan imageSpan = getImageSpan(context, getEmojiImages(context).get(position));
                // The span covers the brackets as well, so the whole code is drawn as the image.
                spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            //递归
            getEmojiValue(value, context, false);
        }
        return spannableString;
    }

    public SpannableString getEmojiValue(int postion, Context context) {
        String value = getEmojiNames(context).get(postion);
        int recourceID = getEmojiImages(context).get(postion);
        // This local shadows the field, so building a single picker item leaves any ongoing parse
        // untouched; postion must be valid in both lists.
        SpannableString spannableString = new SpannableString(value);
        ImageSpan imageSpan = getImageSpan(context, recourceID);
        //包括0但不包括text.length()
        spannableString.setSpan(imageSpan, 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private ImageSpan getImageSpan(Context context, int resourcesId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourcesId);
        // The size is fixed whatever the source aspect ratio, so non-square images are stretched.
        bitmap = zoomImg(bitmap, 60, 60);
        return  new ImageSpan(context, bitmap);
    }

    private Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Example: a 120x90 bitmap gives scales 0.5 and about 0.667, both landing on 60x60; the
        // final true turns on bilinear filtering.
        float scaleWidth = ((float)newWidth) / width;
        float scaleHeight = ((float)newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }
}
