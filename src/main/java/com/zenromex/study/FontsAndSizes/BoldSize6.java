/*
 * Applies the bold font from settings and a text size of 21, 26 or 28, for size levels 1 to 3, to
 * the TextView passed to setText1.
 */
package com.zenromex.study.FontsAndSizes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenromex.study.SharedManager;

public class BoldSize6 extends AppCompatTextView {
    Context context;
    SharedManager sharedManager;

    public BoldSize6(Context context) {
        super(context);
        this.context = context;
    }

    public BoldSize6(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BoldSize6(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * For example, level 1 with a bold font name N loads fonts/N.ttf and sets size 21. A level
     * other than 1, 2 or 3 gets only the font change. A missing font asset makes createFromAsset
     * throw before any size is set. The context argument is used, not the stored field.
     */
    public void setText1(Context context,TextView textView) {
        sharedManager = new SharedManager(context);
        Typeface myCustomFont = Typeface.createFromAsset
                (context.getAssets(), "fonts/"+sharedManager.getFontB()+".ttf");
        textView.setTypeface(myCustomFont);
        if (sharedManager.getSize()==1){
            textView.setTextSize(21);
        }else if (sharedManager.getSize()==2){
            textView.setTextSize(26);
        }else if (sharedManager.getSize()==3){
            textView.setTextSize(28);
        }
    }
}
