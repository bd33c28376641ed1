/*
 * Runs the chat screen with a single peer, whose uid comes from the launching intent. onCreate
 * wires the views, emoji pages and broadcast receivers, then loadMessages fills messageList from
 * the local store. Pull-to-refresh, list touches and per-message adapter events all arrive in
 * update(), which pages older history, resends, plays voice and opens menus. Outgoing emoticons,
 * images and voice clips are added to messageList with a provisional display type and handed to
 * tasks started through LoadingTask; the update* methods later rewrite that type. messageList is
 * the state the adapter renders, with time-label items of type 8 placed among the messages.
 */
package com.dalmelia.chat;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.ApiFacade;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.UserApi;
import com.dalmelia.dialog.MessageDialog;
import com.dalmelia.emojicon.EmojiconEditText;
import com.dalmelia.emojicon.EmojiconsFragment;
import com.dalmelia.emojicon.OnDefaultEmoticonClickListener;
import com.dalmelia.emojicon.OnEmojiItemClickListener;
import com.dalmelia.emojicon.DalmeliaDefaultEmoticonFragment;
import com.dalmelia.emojicon.DalmeliaEmojiFragment;
import com.dalmelia.emojicon.model.Emojicon;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.message.MessageRecord;
import com.dalmelia.miyou.main.FriendDao;
import com.dalmelia.miyou.main.FriendRelationDao;
import com.dalmelia.miyou.main.MiyouInfo;
import com.dalmelia.miyou.main.MiyouRequestManager;
import com.dalmelia.topicdetail.ChoiceDialog;
import com.dalmelia.topicdetail.ConfirmDialog;
import com.dalmelia.topicdetail.TopicGiveCheckTask;
import com.dalmelia.weimicreate.LoadingTask;
import com.dalmelia.weimicreate.MediaUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the proximity sensor listener for audio routing and the two picker click callbacks.
 * Runnable is the delayed scroll-to-bottom, and Observer lets the list view and adapter report
 * touches, pull-to-refresh and per-message events into update().
 */
public class ChatActivity extends FragmentActivity implements SensorEventListener, ItemClickListener, OnDefaultEmoticonClickListener, OnEmojiItemClickListener, Runnable, Observer {
	RelativeLayout strangerRelationLayout, decideApproveLayout;
	/**
	 * Raw relation code read from FriendRelationDao. loadRelationState maps it onto a RELATION_*
	 * value in relationType, and the layout code switches only on relationType.
	 */
	int relationState;
	ChatMenuPopup keyboardHelper;
	PullRefreshListView chatListView;
	ChatAdapter chatAdapter;
	RelativeLayout toolLayout, viewPagerLayout;
	EmojiconEditText inputEdit;
	private Button backButton;
	private RelativeLayout backLayout;
	private Button faceButton;
	Button sendButton;
	private static final int PAGE_SIZE_CHATS = 100;
	private static final int LIST_LOAD_THRESHOLD = 50;
	private static final int LIST_LOAD_PAGE = 60;
	private static final int MESSAGE_DELAY_MS = 400;
	Handler uiHandler;
	/**
	 * Backing list shared with chatAdapter, ordered oldest first. It holds messages, tip items
	 * (type 9) and time labels (type 8). Every change must be followed by notifyDataSetChanged so
	 * the adapter sees it.
	 */
	ArrayList<ChatMessage> messageList;
	ArrayList<Fragment> emojiFragments;
	private Button chooseButton;
	private Button camButton;
	/**
	 * onActivityResult compares the request code with these: 2 for a gallery pick, 3 for a camera
	 * capture.
	 */
	static int REQUEST_PICK_IMAGE = 2,
		REQUEST_CAMERA = 3;
	/**
	 * Page size for both the first load and each history page. A history page shorter than this
	 * makes loadMoreMessages stop paging for good.
	 */
	private static int PAGE_MESSAGE_COUNT = 20;
	/**
	 * File in the dalmelia directory that onActivityResult reads after a camera capture. It
	 * ignores the returned intent's data.
	 */
	static String cameraTempFileName = "cam_tmp.jpg";
	Button beforeSendButton, recordButton, keyboardButton;
	private String bkUrl;
	String topicId;
	String peerUid;
	private LinearLayout titleLayout;
	private PopupWindow chatMenuPopup;
	String peerNick;
	String peerIconUrl;
	
	private static final int STATE_REQUEST_NONE = 1;
	/**
	 * These RELATION_* codes (201–205) belong to this class and differ from the raw dao codes that
	 * loadRelationState maps from.
	 */
	private static final int RELATION_STRANGER = 201;
	private static final int RELATION_FRIEND = 202;
	private static final int RELATION_WAITING_APPROVE = 203;
	private static final int RELATION_DECIDE_APPROVE = 204;
	private static final int RELATION_BLACKLIST = 205;
	String peerDisplayName;
	private EmojiconsFragment emojiconsFragment;
	private RelativeLayout headerLayout;
	private RelativeLayout chooseLayout;
	private Button pickButton;
	private Button chooseButton2;
	ChatRelativeLayout chatRootLayout;
	Button menuButton;
	Button qingxinButton;
	TextView titleView;
	ChatMenuRelativeLayout qingxinMenuLayout;
	RelativeLayout strangerLayout;
	RelativeLayout waitingApproveLayout;

	
	// encoded emojis
		Emojicon[] happyEmojiCodes = new Emojicon[] {
			Emojicon.fromCodePoint(0x1F60A),
			Emojicon.fromCodePoint(0x1F60B),
			Emojicon.fromCodePoint(0x1F60D),
			Emojicon.fromCodePoint(0x1F60F),
			Emojicon.fromCodePoint(0x1F60E),
			Emojicon.fromCodePoint(0x1F62D),
			Emojicon.fromCodePoint(0x1F621),
			
			Emojicon.fromCodePoint(0x1F600),
			Emojicon.fromCodePoint(0x1F613),
			Emojicon.fromCodePoint(0x1F602),
			Emojicon.fromCodePoint(0x1F61C),
			Emojicon.fromCodePoint(0x1F62C),
			Emojicon.fromCodePoint(0x1F627),
			Emojicon.fromCodePoint(0x1F633),
			
			Emojicon.fromCodePoint(0x1F618),
			Emojicon.fromCodePoint(0x1F637),
			Emojicon.fromCodePoint(0x1F61E),
			Emojicon.fromCodePoint(0x1F616),
			Emojicon.fromCodePoint(0x1F631),
			Emojicon.fromCodePoint(0x1F634),
			Emojicon.fromString(DalmeliaEmojiFragment.DELETE_TAG)
		};
		
		

		/**
		 * Each emoji page holds twenty emoji followed by the delete tag. onItemClick(Emojicon)
		 * treats that tag as backspace rather than inserting it.
		 */
		Emojicon[] natureEmojiCodes = new Emojicon[] {
			Emojicon.fromCodePoint(0x1F48A),
			Emojicon.fromCodePoint(0x1F48B),
			Emojicon.fromCodePoint(0x1F339),
			Emojicon.fromCodePoint(0x1F373),
			Emojicon.fromCodePoint(0x1F36D),
			Emojicon.fromCodePoint(0x1F381),
			Emojicon.fromCodePoint(0x1F47B),
			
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
			Emojicon.fromString(DalmeliaEmojiFragment.DELETE_TAG)
		};
		
		Emojicon[] foodEmojiCodes = new Emojicon[] {
			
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
			Emojicon.fromCodePoint(0x1F451),
			Emojicon.fromCodePoint(0x1F459),
			Emojicon.fromCodePoint(0x1F484),
			Emojicon.fromCodePoint(0x1F485),
			Emojicon.fromChar('\u2764'),
			Emojicon.fromCodePoint(0x1F494),
			Emojicon.fromString(DalmeliaEmojiFragment.DELETE_TAG)
				
		};
		
		Emojicon[] peopleEmojiCodes = new Emojicon[] {
			Emojicon.fromCodePoint(0x1F46B),
			Emojicon.fromCodePoint(0x1F46C),
			Emojicon.fromCodePoint(0x1F46F),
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
			Emojicon.fromString(DalmeliaEmojiFragment.DELETE_TAG)
			
		};
		
		Emojicon[] symbolEmojiCodes = new Emojicon[] {
			Emojicon.fromCodePoint(0x1F4F1),
			Emojicon.fromCodePoint(0x1F51E),
			Emojicon.fromCodePoint(0x1F47D),
			Emojicon.fromChar('\u2B55'),
			Emojicon.fromChar('\u274C'),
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
			Emojicon.fromString(DalmeliaEmojiFragment.DELETE_TAG)
				
		};
	
	    /**
	     * Picture emoticons come in pages of eight, and the last page has four. Each payload pairs
	     * the name that is sent in messages with its drawable id.
	     */
	    ChatPayload[] emoticonPage1 = new ChatPayload[]{
	    	createEmoticon("emoticon_1", R.drawable.emoticon_1), 
	    	createEmoticon("emoticon_2", R.drawable.emoticon_2),
	    	createEmoticon("emoticon_3", R.drawable.emoticon_3),
	    	createEmoticon("emoticon_4", R.drawable.emoticon_4),
	    	createEmoticon("emoticon_5", R.drawable.emoticon_5),
	    	createEmoticon("emoticon_6", R.drawable.emoticon_6),
	    	createEmoticon("emoticon_7", R.drawable.emoticon_7),
	    	createEmoticon("emoticon_8", R.drawable.emoticon_8)
	    	};
	    
	    /**
	     * The count field carries a drawable resource id, not a count. onItemClick(ChatPayload)
	     * relies on this to look the payload up in emoticonById.
	     */
	    public static ChatPayload createEmoticon(String content, int count) {
	    	ChatPayload c = new ChatPayload();
	    	c.content = content;
	    	c.count = count;
	    	return c;
	    }
	    
	    ChatPayload[] emoticonPage2 = new ChatPayload[]{
	    	createEmoticon("emoticon_9", R.drawable.emoticon_9),
	    	createEmoticon("emoticon_10", R.drawable.emoticon_10),
	    	createEmoticon("emoticon_11", R.drawable.emoticon_11),
	    	createEmoticon("emoticon_12", R.drawable.emoticon_12),
	    	createEmoticon("emoticon_13", R.drawable.emoticon_13),
	    	createEmoticon("emoticon_14", R.drawable.emoticon_14),
	    	createEmoticon("emoticon_15", R.drawable.emoticon_15),
	    	createEmoticon("emoticon_16", R.drawable.emoticon_16)
	    	};
	    ChatPayload[] emoticonPage3 = new ChatPayload[]{
		    	createEmoticon("emoticon_17", R.drawable.emoticon_17),
		    	createEmoticon("emoticon_18", R.drawable.emoticon_18),
		    	createEmoticon("emoticon_19", R.drawable.emoticon_19),
		    	createEmoticon("emoticon_20", R.drawable.emoticon_20),
		    	createEmoticon("emoticon_21", R.drawable.emoticon_21),
		    	createEmoticon("emoticon_22", R.drawable.emoticon_22),
		    	createEmoticon("emoticon_23", R.drawable.emoticon_23),
		    	createEmoticon("emoticon_24", R.drawable.emoticon_24),
		    	};
	    ChatPayload[] emoticonPage4 = new ChatPayload[]{
		    	createEmoticon("emoticon_25", R.drawable.emoticon_25),
		    	createEmoticon("emoticon_26", R.drawable.emoticon_26),
		    	createEmoticon("emoticon_27", R.drawable.emoticon_27),
		    	createEmoticon("emoticon_28", R.drawable.emoticon_28),
		    	createEmoticon("emoticon_29", R.drawable.emoticon_29),
		    	createEmoticon("emoticon_30", R.drawable.emoticon_30),
		    	createEmoticon("emoticon_31", R.drawable.emoticon_31),
		    	createEmoticon("emoticon_32", R.drawable.emoticon_32),
		    	};
	    ChatPayload[] emoticonPage5 = new ChatPayload[]{
		    	createEmoticon("emoticon_33", R.drawable.emoticon_33),
		    	createEmoticon("emoticon_34", R.drawable.emoticon_34),
		    	createEmoticon("emoticon_35", R.drawable.emoticon_35),
		    	createEmoticon("emoticon_36", R.drawable.emoticon_36)
		    	};
		/**
		 * Guards onWindowFocusChanged, so the relation layout and the tool bar baseline are set up
		 * on the first focus gain only.
		 */
		private boolean firstLoad = true;
		boolean emojiPanelShown = false;
		/**
		 * Top of the tool bar captured at first window focus. isToolLayoutHidden compares the
		 * bar's current position with this baseline.
		 */
		private int toolLayoutTopLimit = 0;
		/**
		 * update() sets loadingHistory on a pull, and loadMoreMessages runs only while it is set;
		 * the flag is cleared once the page is merged. hasMoreHistory turns false after a short
		 * page and stops all further paging.
		 */
		private boolean hasMoreHistory = true;
		private boolean loadingHistory = false;
		
		/**
		 * Keyed by drawable id and used for picker clicks. emoticonByName below is keyed by the
		 * sent name and used to render stored messages. initEmoticons fills each with 36 entries.
		 */
		private HashMap<Integer, ChatPayload> emoticonById = new HashMap<Integer, ChatPayload>();
		
		HashMap<String, ChatPayload> emoticonByName = new HashMap<String, ChatPayload>();
		/**
		 * Modification time per stored message id, filled while pages load. addTimeStamp can then
		 * find the previous message's time without a store lookup.
		 */
		HashMap<Long, Long> messageTimeById = new HashMap<Long, Long>();
		/**
		 * Paging cursor: each load sets it to the oldest loaded id, and it is passed to
		 * listMessagesBefore for the next older page.
		 */
		private long oldestMessageId = 1;
		

		PopupWindow chatMenuWindow = null;
		/**
		 * sendMessage sets this to the serialized content of the last stored message, and
		 * addMessageAndScroll clears it. saveConversation branches on whether it is empty.
		 */
		String draftText = "";
		
		/**
		 * Set in onCreate from isNoIncoming. sendEmoticon consumes it on the first emoticon sent
		 * and adds a one-time warning tip.
		 */
		boolean showReactionTip = false;
		boolean secretModeOn;
		boolean destroyed = false;
		
