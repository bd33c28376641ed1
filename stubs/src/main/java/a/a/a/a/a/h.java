package a.a.a.a.a;

import http.multipart.upload.entity.progress.ProgressListener;

import org.apache.http.entity.mime.HttpMultipartMode;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;

/**
 * Stands for the obfuscated multipart entity a.a.a.a.a.h that the uploads post (api/DumpReporter,
 * api/MediaUploader) and that chat/ProgressHttpEntity extends to count the bytes sent. It hands on
 * to httpmime's MultipartEntity (through ProgressListener, the same entity under the upload
 * library's name). Its writeTo declares no checked exception, as the subclass's override expects;
 * a write failure comes out as an UncheckedIOException.
 */
public class h extends ProgressListener {

	public h() {
		super();
	}

	public h(HttpMultipartMode mode) {
		super(mode);
	}

	public h(HttpMultipartMode mode, String boundary, Charset charset) {
		super(mode, boundary, charset);
	}

	@Override
	public void writeTo(OutputStream outstream) {
		try {
			super.writeTo(outstream);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
