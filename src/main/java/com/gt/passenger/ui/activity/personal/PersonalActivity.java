/*
 * Shows the signed-in user's name, points line and avatar above a three-column grid of shortcut
 * tabs, and lets the user replace the avatar. Everything on screen is drawn by initDatas, first
 * from the cached user in UserInfoManage and again whenever a server reply or the edit window
 * hands back user data. An avatar change runs from the photo-source window to either the camera
 * (after the CAMERA permission check) or the image picker, then through onActivityResult, Luban
 * compression and upload to httpOnSuccess, which stores the returned user and redraws. Grid taps
 * come back through onInteraction and are routed by each tab's icon resource id.
 */
package com.gt.passenger.ui.activity.personal;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.library.listener.OnAppListener;
import com.common.library.manage.UserInfoManage;
import com.common.library.net.HttpQueue;
import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.net.bean.UserInfoBean;
import com.common.library.tools.JSONTools;
import com.common.library.tools.Logger;
import com.common.library.tools.StringTools;
import com.common.library.ui.activity.BaseActivity;
import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.gt.passenger.R;
import com.gt.passenger.app.RequestTask;
import com.gt.passenger.app.bean.PersonalTabBean;
import com.gt.passenger.app.bean.StringBean;
import com.gt.passenger.tools.StoragePathTools;
import com.gt.passenger.tools.luban.Luban;
import com.gt.passenger.tools.luban.OnCompressListener;
import com.gt.passenger.ui.adapter.PersonalAdapter;
import com.gt.passenger.ui.view.window.CameraBottomWindow;
import com.gt.passenger.ui.view.window.ModifyUserDataWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonalActivity extends BaseActivity implements OnAppListener.OnInteractionListener {

    GridLayoutManager mGridLayoutManager;
    PersonalAdapter mPersonalAdapter;

    View back_button;
    View setting_button;
    SimpleDraweeView userIconView;
    TextView nameTV;
    TextView user_integralTV;
    RecyclerView mRecyclerView;

    /**
     * Holds the last user parsed from a server reply; the same bean is also written to the shared
     * UserInfoManage store under "user".
     */
    UserInfoBean mUserInfoBean;

    /**
     * Parallel arrays: resIDs[i] is the icon and texts[i] the label of tab i, so both must keep
     * the same length and order. initData fills them before initDatas reads them.
     */
    int[] resIDs ;
    String[] texts;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        contentViewGroup.setBackgroundColor(0xFF34495E);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels any queued request registered under this tag when the screen closes.
        HttpQueue.newHttpQueue().cancelRequest(TAG + "requestGetUserInfo");
    }

    private void initViews() {
        back_button = getViewById(R.id.back_button);
        setting_button = getViewById(R.id.setting_button);
        modify_button = getViewById(R.id.modify_button);
        userIconView = getViewById(R.id.userIconView);
        nameTV = getViewById(R.id.nameTV);
        user_integralTV = getViewById(R.id.user_integralTV);
        mRecyclerView = getViewById(R.id.RecyclerView);
        // Three columns, vertical: with the company tab hidden the grid holds three tabs in one
        // row, otherwise four over two rows.
        mRecyclerView.setLayoutManager(mGridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        // The activity is passed in as the adapter's interaction listener, so tab taps land in
        // onInteraction.
        mRecyclerView.setAdapter(mPersonalAdapter = new PersonalAdapter(this, this));
        // modify_button is declared further down but is assigned above like the other views; the
        // icon button is registered by id instead of by view.
        setOnClick(new View[]{back_button, setting_button, modify_button});
        setOnClick(new int[]{R.id.modifyIconButton});
    }
    private void initData() {
        resIDs = new int[]{
                R.drawable.lsxcxhdpi,
                R.drawable.yhqxhdpi,
                R.drawable.gsglyxhdpi,
                R.drawable.yyhyxhdpi
        };
        texts = new String[]{
                getResources().getString(R.string.personal_tab1),
                getResources().getString(R.string.personal_tab3),
                getResources().getString(R.string.personal_tab4),
                getResources().getString(R.string.personal_tab5)
        };
        // Draws the screen from the cached user first; newer copies replace it later through
        // initDatas.
        initDatas(UserInfoManage.getInstance().getUserInfo().getUser());
    }

    /**
     * Rebuilds everything derived from a user: header text, avatar and tab list. It can run many
     * times, so each call builds a fresh list and replaces the adapter's data rather than adding
     * to it.
     */
    private void initDatas(UserInfoBean bean) {
        // Falls back to the mobile number when the name is empty.
        nameTV.setText(StringTools.isNull(bean.getName()) ? bean.getMobile() : bean.getName());
        user_integralTV.setText(getResources().getString(R.string.personal_text1) + bean.getUser_integral());

        ArrayList<PersonalTabBean> tabBeans = new ArrayList<>();
        for (int i = 0; i < resIDs.length; i ++) {
            int resid = resIDs[i];
            String text = texts[i];
            PersonalTabBean tabBean = new PersonalTabBean();
            tabBean.setIconID(resid);
            tabBean.setText(text);
            // 公司管理入口只对已关联公司的用户显示
            if (resid == R.drawable.gsglyxhdpi) {
                // Both a company object and a non-empty company_id are required; a user whose
                // company has an empty id still gets no company tab, leaving three tabs.
                if (bean.getCompany() != null && !StringTools.isNull(bean.getCompany().getCompany_id()))
                    tabBeans.add(tabBean);
            } else {
                tabBeans.add(tabBean);
            }
        }
        userIconView.setImageURI(bean.getPortrait());
        mPersonalAdapter.setDatas(tabBeans);
        // The whole grid is redrawn for the new list.
        mPersonalAdapter.notifyDataSetChanged();
    }
    View modify_button;
    /**
     * Both windows are created on the first tap and then reused. The tags given to
     * setOnBackListener (1 for the photo-source window, 0 for the edit window) tell OnWindowBack
     * which one answered.
     */
    CameraBottomWindow mPhoneBottomWindow;
    ModifyUserDataWindow mModifyUserDataWindow;
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.modifyIconButton:
                if (mPhoneBottomWindow == null) {
                    mPhoneBottomWindow = new CameraBottomWindow(this);
                    mPhoneBottomWindow.setOnBackListener(this, 1);
                    // The choice list is built only when the window is first created, and its ids
                    // must match the cases in OnWindowBack: 0 opens the camera, 1 the picker.
                    List<StringBean> datas = new ArrayList<>();
                    datas.add(new StringBean(0, getResources().getString(R.string.personal_window_text3)));
                    datas.add(new StringBean(1, getResources().getString(R.string.personal_window_text4)));
                    mPhoneBottomWindow.setData(datas);
                }
                mPhoneBottomWindow.showPopupWindow();
                break;
            case R.id.modify_button:
                if (mModifyUserDataWindow == null) {
                    mModifyUserDataWindow = new ModifyUserDataWindow(this);
                    mModifyUserDataWindow.setOnBackListener(this, 0);
                }
                mModifyUserDataWindow.showPopupWindow();
                break;
            case R.id.setting_button:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }

    @Override
    public void OnWindowBack(int tag, int action, Object o) {
        switch (tag) {
            case 1:
                StringBean bean = (StringBean) o;
                switch (bean.getId()) {
                    case 0:
                        openPhoto();
                        break;
                    case 1:
                        // Opens the image selector for a result under REQUEST_SELECT_PHOTO; the chosen
                        // paths arrive in onActivityResult.
                        ImageSelectorUtils.openPhoto(this, REQUEST_SELECT_PHOTO, true, 1);
                        break;
                }
                break;
            case 0:
                // After the edit window returns, the screen is redrawn from the user info held in
                // UserInfoManage.
                initDatas(UserInfoManage.getInstance().getUserInfo().getUser());
                break;
        }
    }

    @Override
    public void onInteraction(int action, Object o) {
        PersonalTabBean bean = (PersonalTabBean) o;
        switch (bean.getIconID()) {
            case R.drawable.lsxcxhdpi:
                startActivity(new Intent(this, HistoryTripActivity.class));
                break;
            case R.drawable.xxtzxhdpi:
                startActivity(new Intent(this, NoticeActivity.class));
                break;
            case R.drawable.yhqxhdpi:
                startActivity(new Intent(this, CouponActivity.class));
                break;
            case R.drawable.gsglyxhdpi:
                startActivity(new Intent(this, CompanyActivity.class));
                break;
            case R.drawable.yyhyxhdpi:
                startActivity(new Intent(this, InvitationActivity.class));
                break;
        }
    }
    /**
     * Set by take_photo to the file the camera writes into, and read back in onActivityResult once
     * the capture returns.
     */
    File outputImagepath;
    private static final int REQUEST_PHOTO = 1002;// 拍照
    public static final int REQUEST_SELECT_PHOTO = 1001;
    /**
     * If CAMERA is already granted it goes straight to take_photo. Otherwise it asks for the
     * permission with request code 1, first through a dialog when the system says a rationale
     * should be shown. The answer arrives in onRequestPermissionsResult, which calls take_photo on
     * a grant.
     */
    private void openPhoto() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            //申请CAMERA权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                new AlertDialog.Builder(this)
                        .setTitle("title")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //请求权限

                                ActivityCompat.requestPermissions(PersonalActivity.this,
                                        new String[]{Manifest.permission.CAMERA},
                                        1);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create()
                        .show();
            } else {
                //申请权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        1);
            }

        } else {
            take_photo();
        }
    }

    /**
     * Only the exact MEDIA_MOUNTED state counts; a read-only mount or any other state returns
     * false.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a camera intent that writes into a timestamped .jpg under StoragePathTools.getPath().
     * The name has one-second resolution, so two shots taken in the same second get the same name.
     */
    public void take_photo() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (hasSdcard()) {
            // 定义一个SimpleDateFormat的对象,时间格式
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            // 将当前时间转换成自己设定的样式yyyy_MM_dd_HH_mm_ss
            String filename = timeStampFormat.format(new Date());
            // 把拍摄的照片存放到指定的sd卡中
            outputImagepath = new File(new File(StoragePathTools.getPath()), filename + ".jpg");
            if (currentapiVersion < Build.VERSION_CODES.N) {
                Uri uri = Uri.fromFile(outputImagepath);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                // 7.0 以上
                //把头像图片转化成uri
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, outputImagepath.getAbsolutePath());
                Uri uri = getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
        }
        startActivityForResult(intent, REQUEST_PHOTO);// 更换头像
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 1, the CAMERA request from openPhoto, is handled; a denial leaves the screen
        // as it was.
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults == null || grantResults.length == 0)
                return;
            // Index 0 is the only permission asked for, CAMERA.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意了权限申请
                take_photo();
            }

            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both sources end in compressImag with a single path: the picker's first path, or the
        // file the camera was told to write into once it reports a picture taken.
        switch (requestCode) {
            case REQUEST_SELECT_PHOTO:
                if (data != null) {
                    ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                    Logger.i("\u56fe\u7247\u9009\u62e9\u7ed3\u679c : " + pathList.toString());
                    // Only the first selected path is used.
                    compressImag(pathList.get(0));
                }
                 break;
            case REQUEST_PHOTO:
                // A cancelled camera wrote no picture.
                if (resultCode != RESULT_OK) break;
                Logger.i("\u62cd\u7167\u56fe\u7247\u8def\u5f84 : " + outputImagepath.getAbsolutePath());
                compressImag(outputImagepath.getAbsolutePath());
                break;
            default:
                break;
        }
    }

    private void uploadImag(File url) {
        // Uploads under request id 1; the reply is handled in httpOnSuccess case 1.
        RequestTask.requestUploadImag(TAG, 1, new RequestListener(), url);
    }
    /**
     * Compresses the image into StoragePathTools.getPath() before upload. onStart shows the
     * loading view and success passes the compressed file to uploadImag. On error only the loading
     * view is hidden, so nothing is uploaded.
     */
    public void compressImag(String imgUris) {
         Luban.with(this)
                .load(imgUris)   // 传入要压缩的图片
                .ignoreBy(500)  // 忽略不压缩图片的大小
                .setTargetDir(StoragePathTools.getPath())
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        //  压缩开始前调用，可以在方法内启动 loading UI
                        showLoadingView();
                    }

                    @Override
                    public void onSuccess(File file) {
                        //  压缩成功后调用，返回压缩后的图片文件
                        Logger.i("\u538b\u7f29\u540e\u7684\u56fe\u7247\u8def\u52b2 : " + file.getAbsolutePath());
                        uploadImag(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        hideLoadingView();
                    }
                }).launch();
    }
    @Override
    public void httpOnSuccess(int what, JsonElement data, ResponseStatusBean message) {
        super.httpOnSuccess(what, data, message);
        switch (what) {
            case 0:
                mUserInfoBean = JSONTools.fromJson(data, UserInfoBean.class);
                UserInfoManage.getInstance().modifyUserAttribute("user", mUserInfoBean);
                initDatas(mUserInfoBean);
                break;
            case 1:
                mUserInfoBean = JSONTools.fromJson(data, UserInfoBean.class);
                UserInfoManage.getInstance().modifyUserAttribute("user", mUserInfoBean);
                initDatas(mUserInfoBean);
                break;
        }
    }

    @Override
    public void httpOnError(int what, int error, String message, ResponseStatusBean bean) {
        super.httpOnError(what, error, message, bean);

    }
}
