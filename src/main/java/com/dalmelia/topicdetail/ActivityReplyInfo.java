/*
 * Shows a swipeable pager of posts and lets the user like, reply to, chat with, send flowers to,
 * report and share each one. onCreate fills replyItems from the launching intent, either a list of
 * home items or a single pid, and builds the pager through initViews. Page changes go to
 * selectPage and preloadItems, which batch the ids not yet requested into a TopicListTask. At most
 * three page fragments live in pageFragments, keyed by page index modulo 3, and per-post display
 * state is kept in stateByLabel, keyed by each item's contentKey. Background tasks and delayed
 * runnables all report through the shared handler, which onDestroy clears.
 */
package com.dalmelia.topicdetail;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tracking.analytics.Analytics;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.ReplyDetail;
import com.dalmelia.api.UserApi;
import com.dalmelia.api.UserProfile;
import com.dalmelia.chat.ChatActivity;
import com.dalmelia.chat.ChatImageUtils;
import com.dalmelia.chooselabel.ActivityLabelUserList;
import com.dalmelia.dialog.MessageDialog;
import com.dalmelia.homepagelistview.ItemChildNew;
import com.dalmelia.homepagelistview.PraiseLoadTask;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.itemcopy.HomeItemConverter;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.praise.PraiseTidCache;
import com.dalmelia.share.QqShareHelper;
import com.dalmelia.sinashare.SinaShareData;
import com.dalmelia.sinashare.SinaShareManager;
import com.dalmelia.topicdetail.guid.ActivityUserCenterGuid;
import com.dalmelia.user.UserActivityNew;
import com.dalmelia.video.PageViewFragmentVideo;
import com.dalmelia.weimicreate.EventCenter;
import com.dalmelia.weimicreate.FontManager;
import com.dalmelia.weimicreate.NewDalmeliaCreate;
import com.dalmelia.weimicreate.PinAnimator;
import com.dalmelia.wxapi.WXShareHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is also the pager's page callback: fragments built in createPageFragment get this
 * as their listener and call back methods such as onTopicLoaded, setBookmarked and onPageChanged.
 */
