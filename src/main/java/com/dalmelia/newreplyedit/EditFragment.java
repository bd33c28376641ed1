/*
 * A reply and comment editor: an EmojiconEditText with send, face and location buttons, and an
 * emoji panel built from the four arrays here. ResizeRelativeLayoutForEdit reports each new root
 * height to onHeightChanged. From those heights the fragment measures the keyboard and decides
 * whether to hide the emoji panel or the whole fragment. Sending puts the text, topic id, reply
 * position and coordinates into a TouchInfo, which goes to the handler given by newInstance,
 * newCommentInstance or updateArgs as MSG_SEND_REPLY. The keyboard height is sent the same way as
 * MSG_HEIGHT_CHANGED. The emoji pager host is looked up in the activity's fragment manager under
 * R.id.emoji_layout, so the activity layout must contain it.
 */
package com.dalmelia.newreplyedit;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.emojicon.EmojiconEditText;
import com.dalmelia.emojicon.EmojiconsFragment;
import com.dalmelia.emojicon.DalmeliaEmojiFragment;
import com.dalmelia.emojicon.model.Emojicon;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.weimicreate.FontManager;

import java.util.ArrayList;

public class EditFragment extends Fragment implements View.OnClickListener,EmojiHeightListener,EmojiClickCallback {
	EmojiconEditText editText;
	Button sendButton;
	RelativeLayout emojiContainer;
	RelativeLayout toolLayout;
	private Button faceButton;
	boolean viewDestroyed=false;
	/**
	 * True from setEmojiPanelVisible(true) until setEmojiPanelVisible(false); onClick and
	 * onHeightChanged branch on it.
	 */
	boolean emojiPanelShown=false;
	/**
	 * isToolLayoutRaised reports true when the tool layout's y position is above this value.
	 */
	int toolLayoutThreshold=0;
	/**
	 * Root height with no keyboard; onHeightChanged treats any smaller height as the keyboard
	 * being open.
	 */
	int fullHeight=0;
	/**
	 * Stays 0 until the first shrink below fullHeight, after which it is fixed, so the height
	 * message goes out once.
	 */
	int keyboardHeight=0;
	private Handler handler = null;
	private Button locButton;
	private double latitude;
	private double longitude;
	public final static int MSG_SEND_REPLY=101;
	public final static int MSG_HEIGHT_CHANGED=102;
	private View blankView;
	private DalmeliaEmojiAllFragmentNewReply emojiAllFragment;
	ArrayList<Fragment> emojiFragments;
	ResizeRelativeLayoutForEdit resizeLayout;
	/**
	 * Each of the four arrays ends with a DELETE_TAG entry, which onEmojiconClicked treats as
	 * backspace instead of inserting it; the first three hold 28 entries and objectEmojis holds
	 * 20.
	 */
	Emojicon[] faceEmojis={
			Emojicon.fromCodePoint(0x1f60a),  	
			Emojicon.fromCodePoint(0x1f60b),    
			Emojicon.fromCodePoint(0x1f60d),   
			Emojicon.fromCodePoint(0x1f60f),
			Emojicon.fromCodePoint(0x1f60e),
			Emojicon.fromCodePoint(0x1f62d),
			Emojicon.fromCodePoint(0x1f621),
			Emojicon.fromCodePoint(0x1f600),
			Emojicon.fromCodePoint(0x1f613),
			Emojicon.fromCodePoint(0x1f602),    
			Emojicon.fromCodePoint(0x1f61c),
			Emojicon.fromCodePoint(0x1f62c),   
			Emojicon.fromCodePoint(0x1f627),
			Emojicon.fromCodePoint(0x1f633),
			Emojicon.fromCodePoint(0x1f618),   
			Emojicon.fromCodePoint(0x1f637),
			Emojicon.fromCodePoint(0x1f61e),   
			Emojicon.fromCodePoint(0x1f616),   
			Emojicon.fromCodePoint(0x1f631),
			Emojicon.fromCodePoint(0x1f634),
			Emojicon.fromCodePoint(0x1F48A),
			Emojicon.fromCodePoint(0x1F48B),
			Emojicon.fromCodePoint(0x1F339),
			Emojicon.fromCodePoint(0x1F373),
			Emojicon.fromCodePoint(0x1F36D),
			Emojicon.fromCodePoint(0x1F381),
			Emojicon.fromCodePoint(0x1F47B),
			
			Emojicon.fromString(DalmeliaEmojiFragment.DELETE_TAG)};
	Emojicon[] natureEmojis={
			
			Emojicon.fromCodePoint(0x1F4A9),
			Emojicon.fromCodePoint(0x1F37A),
			Emojicon.fromCodePoint(0x1F37B),
			Emojicon.fromCodePoint(0x1F48F),
			Emojicon.fromCodePoint(0x1F367),
			Emojicon.fromCodePoint(0x1F354),
			Emojicon.fromCodePoint(0x1F349),
			Emojicon.fromCodePoint(0x1F34C),
			Emojicon.fromCodePoint(0x1F34E),
			Emojicon.fromCodePoint(0x1F33D),
			Emojicon.fromCodePoint(0x1F353),
			Emojicon.fromCodePoint(0x1F351),
			Emojicon.fromCodePoint(0x1F345),
			Emojicon.fromCodePoint(0x1F48D),
			Emojicon.fromCodePoint(0x1F335),
			Emojicon.fromCodePoint(0x1F364),
			Emojicon.fromCodePoint(0x1F361),
			Emojicon.fromCodePoint(0x1F366),
			Emojicon.fromCodePoint(0x1F357),
			Emojicon.fromCodePoint(0x1F377),
			Emojicon.fromCodePoint(0x1F35C),
			Emojicon.fromCodePoint(0x1F35F),
			Emojicon.fromCodePoint(0x1F369),
			Emojicon.fromCodePoint(0x1F33C),
			Emojicon.fromCodePoint(0x1F41B),
			Emojicon.fromCodePoint(0x1F41E),
			Emojicon.fromCodePoint(0x1F41F),
			Emojicon.fromString(DalmeliaEmojiFragment.DELETE_TAG)};
	Emojicon[] peopleEmojis={
			Emojicon.fromCodePoint(0x1F451),
			Emojicon.fromCodePoint(0x1F459),
			Emojicon.fromCodePoint(0x1F484),
			Emojicon.fromCodePoint(0x1F485),
			Emojicon.fromChar('\u2764'),//爱心
			Emojicon.fromCodePoint(0x1F494),//心碎
			Emojicon.fromCodePoint(0x1F46B),//情侣
			Emojicon.fromCodePoint(0x1F46C),
			Emojicon.fromCodePoint(0x1F46F),//兔子
			Emojicon.fromCodePoint(0x1F437),
			Emojicon.fromCodePoint(0x1F436),
			Emojicon.fromCodePoint(0x1F414),
			Emojicon.fromChar('\u2708'),
			Emojicon.fromCodePoint(0x1F4AA),
			Emojicon.fromCodePoint(0x1F44A),
			Emojicon.fromCodePoint(0x1F44C),
			Emojicon.fromCodePoint(0x1F44D),
			Emojicon.fromCodePoint(0x1F44E),
			Emojicon.fromChar('\u270C'),
			Emojicon.fromCodePoint(0x1F44F),
			Emojicon.fromCodePoint(0x1F44B),
			Emojicon.fromCodePoint(0x1F446),
			Emojicon.fromCodePoint(0x1F447),
			Emojicon.fromChar('\u270A'),
			Emojicon.fromChar('\u270B'),
			Emojicon.fromCodePoint(0x1F4A6),
			Emojicon.fromCodePoint(0x1F4F1),
			Emojicon.fromString(DalmeliaEmojiFragment.DELETE_TAG)};
	Emojicon[] objectEmojis={
			Emojicon.fromCodePoint(0x1F51E),
			Emojicon.fromCodePoint(0x1F47D),//外星人
			Emojicon.fromChar('\u2B55'),//圆圈
			Emojicon.fromChar('\u274C'),//打叉
			Emojicon.fromCodePoint(0x1F460),
			Emojicon.fromCodePoint(0x1F6BD),
			Emojicon.fromCodePoint(0x1F197),
			Emojicon.fromCodePoint(0x1F232),
			Emojicon.fromCodePoint(0x1F199),
			Emojicon.fromCodePoint(0x1F17F),
			Emojicon.fromChar('\u3297'),
			Emojicon.fromChar('\u3299'),
			Emojicon.fromCodePoint(0x1F52B),
			Emojicon.fromCodePoint(0x1F4B0),
			Emojicon.fromCodePoint(0x1F697),
			Emojicon.fromCodePoint(0x1F686),
			Emojicon.fromCodePoint(0x1F3E9),
			Emojicon.fromCodePoint(0x1F382),
			Emojicon.fromCodePoint(0x1F385),
			Emojicon.fromString(DalmeliaEmojiFragment.DELETE_TAG)};
	private int topicId=0;
	private int replyPosition=0;
	private String hint="";
	boolean isComment=false;
	private boolean isMarsLocation=false;
	/**
	 * Creates the editor in reply mode; the fields are stored before the view exists and applied
	 * in onViewCreated.
	 */
	public static EditFragment newInstance(int topicId,int replyPosition,String hint,Handler handler){
		EditFragment fragment=new EditFragment();
		fragment.updateArgs(topicId, replyPosition, hint, handler);
		return fragment;
	}
	/**
	 * Builds four pages, one per array, with the third page parameter 0 to 3 in array order. Needs
	 * emojiAllFragment, which onViewCreated looks up just before posting this.
	 */
	void setupEmojiPager(){
		emojiFragments=new ArrayList<Fragment>();
		emojiFragments.add(DalmeliaEmojiNewReplyFragment.newInstance(faceEmojis).setPageParams(4,0,0).setClickCallback(this));
		emojiFragments.add(DalmeliaEmojiNewReplyFragment.newInstance(natureEmojis).setPageParams(4,0,1).setClickCallback(this));
		emojiFragments.add(DalmeliaEmojiNewReplyFragment.newInstance(peopleEmojis).setPageParams(4,0,2).setClickCallback(this));
		emojiFragments.add(DalmeliaEmojiNewReplyFragment.newInstance(objectEmojis).setPageParams(4,0,3).setClickCallback(this));
		// Runs from a posted runnable, so getActivity() must still be non-null at that point.
		DalmeliaEmojiAllFragmentNewReply.EmojisPagerAdapter emojisAdapter = new DalmeliaEmojiAllFragmentNewReply.EmojisPagerAdapter(getActivity().getSupportFragmentManager(),emojiFragments);
		emojiAllFragment.setEmojiAdapter(emojisAdapter);

	}
	void setKeyboardVisible(boolean visible){
		if (visible){
			// Shows the keyboard only if editText has focus, which is why onHiddenChanged requests
			// focus first. toggleSoftInput toggles, so calling it while the keyboard is up may
			// hide it.
			InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (editText.isFocused()){
				imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
				editText.invalidate();
			}
		}else
			((InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(),0);
	}
	/**
	 * Same as newInstance, but also sets isComment, which makes onViewCreated hide the location
	 * button and relabel the send button.
	 */
	public static EditFragment newCommentInstance(int topicId,int replyPosition,String hint,Handler handler){
		EditFragment fragment=new EditFragment();
		fragment.updateAsComment(topicId, replyPosition, hint, handler);
		return fragment;
	}
	final void setEmojiPanelVisible(boolean visible){
		if (visible){
			emojiPanelShown=true;
			// Hides the keyboard first; ShowEmojiPanelRunnable shows the panel 100 ms later. The
			// face button switches to the key drawable, and the next tap on it takes the
			// emojiPanelShown branch in onClick, which brings the keyboard back.
			setKeyboardVisible(false);
			handler.postDelayed(new ShowEmojiPanelRunnable(this), 100);
			faceButton.setBackgroundResource(R.drawable.btn_reply_new_edit_key_selector);
		}else {
			emojiPanelShown=false;
			// Full width and wrapped height, pinned to the bottom again
			// once the panel is gone.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			emojiContainer.setVisibility(View.GONE);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			toolLayout.setLayoutParams(params);
			faceButton.setBackgroundResource(R.drawable.btn_reply_new_edit_face_selector);
		}	
	}
	private boolean isToolLayoutRaised(){
		// getY, available from Honeycomb on, includes any translation, while the older path reads
		// the layout top only.
		final int currentPosition = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? (int) toolLayout.getY() : toolLayout.getTop();
		return currentPosition < toolLayoutThreshold;
	}
	@Override
	public void onHeightChanged(int h) {
		
		// Example: fullHeight 1200 and a first h of 700 give keyboardHeight 500. With a 100 px
		// tool layout, arg1 is 600. Later shrinks send nothing because keyboardHeight is no longer
		// 0.
		if (h < fullHeight && keyboardHeight == 0){
			keyboardHeight = fullHeight - h;
			Message msg = new Message();
			msg.arg1 = keyboardHeight+toolLayout.getHeight();
			msg.what = MSG_HEIGHT_CHANGED;
			handler.sendMessage(msg);	
		}
		// A shrink while the panel is up means the keyboard came back, so the panel goes. A return
		// to full height with no panel means the keyboard was dismissed, so the whole editor hides
		// and drops focus. commitAllowingStateLoss lets this run even after state has been saved.
		if (h < fullHeight && emojiPanelShown)
			setEmojiPanelVisible(false);
		else if (!emojiPanelShown && fullHeight == h){
			FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
			trans.hide(this);
			trans.commitAllowingStateLoss();
			editText.clearFocus();
		}
		

		
	}
	@Override
	public void onEmojiconClicked(View v, Emojicon emojicon) {
		if (emojicon.getEmoji().equalsIgnoreCase(DalmeliaEmojiFragment.DELETE_TAG)){
			// With empty text, or a bare cursor at 0, nothing is deleted.
			if (editText.getText().length() > 0) {
				// back space
				final int beginIndex = Selection.getSelectionStart(editText.getText());
				final int endIndex = Selection.getSelectionEnd(editText.getText());
				if (beginIndex == 0 && endIndex == beginIndex)
					return;
				Editable text = editText.getText();
				final String editTextContent = text.toString();
				if (beginIndex == endIndex ){ 
					// A code point above 0xFFFF takes a surrogate pair. For "a" followed by
					// U+1F60A with the cursor at 3, chars 1..3 are removed together, so half a
					// pair is never left behind.
					if (Character.codePointBefore(editTextContent, beginIndex) > 0xffff)
						text.delete(beginIndex - 2, beginIndex);
					else
						text.delete(beginIndex - 1, beginIndex);
				}else {
					text.delete(beginIndex, endIndex);
				}
			}
		}else {
			// Every non-delete entry is inserted through EmojiconsFragment.insertEmojicon at the
			// cursor.
			EmojiconsFragment.insertEmojicon(editText, emojicon);	
		}
	}
	public void updateAsComment(int topicId,int replyPosition,String hint,Handler handler){
		isComment=true;
		updateArgs(topicId, replyPosition, hint, handler);
	}
	public void updateArgs(int topicId,int replyPosition,String hint,Handler handler){
		// Switching to a different topic or reply position clears the draft; re-targeting the same
		// one keeps it. Before the view exists editText is null, and onViewCreated applies the
		// stored hint later.
		if (this.topicId!=topicId||this.replyPosition!=replyPosition)
			if (editText!=null)
				editText.setText("");
		this.topicId=topicId;
		this.replyPosition=replyPosition;
		this.hint=hint;
		// A null or empty hint leaves whatever hint the view already shows.
		if (this.hint!=null&&this.hint.length()>0)
			if (editText!=null)
				editText.setHint(hint);
		this.handler=handler;
		// With no handler supplied, a new Handler bound to the calling thread's looper is used, so
		// the post and send calls elsewhere have a target.
		if (this.handler==null)
			this.handler=new Handler();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_loc:
	
			// Toggles isMarsLocation, which decides whether the send path uses real coordinates or
			// 0,0; onViewCreated disables this button when no location is known.
			if (isMarsLocation){
				Toast.makeText(MyApplication.getInstance(), "已切换到您所在的地点", Toast.LENGTH_SHORT).show();
				locButton.setBackgroundResource(R.drawable.btn_reply_new_edit_loc_selector);
				isMarsLocation=false;
			 }else{
				 Toast.makeText(MyApplication.getInstance(), "已切换到火星", Toast.LENGTH_SHORT).show();
				 locButton.setBackgroundResource(R.drawable.btn_reply_new_edit_marloc_selector);
				 isMarsLocation=true;
			 }
			
			break;
		case R.id.btn_face:
			if (emojiPanelShown){
				// The keyboard is requested at once, and HideEmojiPanelRunnable removes the panel
				// 100 ms later.
				handler.postDelayed(new HideEmojiPanelRunnable(this), 100);
				setKeyboardVisible(true);
			}else
				setEmojiPanelVisible(true);
			break;
		case R.id.btn_send:
			String text=editText.getText().toString();
			// An empty draft only shows a toast; no message is sent.
			if (text==null||text.length()==0)
				Toast.makeText(MyApplication.getInstance(), "请输入回复文字", Toast.LENGTH_LONG).show();
			else{
				if (emojiPanelShown){
					FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
					trans.hide(this);
					trans.commitAllowingStateLoss();
				}else if(isToolLayoutRaised()){
					setKeyboardVisible(false);
				}else{
					FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
					trans.hide(this);
					trans.commitAllowingStateLoss();		
				}
				// The draft is cleared after its text was captured in text, so the message still
				// carries it.
				editText.setText("");
				Message msg=new Message();
				TouchInfo touchInfo=new TouchInfo(this);
				touchInfo.text=text;
				// TouchInfo carries topicId in count and replyPosition in index, and latitude and
				// longitude in x and y, or 0,0 when isMarsLocation is set.
				touchInfo.count=topicId;
				touchInfo.index=replyPosition;
				if (isMarsLocation){
					touchInfo.x=0;
					touchInfo.y=0;
				}else{
					touchInfo.x=latitude;
					touchInfo.y=longitude;
				}
				msg.obj=touchInfo;
				msg.what=MSG_SEND_REPLY;
				handler.sendMessage(msg);
			}
			break;
		case R.id.edit:
			if (emojiPanelShown){
				// Tapping the text field while the panel is shown removes the panel 100 ms later,
				// leaving room for the keyboard the tap brings up.
				handler.postDelayed(new HideEmojiPanelDelayedRunnable(this), 100);
			}	
			break;

		case R.id.blank:
			// Tapping outside the editor dismisses it with the same three-way logic as a
			// successful send.
			if (emojiPanelShown){
				FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
				trans.hide(this);
				trans.commitAllowingStateLoss();
			}else if(isToolLayoutRaised()){
				setKeyboardVisible(false);
			}else{
				FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
				trans.hide(this);
				trans.commitAllowingStateLoss();	
			}
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Only inflates the view; onViewCreated does all the lookups and wiring.
		ViewGroup root=(ViewGroup)inflater.inflate(R.layout.new_reply_edit_fragment, container, false);
		return root;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onDestroyView() {
		viewDestroyed=true;
		super.onDestroyView();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden){
			// Focus is requested first because setKeyboardVisible(true) does nothing unless
			// editText is focused.
			editText.requestFocus();
			setKeyboardVisible(true);
		}else{
			setKeyboardVisible(false);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		viewDestroyed=false;
		super.onResume();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		latitude=FontManager.getInstance().getLatitude(MyApplication.getInstance());
		longitude=FontManager.getInstance().getLongitude(MyApplication.getInstance());
		
		locButton=(Button)view.findViewById(R.id.btn_loc);
		locButton.setOnClickListener(this);
		// A coordinate of exactly 0 counts as no location: isMarsLocation is forced on and the
		// button is disabled, so it cannot be toggled back.
		if ((Double.compare(latitude, 0)==0)||(Double.compare(longitude, 0)==0)){
			isMarsLocation=true;
			locButton.setBackgroundResource(R.drawable.btn_reply_new_edit_marloc_selector);
			locButton.setEnabled(false);
		}
		blankView=view.findViewById(R.id.blank);
		blankView.setOnClickListener(this);
		faceButton=(Button)view.findViewById(R.id.btn_face);
		faceButton.setOnClickListener(this);
		editText=(EmojiconEditText)view.findViewById(R.id.edit);
		DisplayMetrics metrics=getResources().getDisplayMetrics();
		// 24 dp converted to pixels, for example density 2.0 gives 48 px.
		editText.setEmojiconSize((int) (metrics.density*24f));
		editText.setOnFocusChangeListener(new EditFocusChangeListener(this));
		editText.addTextChangedListener(new EditTextWatcher(this));
		if (hint!=null&&hint.length()>0)
			editText.setHint(hint);
		editText.setOnClickListener(this);
		toolLayout=(RelativeLayout)view.findViewById(R.id.tool_layout);
		toolLayout.setOnClickListener(this);
		emojiContainer=(RelativeLayout)view.findViewById(R.id.emoji_viewpager);
		emojiAllFragment=(DalmeliaEmojiAllFragmentNewReply)getActivity().getSupportFragmentManager().findFragmentById(R.id.emoji_layout);
		// Posted rather than run inline, so pager setup and scrolling happen after onViewCreated
		// returns. setupEmojiPager relies on emojiAllFragment, which was looked up just above.
		new Handler().post(new EmojiPagerSetupRunnable(this));
		new Handler().post(new EditScrollRunnable(this));

		resizeLayout=(ResizeRelativeLayoutForEdit)view.findViewById(R.id.all);
		// From here on, every size change of the root drives onHeightChanged, which uses handler,
		// so updateArgs must already have run.
		resizeLayout.setKeyboardListener(this);
		FragmentActivity activity=getActivity();
		// Called from the UI thread here, runOnUiThread runs EditFocusRunnable at once.
		if (activity!=null)
			activity.runOnUiThread(new EditFocusRunnable(this));
		sendButton=(Button)view.findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		if (isComment){
			locButton.setVisibility(View.GONE);
			sendButton.setText("评论");
		}
		
	}

	

}
