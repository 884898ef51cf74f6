/*
 * Shows one task fetched by id, lets the user download and install its APK or copy its link, and
 * counts down the time left on it. onCreate binds the views, shows a loading dialog and asks
 * mPresenter for the task. The reply arrives in taskPresenterSuccess_Ok, which fills the screen,
 * starts ApkLengthThread to learn the remote size, and starts a one-second Timer. The main button
 * either installs a local file whose size matches apkLength, or asks for confirmation and calls
 * down(). The download listener posts messages to MyHandler to drive the progress popup, and key
 * marks a running download so that Back is swallowed.
 */
package com.fenrazo.gugulife.lobby;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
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

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.Extra;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.RvTasAdapter;
import com.fenrazo.gugulife.adapter.RvTaskAdapter;
import com.fenrazo.gugulife.base.BaseActivity;
import com.fenrazo.gugulife.bean.TaskBean;
import com.fenrazo.gugulife.contract.TaskContract;
import com.fenrazo.gugulife.dialog.LoadingDialog;
import com.fenrazo.gugulife.httpcomponent.DaggerHttpComPonent;
import com.fenrazo.gugulife.presenter.TaskPresenter;
import com.fenrazo.gugulife.user.OnItemClickListener;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;
import com.fenrazo.gugulife.util.ToolsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TaskActivity extends BaseActivity<TaskPresenter> implements TaskContract.View {
    private String id;
    private RelativeLayout back;
    private Button button_one,button_two;
    private ImageView image;
    private TextView text_one,text_two,text_three,text_four,text_1;
    /**
     * Step lines from the task's step text, split on newlines.
     */
    private List<String> list;
    private String token;
    private File file;
    private RecyclerView recyc,recyc_tas;

    private PopupWindow popupWindow;
    private String urls;
    private DownloadListenerAdapter downloadListenerAdapter;
    /**
     * Bytes received so far, and the remote length that ApkLengthThread sets; the progress
     * percentage is downloaded over apkLength.
     */
    private long downloaded,apkLength;
    private LoadingDialog mLoadingDialog;
    /**
     * Seconds left on the task, lowered by one on each Timer tick.
     */
    private int  rec;
    private TaskBean tasksBean;
    /**
     * Absolute path of the local APK, used for chmod and for the install Intent.
     */
    private String pathstr;
    private String fileUrl;
    private int progressPercent=0;

    private Timer timer;
    /**
     * Task time limit converted from minutes to seconds.
     */
    private int recLen;
    private String taskClasses;
    private RelativeLayout rela_kefu;
    private PopupWindow mpopwindow;
    private ProgressBar pb_main;
    private TextView text_bfb;
    private long fileSize;
    /**
     * Set to 1 while the download popup is shown and back to 0 when it closes; onKeyDown blocks
     * Back while it is non-zero.
     */
    private  int  key=0;
    /**
     * Created during field initialisation, so it handles messages on the thread that constructs
     * the activity.
     */
    private  MyHandler myHandler =new MyHandler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        taskClasses = intent.getStringExtra("taskClasses");
        image=findViewById(R.id.image);
        text_one=findViewById(R.id.text_one);
        text_1=findViewById(R.id.text_1);
        text_two=findViewById(R.id.text_two);
        text_three=findViewById(R.id.text_three);
        text_four=findViewById(R.id.text_four);
        button_one=findViewById(R.id.button_one);
        button_two=findViewById(R.id.button_two);
        recyc_tas=findViewById(R.id.recyc_tas);
        back=findViewById(R.id.back);
        recyc =findViewById(R.id.recyc);
        rela_kefu=findViewById(R.id.rela_kefu);
        rela_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TaskActivity.this,ServiceActivity.class));
            }
        });
        // A value of "1" marks a task whose APK can be downloaded; any other value gets the
        // copy-link flow.
        if (taskClasses.equals("1")){
            button_one.setText("立即下载");
            text_1.setText("① 点击立即下载按钮, 安装应用");
        }else {
            button_one.setText("复制链接");
            text_1.setText("① 点击复制链接按钮,去浏览器打开");
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mLoadingDialog = new LoadingDialog(TaskActivity.this);
        mLoadingDialog.setMessage("请稍后");
        // Dismissed in taskPresenterSuccess_Ok once the task reply arrives.
        mLoadingDialog.show();
        recyc_tas.setNestedScrollingEnabled(false);
        // Created here but only scheduled after the task data arrives.
        timer = new Timer();
        // A span count of 1 with horizontal orientation gives a single scrolling row of step
        // images.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        recyc.setLayoutManager(layoutManager);
        GridLayoutManager layoutManager_tas = new GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false);
        recyc_tas.setLayoutManager(layoutManager_tas);

        token= SharedPreferencesUtils.getParam(TaskActivity.this,"token","").toString();
        // The result comes back through taskPresenterSuccess_Ok.
        mPresenter.taskPresenter(token,id);
        downloadListenerAdapter = new DownloadListenerAdapter() {
            @SuppressLint("NewApi")
            @Override
            public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
                super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra);
                TToast.show(TaskActivity.this, "开始下载，请稍等");
                View contentView = LayoutInflater.from(TaskActivity.this).inflate(R.layout.pop_download, null);
                // The popup is not focusable, so Back reaches the activity, where onKeyDown
                // swallows it while key is 1.
                mpopwindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, false);
                mpopwindow.setContentView(contentView);
                mpopwindow.setClippingEnabled(false);
                mpopwindow.setFocusable(false);
                key = 1;
                pb_main = contentView.findViewById(R.id.pb_main);
                text_bfb=contentView.findViewById(R.id.text_bfb);
                RelativeLayout fcso=contentView.findViewById(R.id.fcso);
                // Consumes Back presses on the popup's root so they cannot close it mid-download.
                fcso.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {//表示按返回键 时的操作
                                return true;
                            }
                            return false;
                        }
                        return false;
                    }
                });
                View decorView = getWindow().getDecorView();
                // 设置弹出动画
                mpopwindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);

                mpopwindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
            }
            @Override
            public void onProgress(String url, long progress, long total, long speed) {
                super.onProgress(url, progress, total, speed);
                Log.i("TAG", " progress:" + progress + " url:" + url);
                // Only records the byte count; the percentage is worked out in MyHandler from a
                // what=1 message.
                downloaded=progress;
                Message message = new Message();
                message.what = 1;
                myHandler.sendMessage(message);
            }
            @Override
            public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
                // A failed download closes the popup and clears key without posting the completion
                // message or starting an install.
                if (throwable != null) {  //下载失败：不提示完成，不安装
                    mpopwindow.dismiss();
                    key = 0;
                    return super.onResult(throwable, path, url, extra);
                }
                Log.i("TAG", " path:" + path + " url:" + url+" length:"+new File(path.getPath()).length());
                Message message = new Message();
                message.what = 2;
                myHandler.sendMessage(message);
                TToast.show(TaskActivity.this, "下载完成");
                // pathstr is the same file that down() passed as the download target.
                setPermission(pathstr);

                Intent intent=new Intent("android.intent.action.VIEW");


                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From API 24 the installer must get a content URI from FileProvider together with
                // the read-grant flag; older versions take a plain file URI.
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(FileProvider.getUriForFile(TaskActivity.this, "com.example.leagues.fileprovider", new File(pathstr)), "application/vnd.android.package-archive");
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(new File(pathstr)), "application/vnd.android.package-archive");

                }
                startActivity(intent);
                return super.onResult(throwable, path, url, extra);
            }
        };
    }
    @Override
    public int getContentLayout() {
        return R.layout.activity_task;
    }
    @Override
    public void inject() {
        DaggerHttpComPonent.builder().build().inject(this);
    }
    /**
     * Turns download events into popup updates: what=1 redraws the percentage and what=2 marks
     * completion.
     */
    public class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Until ApkLengthThread has stored a positive length there is nothing to
                    // divide by, so the update is skipped.
                    if (apkLength <= 0) {  //包长度尚未取得
                        break;
                    }
                    BigDecimal a = new BigDecimal(downloaded);
                    BigDecimal b = new BigDecimal(apkLength);
                    // Rounds the ratio to two decimals, half up; for example 512 of 1024 gives
                    // 0.50, so 50%, and 1023 of 1024 gives 1.00, so 100%.
                    BigDecimal c = a.divide(b,2, BigDecimal.ROUND_HALF_UP);
                    Double d = c.doubleValue()*100;
                    Log.i("tmd","："+apkLength+"dffghjkl"+downloaded);
                    progressPercent=d.intValue();
                    pb_main.setProgress(progressPercent);
                    if (progressPercent>=100){
                        text_bfb.setText("100%");

                    }else {
                        text_bfb.setText(progressPercent+"%");
                    }
                    break;
                case 2:

                    // Forces the bar to 100%, relabels the button for installing, closes the popup
                    // and clears key so that Back works again.
                    pb_main.setProgress(100);
                    text_bfb.setText("100%");
                    button_one.setText("立即安装");
                    mpopwindow.dismiss();
                    key = 0;
                    break;
            }
        }
    }

    @Override
    public void taskPresenterSuccess_Ok(final TaskBean taskBean) {
        tasksBean=taskBean;
        mLoadingDialog.dismiss();
        if (taskBean.getCode()==200){
            String taskIcon = taskBean.getResult().getTaskIcon();
            if (!ToolsUtil.isDestroy(this)){
                // Icon values without an http prefix are relative paths and get the static host
                // base prepended.
                if (taskIcon.substring(0,4).equals("http")){
                    Glide.with(this).load(taskIcon).into(image);
                }else {
                    String ad="http://www.static-host.example/sys/common/static/";
                    Glide.with(this).load(ad+taskIcon).into(image);
                }
            }
            text_one.setText(""+ tasksBean.getResult().getTaskname());
            recLen = tasksBean.getResult().getLimitedTime()*60;
            // Fetches the remote APK length in the background so that progress and the size check
            // have a total to compare against.
            new ApkLengthThread().start();
            Date d1=new Date();//获取系统的日期
            Log.i("md", "时间time为： "+d1.toLocaleString());

            DateFormat format1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String x = format1.format(d1);

             String receiveTime = tasksBean.getResult().getReceiveTime();
            try {
                // Seconds since the task was received; both times go through the same pattern, so
                // milliseconds are dropped. For example, with a 30-minute limit (1800 s) and a
                // receive time 300 s ago, rec becomes 1500.
                long l_time = (format1.parse(x).getTime()-format1.parse(receiveTime).getTime())/1000;
                // If parsing fails, rec keeps its earlier value.
                rec = (int) (recLen-l_time);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // After a one-second delay, each tick lowers rec on the UI thread; from 1500 the first
            // tick shows 24 minutes 59 seconds.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable(){      // UI thread
                        @Override
                        public void run() {
                            rec--;
                            text_two.setText("倒计时："+rec/60+"分"+rec%60+"秒");
                        }
                    });
                }
            }, 1000, 1000);

            text_three.setText("+"+tasksBean.getResult().getBonusPoints());
            text_four.setText(""+tasksBean.getResult().getKnow());
            String steps = tasksBean.getResult().getStep();
            String[] split = steps.split("\n");
            list =new ArrayList<>();
            for (int n=0; n<split.length; n++){
                list.add(split[n]);
            }
            RvTasAdapter rvTasAdapter=new RvTasAdapter(this, list);
            recyc_tas.setAdapter(rvTasAdapter);
            final List<TaskBean.ResultBean.TaskStepListBean> listBeans= tasksBean.getResult().getTaskStepList();
            final RvTaskAdapter rvTaskAdapter=new RvTaskAdapter(this, listBeans);
            recyc.setAdapter(rvTaskAdapter);
            rvTaskAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    List<String> list = new ArrayList<>();
                    List<String> values = new ArrayList<>();
                    for (int n =0; n<listBeans.size(); n++){
                        list.add(listBeans.get(n).getImgId());
                        values.add(listBeans.get(n).getContent());

                    }
                    Intent intent = new Intent(TaskActivity.this, ViewPagerImageActivity.class);
                    intent.putStringArrayListExtra("list",(ArrayList<String>) list);
                    intent.putStringArrayListExtra("values",(ArrayList<String>)values);
                    intent.putExtra("position",pos);
                    startActivity(intent);
                }
            });
            //应用存储文件到外部私有目录(应用卸载后,文件自动清除)
            String apkName = new File(tasksBean.getResult().getTaskname()+".apk").getName();
            // getName keeps only the last path segment, so a task name such as "a/b" still gives
            // "b.apk" directly in the app's external downloads directory.
            file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), apkName);
            pathstr=file.getAbsolutePath();
            // For download tasks, the label shows install when a file with that name already
            // exists.
            if (taskClasses.equals("1")){
                if (!file.exists()){
                    button_one.setText("立即下载");
                }else {
                    button_one.setText("立即安装");
                }
            }else {
                button_one.setText("复制链接");
            }
            button_one.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void onClick(View view) {
                    if (taskClasses.equals("1")){
                        setPermission(pathstr);
                        if (file.exists() && file.isFile()){
                            try {
                                FileInputStream fis = new FileInputStream(file);
                                FileChannel fc= fis.getChannel();
                                // The local size is read through the file channel and compared
                                // with the remote length below.
                                fileSize = fc.size();

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Installs only when the local file is as long as the remote one;
                        // otherwise it asks for confirmation and downloads again.
                        if (file.exists()&&apkLength==fileSize){
                            setPermission(pathstr);
                            Intent intent=new Intent("android.intent.action.VIEW");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(FileProvider.getUriForFile(TaskActivity.this, "com.example.leagues.fileprovider", new File(pathstr)), "application/vnd.android.package-archive");
                            } else {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setDataAndType(Uri.fromFile(new File(pathstr)), "application/vnd.android.package-archive");
                            }
                            startActivity(intent);
                        }else {
                            View contentView = LayoutInflater.from(TaskActivity.this).inflate(R.layout.pop_down, null);
                            // This confirmation popup is focusable, unlike the progress popup, so
                            // it takes input until one of its buttons dismisses it.
                            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            popupWindow.setContentView(contentView);
                            popupWindow.setClippingEnabled(false);
                            Button button_no = contentView.findViewById(R.id.button_no);
                            Button button_sure = contentView.findViewById(R.id.button_sure);
                            button_no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popupWindow.dismiss();
                                }
                            });
                            button_sure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popupWindow.dismiss();
                                    // The download starts only after the popup is dismissed;
                                    // progress then appears in the listener's own popup.
                                    down();
                                }
                            });
                            View decorView = getWindow().getDecorView();
                            // 设置弹出动画
                            popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);

                            popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);

                        }
                    }else {
                        ClipboardManager clip=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE); //剪切板管理工具类
                        // For link tasks, the apkId value itself is what gets copied to the
                        // clipboard.
                        clip.setPrimaryClip(ClipData.newPlainText("Label", taskBean.getResult().getApkId()));  //写入剪切板数据
                        TToast.show(TaskActivity.this,"复制成功");
                    }
                }
            });
            button_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards the task's id, receive id, volume and order details to the
                    // completion screen.
                    Intent intent = new Intent(TaskActivity.this, FinishActivity.class);
                    intent.putExtra("newVolume", taskBean.getResult().getNewVolume());
                    intent.putExtra("orderDetails",taskBean.getResult().getOrderDetails());
                    intent.putExtra("id",taskBean.getResult().getId());
                    intent.putExtra("taskReceiveId",taskBean.getResult().getTaskReceiveId());
                    startActivity(intent);
                }
            });
        }
    }

    private void down() {
        // Builds the URL the same way ApkLengthThread does, then queues a download into file that
        // reports to downloadListenerAdapter.
        new Thread(){
            @Override
            public void run() {
                try {
                    if (tasksBean.getResult().getApkId().substring(0,4).equals("http")){
                        urls=tasksBean.getResult().getApkId();
                    }else {
                        String ad="https://www.static-host.example/sys/common/static/";
                        urls=ad+tasksBean.getResult().getApkId();
                    }
                    DownloadImpl.getInstance().with(TaskActivity.this)
                            //设置下载路径和文件名
                            .target(file)
                            .setUniquePath(false)
                            .setForceDownload(true)
                            //下载地址
                            .url(urls)
                            //注册监听
                            .enqueue(downloadListenerAdapter);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Opens a connection to the APK URL only to read its Content-Length into apkLength. When the
     * server gives no length, HttpURLConnection returns -1, and MyHandler then skips progress
     * updates.
     */
    public class ApkLengthThread extends Thread{
        @Override
        public void run() {
            super.run();
            URL url = null;
            HttpURLConnection connection = null;
            if (tasksBean.getResult().getApkId().substring(0,4).equals("http")){
                fileUrl=tasksBean.getResult().getApkId();
            }else {
                String ad="https://www.static-host.example/sys/common/static/";
                fileUrl=ad+tasksBean.getResult().getApkId();
            }
            try {
                url = new URL(fileUrl);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                connection = (HttpURLConnection) url.openConnection();
                // The long variant needs API 24; older versions use the int variant.
                if (Build.VERSION.SDK_INT >= 24) {
                    apkLength = connection.getContentLengthLong();
                } else {
                    apkLength = connection.getContentLength();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While a download popup is open, Back is consumed; otherwise the activity
                // finishes and the key still goes to super.
                if (key != 0) {
                    return true;
                } else {
                    finish();
                }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     *修改文件权限为 777
     */
    private void setPermission(String path) {
        String[] command = {"chmod", "777", path};
        Runtime runtime = Runtime.getRuntime();
        try {
            // Starts chmod without waiting for it to exit; a failure to start it is only logged.
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
