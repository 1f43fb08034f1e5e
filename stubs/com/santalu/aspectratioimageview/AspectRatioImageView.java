// Stand-in for com.santalu.aspectratioimageview.AspectRatioImageView (AspectRatioImageView library, not served by a
// registry): a plain ImageView, without the aspect-ratio sizing.
package com.santalu.aspectratioimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