		/**
		 * Provisional ids for items created on this screen, each post-incremented.
		 * onActivityResult takes image ids from localMessageId; stopRecording takes voice ids from
		 * pendingMessageId.
		 */
		private long localMessageId = 123456789L;
		long pendingMessageId = 193456789L;
		
		/**
		 * toggleEmojiPanel shows the emoji pager while this is 1. Any other value shows the
		 * image-choice layout instead.
		 */
		int myGender = 1;
		
		String lastSendText = "";
		String peerVoiceUrl = "";
		
		ArrayList<Integer> messageIdsToRemove = new ArrayList<Integer>();
		ChatMenuFragment chatMenuFragment = null;
		MediaRecorder mediaRecorder = null;
		Timer recordTimer = null;
		
		TimerTask countdownTask = null;
		TimerTask volumeTask = null;
		TimerTask recordTickTask = null;
		TimerTask playTask = null;
		/**
		 * showCountdown decrements before it displays, so the first value shown from 10 is 9.
		 */
		int countdownSeconds = 10;
		boolean recordingStopped = false;
		boolean voicePlaying = false;
		/**
		 * Id of the message last started by playVoice. playNextVoice searches forward from it, and
		 * onSensorChanged replays it after a route change.
		 */
		long playingMessageId = 0;
		MediaPlayer mediaPlayer = null;
		/**
		 * Loaded from the profile in onCreate. While true, audio goes to the earpiece on create
		 * and resume, and proximity readings are ignored.
		 */
		boolean earpieceMode = false;
		SensorManager sensorManager = null;
		Sensor proximitySensor = null;
		AudioManager audioManager = null;
		
		String recordFilePath = "";
		long selectedMessageId = 0;
		int myUid = 0;
		String myUidString = null;
		private RelativeLayout recordIndicatorLayout = null;
		private ImageView volumeImage = null;
		private ImageView micImage = null;
		private TextView recordBottomText = null;
		private TextView countdownText = null;
		private RelativeLayout cancelIndicatorLayout = null;
		private RelativeLayout maskLayout = null;
		
		private BroadcastReceiver chatReceiver = new ChatReceiver(this);
		boolean recordingCancelled = false;
		/**
		 * Set when the first page holds at least ten records. updateActionButtons reads it for
		 * strangers.
		 */
		boolean hasTenMessages = false;
		MiyouRequestManager relationDialogHelper = null;
		/**
		 * Starts as stranger. loadRelationState leaves it unchanged when the dao returns a code it
		 * does not map.
		 */
		int relationType = RELATION_STRANGER;
	    ApiFacade apiHelper = new ApiFacade(this);

	    /**
	     * Builds the first page from the local store. It passes 999999 as the before-id, where
	     * later pages pass oldestMessageId. The loop walks the array from its last element to its
	     * first and appends, so the last element ends up at the top of the list; loadMoreMessages
	     * orders the array the same way.
	     */
	    private void loadMessages() {
	    		
	    		MessageRecord[] messages = apiHelper.listMessagesBefore(this, Integer.valueOf(peerUid), 999999, PAGE_MESSAGE_COUNT);
				
				for (int i= messages.length-1; i>=0; i--) {
					messageTimeById.put(messages[i].getMessageId(), messages[i].getModTime());
					ChatMessage msg = new ChatMessage();
					MessagePayload mpayload = MessageCodec.parseMessage(messages[i].getContent());
					msg.content = mpayload.content;
					// A count of 1 marks our own message, the same value sendMessage writes for
					// fromSelf items.
					if (messages[i].getCount() == 1) {
						msg.fromSelf = true;
						msg.senderUid = myUid;
					} else {
						msg.fromSelf = false;
						msg.senderUid = Integer.valueOf(peerUid);
					}
					
					if (mpayload.type == MessageCodec.TYPE_TEXT) {
						// Status 101 selects display type 4 for text, and 7 for emoji below; any
						// other status gives 3 or 6. updateMessageRead and markMessageSent move
						// items only within these 2–4 and 5–7 ranges.
						if (messages[i].getStatus() == 101) {
							msg.type = 4;
						} else {
							msg.type = 3;
						}
					} else if (mpayload.type == MessageCodec.TYPE_EMOJI) {
						if (messages[i].getStatus() == 101) {
							msg.type = 7;
						} else {
							msg.type = 6;
						}
						// An emoji name that is absent from emoticonByName falls back to
						// emoticon_1's drawable. Names that are URLs also get a bitmap from
						// loadBitmapForMessage.
						ChatPayload payload = emoticonByName.get(msg.content);
						if (payload != null)
							msg.emoticonResId = payload.count;
						else
							msg.emoticonResId = R.drawable.emoticon_1;	
						loadBitmapForMessage(msg.content,msg);
					} else if (mpayload.type == MessageCodec.TYPE_IMAGE) {
						
						// Local copies live in <dalmelia dir>chat/ under the file names taken from
						// the thumbnail URL and the full image URL. If the thumbnail file is
						// absent, a default picture for the sender's side is used.
						String dalmeliaDir = MediaUtils.getDalmeliaDir(this);
						String chatDir = dalmeliaDir + "chat/";
						MediaUtils.ensureDir(chatDir);
						
						String thumbUrl = mpayload.thumbUrl;
						String fileName = MediaUtils.getFileName(thumbUrl);
						msg.thumbPath = chatDir + fileName;
						String contentUrl = mpayload.content;
						String contentFileName = MediaUtils.getFileName(contentUrl);
						msg.imagePath = chatDir + contentFileName;
						
						Bitmap thumb = ChatImageUtils.loadScaledBitmap(this, msg.thumbPath);
						if (thumb == null) {
							if (msg.fromSelf) {
								thumb = ChatImageUtils.loadDefaultChatPic(this, false);
							} else {
								thumb = ChatImageUtils.loadDefaultChatPic(this, true);
							}
						}
						// If even the default picture fails to load, the item falls back to type
						// 4. Otherwise it becomes type 11, with a bubble-masked bitmap plus a
						// tinted copy for the pressed state.
						if (thumb == null) {
							msg.type = 4;
						} else {
							Bitmap masked = null;
							if (msg.fromSelf) {
								masked = ChatImageUtils.applyBubbleMask(this, thumb, R.drawable.chat_to_bg_normal);
							} else {
								masked = ChatImageUtils.applyBubbleMask(this, thumb, R.drawable.chat_from_bg_normal);
							}
							msg.type = 11;
							msg.image = masked;
							if (msg.fromSelf) {
								msg.pressedImage = ChatImageUtils.applyBubbleTint(this, masked, R.drawable.chat_to_bg_normal);
							} else {
								msg.pressedImage = ChatImageUtils.applyBubbleTint(this, masked, R.drawable.chat_from_bg_normal);
							}
						}
					} else if (mpayload.type == MessageCodec.TYPE_VOICE) {
						// A voice item becomes type 13 only when its file already exists locally,
						// and its duration is read from that file in whole seconds. For a peer
						// message, status 512 sets listened; playVoice writes that same value.
						String voicePath = getChatDir();
						voicePath += MediaUtils.getFileName(mpayload.content);
						if (new File(voicePath).isFile()) {
							msg.type = 13;
							msg.playing = false;
							msg.duration = getAudioDuration(voicePath);
							if (!msg.fromSelf) {
								msg.listened = messages[i].getStatus() == 512;
							}
						} else {
							msg.type = 4;
						}
					} else {
						// Payload types with no branch above are kept as type 1000.
						msg.type = 1000;
					}
					msg.id = messages[i].getMessageId();
					// The label is added before the message is appended, so it sits above it. The
					// last array element is compared with previousId -1 (time 0), so the top
					// message always gets a label; every other element is compared with
					// messages[i+1], the message just above it.
					if (i == messages.length - 1) {
						addTimeStamp(messages[i].getModTime(), -1, true);
					} else {
						addTimeStamp(messages[i].getModTime(), messages[i+1].getMessageId(),true);
					}
					messageList.add(msg);
					
					// The top message's id becomes the paging cursor for the first history
					// request.
					if (i == messages.length - 1) {
						oldestMessageId = msg.id;
					}
				}
				// An empty history shows a single tip item instead.
				if (messages.length == 0) {
					addTipMessage("开始跟Ta密聊吧");
				}
				if (messages.length >= 10) {
					hasTenMessages = true;
				}
				chatAdapter.notifyDataSetChanged();
				// Scrolls to the end, using the same position of count plus one as the other
				// append paths.
				chatListView.setSelection(chatAdapter.getCount() + 2 - 1);
	    }
	    
	    /**
	     * Prepends one older page. It runs only while update() has set loadingHistory and more
	     * history remains, and it clears the flag at the end so a later pull can start the next
	     * page.
	     */
	    final void loadMoreMessages() {
	    	if (!loadingHistory || !hasMoreHistory)
	    		return;
	    	
			ApiFacade facade = new ApiFacade(this);
			MessageRecord[] records = facade.listMessagesBefore(this, Integer.valueOf(peerUid), oldestMessageId, PAGE_MESSAGE_COUNT);
			int labelCount = 0;
			// Walking from index 0 while inserting each item at position 0 leaves the last array
			// element at the very top. This matches the order loadMessages produces.
			for (int i = 0; i < records.length; i++) {
				messageTimeById.put(records[i].getMessageId(), records[i].getModTime());
				ChatMessage msg = new ChatMessage();
				MessagePayload mpayload = MessageCodec.parseMessage(records[i].getContent());
				msg.content = mpayload.content;
				if (records[i].getCount() == 1) {
					msg.fromSelf = true;
					msg.senderUid = myUid;
				} else {
					msg.fromSelf = false;
					msg.senderUid = Integer.valueOf(peerUid);
				}
				
				if (mpayload.type == MessageCodec.TYPE_TEXT) {
					if (records[i].getStatus() == 101) {
						msg.type = 4;
					} else {
						msg.type = 3;
					}
				} else if (mpayload.type == MessageCodec.TYPE_EMOJI) {
					if (records[i].getStatus() == 101) {
						msg.type = 7;
					} else {
						msg.type = 6;
					}
					
					ChatPayload payload = emoticonByName.get(msg.content);
					if (payload != null)
						msg.emoticonResId = payload.count;
					else
						msg.emoticonResId = R.drawable.emoticon_1;
					
					loadBitmapForMessage(msg.content, msg);
					
				} else if (mpayload.type == MessageCodec.TYPE_IMAGE) {
					String dalmeliaDir = MediaUtils.getDalmeliaDir(this);
					String chatDir = dalmeliaDir + "chat/";
					MediaUtils.ensureDir(chatDir);
					
					String thumbUrl = mpayload.thumbUrl;
					String fileName = MediaUtils.getFileName(thumbUrl);
					msg.thumbPath = chatDir + fileName;
					String contentUrl = mpayload.content;
					String contentFileName = MediaUtils.getFileName(contentUrl);
					msg.imagePath = chatDir + contentFileName;
					
					Bitmap thumb = ChatImageUtils.loadScaledBitmap(this, msg.thumbPath);
					if (thumb == null) {
						if (msg.fromSelf) {
							thumb = ChatImageUtils.loadDefaultChatPic(this, false);
						} else {
							thumb = ChatImageUtils.loadDefaultChatPic(this, true);
						}
					}
					if (thumb == null) {
						msg.type = 4;
					} else {
						Bitmap masked = null;
						if (msg.fromSelf) {
							masked = ChatImageUtils.applyBubbleMask(this, thumb, R.drawable.chat_to_bg_normal);
						} else {
							masked = ChatImageUtils.applyBubbleMask(this, thumb, R.drawable.chat_from_bg_normal);
						}
						msg.type = 11;
						msg.image = masked;
						if (msg.fromSelf) {
							msg.pressedImage = ChatImageUtils.applyBubbleTint(this, masked, R.drawable.chat_to_bg_normal);
						} else {
							msg.pressedImage = ChatImageUtils.applyBubbleTint(this, masked, R.drawable.chat_from_bg_normal);
						}
					}
				} else if (mpayload.type == MessageCodec.TYPE_VOICE) {
					String voicePath = getChatDir();
					voicePath += MediaUtils.getFileName(mpayload.content);
					if (new File(voicePath).isFile()) {
						msg.type = 13;
						msg.playing = false;
						msg.duration = getAudioDuration(voicePath);
						if (!msg.fromSelf) {
							msg.listened = records[i].getStatus() == 512;
						}
					} else {
						msg.type = 4;
					}
				} else {
					msg.type = 1000;
				}
				msg.id = records[i].getMessageId();
				// The message is inserted first and its label afterwards, also at 0, so the label
				// ends up above it. Swapping the two steps would put each label under its message.
				messageList.add(0, msg);
				if (i == records.length - 1) {
					if (addTimeStamp(records[i].getModTime(), -1, false)) {
						labelCount++;
					}
				} else {
					if (addTimeStamp(records[i].getModTime(), records[i+1].getMessageId(), false)) {
						labelCount++;
					}
				}
				
				// The oldest record of this page becomes the cursor for the next request.
				if (i == records.length - 1) {
					oldestMessageId = msg.id;
				}
			}
			
			loadingHistory = false;
			chatAdapter.notifyDataSetChanged();
			// Selecting labelCount + records.length keeps in view the item that was at the top
			// before the load. For example, 20 records plus 3 new labels push that item to
			// position 23.
			chatListView.setSelection(labelCount + records.length);
			// A page shorter than PAGE_MESSAGE_COUNT (20) means nothing older is stored, so paging
			// and the pull gesture are switched off for the rest of this screen.
			if (records.length < PAGE_MESSAGE_COUNT) {
				hasMoreHistory = false;
				chatListView.setRefreshEnabled(false);
			}
	    }
	    
