/*
 * Displays the erwm QR image and lets a long press save it as a JPEG under the youshikefuweixin
 * folder of external storage. The long press checks or requests write permission, then opens the
 * shared pop_po popup. The popup's download button decodes the drawable, copies it to a mutable
 * bitmap and hands it to saveImageToGallery. That method writes the file, triggers a media scan
 * and reports success as a boolean. appDir is the state shared by the listener and the save
 * method.
 */
package com.fenrazo.gugulife.lobby;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.user.TToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ServiceActivity extends AppCompatActivity {
    private PopupWindow popupWindow;//二维码pop
    private ImageView img_kefu;
    //创建一个统计权限的数组
    private String[] permissions;
    private ImageView back;
    /**
     * Stays null until a long press with permission granted, or below API 23, sets it; otherwise
     * saveImageToGallery fills it in.
     */
    private File appDir;//保存的文件夹

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        img_kefu = findViewById(R.id.img_kefu);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceActivity.this.finish();
            }
        });
        // Glide loads the QR drawable asynchronously, tied to this activity's lifecycle.
        Glide.with(this).load(R.drawable.erwm).into(img_kefu);
        //长按保存二维码
        img_kefu.setOnLongClickListener(new View.OnLongClickListener() {
            //长按保存
            @Override
            public boolean onLongClick(View v) {

                //申请读写权限
                permissions = new String[]{WRITE_EXTERNAL_STORAGE};
                //判断版本号
                if (Build.VERSION.SDK_INT >= 23) {
                    // On API 23 and above, a missing permission is only requested with code 111,
                    // and the popup still opens below; the folder is then left for
                    // saveImageToGallery to create.
                    if (ContextCompat.checkSelfPermission(ServiceActivity.this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ServiceActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, 111);
                    } else {
                        // mkdirs also creates any missing parent directories.
                        appDir = new File(Environment.getExternalStorageDirectory(), "youshikefuweixin");
                        if (!appDir.exists()) {
                            appDir.mkdirs();
                        }
                    }
                } else {
                    appDir = new File(Environment.getExternalStorageDirectory(), "youshikefuweixin");
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                }
                //实例化PopupWindows
                View view = LayoutInflater.from(ServiceActivity.this).inflate(R.layout.pop_po, null);
                // The final true makes the full-screen popup focusable, so it receives touches and
                // back presses.
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true);
                //设置界面
                popupWindow.setContentView(view);
                // With clipping off, the popup may extend past the screen bounds, for example over
                // the status bar.
                popupWindow.setClippingEnabled(false);
                RelativeLayout imageCanle = view.findViewById(R.id.image_canle);
                RelativeLayout imageDown = view.findViewById(R.id.image_down);
                //取消
                imageCanle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                //下载二维码
                imageDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed first, so it closes whether or not the save
                        // succeeds.
                        popupWindow.dismiss();
                        Resources res = getResources();
                        // Copying gives a mutable ARGB_8888 bitmap that is separate from the
                        // decoded resource.
                        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.erwm).copy(Bitmap.Config.ARGB_8888, true);
                        if (null != bitmap && saveImageToGallery(ServiceActivity.this, bitmap)) {//将图片保存在手机相册
                            TToast.show(ServiceActivity.this, "保存成功");
                        }
                    }
                });
                //实例化View
                View decorView = getWindow().getDecorView();
                popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
                popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    //保存方法，写入失败时返回 false
    public boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 授权前长按时文件夹尚未创建
        if (appDir == null) {
            appDir = new File(Environment.getExternalStorageDirectory(), "youshikefuweixin");
        }
        // 首先保存图片
        if (!appDir.exists()) {
            // mkdir creates only the last path segment, unlike mkdirs in the listener.
            appDir.mkdir();
        }
        // The file name is the current millisecond count plus ".jpg", so saves made in different
        // milliseconds do not collide.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality setting, so the saved picture keeps its detail.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A failed open or write is logged and reported as false, and no media scan is
            // requested.
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
        // Reached only after the file is written and the media scanner broadcast is sent, so
        // gallery apps can index the saved image.
        return true;
    }
}
