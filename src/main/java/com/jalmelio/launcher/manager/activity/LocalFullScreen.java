/*
 * Shows a theme's preview images full screen in a Gallery, choosing where the images come from by
 * the FROM extra passed at launch. FROM 1 builds ImageOnlineAdapter over two preview URLs. The
 * value LocalDetail.hezuotiaozhuan takes a parcelled T_LocalThemeItem. Any other value looks the
 * theme up by package name in ForeignMainActivity.mainlocalthemeitemList. The two local paths load
 * drawables once into previewDrawables, which ImageAdapter serves. Tapping any image finishes the
 * activity, and onDestroy releases the drawables and, on the online path, stops and clears the
 * image loader.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;
import com.jalmelio.launcher.manager.util.T_ActivityMarket_Theme_Util;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;
import com.jalmelio.launcher.manager.util.T_Elog;
import com.jalmelio.launcher.manager.util.T_ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 全面预览类
 */
public class LocalFullScreen extends Activity {
    private static final String LOG_TAG = "ActivityMarket_fullScreenPreView";
    /**
     * Filled by getGalleryView and read by ImageAdapter. It is null when no theme item was found,
     * and it is cleared both on tap and in onDestroy.
     */
    private List<Drawable> previewDrawables = new ArrayList<Drawable>();
    private Gallery gallery;
    private ImageAdapter imageAdapter = null;
    private ImageOnlineAdapter imageAdapteronline = null;
    private int position = 0;

    public static final int JALMELIO_THEME_DELETE_SUCCESS = 1;
    private String packagename = "";
    private T_LocalThemeItem localTheme;
    private String apkpath = "";
    private String themeinstallstatus = "";

