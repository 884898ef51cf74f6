/*
 * Runs a three-tab screen that swaps fragments in one container, and checks a server for a newer
 * app version, offering to download and install the APK. onCreate builds the download listener,
 * adds the home fragment and calls checkVersion. checkVersion sets urls, file and pathstr, shows
 * the update popup when the version is newer, and starts ApkLengthThread to read the package size.
 * down needs those fields already set; it enqueues the download, whose progress and result
 * callbacks post messages to MyHandler for UI updates and then launch the system installer.
 */
package com.fenrazo.gugulife;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.Extra;
import com.fenrazo.gugulife.base.MyBaseFragmentActivity;
import com.fenrazo.gugulife.bean.VersionBean;
import com.fenrazo.gugulife.fragment.FuliFragment;
import com.fenrazo.gugulife.fragment.HomeFragment;
import com.fenrazo.gugulife.fragment.MainFragment;
import com.fenrazo.gugulife.net.VersionApiService;
import com.fenrazo.gugulife.user.TToast;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends MyBaseFragmentActivity implements View.OnClickListener {

    /**
     * Clickable tab containers; each routes to onClick, which switches on its view id.
     */
    private RelativeLayout linear1, linear2, linear3;
    /**
     * Tab icons; onClick reloads all three so only the selected tab shows its highlighted
     * drawable.
     */
    private ImageView img_tab1, img_tab2, img_tab3;
    private FragmentManager supportFragmentManager;
    /**
     * Reassigned at the start of each onClick, since a committed transaction cannot be reused.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * The three tab fragments are created on first selection and afterwards only hidden or shown,
     * so each keeps its view state; the home one is created in onCreate.
     */
    private HomeFragment homeFragment;
    private MainFragment mainFragment;
    private FuliFragment fuliFragment;

    /**
     * Static double-back flag: true for 2000 ms after the first back press, then cleared by
     * mHandler.
     */
    private static boolean isExit = false;
    /**
     * Full APK URL set by checkVersion; read by down and ApkLengthThread.
     */
    private String urls;
    /**
     * Absolute path of the download target, used by setPermission and the installer intent.
     */
    private String pathstr;
    private File file;
    /**
     * Total package size from the response header, written by ApkLengthThread; until it is
     * positive, progress messages are ignored.
     */
    private long apkLength;
    /**
     * Bytes received so far, written by onProgress and read by MyHandler.
     */
    private long downloaded;
    private String token;
    private String id;
    private DownloadListenerAdapter downloadListenerAdapter;

    /**
     * popupWindow is the update prompt; mpopwindow is the download progress popup.
     */
    private PopupWindow popupWindow;
    private PopupWindow mpopwindow;
    private TextView text_bfb;
    private ProgressBar pb_main;
    /**
     * Set to 1 when the update prompt is shown and back to 0 when the download ends or fails.
     */
    private int key = 0;
    private int percent = 0;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static MainActivity aActivity;

    /**
     * Receives the delayed message from exit and clears isExit, so a second back press only quits
     * within that 2000 ms window.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        aActivity = this;
        linear1 = findViewById(R.id.linear1);
        linear2 = findViewById(R.id.linear2);
        linear3 = findViewById(R.id.linear3);
        img_tab1 = findViewById(R.id.img_tab1);
        img_tab2 = findViewById(R.id.img_tab2);
        img_tab3 = findViewById(R.id.img_tab3);

        // Download callbacks: onStart replaces the update prompt with a full-screen progress
        // popup, onProgress feeds MyHandler, and onResult either closes the popup on failure or
        // hands the file to the installer.
        downloadListenerAdapter = new DownloadListenerAdapter() {
            @Override
            public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
                super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra);
                popupWindow.dismiss(); //点击了确定，界面就消失掉啦~
                TToast.show(MainActivity.this, "开始下载，请稍等");
                View vi = LayoutInflater.from(MainActivity.this).inflate(R.layout.pop_download, null);
                //开启进度条
                mpopwindow = new PopupWindow(vi, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
                mpopwindow.setContentView(vi);
                mpopwindow.setClippingEnabled(false);
                mpopwindow.setFocusable(false);
                //实例化
                pb_main = vi.findViewById(R.id.pb_main);
                text_bfb = vi.findViewById(R.id.text_bfb);

                // Consumes back-key presses on the progress popup so it cannot be dismissed
                // mid-download.
                RelativeLayout layout = vi.findViewById(R.id.fcso);
                layout.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                                keyCode == event.KEYCODE_BACK) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

                View view = getWindow().getDecorView();
                mpopwindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);  //设置加载动画

                mpopwindow.showAtLocation(view, Gravity.CENTER, 0, 0);

            }

            @Override
            public void onProgress(String url, long progress, long total, long speed) {
                super.onProgress(url, progress, total, speed);
                Log.i("TAG", " progress:" + progress + " url:" + url);
                downloaded = progress;
                Message message = new Message();
                message.what = 1;
                myHandler.sendMessage(message);
            }

            @Override
            public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
                if (throwable != null) {  //下载失败：不提示完成，不安装
                    mpopwindow.dismiss();
                    key = 0;
                    return super.onResult(throwable, path, url, extra);
                }
                Log.i("TAG", " path:" + path + " url:" + url + " length:" + new File(path.getPath()).length());
                // Message 2 fills the bar and closes the progress popup before the installer
                // opens.
                Message message = new Message();
                message.what = 2;
                myHandler.sendMessage(message);

                TToast.show(MainActivity.this, "下载完成");

                // Makes the downloaded file world-readable before passing it to the installer.
                setPermission(pathstr);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String type = "application/vnd.android.package-archive";
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {  //判断7.0手机安装权限,针对7.0以下
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(pathstr)), type);
                } else {  //针对7.0以上
                    // Grants the installer read access to the content URI; the authority string
                    // must match a FileProvider declared for this app or getUriForFile throws.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri apkUri = FileProvider.getUriForFile(MainActivity.this,
                            "com.example.leagues.fileprovider", new File(pathstr));
                    intent.setDataAndType(apkUri, type);
                }
                startActivity(intent);
                return super.onResult(throwable, path, url, extra);
            }
        };

        // The first tab's fragment is added directly so the container is never empty at start.
        supportFragmentManager = getSupportFragmentManager();
        fragmentTransaction = supportFragmentManager.beginTransaction();
        homeFragment = new HomeFragment();
        fragmentTransaction.add(R.id.fragmen, homeFragment).commit();
        linear1.setOnClickListener(this);
        linear2.setOnClickListener(this);
        linear3.setOnClickListener(this);
        // The version check runs on every onCreate.
        checkVersion();

    }

    /**
     * First back press arms the flag, shows a toast and schedules its reset after 2000 ms; a
     * second press inside that window finishes the activity and ends the process.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            TToast.show(getApplicationContext(), "再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Fetches version info through Retrofit; the response arrives on Retrofit's callback, which
     * sets the download fields and decides whether to prompt.
     */
    private void checkVersion() {

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.app-server.example/youshi/")
                .build();
        VersionApiService mRetrofitService = retrofit.create(VersionApiService.class);

        // Requests version data with the argument "0".
        Call<VersionBean> versionBeanCall = mRetrofitService.versionservice("0");
        versionBeanCall.enqueue(new Callback<VersionBean>() {
            @Override
            public void onResponse(Call<VersionBean> call, Response<VersionBean> response) {
                // Proceeds only for a non-null body whose code is 200; network failures reach the
                // empty onFailure and are ignored.
                if (response.body() != null && response.body().getCode() == 200) {
                    // The version is split into its first character and everything after the
                    // second; for "1.3" this gives i = 1 and j = 3.
                    String va0 = response.body().getResult().getVersion().substring(0, 1);
                    String va2 = response.body().getResult().getVersion().substring(2);

                    int i = Integer.parseInt(va0);
                    int j = Integer.parseInt(va2);
                    Log.i("bjFKLF", va0 + va2);
                    // An apkUrl already starting with "http" is used as is; otherwise it is
                    // treated as a file name under the server's static path.
                    if (response.body().getResult().getApkUrl().substring(0, 4).equals("http")) {
                        urls = response.body().getResult().getApkUrl();
                    } else {
                        urls = "https://www.app-server.example/youshi/sys/common/static/" + response.body().getResult().getApkUrl();
                    }
                    // Target sits in the app's external Downloads folder, named by the URL's last
                    // segment, e.g. ".../static/app.apk" becomes "app.apk".
                    file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Uri.parse(urls).getLastPathSegment());
                    pathstr = file.getAbsolutePath();
                    // Prompts when the major number exceeds 1, or it equals 1 with the rest above
                    // 2: "2.0" and "1.3" prompt, "1.2" does not.
                    if (i > 1) {
                        showUpdatePopup();
                        key = 1;
                    } else if (i == 1 && j > 2) {
                        showUpdatePopup();
                        key = 1;
                    }
                    // The size lookup starts whether or not an update was offered.
                    new ApkLengthThread().start();

                }
            }

            @Override
            public void onFailure(Call<VersionBean> call, Throwable t) {

            }
        });
    }

    /**
     * Shows a focusable full-screen prompt anchored at the bottom; confirming starts down,
     * declining finishes this activity.
     */
    private void showUpdatePopup() {
        View vi = LayoutInflater.from(MainActivity.this).inflate(R.layout.pop_update, null);
        //实例化
        popupWindow = new PopupWindow(vi, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(vi);
        popupWindow.setClippingEnabled((false));
        Button buttonsure = vi.findViewById(R.id.button_sure);
        Button buttonno = vi.findViewById(R.id.button_no);

        buttonsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                down();
            }
        });

        buttonno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.finish();
            }
        });

        View view = getWindow().getDecorView();
        popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);  //设置加载动画
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    //下载
    private void down() {
        // The worker thread only enqueues the request; callbacks arrive on downloadListenerAdapter
        // and write to the same file chosen in checkVersion.
        new Thread() {
            @Override
            public void run() {
                try {
                    DownloadImpl.getInstance()
                            .with(MainActivity.this)
                            .target(file)
                            .setUniquePath(false)
                            .setForceDownload(true)
                            .url(urls)
                            .enqueue(downloadListenerAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * 授权
     *
     * @param absolutePath 文件路径
     */
    private void setPermission(String absolutePath) {
        // Runs the shell command without waiting for it; an IOException is only logged.
        String command = "chmod 777 " + absolutePath;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches the default handling; it always goes through exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses its own transaction to hide every fragment that is already added, then commits it.
     */
    private void hideFrag() {
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        if (homeFragment != null && homeFragment.isAdded()) {
            fragmentTransaction.hide(homeFragment);
        }
        if (fuliFragment != null && fuliFragment.isAdded()) {
            fragmentTransaction.hide(fuliFragment);
        }
        if (mainFragment != null && mainFragment.isAdded()) {
            fragmentTransaction.hide(mainFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // A second transaction is started before hideFrag commits its own, so the hide is queued
        // first and the show or add afterwards.
        fragmentTransaction = supportFragmentManager.beginTransaction();
        hideFrag();
        switch (v.getId()) {
            case R.id.linear1:
                // Created lazily on first selection; later clicks just show the existing instance.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    fragmentTransaction.add(R.id.fragmen, homeFragment).commit();
                } else {
                    fragmentTransaction.show(homeFragment).commit();
                }
                // The selected tab gets its "2" drawable and the other two their plain ones.
                Glide.with(this)
                        .load(R.drawable.home2)
                        .into(img_tab1);
                Glide.with(this)
                        .load(R.drawable.dating)
                        .into(img_tab2);
                Glide.with(this)
                        .load(R.drawable.wode)
                        .into(img_tab3);
                break;
            case R.id.linear2:
                if (fuliFragment == null) {
                    fuliFragment = new FuliFragment();
                    fragmentTransaction.add(R.id.fragmen, fuliFragment).commit();
                } else {
                    fragmentTransaction.show(fuliFragment).commit();
                }
                Glide.with(this)
                        .load(R.drawable.home)
                        .into(img_tab1);
                Glide.with(this)
                        .load(R.drawable.dating2)
                        .into(img_tab2);
                Glide.with(this)
                        .load(R.drawable.wode)
                        .into(img_tab3);
                break;
            case R.id.linear3:
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                    fragmentTransaction.add(R.id.fragmen, mainFragment).commit();
                } else {
                    fragmentTransaction.show(mainFragment).commit();
                }
                Glide.with(this)
                        .load(R.drawable.home)
                        .into(img_tab1);
                Glide.with(this)
                        .load(R.drawable.dating)
                        .into(img_tab2);
                Glide.with(this)
                        .load(R.drawable.wode2)
                        .into(img_tab3);
                break;
        }
    }

    /**
     * Runs on the main thread: what 1 updates the bar from downloaded and apkLength, what 2 marks
     * completion.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (apkLength <= 0) {  //包长度尚未取得
                        break;
                    }
                    // Division keeps two decimals rounded half-up, so the percent moves in whole
                    // steps: 5,300,000 of 10,000,000 bytes gives 0.53, then 53.
                    double v = new BigDecimal(downloaded).divide(new BigDecimal(apkLength), 2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100;
                    percent = (int) v;

                    pb_main.setProgress(percent);
                    // Caps the label at 100%, since rounding can reach 1.00 just before the last
                    // byte.
                    if (percent >= 100) {
                        text_bfb.setText("100%");
                    } else {
                        text_bfb.setText(percent + "%");
                    }
                    break;
                // Completion sets the bar to full, removes the progress popup and resets key.
                case 2:
                    pb_main.setProgress(100);
                    text_bfb.setText("100%");
                    mpopwindow.dismiss();
                    key = 0;
                    break;
            }
        }
    }

    /**
     * Built when the activity is instantiated on the main thread, so its messages are handled on
     * the main looper.
     */
    private MyHandler myHandler = new MyHandler();

    /**
     * Opens a connection to urls and stores the reported content length in apkLength; the
     * long-valued call is used from Android N on. An unknown length stays non-positive, so
     * progress updates are skipped.
     */
    public class ApkLengthThread extends Thread {
        @Override
        public void run() {
            super.run();
            URL url = null;
            try {
                url = new URL(urls);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    apkLength = connection.getContentLengthLong();
                } else {
                    apkLength = connection.getContentLength();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
