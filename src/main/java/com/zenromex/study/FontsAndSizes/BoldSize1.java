/*
 * Applies the bold font named in settings and one of three text sizes to the TextView passed to
 * setText1. The SharedManager size level picks 9, 14 or 16 for levels 1, 2 and 3.
 */
package com.zenromex.study.FontsAndSizes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenromex.study.SharedManager;

public class BoldSize1 extends AppCompatTextView {
    private static final String TAG = "TextViewCustom";
    private final Context context;
    SharedManager sharedManager;

    public BoldSize1(Context context) {
        super(context);
        this.context = context;
    }

    public BoldSize1(Context context, AttributeSet attrs, String customFont) {
        super(context, attrs);
        this.context = context;
    }

    public BoldSize1(Context context, AttributeSet attrs, int defStyleAttr, String customFont) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * Styles the argument view, not this one, and uses the context argument rather than the stored
     * field. A bold font name N loads fonts/N.ttf from assets, and Typeface.createFromAsset throws
     * if that file is missing. A size level outside 1 to 3 keeps the new font but leaves the text
     * size as it was.
     */
    public void setText1(Context context,TextView textView) {
        sharedManager = new SharedManager(context);
        Typeface myCustomFont = Typeface.createFromAsset
                (context.getAssets(), "fonts/"+sharedManager.getFontB()+".ttf");
        textView.setTypeface(myCustomFont);
        if (sharedManager.getSize()==1){
            textView.setTextSize(9);
        }else if (sharedManager.getSize()==2){
            textView.setTextSize(14);
        }else if (sharedManager.getSize()==3){
            textView.setTextSize(16);
        }
    }

}