    private Drawable bm_idle = null;
    private Drawable bm_mainmenu = null;
    private Resources res = null;
    private int comefrom = 0;
    private String preview1;
    private String preview2;
    private String imagefile1;
    private String imagefile2;
    /**
     * Index the gallery selects on open. The hezuotiaozhuan branch never sets it, so that path
     * starts at the first image.
     */
    private int mimageposition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar so each preview image can use the whole screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.t_market_fullpreviewtheme);
        // Expects the launching intent to carry extras; position, PN and FROM are read whichever
        // source is chosen.
        Bundle bundle = getIntent().getExtras();
        position = bundle.getInt("position");
        packagename = bundle.getString("PN");
        comefrom = bundle.getInt("FROM");

        gallery = (Gallery) findViewById(R.id.theme_gallery_fullSCREEN);

        // Example: FROM 1 with imageposition 1 opens on preview2. FROM equal to
        // LocalDetail.hezuotiaozhuan uses the parcelled item directly. FROM 0 resolves PN through
        // init and the shared list.
        if (comefrom == 1) {
            T_Elog.i("erye", "1comefrom======" + comefrom);
            preview1 = bundle.getString("preview1");
            preview2 = bundle.getString("preview2");
            imagefile1 = bundle.getString("imagefile1");
            imagefile2 = bundle.getString("imagefile2");
            mimageposition = bundle.getInt("imageposition");
            getGalleryViewOnline();
        } else {
            T_Elog.i("erye", "2comefrom======" + comefrom);
            if (comefrom == LocalDetail.hezuotiaozhuan) {
                localTheme = bundle.getParcelable("themeinfo");
                getGalleryView();
            } else {
                mimageposition = bundle.getInt("imageposition");
                init(Local.getMlocalthemeitemList());
            }
        }
        T_ActivityTaskManager.getInstance().putActivity("localfullscreen", this);
    }

    /**
     * Scans ForeignMainActivity.mainlocalthemeitemList, not the argument. If several items share
     * the package name, the last match wins. If none match, localTheme stays null.
     */
    private void init(List<T_LocalThemeItem> templocallist) {

        List<T_LocalThemeItem> locallists = ForeignMainActivity.mainlocalthemeitemList;
        int count = locallists.size();
        for (int i = 0; i < count; i++) {
            T_LocalThemeItem item = locallists.get(i);

            if (packagename.equals(item.getThemePackageName())) {
                localTheme = item;
            }
        }
        getGalleryView();
    }

    private void getGalleryView() {

        // With no theme item the gallery stays empty, as getThemePreDrawable dereferences
        // localTheme.
        if (localTheme != null) {
            apkpath = localTheme.getThemeAbultePath();
        }
        // Replaces the initial empty list. Null here is what ImageAdapter.getCount turns into zero
        // items, so no drawable is ever fetched.
        previewDrawables = localTheme == null ? null : getThemePreDrawable();
        imageAdapter = new ImageAdapter(LocalFullScreen.this);
        gallery.setAdapter(imageAdapter);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Drops the drawable references before finishing. The null check covers the case
                // where no theme matched.
                if (previewDrawables != null) {
                    previewDrawables.clear();
                }

                finish();
            }
        });

        // Set after the adapter is attached so the index refers to that adapter's items.
        gallery.setSelection(mimageposition);


    }

    private void getGalleryViewOnline() {
        // Two fixed slots are loaded from preview1 and preview2. Unlike the local path, there is
        // no drawable list to clear when a tap finishes the activity.
        imageAdapteronline = new ImageOnlineAdapter(LocalFullScreen.this);
        gallery.setAdapter(imageAdapteronline);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                finish();
            }
        });
        gallery.setSelection(mimageposition);
    }

    /**
     * Requires a non-null localTheme. An installed theme supplies its images by package name;
     * otherwise they are read from the archive at its absolute path.
     */
    private List<Drawable> getThemePreDrawable() {
        List<Drawable> mDrawables;
        if (T_ActivityMarket_Theme_Util.checkApkInstall(this, localTheme.getThemePackageName())) {
            mDrawables = T_ActivityMarket_Theme_Util.getInsDrawableList(this, localTheme.getThemePackageName());
        } else {
            mDrawables = T_ActivityMarket_Theme_Util.getUnsDrawableList(this, localTheme.getThemeAbultePath());
        }
        return mDrawables;
    }

    /**
     * Serves the drawables held in previewDrawables, one full-screen image per entry.
     */
    public class ImageAdapter extends BaseAdapter {
        int mGalleryItemBackground;
        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;
        }

        @SuppressWarnings("unused")
        public int getCount() {
            // A null list counts as zero items, so getView is never asked to read from it.
            return previewDrawables == null ? 0 : previewDrawables.size();
        }

        /**
         * Returns the index itself, not the drawable; getItemId does the same.
         */
        public Object getItem(int position) {
            return (position);
        }

        public long getItemId(int position) {
            return (position);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView oImageView = (ImageView) findViewById(R.id.full_screen_imageview);
            if (convertView == null) {
                oImageView = new ImageView(mContext);
            } else {
                oImageView = (ImageView) convertView;
            }

            oImageView.setImageDrawable(previewDrawables.get(position));

            // Layout is reapplied on every call, so a recycled view and a new one end up
            // configured alike: filling the gallery, scaled to fit with its aspect ratio kept,
            // over a transparent background.
            oImageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
            oImageView.setAdjustViewBounds(true);
            oImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            oImageView.setBackgroundColor(LocalFullScreen.this.getResources().getColor(R.color.t_market_transparent));
            return oImageView;
        }
    }

    /**
     * Serves exactly two images, position 0 from preview1 and position 1 from preview2, through a
     * T_ImageLoader. The loader is public so onDestroy can stop it and clear its cache.
     */
    public class ImageOnlineAdapter extends BaseAdapter {

        int mGalleryItemBackground;
        private Context mContext;
        public T_ImageLoader imageLoader;

        public ImageOnlineAdapter(Context c) {
            mContext = c;
            imageLoader = new T_ImageLoader(mContext.getApplicationContext());
        }

        @SuppressWarnings("unused")
        public int getCount() {
            return 2;
        }

        public Object getItem(int position) {
            return (position);
        }

        public long getItemId(int position) {
            return (position);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView oImageView = (ImageView) findViewById(R.id.full_screen_imageview);
            if (convertView == null) {
                oImageView = new ImageView(mContext);
            } else {
                oImageView = (ImageView) convertView;
            }
            oImageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
            oImageView.setAdjustViewBounds(true);
            oImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            oImageView.setBackgroundColor(LocalFullScreen.this.getResources().getColor(R.color.t_market_transparent));

            // getCount is 2, so these two branches cover every position the Gallery asks for.
            if (position == 0) {
                imageLoader.DisplayImage(preview1, (Activity) mContext, oImageView);
            } else if (position == 1) {
                imageLoader.DisplayImage(preview2, (Activity) mContext, oImageView);
            }
            return oImageView;
        }
    }

    View.OnClickListener BtnItemOnClick = new View.OnClickListener() {

        public void onClick(View v) {

            int id = v.getId();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        T_Elog.d("jalmelio", "LocalFullScreen onDestory>>>>>>");
        // Null-guarded because the list is null when no theme matched.
        if (previewDrawables != null) {
            previewDrawables.clear();
            previewDrawables = null;
        }

        // Only the online path creates this adapter, so the loader is stopped and cleared only
        // when FROM was 1. Setting the adapter to null afterwards detaches it from the Gallery.
        if (imageAdapteronline != null) {
            imageAdapteronline.imageLoader.stopThread();
            imageAdapteronline.imageLoader.clearCache();
            gallery.setAdapter(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics library can track time spent on
        // this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        T_Elog.d("jalmelio", "LocalFullScreen onStop>>>>>>");
    }
}
