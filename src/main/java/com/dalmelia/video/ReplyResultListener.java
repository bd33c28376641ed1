/*
 * Receives reply-related results and acts only on those whose id matches the fragment's current
 * item. A successful reply posts the comment and may show a toast, a failed one shows a toast, and
 * count updates are written into item data before the view is refreshed.
 */
package com.dalmelia.video;

import android.widget.Toast;

import com.dalmelia.weimicreate.EventListener;
import com.dalmelia.weimicreate.ResultMessage;

public class ReplyResultListener implements EventListener {
	final PageViewFragmentVideo video;

	public ReplyResultListener(PageViewFragmentVideo video) {
		this.video = video;
	}

	@Override
	public void onObjectResult(int casetype, int errorCode, Object result) {
		// 评论成功
		if ((casetype >= 2)
				&& (casetype <= 4)
				&& (errorCode == 0)) {
			ResultMessage resultmessage = (ResultMessage) result;
			// The result must be a ResultMessage whose content parses as the item id; otherwise
			// the cast or Integer.valueOf throws.
			int id = Integer.valueOf(resultmessage.content);
			if (video.itemData.id == id) {
				// 回帖
				video.postComment(id, video.columnCount);
				// Case type 4 posts the comment without the success toast.
				if (casetype != 4)
					Toast.makeText(video.getActivity(), "回复成功", Toast.LENGTH_SHORT)
							.show();
			}
		}
		// 评论失败
		else if ((casetype >= 2)
				&& (casetype <= 4)
				&& (errorCode == 1)) {
			ResultMessage resultmessage = (ResultMessage) result;
			int id = Integer.valueOf(resultmessage.content);
			if (id == video.itemData.id) {
				Toast.makeText(video.getActivity(), "回复失败", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onResult(int id, int commentCount) {
		if (video.itemData.id == id) {
			video.itemData.commentCount = commentCount;
			video.refreshData(false);
		}
	}

	@Override
	public void onError(int id, int commentCount) {
		if (video.itemData.id == id) {
			// onError writes its count into replyCount, while onResult writes its count into
			// commentCount.
			video.itemData.replyCount = commentCount;
			video.refreshData(false);
		}
	}

	@Override
	public void onStateChanged(int state) {
	}
}
