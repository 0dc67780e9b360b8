/*
 * Sets a TextView to the bold font from settings at size 11, 16 or 18 for size levels 1 to 3. It
 * also records the size it applied, which callers read back through getSize.
 */
package com.zenromex.study.FontsAndSizes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenromex.study.SharedManager;

public class BoldSize2 extends AppCompatTextView{

    Context context;
    SharedManager sharedManager;
    /**
     * The last size applied by setText1. It stays 0 until a level from 1 to 3 has been applied,
     * and any other level leaves it unchanged.
     */
    int size;

    public BoldSize2(Context context) {
        super(context);
        this.context = context;
    }

    public BoldSize2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BoldSize2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * Styles the TextView argument, not this view, and uses the context argument rather than the
     * stored field. The font comes from fonts/<bold font name>.ttf in assets, and
     * Typeface.createFromAsset throws if that file is absent, before any size is set.
     */
    public void setText1(Context context,TextView textView) {
        sharedManager = new SharedManager(context);
        Typeface myCustomFont = Typeface.createFromAsset
                (context.getAssets(), "fonts/"+sharedManager.getFontB()+".ttf");
        textView.setTypeface(myCustomFont);
        if (sharedManager.getSize()==1){
            textView.setTextSize(11);
            setSize(11);
        }else if (sharedManager.getSize()==2){
            textView.setTextSize(16);
            setSize(16);
        }else if (sharedManager.getSize()==3){
            textView.setTextSize(18);
            setSize(18);
        }
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

}
