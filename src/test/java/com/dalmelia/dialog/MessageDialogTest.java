/*
 * Shows a MessageDialog with the dialog_ban layout in a plain activity, sets its texts, then
 * dismisses it, recording every result its listener receives.
 */
package com.dalmelia.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dalmelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * MessageDialog shows its layout with the title and content set after show(), and hands its
 * listener a null result when it is dismissed.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

	@Test
	public void showsTextsAndReturnsNullOnDismiss() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MessageDialog dialog = new MessageDialog(activity, R.style.CustomDialog, R.layout.dialog_ban);
		final List<Object> results = new ArrayList<Object>();
		dialog.setListener(new ResultCallback() {
			public void onResult(Object result) {
				results.add(result);
			}
		});
		dialog.show();
		// The texts are set after show(), and the asserts below read them back from the dlg_title
		// and dlg_content views of the layout.
		dialog.setTitleText("title");
		dialog.setContentText("content");
		assertTrue(dialog.isShowing());
		assertEquals("title", ((TextView) dialog.findViewById(R.id.dlg_title)).getText().toString());
		assertEquals("content", ((TextView) dialog.findViewById(R.id.dlg_content)).getText().toString());

		// A dismiss without any choice must call the listener exactly once, with null.
		dialog.dismiss();
		assertFalse(dialog.isShowing());
		assertEquals(1, results.size());
		assertEquals(null, results.get(0));
	}
}
