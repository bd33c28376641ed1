/*
 * Uploads on one executor thread and posts upload's result code as an empty message, while
 * progress goes out as message 7 with an Integer. The steps run in order: create a task sized to
 * the file, send each slice with its MD5, complete the task, upload the cover, then publish on
 * topicHost with both URLs and the duration; the first failure ends the run.
 */
package com.dalmelia.videorecorder;

import android.media.MediaMetadataRetriever;
import android.os.Handler;

import com.dalmelia.api.ImageUploader;
import com.dalmelia.api.ServerClient;
import com.dalmelia.api.UploadTask;
import com.dalmelia.loadimage.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads a recorded video in pieces (/task/create, /task/upload, /task/complete), then its cover,
 * and publishes the video post (/video/add), off the main thread. It reports to the handler:
 * 7 with the percent done, 0 on success, 1 to 5 when a step fails (create, a piece, complete,
 * cover, publish).
 */
public class VideoUploader extends ServerClient {
	private final String videoPath;
	private final String text;
	private final String coverPath;
	private final String location;
	private final double longitude;
	private final double latitude;
	private final Handler handler;
	private final int cid;
	private ExecutorService executor;

	public VideoUploader(String videoPath, String text, String coverPath, String location, double longitude,
			double latitude, Handler handler) {
		this(videoPath, text, coverPath, location, longitude, latitude, handler, 0);
	}

	public VideoUploader(String videoPath, String text, String coverPath, String location, double longitude,
			double latitude, Handler handler, int cid) {
		setContext(MyApplication.getInstance());
		this.videoPath = videoPath;
		this.text = text;
		this.coverPath = coverPath;
		this.location = location;
		this.longitude = longitude;
		this.latitude = latitude;
		this.handler = handler;
		this.cid = cid;
	}

	public synchronized void start() {
		// An earlier run is shut down first, so a restart does not start a second executor beside
		// it.
		shutdownExecutor();
		executor = Executors.newSingleThreadExecutor();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(upload());
			}
		});
	}

	/** Uploads the same video again, after a failure. */
	public void restart() {
		start();
	}

	public synchronized void shutdownExecutor() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	/** Runs every step and answers the handler code of the result. */
	int upload() {
		File video = new File(videoPath);
		UploadTask task = new UploadTask(MyApplication.getInstance());
		// A missing file and a refused task both end as code 1 before any slice is read.
		if (!video.isFile() || !task.createTask((int) video.length())) {
			return 1;
		}
		int sliceSize = task.getSliceSize();
		int sliceCount = task.getSliceCount();
		File slice = new File(videoPath + ".slice");
		try {
			RandomAccessFile in = new RandomAccessFile(video, "r");
			try {
				for (int i = 0; i < sliceCount; i++) {
					// Slices start sliceSize apart and the last takes the rest: 1,000,000 bytes at
					// 400,000 give slices at 0, 400,000 and 800,000, the last 200,000 long.
					int offset = i * sliceSize;
					byte[] bytes = new byte[(int) Math.min(sliceSize, video.length() - offset)];
					in.seek(offset);
					in.readFully(bytes);
					// Each piece overwrites the one side file, since uploadSlice takes a path and
					// the MD5 is taken of that file.
					FileOutputStream out = new FileOutputStream(slice);
					try {
						out.write(bytes);
					} finally {
						out.close();
					}
					if (!task.uploadSlice(slice.getPath(), i, offset, FileHasher.md5(slice))) {
						return 2;
					}
					// Slice 2 of 3 posts 2 * 100 / 3 = 66 percent.
					handler.obtainMessage(7, Integer.valueOf((i + 1) * 100 / sliceCount)).sendToTarget();
				}
			} finally {
				in.close();
				slice.delete();
			}
		} catch (Exception e) {
			return 2;
		}
		if (!task.completeUpload(videoPath)) {
			return 3;
		}
		ImageUploader cover = new ImageUploader(MyApplication.getInstance());
		if (!cover.uploadImage(0, coverPath)) {
			return 4;
		}
		setHost(topicHost);
		try {
			int tid = publishVideo("/video/add", 0, text, task.getUrl(), cover.getImageUrl(), latitude, longitude,
					location, cid, null, durationSeconds());
			// Only a tid above zero counts as published.
			return tid > 0 ? 0 : 5;
		} catch (RuntimeException e) {
			return 5;
		}
	}

	private int durationSeconds() {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			// Metadata gives milliseconds and whole seconds are sent: 15,600 becomes 15; missing
			// metadata gives 0.
			return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
		} catch (RuntimeException e) {
			return 0;
		} finally {
			// Guarded so an error from release cannot replace the duration being returned.
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}
}
