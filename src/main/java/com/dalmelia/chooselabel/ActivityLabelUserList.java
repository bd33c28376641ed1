/*
 * Shows a paged, deduplicated list of users for one sticker item, identified by the "packageid"
 * and "itemid" intent extras, and lets the viewer adopt that sticker. onCreate must run initData,
 * initView and refreshList in that order, because the lists and placeholder rows exist only after
 * initData, and initView binds the adapter to userList. refreshList shows a loading row and starts
 * a LabelUserUpdateTask for page 0 with the shared handler. addUsers merges each page, skipping
 * known uids and keeping headerItem at index 0 once its reserved2 is set. Tapping the sign text
 * starts a ModifyLabelTask, and both back paths end in finishAndReturnHome.
 */
package com.dalmelia.chooselabel;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.ActivitySlideClose;
import com.dalmelia.R;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.UserInfo3;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.MyPullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸使用者列表
 */
public class ActivityLabelUserList extends ActivitySlideClose implements View.OnClickListener, ItemCallback {
    final static public int DEFAULT_TYPE = 0x01;
    TextView titleText = null;
    TextView signText = null;
    MyPullListView listView = null;
    LabelUserAdapter adapter = null;
    /**
     * Row list shared with the adapter by reference, so each change here is followed by
     * adapter.notifyDataSetChanged(). It mixes user rows with the placeholder rows below.
     */
    List<UserInfo3> userList = null;
    /**
     * Uids already shown. Its size, not userList's, decides whether the no-data row appears,
     * because userList also holds placeholder rows.
     */
    private List<Integer> userIds = null;
    /**
     * Placeholder rows made in initData. headerItem is inserted only when its reserved2 is
     * non-empty, loadingItem fills the list while page 0 loads, and noDataItem replaces everything
     * when no user has been added.
     */
    UserInfo3 headerItem = null;
    UserInfo3 loadingItem = null;
    UserInfo3 noMoreItem = null;
    private UserInfo3 noDataItem = null;
    boolean destroyed = false;
    /**
     * Becomes true when a page comes back as a non-null empty list. After that, onItemRemoved
     * resets the list view instead of requesting more.
     */
    boolean loadedAll = false;
    boolean labelUsed = false;
    /**
     * Page sent with each LabelUserUpdateTask; this class only ever sets it to 0.
     */
    int pageIndex = 0;
    /**
     * 0 counts as missing and closes the activity. It is sent to tasks as a decimal string, e.g.
     * 42 becomes "42".
     */
    int itemId = 0;
    String packageId = "";
    /**
     * submitSign does nothing while this is null or empty.
     */
    String sign = "";
    /**
     * Given to the adapter and to every task started here.
     */
    Handler handler = new UserListHandler(this);
    ProfileSettings labelManager = null;
    /**
     * Overwritten by each getItemKind call; earlier posted runnables stay queued.
     */
    Runnable delayedTask = null;

    @Override
    public void onItemChanged(int position, boolean isAdd) {
    }

    /**
     * Each call posts a fresh UserListRefreshRunnable to run 300 ms later and returns 0.
     */
    @Override
    public int getItemKind(int position) {
        delayedTask = new UserListRefreshRunnable(this);
        handler.postDelayed(delayedTask, 300);
        return 0;
    }

    /**
     * While more pages may exist, requests the current pageIndex again for the same package and
     * item. Once loadedAll is set, it only calls listView.reset().
     */
    @Override
    public void onItemRemoved(int position) {
        if (!loadedAll) {
            new LabelUserUpdateTask(handler, ActivityLabelUserList.this, packageId, itemId + "", pageIndex).execute("POST");
        } else {
            listView.reset();
        }
    }

    @Override
    public void onItemClicked(int position) {
    }

