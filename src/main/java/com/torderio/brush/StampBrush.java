/*
 * Paints a stroke as a trail of image stamps read from an asset folder instead of a line. Each
 * stamp is drawn centred on the touch point and recorded as a StampPoint with the index of its
 * image, cycling through the images in order; drawScaled later reloads each recorded image at a
 * scaled size and redraws the trail. Images come through Universal Image Loader with memory and
 * disk caching. A new stamp is placed only when the pointer has moved far enough from the last one
 * on either axis.
 */
package com.torderio.brush;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class StampBrush extends Brush {

    private ArrayList<String> assetPaths  = new ArrayList<String>();    /*从assets里读入的位图文件路径*/
    private Context context                  = null;  /*用于读取资源的上下文*/
    private int     stampCount              = 0;     /*绘制了多少次笔刷*/
    private int     assetCount              = 0;     /*笔刷位图数量*/
    private float   spacingScale            = 1.5f;  /*笔间距放大倍数*/
    private ArrayList<StampPoint> stamps    = new ArrayList<StampPoint>();
    private File    assetDir                = null;  /*笔刷位图文件所在的目录*/
    private ImageSize imageSize            = null;  /*笔刷的大小*/

    public StampBrush(Context context, Path path, File _assetDir){
        super(path);

        this.context = context;
        this.assetDir = _assetDir;
        loadAssetPaths(assetDir);
        assetCount = assetPaths.size();
        float density = this.context.getResources().getDisplayMetrics().density;
        // The stamp side is 50 dp in pixels; at density 2 that is 100 by 100.
        imageSize = new ImageSize((int)(STAMP_SIZE * density), (int)(STAMP_SIZE * density));
    }

    /**
     * Shares the source's path list and carries on its stamp count, so the copy continues the
     * image cycle; recorded stamps are not copied.
     */
    public StampBrush(StampBrush srcBrush){
        super(new Path());

        context = srcBrush.getContext();
        assetPaths = srcBrush.getAssetPaths();
        assetCount = assetPaths.size();
        stampCount = srcBrush.getStampCount();
        float density = context.getResources().getDisplayMetrics().density;
        imageSize = new ImageSize((int)(STAMP_SIZE * density), (int)(STAMP_SIZE * density));
    }

    public Context getContext() {
        return context;
    }

    public File getAssetDir() {
        return assetDir;
    }

    public ArrayList<String> getAssetPaths() {
        return assetPaths;
    }

    /*从assets里读入笔刷位图路径*/
    private void loadAssetPaths(File _assetDir){

        try {
            AssetManager mgr = context.getResources().getAssets();
            String[] assets = mgr.list(_assetDir.getPath());
            if (assets != null){
                int len = assets.length;
                for(int i=0;i<len;i++){
                    assetPaths.add("assets://" + _assetDir.getPath() + File.separator + assets[i]);
                }
            }

        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /*调用外部库，将笔刷位图读入内存*/
    private Bitmap loadBitmap(String file,ImageSize _imageSize){

        return ImageLoader.getInstance().loadImageSync(file,_imageSize,createDisplayOptions());
    }

    private DisplayImageOptions createDisplayOptions() {
        // Stretches each image to exactly the requested size and decodes it as RGB_565, which has
        // no alpha channel.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private Paint createPaint(){
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        return paint;
    }

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void drawScaled(Canvas canvas, float scaleX, float scaleY) {
        if (stamps.size() == 0) {
            return;
        }

        float density = context.getResources().getDisplayMetrics().density;
        // Size scales per axis; e.g. density 2 and a scale of 0.5 by 1 gives 50 by 100.
        ImageSize _imageSize = new ImageSize((int)(STAMP_SIZE * density * scaleX), (int)(STAMP_SIZE * density * scaleY));
        for (StampPoint stamp : stamps) {
            Bitmap bitmap = loadBitmap(assetPaths.get(stamp.bitmapIndex), _imageSize);
            // Stored positions are unscaled, so they are scaled here. Half the bitmap is
            // subtracted so the image is centred on the point. A stamp that fails to load is
            // skipped, as in startStroke.
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, stamp.posX * scaleX - bitmap.getWidth() / 2,
                        stamp.posY * scaleY - bitmap.getHeight() / 2, createPaint());
            }
        }
    }

    @Override
    public void startStroke(float x, float y,Canvas canvas) {

        // stampCount modulo assetCount picks images in rotation: with 3 images, stamps use 0, 1,
        // 2, 0. assetCount must be nonzero or the modulo throws.
        Bitmap bitmap = loadBitmap(assetPaths.get(stampCount % assetCount), imageSize);
        /*绘制笔刷*/
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2, createPaint());
            StampPoint stamp = new StampPoint(x,y,stampCount % assetCount);
            stamps.add(stamp);
            // The count and record advance only when the image loaded, so a failed load tries the
            // same index again next time.
            stampCount++;
        }
        // The base startStroke rewinds the path and sets lastX and lastY to the start point, the
        // origin for the spacing check.
        super.startStroke(x, y, canvas);

    }

    @Override
    public void continueStroke(float x, float y,Canvas canvas) {

        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Spacing is 50 times 1.5, 75 canvas units on either axis, not scaled by density; e.g.
        // from (0,0) a move to (60,80) stamps, one to (70,70) does not.
        if (dx >= STAMP_SIZE * spacingScale || dy >= STAMP_SIZE * spacingScale) {
            Bitmap bitmap = loadBitmap(assetPaths.get(stampCount % assetCount), imageSize);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2, createPaint());
                StampPoint stamp = new StampPoint(x,y,stampCount % assetCount);
                stamps.add(stamp);
                stampCount++;
            }
            // The last point moves even if the image failed, so spacing restarts from here.
            lastX = x;
            lastY = y;
        }
    }

    @Override
    public void updateLastPoint(float x, float y,Canvas canvas) {
        super.updateLastPoint(x, y, canvas);
    }

    @Override
    public void clear() {
        // Only recorded stamps are dropped; stampCount keeps going, so the image cycle continues
        // after a clear.
        if(stamps != null){
            stamps.clear();
        }
    }

    public int getStampCount() {
        return stampCount;
    }
}
