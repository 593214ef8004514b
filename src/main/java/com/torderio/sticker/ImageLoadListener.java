/*
 * Receives a DecoraLayout's asynchronous asset load and, when it completes, wraps the bitmap in a
 * new ImageView that becomes the layout's content and child.
 */
package com.torderio.sticker;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
    DecoraLayout amuse;
    ImageLoadListener(DecoraLayout amuse) {
        this.amuse = amuse;
    }

    @Override
    public void onLoadingComplete (String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        ImageView iv = new ImageView(amuse.getContext());
        amuse.contentView = iv;
        iv.setImageBitmap(loadedImage);
        amuse.addView(iv);
    }
}
