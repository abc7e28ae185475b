/*
 * Shows a swipeable guide of three pictures the first time this screen opens, and on later opens
 * goes straight to CuanbaoMainActivity. onCreate calls init to find the views and build one
 * indicator dot per picture, then reads a stored guide flag. When the flag is empty it attaches
 * GuidePageAdapter and GuidePageChangeListener and stores a non-empty flag. The adapter builds one
 * page per drawable id and shows a start button only on the last page, while the listener moves
 * the focused dot to the selected page. The skip text and the start button open the main screen,
 * but back opens CuanbaoActivity.
 */
package com.ralmelio.funs.mfirst;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmelio.CustomApplication;
import com.ralmelio.CustomConstants;
import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.ex_helper.CuanbaoActivity;
import com.ralmelio.ex_helper.CuanbaoMainActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.util.UtilMedthod;
import com.ralmelio.util.view.SystemBarTintManager;

public class LuquchaxunActivity extends BaseUIActivity {
    private final String TAG = "GuideActivity";

    // 定义ViewPager对象
    private ViewPager viewPager;

    private ImageView iv_guide;
    /**
     * Drawable ids of the guide pages in display order; its length sets both the page count and
     * the dot count.
     */
    private int[] pic_ids;
    private TextView tv_skip;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        init();
        //判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
        String guide = CustomApplication.app.preferencesUtil.getValue("GuideActivity", "");//读取引导页标记
        // FirstIn is cleared before the branch, so it is false whichever screen follows.
        CustomApplication.app.preferencesUtil.setValues(CustomConstants.FirstIn, false);//将isFirstIn置为false
        if (guide == null || guide.equals("")) {
            initData();
            viewPager.setAdapter(new GuidePageAdapter(this, pic_ids));
            viewPager.setOnPageChangeListener(new GuidePageChangeListener());
            // Written as soon as the guide is shown, so every later launch takes the other branch
            // even if the user leaves before the last page.
            CustomApplication.app.preferencesUtil.setValue("GuideActivity", "WelcomeActivity");
        } else if (!guide.equals("")) {
            // Finishing keeps this screen off the back stack once the main screen is open.
            startActivity(new Intent(this, CuanbaoMainActivity.class));
            finish();
        }
    }

    private ViewGroup group;
    /**
     * One dot per page, indexed like the pages, so onPageSelected can index it directly by page
     * position.
     */
    private ImageView[] iv_dots;

    /**
     * 初始化
     *
     */
    private void init() {
        // These lookups must run before onCreate uses viewPager to attach the adapter.
        group = (ViewGroup) findViewById(R.id.viewGroup);
        viewPager = (ViewPager) findViewById(R.id.guidePages);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        tv_skip.setBackgroundResource(R.drawable.selector_btn_text);

        viewPager.setVisibility(View.VISIBLE);
        group.setVisibility(View.VISIBLE);
        pic_ids = new int[]{R.drawable.pic_guide1,
                R.drawable.pic_guide2,
                R.drawable.pic_guide3};
        // Sizing by pic_ids keeps dot i paired with page i; three pictures give three dots.
        iv_dots = new ImageView[pic_ids.length];// 为了底部小点与左右滑动的图片一一对应
        iv_guide = new ImageView(this);
        for (int i = 0; i < pic_ids.length; i++) {
            iv_guide = new ImageView(this);
            // 设置View的大小20*20
            iv_guide.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
            // 设置View的左右留白
            iv_guide.setPadding(20, 0, 20, 0);
            // Dot 0 starts focused because the pager first shows page 0.
            if (i == 0) {
                iv_guide.setBackgroundResource(R.drawable.img_page_indicator_focused);// 设置第一张图片被选中
            } else {
                iv_guide.setBackgroundResource(R.drawable.img_page_indicator);
            }
            iv_dots[i] = iv_guide;
            // 将imageview添加到ViewGroup中
            group.addView(iv_dots[i]);
        }

        // Lets the user leave the guide from any page, not only the last one.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LuquchaxunActivity.this, CuanbaoMainActivity.class));
                finish();
            }
        });

    }

    public void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The translucent status bar is only requested on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true, true, false);
        }
        // The tint manager is rebuilt on each onStart, so the colours are reapplied whenever the
        // screen becomes visible again.
        tintManager = new SystemBarTintManager(this);
        // 激活状态栏设置
        tintManager.setStatusBarTintEnabled(true);
        // 设置一个颜色给系统栏
        tintManager.setStatusBarTintResource(R.color.whitesmoke);
        // 状态栏不透明
        tintManager.setStatusBarAlpha(1.0f);
        // 设置一个颜色给系统栏
        tintManager.setTintResource(R.color.whitesmoke);
        // 设置半透明的颜色的alpha
        tintManager.setTintAlpha(0.75f);

    }


    class GuidePageAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;
        private int[] pic_arr;

        public GuidePageAdapter(Context context, int[] pic_arr) {
            this.context = context;
            inflater = 	LayoutInflater.from(context);
            this.pic_arr = pic_arr;
        }

        @Override
        public int getCount() {
            return pic_arr.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // Inflated without a parent and added to the container by hand below, after the
            // picture and button are set up.
            View view = inflater.inflate(R.layout.layout_wel_item, null);
            ImageView iv_guide = (ImageView) view.findViewById(R.id.iv_guide);
            Button btn_start = (Button) view.findViewById(R.id.btn_start);
            iv_guide.setImageBitmap(UtilMedthod.decodeDrawable(context, pic_arr[position]));
            // Hidden by default and shown only on the last page; with three pictures that is
            // position 2.
            btn_start.setVisibility(View.GONE);
            if (position == pic_arr.length - 1) {
                btn_start.setVisibility(View.VISIBLE);
                btn_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(LuquchaxunActivity.this, CuanbaoMainActivity.class));
                        finish();
                    }
                });
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter keeps no state of its own across a state save.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }

    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int currentIndex) {
            for (int i = 0; i < iv_dots.length; i++) {
                // Marks the selected dot on each pass and resets every other one; selecting page 1
                // of 3 leaves dot 1 focused and dots 0 and 2 plain.
                iv_dots[currentIndex].setBackgroundResource(R.drawable.img_page_indicator_focused);
                if (currentIndex != i) {
                    iv_dots[i].setBackgroundResource(R.drawable.img_page_indicator);
                }
            }

        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a back press counts, so holding the key does not start the
        // screen twice.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            startActivity(new Intent(this, CuanbaoActivity.class));
            finish();
            // Returning true consumes the event, so the default back handling does not also run.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
}
