/*
 * Turns a playback time into a thumbnail. findVttAt picks the cue whose range holds the time,
 * cropThumbnail opens the cache file named by the Base64 of the cue's sprite URL, and the shared
 * SpriteCache decodes that file and keeps up to six bitmaps keyed by path. The thumbnail is the
 * cue's x, y, w, h rectangle of the sprite, and it appears only once the sprite has been written
 * into that cache file.
 */
package com.mimenix.webvttparser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SpriteCache {

    /**
     * Double-checked locking, where volatile makes the built instance visible to other threads;
     * the first caller's context is kept for the life of the process.
     */
    static volatile SpriteCache instance;

    private WeakHashMap<String, Bitmap> bitmaps = new WeakHashMap<>();

    private Context context;

    public static SpriteCache getInstance(Context context) {
        if (instance == null) {
            synchronized (SpriteCache.class) {
                if (instance == null) {
                    instance = new SpriteCache(context);
                }
            }
        }
        return instance;
    }

    public SpriteCache(Context context) {
        this.context = context;
    }

    public void cacheSprite(String url) {
        // When full, evict and recycle the first live bitmap instead of adding
        if (bitmaps.size() >= 6) {
            for (Map.Entry<String, Bitmap> entry : bitmaps.entrySet()) {
                if (entry.getValue() == null)
                    continue;
                entry.getValue().recycle();
                bitmaps.remove(entry.getKey());
                return;
            }
            return;
        }
        // decodeFile returns null for an empty or unreadable file, and that null is stored under
        // the path.
        bitmaps.put(url, BitmapFactory.decodeFile(url));
    }

    /**
     * When the cache is full, cacheSprite evicts one bitmap without adding this one, so this call
     * returns null and a later call decodes it.
     */
    public Bitmap getSprite(String url){
        if (bitmaps.get(url)==null)
            cacheSprite(url);
        return bitmaps.get(url);
    }

    public static Bitmap getThumbnail(Context context,long time,List<SubVtt> subVtts){
        SubVtt subVtt = findVttAt(time,subVtts);
        return cropThumbnail(subVtt,context);
    }

    public static SubVtt findVttAt(long time,List<SubVtt> subVtts){
        if (subVtts==null)
            return null;
        for (SubVtt vtt:subVtts){
            // Both bounds are inclusive, and the first matching cue in list order wins.
            if (vtt.getStartTimeStamp()<=time&&time<=vtt.getEndTimeStamp())
                return vtt;
        }
        return null;
    }

    public static Bitmap cropThumbnail(SubVtt subVtt,Context context){
        if (subVtt==null)
            return  null;
        File f = FileUtils.getCacheFile(context,encodeUrl(subVtt.getSpriteSheetUrl()));
        if (f==null)
            return  null;
        Bitmap src = SpriteCache.getInstance(context).getSprite(f.getAbsolutePath());
        if (src!=null){
            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(src,
                    subVtt.getX(),
                    subVtt.getY(),
                    subVtt.getW(),
                    subVtt.getH());
            }catch (Exception e){
                e.printStackTrace();
            }
            return bitmap;
        }
        return  null;
    }

    public static String encodeUrl(String url){
        if (url==null)
            return null;
        return Base64.encodeToString(url.getBytes(), Base64.URL_SAFE);
    }
}
