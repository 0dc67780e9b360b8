/*
 * Acts as a forwarding screen: it reads the item extra, styles its drawer texts and, on first
 * creation only, opens Favorites for items 0 to 2, passing the same item along. onResume rebuilds
 * the screen when the font or size stored in SharedManager has changed.
 */
package com.zenromex.study.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zenromex.study.FontsAndSizes.BoldSize5;
import com.zenromex.study.FontsAndSizes.RegularSize2;
import com.zenromex.study.FontsAndSizes.RegularSize3;
import com.zenromex.study.R;
import com.zenromex.study.SharedManager;

public class Navigation extends BaseActivity {
    private int item;
    Context context;


    SharedManager sharedManager;
    String font;
    int size;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        context = this;

        sharedManager = new SharedManager(this);

        System.out.println("nav");

        Intent intent = getIntent();
        // A missing extra yields -1, which matches no case in navigate, so nothing is opened.
        item = intent.getIntExtra("item", -1);
        setTextView();
        // A recreated screen (new font or size, rotation) has already forwarded once.
        if (savedInstanceState == null)
            navigate(item);
    }

    private void navigate(final int item) {
        // Items 0, 1 and 2 all lead to Favorites with the same extra. This screen is not finished,
        // so it stays underneath. Any other value leaves the user here.
        switch (item) {
            case 0:
            case 1:
            case 2: {
                Intent intent = new Intent(Navigation.this, Favorites.class);
                intent.putExtra("item", item);
                context.startActivity(intent);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Title in bold, subtitle and the five drawer entries in regular sizes.
     */
    public void setTextView(){
        RegularSize2 regularSize2 = new RegularSize2(this);
        RegularSize3 regularSize3 = new RegularSize3(this);
        BoldSize5 boldSize5 = new BoldSize5(this);
        TextView title_navigation = findViewById(R.id.title_navigation);
        boldSize5.setText1(this,title_navigation);
        TextView title_navigation_2 = findViewById(R.id.title_navigation_2);
        TextView nav1 = findViewById(R.id.nav1);
        TextView nav2 = findViewById(R.id.nav2);
        TextView nav3 = findViewById(R.id.nav3);
        TextView nav4 = findViewById(R.id.nav4);
        TextView nav5 = findViewById(R.id.nav5);
        regularSize2.setText1(this,title_navigation_2);
        regularSize3.setText1(this,nav1);
        regularSize3.setText1(this,nav2);
        regularSize3.setText1(this,nav3);
        regularSize3.setText1(this,nav4);
        regularSize3.setText1(this,nav5);
    }

@Override
    protected void onResume() {
        super.onResume();
        font = sharedManager.font;
        size = sharedManager.size;
        System.out.println(font+"  "+sharedManager.getFontB().substring(0,8));
        // Recreates when the font field differs from the first eight characters of getFontB(),
        // ignoring case, or when the size field differs from getSize().
        if (!font.equalsIgnoreCase(sharedManager.getFontB().substring(0, 8)) || (size != sharedManager.getSize())) {
            recreate();
        }
      
    }

}
