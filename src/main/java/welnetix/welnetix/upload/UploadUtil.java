package welnetix.welnetix.upload;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Sends one file with text fields as a multipart/form-data POST on a worker thread, and reports
 * the size, the progress and the reply to an OnUploadProcessListener.
 */
public class UploadUtil {

	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";
	private static UploadUtil uploadUtil;
	private OnUploadProcessListener onUploadProcessListener;

	private UploadUtil() {
	}

	public static synchronized UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	/**
	 * Posts the params as text parts and the file at filePath under fileKey to requestURL.
	 */
	public void uploadFile(final String filePath, final String fileKey, final String requestURL,
			final Map<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				toUploadFile(new File(filePath), fileKey, requestURL, params);
			}
		}).start();
	}

	private void toUploadFile(File file, String fileKey, String requestURL,
			Map<String, String> params) {
		String boundary = UUID.randomUUID().toString();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					String part = PREFIX + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\""
							+ LINE_END + LINE_END + entry.getValue() + LINE_END;
					dos.write(part.getBytes("UTF-8"));
				}
			}
			String head = PREFIX + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
					+ file.getName() + "\"" + LINE_END
					+ "Content-Type: application/octet-stream" + LINE_END + LINE_END;
			dos.write(head.getBytes("UTF-8"));
			if (onUploadProcessListener != null) {
				onUploadProcessListener.initUpload((int) file.length());
			}
			InputStream is = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			int curLen = 0;
			while ((len = is.read(buffer)) != -1) {
				dos.write(buffer, 0, len);
				curLen += len;
				if (onUploadProcessListener != null) {
					onUploadProcessListener.onUploadProcess(curLen);
				}
			}
			is.close();
			dos.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			dos.flush();
			dos.close();
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (in != null) {
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
			}
			conn.disconnect();
			if (onUploadProcessListener != null) {
				onUploadProcessListener.onUploadDone(code, out.toString("UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// No HTTP reply: -1 and the error text, which the listeners treat as a failed upload.
			if (onUploadProcessListener != null) {
				onUploadProcessListener.onUploadDone(-1, e.toString());
			}
		}
	}

	public interface OnUploadProcessListener {
		/** The server's HTTP code and reply body, or -1 and the error when there was no reply. */
		void onUploadDone(int responseCode, String message);

		/** Bytes of the file sent so far. */
		void onUploadProcess(int uploadSize);

		/** Size of the file in bytes, before sending starts. */
		void initUpload(int fileSize);
	}
}
