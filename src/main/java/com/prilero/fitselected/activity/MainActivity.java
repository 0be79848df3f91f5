/*
 * Home screen. onCreate initialises SDKs with the channel string, may check for an app update,
 * records disk space, fills the calendar panel and asks VideoLoader for the main page data, which
 * MainLoadCallback then handles with this activity. MainClickListener reaches the category pages
 * through openDetail. A back press opens one of two quit screens for a result, and a
 * RESULT_FIRST_USER result closes this activity too.
 */
package com.prilero.fitselected.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.prilero.fitselected.data.VideoLoader;
import com.prilero.fitselected.model.MainModel;
import com.prilero.fitselected.util.AppConfig;
import com.prilero.fitselected.util.AppStorage;
import com.prilero.fitselected.util.ChannelUtils;
import com.prilero.fitselected.util.DiskSpaceUtils;
import com.prilero.fitselected.util.ImageOptions;
import com.prilero.fitselected.util.VersionUtils;
import com.prilero.fitselected.view.MainPageLayout;
import com.lanbezo.update.UpdateConfig;
import com.lanbezo.yogadaren.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;

public class MainActivity extends Activity {
    RelativeLayout progressBar;
    MainPageHolder pageAdapter;
    MainPageLayout pageLayout;
    MainModel mainModel;
    DisplayImageOptions imageOptions;
    View.OnClickListener clickListener = new MainClickListener(this);
    private FrameLayout rootLayout;
    private TextView versionText;
    private SharedPreferences prefs;

    /* ******************************** Activity ******************************** */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        com.wukongtv.sdk.a_2.a(this, getString(R.string.wukong));
        com.umeng.a.b_2.c(this);
        // The channel string returned here is passed to the next two calls and to the update
        // check.
        String wkChannel = com.wukongtv.b.a_2.a(this);
        com.umeng.a.a_2.a(wkChannel);
        com.umeng.update.c.a(wkChannel);
        // 版本更新
        if (VersionUtils.shouldCheckUpdate(wkChannel,this)) UpdateConfig.checkUpdate(true, false, this);

        progressBar = (RelativeLayout) findViewById(R.id.wukongProgressBar);
        progressBar.setVisibility(View.VISIBLE);
        pageLayout = (MainPageLayout) findViewById(R.id.page);
        rootLayout = (FrameLayout) findViewById(R.id.main_root);
        versionText = (TextView) findViewById(R.id.version);
        versionText.setText(getString(R.string.versionname, VersionUtils.getVersionName(this)));
        prefs = getSharedPreferences("config", MODE_PRIVATE);
        //记录磁盘空间
        recordFileSpace();
        // Images show the placeholder while loading, for an empty URI and on failure. They are
        // cached on disk but not in memory.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder).showImageOnFail(R.drawable.placeholder)
                .cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
        VideoLoader.getInstance().loadMain(this, getString(R.string.type), new MainLoadCallback(this));

        updateCalendar();
    }

    private void updateCalendar() {
        // 时间
        TextView monthText = (TextView) findViewById(R.id.calendar_month);
        TextView dayText = (TextView) findViewById(R.id.calendar_day);
        TextView weekText = (TextView) findViewById(R.id.calendar_week);
        TextView promptText = (TextView) findViewById(R.id.calendar_prompt);
        // 初始化
        String month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
        String day = "" + (Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        monthText.setText(getString(R.string.month, month));
        dayText.setText(day);
        if (!TextUtils.isEmpty(ImageOptions.weekName(week))) {
            weekText.setText(ImageOptions.weekName(week));
        }
        // The prompt and QQ texts keep their layout defaults when the AppConfig values are empty.
        if (!TextUtils.isEmpty(AppConfig.prompt)) {
            promptText.setText(AppConfig.prompt);
        }
        TextView qqText = (TextView) findViewById(R.id.QQ);
        if (!TextUtils.isEmpty(AppConfig.qq)) {
            qqText.setText(getString(R.string.qq, AppConfig.qq));
        }
    }

    /** 打开栏目详情页 */
    final void openDetail(String pos, String type, String name, String hasMore, Class clz) {
        // The pos, type, name and key extras use the same keys that AlbumDetailsActivity and
        // MoreDetailsActivity read back.
        Intent args = new Intent(this, clz);
        args.putExtra("has_more", hasMore);
        args.putExtra("pos", pos);
        args.putExtra("type", type);
        args.putExtra("name", name);
        // The key is "0" when the build's type string is tlys or mengwa, and "0.1355" otherwise.
        if (getString(R.string.type).equals("tlys") || getString(R.string.type).equals("mengwa"))
            args.putExtra("key", "0");
        else args.putExtra("key", "0.1355");
        startActivity(args);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Bitmap bgBitmap = ImageOptions.loadBitmap(this, R.drawable.punchcardbg);
        rootLayout.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
    }

    @Override
    protected void onStop() {
        super.onStop();
        ImageOptions.releaseBackground(rootLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    // 记录下载目录所在磁盘的空间
    private void recordFileSpace() {
        // Measures the disk that holds the parent of the download directory and saves the result
        // as fileSpace in the private config preferences. apply writes it in the background.
        File dir = AppStorage.getFile("downloadedVideo", "ttjs", this);
        prefs.edit().putLong("fileSpace", DiskSpaceUtils.getInstance().getSpace(dir.getParentFile())).apply();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_FIRST_USER result from either quit screen finishes this activity as well; any
        // other result leaves it open.
        if (resultCode == RESULT_FIRST_USER) {
            //退出
            finish();
        }
    }
    @Override
    public void onBackPressed() {
            // QuitConfirmActivity2 is used only when the quit switch is "on" and the current
            // channel does not match quitChannels; every other case gets QuitConfirmActivity. Both
            // slide in with left_in and no exit animation.
            if (AppConfig.quitSwitch.equals("on") && !ChannelUtils.matches(AppConfig.quitChannels)) {
                Intent intent = new Intent(this, QuitConfirmActivity2.class);
                startActivityForResult(intent, RESULT_FIRST_USER);
                overridePendingTransition(R.anim.left_in, 0);
            } else {
                Intent intent = new Intent(this, QuitConfirmActivity.class);
                startActivityForResult(intent, RESULT_FIRST_USER);
                overridePendingTransition(R.anim.left_in, 0);
            }
    }
}
