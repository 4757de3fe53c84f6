/*
 * Stand-in for afinal's FinalBitmap, which no registry serves: only the members this app calls,
 * handing the work on to Universal Image Loader.
 */
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class FinalBitmap {

    private FinalBitmap(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public void display(ImageView imageView, String uri) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    public void display(ImageView imageView, String uri, BitmapDisplayConfig config) {
        display(imageView, uri);
    }
}
