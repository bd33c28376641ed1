/*
 * Shows a list of selectable labels gathered from label packages: loadLabelList fetches the
 * package names, loadLabelInfo starts one PackageLoadTask per package, and onLabelsLoaded packs
 * each returned label into rows of up to three in labelGroups for ChooseLabelAdapter. A package
 * name sits in loadingNames while its fetch runs and moves to loadedNames when onLabelsLoaded
 * takes it, so a name is not fetched again while loading or once loaded. A placeholder row stands
 * in while nothing is shown, and removeErrorGroupIfOnly restarts loading from the error row.
 * Opening a label starts ActivityLabelDetail and records the first click in LabelClickDao.
 */
package com.dalmelia.chooselabel;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalmelia.ActivitySlideClose;
import com.dalmelia.R;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.UserApi;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.MyPullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * labelGroups holds either one placeholder row alone (loadingGroup viewType 2, errorGroup viewType
 * 3) or label rows (viewType 1) of up to three labels each.
 */
public class ActivityChooseLabel extends ActivitySlideClose implements View.OnClickListener, ItemCallback {
	private MyPullListView listView;
	ChooseLabelAdapter adapter;

	List<LabelUserHolder> labelGroups;

	LabelUserHolder loadingGroup;
	LabelUserHolder errorGroup;

	ArrayList<String> allLabelNames;//所有标签名数组
	ArrayList<String> loadedNames;	//已加载的标签包名数组
	ArrayList<String> loadingNames;//正在加载的标签包名数组

	//activity是否已销毁
	boolean destroyed = false;
	//标签页handler
	ChooseLabelHandler handler = new ChooseLabelHandler(this);

	/**
	 * Package and image id pairs the user has already clicked, read once in initData; null when
	 * the user number does not parse, which addLabelItem treats as no clicks.
	 */
	private List<LabelDatabaseBean> labelRecords = null;
	//修改标签成功广播接受者
	private BroadcastReceiver labelReceiver = new ModifyLabelReceiver(this);

	/**
	 * Builds the layout in code, adding the list below layout_top with a top margin; adapter must
	 * already exist from initData, or setAdapter would get null.
	 */
	public void initView() {
		RelativeLayout rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_choose_label, null);
		RelativeLayout backLayout = (RelativeLayout) rootLayout.findViewById(R.id.layout_back);
		Button backBtn = (Button) rootLayout.findViewById(R.id.btn_back);

		backLayout.setOnClickListener(this);
		backBtn.setOnClickListener(this);