	    /**
	     * Fills both lookup tables for the 36 picture emoticons, with a separate payload object
	     * per entry: content is the name and count is the drawable id. The names must match those
	     * in emoticonPage1..5, because sent messages carry the name and loadMessages resolves
	     * bubbles by it.
	     */
	    private void initEmoticons() {
	    	ChatPayload payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_1;
	    	payload.content = "emoticon_1";
	    	emoticonById.put(R.drawable.emoticon_1, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_2;
	    	payload.content = "emoticon_2";
	    	emoticonById.put(R.drawable.emoticon_2, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_3;
	    	payload.content = "emoticon_3";
	    	emoticonById.put(R.drawable.emoticon_3, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_4;
	    	payload.content = "emoticon_4";
	    	emoticonById.put(R.drawable.emoticon_4, payload);
	    	
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_5;
	    	payload.content = "emoticon_5";
	    	emoticonById.put(R.drawable.emoticon_5, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_6;
	    	payload.content = "emoticon_6";
	    	emoticonById.put(R.drawable.emoticon_6, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_7;
	    	payload.content = "emoticon_7";
	    	emoticonById.put(R.drawable.emoticon_7, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_8;
	    	payload.content = "emoticon_8";
	    	emoticonById.put(R.drawable.emoticon_8, payload);
	    	
	    	
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_9;
	    	payload.content = "emoticon_9";
	    	emoticonById.put(R.drawable.emoticon_9, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_10;
	    	payload.content = "emoticon_10";
	    	emoticonById.put(R.drawable.emoticon_10, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_11;
	    	payload.content = "emoticon_11";
	    	emoticonById.put(R.drawable.emoticon_11, payload);
	    	
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_12;
	    	payload.content = "emoticon_12";
	    	emoticonById.put(R.drawable.emoticon_12, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_13;
	    	payload.content = "emoticon_13";
	    	emoticonById.put(R.drawable.emoticon_13, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_14;
	    	payload.content = "emoticon_14";
	    	emoticonById.put(R.drawable.emoticon_14, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_15;
	    	payload.content = "emoticon_15";
	    	emoticonById.put(R.drawable.emoticon_15, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_16;
	    	payload.content = "emoticon_16";
	    	emoticonById.put(R.drawable.emoticon_16, payload);
	    	
	    	
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_17;
	    	payload.content = "emoticon_17";
	    	emoticonById.put(R.drawable.emoticon_17, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_18;
	    	payload.content = "emoticon_18";
	    	emoticonById.put(R.drawable.emoticon_18, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_19;
	    	payload.content = "emoticon_19";
	    	emoticonById.put(R.drawable.emoticon_19, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_20;
	    	payload.content = "emoticon_20";
	    	emoticonById.put(R.drawable.emoticon_20, payload);
	    	
	    	
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_21;
	    	payload.content = "emoticon_21";
	    	emoticonById.put(R.drawable.emoticon_21, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_22;
	    	payload.content = "emoticon_22";
	    	emoticonById.put(R.drawable.emoticon_22, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_23;
	    	payload.content = "emoticon_23";
	    	emoticonById.put(R.drawable.emoticon_23, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_24;
	    	payload.content = "emoticon_24";
	    	emoticonById.put(R.drawable.emoticon_24, payload);
	    	
	    	
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_25;
	    	payload.content = "emoticon_25";
	    	emoticonById.put(R.drawable.emoticon_25, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_26;
	    	payload.content = "emoticon_26";
	    	emoticonById.put(R.drawable.emoticon_26, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_27;
	    	payload.content = "emoticon_27";
	    	emoticonById.put(R.drawable.emoticon_27, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_28;
	    	payload.content = "emoticon_28";
	    	emoticonById.put(R.drawable.emoticon_28, payload);
	    	
	    	
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_29;
	    	payload.content = "emoticon_29";
	    	emoticonById.put(R.drawable.emoticon_29, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_30;
	    	payload.content = "emoticon_30";
	    	emoticonById.put(R.drawable.emoticon_30, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_31;
	    	payload.content = "emoticon_31";
	    	emoticonById.put(R.drawable.emoticon_31, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_32;
	    	payload.content = "emoticon_32";
	    	emoticonById.put(R.drawable.emoticon_32, payload);
	    	
	    	
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_33;
	    	payload.content = "emoticon_33";
	    	emoticonById.put(R.drawable.emoticon_33, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_34;
	    	payload.content = "emoticon_34";
	    	emoticonById.put(R.drawable.emoticon_34, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_35;
	    	payload.content = "emoticon_35";
	    	emoticonById.put(R.drawable.emoticon_35, payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_36;
	    	payload.content = "emoticon_36";
	    	emoticonById.put(R.drawable.emoticon_36, payload);
	    	
	    	
	    	
	    	// Second table, keyed by name instead of drawable id. loadMessages and
	    	// loadMoreMessages use it to pick the drawable for stored emoji messages.
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_1;
	    	payload.content = "emoticon_1";
	    	emoticonByName.put("emoticon_1", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_2;
	    	payload.content = "emoticon_2";
	    	emoticonByName.put("emoticon_2", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_3;
	    	payload.content = "emoticon_3";
	    	emoticonByName.put("emoticon_3", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_4;
	    	payload.content = "emoticon_4";
	    	emoticonByName.put("emoticon_4", payload);
	    	
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_5;
	    	payload.content = "emoticon_5";
	    	emoticonByName.put("emoticon_5", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_6;
	    	payload.content = "emoticon_6";
	    	emoticonByName.put("emoticon_6", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_7;
	    	payload.content = "emoticon_7";
	    	emoticonByName.put("emoticon_7", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_8;
	    	payload.content = "emoticon_8";
	    	emoticonByName.put("emoticon_8", payload);
	    	
	    	
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_9;
	    	payload.content = "emoticon_9";
	    	emoticonByName.put("emoticon_9", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_10;
	    	payload.content = "emoticon_10";
	    	emoticonByName.put("emoticon_10", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_11;
	    	payload.content = "emoticon_11";
	    	emoticonByName.put("emoticon_11", payload);
	    	
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_12;
	    	payload.content = "emoticon_12";
	    	emoticonByName.put("emoticon_12", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_13;
	    	payload.content = "emoticon_13";
	    	emoticonByName.put("emoticon_13", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_14;
	    	payload.content = "emoticon_14";
	    	emoticonByName.put("emoticon_14", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_15;
	    	payload.content = "emoticon_15";
	    	emoticonByName.put("emoticon_15", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_16;
	    	payload.content = "emoticon_16";
	    	emoticonByName.put("emoticon_16", payload);
	    	
	    	
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_17;
	    	payload.content = "emoticon_17";
	    	emoticonByName.put("emoticon_17", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_18;
	    	payload.content = "emoticon_18";
	    	emoticonByName.put("emoticon_18", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_19;
	    	payload.content = "emoticon_19";
	    	emoticonByName.put("emoticon_19", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_20;
	    	payload.content = "emoticon_20";
	    	emoticonByName.put("emoticon_20", payload);
	    	
	    	
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_21;
	    	payload.content = "emoticon_21";
	    	emoticonByName.put("emoticon_21", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_22;
	    	payload.content = "emoticon_22";
	    	emoticonByName.put("emoticon_22", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_23;
	    	payload.content = "emoticon_23";
	    	emoticonByName.put("emoticon_23", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_24;
	    	payload.content = "emoticon_24";
	    	emoticonByName.put("emoticon_24", payload);
	    	
	    	
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_25;
	    	payload.content = "emoticon_25";
	    	emoticonByName.put("emoticon_25", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_26;
	    	payload.content = "emoticon_26";
	    	emoticonByName.put("emoticon_26", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_27;
	    	payload.content = "emoticon_27";
	    	emoticonByName.put("emoticon_27", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_28;
	    	payload.content = "emoticon_28";
	    	emoticonByName.put("emoticon_28", payload);
	    	
	    	
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_29;
	    	payload.content = "emoticon_29";
	    	emoticonByName.put("emoticon_29", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_30;
	    	payload.content = "emoticon_30";
	    	emoticonByName.put("emoticon_30", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_31;
	    	payload.content = "emoticon_31";
	    	emoticonByName.put("emoticon_31", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_32;
	    	payload.content = "emoticon_32";
	    	emoticonByName.put("emoticon_32", payload);
	    	
	    	
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_33;
	    	payload.content = "emoticon_33";
	    	emoticonByName.put("emoticon_33", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_34;
	    	payload.content = "emoticon_34";
	    	emoticonByName.put("emoticon_34", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_35;
	    	payload.content = "emoticon_35";
	    	emoticonByName.put("emoticon_35", payload);
	    	
	    	payload = new ChatPayload();
	    	payload.count = R.drawable.emoticon_36;
	    	payload.content = "emoticon_36";
	    	emoticonByName.put("emoticon_36", payload);
	    }
	    
	    /**
	     * Creates the popup helper and attaches a listener that holds this activity.
	     */
	    private void initChatMenu() {
	    	keyboardHelper = new ChatMenuPopup(this);
	    	keyboardHelper.setListener(new ChatActionListener(this));
	    }
	    
	    /**
	     * Runs when the screen is left by back. A non-empty draftText (the serialized last stored
	     * message, see sendMessage) updates the conversation notice with the peer name,
	     * lastSendText and background URL, and calls updateStreak. Otherwise a non-null
	     * lastSendText is passed to updateIcon.
	     */
	    final void saveConversation() {
	    	if (draftText.length() > 0) {
	    		ApiFacade facade = new ApiFacade(this);
	    		facade.updateNoticeByType(this, Integer.valueOf(peerUid), peerDisplayName, lastSendText, bkUrl, draftText);
	    		
	    		CommonUtils.updateStreak(true);
	    	} else if (lastSendText != null) {
	    		ApiFacade facade = new ApiFacade(this);
	    		facade.updateIcon(this, lastSendText, peerUid);
	    	}
	    }
	    
	    /**
	     * Stores the peer uid under last_chat_uid in the userinfo preferences. MODE_MULTI_PROCESS
	     * makes other processes re-read the file, and commit() writes synchronously on the calling
	     * thread.
	     */
	    private void saveLastChatUid() {
	    	SharedPreferences prefs = getSharedPreferences("userinfo", Activity.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("last_chat_uid", Integer.valueOf(peerUid));
			editor.commit();
	    }
	    
	    /**
	     * Shown from onItemClick instead of sending when secretModeOn is set. Each of the two text
	     * views gets its own listener, which holds this activity and the dialog.
	     */
	    final void showSecretModeDialog() {
	    	ConfirmDialog dlg = new ConfirmDialog(this, R.style.CustomDialog,
					R.layout.replyinfo_flower_confirm);
			dlg.show();
			dlg.setTexts("您开启了密境模式", "与Ta聊天需要先发一枚密花哦~", "不再聊", "继续聊");
			TextView cancel = (TextView) dlg.findViewById(R.id.dlg_ok);
			cancel.setOnClickListener(new DismissReportClickListener(this, dlg));

			TextView confirm = (TextView) dlg.findViewById(R.id.dlg_cancle);
			confirm.setOnClickListener(new ReportConfirmClickListener(this, dlg));
	    }
	    
	    /**
	     * One-button notice. The button's listener is given the dialog.
	     */
	    final void showPeerSecretModeDialog() {
	    	ChoiceDialog noFlowerDlg = new ChoiceDialog(this,
					R.style.CustomDialog, R.layout.replyinfo_flower_noflower_confirm);
			noFlowerDlg.show();
			noFlowerDlg.setLabels("Ta刚刚开启了“密境”模式", "需要得到Ta的密花才能继续密聊哦", "我知道了");
			TextView confirm = (TextView) noFlowerDlg.findViewById(R.id.dlg_ok);
			confirm.setOnClickListener(new DismissPopupClickListener(this, noFlowerDlg));
	    }
	    
	    /**
	     * One-button notice built the same way, with a different listener class on its button.
	     */
	    final void showFlowerUnsupportedDialog() {
	    	ChoiceDialog noFlowerDlg = new ChoiceDialog(this,
					R.style.CustomDialog, R.layout.replyinfo_flower_noflower_confirm);
			noFlowerDlg.show();
			noFlowerDlg.setLabels("对方版本不支持接收密花", "请您关闭密境模式后再与Ta密聊", "我知道了");
			TextView confirm = (TextView) noFlowerDlg.findViewById(R.id.dlg_ok);
			confirm.setOnClickListener(new DismissPopupClickListener2(this, noFlowerDlg));
	    }
	    
	    /**
	     * Builds ten pager pages in a fixed order: five Unicode emoji pages, then five picture
	     * emoticon pages. The second createView argument is 0 for the emoji group and 1 for the
	     * emoticon group, and the third counts 0–4 within each group. emojiconsFragment must
	     * already be looked up, which onCreate does just before calling this.
	     */
	    private void initEmojiPages() {
	    	emojiFragments = new ArrayList<Fragment>();
	    	
	    	emojiFragments.add((Fragment) DalmeliaEmojiFragment.newInstance(happyEmojiCodes).createView(5, 0, 0));

	    	emojiFragments.add((Fragment) DalmeliaEmojiFragment.newInstance(natureEmojiCodes).createView(5, 0, 1));
	    	
	    	emojiFragments.add((Fragment) DalmeliaEmojiFragment.newInstance(foodEmojiCodes).createView(5, 0, 2));
	        
	    	emojiFragments.add((Fragment) DalmeliaEmojiFragment.newInstance(peopleEmojiCodes).createView(5, 0, 3));
	    	
	    	emojiFragments.add((Fragment) DalmeliaEmojiFragment.newInstance(symbolEmojiCodes).createView(5, 0, 4));
	        
	    	emojiFragments.add((Fragment) DalmeliaDefaultEmoticonFragment.newInstance(emoticonPage1).createView(5, 1, 0));
	        
	    	emojiFragments.add((Fragment) DalmeliaDefaultEmoticonFragment.newInstance(emoticonPage2).createView(5, 1, 1));
	    	
	    	emojiFragments.add((Fragment) DalmeliaDefaultEmoticonFragment.newInstance(emoticonPage3).createView(5, 1, 2));
	    	
	    	emojiFragments.add((Fragment) DalmeliaDefaultEmoticonFragment.newInstance(emoticonPage4).createView(5, 1, 3));
	    	
	    	emojiFragments.add((Fragment) DalmeliaDefaultEmoticonFragment.newInstance(emoticonPage5).createView(5, 1, 4));
	    	
	    	com.dalmelia.emojicon.EmojiconsFragment.EmojisPagerAdapter adapter = new com.dalmelia.emojicon.EmojiconsFragment.EmojisPagerAdapter(getSupportFragmentManager(), emojiFragments); 
	    	emojiconsFragment.setPagerAdapter(adapter);
	    }
	    
	    /**
	     * Returns <dalmelia dir>chat/ with its trailing slash, creating the directory when needed,
	     * so callers can append a file name directly.
	     */
	    final String getChatDir() {
	    	String dalmeliaDir = MediaUtils.getDalmeliaDir(this);
	    	String chatDir = dalmeliaDir + "chat/";
	    	MediaUtils.ensureDir(chatDir);
	    	return chatDir;
	    }
	    
	    /**
	     * Stores an outgoing item in the local store and shows it. The network send is started
	     * separately by the caller, using the returned id.
	     */
	    long sendMessage(ChatMessage payload) {
	    	ApiFacade facade = new ApiFacade(this);
	    	MessageRecord record = new MessageRecord();
	    	record.setAddTime(System.currentTimeMillis());
	    	record.setModTime(System.currentTimeMillis());
	    	MessagePayload p = new MessagePayload();
	    	p.content = payload.content;
	    	// Types 5–7 are stored as emoji payloads, and every other type is stored as text.
	    	if (payload.type >= 5 && payload.type <= 7) {
	    		p.type = MessageCodec.TYPE_EMOJI;
	    	} else if (payload.type >= 2 && payload.type <= 4) {
	    		p.type = MessageCodec.TYPE_TEXT;
	    	} else {
	    		p.type = MessageCodec.TYPE_TEXT;
	    	}
	    	String content = MessageCodec.serializeMessage(p);
	    	record.setContent(content);
	    	// loadMessages reads count 1 back as fromSelf and 2 as the peer. The peer uid goes
	    	// into the record's type field, and the initial status is 102.
	    	record.setCount(payload.fromSelf ? 1 : 2);
	    	record.setType(Integer.valueOf(peerUid));
	    	record.setStatus(102);
	    	long messageId = facade.insertMessage(this, record);
	    	payload.id = messageId;
	    	messageList.add(payload);
	    	// The list refresh is posted through uiHandler instead of running inline.
	    	uiHandler.post(new RefreshListRunnable(this));
	    	// draftText keeps the serialized content, so a later saveConversation takes its
	    	// notice-update branch.
	    	draftText = content;
	    	return messageId;
	    }
	    
		/**
		 * Maps a level to one of seven images. 0 hides the image, 1–7 select yyan1..yyan7, and
		 * anything above 7 or below 0 reuses yyan7. The view is made visible first, so any level
		 * after a 0 shows it again.
		 */
		void setVolumeLevel(int level) {
			ensureRecordIndicator();
			volumeImage.setVisibility(View.VISIBLE);
			switch (level) {
			case 0:
				volumeImage.setVisibility(View.INVISIBLE);
				break;
			case 1:
				volumeImage.setImageResource(R.drawable.yyan1);
				break;
			case 2:
				volumeImage.setImageResource(R.drawable.yyan2);
				break;
			case 3:
				volumeImage.setImageResource(R.drawable.yyan3);
				break;
			case 4:
				volumeImage.setImageResource(R.drawable.yyan4);
				break;
			case 5:
				volumeImage.setImageResource(R.drawable.yyan5);
				break;
			case 6:
				volumeImage.setImageResource(R.drawable.yyan6);
				break;
			case 7:
				volumeImage.setImageResource(R.drawable.yyan7);
				break;
			case 8:
			case 9:
			case 10:
			default:
				volumeImage.setImageResource(R.drawable.yyan7);
				break;
			}
		}
	    
		/**
		 * Rewrites the display type of the newest item with this id. Status 1 gives 14, 2 gives
		 * 13, and anything else 15, all within the voice range 13–15 that clearPlayingState and
		 * playNextVoice check. Only the first match from the end changes, and the adapter
		 * refreshes even when nothing matched.
		 */
		void updateMessageStatus(long messageId, int type) {
			for (int j = messageList.size() - 1; j >= 0; j--) {
				if (messageList.get(j).id == messageId) {
					ChatMessage payload = messageList.get(j);
					if (type == 1) {
						payload.type = 14;
					} else if (type == 2) {
						payload.type = 13;
					} else {
						payload.type = 15;
					}
					messageList.set(j, payload);
					break;
				}
			}
			chatAdapter.notifyDataSetChanged();
		}
		
	    /**
	     * Same search, for image items. Status 1 sets type 10 plus progress, 2 sets type 11 plus
	     * progress, and anything else sets type 12 with progress untouched. update() calls it with
	     * 1 and 0 to restart an upload at zero.
	     */
	    void updateMessageProgress(long messageId, int type, int progress) {
	    	for (int j = messageList.size() - 1; j >= 0; j--) {
				if (messageList.get(j).id == messageId) {
					ChatMessage payload = messageList.get(j);
					if (type == 1) {
						payload.type = 10;
						payload.progress = progress;
					} else if (type == 2) {
						payload.progress = progress;
						payload.type = 11;
					} else {
						payload.type = 12;
					}
					messageList.set(j, payload);
					break;
				}
	    	}
	    	chatAdapter.notifyDataSetChanged();
	    }
	    
	    /**
	     * With read true, text items move to type 4 and emoji items to 7; with read false, they
	     * move to 3 and 6. Items outside 2–7 keep their type.
	     */
	    void updateMessageRead(long messageId, boolean read) {
	    	for (int j = messageList.size() - 1; j >= 0; j--) {
				if (messageList.get(j).id == messageId) {
					ChatMessage payload = messageList.get(j);
					if (read) {
						// text/emoji
						if (payload.type >= 2 && payload.type <= 4) {
							payload.type = 4;
						} else if (payload.type >= 5 && payload.type <= 7) {
							payload.type = 7;
						}
					} else {
						// text/emoji
						if (payload.type >= 2 && payload.type <= 4) {
							payload.type = 3;
						} else if (payload.type >= 5 && payload.type <= 7) {
							payload.type = 6;
						}
					}
					messageList.set(j, payload);
					break;
				}
	    	}
	    	chatAdapter.notifyDataSetChanged();
	    }
	    
	    /**
	     * Inflates the relation bar into the list container and keeps it invisible until
	     * updateActionButtons decides. It caches the four state layouts that updateRelationLayout
	     * toggles. uiHandler and peerNick must already be set, which onCreate does first.
	     */
	    private void initQingxinBar(RelativeLayout relativeLayout) {
			qingxinMenuLayout = (ChatMenuRelativeLayout) LayoutInflater.from(this).inflate(R.layout.qingxin, null);
			qingxinMenuLayout.setVisibility(View.INVISIBLE);

			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			// Converts 63.7 dp to pixels, truncated: at density 2.0 that is 127 px.
			int height = (int) (63.7 * displayMetrics.density);
			RelativeLayout.LayoutParams idLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
			relativeLayout.addView(qingxinMenuLayout, idLayout);

			RelativeLayout dismiss = (RelativeLayout) qingxinMenuLayout.findViewById(R.id.rl_dismiss);
			dismiss.setOnClickListener(new HideClickListener(this));
			
			// The request manager is created once and kept for the rest of the screen.
			if (relationDialogHelper == null) {
				relationDialogHelper = new MiyouRequestManager(this, uiHandler);
			}
			
			strangerLayout = (RelativeLayout) qingxinMenuLayout.findViewById(R.id.rl_stranger);
			waitingApproveLayout = (RelativeLayout)qingxinMenuLayout.findViewById(R.id.rl_waiting_for_approve);
			strangerRelationLayout = (RelativeLayout) qingxinMenuLayout.findViewById(R.id.rl_friends);
			decideApproveLayout = (RelativeLayout)qingxinMenuLayout.findViewById(R.id.rl_decide_to_approve); 
			
			TextView friendText = (TextView) strangerRelationLayout.findViewById(R.id.text_friends);
			friendText.setText("你和" + peerNick + "已经成为好友啦！");

			// These starting visibilities are replaced by updateRelationLayout on the first window
			// focus.
			strangerLayout.setVisibility(View.INVISIBLE);
			decideApproveLayout.setVisibility(View.VISIBLE);
			
			ImageView stranger = (ImageView) strangerLayout.findViewById(R.id.img_stranger);
			stranger.setOnClickListener(new ChatOptionClickListener(this));
			strangerRelationLayout.setOnClickListener(new ChatShareClickListener(this));
			ImageView decideToApprove = (ImageView) decideApproveLayout.findViewById(R.id.img_decide_to_approve);
			// Pulses the approve icon: alpha goes from 1 to 0.1 over 300 ms, then back to 1 over
			// another 300 ms, played in sequence by the AnimatorSet. The end listener is given the
			// set itself.
			ObjectAnimator fadeInOut = ObjectAnimator.ofFloat(decideToApprove, "alpha", 1f, 0.1f);
			ObjectAnimator fadeOutIn = ObjectAnimator.ofFloat(decideToApprove, "alpha", 0.1f, 1f);

			fadeInOut.setDuration(300);
			fadeOutIn.setDuration(300);
			AnimatorSet animator = new AnimatorSet();
				
			animator.play(fadeInOut).before(fadeOutIn);
			animator.start();
			
			animator.addListener(new ChatAnimationEndListener(this, animator));
			decideToApprove.setOnClickListener(new ResendClickListener(this));
		}
	    
	    /**
	     * Builds a fresh popup for the long-pressed message and stores its id in selectedMessageId
	     * for the menu actions. The inflated layout depends on the menu type, and every action
	     * listener gets this activity.
	     */
	    private void setupChatMenu(ChatMenuType type, long messageId) {
			float density = getResources().getDisplayMetrics().density;

			LayoutInflater inflater = LayoutInflater.from(this);
			View menuView = null;
			selectedMessageId = messageId;

			if (ChatMenuType.ChatMenuType_DEL == type) {
				menuView = inflater.inflate(R.layout.chat_menu_del, null);
			} else if (ChatMenuType.ChatMenuType_Headphones_AND_DEL == type) {
				menuView = inflater.inflate(R.layout.chat_menu_del_and_headphone, null);
			} else {
				menuView = inflater.inflate(R.layout.chat_menu_del_and_copy, null);
			}
			TextView txt_left = null;
			TextView txt_right = null;
			if (menuView != null) {
				txt_left = (TextView) menuView.findViewById(R.id.tv_left);
				txt_right = (TextView) menuView.findViewById(R.id.tv_right);
			}
			switch (type) {
			// The delete-only layout uses its left view as the delete action and sets no text on
			// it.
			case ChatMenuType_DEL:
				txt_left.setOnClickListener(new ShowMenuClickListener3(this));
				break;
			case ChatMenuType_DEL_AND_COPY:
				txt_left.setText("复制");
				txt_left.setOnClickListener(new CopyTextClickListener(this));
				txt_right.setText("删除");
				txt_right.setOnClickListener(new ShowMenuClickListener(this));
				break;
			case ChatMenuType_DEL_AND_SAVE:
				txt_left.setText("保存");
				txt_left.setOnClickListener(new SaveImageClickListener(this));
				txt_right.setText("删除");
				txt_right.setOnClickListener(new ShowMenuClickListener2(this));
				break;
			// Opening the voice menu first stops any playing voice and clears every playing flag.
			// The left label names the mode to switch to: 听筒模式 while on the speaker, 外放模式 while on
			// the earpiece.
			case ChatMenuType_Headphones_AND_DEL:
				resetPlayer();
				clearPlayingState();
				if (!earpieceMode) {
					txt_left.setText("听筒模式");
				} else {
					txt_left.setText("外放模式");
				}

				txt_left.setOnClickListener(new ToggleEarpieceClickListener(this));
				txt_right.setText("删除");
				txt_right.setOnClickListener(new ShowMenuClickListener4(this));

				break;
			}

			if (menuView != null) {
				chatMenuWindow = new PopupWindow(menuView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

				chatMenuWindow.setOutsideTouchable(true);
				// Outside touches can close the popup because it is outside-touchable, focusable
				// and given a background. The transparent ColorDrawable set further down replaces
				// this colour resource.
				chatMenuWindow.setBackgroundDrawable(getResources().getDrawable(R.color.parttransparent));
				chatMenuWindow.setAnimationStyle(R.style.AnimationPopupWindow);
				chatMenuWindow.update();
				chatMenuWindow.setTouchable(true);
				chatMenuWindow.setFocusable(true);
				// Popup sizes are 60×47 dp for a single action and 136×47 dp for two, which at
				// density 2.0 is 120×94 or 272×94 px. showChatMenu positions the popup relative to
				// these sizes.
				if (ChatMenuType.ChatMenuType_DEL == type) {
					chatMenuWindow.setWidth((int) (60 * density));
					chatMenuWindow.setHeight((int) (47 * density));
				} else {
					chatMenuWindow.setWidth((int) (136 * density));
					chatMenuWindow.setHeight((int) (47 * density));
				}

				ColorDrawable cd = new ColorDrawable(0x00000000);
				chatMenuWindow.setBackgroundDrawable(cd);

			}
		}
	    
	    /**
	     * Sends a picture emoticon. Anything that is not a ChatPayload is ignored, including the
	     * null returned when emoticonById has no entry.
	     */
	    private void sendEmoticon(Object object) {
	    	if (object instanceof ChatPayload) {
	    		ChatMessage payload = new ChatMessage();
				payload.content = ((ChatPayload) object).content;
				payload.fromSelf = true;
				payload.senderUid = myUid;
				payload.type = 5;

				payload.emoticonResId = ((ChatPayload) object).count;
				// A time label is added first, measured against the last item's id. When
				// messageTimeById lacks that id, addTimeStamp reads the time from the store.
				if(messageList.size() > 0){
					addTimeStamp(System.currentTimeMillis(), messageList.get(messageList.size() - 1).id,true);
				}
				
				long messageId = sendMessage(payload);
				// The warning tip appears only once per screen, after the first emoticon sent
				// while showReactionTip was set.
				if (showReactionTip) {
					showReactionTip = false;
					String text = "微密提示：发送反感内容可能会被对方拉黑\n多次被拉黑者将永久禁止使用密聊功能";
					addTipMessage(text);
				}
				// The payload is serialized again as TYPE_EMOJI for the network task, which also
				// receives the local id returned by sendMessage.
				LoadingTask task = new LoadingTask(this);
				MessagePayload p = new MessagePayload();
				p.content = payload.content;
				p.type = MessageCodec.TYPE_EMOJI;
				String content = MessageCodec.serializeMessage(p);
				task.start(new SecretChatSendTask(this, content, peerUid, Integer.valueOf(topicId), messageId));
			}
	    }
	    
	    /**
	     * Appends a type 9 tip item without setting a message id, then scrolls to the end.
	     */
	    void addTipMessage(String string) {
	    	ChatMessage payload = new ChatMessage();
			payload.content = string;
			payload.type = 9;
			messageList.add(payload);

			chatAdapter.notifyDataSetChanged();
			chatListView.setSelection(messageList.size() + 2 - 1);
	    }
	    
	    /**
	     * Plays a local voice file for the given message. For a peer message it first writes
	     * status 512 with the current time as version (the value loadMessages reads as listened)
	     * and sets the listened flag, even if playback then fails.
	     */
	    private void playVoice(String voiceUrl,long messageId) {
			for (int i = 0; i < messageList.size(); i++) {
				if (messageList.get(i).id == messageId) {
					if (!messageList.get(i).fromSelf) {
						ApiFacade facade = new ApiFacade(this);
						long ver = System.currentTimeMillis();
						facade.updateChatStatus(this, messageId, 512, ver);
						messageList.get(i).listened = true;
					}
					break;
				}
			}

			File voiceFile = new File(voiceUrl);
			// Needs a player that resetPlayer created and returned to idle, because setDataSource
			// is only valid in that state; otherwise nothing plays. Any failure from setDataSource
			// through start shows the toast and leaves voicePlaying unchanged.
			if (voiceFile.isFile() && mediaPlayer != null) {
				try {
					mediaPlayer.setDataSource(voiceUrl);
					mediaPlayer.prepare();
					mediaPlayer.seekTo(0);
					mediaPlayer.start();
					voicePlaying = true;
					playingMessageId = messageId;
				} catch (Throwable t) {
					Toast.makeText(this, "放音失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	    
	    /**
	     * Only names that are HTTP URLs get a bitmap; plain emoticon names rely on the drawable
	     * id. The file is looked for in the chat download directory, then in EmoticonManager's
	     * store. If neither has it, the path becomes empty, the second isFile check fails and
	     * emoticonBitmap stays as it was.
	     */
	    void loadBitmapForMessage(String name,ChatMessage msg) {
			if (EmoticonManager.isHttpUrl(name)) {
				String fileName = CommonUtils.getFileName(name);
				String dalmeliaDir = MediaUtils.getDalmeliaDir(MyApplication.getInstance());
				String chatDir = dalmeliaDir + ChatFileDownloader.CHAT_DIR;
				String emoticonFile = chatDir + fileName;
				File emoticon = new File(emoticonFile);
				if (emoticon.isFile()) {
					// already downloaded
				} else {
					EmoticonManager manager = new EmoticonManager(MyApplication.getInstance());
					if (manager.hasEmoticonFile(fileName)) {
						emoticonFile = manager.getEmoticonPath(fileName);
					} else {
						emoticonFile = "";
					}
				}
				emoticon = new File(emoticonFile);
				if (emoticon.isFile()) {
					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. Decode
						// failures, out-of-memory errors included, are swallowed.
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						Bitmap bitmap = BitmapFactory.decodeFile(emoticonFile, options);
						msg.emoticonBitmap = bitmap;
					} catch (Throwable t) {
					}
				}
			}
		}
	    
	    /**
	     * Shows or hides the recording overlay, inflating it on first use.
	     */
	    void setRecordIndicatorVisible(boolean visible) {
			ensureRecordIndicator();
			if (visible) {
				recordIndicatorLayout.setVisibility(View.VISIBLE);
			} else {
				recordIndicatorLayout.setVisibility(View.INVISIBLE);
			}
	    }
	    
	    // inserts a time label when the message is more than a minute newer than the previous one
	    boolean addTimeStamp(long time, long previousId, boolean append) {
	    	// previousId -1 means there is no predecessor, so the time is compared with 0 and
	    	// always gets a label. An id missing from messageTimeById is read from the store. If
	    	// the store has no record either, the current time is used, which suppresses the label
	    	// for any message that is not in the future.
	    	ChatMessage stamp = new ChatMessage();
	    	stamp.type = 8;
	    	long previousTime;
	    	if (previousId == -1) {
	    		previousTime = 0;
	    	} else {
	    		if (messageTimeById.get(previousId) != null) {
	    			previousTime = messageTimeById.get(previousId);
	    		} else {
	    			MessageRecord record = new ApiFacade(this).findMessageById(this, previousId);
	    			previousTime = System.currentTimeMillis();
	    			if (record != null) {
	    				previousTime = record.getModTime();
	    			}
	    		}
	    		Log.e("get_latest", "" + previousTime);
	    	}
	    	Calendar calendar = Calendar.getInstance();
	    	calendar.setTimeInMillis(time);
	    	int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
	    	calendar.get(Calendar.HOUR_OF_DAY);
	    	int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
	    	String hourMinute = new SimpleDateFormat("HH:mm").format(calendar.getTime());
	    	// A label needs a strictly newer time and a gap over 60000 ms. For example, 10:00:00
	    	// followed by 10:01:30 (90000 ms) gets one, while 10:00:00 followed by 10:00:50 does
	    	// not.
	    	if (time > previousTime && time - previousTime > 60000) {
	    		Calendar now = Calendar.getInstance();
	    		now.setTimeInMillis(System.currentTimeMillis());
	    		int today = now.get(Calendar.DAY_OF_YEAR);
	    		// For a message from an earlier year, today is shifted by that year's length per
	    		// year of difference. A message on day 365 of a 365-day year, seen on day 1 of the
	    		// next year, gives today = 366 and a difference of 1, so 昨天 is used.
	    		if (now.get(Calendar.YEAR) > calendar.get(Calendar.YEAR)) {
	    			today += calendar.getActualMaximum(Calendar.DAY_OF_YEAR) * (now.get(Calendar.YEAR) - calendar.get(Calendar.YEAR));
	    		}
	    		String label;
	    		// The day difference from today, counted across years, decides. The same day gives
	    		// HH:mm, a difference of 1 adds the 昨天 prefix, a difference of at most 7 uses the
	    		// weekday name, and anything else a M月d日 date.
	    		if (today == dayOfYear) {
	    			label = "" + hourMinute;
	    		} else if (today - dayOfYear == 1) {
	    			label = "" + "昨天" + hourMinute;
	    		} else if (today - dayOfYear <= 7) {
	    			String weekday;
	    			// DAY_OF_WEEK counts from Sunday = 1, so 2 is Monday and 7 is Saturday.
	    			if (dayOfWeek == 2) {
	    				weekday = "" + "星期一";
	    			} else if (dayOfWeek == 3) {
	    				weekday = "" + "星期二";
	    			} else if (dayOfWeek == 4) {
	    				weekday = "" + "星期三";
	    			} else if (dayOfWeek == 5) {
	    				weekday = "" + "星期四";
	    			} else if (dayOfWeek == 6) {
	    				weekday = "" + "星期五";
	    			} else if (dayOfWeek == 7) {
	    				weekday = "" + "星期六";
	    			} else if (dayOfWeek == 1) {
	    				weekday = "" + "星期日";
	    			} else {
	    				weekday = "";
	    			}
	    			label = weekday + hourMinute;
	    		} else {
	    			String date = new SimpleDateFormat("M月d日").format(calendar.getTime());
	    			label = "" + date + hourMinute;
	    		}
	    		stamp.content = label;
	    		// append puts the label at the end, for the first load and new sends. Otherwise it
	    		// goes to position 0, for history prepends.
	    		if (append) {
	    			messageList.add(stamp);
	    		} else {
	    			messageList.add(0, stamp);
	    		}
	    		return true;
	    	}
	    	return false;
	    }
	    
	    /**
	     * Opens the file with a throwaway MediaPlayer and returns whole seconds, truncated: 3700
	     * ms gives 3. Any failure returns 0, and the player is released on both paths.
	     */
	    int getAudioDuration(String path) {
	    	MediaPlayer player = new MediaPlayer();
	    	int duration = 0;
	    	try {
	    		player.setDataSource(path);
	    		player.prepare();
	    		duration = player.getDuration() / 1000;
	    		player.release();
	    	} catch (Throwable t) {
	    		player.release();
	    	}
	    	return duration;
	    }
	    
	    /**
	     * Runs right after a resend is started. Type 3 becomes 2 and 6 becomes 5; every other
	     * type, 4 and 7 included, is left alone.
	     */
	    private void markMessageSent(long messageId) {
	    	for (int j = messageList.size() - 1; j >= 0; j--) {
	    		if (messageList.get(j).id == messageId) {
	    			ChatMessage payload = messageList.get(j);
	    			if (payload.type == 3) {
	    				payload.type = 2;
	    			} else if (payload.type == 6) {
	    				payload.type = 5;
	    			}
	    			messageList.set(j, payload);
	    			break;
	    		}
	    	}
	    	chatAdapter.notifyDataSetChanged();
	    }
	    
	    /**
	     * Same as addMessage, but it also clears draftText, so a later saveConversation takes its
	     * updateIcon branch.
	     */
	    void addMessageAndScroll(ChatMessage payload) {
	    	messageList.add(payload);
	    	
	    	chatAdapter.notifyDataSetChanged();
			chatListView.setSelection(chatAdapter.getCount() + 2 - 1);
			draftText = "";
	    }
	    
	    /**
	     * Rebuilds the popup through setupChatMenu on every call, then places it relative to the
	     * last touch point recorded by the root layout. It is shifted left by 30, 60 or 75 dp
	     * depending on type, and up by 48 dp, just above the 47 dp popup. At density 2.0, a touch
	     * at (400, 800) places the delete-only menu at (340, 704).
	     */
	    private void showChatMenu(ChatMenuType type, long messageId) {
	    	
			// setup chat menu every time
			setupChatMenu(type ,messageId);
	    	
			float density = getResources().getDisplayMetrics().density;

			if (null != chatMenuWindow) {
				if (chatMenuWindow.isShowing()) {
					chatMenuWindow.dismiss();
				} else {
					if (type == ChatMenuType.ChatMenuType_DEL)
						chatMenuWindow.showAtLocation(chatRootLayout, 0, chatRootLayout.lastTouchX - (int) (30 * density), chatRootLayout.lastTouchY
								- (int) (48 * density));
					else if (type == ChatMenuType.ChatMenuType_DEL_AND_COPY
							|| type == ChatMenuType.ChatMenuType_DEL_AND_SAVE) {
						chatMenuWindow.showAtLocation(chatRootLayout, 0, chatRootLayout.lastTouchX - (int) (60 * density), chatRootLayout.lastTouchY
								- (int) (48 * density));
					} else if (type == ChatMenuType.ChatMenuType_Headphones_AND_DEL) {
						chatMenuWindow.showAtLocation(chatRootLayout, 0, chatRootLayout.lastTouchX - (int) (75 * density), chatRootLayout.lastTouchY
								- (int) (48 * density));

					}
				}
			}
		}
	    
	    /**
	     * Shows or hides the cancel overlay, inflating it on first use.
	     */
	    void setCancelIndicatorVisible(boolean visible) {
			ensureCancelIndicator();
			if (visible) {
				cancelIndicatorLayout.setVisibility(View.VISIBLE);
			} else {
				cancelIndicatorLayout.setVisibility(View.INVISIBLE);
			}
	    }
		
	    /**
	     * Linear search from the oldest item. It returns the first item with this id, or null.
	     */
	    private ChatMessage findMessageById(long messageId) {
			for (int j = 0; j < messageList.size(); j++) {
				if (messageList.get(j).id == messageId) {
					return messageList.get(j);
				}
			}
			return null;
	    }
	    
	    /**
	     * Appends and scrolls to the end without touching draftText.
	     */
	    void addMessage(ChatMessage payload) {
	    	messageList.add(payload);
			chatAdapter.notifyDataSetChanged();
			chatListView.setSelection(messageList.size() + 2 - 1);
	    }
	    
	    /**
	     * Shows or hides the dimming mask, creating it on first use.
	     */
	    private void setMaskVisible(boolean visible) {
			ensureMaskView();
			if (visible) {
				maskLayout.setVisibility(View.VISIBLE);
			} else {
				maskLayout.setVisibility(View.INVISIBLE);
			}
		}
	    
	    /**
	     * Appends a freshly recorded voice item and scrolls to the end.
	     */
	    private void addRecordedMessage(ChatMessage payload) {
	    	messageList.add(payload);
	    	chatAdapter.notifyDataSetChanged();
	    	chatListView.setSelection(messageList.size() + 2 - 1);
	    }
	    
	    /**
	     * With show true, it picks the emoji pager when myGender is 1 and the image-choice layout
	     * otherwise. It then hides the soft keyboard, starts ShowLayoutTask and swaps the voice
	     * controls for the text input. With show false, it clears emojiPanelShown, hides the pager
	     * container and re-anchors the tool bar to the bottom of its parent.
	     */
	    void toggleEmojiPanel(boolean show) {

	    	if (show) {

	    		if (myGender == 1) {
					chooseLayout.setVisibility(View.GONE);
					getSupportFragmentManager().beginTransaction().show(emojiconsFragment).commit();
					inputEdit.requestFocus();
				} else {
					getSupportFragmentManager().beginTransaction().hide(emojiconsFragment).commit();
					chooseLayout.setVisibility(View.VISIBLE);
				}

	    		toggleKeyboard(false);
	    		new LoadingTask(this).start(new ShowLayoutTask(this));
				recordButton.setVisibility(View.INVISIBLE);
				keyboardButton.setVisibility(View.INVISIBLE);
				beforeSendButton.setVisibility(View.VISIBLE);
				inputEdit.setVisibility(View.VISIBLE);
				inputEdit.requestFocus();
			} else {
				emojiPanelShown = false;

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				viewPagerLayout.setVisibility(View.GONE);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				toolLayout.setLayoutParams(params);
			}
	    }

	    /**
	     * The open path acts only while the input has focus, and it uses toggleSoftInput, so
	     * calling it while the keyboard is up hides it. The close path hides the keyboard for the
	     * input's window whatever the focus.
	     */
	    final void toggleKeyboard(boolean open) {
			if (open) {
				InputMethodManager imm = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		        if ( inputEdit.isFocused()) {
		            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);inputEdit.invalidate();
		        }
			} else {
				InputMethodManager imm = (InputMethodManager)inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
	            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0); 
			}
		}

	    /**
	     * Creates the recorder on first use and returns it to its initial state. The caller must
	     * set source, format, encoder and output again before prepare and start.
	     */
	    final void resetRecorder() {
	    	if (mediaRecorder == null) {
				mediaRecorder = new MediaRecorder();
			}
			mediaRecorder.reset();
	    }
	    
	    /**
	     * The flag is passed, together with the dialog, to the confirming button's listener.
	     */
	    final void showBlacklistDialog(boolean dalmelia) {
	    	MessageDialog dialog = new MessageDialog(this, R.style.CustomDialog, R.layout.dialog_blacklist);
			dialog.show();
			TextView blacklist = (TextView) dialog.findViewById(R.id.dlg_ok);
			blacklist.setOnClickListener(new BlacklistClickListener(this, dalmelia, dialog));

			TextView cancel = (TextView) dialog.findViewById(R.id.dlg_cancle);
			cancel.setOnClickListener(new CancelDialogClickListener(this, dialog));
	    }
	    
	    /**
	     * Frees the native recorder and nulls the field, so resetRecorder creates a new one next
	     * time. It runs from onPause and when stopping a recording fails.
	     */
	    final void releaseRecorder() {
			if (mediaRecorder != null) {
				mediaRecorder.release();
				mediaRecorder = null;
			}
	    }
	    
	    /**
	     * true routes playback to the loudspeaker in normal mode. false switches to
	     * in-communication mode (in-call mode before API 11) with the speakerphone off, which
	     * sends audio to the earpiece.
	     */
	    final void setSpeakerMode(boolean speaker) {
			if (speaker) {
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				} else {
					audioManager.setMode(AudioManager.MODE_IN_CALL);
				}
				audioManager.setSpeakerphoneOn(false);
			}
		}
	    
	    /**
	     * Creates the timer and its three tasks only when they are missing. cancelRecordTimers
	     * nulls them after cancelling, and a cancelled Timer or TimerTask cannot be scheduled
	     * again, so the next call makes fresh ones. countdownTask holds the AmplitudeTimerTask,
	     * volumeTask the CountdownStartTask and recordTickTask the SpeechTimeoutTask.
	     */
	    final void initRecordTimers() {
			if (recordTimer == null) {
				recordTimer = new Timer();
			}
			if (countdownTask == null) {
				countdownTask = new AmplitudeTimerTask(this);
			}
			if (volumeTask == null) {
				volumeTask = new CountdownStartTask(this);
			}
			if (recordTickTask == null) {
				recordTickTask = new SpeechTimeoutTask(this);
			}
	    }
	    
	    /**
	     * Ends a recording and turns it into an outgoing voice item. The overlays and every timer
	     * are cleared first, so no scheduled task updates them afterwards.
	     */
	    final void stopRecording() {
			recordingStopped = true;
			setRecordIndicatorVisible(false);
			setCancelIndicatorVisible(false);
			cancelRecordTimers();

			if (mediaRecorder != null) {
				try {
					// The calling thread sleeps 500 ms before stop(). If stop() or anything after
					// it throws, for example because the recorder captured nothing, the recorder
					// is released and no item is added.
					Thread.sleep(500);
					mediaRecorder.stop();
					ChatMessage payload = new ChatMessage();
					payload.playing = false;
					payload.duration = getAudioDuration(recordFilePath);
					payload.fromSelf = true;
					payload.senderUid = myUid;
					// The item starts as type 14 with a provisional id from pendingMessageId.
					// VoiceSendTask receives the same id and the recorded file path.
					payload.type = 14;
					payload.id = pendingMessageId++;
					if(messageList.size() > 0){
						addTimeStamp(System.currentTimeMillis(), messageList.get(messageList.size() - 1).id,true);
					}
					addRecordedMessage(payload);
					new LoadingTask(this).start(new VoiceSendTask(this, recordFilePath, payload.id));
				} catch (Throwable t) {
					releaseRecorder();
				}
			}
		}

	    /**
	     * Cancels the timer, which drops anything still scheduled on it, then each task including
	     * the playback task, and nulls every field so initRecordTimers rebuilds them. Because each
	     * field is checked for null, calling it again does nothing.
	     */
	    final void cancelRecordTimers() {
			if (recordTimer != null) {
				recordTimer.cancel();
				recordTimer = null;
			}

			if (countdownTask != null) {
				countdownTask.cancel();
				countdownTask = null;
			}

			if (volumeTask != null) {
				volumeTask.cancel();
				volumeTask = null;
			}

			if (recordTickTask != null) {
				recordTickTask.cancel();
				recordTickTask = null;
			}

			if (playTask != null) {
				playTask.cancel();
				playTask = null;
			}
		}
	    
	    /**
	     * Creates the shared player with its completion listener on first use, then resets it to
	     * idle so a new data source can be set. This stops playback and clears voicePlaying; item
	     * playing flags are left for clearPlayingState.
	     */
	    private void resetPlayer() {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
			}
			mediaPlayer.reset();
			voicePlaying = false;
		}
		
	    /**
	     * Clears the playing flag on every voice item (types 13–15) and refreshes the list.
	     */
	    final void clearPlayingState() {
			for (int i = messageList.size() - 1; i >= 0; i--) {
				ChatMessage payload = messageList.get(i);
				if (payload.type >= 13 && payload.type <= 15) {
					payload.playing = false;
				}
			}
			chatAdapter.notifyDataSetChanged();
		}
		
	    /**
	     * Frees the player in onPause. resetPlayer creates a new one on the next playback.
	     */
	    private void releasePlayer() {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		
		/**
		 * getDefaultSensor returns null on devices without a proximity sensor.
		 */
		private void initSensors() {
			sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		
		/**
		 * Inflates the recording overlay once, caches its four child views and centres it on the
		 * root layout as a 150 dp square. Every method that touches volumeImage, micImage,
		 * recordBottomText or countdownText calls this first, because those fields are set only
		 * here.
		 */
		private void ensureRecordIndicator() {
			if (recordIndicatorLayout == null) {
				DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
				recordIndicatorLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.chat_indicator_record, null);
				recordIndicatorLayout.setVisibility(View.INVISIBLE);
				volumeImage = (ImageView) recordIndicatorLayout.findViewById(R.id.img_volume);
				micImage = (ImageView) recordIndicatorLayout.findViewById(R.id.img_mic);
				recordBottomText = (TextView) recordIndicatorLayout.findViewById(R.id.text_bottom);
				countdownText = (TextView) recordIndicatorLayout.findViewById(R.id.text_countdown);

				RelativeLayout.LayoutParams idLayout = new RelativeLayout.LayoutParams((int) (150 * displayMetrics.density), (int) (150 * displayMetrics.density));
				idLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
				chatRootLayout.addView(recordIndicatorLayout, idLayout);
			}
		}
		
	    /**
	     * Switches the overlay to countdown mode, showing only the number.
	     */
	    final void showCountdown() {
			ensureRecordIndicator();
			volumeImage.setVisibility(View.INVISIBLE);
			micImage.setVisibility(View.INVISIBLE);
			recordBottomText.setVisibility(View.INVISIBLE);
			countdownText.setVisibility(View.VISIBLE);
			countdownText.setText("" + --countdownSeconds);
		}

	    /**
	     * Switches the overlay back to volume mode, hiding the countdown number.
	     */
	    final void showRecordVolume() {
			ensureRecordIndicator();
			volumeImage.setVisibility(View.VISIBLE);
			micImage.setVisibility(View.VISIBLE);
			recordBottomText.setVisibility(View.VISIBLE);
			countdownText.setVisibility(View.INVISIBLE);
		}

	    /**
	     * Inflates the cancel overlay once, centred as a 150 dp square on the root layout.
	     */
	    private void ensureCancelIndicator() {
			if (cancelIndicatorLayout == null) {
				DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
				cancelIndicatorLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.chat_indicator_cancel, null);
				cancelIndicatorLayout.setVisibility(View.INVISIBLE);

				RelativeLayout.LayoutParams idLayout = new RelativeLayout.LayoutParams((int) (150 * displayMetrics.density), (int) (150 * displayMetrics.density));
				idLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
				chatRootLayout.addView(cancelIndicatorLayout, idLayout);
			}
		}
		
	    /**
	     * Full-screen black layer at half alpha (0x80). Giving it a click listener makes it
	     * consume taps, so views beneath it receive none while it is shown.
	     */
	    private void ensureMaskView() {
			if (maskLayout == null) {
				maskLayout = new RelativeLayout(this);
				maskLayout.setVisibility(View.INVISIBLE);
				maskLayout.setBackgroundColor(0x80000000);
				maskLayout.setOnClickListener(new NoOpClickListener(this));

				RelativeLayout.LayoutParams idLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				idLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
				chatRootLayout.addView(maskLayout, idLayout);
			}
		}
		
	    /**
	     * Runs only for friends. Sex 2 shows friend_boy, 1 shows friend_girl, and anything else
	     * hides the icon. Without a friend record, the icon is made visible with whatever image
	     * the layout holds.
	     */
	    final void updateSexIcon() {
	    	if (relationType == RELATION_FRIEND) {
				ImageView sexImage = (ImageView) findViewById(R.id.img_sexual);
				UserApi facade = new UserApi(this);
				FriendDao dao = new FriendDao(Integer.valueOf(facade.getUserNumber()), this);
				MiyouInfo request = dao.getMiyouInfo(Integer.valueOf(peerUid));
				sexImage.setVisibility(View.VISIBLE);

				if (request != null) {
					if (request.sex == 2) {
						sexImage.setImageResource(R.drawable.friend_boy);
					} else if (request.sex == 1) {
						sexImage.setImageResource(R.drawable.friend_girl);
					} else {
						sexImage.setVisibility(View.GONE);
					}
				}
			}
	    }
	    
	    /**
	     * Keeps the nickname title for uid 100002 and for a chat with oneself; otherwise a
	     * non-empty remark from the friend table replaces it. Integer.valueOf throws
	     * NumberFormatException if either uid is not a decimal number.
	     */
	    final void updateTitleRemark() {
	    	UserApi facade = new UserApi(this);
	    	if (Integer.valueOf(peerUid) == 100002 || peerUid.equalsIgnoreCase(facade.getUserNumber())) {
				return;
			}
			FriendDao dao = new FriendDao(Integer.valueOf(facade.getUserNumber()), this);
			MiyouInfo request = dao.getMiyouInfo(Integer.valueOf(peerUid));
			if (request != null && !TextUtils.isEmpty(request.remark)) {
				titleView.setText(request.remark);
			}
	    	
	    }
	    
	    /**
	     * Maps the stored relation code: 1 is friend, 2 stranger, 5 waiting, 3 and 4 blacklist, 6
	     * decide. Any other code keeps relationType's current value.
	     */
	    private void loadRelationState() {
	    	UserApi facade = new UserApi(this);
	    	FriendRelationDao dao = new FriendRelationDao(Integer.valueOf(facade.getUserNumber()), this);
			relationState = dao.getRelation(Integer.valueOf(peerUid));
			switch (relationState) {
			case 1:
				relationType = RELATION_FRIEND;
				break;
			case 2:
				relationType = RELATION_STRANGER;
				break;
			case 5:
				relationType = RELATION_WAITING_APPROVE;
				break;
			case 3:
			case 4:
				relationType = RELATION_BLACKLIST;
				break;
			case 6:
				relationType = RELATION_DECIDE_APPROVE;
				break;

			default:
				break;
			}
	    }
	    
	    /**
	     * Shows exactly one of the four state layouts for waiting, decide, friend and stranger,
	     * and sets the heart button's image for waiting, friend and stranger. Blacklist only hides
	     * the whole bar. qingxinButton must already be found, so this runs from
	     * onWindowFocusChanged after onCreate.
	     */
	    final void updateRelationLayout() {
	    	switch (relationType) {
			case RELATION_WAITING_APPROVE:
				waitingApproveLayout.setVisibility(View.VISIBLE);
				strangerRelationLayout.setVisibility(View.INVISIBLE);
				decideApproveLayout.setVisibility(View.INVISIBLE);
				strangerLayout.setVisibility(View.INVISIBLE);
				qingxinButton.setBackgroundResource(R.drawable.heart_add_red);
				break;

			case RELATION_DECIDE_APPROVE:
				waitingApproveLayout.setVisibility(View.INVISIBLE);
				strangerRelationLayout.setVisibility(View.INVISIBLE);
				decideApproveLayout.setVisibility(View.VISIBLE);
				strangerLayout.setVisibility(View.INVISIBLE);
				break;
				
			case RELATION_FRIEND:
				waitingApproveLayout.setVisibility(View.INVISIBLE);
				strangerRelationLayout.setVisibility(View.VISIBLE);
				decideApproveLayout.setVisibility(View.INVISIBLE);
				strangerLayout.setVisibility(View.INVISIBLE);
				qingxinButton.setBackgroundResource(R.drawable.heart_add_red);
				break;

			case RELATION_BLACKLIST:
				qingxinMenuLayout.setVisibility(View.INVISIBLE);
				break;
			case RELATION_STRANGER:
				waitingApproveLayout.setVisibility(View.INVISIBLE);
				strangerRelationLayout.setVisibility(View.INVISIBLE);
				decideApproveLayout.setVisibility(View.INVISIBLE);
				strangerLayout.setVisibility(View.VISIBLE);
				qingxinButton.setBackgroundResource(R.drawable.heart_add);
				break;
			default:
				break;
			}
	    }
	    
	    /**
	     * Decides whether the relation bar is shown (showFrom) or hidden (slideDown) and mirrors
	     * that in recordingCancelled. For strangers, the bar shows only once the first page held
	     * at least ten messages. The checks after the switch hide both button and bar for a chat
	     * with oneself and for uid 100002, overriding the switch.
	     */
	    private void updateActionButtons() {
	    	switch (relationType) {
			case RELATION_WAITING_APPROVE:
				qingxinMenuLayout.slideDown(0);
				recordingCancelled = false;
				break;
			case RELATION_DECIDE_APPROVE:
				qingxinMenuLayout.showFrom(0);
				recordingCancelled = true;
				break;
			case RELATION_FRIEND:
				qingxinButton.setVisibility(View.INVISIBLE);
				qingxinMenuLayout.setVisibility(View.INVISIBLE);
				break;
			case RELATION_STRANGER:
				if (hasTenMessages) {
					qingxinMenuLayout.showFrom(0);
					recordingCancelled = true;
				} else {
					qingxinMenuLayout.slideDown(0);
					recordingCancelled = false;
				}
				break;
			case RELATION_BLACKLIST:
				qingxinMenuLayout.setVisibility(View.INVISIBLE);
				qingxinMenuLayout.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			
			UserApi facade = new UserApi(this);
			if (peerUid.equalsIgnoreCase(facade.getUserNumber())) {
				qingxinButton.setVisibility(View.INVISIBLE);
				qingxinMenuLayout.setVisibility(View.INVISIBLE);
			}
			if (Integer.valueOf(peerUid) == 100002) {
				qingxinButton.setVisibility(View.INVISIBLE);
				qingxinMenuLayout.setVisibility(View.INVISIBLE);
			}
	    }
	     
	    /**
	     * Compares the tool bar's current top with the baseline taken at first window focus; a
	     * smaller value means the bar has moved up from where it first sat. On API 11 and later,
	     * getY includes any translation.
	     */
	    final boolean isToolLayoutHidden() {
			int top = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? (int) toolLayout.getY() : toolLayout.getTop();
			return (top < toolLayoutTopLimit);
	    }
	    
	    /**
	     * Posts this activity's run() after 500 ms. onDestroy removes it if it is still pending.
	     */
	    final void scrollToBottomDelayed() {
	    	uiHandler.postDelayed(this, 500);
	    }
	    
		/**
		 * Handles the bottom menu fragment. Confirm deletes selectedMessageId from the store and
		 * the list, then hides the menu; cancel or a tap on the background only hides it. Either
		 * way, a follow-up runnable is posted 200 ms later.
		 */
		@Override
		public void OnClickItem(View v) {
			
			switch (v.getId()) {
			case R.id.menu_confirm:
				ApiFacade facade = new ApiFacade(this);
				facade.deleteMessage(this, selectedMessageId);
				removeMessage(selectedMessageId);
				
				chatMenuFragment.hideMenu();
				
				uiHandler.postDelayed(new RemoveMenuRunnable3(this),
						200);
				break;
			case R.id.menu_cancel:
			case R.id.chat_menu_bg:
				chatMenuFragment.hideMenu();
				uiHandler.postDelayed(new RemoveMenuRunnable2(this),
						200);
				break;
			}
		}
		
		/**
		 * Looks past the item in playingMessageId for the first later voice item (types 13–15)
		 * that came from the peer and is not yet listened to. It flips that item's playing flag
		 * and plays it. If the current item is no longer in the list, or no later item qualifies,
		 * nothing plays.
		 */
		void playNextVoice() {
			boolean found = false;
			for (int i = 0; i < messageList.size(); i++) {
				if (messageList.get(i).id == playingMessageId) {
					found = true;
					continue;
				}
				if (found) {
					if (!messageList.get(i).fromSelf && !messageList.get(i).listened && messageList.get(i).type >= 13 && messageList.get(i).type <= 15) {
						String voicePath = getChatDir();
						voicePath += MediaUtils.getFileName(messageList.get(i).content);
						messageList.get(i).playing = !messageList.get(i).playing;
						playVoice(voicePath, messageList.get(i).id);
						chatAdapter.notifyDataSetChanged();
						return;
					}
				}
			}
		}
		
		/**
		 * Removes the message, then tidies time labels so none is left without a message under it.
		 * [label A, m1, label B, m2] minus m1 gives [A, B, m2], and the adjacent-pair pass drops
		 * A. Minus m2 gives [A, m1, B], and the trailing check drops B. Only the first adjacent
		 * pair is removed per call.
		 */
		void removeMessage(long messageId) {
			int found = -1;
			for (int i = 0; i < messageList.size(); i++) {
				if (messageId == messageList.get(i).id) {
					found = i;
					break;
				}
			}
			if (found != -1) {
				messageList.remove(found);
			}
			
			found = -1;
			for (int i = 0; i < messageList.size(); i++) {
				if (i + 1 < messageList.size()) {
					ChatMessage current = messageList.get(i);
					ChatMessage next = messageList.get(i + 1);
					if (current.type == 8
							&& next.type == 8) {
						found = i;
						break;
					}
				}
			}
			if (found != -1) {
				messageList.remove(found);
			}
			
			if (messageList.size() > 0) {
				ChatMessage last = messageList.get(messageList.size() - 1);
				if (last.type == 8) {
					messageList.remove(messageList.size() - 1);
				}
			}
			
			
			chatAdapter.notifyDataSetChanged();
		}

		/**
		 * The picker hands over a payload whose count is the drawable id, and the matching entry
		 * from emoticonById is sent. With secretModeOn, the dialog is shown and nothing is sent.
		 */
		@Override
		public void onItemClick(View parent, ChatPayload item) {
			if (secretModeOn)
				showSecretModeDialog();
			else {
				UserApi userApi = new UserApi(MyApplication.getInstance());
				com.c.a.e.a(MyApplication.getInstance(), userApi.getUserNumber());
				com.c.a.e.e(MyApplication.getInstance(), "message");
				sendEmoticon(emoticonById.get(Integer.valueOf(item.count)));
			}
		}
		
		/**
		 * The delete tag acts as backspace on the input; any other emoji is inserted at the
		 * cursor.
		 */
		@Override
		public void onItemClick(View parent, Emojicon item) {
			if (item.getEmoji().equalsIgnoreCase(DalmeliaEmojiFragment.DELETE_TAG)) {
	    		// delete
	    		if (inputEdit.getText().length() > 0) {
	    			int selStart = Selection.getSelectionStart(inputEdit.getText());
	    			int selEnd = Selection.getSelectionEnd(inputEdit.getText());
	    			
	    			// There is nothing to delete when the caret sits at 0 with no selection.
	    			if (selStart == 0 && selEnd == selStart)
	    				return;
	    			
	    			Editable buffer = inputEdit.getText();
	    			String text = buffer.toString();
	    			
	    			if (selStart == selEnd) {
	    				
	    		    	// Code points above 0xFFFF take two chars, a surrogate pair, so both are
	    		    	// removed. With "a😊" and the caret at 3, codePointBefore gives 0x1F60A,
	    		    	// chars 1–3 are deleted and "a" remains.
	    		    	if (Character.codePointBefore(text, selStart) > 0xFFFF) {
		    				buffer.delete(selStart - 2, selStart);
		    			} else {
		    				buffer.delete(selStart - 1, selStart);
		    			}

	    			} else {
	    				buffer.delete(selStart, selEnd);
	    			}
	    		}
	    	} else {
	    		EmojiconsFragment.insertEmojicon(inputEdit, item);
	    	}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}

		/**
		 * Turns a picked or captured image into an outgoing image item. Both paths end with
		 * imagePath, and an empty path fails the isFile check, so nothing happens.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			String imagePath = "";
			if (requestCode == REQUEST_PICK_IMAGE) {
				if (resultCode != RESULT_CANCELED) {
					// The gallery result is resolved to a file path through the MediaStore DATA
					// column. A missing column, an empty cursor or a null path leaves imagePath
					// empty.
					Uri uri = data.getData();
					if (uri != null) {
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						Cursor cursor = managedQuery(uri, filePathColumn, null, null, null);
						
						if (cursor != null) {
							int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);  
							if (column_index >= 0 && cursor.moveToFirst()) {
								String path = cursor.getString(column_index);
								if (path != null) {
									imagePath = path;
								}
							}
						}
					}
				}
			} else if (requestCode == REQUEST_CAMERA) {
				if (resultCode != RESULT_CANCELED) {
					// For the camera, the image is taken from cameraTempFileName in the dalmelia
					// directory, not from the returned intent.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					String dalmeliaDir = MediaUtils.getDalmeliaDir(this);
					String cacheFile = dalmeliaDir + cameraTempFileName;
					imagePath = cacheFile;
				}
			}
			
			File imgFile = new File(imagePath);
			if (imgFile.isFile()) {
				SavedImage savedImage = ChatImageUtils.saveChatImage(this, imagePath);
				
				// saveChatImage must yield both a full image and a thumbnail. The item starts as
				// type 10 with a provisional id from localMessageId and shows the bubble-masked
				// thumbnail.
				if (savedImage.imagePath.length() > 0 && savedImage.thumbnailPath.length() > 0) {
					ChatMessage payload = new ChatMessage();
					payload.content = savedImage.thumbnailPath;
					payload.thumbPath = savedImage.thumbnailPath;
					payload.imagePath = savedImage.imagePath;
					payload.fromSelf = true;
					payload.senderUid = myUid;
					payload.id = localMessageId++;
					payload.type = 10;
					Bitmap bmp = ChatImageUtils.loadScaledBitmap(this, savedImage.thumbnailPath);
					if (bmp != null) {
						bmp = ChatImageUtils.applyBubbleMask(this, bmp, R.drawable.chat_to_bg_normal);
					}
					payload.image = bmp;
					
					// If the thumbnail cannot be decoded, the item is neither shown nor uploaded.
					// ImageSendTask receives the provisional id and both saved paths.
					if (payload.image != null) {
						payload.pressedImage = ChatImageUtils.applyBubbleTint(this, bmp, R.drawable.chat_to_bg_normal);
					
						addMessage(payload);
						
						LoadingTask task = new LoadingTask(this);
						task.start(new ImageSendTask(this, savedImage.imagePath, task, payload.id, savedImage.imagePath, savedImage.thumbnailPath));
					}
				}
				
			}
		}
		
		/**
		 * Back closes the bottom menu fragment first, then the emoji panel. Only when neither is
		 * open does it save the conversation, return the peer uid as the result and finish with
		 * the reverse slide animation.
		 */
		@Override
		public void onBackPressed() {
			if (chatMenuFragment != null && chatMenuFragment.isVisible()) {
				chatMenuFragment.hideMenu();
				uiHandler.postDelayed(new RemoveMenuRunnable(this),
						200);
				return;
			}
			
			if (emojiPanelShown) {
				toggleEmojiPanel(false);
			} else {
				saveConversation();
				Intent i = new Intent();
	        	i.putExtra("uid", peerUid);
	        	setResult(RESULT_OK, i);
				finish();
				overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
			}
		}
		
		/**
		 * Receivers, handler and intent fields are set up before super.onCreate, and the views
		 * after setContentView. The order matters because later steps read fields set by earlier
		 * ones.
		 */
		@Override
	    protected void onCreate(Bundle savedInstanceState) {

			overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
			
			// One receiver instance is registered under four actions. The single
			// unregisterReceiver in onDestroy removes all four.
			IntentFilter filter = new IntentFilter(DalmeliaConstants.chatMessageReceived);
			IntentFilter firlterApply = new IntentFilter("miyou_apply_join_me");
			IntentFilter filterAgree = new IntentFilter("miyou_agree_my_apply");
			IntentFilter filterModify = new IntentFilter("miyou_modify_remark");
			
			registerReceiver(chatReceiver, filter);
			registerReceiver(chatReceiver, firlterApply);
			registerReceiver(chatReceiver, filterAgree);
			registerReceiver(chatReceiver, filterModify);

			
			initSensors();
			
			UserApi settings = new UserApi(this);
			myUidString = settings.getUserNumber();
			
			uiHandler = new ChatMessageHandler(this);

			Intent intent = getIntent();
			bkUrl = intent.getStringExtra("bk_url");
			topicId = intent.getStringExtra("tid");
			peerUid = intent.getStringExtra("uid");
			peerNick = intent.getStringExtra("nick");
			// peerDisplayName copies the raw nick before the defaults apply. With no nick, it
			// becomes "" while peerNick falls back to the uid.
			peerDisplayName = peerNick;
			peerIconUrl = intent.getStringExtra("icon_url");
			
			if (bkUrl == null)
				bkUrl = "";
			// Missing extras get defaults: tid becomes "0" and uid becomes "10000". Both are later
			// parsed with Integer.valueOf, so a non-numeric value throws NumberFormatException.
			if (topicId == null || topicId.length() == 0) {
				topicId = "0";
			}
			if (peerUid == null || peerUid.length() == 0) {
				peerUid = "10000";
			}

			if (peerNick == null || peerNick.length() == 0) {
				peerNick = peerUid;
			}
			
			if (peerIconUrl == null || peerIconUrl.length() == 0) {
				peerIconUrl = "";
			}
			
			if (peerDisplayName == null) {
				peerDisplayName = "";
			}
			
			new LoadingTask(this).start(new LoadHeadUrlTask(this, peerUid));
			
			myUid = Integer.valueOf(settings.getUserNumber());
			
			secretModeOn = false;
			
			// The check task runs only when the user has a flower, and it is given uiHandler,
			// which is why the handler is created first.
			if (settings.hasFlower()) {
				TopicGiveCheckTask task = new TopicGiveCheckTask(uiHandler, this, peerUid, false, 0);
				task.execute(new String[] { "" });
			}
			
			ApiFacade facade = new ApiFacade(this);
			showReactionTip = facade.isNoIncoming(this, Integer.valueOf(peerUid));

			// initEmoticons must run before loadMessages, which resolves stored emoji names
			// through emoticonByName.
			saveLastChatUid();
			messageList = new ArrayList<ChatMessage>();
			initEmoticons();
			chatAdapter = new ChatAdapter(this, messageList);
			chatAdapter.setChatType(Integer.valueOf(peerUid));
			ProfileSettings profileSettings = new ProfileSettings(this);
			peerVoiceUrl = profileSettings.getHeadUrl();
			// If the own avatar file is already in the head directory, it is decoded for the
			// adapter, and decode errors are ignored. Otherwise, a non-empty URL is loaded
			// asynchronously with uiHandler as the target.
			String fileName = CommonUtils.getFileName(peerVoiceUrl);
			String headFile = CommonUtils.getHeadDir() + fileName;
			File headFileObj = new File(headFile);
			if (headFileObj.isFile()) {
				try {
					Bitmap bmp = BitmapFactory.decodeFile(headFile);
					
					chatAdapter.setSelfAvatar(bmp);
				} catch (Throwable t) {}
			} else {
				if (peerVoiceUrl.length() > 0)
					CommonUtils.getPictureLoader().loadAsync(peerVoiceUrl, uiHandler, null);
			}
			
			// When the profile saves earpiece mode, audio is switched to the earpiece before the
			// screen appears.
			earpieceMode = profileSettings.isHeadphoneMode();
			if (audioManager != null)
				if (earpieceMode) {
					setSpeakerMode(false);
				}
			
			super.onCreate(savedInstanceState);
	        
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.chat_activity);
	        
	        headerLayout = (RelativeLayout) findViewById(R.id.headerlayout);
	        titleView = (TextView) findViewById(R.id.title);
	        titleView.setText(peerNick);
	        
	        beforeSendButton = (Button) findViewById(R.id.btn_before_send);
	        beforeSendButton.setOnClickListener(new VoiceModeClickListener(this));
	        recordButton = (Button) findViewById(R.id.btn_record);
	        keyboardButton = (Button) findViewById(R.id.btn_jianpan);
	        keyboardButton.setOnClickListener(new TextModeClickListener(this));
	        
	        chatRootLayout = (ChatRelativeLayout) findViewById(R.id.chat_all_layout);
	        
	        toolLayout = (RelativeLayout) findViewById(R.id.tool_layout);
	        viewPagerLayout = (RelativeLayout) findViewById(R.id.layout_viewpager);
	        
	        inputEdit = (EmojiconEditText) findViewById(R.id.edit);
	        
	        
	        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
	        inputEdit.setEmojiconSize((int) (24 * displayMetrics.density));
	        inputEdit.setOnFocusChangeListener(new InputFocusListener(this));
	        inputEdit.setOnClickListener(new InputClickListener(this));
	        
	        inputEdit.addTextChangedListener(new InputTextWatcher(this));
	        sendButton = (Button) findViewById(R.id.btn_send);
	        sendButton.setOnClickListener(new SendClickListener(this));
	        
	        recordButton.setOnTouchListener(new VoiceTouchListener(this));
	        
	        
	        faceButton = (Button) findViewById(R.id.btn_face);
	        faceButton.setOnClickListener(new PanelOneClickListener(this));
	        backButton = (Button) findViewById(R.id.btn_back);
	        backButton.setOnClickListener(new BackClickListener(this));
	        
	        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
	        backLayout.setOnClickListener(new CloseClickListener(this));
	        
	        chatListView = new PullRefreshListView(this);

	        chatListView.setBackgroundColor(0);
	        
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	        	chatListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	        
	        chatListView.setDividerHeight(0);
	        chatListView.setDivider(null);
	        chatListView.setFadingEdgeLength(0);
	        chatListView.setSelector(R.color.transparent);
	        chatListView.setAdapter(chatAdapter);
	        // Both observables notify update(), which handles the "touch_down" and "refreshing"
	        // strings and ChatEvent objects.
	        chatListView.notifier.addObserver(this);
	        chatAdapter.dispatcher.addObserver(this);
	        
	        
	        RelativeLayout rl = (RelativeLayout) findViewById(R.id.list_layout);
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	        rl.addView(chatListView, params);
	        // initQingxinBar needs the list container and uiHandler. loadRelationState then fills
	        // relationType for updateSexIcon, while the bar's visibility is settled only on the
	        // first window focus.
	        initQingxinBar(rl);
	        
	        loadRelationState();
	        updateSexIcon();
	        initChatMenu();
	        updateTitleRemark();
	        
	        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
	        titleLayout.setOnClickListener(new NoopClickListener(this));
	        
	        // emojiconsFragment comes from the layout and must be found before initEmojiPages
	        // hands it the pager adapter.
	        emojiconsFragment = (EmojiconsFragment) getSupportFragmentManager().findFragmentById(R.id.face_layout);
			
			chooseLayout = (RelativeLayout) findViewById(R.id.choose_layout);
			
			
	        initEmojiPages();
			pickButton = (Button) findViewById(R.id.btn_pick);
			pickButton.setOnClickListener(new PanelTwoClickListener(this));
			
			menuButton = (Button) findViewById(R.id.btn_menu);
			
			// The menu button is hidden for uid 100002 and for a chat with oneself, the same cases
			// updateActionButtons treats specially.
			if (Integer.valueOf(peerUid) == 100002) {
				menuButton.setVisibility(View.INVISIBLE);
			}
			
			if (peerUid.equalsIgnoreCase(settings.getUserNumber())) {
				menuButton.setVisibility(View.INVISIBLE);
			}
			
			qingxinButton = (Button) findViewById(R.id.btn_qingxin);
			menuButton.setOnClickListener(new MenuClickListener(this));
			qingxinButton.setOnClickListener(new ToggleClickListener(this));
			
			chooseButton = (Button) findViewById(R.id.btn_choose);
			camButton = (Button) findViewById(R.id.btn_cam);
			
			chooseButton.setOnClickListener(new PickImageClickListener(this));
			camButton.setOnClickListener(new CaptureImageClickListener(this));
			
			
			// The first page loads last, once the adapter, list, emoticon tables and relation
			// state are in place. The hasTenMessages value it sets is read later by
			// updateActionButtons.
			loadMessages();
	    }
		
		/**
		 * Marks the activity destroyed, cancels the recording timers and removes the receiver. It
		 * then drops every pending runnable and message on uiHandler, so none runs against the
		 * finished screen.
		 */
		@Override
		protected void onDestroy() {
			
			destroyed = true;
			cancelRecordTimers();
			unregisterReceiver(chatReceiver);
			uiHandler.removeCallbacksAndMessages(null);
	        super.onDestroy();
	    }
		
		/**
		 * Releases the recorder and player, stops proximity updates and forces loudspeaker mode,
		 * so the changed audio mode does not persist while the screen is away.
		 */
		@Override
		protected void onPause() {
			releaseRecorder();
			releasePlayer();
			if (sensorManager != null) sensorManager.unregisterListener(this);
			if (audioManager != null) setSpeakerMode(true);
			
			super.onPause();
		}

		/**
		 * Clears stale playing flags, since the player was released in onPause. Then it
		 * re-registers the proximity listener and restores earpiece routing when earpieceMode is
		 * set.
		 */
		@Override
		protected void onResume() {
			clearPlayingState();
			if (sensorManager != null) sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
			if (audioManager != null && earpieceMode) setSpeakerMode(false);
			super.onResume();
		}
		
		/**
		 * Handles proximity-based routing, which does nothing useful while earpieceMode is on. A
		 * reading equal to the sensor's maximum range switches to the loudspeaker, and any other
		 * reading switches to the earpiece. Each branch returns early when the mode already
		 * matches, so repeated readings do nothing.
		 */
		@Override
		public void onSensorChanged(SensorEvent event) {
			float value = 0.0f;
			value = event.values[0];
			if (earpieceMode) {
				proximitySensor.getMaximumRange();
			} else {
				if (value == proximitySensor.getMaximumRange()) {
					if (audioManager != null) {
						if (audioManager.getMode() == AudioManager.MODE_NORMAL) {
							return;
						}
						if (mediaPlayer != null && mediaPlayer.isPlaying()) {
							mediaPlayer.seekTo(0);
							mediaPlayer.stop();
						}
						setSpeakerMode(true);
					}
				} else {
					if (audioManager != null) {
						if (audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
							return;
						}
						if (mediaPlayer != null && mediaPlayer.isPlaying()) {
							mediaPlayer.seekTo(0);
							mediaPlayer.stop();
						}
						setSpeakerMode(false);
					}
				}
				
				// A voice that was playing restarts from the beginning on the new route:
				// resetPlayer stops it, then playVoice runs again for playingMessageId.
				if (voicePlaying) {
					resetPlayer();
					for (int i = messageList.size() - 1; i >= 0; i--) {
						if (playingMessageId == messageList.get(i).id) {
							String voicePath = getChatDir();
							playVoice(voicePath + MediaUtils.getFileName(messageList.get(i).content), playingMessageId);
							break;
						}
					}
				}
			}
		}
		
		/**
		 * Runs once, on the first focus gain, after layout. It applies the relation layout and
		 * bar, sets the background colour and records the tool bar's top as the baseline for
		 * isToolLayoutHidden.
		 */
		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
			if (hasFocus && firstLoad) {
				firstLoad = false;
				
				updateRelationLayout();
				updateActionButtons();
				ImageView imageView = (ImageView) findViewById(R.id.img_bg);
				imageView.setImageDrawable(new ColorDrawable(0xFFECECEC));
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					toolLayoutTopLimit = (int) toolLayout.getY();
				} else {
					toolLayoutTopLimit = toolLayout.getTop();
				}
			}
		}
		
		/**
		 * Target of scrollToBottomDelayed: refreshes the adapter and jumps to the last item.
		 */
		@Override
		public void run() {
			chatAdapter.notifyDataSetChanged();
			chatListView.setSelection(chatListView.getLastItemPosition());
		}

		/**
		 * Single entry point for events from the list view and the adapter, with one branch per
		 * kind of notification.
		 */
		@Override
		public void update(Observable observable, Object data) {
			
			// A touch on the list closes the emoji panel if it is open. Otherwise it hides the
			// keyboard when the tool bar has moved up from its baseline.
			if (data instanceof String && ((String)data).equalsIgnoreCase("touch_down")) {
				if (emojiPanelShown) {
					toggleEmojiPanel(false);
				} else {
					if (isToolLayoutHidden()) {
		                toggleKeyboard(false);
					}
				}
			}
			
			// On pull-to-refresh, it sets loadingHistory, which loadMoreMessages requires, and
			// posts the reload 500 ms later. Further pulls are ignored until that load clears the
			// flag.
			if (data instanceof String && ((String)data).equalsIgnoreCase("refreshing")) {
				if (hasMoreHistory) {
						if (!loadingHistory) {
							loadingHistory = true;
							uiHandler.postDelayed(new ReloadListRunnable(this), 500);
					}
				}
			}
			
			if (data instanceof ChatEvent) {
				ChatEvent event = (ChatEvent) data;
				
				// Opens the full image, passing the remote content URL and the local
				// chat-directory path under its file name.
				if (event.type == ChatEvent.ACTION_VIEW_BIG_IMAGE) {
					for (int i = messageList.size() - 1; i >= 0; i--) {
						if (messageList.get(i).id == event.messageId) {
							ChatMessage msg = messageList.get(i);
							Intent intent = new Intent(this, ActivityChatBigImage.class);
							intent.putExtra("big_url", msg.content);
							String dalmeliaDir = MediaUtils.getDalmeliaDir(this);
							String chatDir = dalmeliaDir + "chat/";
							MediaUtils.ensureDir(chatDir);
							intent.putExtra("big_path", chatDir + MediaUtils.getFileName(msg.content));

							startActivity(intent);
							break;
						}
					}
				} else if (event.type == ChatEvent.ACTION_RESEND) {
					// A resend reads the stored record and sends its serialized content again
					// under the same id. A message that is no longer stored is not resent.
					ApiFacade facade = new ApiFacade(this);
					MessageRecord record = facade.findMessageById(this, event.messageId);
					
					if (record != null) {
						LoadingTask task = new LoadingTask(this);
						task.start(new SecretChatSendTask(this, record.getContent(), peerUid, Integer.valueOf(topicId), event.messageId));

						markMessageSent(event.messageId);
					}
				} else if (event.type == ChatEvent.ACTION_SEND_VOICE) {
					for (int i = messageList.size() - 1; i >= 0; i--) {
						if (messageList.get(i).id == event.messageId) {
							ChatMessage msg = messageList.get(i);
							
							// A voice resend puts the item back to type 14 before starting
							// VoiceSendTask with the local file.
							updateMessageStatus(msg.id, 1);

							LoadingTask task = new LoadingTask(this);
							String chatDir = getChatDir();
							String voicePath = chatDir + MediaUtils.getFileName(msg.content);
							task.start(new VoiceSendTask(this, voicePath, msg.id));
							break;
						}
					}
				} else if (event.type == ChatEvent.ACTION_SEND_IMAGE) {
					for (int i = messageList.size() - 1; i >= 0; i--) {
						if (messageList.get(i).id == event.messageId) {
							ChatMessage msg = messageList.get(i);

							// An image resend resets the item to type 10 at progress 0 before
							// restarting the upload.
							updateMessageProgress(msg.id, 1, 0);
							
							LoadingTask task = new LoadingTask(this);
							task.start(new ImageSendTask(this, msg.imagePath, task, msg.id, msg.imagePath, msg.thumbPath));
							break;
						}
					}
				} else if (event.type == ChatEvent.ACTION_LONG_PRESS) {
					for (int i = messageList.size() - 1; i >= 0; i--) {
						if (messageList.get(i).id == event.messageId) {
							// A long press opens the copy/delete menu for text items (2–4) and the
							// earpiece/delete menu for voice items (13–15). Other types get no
							// menu from this branch.
							if (messageList.get(i).type >= 2
									&& messageList.get(i).type <= 4) {
								showChatMenu(ChatMenuType.ChatMenuType_DEL_AND_COPY, event.messageId);
							} else if (messageList.get(i).type >= 13 && messageList.get(i).type <= 15) {
								showChatMenu(ChatMenuType.ChatMenuType_Headphones_AND_DEL, event.messageId);
							}
							break;
						}
					}
				}else if (event.type == ChatEvent.ACTION_SHOW_MENU_DEL) {
					showChatMenu(ChatMenuType.ChatMenuType_DEL, event.messageId);
				} else if (event.type == ChatEvent.ACTION_SHOW_MENU_DEL_SAVE) {
					showChatMenu(ChatMenuType.ChatMenuType_DEL_AND_SAVE, event.messageId);
				}  else if (event.type == ChatEvent.ACTION_PLAY_VOICE) {
					// Tapping the voice that is playing stops it, and type 14 items are skipped.
					// Otherwise, the player is reset, the tapped item's playing flag flips, other
					// voice items are cleared, and playback starts.
					if (event.messageId == playingMessageId && voicePlaying) {
						resetPlayer();
						clearPlayingState();
					} else {
						ChatMessage msg = findMessageById(event.messageId);
						
						if (msg != null && msg.type == 14) {
							// still sending
						} else {
							resetPlayer();
							for (int i = messageList.size() - 1; i >= 0; i--) {
								if (messageList.get(i).id == event.messageId) {
									ChatMessage payload = messageList.get(i);
									payload.playing = !payload.playing;
									
									String voicePath = getChatDir();
									playVoice(voicePath + MediaUtils.getFileName(payload.content), event.messageId);
									
									if (!payload.fromSelf) {
										com.c.a.e.a(this, myUidString);
										com.c.a.e.a(this, "playvoice", peerUid);
									}
								} else {
									if (messageList.get(i).type >= 13 && messageList.get(i).type <= 15) {
										messageList.get(i).playing = false;
									}
								}
							}
							chatAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}

		
		

}
