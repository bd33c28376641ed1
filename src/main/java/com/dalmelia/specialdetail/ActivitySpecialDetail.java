/*
 * Shows a special's web page in a WebView, built from the first ItemSepcial in the launch extras,
 * and lets page script call back through methods exposed as "external", each of which moves its
 * work to the UI thread. A loading, error or success status decides which of the WebView, error
 * layout and loading layout is visible, and tapping the error layout retries after a short delay.
 * Sharing runs in two steps over the shared mShareItem: the first marks a share in progress, opens
 * a loading dialog and starts ShareContentTask. The second picks a target by mShareItem.tid,
 * downloading the image first when it is not cached, and hands off to Weibo, WeChat, SMS, QQ or
 * Qzone. m_LoadDatahandler is given to the background tasks and holds delayed runnables, all of
 * which onDestroy discards.
 */
package com.dalmelia.specialdetail;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tracking.analytics.Analytics;

import com.dalmelia.ActivitySlideClose;
import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.UserApi;
import com.dalmelia.chat.ChatImageUtils;
import com.dalmelia.homepagelistview.ItemSepcial;
import com.dalmelia.loadimage.ImageFileCache;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.share.QqShareHelper;
import com.dalmelia.sinashare.SinaShareData;
import com.dalmelia.sinashare.SinaShareManager;
import com.dalmelia.topicdetail.DownloadImageTask;
import com.dalmelia.topicdetail.LoadingDialog2;
import com.dalmelia.topicdetail.ShareContentTask;
import com.dalmelia.topicdetail.ShareDialog;
import com.dalmelia.topicdetail.ShareInfo;
import com.dalmelia.weimicreate.EventCenter;
import com.dalmelia.weimicreate.MediaUtils;
import com.dalmelia.wxapi.WXShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *         专题详情页
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class ActivitySpecialDetail extends ActivitySlideClose implements View.OnClickListener,
        com.sina.weibo.sdk.api.a.j {
    WebView mWebView;
    WebPageClient mWebViewClient;
    View m_layout_error, m_layout_loading;
    /**
     * The only code ShowToast reacts to; every share failure path in this class passes it.
     */
    final int TYPE_SHARE_FAILED = 1001;

    /**
     * Created anew by each StartNewShareLoadingDialog call and dismissed by StopNewShare; it stays
     * null until the first share starts.
     */
    LoadingDialog2 m_LoadingDialog = null;
    /**
     * Created in InitData; handed to ShareContentTask and DownloadImageTask and used to post the
     * retry and popup-dismiss runnables, so clearing it in onDestroy cancels all of those.
     */
    Handler m_LoadDatahandler = null;
    /**
     * Shared by both share steps: type holds the special's id while a share is in progress and is
     * set back to 0 by StopNewShare, while tid, url, imageUrl and content decide where and what is
     * shared.
     */
    ShareInfo mShareItem = null;
    ItemSepcial m_MainReply;

    // 显示状态
    private final int Status_loading = 1;
    private final int Status_error = 2;
    private final int Status_success = 3;
    /**
     * Last value passed to ShowPageStatus, including values it does not recognise.
     */
    int m_Status = Status_loading;
    // 重试网络
    Runnable m_RetryRunable;

    /**
     * Registered with EventCenter in onCreate and removed in onDestroy, so events stop reaching
     * this activity once it is destroyed.
     */
    private ReplyResultListener mCallBack = new ReplyResultListener(this);

    // 微博
    com.sina.weibo.sdk.api.a.k mWeiboShareAPI;
    private RelativeLayout refreshLayout = null;
    Button refreshBtn = null;
    /**
     * Set to false when a refresh starts the spin; while it is false, further refresh taps are
     * ignored and endAnimation does its work.
     */
    boolean refreshFinish = true;
    /**
     * Length in milliseconds of one animation cycle, which turns the button through 720 degrees;
     * endAnimation also uses it as its modulus.
     */
    private int rotateTime = 1200;
    private Animation rotateAnimation = null;

    /**
     * Wall-clock time when the current refresh spin began, read by endAnimation.
     */
    private long startTimeAnimation;

    /**
     * Bridge methods are invoked by page script through the name registered in onCreate, on a
     * WebView thread rather than the UI thread, so each one only posts a runnable to the UI
     * thread.
     */
    @JavascriptInterface
    public void JSDalmeliaDetail(int nReplyID) {
        runOnUiThread(new OpenReplyRunnable(ActivitySpecialDetail.this, nReplyID));
    }

    @JavascriptInterface
    public void JSWemiUpdate() {
        runOnUiThread(new CheckNetworkRunnable(ActivitySpecialDetail.this));
    }

    @JavascriptInterface
    public void JSDalmeliaCreate() {
        runOnUiThread(new OpenDalmeliaCreateRunnable(ActivitySpecialDetail.this));
    }

    @JavascriptInterface
    public void JSDalmeliaCreateVideo(int type) {
        // Checked on the calling thread before posting; below API 14 a low-version toast is shown
        // and nothing is posted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Toast.makeText(MyApplication.getInstance(), "您的安卓系统版本过低！", Toast.LENGTH_SHORT).show();
            return;
        }
        runOnUiThread(new OpenVideoRecorderRunnable(this, type));
    }

    @JavascriptInterface
    public void JSDalmeliaVideoDetail(int nReplyID) {
        runOnUiThread(new OpenReplyVideoRunnable(ActivitySpecialDetail.this, nReplyID));
    }

    @JavascriptInterface
    public void JSDalmeliaReply() {
        runOnUiThread(new EmptyRunnable(ActivitySpecialDetail.this));
    }

    @JavascriptInterface
    public void JSDalmeliaReaded() {
        runOnUiThread(new NotifyReadedRunnable(ActivitySpecialDetail.this));
    }

    @JavascriptInterface
    public void JSDalmeliaShare() {
        runOnUiThread(new ShowShareDialogRunnable(ActivitySpecialDetail.this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_detail);
        Intent intent = getIntent();
        Bundle mBundle = intent.getExtras();
        if (mBundle != null) {
            // Only the first element of the parcelable list under this key is used.
            List<ItemSepcial> m_memberList = mBundle.getParcelableArrayList("com.dalmelia.replyinfo_topiclist");
            if (m_memberList != null) {
                ItemSepcial mmm = (ItemSepcial) m_memberList.get(0);
                if (mmm != null) {
                    m_MainReply = mmm;
                    // An item without a non-zero id, content, imageUrl or url closes the activity.
                    if (m_MainReply == null || m_MainReply.id == 0 || m_MainReply.content == null
                            || m_MainReply.imageUrl == null || m_MainReply.url == null) {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
        // 初始化数据
        InitData();
        // Without a special page there is nothing to show; onDestroy needs only the handler above.
        if (m_MainReply == null) {
            return;
        }
        //弹窗
        initPopWindow();
        // 初始化界面
        refreshLayout = (RelativeLayout) findViewById(R.id.layout_refresh);
        refreshLayout.setOnClickListener(this);
        refreshBtn = (Button) findViewById(R.id.btn_refresh);
        refreshBtn.setOnClickListener(this);
        m_layout_error = findViewById(R.id.layout_error);
        m_layout_loading = findViewById(R.id.layout_loading);

        m_layout_error.setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.webview);
        // 初始化 View
        WebSettings mWebSettings = mWebView.getSettings();
        // 开启内置缩放支持
        mWebSettings.setBuiltInZoomControls(true);
        // 禁止保存密码
        mWebSettings.setSavePassword(false);
        // Cookies are refused and cleared, and the cache is bypassed, so every load, including
        // refreshes, fetches the page afresh without earlier session state.
        CookieSyncManager.createInstance(ActivitySpecialDetail.this);
        CookieManager.getInstance().setAcceptCookie(false);
        CookieManager.getInstance().removeAllCookie();
        mWebSettings.setSupportZoom(true);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images are blocked in this WebView while this setting stays on.
        mWebSettings.setBlockNetworkImage(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Two full turns per 1200 ms cycle around the button's centre, repeated forever at
        // constant speed; every cycle boundary leaves the button at its starting angle.
        rotateAnimation = new RotateAnimation(0.0F, 720.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setRepeatCount(Animation.INFINITE);//动画永远循环
        rotateAnimation.setInterpolator(new LinearInterpolator());//不停顿
        rotateAnimation.setDuration(rotateTime);//每圈时长
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity's @JavascriptInterface methods to page script as window.external.
        mWebView.addJavascriptInterface(this, "external");
        View btn_back = findViewById(R.id.layout_back);
        Button btn_back2 = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_back2.setOnClickListener(this);

        TextView m_TitleText = (TextView) findViewById(R.id.title_centertext);
        m_TitleText.setText(m_MainReply.title);

        // 初始化回复Call back
        EventCenter mEventCenter = EventCenter.getInstance();
        mEventCenter.addListener(mCallBack);
        // 微博
        mWeiboShareAPI = com.sina.weibo.sdk.api.a.w.a(this, "YOUR_WEIBO_APP_KEY");
        if (savedInstanceState != null) {
            // The launch intent is passed back to the Weibo API with this activity only on
            // re-creation; onNewIntent does the same for later intents.
            mWeiboShareAPI.a(getIntent(), this);
        }
        // Stored in the SinaShareManager singleton that StartSinaWeibo later uses.
        SinaShareManager.getInstance().setShareApi(mWeiboShareAPI);
        WXShareHelper.registerWithWeChat(this);
        // Starts in the loading state, so the WebView stays hidden until some other status is set.
        ShowPageStatus(m_Status);
        mWebViewClient = new WebPageClient(this);
        mWebView.setWebViewClient(mWebViewClient);
        // The client is set before loading so the first page load already goes through
        // WebPageClient.
        mWebView.loadUrl(m_MainReply.url);
    }

    public void InitData() {
        m_LoadDatahandler = new ShareHandler(this);
        mShareItem = new ShareInfo();
    }

    @Override
    protected void onDestroy() {
        EventCenter mEventCenter = EventCenter.getInstance();
        mEventCenter.removeListener(mCallBack);
        // Passing null removes every pending callback and message, including a scheduled retry or
        // popup dismissal.
        m_LoadDatahandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // 微博分享返回
    @Override
    public void onResponse(com.sina.weibo.sdk.api.a.e baseResp) {
        // Codes 0, 1 and 2 show success, cancel and failure toasts, and the failure toast carries
        // the response's c text; any other code shows nothing.
        switch (baseResp.b) {
            case 0:
                Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this, "分享失败" + "Error Message: " + baseResp.c, Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 微博
        mWeiboShareAPI.a(intent, this);
    }

    /**
     * After a known status, exactly one of the WebView, error layout and loading layout is
     * visible; an unknown value leaves visibility unchanged but is still stored.
     */
    public void ShowPageStatus(int nStatus) {
        switch (nStatus) {
            case Status_loading:
                mWebView.setVisibility(View.GONE);
                m_layout_error.setVisibility(View.GONE);
                m_layout_loading.setVisibility(View.VISIBLE);
                break;
            case Status_error:
                mWebView.setVisibility(View.GONE);
                m_layout_error.setVisibility(View.VISIBLE);
                m_layout_loading.setVisibility(View.GONE);
                break;
            case Status_success:
                mWebView.setVisibility(View.VISIBLE);
                m_layout_error.setVisibility(View.GONE);
                m_layout_loading.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        m_Status = nStatus;
    }

    private DismissPopupRunnable2 dismiss_runnable = new DismissPopupRunnable2(this);
    PopupWindow pop_win = null;
    private View pop_view = null;

    private void initPopWindow() {
        pop_view = getLayoutInflater().inflate(R.layout.upload_done_pop, null);
        // The popup is 150 by 150 in the units returned by MediaUtils.dipToPx.
        pop_win = new PopupWindow(pop_view, (int) MediaUtils.dipToPx(this, 1, 150), (int) MediaUtils.dipToPx(this, 1, 150));
        /* 设置弹出窗口特征 */

        pop_win.setAnimationStyle(R.style.PopupAnimation);
    }

    /**
     * Shows the publish-success popup centred on layout_main and posts its dismissal 1.5 s later
     * on m_LoadDatahandler; an exception while showing is swallowed, so neither the popup nor the
     * dismissal happens.
     */
    protected void UploadResult(String result) {
        try {
            TextView t1 = (TextView) pop_view.findViewById(R.id.text);
            t1.setText("发布成功");
            pop_win.showAtLocation((View) findViewById(R.id.layout_main), Gravity.CENTER, 0, 0);
            m_LoadDatahandler.postDelayed(dismiss_runnable, 1500);
        } catch (Exception e) {
        }
    }

    public void ShowToast(int nStatus) {
        switch (nStatus) {
            case TYPE_SHARE_FAILED:
                Toast.makeText(this, "分享失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    public void StartNewShareLoadingDialog(int nOwnerID, int nOwerType) {
        m_LoadingDialog = new LoadingDialog2(this, nOwnerID, nOwerType, new ShareStopListener(this));
        // Back can cancel the dialog, but a touch outside it cannot.
        m_LoadingDialog.setCancelable(true);
        m_LoadingDialog.setCanceledOnTouchOutside(false);
        m_LoadingDialog.show();
    }

    /**
     * Requires a non-zero special id and a non-empty url; otherwise nothing happens and no dialog
     * opens.
     */
    public void StartNewShareFirstStep(int nShareCode) {
        // 获取ID
        if (m_MainReply == null || m_MainReply.id == 0 || m_MainReply.url == null || m_MainReply.url.length() <= 0
                || m_MainReply.url.length() == 0) {
            return;
        }
        // Storing the special's id in type flags a share in progress; StopNewShare clears it, and
        // the second step checks it.
        mShareItem.type = m_MainReply.id;
        // Start
        StartNewShareLoadingDialog(m_MainReply.id, nShareCode);
        // The special's id serves as both dialog owner and share id; 2 is passed as owner id and
        // the chosen share code as type.
        StartGetshareInfo(m_MainReply.id, 2, nShareCode);
    }

    public void StartNewShareSecondStep() {
        // 校验参数
        if (mShareItem.type <= 0 && mShareItem.type != m_MainReply.id) {
            StopNewShare();
            ShowToast(TYPE_SHARE_FAILED);
            return;
        }
        // tid picks the target: 1203 Weibo, 1205 WeChat timeline, 1204 WeChat chat, 1209 SMS, 1206
        // QQ, 1210 Qzone; any other value matches no case and leaves the dialog open and type set.
        switch (mShareItem.tid) {
            case 1203:
                // 新浪微博
            {
                Bitmap m_image = null;
                // Image targets first look for a locally cached bitmap of mShareItem.url. When it
                // is missing, a DownloadImageTask is started with this tid and the dialog stays
                // open; only a download that cannot start (no url) fails at once.
                m_image = CommonUtils.getImageLoader().loadLocalBitmap(mShareItem.url);
                if (m_image == null) {
                    if (!StartDownloadShareImage(mShareItem.tid)) {
                        // 停止对话框
                        StopNewShare();
                        ShowToast(TYPE_SHARE_FAILED);
                    }
                    // 需要重新下载
                } else {
                    // 停止对话框
                    StopNewShare();
                    StartSinaWeibo(m_image);
                }
            }
            break;
            case 1205:
                // 朋友圈
            {
                String m_strShareImageUrl = mShareItem.url;
                Bitmap m_image = null;
                m_image = CommonUtils.getImageLoader().loadLocalBitmap(m_strShareImageUrl);
                if (m_image == null) {
                    // 需要重新下载
                    if (!StartDownloadShareImage(mShareItem.tid)) {
                        // 停止对话框
                        StopNewShare();
                        ShowToast(TYPE_SHARE_FAILED);
                    }
                } else {
                    // 停止对话框
                    StopNewShare();
                    // StartWeiXin loads the cached bitmap again itself; the lookup here only
                    // confirms the image is available.
                    StartWeiXin(mShareItem.url, true);
                }

            }
            break;
            case 1204:
                // 微信
            {
                String m_strShareImageUrl = mShareItem.url;
                Bitmap m_image = null;
                m_image = CommonUtils.getImageLoader().loadLocalBitmap(m_strShareImageUrl);
                if (m_image == null) {
                    // 需要重新下载
                    if (!StartDownloadShareImage(mShareItem.tid)) {
                        // 停止对话框
                        StopNewShare();
                        ShowToast(TYPE_SHARE_FAILED);
                    }
                } else {
                    // 停止对话框
                    StopNewShare();
                    StartWeiXin(mShareItem.url, false);
                }
            }
            break;
            case 1209:
                // 短信
            {
                StopNewShare();
                // An smsto: URI with no number lets the user pick the recipient; the body is
                // content followed directly by imageUrl, with no separator.
                Uri smsToUri = Uri.parse("smsto:");
                Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", mShareItem.content + mShareItem.imageUrl);
                startActivity(intent);
                AddTrack(DalmeliaConstants.shareMessage);
            }
            break;
            case 1206:
                // QQ
            {
                String m_strShareImageUrl = mShareItem.url;
                Bitmap bmp = null;
                bmp = CommonUtils.getImageLoader().loadLocalBitmap(m_strShareImageUrl);
                if (bmp == null) {
                    // 需要重新下载
                    if (!StartDownloadShareImage(mShareItem.tid)) {
                        // 停止对话框
                        StopNewShare();
                        ShowToast(TYPE_SHARE_FAILED);
                    }
                } else {
                    StopNewShare();
                    // QQ gets the path of the cached file for url rather than the bitmap.
                    String imageLocalPath = new ImageFileCache(ActivitySpecialDetail.this).getPathForUrl(mShareItem.url);
                    ShareToQQ(imageLocalPath);
                }
            }
            break;
            case 1210:
                // QQ空间
            {
                if (0 != 0) {
                    String cachePath = CommonUtils.getCacheDir();
                    String tmpPath = cachePath + mShareItem.type + ".jpg";
                    ChatImageUtils.saveJpeg(tmpPath, null);
                    StopNewShare();
                    ShareToZone(tmpPath);
                } else {
                    // Qzone is given no local path, so ShareToZone lists mShareItem.url as the
                    // image.
                    StopNewShare();
                    ShareToZone(null);
                }
            }
            break;
        }
    }

    /**
     * Returns false only when there is no url to fetch; true means the task was started, not that
     * the image arrived.
     */
    public boolean StartDownloadShareImage(int DownloadType) {
        if (mShareItem == null || mShareItem.url == null || mShareItem.url.length() == 0) {
            return false;
        }
        DownloadImageTask m_DownloadImageTask = new DownloadImageTask(m_LoadDatahandler, this, mShareItem.url, DownloadType);
        m_DownloadImageTask.execute("POST");
        return true;
    }

    public void StartSinaWeibo(Bitmap mBitmap) {
        if (mShareItem == null || mShareItem.url == null || mShareItem.url.length() <= 0 || mShareItem.url.length() == 0) {
            ShowToast(TYPE_SHARE_FAILED);
            return;
        }
        // The tracking event and the share happen only when Weibo is installed; otherwise only a
        // toast appears.
        if (SinaShareManager.getInstance().isWeiboInstalled()) {
            AddTrack(DalmeliaConstants.shareWeibo);
            SinaShareManager.getInstance().prepare();
            SinaShareData mShareData = new SinaShareData();
            // imageUrl is the link the post points to, while the picture is the passed bitmap, or
            // the bundled share_icon when that bitmap is null.
            mShareData.url = mShareItem.imageUrl;
            mShareData.text = mShareItem.content;
            mShareData.title = mShareData.text;
            mShareData.description = mShareItem.content;
            mShareData.thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
            mShareData.image = mBitmap;
            if (mShareData.image == null) {
                mShareData.image = mShareData.thumbImage;
            }
            SinaShareManager.getInstance().share(mShareData);
        } else {
            Toast.makeText(MyApplication.getInstance(), "未安装微博客户端或微博客户端是非官方版本", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean StartWeiXin(String ImageUrl, boolean nIsTimeLine) {
        if (ImageUrl == null || mShareItem == null) {
            return false;
        }
        Bitmap m_image = null;
        // Falls back to the bundled share_icon when the image is not cached, so a WeChat share
        // still goes out; returns false only on a null url or share item.
        m_image = CommonUtils.getImageLoader().loadLocalBitmap(ImageUrl);
        if (m_image == null) {
            m_image = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
        }
        // imageUrl is the web page link, the fixed string is the title and content is the
        // description; nIsTimeLine picks timeline over chat and decides which tracking event is
        // logged.
        WXShareHelper.shareWebpage(ActivitySpecialDetail.this, mShareItem.imageUrl, m_image, "刚发现一条微密很精彩，快来看看！",
                mShareItem.content, nIsTimeLine);
        if (nIsTimeLine) {
            AddTrack(DalmeliaConstants.shareFriend);
        } else {
            AddTrack(DalmeliaConstants.shareWeixin);
        }
        return true;
    }

    public void ShareToZone(String imgPath) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "刚发现一条微密很精彩，快来看看！");
        params.putString("summary", mShareItem.content);
        params.putString("targetUrl", mShareItem.imageUrl);
        ArrayList<String> images = new ArrayList<String>();
        // The image list holds the local path when one is given, else the remote mShareItem.url;
        // imgPath itself is also passed on unchanged, possibly null.
        if (imgPath != null && imgPath.length() != 0) {
            images.add(imgPath);
        } else {
            images.add(mShareItem.url);
        }
        params.putStringArrayList("imageUrl", images);
        AddTrack(DalmeliaConstants.shareKongjian);
        QqShareHelper.shareToQzone(params, ActivitySpecialDetail.this, imgPath);
    }

    public void ShareToQQ(String imgPath) {
        Bundle params = new Bundle();
        params.putString("title", "刚发现一条微密很精彩，快来看看！");
        params.putString("targetUrl", mShareItem.imageUrl);
        params.putString("summary", mShareItem.content);
        // As in ShareToZone, a missing local path falls back to the remote url.
        if (imgPath != null && imgPath.length() != 0) {
            params.putString("imageUrl", imgPath);
        } else {
            params.putString("imageUrl", mShareItem.url);
        }
        params.putString("appName", "微密");
        params.putInt("cflag", 0);
        params.putInt("req_type", 1);
        AddTrack(DalmeliaConstants.shareQq);
        QqShareHelper.shareToQq(params, ActivitySpecialDetail.this, imgPath);
    }

    public void AddTrack(String TrackString) {
        // A new UserApi is made per call, so the current user number is set on Analytics before
        // each event.
        UserApi m_UserApi = new UserApi(this);
        String strUserNumber = m_UserApi.getUserNumber();
        Analytics.setUserNumber(this, strUserNumber);
        Analytics.onEvent(this, TrackString);
    }

    public void StartNotifyReaded() {
        // Starts TopicActionTask for this special's id, so m_MainReply must already be set.
        TopicActionTask mTopicActionTask = new TopicActionTask(this, m_MainReply.id);
        mTopicActionTask.execute("POST");
    }

    public void StartGetshareInfo(int nshareID, int nownerid, int ntype) {
        ShareContentTask mShareTask = new ShareContentTask(m_LoadDatahandler, this, nshareID, nownerid, ntype);
        mShareTask.execute("POST");
    }

    public void StopNewShare() {
        if (m_LoadingDialog != null) {
            m_LoadingDialog.dismiss();
        }
        // Resetting type to 0 is what makes a later StartNewShareSecondStep abort.
        mShareItem.type = 0;
    }

    public void showShareDialog(Context context) {
        // Button presses in the dialog go to a ShareButtonListener bound to this activity.
        ShareDialog shareDialog = new ShareDialog(context, new ShareButtonListener(this));
        shareDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
            case R.id.btn_back:
                backup();
                break;
            case R.id.layout_error:
                // Any pending retry is cancelled before a new one is posted, so repeated taps
                // within 500 ms still trigger only one reload.
                ShowPageStatus(Status_loading);
                if (m_RetryRunable != null) {
                    m_LoadDatahandler.removeCallbacks(m_RetryRunable);
                    m_RetryRunable = null;
                }
                m_RetryRunable = new ReloadWebViewRunnable(ActivitySpecialDetail.this);
                m_LoadDatahandler.postDelayed(m_RetryRunable, 500);
                break;
            case R.id.layout_refresh:
            case R.id.btn_refresh:
                // Uses the same validity test as onCreate; a tap while a spin is running
                // (refreshFinish false) is ignored.
                if (m_MainReply != null && m_MainReply.id != 0 && m_MainReply.content != null && m_MainReply.imageUrl != null && m_MainReply.url != null) {
                    if (refreshFinish) {
                        refreshBtn.startAnimation(rotateAnimation);
                        startTimeAnimation = System.currentTimeMillis();
                        refreshFinish = false;
                        Toast.makeText(getApplicationContext(), "正在刷新", rotateTime * 2).show();

                        mWebView.loadUrl(m_MainReply.url);
                    }
                }
                break;

        }
    }

    public void backup() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Looks only at the current task. When this activity is both its base and its top and
            // the task holds fewer than two activities, backing out would leave the app, so the
            // package's launch intent is started first.
            ComponentName baseActivity = am.getRunningTasks(1).get(0).baseActivity;
            ComponentName topActivity = am.getRunningTasks(1).get(0).topActivity;
            if (baseActivity != null && topActivity != null && baseActivity.getClassName().equals(topActivity.getClassName())) {
                int activitySize = am.getRunningTasks(1).get(0).numActivities;
                if (activitySize < 2) {
                    final PackageManager packageManager = getPackageManager();
                    Intent launchIntent = null;
                    launchIntent = packageManager.getLaunchIntentForPackage(topActivity.getPackageName());
                    if (launchIntent != null) {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(launchIntent);
                    }
                }
            }
        }
        finish();
        // The slide-out transition follows finish() on every exit path, including onBackPressed.
        overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
    }

    @Override
    public void onBackPressed() {
        backup();
    }

    /**
     * Computes the time left in the current 1200 ms cycle, when the button is back at its start
     * angle, and starts a DelayedUiThread with it. For example, 500 ms elapsed gives 700 ms, and
     * 1500 ms gives 1500 % 1200 = 300, so 900 ms. Does nothing when no refresh is running.
     */
    final void endAnimation() {
        if (!refreshFinish) {
            long t = 0L;
            long tallTime = System.currentTimeMillis() - startTimeAnimation;
            if (tallTime <= rotateTime) {
                t = (rotateTime - tallTime);
            } else {
                long s = tallTime % rotateTime;
                t = (rotateTime - s);
            }
            DelayedUiThread thread = new DelayedUiThread(this, t);
            thread.start();
        }
    }

    final void ReplyFastSuccess() {

    }
}
