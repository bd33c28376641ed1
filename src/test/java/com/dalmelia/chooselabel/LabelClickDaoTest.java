package com.dalmelia.chooselabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The labels a user opened are kept per user in LabelDatabaseHelper's database: a label opened
 * twice is listed once, and another user's database does not see it.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelClickDaoTest {

	@Test
	public void openedLabelsAreKeptOncePerUser() {
		Context context = RuntimeEnvironment.getApplication();
		LabelClickDao.insertClick(1001, context, "1", "7");
		LabelClickDao.insertClick(1001, context, "1", "7");
		LabelClickDao.insertClick(1001, context, "1", "8");

		List<LabelDatabaseBean> opened = LabelClickDao.queryClickedLabels(1001, context);
		assertEquals(2, opened.size());
		assertTrue(LabelClickDao.hasClicked(1001, context, "1", "7"));
		assertFalse(LabelClickDao.hasClicked(1002, context, "1", "7"));
		assertEquals(0, LabelClickDao.queryClickedLabels(1002, context).size());
	}
}
