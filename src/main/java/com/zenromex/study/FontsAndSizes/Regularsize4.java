/*
 * Applies a font and text size, read from stored settings through SharedManager, to whichever
 * TextView is passed to setText1, not necessarily this view. The constructors only keep the
 * context; setText1 uses its own context argument.
 */
package com.zenromex.study.FontsAndSizes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenromex.study.SharedManager;

public class Regularsize4 extends AppCompatTextView {
    SharedManager sharedManager;
    Context context;

    public Regularsize4(Context context) {
        super(context);
        this.context = context;
    }

    public Regularsize4(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public Regularsize4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

    }

    public void setText1(Context context, TextView textView) {

        sharedManager = new SharedManager(context);
        // The asset path is built as fonts/<getFontR()>.ttf, so that asset must exist under the
        // assets folder.
        Typeface myCustomFont = Typeface.createFromAsset(context.getAssets(), "fonts/" + sharedManager.getFontR() + ".ttf");
        textView.setTypeface(myCustomFont);

        // setTextSize takes scaled-pixel units here: setting 1 gives 15, 2 gives 20, 3 gives 22;
        // any other value leaves the current size unchanged.
        if (sharedManager.getSize() == 1) {
            textView.setTextSize(15);
        } else if (sharedManager.getSize() == 2) {
            textView.setTextSize(20);
        } else if (sharedManager.getSize() == 3) {
            textView.setTextSize(22);

        }


    }

}
