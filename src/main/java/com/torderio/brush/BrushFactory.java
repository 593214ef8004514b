/*
 * Provides one shared factory that builds the three brush kinds, each from a path plus its own
 * inputs: a colour, a texture scaled to w by h, or a context and an asset folder of stamp images.
 */
package com.torderio.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;

import java.io.File;

/**
 * 画笔工厂类
 */
public class BrushFactory {

    /*静态成员——单例模式*/
    public static volatile BrushFactory instance = null;

    private BrushFactory(){}

    public static BrushFactory getInstance(){
        if(instance == null){
            synchronized (BrushFactory.class){
                // Checked again under the lock so a thread that waited there does not build a
                // second instance.
                if(instance == null){
                    instance = new BrushFactory();
                }
            }
        }
        return instance;
    }

    /*发光笔*/
    public Brush createGlowBrush(Path path,int color){
        return new GlowBrush(path,color);
    }

    /*纹理笔*/
    public Brush createTextureBrush(Path path, Bitmap texture,int w,int h){
        return new TextureBrush(path,texture,w,h);
    }

    /*图形笔*/
    public Brush createStampBrush(Context context, Path path, File file){
        return new StampBrush(context, path, file);
    }

}
