/*
 * Fragment with two ViewPagers, one for backgrounds (StringPair) and one for avatars (AvatarItem),
 * each split into pages of eight. onViewCreated looks up the views, wires the two tab listeners
 * and page listeners, and starts an ApiDataLoader through a LoadingTask when either data array is
 * missing. populatePickers needs both arrays and the views from onViewCreated. It builds one
 * picker group per page, attaches the adapters and selects the first item of each picker. select
 * methods keep one checked item across all pages of a picker.
 */
package com.dalmelia.mimo;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;
import com.dalmelia.api.AvatarItem;
import com.dalmelia.api.StringPair;
import com.dalmelia.head.ViewpagerIndicator;
import com.dalmelia.weimicreate.LoadingTask;

import java.util.ArrayList;

public class PickBackAndAvatarFragment extends Fragment{
	
	private ViewPager backgroundPager;
	private ViewPager avatarPager;
	 
	ViewpagerIndicator backgroundIndicator;
	ViewpagerIndicator avatarIndicator;
	
	StringPair[] backgroundItems;
	AvatarItem[] avatarItems;
	RelativeLayout backgroundLayout;
	RelativeLayout avatarLayout;
	int backgroundPageCount;
	int avatarPageCount;
	
	/**
	 * One PickerPagerBKViewGroup per background page, in page order. The select methods cast
	 * entries to that type, so nothing else may be added.
	 */
	ArrayList<View> backgroundGroups = new ArrayList<View>();
	private PagerAdapter backgroundAdapter = new AvatarPagerAdapter(this);
	
	ArrayList<View> avatarGroups = new ArrayList<View>();
	private PagerAdapter avatarAdapter = new PickBackPagerAdapter(this);
	
