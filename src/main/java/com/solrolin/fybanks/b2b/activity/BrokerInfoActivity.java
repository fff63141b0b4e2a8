/*
 * Shows a broker's profile screen and lets the broker edit parts of it. onCreate shows a spinner,
 * fetches the broker's details by id and, if the reply parses, replaces the profile passed in the
 * intent before showDetail fills the views. Taps on rows open editor activities or dialogs;
 * onActivityResult writes what comes back into both the views and brokerInfo, which later taps
 * read. The head image goes from showDialog to the gallery or camera, then to the crop activity,
 * then to getImageToView, which saves the JPEG and starts UploadImageManTask. The work year is
 * picked from a dialog and sent at once with an HTTP PUT.
 */
package com.solrolin.fybanks.b2b.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrolin.base.util.BaseAjaxCallBack;
import com.solrolin.base.util.JsonUtils;
import com.solrolin.base.util.StringUtils;
import com.solrolin.fybanks.b2b.B2BApp;
import com.solrolin.fybanks.b2b.CommonEnum;
import com.solrolin.fybanks.b2b.R;
import com.solrolin.fybanks.b2b.sendPic.UploadImageManTask;
import com.solrolin.fybanks.b2b.util.CommonSdcardUtils;
import com.solrolin.fybanks.b2b.util.UriUtils;
import com.solrolin.fybanks.b2b.vo.BrokerInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

/**
 * 中介个人资料Activity
 *
 */
public class BrokerInfoActivity extends BaseActivity {

    /**
     * Views are bound by id through ViewInject; a click attribute sends taps to the named method,
     * which picks its action by switching on the view id.
     */
    @ViewInject(id = R.id.txt_broker_phone)
    private TextView brokerPhone;
    /*昵称*/
    @ViewInject(id = R.id.txt_broker_user_name)
    private TextView brokerName;
    /*头像*/
    @ViewInject(id = R.id.iv_broker_head_image, click = "onLayoutClick")
    private ImageView brokerHeadImg;
    /*简介*/
    @ViewInject(id = R.id.txt_broker_resume)
    private TextView brokerResume;
    /*熟悉板块*/
    @ViewInject(id = R.id.txt_broker_familiarBlock)
    private TextView brokerFamiliarBlock;
    /*熟悉小区*/
    @ViewInject(id = R.id.txt_broker_familiar_community)
    private TextView brokerFamiliarCommunity;
    /*从业年限*/
    @ViewInject(id = R.id.txt_broker_workYear)
    private TextView brokerWorkYear;

   /*状态*/
    @ViewInject(id = R.id.txt_broker_status)
    private TextView brokerAuthStatus;

    /*状态标识*/
    @ViewInject(id = R.id.ic_broker_approve_no)
    private ImageView brokerStatApproveNo;

    /*公司*/
    @ViewInject(id = R.id.txt_broker_company)
    private TextView txtCompanyName;

    /**
     * Shows the store name followed by the region in parentheses, or the region alone when there
     * is no store name.
     */
    @ViewInject(id = R.id.txt_broker_store)
    private TextView brokerStore;

    // 上一步按鈕
    @ViewInject(id = R.id.btn_broker_info_previous, click = "onButtonClick")
    private ImageView btnPrevious;

    /**
     * Tapping this row opens PersonScoreActivity with no extras.
     */
    @ViewInject(id = R.id.txt_broker_honesty, click = "onLayoutClick")
    private RelativeLayout txt_broker_honesty;

    /*个人简介布局*/
    @ViewInject(id = R.id.relative_self_introduce, click = "onLayoutClick")
    private RelativeLayout relative_self_introduce;
    /*熟悉板块布局*/
    @ViewInject(id = R.id.relative_familiar_blocks, click = "onLayoutClick")
    private RelativeLayout relative_familiar_blocks;

    /*熟悉小区布局*/
    @ViewInject(id = R.id.relative_familiar_community, click = "onLayoutClick")
    private RelativeLayout relative_familiar_community;

    /*从业年限布局*/
    @ViewInject(id = R.id.relative_work_year, click = "onLayoutClick")
    private RelativeLayout relative_work_year;
    /*修改密码*/
    @ViewInject(id = R.id.txt_broker_modify_pwd, click = "onLayoutClick")
    private RelativeLayout txt_broker_modify_pwd;

