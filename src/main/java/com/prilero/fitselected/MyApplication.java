package com.prilero.fitselected;

import android.app.Application;

import com.c.a.a.a.a.c;
import com.c.a.b.a.l;
import com.c.a.b.g;
import com.c.a.b.j;
import com.prilero.fitselected.util.AppStorage;
import com.lanbezo.lc.ScreenAdapter;
import com.lanbezo.yogadaren.R;
import com.wukongtv.a.f;

import java.io.File;

public class MyApplication extends Application {

    public AppStorage storage;

    @Override
    public void onCreate() {
        super.onCreate();
        storage = new AppStorage(getApplicationContext());
        storage.init();
        File cacheDir = storage.getCacheDirectory();

        f cacheConfig = new f(cacheDir);
        com.wukongtv.a.b_2.a().a(cacheConfig);
        com.wukongtv.a.b_2.a().a("jspt/" + getString(R.string.type));

        g.a().a(new j(getApplicationContext()).a(3)
                .b(3).a().a(new com.c.a.a.a.b.c()).a(l.LIFO)
                .a(new com.c.a.b.d.a_2(this, 5000, 30000))
                .a(new com.c.a.a.b.a.b_2((1048576)))
                .c((1048576)).a(new c(cacheDir))
                .b());

        ScreenAdapter.init(this);
    }
}
