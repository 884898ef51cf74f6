/*
 * Collects proof for a received task and sends it to audit. Tapping a screenshot box opens the
 * gallery; onActivityResult turns the picked image into a file path, previews it and uploads it at
 * once through its own Retrofit call, keeping the returned server path in newVolumeImg or
 * orderDetailsImg. The SMS code goes through the injected AddtaskPresenter, and submit checks the
 * required fields in order before handing everything, with the stored token, to addtaskPresenter.
 * The activity closes only when the audit reply has code 200.
 */
package com.fenrazo.gugulife.lobby;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.base.BaseActivity;
import com.fenrazo.gugulife.bean.ForgetBean;
import com.fenrazo.gugulife.bean.LoginBean;
import com.fenrazo.gugulife.bean.YzmBean;
import com.fenrazo.gugulife.contract.AddtaskContract;
import com.fenrazo.gugulife.dialog.LoadingDialog;
import com.fenrazo.gugulife.httpcomponent.DaggerHttpComPonent;
import com.fenrazo.gugulife.net.ApiService;
import com.fenrazo.gugulife.presenter.AddtaskPresenter;
import com.fenrazo.gugulife.user.CountDownTimerUtils;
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

/**
 * Task proof, opened from TaskActivity with the task's "newVolume" and "orderDetails" ("1" when
 * the task asks for that screenshot), "id" and "taskReceiveId". The screenshots are picked and
 * uploaded one by one (the answer's message is the stored path), then the paths, the order
 * number, the phone and its SMS code go to the audit.
 */
public class FinishActivity extends BaseActivity<AddtaskPresenter> implements AddtaskContract.View {

    /**
     * Used both as the gallery request code and as the "which" tag in uploadFile, so each value
     * must differ from the other.
     */
    private static final int RESULT_NEW_VOLUME = 1;
    private static final int RESULT_ORDER_DETAILS = 2;

    private RelativeLayout back;
    private LinearLayout linear_new_volume, linear_order_details;
    private ImageView img_new_volume, img_order_details;
    private EditText edit_order_number, edit_phone, edit_code;
    private TextView text_code;
    private Button btn_submit;
    private LoadingDialog mLoadingDialog;

    private String token;
    private String newVolume, orderDetails, taskId, taskReceiveId;
    /**
     * "" means no successful upload yet; submit tests for exactly this, and a task that does not
     * ask for the screenshot sends "".
     */
    private String newVolumeImg = "";
    private String orderDetailsImg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        back = findViewById(R.id.back);
        linear_new_volume = findViewById(R.id.linear_new_volume);
        linear_order_details = findViewById(R.id.linear_order_details);
        img_new_volume = findViewById(R.id.img_new_volume);
        img_order_details = findViewById(R.id.img_order_details);
        edit_order_number = findViewById(R.id.edit_order_number);
        edit_phone = findViewById(R.id.edit_phone);
        edit_code = findViewById(R.id.edit_code);
        text_code = findViewById(R.id.text_code);
        btn_submit = findViewById(R.id.btn_submit);

