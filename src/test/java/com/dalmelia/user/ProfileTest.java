package com.dalmelia.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalmelia.ActivityNickname;
import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.StartApp;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.UserApi;
import com.dalmelia.blacklist.BlacklistActivity;
import com.dalmelia.login.RegisterLoginTest;
import com.dalmelia.miyou.main.FriendRelationDao;
import com.dalmelia.myweimi.MyPostsTest;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * J6 and J21: the own profile page loads the user from the server, the personal information page
 * saves a new sex through the server, a nickname the server refuses is told as failed; on another
 * user's page a friend application is sent, and a block puts him in the blacklist, from which he is
 * removed.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private Application app;

	@Before
	public void logIn() {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		RegisterLoginTest.logIn("13900001621", "secret");
	}

	@Test
	public void ownProfileShowsTheUserAndSexIsSavedThroughTheServer() throws Exception {
		String number = new UserApi(app).getUserNumber();
		Intent intent = new Intent(app, UserActivityNew.class).putExtra("number", number);
		UserActivityNew profile = Robolectric.buildActivity(UserActivityNew.class, intent).setup().get();
		RegisterLoginTest.waitFor(() -> profile.titleText.getText().length() > 0);
		// No nickname set yet, so the title shows the number.
		assertEquals(number, profile.titleText.getText().toString());
		assertEquals(Integer.parseInt(number), profile.userInfo.userId);

		PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
		info.findViewById(R.id.layout_sex).performClick();
		PopupWindow picker = shadowOf(app).getLatestPopupWindow();
		picker.getContentView().findViewById(R.id.tv_man).performClick();
		RegisterLoginTest.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, new ProfileSettings(app).getSettingSex());
	}

	@Test
	public void aNicknameTheServerRefusesIsToldAsFailed() throws Exception {
		StartApp.logIn("13900001623", "secret");
		ActivityNickname nickname = MyPostsTest.open(MyPostsTest.meTab(), R.id.layout_nick, ActivityNickname.class);
		// The account logs in on another phone, so the server refuses this phone's token.
		HttpURLConnection otherPhone = (HttpURLConnection) new URL("http://" + System.getProperty("dalmelia.server")
				+ "/user/login?number=" + URLEncoder.encode(CommonUtils.desEncrypt("13900001623", "YOUR_KEY"), "UTF-8")
				+ "&password=secret&deviceid=another-phone").openConnection();
		otherPhone.getInputStream().close();
		((EditText) nickname.findViewById(R.id.nickname)).setText("小红同学");
		nickname.doSave(null);
		RegisterLoginTest.waitFor(() -> "昵称设置成功!".equals(ShadowToast.getTextOfLatestToast())
				|| "修改失败,可能网络不太好!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("修改失败,可能网络不太好!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherUsersPageAppliesAndBlocks() throws Exception {
		String other = new UserApi(app).getUserNumber();
		RegisterLoginTest.logIn("13900001622", "secret");
		Intent intent = new Intent(app, UserActivityNew.class).putExtra("number", other);
		UserActivityNew page = Robolectric.buildActivity(UserActivityNew.class, intent).setup().get();
		page.handler.sendEmptyMessage(1093);
		RegisterLoginTest.waitFor(() -> "申请发送成功，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("申请发送成功，请耐心等待", ShadowToast.getTextOfLatestToast());
		assertEquals(FriendRelationDao.RELATION_PENDING, new FriendRelationDao(
				Integer.parseInt(new UserApi(app).getUserNumber()), app).getRelation(Integer.parseInt(other)));

		new UserMenuActions(page).blackUser();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dlg_ok).performClick();
		assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());

		BlacklistActivity blacklist = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
		ListView list = blacklist.findViewById(R.id.listview);
		RegisterLoginTest.waitFor(() -> list.getAdapter().getCount() > 0 && findRow(list, other) != null);
		View remove = findRow(list, other);
		remove.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_ok).performClick();
		RegisterLoginTest.waitFor(() -> findRow(list, other) == null);
		assertEquals(null, findRow(list, other));
	}

	/** The remove button of the blacklist row of uid, or null. */
	private static View findRow(ListView list, String uid) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View remove = row == null ? null : row.findViewById(R.id.text_remove);
			if (remove != null && String.valueOf(remove.getTag()).equals(uid)) {
				return remove;
			}
		}
		return null;
	}
}
