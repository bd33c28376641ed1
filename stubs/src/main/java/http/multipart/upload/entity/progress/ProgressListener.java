package http.multipart.upload.entity.progress;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import java.nio.charset.Charset;

/**
 * Stands for the outside "multipart upload with progress" library's entity type, which the audio
 * upload (api/AudioService) takes and posts as a multipart body. It is httpmime's MultipartEntity;
 * the progress reporting lives in the app's own chat/ProgressHttpEntity.
 */
public class ProgressListener extends MultipartEntity {

	public ProgressListener() {
		super();
	}

	public ProgressListener(HttpMultipartMode mode) {
		super(mode);
	}

	public ProgressListener(HttpMultipartMode mode, String boundary, Charset charset) {
		super(mode, boundary, charset);
	}
}