		//非下拉刷新listview
		listView = new MyPullListView(this, 4);
		listView.setRefreshListenerNoScroll(this, 0);
		RelativeLayout layout = (RelativeLayout) rootLayout.findViewById(R.id.layout_top);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, layout.getId());
		lp.setMargins(0, (int) getResources().getDimension(R.dimen.chooselabel_top_distance), 0, 0);

		rootLayout.addView(listView, lp);
		setContentView(rootLayout);

		//关闭下滚功能
		listView.setPullEnabled(false);

		listView.setAdapter(adapter);//设置数据
		listView.setSelector(R.color.transparent);

	}

	//按图片地址打开对应标签的详情页
	public void openLabelByUrl(int position, String label) {
		// Tries the row at position first, then scans every label row, opening the first label
		// whose imageUrl equals label; placeholder rows are skipped, a position at or past the end
		// returns at once, and a negative one goes straight to the scan.
		if (position < labelGroups.size()) {
			if (position >= 0) {
				LabelUserHolder holder = labelGroups.get(position);
				if (holder.viewType != 1)
					return;
				if (holder.first != null && holder.first.imageUrl != null
						&& holder.first.imageUrl.equals(label)) {
					openLabelDetail(holder.first);
					return;
				} else if (holder.second != null
						&& holder.second.imageUrl.equals(label)) {
					openLabelDetail(holder.second);
					return;
				} else if (holder.third != null
						&& holder.third.imageUrl.equals(label)) {
					openLabelDetail(holder.third);
					return;
				}
			}

			// Fallback when the row at position does not hold the label.
			for (int i = 0; i < labelGroups.size(); i++) {
				LabelUserHolder holder = labelGroups.get(i);
				if (holder.viewType != 1)
					continue;
				if (holder.first != null && holder.first.imageUrl != null
						&& holder.first.imageUrl.equals(label)) {
					openLabelDetail(holder.first);
					return;
				} else if (holder.second != null
						&& holder.second.imageUrl.equals(label)) {
					openLabelDetail(holder.second);
					return;
				} else if (holder.third != null
						&& holder.third.imageUrl.equals(label)) {
					openLabelDetail(holder.third);
					return;
				}
			}
		}

	}

	@Override
	public int getItemKind(int position) {
		return 0;
	}

	@Override
	public void onItemClicked(int position) {

	}

	@Override
	public void onItemChanged(int index, boolean isEnabled) {
		adapter.setEnabled(isEnabled);
	}

	@Override
	public void onItemRemoved(int index) {
	}

	//打开标签详情页面
	public void openLabelDetail(ChooseLabelData data) {
		// Passes the label fields under the extra keys that ActivityLabelDetail reads.
		Intent intent = new Intent(this, ActivityLabelDetail.class);
		intent.putExtra("url", data.url);
		intent.putExtra("text", data.text);
		intent.putExtra("packageid", data.packageId);
		intent.putExtra("imageid", data.imageId);
		intent.putExtra("imageurl", data.imageUrl);
		//标签的描述和标签名称是一致的
		intent.putExtra("labeltips", data.tips);
		intent.putExtra("labelname", data.tips);
		intent.putExtra("labelnum", data.userNum);
		startActivity(intent);
		overridePendingTransition(R.anim.sign_enter_in, 0);

		//记录此标签已被点击过
		if (data.unused) {
			try {
				LabelClickDao.insertClick(Integer.valueOf((new UserApi(getApplicationContext()).getUserNumber()).trim()).intValue(), getApplicationContext(), data.packageId, data.imageId);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			data.unused = false;
			adapter.notifyDataSetChanged();
		}

	}

	//移除正在加载的标签包并显示“创建”组
	public void stopLoadingAndShowErrorGroup(String label) {
		// Drops the package from loadingNames without adding it to loadedNames, so a later
		// loadLabelInfo may fetch it again.
		if (loadingNames.contains(label)) {
			int pos = loadingNames.indexOf(label);
			if (pos != -1)
				loadingNames.remove(pos);
		}
		//待显示标签列表，则清空原有数据
		if (labelGroups.contains(loadingGroup) || labelGroups.contains(errorGroup))
			labelGroups.clear();
		// Only placeholder rows are cleared, so if labels are already shown the error row is
		// appended after them.
		labelGroups.add(errorGroup);

		//关闭下拉刷新功能
		listView.setFooterTextVisible(false);
		listView.setPullEnabled(false);
		//告知adapter刷新数据
		adapter.notifyDataSetChanged();
	}

	//标签列表加载完成
	public void onLabelsLoaded(String label, ArrayList<ChooseLabelData> labels) {
		//标签包不需要加载
		if (!allLabelNames.contains(label))
			return;

		//更新正在加载的标签包名数组
		if (loadingNames.contains(label)) {
			int pos = loadingNames.indexOf(label);
			if (pos != -1)
				loadingNames.remove(pos);
		}
		//已加载的包名中添加此标签包
		if (!loadedNames.contains(label)) {
			loadedNames.add(label);
		}

		//标签数据为空，则退出方法
		if (labels == null || labels.size() == 0)
			return;
		for (int pos = 0; pos < labels.size(); pos++) {
			//逐个添加标签
			addLabelItem(labels.get(pos));
		}

		// Pull stays enabled either way; only the footer text depends on the load state, hidden
		// while any package is still loading and shown once none are.
		if (loadingNames.size() > 0) {
			//隐藏listView 加载更多
			listView.setPullEnabled(true);
			listView.setFooterTextVisible(false);
		} else {
			//显示listView 加载更多
			listView.setFooterTextVisible(true);
			listView.setPullEnabled(true);
		}

		//adapter刷新数据
		adapter.notifyDataSetChanged();
	}

	//批量添加标签名称数组，即增加标签包名
	public void addLabelNames(ArrayList<String> names) {
		// Duplicate names are skipped, and loadAllLabelInfos then starts fetches only for names
		// that are neither loaded nor loading.
		if (names == null || names.size() == 0)
			return;
		for (int i = 0; i < names.size(); i++) {
			String name = names.get(i);
			if (!allLabelNames.contains(name))
				allLabelNames.add(name);
		}
		//重新加载所有标签包
		loadAllLabelInfos();
	}

	/**
	 * labelGroups starts with loadingGroup as its only row. The adapter is built here, so this must
	 * run before initView.
	 */
	public void initData() {
		//初始化变量
		allLabelNames = new ArrayList<String>();
		loadedNames = new ArrayList<String>();
		loadingNames = new ArrayList<String>();

		loadingGroup = new LabelUserHolder();
		loadingGroup.viewType = 2;
		errorGroup = new LabelUserHolder();
		errorGroup.viewType = 3;
		labelGroups = new ArrayList<LabelUserHolder>();
		labelGroups.add(loadingGroup);

		adapter = new ChooseLabelAdapter(this, labelGroups, handler);

		ProfileSettings settings = new ProfileSettings(this);
		// Marks the sticker currently saved in ProfileSettings as selected.
		adapter.setSelection(settings.getStickerPackageId(), settings.getStickerId());

		//注册修改标签页成功广播接受者
		IntentFilter intentFilter = new IntentFilter("broadcast_modify_label_success");
		// Unregistered in onDestroy.
		registerReceiver(labelReceiver, intentFilter);

		try {
			// A non-numeric user number leaves labelRecords null, so no label is marked as
			// clicked.
			labelRecords = LabelClickDao.queryClickedLabels(Integer.valueOf((new UserApi(getApplicationContext()).getUserNumber()).trim()).intValue(), getApplicationContext());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			labelRecords = null;
		}

	}

	//加载标签包列表
	public void loadLabelList() {
		LabelStringListTask task = new LabelStringListTask(handler, this);
		task.execute("POST");
	}

	//加载标签包
	public void loadLabelInfo(String name) {
		//已加载 或者正在加载
		if (loadedNames.contains(name) || loadingNames.contains(name))
			return;
		// Marked as loading before the task starts, so repeated calls during the fetch return
		// early.
		loadingNames.add(name);
		PackageLoadTask task = new PackageLoadTask(handler, this, name);
		task.execute("POST");
	}

	//加载所有标签包信息
	public void loadAllLabelInfos() {
		for (int i = 0; i < allLabelNames.size(); i++) {
			String packageName = allLabelNames.get(i);
			loadLabelInfo(packageName);
		}
	}

	//显示“创建”按钮
	public void showErrorGroup() {
		//待显示标签列表，则清空原有数据
		if (labelGroups.contains(loadingGroup) || labelGroups.contains(errorGroup))
			labelGroups.clear();
		labelGroups.add(errorGroup);
		// Unlike stopLoadingAndShowErrorGroup, this leaves loadingNames and the footer text
		// unchanged.
		listView.setPullEnabled(false);
		adapter.notifyDataSetChanged();
	}

	public void updateLabelByName(String name) {
		// Selects the first label, in row order, whose imageUrl equals name; a null or empty name
		// clears the selection, and with no match the selection is left as it was.
		if (adapter == null)
			return;
		if (name == null || name.equals("")) {
			adapter.setSelection(null, null);
			adapter.notifyDataSetChanged();
		}
		for (int i = 0; i < labelGroups.size(); i++) {
			LabelUserHolder holder = labelGroups.get(i);
			if (holder.first != null && holder.first.imageUrl != null
					&& holder.first.imageUrl.equals(name)) {
				adapter.setSelection(holder.first.packageId,
						holder.first.imageId);
				adapter.notifyDataSetChanged();
				return;
			} else if (holder.second != null && holder.second.imageUrl != null
					&& holder.second.imageUrl.equals(name)) {
				adapter.setSelection(holder.second.packageId,
						holder.second.imageId);
				adapter.notifyDataSetChanged();
				return;
			} else if (holder.third != null && holder.third.imageUrl != null
					&& holder.third.imageUrl.equals(name)) {
				adapter.setSelection(holder.third.packageId,
						holder.third.imageId);
				adapter.notifyDataSetChanged();
				return;
			}
		}

	}

	//如果现在只剩下“创建新标签”，那么现在就重新加载标签列表
	public void removeErrorGroupIfOnly() {
		//只有创建新标签
		if (labelGroups.size() == 1 && labelGroups.contains(errorGroup)) {
			labelGroups.clear();
			labelGroups.add(loadingGroup);
			//重新加载标签列表
			loadLabelList();
			adapter.notifyDataSetChanged();
		}
	}

	//添加一个标签，添加成功返回true
	public boolean addLabelItem(ChooseLabelData data) {
		// Returns false only for null data; otherwise the label fills the last row's second or
		// third slot, or starts a new row.
		boolean addGroup = false;
		if (data == null)
			return false;
		//待显示标签列表，则清空原有数据
		if (labelGroups.contains(loadingGroup) || labelGroups.contains(errorGroup))
			labelGroups.clear();
		//判断此标签是否已经被点击过
		if (data.unused && labelRecords != null && labelRecords.size() != 0) {
			LabelDatabaseBean record = new LabelDatabaseBean();
			record.imageId = data.imageId;
			record.packageId = data.packageId;
			if (labelRecords.contains(record)) {
				data.unused = false;
			}
		}
		// A row is full once third is set; first is always filled when a row is created.
		if (labelGroups.size() > 0) {
			LabelUserHolder holder = labelGroups.get(labelGroups.size() - 1);
			if (holder.second == null) {
				holder.second = data;
				addGroup = true;
				return addGroup;
			} else if (holder.third == null) {
				holder.third = data;
				addGroup = true;
				return addGroup;
			}
		}
		LabelUserHolder holder = new LabelUserHolder();
		holder.viewType = 1;
		// The very first row gets an empty label with null ids as first and the real label as
		// second. Example: labels A, B, C, D give rows [empty, A, B] and [C, D].
		if (labelGroups.size() == 0) {
			ChooseLabelData labelToAdd = new ChooseLabelData();
			labelToAdd.packageId = null;
			labelToAdd.imageId = null;
			holder.first = labelToAdd;
			holder.second = data;
		} else {
			holder.first = data;
		}
		labelGroups.add(holder);
		addGroup = true;
		return addGroup;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_back:
		case R.id.btn_back:
			// The back button and its surrounding layout both close with the same slide animation
			// as the system back key.
			finish();
			overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
	}

	@Override
	protected void onCreate(Bundle argv) {
		super.onCreate(argv);
		//初始化数据，创建UI，显示数据
		initData();
		initView();
		loadLabelList();
	}

	@Override
	protected void onDestroy() {
		// Set before the receiver is unregistered, so anything holding this activity can see it is
		// going away.
		destroyed = true;
		unregisterReceiver(labelReceiver);
		super.onDestroy();
	}
}