    /**
     * Builds the collections and placeholder rows before anything else. finish() only schedules
     * closing, so onCreate still goes on to initView and refreshList after a bad intent.
     */
    private void initData() {
        userList = new ArrayList<UserInfo3>();
        userIds = new ArrayList<Integer>();
        headerItem = new UserInfo3(8);
        loadingItem = new UserInfo3(5);
        noMoreItem = new UserInfo3(6);
        noDataItem = new UserInfo3(7);
        labelManager = new ProfileSettings(this);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            packageId = intent.getStringExtra("packageid");
            itemId = intent.getIntExtra("itemid", 0);
            // A null or empty package id and a zero item id each close the activity. Both checks
            // run, so finish() may be called twice.
            if (packageId == null || packageId.equals("")) {
                finish();
            }
            if (itemId == 0) {
                finish();
            }
        }
    }

    /**
     * Merges one page of results. A null or empty page shows the no-data row only if no user was
     * ever added; otherwise users with a new uid are appended and tagged TYPE_USER. Example: with
     * userIds {1, 2} and a page of uids [2, 3], only user 3 is appended, and userIds becomes {1,
     * 2, 3}.
     */
    final void addUsers(List<UserInfo3> users) {
        if (users == null || users.size() == 0) {
            if (userIds.size() == 0) {
                userList.clear();
                addHeaderIfNeeded();
                userList.add(noDataItem);
                adapter.notifyDataSetChanged();
            }
            // Only a non-null empty page marks the end. A null page leaves loadedAll false, so the
            // next onItemRemoved asks for the page again.
            if (users != null && users.size() == 0) {
                loadedAll = true;
                // Footer text appears only above two rows. Header plus no-data makes 2 and keeps
                // it hidden, while header plus two users makes 3 and shows it.
                if (userList.size() > 2) {
                    listView.setFooterTextVisible(true);
                }
            }
            return;
        }
        // The loading row is dropped as soon as real users arrive.
        if (userList.contains(loadingItem)) {
            userList.remove(loadingItem);
        }
        for (int i = 0; i < users.size(); i++) {
            UserInfo3 user = users.get(i);
            if (!userIds.contains(user.uid)) {
                user.version = LabelUserAdapter.TYPE_USER;
                userIds.add(user.uid);
                userList.add(user);
            }
        }
        if (userIds.size() == 0) {
            userList.clear();
            addHeaderIfNeeded();
            userList.add(noDataItem);
        }
        // Runs after the append, so a header whose reserved2 became non-empty in the meantime
        // still lands at index 0.
        addHeaderIfNeeded();
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the screen in code. The pull list view is added below layout_top and fills the rest,
     * the adapter shares userList and handler, and pull-to-refresh is turned off.
     */
    private void initView() {
        RelativeLayout parent = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_choose_label_user_list, null);
        parent.findViewById(R.id.btn_back).setOnClickListener(this);
        parent.findViewById(R.id.layout_back).setOnClickListener(this);
        titleText = (TextView) parent.findViewById(R.id.title_centertext);
        signText = (TextView) parent.findViewById(R.id.text_user_sign);
        signText.setOnClickListener(this);
        View topView = parent.findViewById(R.id.layout_top);
        listView = new MyPullListView(this, 4);
        listView.setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
        RelativeLayout.LayoutParams plist = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        plist.addRule(RelativeLayout.BELOW, topView.getId());
        parent.addView(listView, plist);
        setContentView(parent);
        adapter = new LabelUserAdapter(this);
        adapter.setItems(userList);
        adapter.setHandler(handler);
        adapter.setActivity(this);
        listView.setAdapter(adapter);
        listView.setRefreshListener(this, 0);
        listView.setPullEnabled(false);// 禁掉下拉刷新
    }

    /**
     * Clears uids and rows, shows only the loading row and requests page 0. reloadList does the
     * same and can be called from elsewhere in the package.
     */
    private void refreshList() {
        userIds.clear();
        userList.clear();
        userList.add(loadingItem);
        adapter.notifyDataSetChanged();
        pageIndex = 0;
        new LabelUserUpdateTask(handler, this, packageId, itemId + "", pageIndex).execute("POST");
    }

    final void reloadList() {
        userIds.clear();
        userList.clear();
        userList.add(loadingItem);
        adapter.notifyDataSetChanged();
        pageIndex = 0;
        new LabelUserUpdateTask(handler, this, packageId, itemId + "", pageIndex).execute("POST");
    }

    /**
     * Reflects labelUsed. When used, the button is disabled and shown in color_T4; otherwise it is
     * enabled with its normal color.
     */
    final void updateSignButton() {
        if (labelUsed) {
            signText.setText("已使用");
            signText.setTextColor(getResources().getColor(R.color.color_T4));
            signText.setEnabled(false);
        } else {
            signText.setText("使用贴纸");
            signText.setEnabled(true);
            signText.setTextColor(getResources().getColor(R.drawable.label_user_use_btn_color));
        }
    }

    /**
     * Needs a non-empty headerItem.reserved2, passed as the label url, and a non-empty sign. The
     * button is disabled before the task starts, and only updateSignButton in this class enables
     * it again.
     */
    private void submitSign() {
        if (headerItem == null || headerItem.reserved2 == null || headerItem.reserved2.length() <= 0)
            return;
        if (sign == null || sign.length() <= 0)
            return;
        signText.setEnabled(false);
        new ModifyLabelTask(handler, this, packageId, String.valueOf(itemId), headerItem.reserved2, sign).execute("POST");
    }

    /**
     * Keeps the header at index 0 and at most once; nothing is inserted while reserved2 is null or
     * empty. For an empty list, add(0, x) and add(x) both give index 0.
     */
    final void addHeaderIfNeeded() {
        if (userList.contains(headerItem) || headerItem == null || headerItem.reserved2 == null || headerItem.reserved2.equals(""))
            return;
        if (userList.size() > 0) {
            userList.add(0, headerItem);
        } else {
            userList.add(headerItem);
        }
    }

    /**
     * If the task's base and top activities are the same class and it holds fewer than two
     * activities, this screen is alone in its task. In that case the app's launch intent is
     * started with FLAG_ACTIVITY_CLEAR_TASK before this activity finishes.
     */
    private void finishAndReturnHome() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ComponentName baseComponent = am.getRunningTasks(1).get(0).baseActivity;
            ComponentName topComponent = am.getRunningTasks(1).get(0).topActivity;
            if (baseComponent != null && topComponent != null) {
                if (baseComponent.getClassName().equals(topComponent.getClassName())) {//根节点只有一个界面
                    if (am.getRunningTasks(1).get(0).numActivities < 2) {
                        Intent homeIntent = getPackageManager().getLaunchIntentForPackage(topComponent.getPackageName());
                        if (homeIntent != null) {
                            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(homeIntent);
                        }
                    }
                }
            }
        }
        finish();
    }

    /**
     * super.onBackPressed() already finishes this activity; finishAndReturnHome may then still
     * launch the app's start screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAndReturnHome();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
            case R.id.btn_back:
                finishAndReturnHome();
                break;
            case R.id.text_user_sign:
                submitSign();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: initData, then initView, then refreshList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

}
