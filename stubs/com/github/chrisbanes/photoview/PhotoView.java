// Stand-in for com.github.chrisbanes.photoview.PhotoView (PhotoView library, not served by a registry):
// a plain ImageView that shows what it is given, without zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }
}
