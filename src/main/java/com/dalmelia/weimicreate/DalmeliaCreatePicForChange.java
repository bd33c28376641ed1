/*
 * Activity that supplies a replacement background picture, either by downloading one on its own or
 * by letting the user choose gallery or camera from a sliding menu. The "pic_type" extra picks the
 * mode in onCreate. With "random", the menu is hidden and PicChangeInfo starts a PicDownloadTask,
 * while this activity, as a Runnable, is posted on the handler as a 12-second timeout. Otherwise,
 * each menu tap hides the menu and posts a launcher 200 ms later. The gallery or camera result
 * comes back through onActivityResult, which puts the picture path in a "picpath" extra and
 * finishes with a fade.
 */
package com.dalmelia.weimicreate;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.R;

public class DalmeliaCreatePicForChange extends Activity implements View.OnClickListener, Runnable {

	
    public static final int PIC_WIDTH = 300;
    public static final int PIC_HEIGHT = 200;
    ImageView randomBg;
    TextView randomText;
    Animation loadingAnim;
    private LinearInterpolator interpolator;
    ImageView randomAnim;
    PicChangeInfo pc;
	/**
	 * Request codes that onActivityResult matches to tell a gallery pick from a camera capture.
	 */
	static int REQUEST_PICK_LOCAL = 11;
	static int REQUEST_CAMERA = 12;
	/**
	 * File name appended to MediaUtils.getDalmeliaDir to build the camera output path that is
	 * returned to the caller.
	 */
	public static String CAMERA_TMP_NAME = "cam_tmp.jpg";
	private Handler handler;
	RelativeLayout bgLayout;
	private RelativeLayout cancelItem;
	private RelativeLayout picLocItem;
	private RelativeLayout picItem;
	private MenuRelativeLayout menuLayout;
	/**
	 * Replaced in onCreate by the "text" extra, which is null when that extra is absent, and then
	 * handed to PicDownloadTask.
	 */
	private String overlayText = "";
	
	
	
	/**
	 * The download and its timeout share the handler. If run() fires after 12000 ms and
	 * PicChangeInfo has not stopped, the download is cancelled.
	 */
	private void startDownload(){	
		pc.start(new PicDownloadTask(overlayText,handler));
		handler.postDelayed(this, 12000);
	}
	
	final void finishWithAnimation() {
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {
		super.onActivityResult(requestCode, resultCode, returnedIntent);
		// The path stays empty when the returned Uri is null, the DATA column is missing or the
		// cursor has no rows. The result code is RESULT_CANCELED here too, so callers read the
		// "picpath" extra rather than the code. A cancelled pick sets no result and just finishes.
		if(requestCode == REQUEST_PICK_LOCAL) {
	        Uri selected;
	        if (resultCode != RESULT_CANCELED) {
	        	selected = returnedIntent.getData();
	        	Intent intent = new Intent();
	        	Bundle bundle = new Bundle();
	        	String path = "";
	        	Cursor cursor;
	    	     if(selected != null){
	    	    	 cursor = managedQuery(selected, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
	    	    	 if (cursor != null) {
	    	            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
	    	            if (column_index >= 0 && cursor.moveToFirst()) {
	    	                path = cursor.getString(column_index);
	    	            }
	    	         }
	    	     }      	
	        	
	        	bundle.putString("picpath", path);
	    		intent.putExtras(bundle);
	    		setResult(RESULT_CANCELED, intent);
			}
	        finishWithAnimation();
	        return;
		}
		// The camera result carries no path, so the fixed temp file under the Dalmelia directory
		// is reported instead.
		if(requestCode == REQUEST_CAMERA) {
	        if (resultCode != RESULT_CANCELED) {
	        	Intent intent = new Intent();
	        	Bundle bundle = new Bundle();
	        	String outpath = MediaUtils.getDalmeliaDir(this);
        		bundle.putString("picpath", outpath + CAMERA_TMP_NAME);
        		intent.putExtras(bundle);
        		setResult(RESULT_CANCELED,intent);
	        }
			finishWithAnimation();
	        return;
		}
	}
	
	@Override
	public void onClick(View v) {
	   // Each menu item calls hideMenu first and runs its action 200 ms later through the handler.
	   // The cancel case falls into default and returns.
	   switch(v.getId()){
   	   	case R.id.menu_pic_loc:
   			menuLayout.hideMenu();
   		   	handler.postDelayed(new GalleryLauncher(this), 200);
		    return;
   	   	case R.id.menu_pic:
   	   		menuLayout.hideMenu();
	   		handler.postDelayed(new CameraLauncher(this), 200);
		    return;
   	   	case R.id.menu_cancel:
   	   		menuLayout.hideMenu();
			handler.postDelayed(new ChangePicFinisher(this), 200);
   	   	default:
   	   		return;
   	   }
   }
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dalmelia_create_pickpic_for_change);	
		cancelItem = (RelativeLayout) findViewById(R.id.menu_cancel);
		cancelItem.setOnClickListener(this);
		picItem = (RelativeLayout) findViewById(R.id.menu_pic);
		picLocItem = (RelativeLayout) findViewById(R.id.menu_pic_loc);
		picItem.setOnClickListener(this);
        picLocItem.setOnClickListener(this);
	    bgLayout = (RelativeLayout) findViewById(R.id.layout_bg);
	    menuLayout = (MenuRelativeLayout) findViewById(R.id.srcoll_menu);
	    String type = getIntent().getStringExtra("pic_type");	
	    randomBg = (ImageView) findViewById(R.id.random_bg);
	    randomText = (TextView) findViewById(R.id.random_text);
	    overlayText  = getIntent().getStringExtra("text");
		loadingAnim  = AnimationUtils.loadAnimation(this, R.anim.round_loading);
		interpolator = new LinearInterpolator();
		loadingAnim.setInterpolator(interpolator);
		randomAnim = (ImageView) findViewById(R.id.random_anmi);
		handler = new PicChangeHandler(this);
		pc = new PicChangeInfo(this);
		// Only a case-insensitive "random" starts the automatic download. A null or any other type
		// shows the menu over the tinted background.
		if (type!=null && type.equalsIgnoreCase("random")){
			menuLayout.setVisibility(View.GONE);
			startDownload();	
		}else {
			bgLayout.setBackgroundColor(0xA0000000);
			menuLayout.scrollOnLayout();
		}	
	}
	
	@Override
	protected void onDestroy() {
		// Removes the pending timeout, so run() cannot cancel the download or finish the activity
		// after it is destroyed.
		handler.removeCallbacks(this);
		super.onDestroy();
	}	


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 3 and Back are consumed and do nothing, so these keys never close the screen.
		if(3 == keyCode || KeyEvent.KEYCODE_BACK == keyCode){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void run() {
		if (!pc.isStopped()){
			pc.cancel(true);
			Toast.makeText(DalmeliaCreatePicForChange.this,"下载图片超时", Toast.LENGTH_SHORT).show();			
			finishWithAnimation();			
		}
		
	}


	
	
	
}