public class ActivityReplyInfo extends FragmentActivity
        implements
        View.OnClickListener,
        com.sina.weibo.sdk.api.a.j,
        com.dalmelia.topicdetail.PageListCallback
{
    /**
     * The pager's adapter is built over replyItems itself, so list edits show up only after the
     * adapter is reset, as removeDeletedItems does.
     */
    public ViewPager viewPager;
    public ReplyInfoPagerAdapter pagerAdapter;
    /**
     * loadedIds and requestedIds hold post ids; preloadItems skips any id found in either, so each
     * post is requested at most once per activity.
     */
    ArrayList<Integer> loadedIds;
    ArrayList<Integer> requestedIds;
    Map<Integer, Integer> pidMap;
    private Button backButton;
    private View backLayout;
    PopupWindow shareMenuWindow;
    PopupWindow noticeWindow;

    View middleLayout;
    View bottomRightLayout;
    View bottomLeftLayout;
    View bottomTip;
    View bottomTipFlower;
    View flowerLayout;
    TextView likeNumText;
    TextView replyNumText;
    TextView replyNumFlowerText;
    TextView chatIcon;
    TextView imgText;
    TextView titleText = null;
    TextView titleCenterIcon;
    int currentIndex = 0;
    RelativeLayout topBar;
    View looksrcLayout;
    TextView looksrcButton;

    View shareLayout;
    Button shareButton;
    Button moreButton;
    private View moreLayout;
    Animation slideInAnim;
    Animation slideOutAnim;
    /**
     * Pager model, in page order; currentIndex indexes into it and currentItem is normally the
     * element at that index.
     */
    List<ItemChildNew> replyItems;
    /**
     * Users who already got a flower; a click on the flower button for one of these ids shows the
     * already-sent toast instead of sending again.
     */
    List<Integer> flowerUserIds;
    /**
     * Ids with a flower send under way; sendFlower adds each id once, whatever the number of
     * clicks.
     */
    List<Integer> pendingFlowerIds;
    /**
     * Users the viewer may chat with although their post has chatLocked set; both updateChatButton
     * and onClick consult it before opening a chat.
     */
    List<Integer> chatAllowedIds;
    /**
     * Ids for which sendSecret started a chat request; each id is added only once.
     */
    List<Integer> chatRequestIds;
    ItemChildNew currentItem;
    LoadingDialog2 confirmDialog = null;
    LoadingDialog flowerDialog = null;
    LoadingDialog noticeDialog = null;
    ArrayList<Integer> flowerRequestIds;
    ArrayList<Integer> videoIds;
    Map<Integer, String> pendingTexts;
    /**
     * Checked before each flower send; when it is zero or below, the no-flowers-left dialog is
     * shown instead.
     */
    int maxFlowers = 10;
    boolean chatEnabled = true;
    /**
     * busy makes back presses and the back buttons do nothing; onCreate sets it while a delayed
     * guide screen is pending.
     */
    boolean disabled = false;
    boolean busy = false;
    /**
     * Up to three live page controllers, keyed 0 to 2 by page index modulo 3, so a new fragment
     * replaces the one three pages away.
     */
    private Map<Integer, ImageViewerController> pageFragments;
    /**
     * Display mode, panel state and loading flag per post, keyed by contentKey and written only
     * through updateItemState.
     */
    private Map<String, TopicFlags> stateByLabel;
    Handler handler = null;

    Animation menuInAnim = null;
    Animation menuOutAnim = null;
    String hostUserId = null;
    LinearLayout menuContainer;
    com.sina.weibo.sdk.api.a.k weiboShareApi;
    /**
     * codeOne to codeSix are the case labels that showResultToast turns into user messages.
     */
    final private int codeOne = 1;
    final private int codeTwo = 2;
    final private int codeThree = 3;
    final private int codeFour = 4;
    final private int codeFive = 5;
    final private int codeSix = 6;
    Runnable pageRunnable = null;
    Runnable chatRunnable = null;

    /**
     * Describes the pending share; its tid gates handleSaveOrShare and dismissDialog resets it to
     * 0.
     */
    ShareInfo shareData = null;
    private HomeItemConverter itemCopier;
    boolean flowerGuidePending = false;
    boolean locationGuidePending = false;
    boolean labelGuidePending = false;
    /**
     * Set when the launch extra LOOKZHUTIE is 10; it swaps the more and share buttons for the
     * view-source button.
     */
    boolean hideBottom = false;
    String looksrc = null;
    boolean destroyed = false;
    int maxWait = 5;

    /**
     * False until preloadItems has run once, so the first load asks for the current page only.
     */
    boolean firstLoad = false;
    private ReplyInfoCallback weimicListener;
    /**
     * Passed to every page fragment; onCreate forces any value other than 1 or 2 back to 1.
     */
    private int showNearby = 1;
    /**
     * A value of 1 is handed once to the fragment of the current post and then cleared; while it
     * is nonzero, onCreate shows no guide screens.
     */
    private int showReply = 0;
    private PopupWindow detailMenu = null;
    private LinearLayout saveLayout = null;

    /**
     * Only resets fields to their defaults and creates weimicListener; the collections stay null
     * until onCreate, so nothing here may be used before then.
     */
    public ActivityReplyInfo()
    {
        replyItems = null;
        currentIndex = 0;
        hostUserId = null;

        loadedIds = null;
        requestedIds = null;
        pidMap = null;

        currentItem = null;

        chatEnabled = true;

        disabled = false;
        busy = false;

        pendingFlowerIds = null;

        chatAllowedIds = null;

        flowerUserIds = null;

        chatRequestIds = null;

        flowerRequestIds = null;

        titleText = null;

        stateByLabel = null;

        pageFragments = null;
        handler = null;

        pendingTexts = null;

        shareData = null;
        itemCopier = null;

        confirmDialog = null;
        flowerGuidePending = false;
        locationGuidePending = false;
        labelGuidePending = false;
        hideBottom = false;
        weimicListener = new ReplyInfoCallback(this);
        looksrc = null;
        destroyed = false;
        currentItem = null;
        maxWait = 5;

        videoIds = null;
        firstLoad = false;
        showNearby =1;
        showReply = 0;
    }

    /**
     * Toggles the more menu: a tap while it is showing closes it. inFullPage hides the save-photo
     * row, and onClick passes true for video posts. The menu opens at the top right of
     * layout_main, 12 px from the right edge and 6 px below the bottom of moreLayout on screen.
     */
    void showDetailMenu(boolean inFullPage)
    {
        if (detailMenu != null)
        {
            if (detailMenu.isShowing())
            {
                detailMenu.dismiss();
            }
            else
            {
                if (inFullPage)
                {
                    if (saveLayout != null)
                    {
                        saveLayout.setVisibility(View.GONE);
                    }
                }
                else
                {
                    if (saveLayout != null)
                    {
                        saveLayout.setVisibility(View.VISIBLE);
                    }
                }
                int[] location = new int[2];
                moreLayout.getLocationOnScreen(location);
                detailMenu.showAtLocation((View) findViewById(R.id.layout_main), Gravity.RIGHT | Gravity.TOP, 12, location[1] + moreLayout.getHeight() + 6);
            }
        }
    }

    /**
     * Asks before a flower goes out; the OK listener gets the uid and tid so it can carry out the
     * send, and cancel only closes the dialog.
     */
    void showFlowerConfirm(final String uid, final int tid)
    {
        final ConfirmDialog dialog = new ConfirmDialog(ActivityReplyInfo.this, R.style.CustomDialog, R.layout.replyinfo_flower_confirm);
        dialog.show();
        String title = "您确认要给Ta发密花吗？";
        String summary = "Ta得到你的密花后就可以跟你密聊了";
        String okText = "确定";
        String cancelText = "取消";
        dialog.setTexts(title, summary, okText, cancelText);
        // 设置确定按钮
        ((TextView) dialog.findViewById(R.id.dlg_ok)).setOnClickListener(new ReplyInfoOptionClickListener(this, uid, tid, dialog));
        // 设置取消按钮
        ((TextView) dialog.findViewById(R.id.dlg_cancle)).setOnClickListener(new ReplyInfoDismissListener(this, dialog));

    }


    /**
     * Central step of a page change: it records the index, rebinds the header, footer and chat
     * button, reapplies stored state to the current fragment and hides the controls of the other
     * two slots. The binding is skipped while titleText is still null, that is, before initViews.
     * The label guide runs at most once: the flag is cleared as it is posted, and it needs a label
     * longer than five characters and an active network.
     */
    final void selectPage(int index)
    {
        currentIndex = index;
        if (currentIndex < replyItems.size() && titleText != null)
        {
            currentItem = replyItems.get(currentIndex);
            bindItem(currentItem);
            updateChatButton(currentItem);
        }
        refreshCurrentPage();

        preloadAdjacentPages();
        // currentItem is not refreshed when index is out of range, so this check then reads the
        // previous item.
        if (labelGuidePending && currentItem.labelText != null && currentItem.labelText.length() > 5 && CommonUtils.isActiveNetworkAvailable(this))
        {
            LabelGuidLauncher runnable = new LabelGuidLauncher(this);
            labelGuidePending = false;
            handler.postDelayed(runnable, 200);
        }
    }

    /**
     * Picks one of two bottom bar layouts from UserApi.hasFlower; every later access goes through
     * the shared fields, so the rest of the class does not care which layout is live. The pager
     * must be created after replyItems and currentIndex are final, since the adapter is built over
     * that list.
     */
    private void initViews()
    {
        topBar = (RelativeLayout) findViewById(R.id.layout_top);
        topBar.setOnClickListener(this);
        bottomTip = findViewById(R.id.layout_bottom_tip);
        bottomTipFlower = findViewById(R.id.layout_bottom_tip_flower);
        UserApi userApi = new UserApi(this);
        // Only the flower layout has a flower button, so flowerLayout and replyNumFlowerText
        // remain null in the other branch.
        if (userApi.hasFlower())
        {
            bottomTipFlower.setVisibility(View.VISIBLE);
            bottomTip.setVisibility(View.INVISIBLE);
            likeNumText = (TextView) findViewById(R.id.tv_like_num_flower);
            replyNumText = (TextView) findViewById(R.id.tv_reply_num_flower);
            middleLayout = findViewById(R.id.layout_middle_flower);
            bottomRightLayout = findViewById(R.id.layout_bottom_tip_right_flower);
            bottomLeftLayout = findViewById(R.id.layout_bottom_tip_left_flower);
            chatIcon = (TextView) findViewById(R.id.tv_img_tv_flower);
            imgText = (TextView) findViewById(R.id.tv_img_flower);
            bottomLeftLayout.setOnClickListener(this);
            middleLayout.setOnClickListener(this);
            bottomRightLayout.setOnClickListener(this);
            flowerLayout = findViewById(R.id.layout_flower_flower);
            flowerLayout.setOnClickListener(this);
            replyNumFlowerText = (TextView) findViewById(R.id.tv_reply_num_flower_flower);
            chatEnabled = true;
        }
        else
        {
            bottomTipFlower.setVisibility(View.INVISIBLE);
            bottomTip.setVisibility(View.VISIBLE);
            likeNumText = (TextView) findViewById(R.id.tv_like_num);
            replyNumText = (TextView) findViewById(R.id.tv_reply_num);
            middleLayout = findViewById(R.id.layout_middle);
            bottomRightLayout = findViewById(R.id.layout_bottom_tip_right);
            bottomLeftLayout = findViewById(R.id.layout_bottom_tip_left);
            chatIcon = (TextView) findViewById(R.id.tv_img_tv);
            imgText = (TextView) findViewById(R.id.tv_img);
            bottomLeftLayout.setOnClickListener(this);
            middleLayout.setOnClickListener(this);
            bottomRightLayout.setOnClickListener(this);
            chatEnabled = true;
        }

        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backLayout = findViewById(R.id.layout_back);
        backLayout.setOnClickListener(this);

        menuInAnim = AnimationUtils.loadAnimation(this, R.anim.replyinfo_menu_in);
        menuOutAnim = AnimationUtils.loadAnimation(this, R.anim.replyinfo_menu_out);
        slideInAnim = AnimationUtils.loadAnimation(this, R.anim.replyinfo_titile_up_to_down);
        slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.replyinfo_titile_down_to_up);
        (findViewById(R.id.layout_place)).setOnClickListener(this);

        moreLayout = findViewById(R.id.layout_more);
        moreButton = (Button) findViewById(R.id.btn_more);
        moreLayout.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_centertext);
        titleCenterIcon = (TextView) findViewById(R.id.title_centericon);
        moreButton.setBackgroundResource(R.drawable.detail_menu_selector);

        bindItem(currentItem);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new ReplyInfoPagerAdapter(this, getSupportFragmentManager(), replyItems);

        viewPager.setAdapter(pagerAdapter);
        // The listener is attached before setCurrentItem, so moving to a nonzero index fires
        // onPageSelected, which runs selectPage and preloadItems.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
        viewPager.setCurrentItem(currentIndex);

        shareLayout = findViewById(R.id.layout_title_share);
        shareButton = (Button) findViewById(R.id.btn_title_share);
        looksrcLayout = findViewById(R.id.layout_looksrc);
        looksrcButton = (TextView) findViewById(R.id.btn_looksrc);
        shareLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        looksrcLayout.setOnClickListener(this);
        looksrcButton.setOnClickListener(this);
        if (!hideBottom)
        {
            moreLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            looksrcLayout.setVisibility(View.INVISIBLE);
        }
        else
        {
            moreLayout.setVisibility(View.INVISIBLE);
            shareLayout.setVisibility(View.INVISIBLE);
            looksrcLayout.setVisibility(View.VISIBLE);

        }

        // Index 0 is the pager's starting page, so setCurrentItem fires no page change there and
        // the first load has to be started here.
        if (currentIndex == 0)
        {
            preloadItems(currentIndex);
        }
    }
    /**
     * Does nothing for ids of 0 or below; otherwise it runs ReplyActionTask with the "post"
     * argument.
     */
    final void refreshPost(int uid)
    {
        if (uid > 0)
        {
            new ReplyActionTask(this, uid).execute(new String[]{"post"});
        }
    }

    final void showBanDialog()
    {
        MessageDialog dialog = new MessageDialog(ActivityReplyInfo.this, R.style.CustomDialog, R.layout.dialog_ban);
        dialog.show();
        // 设置确定按钮
        ((TextView) dialog.findViewById(R.id.dlg_ok)).setOnClickListener(new ReportClickListener(this, dialog));
        // 设置取消按钮
        ((TextView) dialog.findViewById(R.id.dlg_cancle)).setOnClickListener(new DismissClickListener(this, dialog));
    }

    /**
     * Compares the stored value under "version" with Build.VERSION.RELEASE. On a first run the
     * stored value is the default "0", so the entry is written and the share, click and guide
     * flags are set to false. After that it only writes again when the release string changes.
     */
    private void resetGuideFlags()
    {
        SharedPreferences mSettings = ActivityReplyInfo.this.getSharedPreferences("ReplyInfoGuid", Activity.MODE_PRIVATE);
        String preVersion = mSettings.getString("version", "0");
        if (!Build.VERSION.RELEASE.equals(preVersion))
        {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putString("version", Build.VERSION.RELEASE);
            editor.putBoolean("isShareNew", false);
            editor.putBoolean("isClickNew", false);
            editor.putBoolean("isGguidNew", false);
            editor.commit();
        }
    }
    final void showPreventTips()
    {
        ReplyDialog dialog = new ReplyDialog(this, R.style.CustomDialog, R.layout.chat_prevent_tips);
        dialog.show();
        // 设置确定按钮
        ((TextView) dialog.findViewById(R.id.dlg_ok)).setOnClickListener(new DialogDismissClickListener(this, dialog));
    }

    final void showFlowerNoneDialog()
    {
        ChoiceDialog dialog = new ChoiceDialog(ActivityReplyInfo.this, R.style.CustomDialog, R.layout.replyinfo_flower_noflower_confirm);
        dialog.show();
        String title = "今天的10个密花已经发完喽";
        String summary = "休息一下看看帖子,明天再发给Ta吧";
        String okText = "我知道了";
        dialog.setLabels(title, summary, okText);
        ((TextView) dialog.findViewById(R.id.dlg_ok)).setOnClickListener(new PopupDismissClickListener(this, dialog));
    }

    /**
     * Builds the more menu once, in onCreate; showDetailMenu only shows and hides it. The width is
     * 140 dp in pixels, for example 280 px at density 2.0. The transparent ColorDrawable gives the
     * window a background, which PopupWindow needs on older platform versions for outside touches
     * to dismiss it.
     */
    private void initPopupMenu()
    {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final View popview = LayoutInflater.from(this).inflate(R.layout.popupwindow_detail_menu, null);
        detailMenu = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        detailMenu.setOutsideTouchable(true);// 外部可点击
        detailMenu.setAnimationStyle(R.style.AnimationPopupWindow);
        detailMenu.update();
        detailMenu.setTouchable(true);
        detailMenu.setFocusable(true);
        float sc = dm.density;
        int width = (int) (140 * sc);
        detailMenu.setWidth(width);
        ColorDrawable cd = new ColorDrawable(0x00000000);
        detailMenu.setBackgroundDrawable(cd);

        TextView saveText = (TextView) popview.findViewById(R.id.text_save_photo_text);
        TextView saveIcon = (TextView) popview.findViewById(R.id.text_save_photo);
        TextView reportText = (TextView) popview.findViewById(R.id.text_report);
        TextView refreshText = (TextView) popview.findViewById(R.id.text_refresh);
        saveLayout = (LinearLayout)popview.findViewById(R.id.layout_save_photo);
        ReplyInfoMenuClickListener menuListener = new ReplyInfoMenuClickListener(this);
        saveText.setOnClickListener(menuListener);
        saveIcon.setOnClickListener(menuListener);
        reportText.setOnClickListener(menuListener);
        refreshText.setOnClickListener(menuListener);

    }

    /**
     * Called by the pager adapter for each page. The item goes into the arguments as a one-element
     * parcelable list under "num"; a page past the end of replyItems keeps "num" at -1 and no
     * item. hostuserid falls back to the post's own uid, and only the current page gets
     * "loadimage", so off-screen pages don't load images at once.
     */
    Fragment createPageFragment(int pageNumber)
    {
        Fragment fragment = null;
        Bundle args = new Bundle();
        args.putInt("num", -1);
        ItemChildNew data = null;
        if (replyItems.size() > pageNumber)
        {
            ArrayList<ItemChildNew> dataArr = new ArrayList<ItemChildNew>();
            data = replyItems.get(pageNumber);
            dataArr.add(data);
            args.putParcelableArrayList("itemdata", dataArr);
            args.putInt("num", pageNumber);
            args.putInt("SHOWNEARBY",showNearby);
            args.putString("looksrc",looksrc);
            // SHOWREPLY reaches only the fragment of the current post and is cleared at once, so a
            // later rebuild of the same page does not open the reply view again.
            if (showReply==1 && data.pid==currentItem.pid)
            {
                args.putInt("SHOWREPLY",showReply);
                showReply=0;
            }
            if (hostUserId != null && hostUserId.length() > 0)
            {
                args.putString("hostuserid", hostUserId);
            }
            else
            {
                args.putString("hostuserid", data.uid);
            }

            if (pageNumber == currentIndex)
            {
                args.putBoolean("loadimage", true);
            }

        }

        // The adapter may ask for fragments before anything else has run, so the handler is
        // created lazily here as well.
        if (handler == null)
        {
            handler = new ReplyInfoHandler(this);
        }

        // Type 3 items get the video fragment. A page with no data also lands in the else branch
        // and gets a video fragment. Either way the fragment is stored in slot pageNumber % 3,
        // replacing any older page in that slot.
        if (data != null && data.type != 3)
        {
            fragment = new PageViewFragment();
            ((PageViewFragment) fragment).setPageListener(this);
            ((PageViewFragment) fragment).setHandler(handler);
            fragment.setArguments(args);
            ((Map) pageFragments).put(pageNumber % 3, fragment);
        }
        else
        {
            fragment = new PageViewFragmentVideo();
            ((PageViewFragmentVideo) fragment).setCallback(this);
            ((PageViewFragmentVideo) fragment).setHandler(handler);
            fragment.setArguments(args);
            ((Map) pageFragments).put(pageNumber % 3, fragment);
        }

        return fragment;
    }

    /**
     * Reapplies the stored state of the current post to its fragment. When the reply guide is
     * enabled and no state is stored, the controller keeps its own mode and its panel is set to 0.
     * When the guide is off, the view is only refreshed. Nothing happens when currentItem has no
     * contentKey.
     */
    public void refreshCurrentPage()
    {
        if (currentItem != null && currentItem.contentKey != null)
        {
            ImageViewerController c = pageFragments.get(currentIndex % 3);
            TopicFlags flags = stateByLabel.get(currentItem.contentKey);
            if (c != null)
            {
                if (CommonUtils.isReplyGuideEnabled())
                {
                    if (flags == null)
                    {
                        c.setDisplayMode(c.getState());
                        c.setPanelVisibility(0);
                        c.refreshView();
                    }
                    else
                    {
                        c.setDisplayMode(flags.displayMode);
                        c.setPanelVisibility(flags.panelState);
                        c.refreshView();
                    }
                }
                else
                {
                    c.refreshView();
                }
            }
        }
    }

    /**
     * The like animation starts from the on-screen position of the like count with code five, and
     * PraiseLoadTask then posts the like for pid; the task reports back through the handler.
     */
    public void likeReply(int pid, int action)
    {

        int[] location = new int[2];
        likeNumText.getLocationOnScreen(location);
        CommonUtils.showLikeAnimation((RelativeLayout) findViewById(R.id.layout_main), this, handler, location[0], location[1], codeFive);
        PraiseLoadTask mAsyncTask = new PraiseLoadTask(handler, this, pid, 0);
        mAsyncTask.execute(new String[]{"POST"});
    }

    @Override
    public void showPraiseCount(int praised, int x, int y)
    {
        CommonUtils.showLikeAnimation((RelativeLayout) findViewById(R.id.layout_main), this, handler, x, y, codeThree);
    }

    /**
     * Merges freshly loaded data into the list entry at index, but only when that entry still has
     * the same pid, so a stale answer after the list changed is not copied in. The header is
     * rebound only when index is the page being shown.
     */
    @Override
    public void onTopicLoaded(int tid, int index, ItemChildNew data)
    {
        if (replyItems != null && replyItems.size() > index)
        {
            ItemChildNew existItem = replyItems.get(index);
            if (existItem.pid == tid)
            {
                itemCopier.copyChildItem(existItem, data);
            }

            if (index == currentIndex)
            {
                currentItem = replyItems.get(index);
                bindItem(currentItem);
            }


        }
    }

    @Override
    public void showTopicMessage(int uid, String nickName)
    {
        openUserCenter(uid, nickName);
    }

    /**
     * Empty or null content is ignored. The content and page total are stored on the matching list
     * item, and only the first fragment showing that pid gets the new URL. isCurrent tells that
     * fragment whether it is the visible page.
     */
    public void updateReplyContent(int pid, String content, int totalPage)
    {
        boolean isCurrent = false;
        if (content != null && content.length() > 0)
        {
            for (int i = 0; i < replyItems.size(); i++)
            {
                ItemChildNew item = replyItems.get(i);
                if (item.pid == pid)
                {
                    if (currentIndex == i)
                    {
                        isCurrent = true;
                    }
                    item.replyContent = content;
                    item.totalPage = totalPage;
                    break;
                }
            }
            for (int key : pageFragments.keySet())
            {
                ImageViewerController fragment = pageFragments.get(key);
                if (fragment.getCurrentItem() != null && fragment.getCurrentItem().pid == pid)
                {
                    fragment.setImageUrl(content, totalPage, isCurrent);
                    break;
                }
            }
        }
    }


    /**
     * index is compared with the current pid, so only the visible post reacts. When liked, its
     * state goes back to panel 0 and mode 8 and the page is refreshed. Otherwise the pages around
     * the current index are reset through unloadOld and preloadItems is asked for them again.
     */
    @Override
    public void setBookmarked(int index, boolean liked)
    {

        if (index == currentItem.pid)
        {
            if (liked)
            {
                updateItemState(currentItem.contentKey, 4, 0, false);
                updateItemState(currentItem.contentKey, 11, 8, false);
                refreshCurrentPage();
            }
            else
            {
                unloadOld(currentIndex);
                preloadItems(currentIndex);
            }
        }

    }

    public void showShareDialog(Context context)
    {
        ShareDialog dialog = new ShareDialog(context, new ShareMenuClickListener(this));
        dialog.show();

    }

    /**
     * Needs a non-empty image URL in shareData; without one it shows the share-failed toast. The
     * share manager is released before each share. When no preloaded bitmap is given, the app icon
     * is used both as thumbnail and as image.
     */
    public void shareToWeibo(Bitmap preloadImg)
    {
        if (shareData != null && shareData.imageUrl != null && shareData.imageUrl.length() > 0)
        {
            if (SinaShareManager.getInstance().isWeiboClientAvailable())
            {
				SinaShareManager.getInstance().release();
                SinaShareData sinaShareData = new SinaShareData();
                sinaShareData.url = shareData.url;
                sinaShareData.text = shareData.content;
                sinaShareData.description = sinaShareData.text;
                sinaShareData.title = currentItem.content;
                sinaShareData.thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
                sinaShareData.image = preloadImg;
                if (sinaShareData.image == null)
                {
                    sinaShareData.image = sinaShareData.thumb;
                }

                SinaShareManager.getInstance().share(sinaShareData);
            }

            else
            {
                Toast.makeText(MyApplication.getInstance(), "未安装微博客户端或微博客户端是非官方版本", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            showResultToast(codeSix);
        }
    }


    /**
     * A null item shows placeholder texts and hides the title. Counts of zero or below show the
     * words for like and reply instead of a number. The non-null branch writes titleText without a
     * null check, so it expects initViews to have run.
     */
    public void bindItem(ItemChildNew item)
    {
        if (item == null)
        {
            if (titleText != null)
            {
                titleText.setText("未知");
            }

            if (likeNumText != null)
                likeNumText.setText("喜欢");

            if (replyNumText != null)
                replyNumText.setText("回复");

            if (titleText != null && titleCenterIcon != null)
            {
                titleText.setVisibility(View.INVISIBLE);
                titleCenterIcon.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            if (item.title != null && item.title.length() != 0)
            {
                titleText.setVisibility(View.VISIBLE);
                titleCenterIcon.setVisibility(View.VISIBLE);
                titleText.setText(item.title);
            }
            else
            {
                titleText.setVisibility(View.INVISIBLE);
                titleCenterIcon.setVisibility(View.INVISIBLE);
            }

            if (likeNumText != null)
            {
                if (item.likeCount > 0)
                {
                    likeNumText.setText(String.valueOf(item.likeCount));
                }
                else
                {
                    likeNumText.setText("喜欢");
                }
            }
            if (replyNumText != null)
            {
                if (item.replyCount > 0)
                {
                    replyNumText.setText(String.valueOf(item.replyCount));
                }
                else
                {
                    replyNumText.setText("回复");
                }
            }
        }
    }

    /**
     * Keeps the dialog in flowerDialog so onDestroy can dismiss it; it can be cancelled with back
     * but not by touching outside.
     */
    public void showFlowerDialog(Integer userId)
    {
        flowerDialog = new LoadingDialog(ActivityReplyInfo.this, userId, new PendingFRemovalListener(this));
        flowerDialog.setCancelable(true);
        flowerDialog.setCanceledOnTouchOutside(false);
        flowerDialog.show();
    }

    public void logEvent(String event)
    {
        Analytics.logEvent(this, event);
    }

    @Override
    public void openLink(String user, int messageId)
    {
        openLabelList(user, messageId);
    }

    /**
     * Null or empty labels are ignored. A missing entry is created with mode 8, panel 0 and
     * loading false, then the field chosen by flag is set: 4 sets the panel state from ivalue, 11
     * the display mode from ivalue, 5 loading from bvalue. Any other flag still stores the default
     * entry. For example updateItemState(k, 11, 8, false) on a new key leaves mode 8, panel 0.
     */
    public void updateItemState(String label, int flag, int ivalue, boolean bvalue)
    {
        if (label != null && label.length() > 0)
        {
            boolean update = false;
            TopicFlags flags = stateByLabel.get(label);
            if (flags == null)
            {
                flags = new TopicFlags();
                flags.displayMode = 8;
                flags.loading = false;
                flags.panelState = 0;
                update = true;
            }

            switch (flag)
            {
                case 4:
                    flags.panelState = ivalue;
                    break;
                case 11:
                    flags.displayMode = ivalue;
                    break;
                case 5:
                    flags.loading = bvalue;
                    break;
            }
            if (update)
            {
                stateByLabel.put(label, flags);
            }
        }
    }


    /**
     * userId must be a decimal number, since Integer.valueOf throws otherwise; an empty or null id
     * returns at once. The send itself runs in ReplyInfoDelayedPostTask 700 ms later on the
     * handler, and pageRunnable keeps only the most recently posted one.
     */
    public void sendFlower(String userId, boolean showDialog, int rid)
    {
        if (userId == null || userId.length() == 0)
        {
            return;
        }
        int uid = Integer.valueOf(userId);
        if (!pendingFlowerIds.contains(uid))
        {
            pendingFlowerIds.add(uid);
        }
        if (showDialog)
        {
            showFlowerDialog(Integer.valueOf(userId));
        }

        pageRunnable = new ReplyInfoDelayedPostTask(this, uid, rid);
        handler.postDelayed(pageRunnable, 700);
    }

    /**
     * Rebuilds replyItems from home items; a null list leaves everything as it was. Only home
     * types 1, 2, 6 and 13 are used. Each can give two pages, first then second, each skipped when
     * its pid is 0 or shouldShowType is true. currentIndex becomes the position the matching pid
     * is added at. For example with A(first 10, second 11) and B(first 12), pid 12 gives
     * currentIndex 2. Type 3 children are recorded in videoIds.
     */
    public void loadItems(ArrayList<HomeItem> items, int pid)
    {
        if (items != null)
        {
            replyItems.clear();
            stateByLabel.clear();
            for (int i = 0; i < items.size(); i++)
            {
                HomeItem homeItem = items.get(i);
                if (homeItem.type != 1 && homeItem.type != 6 && homeItem.type != 2 && homeItem.type != 13)
                {
                    continue;
                }
                if (homeItem.firstPid != 0 && !CommonUtils.shouldShowType(homeItem.firstType))
                {
                    ItemChildNew p = null;
                    if (homeItem.firstPid == pid)
                    {
                        currentIndex = replyItems.size();
                    }

                    p = new ItemChildNew();
                    if (p != null)
                    {
                        itemCopier.fillChildFromHomeItem(p, true, homeItem);
                        replyItems.add(p);
                    }

                    if (homeItem.firstType == 3)
                    {
                        videoIds.add(homeItem.firstPid);
                    }
                }
                if (homeItem.secondPid != 0 && !CommonUtils.shouldShowType(homeItem.secondType))
                {
                    ItemChildNew p = null;
                    if (homeItem.secondPid == pid)
                    {
                        currentIndex = replyItems.size();
                    }

                    p = new ItemChildNew();
                    if (p != null)
                    {
                        itemCopier.fillChildFromHomeItem(p, false, homeItem);
                        replyItems.add(p);
                    }

                    if (homeItem.secondType == 3)
                    {
                        videoIds.add(homeItem.secondPid);
                    }
                }
            }

            // When pid matched nothing, currentIndex keeps its old value; if that still fits the
            // list, currentItem is taken from that position.
            if (replyItems.size() > 0 && currentIndex < replyItems.size())
            {
                currentItem = replyItems.get(currentIndex);
            }
        }
    }

    public void noop()
    {
    }


   /**
    * Shows the top bar with the slide-in animation for index 0 and hides it with slide-out
    * otherwise. The visibility checks keep an animation from restarting while the bar is already
    * in the wanted state. The forward flag plays no part.
    */
   void animateTopBar(boolean forward,int index)
   {
       if (index == 0) {
           if (topBar.getVisibility() != View.VISIBLE) {
               topBar.setVisibility(View.VISIBLE);
               topBar.clearAnimation();
               topBar.startAnimation(slideInAnim);
               slideInAnim.setAnimationListener(new LoadingAnimationListener(this));
           }
       } else {
           if (topBar.getVisibility() == View.VISIBLE) {
               topBar.setVisibility(View.INVISIBLE);
               topBar.clearAnimation();
               topBar.startAnimation(slideOutAnim);
               slideOutAnim.setAnimationListener(new BusyAnimationListener(this));
           }
       }
   }

    /**
     * Refreshes the pages of the given pids. Each search starts where the previous match was
     * found, so pids are expected in list order, and one that sits before the previous match is
     * not found. If the visible page was among them, selectPage rebinds it afterwards.
     */
    public void refreshItems(int[] pids)
    {
        if (pids != null)
        {
            boolean updatePage = false;
            int start = 0;
            for (int i = 0; i < pids.length; i++)
            {
                for (int index = start; index < replyItems.size(); index++)
                {
                    ItemChildNew item = replyItems.get(index);
                    if (item.pid == pids[i])
                    {
                        if (currentIndex == index)
                        {
                            updatePage = true;
                        }
                        refreshItem(index);
                        start = index;
                        break;
                    }
                }
            }

            if (updatePage)
            {
                selectPage(currentIndex);
            }

        }
    }

    /**
     * Returns true only when the profile's uid equals the owner of the visible post and that
     * post's fragment exists; playback is stopped there. A profile without a nickname is ignored.
     */
    public boolean onBlockEvent(UserProfile profile)
    {
        boolean handled = false;
        if (profile != null && (profile.getNickname() != null))
        {
            if (currentItem != null && currentItem.contentKey != null && currentItem.uid.equals(String.valueOf(profile.getUid())))
            {
                ImageViewerController c = pageFragments.get(currentIndex % 3);

                if (c != null)
                {
                    c.stopPlayback();
                    return true;
                }
            }
            handled = false;
        }
        return handled;
    }

    /**
     * imgHost is the key for the local image cache; a cache miss falls back to the app icon. The
     * title text differs for type 3 posts. timeline picks the WeChat timeline and logs the friend
     * event, otherwise a chat share and the WeChat event. Returns false when imgHost or shareData
     * is null.
     */
    public boolean shareToWeixin(String imgHost, boolean timeline)
    {
        boolean handle = false;
        if (imgHost != null)
        {
            if (shareData != null)
            {
                Bitmap wxpic = CommonUtils.getImageLoader().loadLocalBitmap(imgHost);
                if (wxpic == null)
                {
                    wxpic = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
                }

                if (currentItem.type == 3)
                {
                    WXShareHelper.shareWebpage(this, shareData.url, wxpic, "刚发现一条微密视频很精彩，快来看看！", shareData.content, timeline);
                }
                else
                    WXShareHelper.shareWebpage(this, shareData.url, wxpic, "刚发现一条微密很精彩，快来看看！", shareData.content, timeline);

                if (timeline)
                {
                    logEvent(DalmeliaConstants.shareFriend);
                }
                else
                {
                    logEvent(DalmeliaConstants.shareWeixin);
                }

                handle = true;
            }
        }
        return handle;
    }

    /**
     * Copies reply details onto the matching list items and resets each one's panel state to 0.
     * The returned array lists the ids in reply order and is null for a null or empty list. Like
     * refreshItems, each search resumes at the last match, so replies are expected in list order.
     */
    public int[] applyLikeList(ArrayList<ReplyDetail> replies)
    {
        int start = 0;
        int[] resolvedIds = null;
        if (replies != null && replies.size() != 0)
        {
            resolvedIds = new int[replies.size()];
            for (int i = 0; i < replies.size(); i++)
            {
                ReplyDetail data = replies.get(i);
                resolvedIds[i] = data.getId();
                for (int position = start; position < replyItems.size(); position++)
                {
                    ItemChildNew existItem = replyItems.get(position);
                    if (position < replyItems.size() && existItem.pid == data.getId())
                    {
                        itemCopier.fillChildFromBean(existItem, data);
                        start = position;
                        updateItemState(existItem.contentKey, 4, 0, false);
                        break;
                    }
                }
            }
        }
        return resolvedIds;
    }


    /**
     * Hides the controls of the two slots that are not the current one. With currentIndex 4 the
     * current slot is 1, so slots 2 and 0 are hidden.
     */
    public void preloadAdjacentPages()
    {
        ImageViewerController left = pageFragments.get((currentIndex + 1) % 3);
        ImageViewerController right = pageFragments.get((currentIndex + 2) % 3);
        if (left != null)
        {
            left.hideControls();
        }

        if (right != null)
        {
            right.hideControls();
        }
    }


    /**
     * Called by a page to like its post: it reuses likeReply and logs the "love" event with the
     * pid.
     */
    @Override
    public void onPageChanged(int pid)
    {
        // 发送喜欢
        likeReply(pid, 6);
        Analytics.logEventValue(this, "love", String.valueOf(pid));
    }

    /**
     * Only acts when the second value equals currentIndex; position then decides through
     * animateTopBar whether the top bar shows.
     */
    @Override
    public void onPageScrolled(int position,int positionOffsetPixels)
    {
        if (positionOffsetPixels == currentIndex)
        {
            animateTopBar(true,position);
        }

    }


    /**
     * Acts only when pid equals the pager's current index, and then sets the panel state of that
     * slot.
     */
    public void updatePageLike(int pid, int flower)
    {
        if (replyItems.size() > 0)
        {
            int currentId = viewPager.getCurrentItem();
            if (currentId == pid)
            {
                pageFragments.get(currentId % 3).setPanelVisibility(flower);
            }
        }
    }

    public void submitReport(int tid, int type, int reportCount)
    {
        new ShareContentTask(handler, this, tid, type, reportCount).execute(new String[]{"POST"});
    }

    public void openUserCenter(int currentUid, String label)
    {
        if (currentUid > 0)
        {
            Intent intent = new Intent(ActivityReplyInfo.this, UserActivityNew.class);
            intent.putExtra("number", String.valueOf(currentUid));
            intent.putExtra("name", label);
            ActivityReplyInfo.this.startActivity(intent);
        }
    }
    /**
     * Bridges pager events to the activity: each selection rebinds the page, loads the pages
     * around it and logs a view, with an extra video event for type 3.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
    {
        final ActivityReplyInfo activity;

        public MyOnPageChangeListener(ActivityReplyInfo activity)
        {
            this.activity = activity;
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        @Override
        public void onPageSelected(int position)
        {
            activity.selectPage(position);
            activity.preloadItems(position);
            Analytics.logEvent(activity, "tview");

            if (activity.currentItem != null && activity.currentItem.type == 3)
            {
                Analytics.logEvent(activity, "video_play");
            }
        }
    }

    public void showCancelDialog(Context context)
    {
        SavePicDialog dialog = new SavePicDialog(context,  new PictureTypeClickListener(this));
        dialog.show();
        dialog.setTitle("取消");
    }

    /**
     * Only acts when item belongs to the same user as currentItem. A post with chatLocked set
     * whose owner is not in chatAllowedIds shows the door icon and turns chatEnabled off; any
     * other case shows the chat icon. A non-numeric uid makes Integer.valueOf throw.
     */
    public void updateChatButton(ItemChildNew item)
    {
        if (item != null)
        {
            if (currentItem != null && currentItem.uid != null && !currentItem.uid.equals("null") && currentItem.uid.length() != 0)
            {


                if (currentItem.uid.equals(item.uid))
                {
                    int userId = Integer.valueOf(item.uid);
                    if (item.chatLocked != 0 && !chatAllowedIds.contains(userId))
                    {
                        chatIcon.setBackgroundResource(R.drawable.detail_btn_door);
                        chatEnabled = false;
                    }
                    else
                    {
                        chatIcon.setBackgroundResource(R.drawable.detail_btn_chat);
                        chatEnabled = true;
                    }
                }
            }
        }
    }


    /**
     * Same pattern as showFlowerDialog but kept in noticeDialog, with its own removal listener for
     * a chat request.
     */
    public void showFlowerLoading(Integer tid)
    {
        noticeDialog = new LoadingDialog(ActivityReplyInfo.this, tid, new PendingGRemovalListener(this));
        noticeDialog.setCancelable(true);
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
    }

    /**
     * Expects shareData and currentItem to be filled. A given local file path is used as the
     * image, otherwise the image URL. The path is also passed to QqShareHelper.
     */
    public void shareToQq(String preloadFilePath)
    {
        Bundle params = new Bundle();
        if (currentItem.type == 3)
        {
            params.putString("title", "刚发现一条微密视频很精彩，快来看看！");
        }
        else params.putString("title", "刚发现一条微密很精彩，快来看看！");

        params.putString("targetUrl", shareData.url);
        params.putString("summary", shareData.content);
        if (preloadFilePath == null || preloadFilePath.length() == 0)
        {
            params.putString("imageUrl", shareData.imageUrl);
        }
        else
        {
            params.putString("imageUrl", preloadFilePath);
        }
        params.putString("appName", "微密");
        params.putInt("req_type", 1);
        params.putInt("cflag", 0);
        logEvent(DalmeliaConstants.shareQq);
        QqShareHelper.shareToQq(params, this, preloadFilePath);
    }

    /*查看同标签用户列表*/
    public void openLabelList(String label, int messagecode)
    {
        if (messagecode > 0)
        {
            if (label != null && label.length() > 0)
            {
                Intent i = new Intent(ActivityReplyInfo.this, ActivityLabelUserList.class);
                i.putExtra("packageid", label);
                i.putExtra("itemid", messagecode);
                startActivity(i);
            }
        }
    }

    /**
     * For every live slot whose post is in items, whose state is not 10 and whose contentKey is
     * empty, the display mode is set to 9. A slot stops at its first match.
     */
    public void markBanned(int[] items)
    {
        if (items != null)
        {

            for (int i = 0; i < 3; i++)
            {
                ImageViewerController c = pageFragments.get(i);
                if (c == null)
                {
                    continue;
                }
                for (int j = 0; j < items.length; j++)
                {
                    ItemChildNew d = c.getCurrentItem();
                    if (d != null && d.pid == items[j] && c.getState() != 10 && !isNotEmpty(d.contentKey))
                    {
                        c.setDisplayMode(9);
                        break;
                    }
                }
            }

        }
    }

    public void reloadCurrentPage()
    {
        ImageViewerController c = pageFragments.get(currentIndex % 3);
        if (c != null)
        {
            c.hideControls();
        }

    }

    @Override
    public void onVisibilityChanged(int pid)
    {
    }

    /**
     * Like updatePageLike, only the page currently in the pager is changed.
     */
    public void updatePageDisplayMode(int index, int mode)
    {
        if (replyItems.size() > 0)
        {
            int currentId = viewPager.getCurrentItem();
            if (currentId == index)
            {
                pageFragments.get(currentId % 3).setDisplayMode(mode);
            }
        }
    }

    /**
     * Same flow as shareToQq, but the Qzone API takes the image as a list, here with exactly one
     * entry.
     */
    public void shareToQZone(String preloadFilePath)
    {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        if (currentItem.type == 3)
        {
            params.putString("title", "刚发现一条微密视频很精彩，快来看看！");
        }
        else params.putString("title", "刚发现一条微密很精彩，快来看看！");

        params.putString("summary", shareData.content);
        params.putString("targetUrl", shareData.url);
        ArrayList<String> imageUrls = null;
        imageUrls = new ArrayList<String>();
        if (preloadFilePath == null || preloadFilePath.length() == 0)
        {
            imageUrls.add(shareData.imageUrl);
        }
        else
        {
            imageUrls.add(preloadFilePath);
        }
        params.putStringArrayList("imageUrl", imageUrls);
        logEvent(DalmeliaConstants.shareKongjian);
        QqShareHelper.shareToQzone(params, this, preloadFilePath);
    }



    /**
     * label only gates the send; the flower goes to currentItem.uid for the given pid. An empty or
     * null label shows the send-failed toast.
     */
    public void sendFlowerRequest(String label, int pid)
    {
        if (label != null && label.length() != 0)
        {

            Analytics.logEvent(this, "flower");
            FlowerSendTask task = new FlowerSendTask(handler, this, currentItem.uid, pid);
            task.execute(new String[]{"POST"});
        }
        else
        {
            showResultToast(codeThree);
        }
    }

    /**
     * Removes the listed pids and moves the current position back once for each removal at or
     * before it. Example: currentIndex 2, removing list indices 0 and 2 leaves position 0. Zero
     * ids are skipped, and a search resumes at the last removal, so ids must come in list order.
     * An emptied list closes the activity with a toast; otherwise the adapter is set again so the
     * pager rebuilds its pages.
     */
    public void removeDeletedItems(int[] items)
    {
        int startIndex = 0;
        if (items != null)
        {
            int updatePos = currentIndex;
            for (int i = 0; i < items.length; i++)
            {
                if (items[i] == 0)
                {
                    continue;
                }
                for (int index = startIndex; index < replyItems.size(); index++)
                {
                    ItemChildNew detail = replyItems.get(index);
                    if (detail.pid == items[i])
                    {
                        replyItems.remove(index);
                        startIndex = index;
                        if (index <= updatePos)
                        {
                            updatePos--;
                        }
                        break;

                    }
                }
            }
            if (updatePos < 0)
            {
                updatePos = 0;
            }

            if (replyItems.size() != 0)
            {
                currentIndex = updatePos;
                currentItem = replyItems.get(currentIndex);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentIndex);
            }
            else
            {
                Toast.makeText(this, "帖子已被删除", Toast.LENGTH_SHORT).show();
                finish();
                overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
            }


        }
    }

    public void showCreateImage()
    {
        RelativeLayout layout = (RelativeLayout)(findViewById(R.id.layout_main));
        PinAnimator.showFadeHint(112, 112, this, layout, handler, R.drawable.flower2);
    }


    /**
     * Leaves only when the deleted post is the visible one and it is the only page.
     */
    @Override
    public void onTopicDeleted(int deletedId)
    {
        if (deletedId == currentItem.pid && replyItems.size() == 1)
        {
            exitToTask();
        }
    }


    /**
     * Same delayed pattern as sendFlower: the id is recorded once, a loading dialog shows, and
     * DelayedPostRunnable runs 700 ms later. An empty id gives the chat-failed toast.
     */
    public void sendSecret(String userId)
    {
        if (userId != null && userId.length() != 0)
        {
            int uid = Integer.valueOf(userId);
            if (!chatRequestIds.contains(uid))
            {
                chatRequestIds.add(uid);
            }

            showFlowerLoading(Integer.valueOf(userId));
            chatRunnable = new DelayedPostRunnable(this, uid);
            handler.postDelayed(chatRunnable, 700);
        }
        else
        {
            showResultToast(codeFive);
        }
    }

    /**
     * Looks at the top running task. When its base and top activities are the same class and it
     * holds fewer than two activities, this screen is the only one in the task, so the package's
     * launch intent is started before finishing. finish and the exit animation run in every case.
     */
    public void exitToTask()
    {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        if (manager != null)
        {

            ComponentName topActivitya = ((ActivityManager.RunningTaskInfo) manager.getRunningTasks(1).get(0)).baseActivity;

            ComponentName topActivityb = ((ActivityManager.RunningTaskInfo) manager.getRunningTasks(1).get(0)).topActivity;

            if (topActivitya != null && topActivityb != null && topActivitya.getClassName().equals(topActivityb.getClassName()))
            {

                // 任务中只剩当前页面时，先启动应用入口页面再关闭
                if (((ActivityManager.RunningTaskInfo) manager.getRunningTasks(1).get(0)).numActivities < 2)
                {

                    Intent newintent = getPackageManager().getLaunchIntentForPackage(topActivityb.getPackageName());

                    if (newintent != null)
                    {

                        newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        startActivity(newintent);

                    }

                }

            }

        }

        finish();

        overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);

    }

    /**
     * Ignored while busy, that is, while a delayed guide screen is still pending.
     */
    @Override
    public void onBackPressed()
    {
        if (!busy)
        {
            exitToTask();
        }
    }

    /**
     * Refreshes only when the argument equals the current index.
     */
    @Override
    public void onPlaybackChanged(int pid)
    {
        if (pid == currentIndex)
        {
            refreshItemAt(currentIndex);
        }
    }

    /**
     * Asks the server again for the video of the page's topic; the answer (1194) hands its play
     * address and mode to the page.
     */
    @Override
    public void openVideoList(int pageId, int pageMode)
    {
        loadFlowerUser(pageId);
    }

    /**
     * Only positive pid and count are taken. The praised flag is read again from PraiseTidCache
     * only when the count actually changed, and only the first item with that pid is updated.
     */
    public void updateCount(int pid, int praised)
    {
        if (pid > 0 && praised > 0)
        {
            for (int i = 0; i < replyItems.size(); i++)
            {
                ItemChildNew detail = replyItems.get(i);
                if (detail.pid == pid)
                {

                    if (detail.likeCount != praised)
                    {
                        detail.likeCount = praised;
                        detail.praised = PraiseTidCache.isPraised(this, pid);
                    }

                    break;
                }
            }
        }
    }

    /**
     * Opens the user center guide with the post's nickname, or its uid when the nickname is empty,
     * plus its time and the photo URL.
     */
    public void openUserCenterGuide(String photoUrl)
    {
        Intent i = new Intent(ActivityReplyInfo.this, ActivityUserCenterGuid.class);
        if (currentItem.nick != null && currentItem.nick.length() > 0)
        {

            i.putExtra("username", currentItem.nick);
        }
        else
        {
            i.putExtra("username", currentItem.uid);
        }

        i.putExtra("time", currentItem.time);
        i.putExtra("iconurl", photoUrl);
        startActivity(i);
        overridePendingTransition(R.anim.replyinfo_guid_fade_in, R.anim.replyinfo_guid_fade_out);
    }

    void openPlaceDetail()
    {
        if (currentItem.pid > 0)
        {
            Intent intent = new Intent(this, ActivityPlaceDetail.class);
            intent.putExtra("Tid", currentItem.pid);
            startActivity(intent);
            overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
        }
    }

    /**
     * Updates the first live slot that is empty or shows this pid. A slot in state 9 goes back to
     * mode 8 and the stored state is reset to match before setItem pushes the new data. Other
     * matching slots are left alone.
     */
    public void refreshItem(int index)
    {
        if (replyItems.size() > index)
        {
            ItemChildNew current = replyItems.get(index);
            for (int i = 0; i < 3; i++)
            {
                ImageViewerController c = pageFragments.get(i);
                if (c != null && current != null)
                {
                    ItemChildNew active = c.getCurrentItem();
                    if (active == null || active.pid == current.pid)
                    {
                        if (c.getState() == 9)
                        {
                            c.setDisplayMode(8);
                            updateItemState(current.contentKey, 4, 0, false);
                            updateItemState(current.contentKey, 11, 8, false);

                        }

                        c.setItem(current, false);
                        break;
                    }
                }
            }
        }

    }

    public void updateReplyCount(int tid, int count)
    {
        if (tid > 0 && count > 0)
        {
            for (int i = 0; i < replyItems.size(); i++)
            {
                ItemChildNew item = replyItems.get(i);
                if (item.pid == tid)
                {
                    item.replyCount = count;
                    break;
                }
            }
        }
    }

    public boolean isNotEmpty(String label)
    {
        return label != null && label.length() > 0;
    }

    @Override
    public int getViewMode()
    {
        return currentItem.pid;
    }


    /**
     * Two cases. A post without a contentKey has not been loaded yet, so after a possible mode
     * reset it is loaded again through preloadItems. A post with one has its stored state reset
     * when in state 9 and shows its controls. Both cases show the refreshing toast.
     */
    public void refreshItemAt(int index)
    {
        if (replyItems.size() > index)
        {
            ItemChildNew current = replyItems.get(index);
            ImageViewerController c = pageFragments.get(index % 3);
            if (current != null && c != null)
            {
                ItemChildNew active = c.getCurrentItem();
                if (!isNotEmpty(current.contentKey))
                {
                    Toast.makeText(this, "正在刷新", Toast.LENGTH_SHORT).show();
                    if (active == null || active.pid == current.pid)
                    {
                        if (c.getState() == 9)
                        {
                            c.setDisplayMode(8);

                        }

                    }
                    preloadItems(index);
                }
                else if (active == null || active.pid == current.pid)
                {
                    if (c.getState() == 9)
                    {
                        c.setDisplayMode(8);
                        updateItemState(current.contentKey, 4, 0, false);
                        updateItemState(current.contentKey, 11, 8, false);

                    }
                    c.showControls();
                    Toast.makeText(this, "正在刷新", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Kept in confirmDialog, which dismissDialog and onDestroy close.
     */
    public void showGiftDialog(int pid, int action)
    {
        confirmDialog = new LoadingDialog2(ActivityReplyInfo.this, pid, action, new ReplyInfoLoadingListener(this));
        confirmDialog.setCancelable(true);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * Index must be in range and its slot live; the progress then goes to the slot index % 3, for
     * example index 5 goes to slot 2.
     */
    public void setPageState(int index, int progress)
    {
        if (replyItems.size() > index)
        {
            ItemChildNew current = replyItems.get(index);
            ImageViewerController c = pageFragments.get(index % 3);
            if (c != null && current != null)
            {
                c.setProgress(progress);
            }
        }
    }

    /**
     * Reads the "isGguidNew" flag, which resetGuideFlags clears, so this returns true after the
     * first run and after every OS release change.
     */
    boolean isShareGuideNeeded()
    {
        SharedPreferences mSettings = ActivityReplyInfo.this.getSharedPreferences("ReplyInfoGuid", Activity.MODE_PRIVATE);
        return !mSettings.getBoolean("isGguidNew", false);
    }

    // 图片地址为空时返回false
    public boolean requestImage(int flag)
    {
        boolean valid = true;
        if (shareData != null && shareData.imageUrl != null && shareData.imageUrl.length() != 0)
        {
            DownloadImageTask task = new DownloadImageTask(handler, ActivityReplyInfo.this, shareData.imageUrl, flag);
            task.execute(new String[]{"POST"});
        }
        else
        {
            valid = false;
        }
        return valid;
    }

    /**
     * Returns null when the index is out of range or its slot is empty; the bitmap comes from slot
     * index % 3, which holds that page only while no page three away has replaced it.
     */
    public Bitmap getPageBitmap(int index)
    {
        Bitmap bitmap = null;
        if (replyItems.size() > index)
        {
            ItemChildNew current = replyItems.get(index);
            ImageViewerController c = pageFragments.get(index % 3);
            if (c != null && current != null)
            {
                bitmap = c.getCurrentBitmap();
            }
        }
        return bitmap;
    }

    boolean isLabelGuideNeeded()
    {
        SharedPreferences mSettings = ActivityReplyInfo.this.getSharedPreferences("ReplyInfoGuid", Activity.MODE_PRIVATE);
        return !mSettings.getBoolean("isLabelGuid", false);
    }

    /**
     * Codes outside one to six show nothing.
     */
    public void showResultToast(int what)
    {
        switch (what)
        {
            case codeOne:
                Toast.makeText(this, "已经给Ta发过密花了", Toast.LENGTH_SHORT).show();
                break;
            case codeTwo:
                Toast.makeText(this, "发花成功", Toast.LENGTH_SHORT).show();
                break;
            case codeThree:
                Toast.makeText(this, "发花失败", Toast.LENGTH_SHORT).show();
                break;
            case codeFour:
                Toast.makeText(this, "数据正在刷新，请稍后发花", Toast.LENGTH_SHORT).show();
                break;
            case codeFive:
                Toast.makeText(this, "密聊失败", Toast.LENGTH_SHORT).show();
                break;
            case codeSix:
                Toast.makeText(this, "分享失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    boolean isLocationGuideNeeded()
    {
        SharedPreferences mSettings = ActivityReplyInfo.this.getSharedPreferences("ReplyInfoGuid", Activity.MODE_PRIVATE);
        return !mSettings.getBoolean("isGguidLocation", false);
    }

    /**
     * shareData.tid is set before the dialog and report start, so handleSaveOrShare accepts this
     * item.
     */
    public void onFlowerSent(int rid)
    {
        if (currentItem != null && currentItem.pid != 0 && currentItem.contentKey != null)
        {
            shareData.tid = currentItem.pid;
            showGiftDialog(currentItem.pid, rid);
            submitReport(currentItem.pid, 1, rid);
        }
    }

    boolean isNoticeGuideNeeded()
    {
        SharedPreferences mSettings = ActivityReplyInfo.this.getSharedPreferences("ReplyInfoGuid", Activity.MODE_PRIVATE);
        return false;
    }

    /**
     * Returns the list index of pid, with a shortcut for the visible post. It also returns 0 when
     * pid is not in the list, the same as for the first item.
     */
    public int findItemIndex(int pid)
    {
        int index = 0;
        if (currentItem != null && replyItems != null)
        {
            if (pid != currentItem.pid)
            {
                for (int i = 0; i < replyItems.size(); i++)
                {
                    ItemChildNew item = replyItems.get(i);
                    if (item.pid == pid)
                    {
                        index = i;
                        break;
                    }
                }
            }
            else
            {
                index = currentIndex;
            }
        }
        return index;

    }

    /**
     * Needs both UserApi.hasFlower and an unset "isFlowser" flag.
     */
    boolean isFlowerGuideNeeded()
    {
        SharedPreferences mSettings = ActivityReplyInfo.this.getSharedPreferences("ReplyInfoGuid", Activity.MODE_PRIVATE);
        UserApi api = new UserApi(this);
        return api.hasFlower() && !mSettings.getBoolean("isFlowser", false);
    }

    void markShareGuideSeen()
    {
        SharedPreferences mSettings = ActivityReplyInfo.this.getSharedPreferences("ReplyInfoGuid", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean("isShareNew", true);
        editor.commit();
    }

    /**
     * 加载数据
     */

    public void preloadItems(int pid)
    {
        // pid here is a list index; an index past the end does nothing. The first call loads only
        // that page; later calls load it and its neighbours. Example: with 5 items, index 4 gives
        // the range 3 to 5, which is clamped to 3 to 4.
        if (pid < replyItems.size())
        {
            int startId = pid - 1;
            int endId = pid;

            // 第一次只加载当前页，之后加载当前页及前后各一页
            if(!firstLoad)
            {
                firstLoad = true;
                startId = pid;

            }
            else
            {
                endId = pid+1;
            }


            if (endId >= replyItems.size() - 1)
            {
                endId = replyItems.size() - 1;
            }

            if (startId < 0)
            {
                startId = 0;
            }

            ArrayList<Integer> topicIds = new ArrayList<Integer>();
            for (int i = startId; i <= endId; i++)
            {
                ItemChildNew item = replyItems.get(i);
                // Ids are added to requestedIds before the task runs, so a quick swipe back does
                // not request the same post twice.
                if (!requestedIds.contains(item.pid) && !loadedIds.contains(item.pid))
                {
                    topicIds.add(item.pid);
                    requestedIds.add(item.pid);
                }
            }

            if (topicIds.size() > 0)
            {
                // The current longitude and latitude from FontManager go along with the ids.
                TopicListTask listTask = new TopicListTask(handler, this, topicIds, FontManager.getInstance().getLongitude(MyApplication.getInstance()), FontManager.getInstance().getLatitude(MyApplication.getInstance()));
                listTask.execute(new String[]{"POST"});
            }
        }
    }


    /**
     * shareData.type selects the target: 1203 Weibo, 1204 WeChat chat, 1205 WeChat timeline,
     * 1206 QQ, 1209 SMS and 1210 Qzone. When no bitmap is cached, requestImage starts a download
     * with the action as flag and the dialog stays open. If there is no image URL at all, the
     * dialog closes with the share-failed toast.
     */
    public void handleSaveOrShare()
    {
        // dismissDialog sets shareData.tid to 0, so once a share has finished this check passes
        // again only when currentItem.pid is also 0.
        if (shareData.tid > 0 || shareData.tid == currentItem.pid)
        {
            switch (shareData.type)
            {
                case 1203:
                {
                    {
                        // Photo posts first try the bitmap the page already shows and then the
                        // image cache; video posts only use the cache.
                        if (currentItem.type != 3)
                        {
                            Bitmap bm = getPageBitmap(currentIndex);

                            if (bm == null)
                            {
                                bm = CommonUtils.getImageLoader().loadLocalBitmap(shareData.imageUrl);
                            }
                            if (bm == null)
                            {

                                if (!requestImage(shareData.type))
                                {
                                    dismissDialog();
                                    showResultToast(codeSix);
                                }
                            }
                            else
                            {
                                dismissDialog();
                                shareToWeibo(bm);
                            }
                        }
                        else
                        {
                            Bitmap bm = CommonUtils.getImageLoader().loadLocalBitmap(shareData.imageUrl);
                            if (bm == null)
                            {

                                if (!requestImage(shareData.type))
                                {
                                    dismissDialog();
                                    showResultToast(codeSix);
                                }
                            }
                            else
                            {
                                dismissDialog();
                                shareToWeibo(bm);
                            }
                        }
                    }
                    break;
                }
                case 1204:
                {
                    Bitmap bm = CommonUtils.getImageLoader().loadLocalBitmap(shareData.imageUrl);
                    if (bm == null)
                    {

                        if (!requestImage(shareData.type))
                        {
                            dismissDialog();
                            showResultToast(codeSix);
                        }
                    }
                    else
                    {
                        dismissDialog();
                        shareToWeixin(shareData.imageUrl, false);
                    }
                    break;
                }
                case 1205:
                {
                    Bitmap bm = CommonUtils.getImageLoader().loadLocalBitmap(shareData.imageUrl);
                    if (bm == null)
                    {

                        if (!requestImage(shareData.type))
                        {
                            dismissDialog();
                            showResultToast(codeSix);
                        }
                    }
                    else
                    {
                        dismissDialog();
                        shareToWeixin(shareData.imageUrl, true);
                    }
                    break;
                }
                case 1206:
                {
                    Bitmap bm = CommonUtils.getImageLoader().loadLocalBitmap(shareData.imageUrl);

                    if (bm == null)
                    {

                        if (!requestImage(shareData.type))
                        {
                            dismissDialog();
                            showResultToast(codeSix);
                        }
                    }
                    else
                    {
                        dismissDialog();
                        // QQ expects a local file, so the path is rebuilt from the image cache's
                        // naming: cache directory, the URL's hashCode, then ".jpg".
                        shareToQq(CommonUtils.getCacheDir() + shareData.imageUrl.hashCode() + ".jpg");
                    }

                    break;
                }
                case 1209:
                {
                    dismissDialog();
                    // The SMS screen opens at once with the share text followed by the link; no
                    // image is needed, so the dialog closes first.
                    Uri smsToUri = Uri.parse("smsto:");
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    intent.putExtra("sms_body", shareData.content + shareData.url);
                    startActivity(intent);
                    logEvent(DalmeliaConstants.shareMessage);
                    break;
                }
                case 1210:
                {
                    if (currentItem.type != 3)
                    {
                        Bitmap b = ActivityReplyInfo.this.getPageBitmap(currentIndex);

                        if (b != null)
                        {
                            // Photo shares to Qzone write the current page bitmap as a JPEG named
                            // after shareData.tid. Without a bitmap, the share falls back to the
                            // image URL.
                            String filePath = CommonUtils.getCacheDir() + shareData.tid + ".jpg";
                            ChatImageUtils.saveJpeg(filePath, b);
                            dismissDialog();
                            shareToQZone(filePath);
                        }
                        else
                        {
                            dismissDialog();
                            shareToQZone((String) null);
                        }
                    }
                    else
                    {
                        Bitmap bitmap = CommonUtils.getImageLoader().loadLocalBitmap(shareData.imageUrl);
                        if (bitmap == null)
                        {

                            if (!requestImage(shareData.type))
                            {
                                dismissDialog();
                                showResultToast(codeSix);
                            }
                        }
                        else
                        {
                            dismissDialog();
                            shareToQZone(CommonUtils.getCacheDir() + shareData.imageUrl.hashCode() + ".jpg");
                        }
                    }
                    break;
                }
            }
        }
        else
        {
            dismissDialog();
            showResultToast(codeSix);
        }
    }

    /**
     * Resets to mode 8 every live slot that shows a post between index-1 and index+1, is not in
     * state 10 and has no contentKey. Example: with 3 items and index 2, the range is 1 to 2. pid
     * here is an index.
     */
    public void unloadOld(int pid)
    {
        int startId = pid - 1;
        int endId = pid + 1;
        int realEndId = endId;
        int realStartId = startId;

        if (endId >= replyItems.size())
        {
            realEndId = replyItems.size() - 1;
        }

        if (startId < 0)
        {
            realStartId = 0;
        }

        for (int i = 0; i < 3; i++)
        {
            ImageViewerController c = pageFragments.get(i);
            if (c != null)
            {
                ItemChildNew active = c.getCurrentItem();
                for (int j = realStartId; j <= realEndId; j++)
                {
                    ItemChildNew current = replyItems.get(j);
                    if (active != null && current.pid == active.pid && c.getState() != 10 && !isNotEmpty(active.contentKey))
                    {
                        c.setDisplayMode(8);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Marks the pending share as finished by clearing shareData.tid.
     */
    public void dismissDialog()
    {
        if (confirmDialog != null)
        {
            confirmDialog.dismiss();
        }
        shareData.tid = 0;
    }

    /**
     * Ids of 0 or below are ignored; others are recorded in flowerRequestIds and VideoListTask
     * runs for them.
     */
    public void loadFlowerUser(int currentId)
    {
        if (currentId > 0)
        {
            flowerRequestIds.add(currentId);
            VideoListTask t = new VideoListTask(handler, this, currentId);
            t.execute(new String[]{""});
        }
    }


    /**
     * Every button in the screen comes through here. Each branch that works on the current post
     * checks its pid or uid first, and a string uid of "null" counts as missing.
     */
    @Override
    public void onClick(View v)
    {
        int i = v.getId();
        if (i == R.id.layout_back || i == R.id.btn_back)
        {
            if (!busy)
            {
                exitToTask();
            }
        }
        else if (i == R.id.layout_place)
        {
            openPlaceDetail();
        }
        else if (i == R.id.layout_more || i == R.id.btn_more)
        {
            if (!CommonUtils.getLoading())
            {
                // Type 3 posts open the menu without the save-photo row.
                if (currentItem.type==3)
                    showDetailMenu(true);
                else showDetailMenu(false);
            }
        }
        else if (i == R.id.layout_looksrc || i == R.id.btn_looksrc)
        {
            // View source opens a new instance of this activity on the source pid with the
            // slide-in animation.
            if (currentItem.sourcePid >0)
            {
                Intent intent = new Intent(this, ActivityReplyInfo.class);
                intent.putExtra("replyinfo_pid", currentItem.sourcePid);
                startActivity(intent);
                overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
            }

        }
        else if (i == R.id.layout_title_share || i == R.id.btn_title_share)
        {
			if (SinaShareManager.getInstance().isWeiboClientAvailable())
			{
				SinaShareManager.getInstance().release();
			}
            showShareDialog(this);
        }
        else if (i == R.id.layout_bottom_tip_left || i == R.id.layout_bottom_tip_left_flower)
        {
            if (currentItem.pid > 0)
            {

                likeReply(currentItem.pid, 6);
                if (currentItem != null && currentItem.type == 3)
                {
                    Analytics.logEvent(this, "video_play_praise");
                }
            }
        }
        else if (i == R.id.layout_middle || i == R.id.layout_middle_flower)
        {
            if (currentItem != null && currentItem.pid > 0)
            {

                if (currentItem != null && currentItem.type == 3)
                {
                    Analytics.logEvent(this, "video_play_reply");
                }
                // The current page's controls are hidden and the cache trimmed before the publish
                // screen opens.
                reloadCurrentPage();
                CommonUtils.trimCache();
                // The publish screen's reply mode posts the reply; its result reloads the replies here.
                Intent intent = new Intent(this, NewDalmeliaCreate.class);
                intent.putExtra("replayid", String.valueOf(currentItem.pid));
                startActivity(intent);
            }
        }
        else if (i == R.id.layout_bottom_tip_right || i == R.id.layout_bottom_tip_right_flower)
        {
            if (currentItem != null && currentItem.uid != null && !currentItem.uid.equals("null") && currentItem.uid.length() != 0)
            {

                int rUid = Integer.valueOf(currentItem.uid);

                if (rUid <= 0)
                {
                    showResultToast(codeFive);
                    return;
                }

                boolean contains = chatAllowedIds.contains(rUid);
                Intent chat = new Intent(this, ChatActivity.class);
                chat.putExtra("tid", Integer.valueOf(currentItem.pid).toString());
                chat.putExtra("uid", currentItem.uid);
                chat.putExtra("nick", currentItem.nick);

                // Chat opens directly when the post is not locked or the user is already allowed;
                // otherwise sendSecret requests access first.
                if (currentItem.chatLocked == 0)
                {
                    if (currentItem.type == 3)
                    {
                        Analytics.logEvent(this, "video_play_chat");
                    }
                    startActivity(chat);
                }
                else if (contains)
                {
                    if (currentItem.type == 3)
                    {
                        Analytics.logEvent(this, "video_play_chat");
                    }
                    startActivity(chat);
                }
                else
                {
                    sendSecret(currentItem.uid);
                }
            }
            else
            {
                Toast.makeText(this, "网络不给力哦", Toast.LENGTH_SHORT).show();
            }
        }
        else if (i == R.id.layout_flower_flower)
        {
            if (currentItem != null && currentItem.uid != null && !currentItem.uid.equals("null") && currentItem.uid.length() != 0)
            {
                int rUid = Integer.valueOf(currentItem.uid);
                if (rUid <= 0)
                {
                    showResultToast(codeThree);
                    return;
                }
                // Order of checks: invalid uid, flower already sent, then daily limit; only after
                // these does sendFlower run, with the confirm dialog shown.
                if (flowerUserIds.contains(rUid))
                {
                    showResultToast(codeOne);
                }
                else
                {
                    if (maxFlowers > 0)
                    {
                        sendFlower(currentItem.uid, true, currentItem.pid);
                    }
                    else
                    {
                        showFlowerNoneDialog();
                    }

                }
            }
            else
            {
                showResultToast(codeFour);
            }

        }

    }

    /**
     * Order matters: the handler and collections come first since later steps and the adapter use
     * them, and currentItem starts as a pid 0 placeholder so code reading it never meets null. The
     * intent then fills replyItems, and initViews runs only after that. A single-pid launch with
     * pid 0 leaves before any view is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replyinfo_new);
        resetGuideFlags();
        handler = new ReplyInfoHandler(this);

        replyItems = new ArrayList<ItemChildNew>();
        flowerUserIds = new ArrayList<Integer>();
        pendingFlowerIds = new ArrayList<Integer>();
        chatAllowedIds = new ArrayList<Integer>();
        chatRequestIds = new ArrayList<Integer>();
        loadedIds = new ArrayList<Integer>();
        requestedIds = new ArrayList<Integer>();
        pidMap = new HashMap<Integer, Integer>();
        stateByLabel = new HashMap<String, TopicFlags>();
        pageFragments = new HashMap<Integer, ImageViewerController>();
        pendingTexts = new HashMap<Integer, String>();
        flowerRequestIds = new ArrayList<Integer>();
        videoIds = new ArrayList<Integer>();
        shareData = new ShareInfo();
        currentItem = new ItemChildNew();
        currentItem.pid = 0;
        currentItem.contentKey = null;
        currentItem.title = "";
        currentItem.contentKey = "";
        currentItem.content = "";


        itemCopier = new HomeItemConverter();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        int lookzhutie=0;

        if (bundle!=null)
        {
            lookzhutie = bundle.getInt("LOOKZHUTIE");
            looksrc = bundle.getString("MESSAGECENTER");
            showNearby = bundle.getInt("SHOWNEARBY");
            showReply =bundle.getInt("SHOWREPLY");
        }

        boolean fromHot = intent.getBooleanExtra("replyinfo_from_hot", false);
        boolean fromNear = intent.getBooleanExtra("replyinfo_from_near", false);

        if (fromHot) {
            UserApi userApi = new UserApi(this);
            String mine = userApi.getUserNumber();
            Analytics.reportUser(this, mine);
            Analytics.logEvent(this,"hotpush");
        }
        if (fromNear) {
            UserApi userApi = new UserApi(this);
            String mine = userApi.getUserNumber();
            Analytics.reportUser(this, mine);
            Analytics.logEvent(this,"nearpush");
        }
        // A missing SHOWNEARBY extra reads as 0 from the bundle and is forced to 1, as is any
        // other value than 1 or 2.
        if (showNearby!=1 && showNearby!=2) showNearby=1;
        if (lookzhutie == 10)
        {
            hideBottom = true;
        }
        if (bundle != null)
        {
            // The list extra's first element is itself the list of home items; pid selects the
            // starting page within it.
            ArrayList rawList = bundle.getParcelableArrayList("com.dalmelia.replyinfo_topiclist");
            hostUserId = bundle.getString("com.dalmelia.replyinfo_host");
            if (rawList != null)
            {
                int pid = bundle.getInt("com.dalmelia.replyinfo_topicid");
                loadItems((ArrayList<HomeItem>) rawList.get(0), pid);
            }
        }

        // 列表不存在时，创建一条只包含pid的最简单的childItem信息
        int tpid = 0;
        if (replyItems.size() == 0)
        {
            currentIndex = 0;
            tpid = currentItem.pid = intent.getIntExtra("replyinfo_pid", 0);
            ItemChildNew item = new ItemChildNew();
            item.pid = tpid;
            // ISVIDEO defaults to 1; only 2 marks the single page as a video post.
            int isVideo = intent.getIntExtra("ISVIDEO",1);
            if (isVideo == 2)
            {
                currentItem.type = 3;
                item.type = 3;
                videoIds.add(tpid);
            }
            replyItems.add(item);
            if (tpid == 0)
            {
                exitToTask();
                return;
            }
        }

        initViews();
        initPopupMenu();
        // Registered here and removed in onDestroy.
        EventCenter.getInstance().addListener(weimicListener);
        // At most one guide is chosen, in the order share, location, label, notice, flower. Only
        // the share and flower guides are posted at once, and they set busy until they run. The
        // location, label and flower flags are picked up later, for example by selectPage.
        if (showReply == 0) {
            if (isShareGuideNeeded() && currentItem != null && currentItem.replyCount > 0 && currentItem.type != 3) {
                ReplyInfoGuideTask task = new ReplyInfoGuideTask(this);
                handler.postDelayed(task, 100);
                busy = true;
            } else if (isLocationGuideNeeded()) {
                locationGuidePending = true;
            } else if (isLabelGuideNeeded() && currentItem.type != 3) {
                labelGuidePending = true;
            } else if (isNoticeGuideNeeded() && currentItem.type != 3) {
                flowerGuidePending = true;
            } else if (isFlowerGuideNeeded()) {
                FlowerGuidLauncher flowerGuidLauncher = new FlowerGuidLauncher(this);
                handler.postDelayed(flowerGuidLauncher, 1000);
                busy = true;
            }
        }


        weiboShareApi = com.sina.weibo.sdk.api.a.w.a(this, "YOUR_WEIBO_APP_KEY");
        // When the activity is recreated from saved state, the launching intent is handed back to
        // the Weibo API with this activity as receiver.
        if (savedInstanceState != null) {
            weiboShareApi.a(getIntent(), this);
        }

		SinaShareManager.getInstance().init(weiboShareApi);

        WXShareHelper.registerWithWeChat(this);

        UserApi userApi = new UserApi(this);
        Analytics.reportUser(this, userApi.getUserNumber());

    }

    /**
     * destroyed is set first; then the listener is removed and all pending handler work, such as
     * delayed guide, flower and chat runnables, is dropped so none runs on a dead activity. Open
     * dialogs are dismissed so their windows are not left behind.
     */
    @Override
    protected void onDestroy()
    {
        destroyed = true;
        EventCenter.getInstance().removeListener(weimicListener);
        handler.removeCallbacksAndMessages(null);
        if (noticeDialog != null)
        {
            noticeDialog.dismiss();
        }
        if (flowerDialog != null)
        {
            flowerDialog.dismiss();
        }
        if (confirmDialog != null)
        {
            confirmDialog.dismiss();
        }

        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Each new intent goes to the Weibo API with this activity as receiver, so onResponse can
        // report the outcome of a share.
        weiboShareApi.a(intent, this);
    }

    /**
     * The response's b value picks the toast: 0 also logs the Weibo share event, 2 appends the
     * response's c text, and other values show nothing.
     */
    @Override
    public void onResponse(com.sina.weibo.sdk.api.a.e baseResponse) {
        switch (baseResponse.b)
        {
            case 0:
                Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                logEvent(DalmeliaConstants.shareWeibo);
                break;
            case 1:
                Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this, "分享失败" + "Error Message: " + baseResponse.c, Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Logs the resume under the same "tview" name that page views use.
        Analytics.logResume(ActivityReplyInfo.this,"tview");
    }


}
