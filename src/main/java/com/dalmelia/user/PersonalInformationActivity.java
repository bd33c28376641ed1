/*
 * Shows the user's number, nickname and sex setting, and lets the user edit each one. The nickname
 * row opens a nickname editor for a result, and the header row opens the avatar editor. The sex
 * row toggles a lazily built popup, and uploadSex sends the choice on a worker thread that reports
 * back through handler. onCreate must create account and profile before bindViews, which reads
 * them.
 */
package com.dalmelia.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tracking.analytics.Analytics;
import com.dalmelia.ActivityNickname;
import com.dalmelia.ActivitySlideClose;
import com.dalmelia.R;
import com.dalmelia.api.AvatarSaveRequest;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.UserApi;
import com.dalmelia.channel.StringFormatUtil;
import com.dalmelia.head.ModifyHeadActivity;
import com.dalmelia.miyou.main.UiUtils;

public class PersonalInformationActivity extends ActivitySlideClose implements View.OnClickListener {

  private RelativeLayout headerLayout = null;
  private RelativeLayout nicknameLayout = null;
  private RelativeLayout sexLayout = null;

  private TextView numberText = null;
  private TextView nicknameText = null;
  private TextView sexText = null;

  /**
   * Must match the literal 1001 in onActivityResult; changing one without the other stops the
   * nickname from refreshing.
   */
  private final int requestCode = 1001;

  /**
   * Set true in onDestroy and left package-visible so other classes in this package can check it.
   */
  boolean destroyed = false;

  private UserApi account = null;

  ProfileSettings profile = null;

  private SexPopupWindow sexPicker = null;
  /**
   * Stays null until the sex row is first tapped; uploadSex passes it to ModifyInfoThread.
   */
  AvatarSaveRequest sexOption = null;

  private void bindViews() {
    headerLayout = (RelativeLayout) findViewById(R.id.layout_header);
    nicknameLayout = (RelativeLayout) findViewById(R.id.layout_nickname);
    sexLayout = (RelativeLayout) findViewById(R.id.layout_sex);
    numberText = (TextView) findViewById(R.id.tv_number);
    nicknameText = (TextView) findViewById(R.id.tv_nickname);
    sexText = (TextView) findViewById(R.id.tv_sex_status);

    headerLayout.setOnClickListener(this);
    nicknameLayout.setOnClickListener(this);
    sexLayout.setOnClickListener(this);

    findViewById(R.id.layout_back).setOnClickListener(this);
    findViewById(R.id.btn_back).setOnClickListener(this);

    numberText.setText(account.getUserNumber());
    updateNickname();
    updateSexText();
  }

  /**
   * Maps 0 to "保密" (kept private), 2 to male and 1 to female. Any other value leaves the current
   * text unchanged.
   */
  final void updateSexText() {
    int sex = profile.getSettingSex();
    if (sex == 0) {
      sexText.setText("保密");
    } else if (sex == 2) {
      sexText.setText("男");
    } else if (sex == 1) {
      sexText.setText("女");
    }
  }

  private void updateNickname() {
    // An empty nickname leaves whatever text the view already holds.
    if (!StringFormatUtil.isEmpty(account.getNickname())) {
      nicknameText.setText(account.getNickname());
    }
  }

  private void initSexPicker() {
    sexPicker = new SexPopupWindow(this);
    sexPicker.setListener(new SexChooserAdapter(this));
  }

  final void uploadSex() {
    // Relies on sexOption being non-null, which the sex-row click guarantees before the picker can
    // be shown.
    new ModifyInfoThread(handler, sexOption, profile).start();
  }

  protected Handler handler = new ModifyInfoHandler(this);

  @Override
  protected void onActivityResult(int request, int resultCode, Intent data) {
    // resultCode is not checked, so the nickname is re-read even if the editor was cancelled.
    switch (request) {
    case 1001:
      updateNickname();
      break;
    }
    super.onActivityResult(request, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Runs after super.onBackPressed so the finishing activity uses the slide-out animation.
    overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.layout_nickname:
      Intent nickIntent = new Intent(this, ActivityNickname.class);
      startActivityForResult(nickIntent, requestCode);
      overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
      break;
    case R.id.layout_header:
      Intent headIntent = new Intent(this, ModifyHeadActivity.class);
      startActivity(headIntent);
      overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
      break;
    case R.id.layout_sex:
      // The request object and picker are built on the first tap and reused afterwards; toggle
      // shows or hides the popup.
      if (sexOption == null) {
        sexOption = new AvatarSaveRequest();
      }
      if (sexPicker == null) {
        initSexPicker();
      }
      sexPicker.toggle();
      break;
    case R.id.layout_back:
    case R.id.btn_back:
      UiUtils.finishAndBringToFront(this);
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_personal_information);
    // Both account and profile must exist before bindViews, which reads them to fill the rows.
    account = new UserApi(this);
    Analytics.bindUser(this, account.getUserNumber());
    profile = new ProfileSettings(this);
    bindViews();
  }

  @Override
  protected void onDestroy() {
    // Set before super.onDestroy so the flag is already true while teardown runs.
    this.destroyed = true;
    super.onDestroy();
  }

}
