// Stand-in for the captiononpic library's SandboxView (not served by any registry): a View that draws the Bitmap it is given.
package com.captiononpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class SandboxView extends View {
    private final Bitmap bitmap;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
