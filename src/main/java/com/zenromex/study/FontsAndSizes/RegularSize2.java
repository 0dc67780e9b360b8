/*
 * Applies the font from getFontR and a text size of 11, 16 or 18, for levels 1 to 3, to the
 * TextView given to setText1. The sizes match BoldSize2, but no applied size is stored.
 */
package com.zenromex.study.FontsAndSizes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenromex.study.SharedManager;

public class RegularSize2 extends AppCompatTextView {
    Context context;
    private SharedManager sharedManager;

    public RegularSize2(Context context) {
        super(context);
        this.context = context;
    }

    public RegularSize2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RegularSize2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * For example, level 3 loads fonts/<getFontR name>.ttf and sets size 18. A level outside 1 to
     * 3 changes only the typeface, and a missing font file makes createFromAsset throw. Only the
     * argument view is styled; this view itself is not changed.
     */
    public void setText1(Context context,TextView textView) {
        sharedManager = new SharedManager(context);
        Typeface myCustomFont = Typeface.createFromAsset
                (context.getAssets(), "fonts/"+sharedManager.getFontR()+".ttf");
        textView.setTypeface(myCustomFont);
        if (sharedManager.getSize()==1){
            textView.setTextSize(11);
        }else if (sharedManager.getSize()==2){
            textView.setTextSize(16);
        }else if (sharedManager.getSize()==3){
            textView.setTextSize(18);
        }

    }
}
