/*
 * Onboarding screen that pages through three slides in a ViewPager, each showing a Glide-loaded
 * picture and an icon. A row of dot indicators stays in step with the selected page. The skip
 * button opens MainActivity and finishes this screen, while the other button opens
 * OneKeyLoginActivity. When SharedUtil already holds a userID, onResume sends the user straight to
 * MainActivity. While the "jihuo" flag is unset, an app-open event is reported through
 * LoginActivity.addOpenAPP.
 */
package com.velsarix.findpeople.view.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.velsarix.findpeople.R;
import com.velsarix.findpeople.utils.SharedUtil;
import com.velsarix.findpeople.view.sonview.my.login.LoginActivity;
import com.velsarix.findpeople.view.sonview.my.login.OneKeyLoginActivity;

public class SplashActivity extends BaseActivity {
    private ViewPager viewPager;
    private Button skip;
    private Button tohome;
    private ViewPagerAdapter viewPagerAdapter;
    private LinearLayout linearLayout;
    /**
     * datas and salpshs are paired by index, so both arrays need the same length. datas.length
     * also sets the page count and the number of dots.
     */
    private int[] datas = {R.drawable.default_pic_1, R.drawable.default_pic_2, R.drawable.default_pic_3};
    private int[] salpshs = {R.drawable.icon_salpsh1, R.drawable.icon_salpsh2, R.drawable.icon_salpsh3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("print", this.getClass().getSimpleName() + ">>>>---cccc---------->");
        setContentView(R.layout.activity_splash);
        Window window = getWindow();
        // From Lollipop on, content is laid out under a transparent status bar. On KitKat only a
        // translucent status bar is available, and older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        skip = findViewById(R.id.skip);
        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // An alpha of 128 out of 255 makes the skip button's background roughly half transparent.
        skip.getBackground().setAlpha(128);
        tohome = findViewById(R.id.tohome);
        tohome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashActivity.this, OneKeyLoginActivity.class);
                startActivity(intent);
            }
        });
        viewPager = findViewById(R.id.viewPager);
        viewPagerAdapter = new ViewPagerAdapter(this, datas, salpshs);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only the last page (index 2 of three) shows skip, and earlier pages hide it. The
                // login button is shown and relabelled on every page.
                if (i == 2) {
                    tohome.setText("一键登录");
                    tohome.setVisibility(View.VISIBLE);
                    skip.setVisibility(View.VISIBLE);
                } else {
                    tohome.setVisibility(View.VISIBLE);
                    tohome.setText("一键登录");
                    skip.setVisibility(View.GONE);

                }
                // Exactly one dot carries the "checked" tag. It is switched back to the plain
                // drawable and untagged before the dot at index i becomes current. linearLayout is
                // assigned further down, but this callback only fires on a page change after
                // onCreate has run.
                ImageView imageViewOld = linearLayout.findViewWithTag("checked");
                imageViewOld.setImageResource(R.drawable.page);
                imageViewOld.setTag(null);

                ImageView imageView = (ImageView) linearLayout.getChildAt(i);
                imageView.setImageResource(R.drawable.page_now);
                imageView.setTag("checked");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        linearLayout = findViewById(R.id.ll);
        // One dot per slide. The first starts as current and tagged "checked", matching the
        // pager's initial page 0, which onPageSelected relies on to find a tagged dot.
        for (int i = 0; i < datas.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setPadding(5, 5, 5, 5);
            if (i == 0) {
                imageView.setImageResource(R.drawable.page_now);
                imageView.setTag("checked");
            } else {
                imageView.setImageResource(R.drawable.page);
            }
            linearLayout.addView(imageView);
        }
        // The app-open event is reported only while the "jihuo" flag is false or unset.
        if (!SharedUtil.getBoolean("jihuo")) {
            LoginActivity.addOpenAPP("启动APP", this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This check runs on every resume, including returns from the login screen, so once a
        // userID is stored the user moves on to MainActivity and the splash finishes.
        if (SharedUtil.getString("userID") != null) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Supplies one inflated page per index, pairing datas[position] (loaded with Glide) with
     * icons[position] (set directly).
     */
    public static class ViewPagerAdapter extends PagerAdapter {

        private Context context;
        private int[] datas;
        private int[] icons;

        public ViewPagerAdapter(Context context, int[] datas, int[] icons) {
            this.context = context;
            this.datas = datas;
            this.icons = icons;
        }


        @Override
        public int getCount() {
            return datas.length;
        }


        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page's key object is its own view, exactly what instantiateItem returns.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // The view is inflated with a null parent and then added to the container here.
            // destroyItem removes that same view.
            View view = LayoutInflater.from(context).inflate(R.layout.item_splash, null);

            ImageView imagephone = view.findViewById(R.id.imagephone);
            ImageView splashiamge = view.findViewById(R.id.splashiamge);
            splashiamge.setImageResource(icons[position]);
            Glide.with(context).load(datas[position]).into(imagephone);
            container.addView(view);
            return view;
        }


        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