        // Read once at creation; an absent token becomes "" and is still sent with the upload and
        // the submit.
        token = SharedPreferencesUtils.getParam(this, "token", "").toString();
        Intent intent = getIntent();
        newVolume = intent.getStringExtra("newVolume");
        orderDetails = intent.getStringExtra("orderDetails");
        taskId = intent.getStringExtra("id");
        taskReceiveId = intent.getStringExtra("taskReceiveId");
        // Only the exact string "1" shows a box; null or any other value hides it and drops it
        // from the checks.
        linear_new_volume.setVisibility("1".equals(newVolume) ? View.VISIBLE : View.GONE);
        linear_order_details.setVisibility("1".equals(orderDetails) ? View.VISIBLE : View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_new_volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhoto(RESULT_NEW_VOLUME);
            }
        });

        img_order_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhoto(RESULT_ORDER_DETAILS);
            }
        });

        //获取验证码
        text_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the phone's format is left to the server.
                String phone = edit_phone.getText().toString();
                if (phone.isEmpty()) {
                    TToast.show(FinishActivity.this, "手机号不能为空");
                } else {
                    // The 60-second countdown in 1-second ticks starts before the request, so it
                    // runs even if sending the code fails.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(text_code, 60000, 1000);
                    mCountDownTimerUtils.start();
                    // Type 4 is the code kind this screen asks for; the reply arrives in
                    // smscodePresenterSuccess_Ok.
                    mPresenter.yzmPresenter(phone, 4);
                }
            }
        });

        //提交审核
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderNumber = edit_order_number.getText().toString();
                String phone = edit_phone.getText().toString();
                String smscode = edit_code.getText().toString();
                // Checks run in order and stop at the first failure, so only one toast shows: e.g.
                // an empty order number with a missing required screenshot reports the screenshot.
                if ("1".equals(newVolume) && newVolumeImg.equals("")) {
                    TToast.show(FinishActivity.this, "请上传新券截图");
                } else if ("1".equals(orderDetails) && orderDetailsImg.equals("")) {
                    TToast.show(FinishActivity.this, "请上传订单详情截图");
                } else if (orderNumber.isEmpty()) {
                    TToast.show(FinishActivity.this, "订单号不能为空");
                } else if (phone.isEmpty()) {
                    TToast.show(FinishActivity.this, "手机号不能为空");
                } else if (smscode.isEmpty()) {
                    TToast.show(FinishActivity.this, "验证码不能为空");
                } else {
                    // Screenshot values are the server paths from the uploads, not local files.
                    mPresenter.addtaskPresenter(token, newVolumeImg, orderDetailsImg, orderNumber,
                            smscode, taskId, phone, taskReceiveId);
                }
            }
        });
    }

    private void openPhoto(int requestCode) {
        // The picked image comes back to onActivityResult with this request code.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no URI, changes nothing: the earlier preview and stored
        // path stay.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri selectedImage = data.getData();
        String picturePath = null;
        // A file URI already carries the path; a content URI is resolved through the MediaStore
        // DATA column.
        if ("file".equals(selectedImage.getScheme())) {
            picturePath = selectedImage.getPath();
        } else {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // A null or empty cursor leaves picturePath null, and the pick is dropped below.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                }
                cursor.close();
            }
        }
        if (picturePath == null) {
            return;
        }
        // The preview is set before the upload answers, so a failed upload still shows the image
        // while the stored path keeps its earlier value.
        if (requestCode == RESULT_NEW_VOLUME) {
            img_new_volume.setImageBitmap(ToolsUtil.decodeInSampleSizeBitmap(picturePath));
            uploadFile(new File(picturePath), RESULT_NEW_VOLUME);
        } else if (requestCode == RESULT_ORDER_DETAILS) {
            img_order_details.setImageBitmap(ToolsUtil.decodeInSampleSizeBitmap(picturePath));
            uploadFile(new File(picturePath), RESULT_ORDER_DETAILS);
        }
    }

    /**
     * which picks the field the returned path goes into: 1 fills newVolumeImg, anything else
     * orderDetailsImg.
     */
    private void uploadFile(File imgFile, final int which) {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setMessage("上传中");
        mLoadingDialog.show();
        // A separate Retrofit with the Gson converter, built per upload and outside the injected
        // presenter.
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://www.api-server.example/youshi/").build();
        ApiService service = retrofit.create(ApiService.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), imgFile);
        // The file goes as the multipart part "file", typed image/png, and a text part carries
        // "task" as biz.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", imgFile.getName(), requestBody);
        RequestBody biz = RequestBody.create(MediaType.parse("multipart/form-data"), "task");
        Call<LoginBean> call = service.upLoadImage("api/v1/taskReceive/upload", token, biz, body);
        call.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                // The dialog is dismissed in both callbacks, on any answer or failure.
                mLoadingDialog.dismiss();
                // Success needs a parsed body with code 200; its message is taken as the stored
                // path, e.g. which 2 sets orderDetailsImg to that message.
                if (response.body() != null && response.body().getCode() == 200) {
                    TToast.show(FinishActivity.this, "上传成功");
                    if (which == RESULT_NEW_VOLUME) {
                        newVolumeImg = response.body().getMessage();
                    } else {
                        orderDetailsImg = response.body().getMessage();
                    }
                } else {
                    TToast.show(FinishActivity.this, "上传失败");
                }
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                mLoadingDialog.dismiss();
                TToast.show(FinishActivity.this, "上传失败");
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_finish;
    }

    @Override
    public void inject() {
        // Builds a new component for this call and fills mPresenter with a new AddtaskPresenter.
        DaggerHttpComPonent.builder().build().inject(this);
    }

    @Override
    public void addtaskPresenterSuccess_Ok(ForgetBean forgetBean) {
        // The server's message is always shown; only code 200 closes the screen, so the user can
        // correct and resubmit.
        TToast.show(FinishActivity.this, "" + forgetBean.getMessage());
        if (forgetBean.getCode() == 200) {
            finish();
        }
    }

    @Override
    public void addtaskPresenterFail(Throwable e) {
        // Failure of the submit request shows the same text as a failed upload.
        TToast.show(FinishActivity.this, "上传失败");
    }

    @Override
    public void smscodePresenterSuccess_Ok(YzmBean yzmBean) {
        // Shows the server's answer to the code request; the countdown already running is not
        // stopped by it.
        TToast.show(FinishActivity.this, "" + yzmBean.getMessage());
    }
}