    /**
     * Created again on each showDetail call, before the head image is loaded.
     */
    private FinalBitmap finalBitmap;

    // 请求码
    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * onActivityResult tells the returning activities apart by these codes, so each code must stay
     * distinct.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESUME_REQUEST_CODE = 2;
    private static final int BLOCK_REQUEST_CODE = 3;
    private static final int COMMUNITY_REQUEST_CODE = 4;
    private static final int RESULT_REQUEST_CODE = 5;

    /**
     * The camera writes its photo under this name in the external storage root, and
     * onActivityResult reads it back from the same path, so both places must use this one
     * constant.
     */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    //请求的照相功能的页面
    private View view;
    /**
     * Rebuilt on every showDialog call; each of its three buttons dismisses it.
     */
    private Dialog pop;

    //头像存储地址
    private final String pathImage = CommonSdcardUtils.getImagePathHefa() + "/headImg.jpg";
    /**
     * Set by saveImage to a new millisecond-stamped file path, which is then handed to the upload
     * task; it stays empty until the first save.
     */
    private String pathSendImage = "";
    /**
     * Starts as the profile passed in the intent and is replaced by the server copy once that
     * parses; the editor rows read their ids and text from it.
     */
    private BrokerInfo brokerInfo = null;

    /**
     * Shared by the initial fetch and saveWorkYear, which replaces it with a new dialog before its
     * own request.
     */
    private ProgressDialog pd = null;
    //工作期限
    private int workYear = 1;
    /**
     * Kept as a field so the item listener inside selectWorkYear can dismiss the dialog it belongs
     * to.
     */
    private AlertDialog alertBlock = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broker_info);
        // The spinner stays up until the detail request calls back; both the success and failure
        // paths dismiss it.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("正在连接...");
        pd.show();
        Bundle bundle = this.getIntent().getExtras();
        // The extras must be present; Bundle.getInt gives 0 when the key is missing, and that 0
        // then goes into the request URL.
        int brokerId = bundle.getInt("brokerId");
        brokerInfo = (BrokerInfo) bundle.get("brokerInfo");
        // 根据经济人id查询经济人的详细信息
        String brokerDetailUrl = UriUtils.buildAPIUrl("broker/regchain", brokerId);
        System.out.println("brokerDetailUrl:" + brokerDetailUrl);
        FinalHttp http = new FinalHttp();
        http.get(brokerDetailUrl, new BaseAjaxCallBack() {
            @Override
            public void onSuccess(String data) {
                // The reply is mapped straight onto BrokerInfo; a null result skips showDetail, so
                // the views stay at their layout defaults.
                BrokerInfo parsed = JsonUtils.jsonToJava(BrokerInfo.class, data);
                // A reply that cannot be parsed keeps the passed-in profile in place.
                if (parsed != null) {
                    brokerInfo = parsed;
                    showDetail(brokerInfo);
                }
                // Dismissed whether or not the reply parsed.
                pd.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                pd.dismiss();
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    private void showDetail(BrokerInfo brokerInfo) {
        finalBitmap = FinalBitmap.create(this);
        //加载经济人头像
        String imageUrl = UriUtils.buildImageUrl(brokerInfo.getBrokerHeadImg(), brokerInfo.getBrokerId(), CommonEnum.ImageSize.D03);
        // Clearing this URL from the cache makes display fetch the head image again instead of
        // reusing a stored copy under the same URL.
        finalBitmap.clearCache(imageUrl);
        finalBitmap.display(brokerHeadImg, imageUrl);
        // With no head image name, the bundled placeholder is shown instead.
        if (brokerInfo.getBrokerHeadImg() == null)
            brokerHeadImg.setImageResource(R.raw.nophoto);
        brokerName.setText(brokerInfo.getName());
        brokerPhone.setText(brokerInfo.getMobilephone());
        // An empty or null resume shows the "not filled in" placeholder text; the same rule
        // applies to the block, community and work-year rows.
        if (brokerInfo.getResume() != null && !"".equals(brokerInfo.getResume()))
            brokerResume.setText(brokerInfo.getResume());
        else
            brokerResume.setText("未填写");
        if (brokerInfo.getFamiliarBlock() != null && !"".equals(brokerInfo.getFamiliarBlock().trim())) {
            // Emptiness is tested on the trimmed text, but the shown text is untrimmed, with each
            // single space widened to three, e.g. "A B" becomes "A   B".
            brokerFamiliarBlock.setText(brokerInfo.getFamiliarBlock().replace(" ", "   "));
        } else {
        	brokerFamiliarBlock.setText("未填写");
        }
        if (brokerInfo.getFamiliarCommunity() != null && !"".equals(brokerInfo.getFamiliarCommunity().trim())) {
            brokerFamiliarCommunity.setText(brokerInfo.getFamiliarCommunity().replace(" ", "   "));
        } else {
        	brokerFamiliarCommunity.setText("未填写");
        }
        // A work year of 0 counts as not filled in.
        if (brokerInfo.getWorkYear() != 0) {
            brokerWorkYear.setText(brokerInfo.getWorkYear()+" 年");
        } else {
        	brokerWorkYear.setText("未填写");
        }
        brokerAuthStatus.setText(CommonEnum.BrokerAuthStatus.findLabel(brokerInfo.getAuthStatus()));
        txtCompanyName.setText(brokerInfo.getCompany());
        // When the company is empty, its view is hidden rather than left blank.
        if (!StringUtils.isEmpty(brokerInfo.getCompany())) {
            txtCompanyName.setText(brokerInfo.getCompany());
        } else {
            txtCompanyName.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(brokerInfo.getStore())) {
            brokerStore.setText(brokerInfo.getStore() + "(" + brokerInfo.getRegion() + ")");
        } else {
            brokerStore.setText(brokerInfo.getRegion());
        }

        // The approved icon is set only when the status equals ISPASSED's value; any other status
        // keeps the icon from the layout.
        if (brokerInfo.getAuthStatus() == CommonEnum.BrokerAuthStatus.ISPASSED.getValue().intValue()) {
            brokerStatApproveNo
                    .setImageResource(R.drawable.ic_stat_approve_yes);
        }
    }

    /**
     * 按钮监听事件
     */
    public void onButtonClick(View v) {
        switch (v.getId()) {
            // 返回键
            case R.id.btn_broker_info_previous:
                // Closes the screen with no result set.
                finish();
                break;
            default:
                break;
        }
    }

    public void onLayoutClick(View v) {
        switch (v.getId()) {
            case R.id.iv_broker_head_image:
                // Tapping the head image opens the picture-source dialog; the rest of the image
                // flow continues in onActivityResult.
                showDialog();
                break;
            // 修改个人简介
            case R.id.relative_self_introduce:
                Intent intent = new Intent(BrokerInfoActivity.this, BrokerResumeActivity.class);
                // The editor gets the current resume so it can prefill it; its reply comes back as
                // "newResume" under RESUME_REQUEST_CODE.
                intent.putExtra("selfIntroduce",brokerInfo.getResume());
                startActivityForResult(intent, RESUME_REQUEST_CODE);
                break;
            // 修改熟悉板块
            case R.id.relative_familiar_blocks:
                Intent intents = new Intent(BrokerInfoActivity.this, FamiliarBlocksActivity.class);
                // The block and community editors both get the broker and region ids and reply
                // with "newBlocks" or "newCommunity".
                intents.putExtra("brokerId",brokerInfo.getBrokerId());
                intents.putExtra("regionId",brokerInfo.getRegionId());
                startActivityForResult(intents, BLOCK_REQUEST_CODE);
                break;
            // 修改熟悉小区
            case R.id.relative_familiar_community:
                Intent intent2 = new Intent(BrokerInfoActivity.this, FamiliarCommunityActivity.class);
                intent2.putExtra("brokerId",brokerInfo.getBrokerId());
                intent2.putExtra("regionId",brokerInfo.getRegionId());
                startActivityForResult(intent2, COMMUNITY_REQUEST_CODE);
                break;
            case R.id.relative_work_year:
                // Shows the 1 to 20 year picker, which saves the choice itself.
                selectWorkYear();
                break;
            // 诚信度
            case R.id.txt_broker_honesty:
                Intent intent4 = new Intent(BrokerInfoActivity.this, PersonScoreActivity.class);
                startActivity(intent4);
                break;
            // 修改密码
            case R.id.txt_broker_modify_pwd:
                // The password screen uses the logged-in user's broker id, not the one of the
                // profile shown.
                int brokerId = app.getLoginUser().getBrokerId();
                Intent intent5 = new Intent(BrokerInfoActivity.this, UserPwdActivity.class);
                intent5.putExtra("brokerId",brokerId);
                // The password screen gets its endpoint and title through extras.
                intent5.putExtra("path", UriUtils.buildAPIUrl("broker/password"));
                intent5.putExtra("title", "登录密码修改");
                startActivity(intent5);
                break;
            default:
                break;
        }
    }

    /*
 * 判断sdcard是否被挂载
 */
    public static boolean hasSdcard() {
        // Returns true only for MEDIA_MOUNTED; a read-only mount or a missing card gives false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 自定义按钮调用相册
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};

    private void showDialog() {
        view = LayoutInflater.from(this).inflate(R.layout.sale_btn_image, null);
        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        pop = new Dialog(this, R.style.dialog);

        // The dialog is 100 px narrower than the display and a third of its height, e.g. 620 x 426
        // on a 720 x 1280 display.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(display.getWidth() - 100, display.getHeight() / 3);

        pop.setContentView(view, params);
        pop.show();

        // 获得按钮
        LinearLayout getPicBtn = (LinearLayout) view.findViewById(R.id.btn_send_pic);
        // 监听获得按钮
        getPicBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("image/*");
                intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                // The picked image comes back under IMAGE_REQUEST_CODE and goes on to cropping.
                startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                pop.dismiss();
            }
        });
        // 获得照相按钮
        LinearLayout takePicBtn = (LinearLayout) view.findViewById(R.id.btn_take_pic);
        // 监听照相按钮
        takePicBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可以用，可用进行存储
                if (hasSdcard()) {
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment
                                            .getExternalStorageDirectory(),
                                    IMAGE_FILE_NAME)));
                }
                // Both picture buttons dismiss the dialog right after starting the next activity.
                startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                pop.dismiss();
            }
        });

        // 获得取消按钮
        Button cancleBtn = (Button) view.findViewById(R.id.btn_cancle_pic);
        // 监听取消按钮
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                pop.dismiss();
            }
        });

    }

    /**
     * 图片裁剪
     */
    public void startPhotoZoom(Uri uri) {
        // Asks a crop activity for a 3:4 crop scaled to 300 x 405 pixels.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 4);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 405);
        // With return-data set, the cropped bitmap comes back in the result extras under "data",
        // which getImageToView reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void getImageToView(Intent data) {
        // Without extras nothing happens, and the old head image stays on screen.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bitmap = extras.getParcelable("data");
            // The cropped image is shown at once, before it is saved or uploaded.
            Drawable drawable = new BitmapDrawable(bitmap);
            brokerHeadImg.setImageDrawable(drawable);
            // Saving and uploading happen only when CommonSdcardUtils reports a card; without one,
            // only a toast is shown.
            if (CommonSdcardUtils.isSdcard()) {
                // 保存图片
                saveImage(bitmap);
                AjaxParams inviteParam = new AjaxParams();
                inviteParam.put("sid", app.getSid());
                // The upload carries the session id and image type "1" as form fields.
                inviteParam.put("imageType", "1");

                String pathStr = UriUtils.buildAPIUrl("broker/updateimg");
                // The upload needs brokerInfo for the "/<brokerId>/" path part and reads the file
                // that saveImage just wrote to pathSendImage.
                if (brokerInfo != null)
                    new UploadImageManTask(BrokerInfoActivity.this, pathSendImage, inviteParam, "/"+brokerInfo.getBrokerId()+"/", pathStr).execute();
                else
                    Toast.makeText(BrokerInfoActivity.this, "上传失败，请连接网络...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(BrokerInfoActivity.this, "无SDcard...", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 保存图片
     * bitmap
     */
    private void saveImage(Bitmap bitmap) {
        // The same JPEG bytes go to two files: the fixed headImg.jpg, deleted first, and a new
        // file named by the current time in milliseconds, whose path is kept for the upload.
        long sys = System.currentTimeMillis();
        pathSendImage = CommonSdcardUtils.getImagePathHefa() + "/" + sys + ".jpg";
        File file = new File(pathImage);
        if (file.exists()) {
            file.delete();
        }
        File file2 = new File(pathSendImage);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compressed once at quality 100 into memory, so both files get identical bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        FileOutputStream fos = null;
        FileOutputStream fos2 = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos2 = new FileOutputStream(file2);
            fos2.write(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos2 != null) {
                try {
                    fos2.flush();
                    fos2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 选择从业年限
     */
    private void selectWorkYear() {
        // The dialog returns a 0-based index, so the shown labels "1" to "20" map to index + 1.
        final String[] items =new String[]{"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20"};
         AlertDialog.Builder builderBlock = new AlertDialog.Builder(this);
        builderBlock.setTitle("选择从业年限");
        builderBlock.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // e.g. tapping the third entry gives index 2, so the work year becomes 3.
                workYear = item+1;
                brokerWorkYear.setText(workYear + " 年");
                // The chosen year is shown before the server replies and is not rolled back if the
                // save fails.
                saveWorkYear(workYear);
                alertBlock.dismiss();
                brokerWorkYear.setText(workYear + " 年");
            }

        });
        alertBlock = builderBlock.create();
        alertBlock.show();
    }

    private void saveWorkYear(final int workYear) {
        String sid = B2BApp.getInstance().getSid();
        // A new dialog replaces pd, so this one covers only the work-year request.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("正在连接...");
        pd.show();
        AjaxParams params = new AjaxParams();
        params.put("workYear", Integer.toString(workYear));
        // Update code "4" goes with the workYear field; the session id identifies the broker.
        params.put("updateCode","4");
        params.put("sid",sid);
        String updateUrl = UriUtils.buildAPIUrl("broker/update");
        FinalHttp http = new FinalHttp();
        http.put(updateUrl, params, new BaseAjaxCallBack() {
            @Override
            public void onSuccess(String data) {
                // 返回0表示保存成功
                int result = Integer.valueOf(data);
                if (result != 0)
                    Toast.makeText(B2BApp.getInstance(), "保存失败", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                pd.dismiss();
                super.onFailure(t, errorNo, strMsg);
                // A network failure also shows the failure toast after the spinner is dismissed.
                Toast.makeText(B2BApp.getInstance(), "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three editor results are handled first; an empty or missing value shows the
        // placeholder text.
        if ((requestCode == RESUME_REQUEST_CODE) && (resultCode == RESULT_OK)) {
            String newResume = data.getStringExtra("newResume");
            if (newResume != null && newResume.length() > 0) {
                brokerResume.setText(newResume);
                brokerInfo.setResume(newResume);
            } else {
                brokerResume.setText("未填写");
                brokerInfo.setResume("");
            }
            brokerInfo.setResume(newResume);
        } else if ((requestCode == BLOCK_REQUEST_CODE) && (resultCode == RESULT_OK)) {
            String newBlocks = data.getStringExtra("newBlocks");
            if (newBlocks != null && newBlocks.length() > 0) {
                brokerFamiliarBlock.setText(newBlocks);
                brokerInfo.setFamiliarBlock(newBlocks);
            } else {
                brokerFamiliarBlock.setText("未填写");
                brokerInfo.setFamiliarBlock("");
            }
        } else if ((requestCode == COMMUNITY_REQUEST_CODE) && (resultCode == RESULT_OK)) {
            String newCommunity = data.getStringExtra("newCommunity");
            if (newCommunity != null && newCommunity.length() > 0) {
                brokerFamiliarCommunity.setText(newCommunity);
                brokerInfo.setFamiliarCommunity(newCommunity);
            } else {
                brokerFamiliarCommunity.setText("未填写");
                brokerInfo.setFamiliarCommunity("");
            }
        } else if (resultCode == RESULT_CANCELED)
            return;

        // Editor codes also reach this switch but match no case; the image steps chain from
        // gallery or camera to crop to save.
        switch (requestCode) {
            case IMAGE_REQUEST_CODE://相册选择照片
                // The gallery result's content URI goes straight to cropping.
                startPhotoZoom(data.getData());
                break;
            case CAMERA_REQUEST_CODE://拍照上传
                if (hasSdcard()) {
                    // The photo is read back from the same path that the camera intent was given.
                    File tempFile = new File(Environment.getExternalStorageDirectory() + "/"
                            + IMAGE_FILE_NAME);
                    startPhotoZoom(Uri.fromFile(tempFile));
                } else {
                    // The literal 1 matches Toast.LENGTH_LONG.
                    Toast.makeText(BrokerInfoActivity.this, "未找到存储卡，无法存储照片！", 1).show();
                }
                break;
            case RESULT_REQUEST_CODE://保存裁剪之后的图片数据
                // Only a non-null result reaches getImageToView, which reads the cropped bitmap
                // from it.
                if (data != null) {
                    getImageToView(data);
                }

                break;
        }

    }
}
