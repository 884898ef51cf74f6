/*
 * Lets the user pick front and back ID-card images from the gallery, uploads each one as soon as
 * it is picked, then submits both returned URLs. A tap on either front view starts a pick under
 * RESULT_LOAD_FRONT, and a tap on either back view starts one under RESULT_LOAD_BACK.
 * onActivityResult resolves the picked Uri to a file path, shows a preview, opens a full-screen
 * loading popup and calls uploadFront or uploadBack. A successful upload stores the response
 * message as frontUrl or backUrl and dismisses the popup. Submit sends the token and both URLs
 * only when both are set, and closes the screen on code 200.
 */
package com.fenrazo.gugulife.main;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.LoginBean;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.net.ApiService;
import com.fenrazo.gugulife.net.IdCardApiService;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;
import com.fenrazo.gugulife.util.ToolsUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IdCardActivity extends AppCompatActivity {

    private ImageView back,img_positive,img_side,positive,side;
    private Button btn_submit;

    /**
     * onActivityResult uses these request codes to tell which side a picked image belongs to, so
     * the two values must differ.
     */
    private static int RESULT_LOAD_FRONT = 1;
    private static int RESULT_LOAD_BACK = 2;
    private PopupWindow mPopWindow;
    /**
     * frontUrl and backUrl stay null until their own upload succeeds; the submit button checks
     * both.
     */
    private String token,frontUrl,backUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card);

        back = findViewById(R.id.back);
        img_positive = findViewById(R.id.img_positive);
        img_side = findViewById(R.id.img_side);
        btn_submit = findViewById(R.id.btn_submit);
        positive = findViewById(R.id.positive);
        side = findViewById(R.id.side);

        token = SharedPreferencesUtils.getParam(this,"token","").toString();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IdCardActivity.this.finish();
            }
        });

        // Each side has two tap targets, the card image and the preview view. Either one
        // relaunches the picker, so a side can be picked again and its URL replaced by the new
        // upload.
        img_side.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBackPhoto();
            }
        });

        img_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               openFrontPhoto();
            }
        });

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFrontPhoto();
            }
        });

        side.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBackPhoto();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either upload has not succeeded yet, a toast is shown and no request is made.
                if(frontUrl != null &&  backUrl != null){
                    Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                            .baseUrl("https://www.api-server.example/youshi/").build();
                    IdCardApiService idCardApiService = retrofit.create(IdCardApiService.class);
                    // The arguments go in the order idcardservice takes them: token, then the back
                    // URL, then the front URL.
                    Call<ResignBean> rCall = idCardApiService.idcardservice(token,backUrl,frontUrl);
                    rCall.enqueue(new Callback<ResignBean>() {
                        @Override
                        public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                            // Only code 200 closes the screen; any other body shows a failure
                            // toast, while a network failure shows nothing.
                            if(response.body() != null && response.body().getCode() == 200){
                                IdCardActivity.this.finish();
                            }else {
                               TToast.show(IdCardActivity.this,"提交失败");
                            }
                        }
                        @Override
                        public void onFailure(Call<ResignBean> call, Throwable t) {

                        }
                    });
                }else {
                    TToast.show(IdCardActivity.this,"请等身份证上传完成");
                }
            }
        });
    }

    /**
     * ACTION_PICK on the external images content URI opens a gallery chooser. The chosen image
     * comes back to onActivityResult under this request code.
     */
    private void openFrontPhoto() {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_FRONT);
    }

    private void openBackPhoto() {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_BACK);
    }

    /**
     * Sends the file to the upload path as multipart part "file", together with a text form part
     * and the token. On code 200 the response message becomes frontUrl and the front preview is
     * made visible. Every outcome, success, error body or network failure, dismisses the loading
     * popup when one exists.
     */
    public void uploadFront(File imgFile){
        //创建网络请求实例
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.api-server.example/youshi/").build();
        ApiService service = retrofit.create(ApiService.class);
        // The part is typed image/png whatever format the picked file actually has.
        RequestBody  requestBody = RequestBody.create(MediaType.parse("image/png"), imgFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file",imgFile.getName(),requestBody);
        RequestBody file_name = RequestBody.create
                (MediaType.parse("multipart/form-data"),"123");
        Call<LoginBean> call = service.upLoadImage
                ("api/v1/taskReceive/upload",token,file_name,body);
        call.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                if(response.body() != null && response.body().getCode() == 200){
                    TToast.show(IdCardActivity.this,"上传成功");
                    if(mPopWindow != null){
                        mPopWindow.dismiss();
                    }
                    positive.setVisibility(View.VISIBLE);
                    // The message field holds the value later sent as the front URL on submit.
                    frontUrl = response.body().getMessage();
                }else {
                    if(mPopWindow != null){
                        mPopWindow.dismiss();
                    }
                    TToast.show(IdCardActivity.this,"上传失败");
                }
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                if(mPopWindow != null){
                    mPopWindow.dismiss();
                }

                TToast.show(IdCardActivity.this,"上传失败");
            }
        });
    }

    /**
     * Works the same way as uploadFront, except that success reveals the back preview and stores
     * the message as backUrl.
     */
    public void uploadBack(File imgFile){
        //创建网络请求实例
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.api-server.example/youshi/").build();
        ApiService service = retrofit.create(ApiService.class);
        RequestBody  requestBody = RequestBody.create(MediaType.parse("image/png"), imgFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file",imgFile.getName(),requestBody);
        RequestBody file_name = RequestBody.create
                (MediaType.parse("multipart/form-data"),"123");
        Call<LoginBean> call = service.upLoadImage
                ("api/v1/taskReceive/upload",token,file_name,body);
        call.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                if(response.body() != null && response.body().getCode() == 200){
                    TToast.show(IdCardActivity.this,"上传成功");
                    if(mPopWindow != null){
                        mPopWindow.dismiss();
                    }
                    side.setVisibility(View.VISIBLE);
                    backUrl = response.body().getMessage();
                }else {
                    if(mPopWindow != null){
                        mPopWindow.dismiss();
                    }
                    TToast.show(IdCardActivity.this,"上传失败");
                }
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                if(mPopWindow != null){
                    mPopWindow.dismiss();
                }

                TToast.show(IdCardActivity.this,"上传失败");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick normally returns no Intent or no data Uri, and then nothing happens.
        if(data != null ){
            if(data.getData() != null ){
                Uri selectedImage = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                // picturePath stays null when the query returns no cursor or no row, and then
                // neither upload branch runs.
                String picturePath = null;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                        cursor.close();
                    }
                }
                // The request code chooses which preview and upload to use, and the result must be
                // RESULT_OK; for example, a front pick sets the positive preview and then calls
                // uploadFront.
                if (requestCode == RESULT_LOAD_FRONT && resultCode ==
                        RESULT_OK && picturePath != null) {
                    positive.setImageBitmap(ToolsUtil.decodeInSampleSizeBitmap
                            (picturePath));
                    // The preview is set before the upload starts, so it stays on screen even if
                    // the upload later fails.
                    showLoadingPopup();
                    uploadFront(new File(picturePath));
                }else if(requestCode == RESULT_LOAD_BACK && resultCode ==
                        RESULT_OK && picturePath != null) {
                    cursor.close();
                    side.setImageBitmap(ToolsUtil.decodeInSampleSizeBitmap
                            (picturePath));
                    showLoadingPopup();
                    uploadBack(new File(picturePath));
                }
            }
        }

    }

    /**
     * Inflates pop_lay into a full-screen popup anchored at the bottom of the decor view and keeps
     * it in mPopWindow so the upload callbacks can dismiss it. Each call replaces the field with a
     * new popup.
     */
    private void showLoadingPopup() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_lay, null);
        // The final true makes the popup focusable, and the MATCH_PARENT sizes make it cover the
        // window.
        mPopWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(inflate);
        // Turning clipping off lets the popup extend past the screen bounds.
        mPopWindow.setClippingEnabled(false);
        View rootView = getWindow().getDecorView();
        mPopWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }
}