	/**
	 * True from onDestroyView until the next onCreateView.
	 */
	boolean viewDestroyed = false;
	 
	 
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	 
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	 
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		viewDestroyed = false;
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.mimo_picker_frag, container, false);
		 
		return root;
	}
	 
	@Override
	public void onDestroyView() {
		viewDestroyed = true;
		super.onDestroyView();
	}
	 
	@Override
	public void onDetach() {
		// Releases the shared ImageLoader instance before the fragment detaches.
		com.dalmelia.socialcircle.ImageLoader.releaseInstance();
		super.onDetach();
	}
	 
	@Override
	public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
		backgroundPager = (ViewPager)root.findViewById(R.id.viewpager_bk);
		avatarPager = (ViewPager)root.findViewById(R.id.viewpager_avatar);
		
		// When both arrays are already set, no load starts and this method does not fill the
		// pagers itself.
		if(backgroundItems == null || avatarItems == null){
			LoadingTask task = new LoadingTask(getActivity());
			task.start(new ApiDataLoader(this));
		}
		
		RelativeLayout backlleft = (RelativeLayout) root.findViewById(R.id.left_rl);
		RelativeLayout backRight = (RelativeLayout) root.findViewById(R.id.right_rl);
		TextView textBk = (TextView) root.findViewById(R.id.text_bk);
		ImageView iconBk = (ImageView) root.findViewById(R.id.icon_bk);
		TextView textAvatar = (TextView)root.findViewById(R.id.text_avatar);
		ImageView iconAvatar = (ImageView) root.findViewById(R.id.icon_avatar);
		backlleft.setOnClickListener(new SelectFirstTabListener(this, textBk, iconBk, textAvatar, iconAvatar));
		backRight.setOnClickListener(new SelectSecondTabListener(this, textBk, iconBk, textAvatar, iconAvatar));
		
		backgroundIndicator = (ViewpagerIndicator)root.findViewById(R.id.pager_indicator_bk);
		avatarIndicator = (ViewpagerIndicator)root.findViewById(R.id.pager_indicator_avatar);
		backgroundLayout = (RelativeLayout)root.findViewById(R.id.rl_bk);
		avatarLayout = (RelativeLayout)root.findViewById(R.id.rl_avatar);

		backgroundPager.setOnPageChangeListener(new BackgroundPageChangeListener(this));
		avatarPager.setOnPageChangeListener(new AvatarPageChangeListener(this));
		
		super.onViewCreated(root, savedInstanceState);
	}
	
	/**
	 * Precondition: backgroundItems and avatarItems are non-null, onViewCreated has run, and the
	 * host activity is a CreateMimoActivity, because of the casts below. The avatar layout is made
	 * INVISIBLE, not GONE, so it keeps its space.
	 */
	final void populatePickers(){
		backgroundLayout.setVisibility(View.VISIBLE);
		avatarLayout.setVisibility(View.INVISIBLE);
		
		int backgroundCount = backgroundItems.length;
		// Ceiling of count / 8: 17 items give 2 + 1 = 3 pages, 16 give 2, and 0 gives 0 pages with
		// no groups built.
		backgroundPageCount = backgroundCount/8 + ((backgroundCount%8 > 0)?1:0);
		// With one page or none, the indicator is left at whatever visibility the layout gave it.
		if(backgroundPageCount > 1){
			backgroundIndicator.setVisibility(View.VISIBLE);
			backgroundIndicator.setCurrentAndCount(0, backgroundPageCount);
		}
		int index = 0;
		// index runs across all pages. The do-while adds at least one item per page, which holds
		// because the page count is a ceiling. For example, 17 items fill pages of 8, 8 and 1.
		for(int pageIndex = 0; pageIndex < backgroundPageCount; pageIndex++){
			PickerPagerBKViewGroup group = new PickerPagerBKViewGroup(getActivity());
			ArrayList<StringPair> items = new ArrayList<StringPair>();
			int objectCount = 0;
			do{
				items.add(backgroundItems[index]);
				index++;
				objectCount++;
			}while(index < backgroundItems.length && objectCount < 8);
			// setItems must come before init, since init only attaches click listeners once items
			// and item views match in size.
			group.setItems(items);
			group.init();
			group.setListener((CreateMimoActivity)this.getActivity());
			// The group lists are never cleared, so a second call appends another set of pages.
			backgroundGroups.add(group);
		}
		backgroundPager.setAdapter(backgroundAdapter);
		
		
		int avatarCount = avatarItems.length;
		avatarPageCount = avatarCount/8 + ((avatarCount%8 > 0)?1:0);
		if(avatarPageCount > 1){
			avatarIndicator.setVisibility(View.VISIBLE);
			avatarIndicator.setCurrentAndCount(0, avatarPageCount);
		}
		int avatarIndex = 0;
		for(int pageIndex = 0; pageIndex < avatarPageCount; pageIndex++){
			PickerPagerAvatarViewGroup group = new PickerPagerAvatarViewGroup(getActivity());
			ArrayList<AvatarItem> items = new ArrayList<AvatarItem>();
			int avatarPageIndex = 0;
			do{
				items.add(avatarItems[avatarIndex]);
				avatarIndex++;
				avatarPageIndex++;
			}while(avatarIndex < avatarItems.length && avatarPageIndex < 8);
			group.setItems(items);
			group.init();
			group.setListener((CreateMimoActivity)this.getActivity());
			avatarGroups.add(group);
		}
		avatarPager.setAdapter(avatarAdapter);
		// Checks the first item on page 0 of each picker, if any page exists.
		selectFirstAvatar();
		selectFirstBackground();
	}
	
	
	public void selectFirstBackground(){
		if(backgroundGroups != null && backgroundGroups.size() > 0){
			PickerPagerBKViewGroup group = (PickerPagerBKViewGroup)backgroundGroups.get(0);
			group.selectItem(0);
		}
	}
	
	/**
	 * Offers the view to every page. Only the cell equal to it stays checked, and every other cell
	 * on every page is unchecked.
	 */
	public void selectBackground(View view){
		for(int i = 0; i < backgroundGroups.size(); i++){
			((PickerPagerBKViewGroup)backgroundGroups.get(i)).setSelectedItem(view);
		}
	}
	
	public void selectFirstAvatar(){
		if(avatarGroups != null && avatarGroups.size() > 0){
			PickerPagerAvatarViewGroup group = (PickerPagerAvatarViewGroup)avatarGroups.get(0);
			group.selectItem(0);
		}
	}
	
	public void selectAvatar(View view){
		for(int i = 0; i < avatarGroups.size(); i++){
			((PickerPagerAvatarViewGroup)avatarGroups.get(i)).setSelectedItem(view);
		}
	}
}
