/*
 * Mirrors each log call to the Android log and to a daily file in a hidden directory on external
 * storage, deleting log files dated more than a week back whenever a new day's file is opened. The
 * open stream and its day are static and shared under LOG_LOCK. uploadLogs gzips every log file
 * into a temp file, each entry prefixed by a length and its name, and sends it in numbered chunks
 * through Connection.sendPacket with CODE_UPLOAD; saveLogPacket reads the same 8-byte chunk header
 * and writes the bodies into one .zip file per mobileSN.
 */
package com.dalmelia.connection;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

public class Logger {

	private static final String LOG_LOCK = "_log_lock";
	private static final String CLIENT_DIR_NAME = ".sdk";
	private static final String CLIENT_LOG_NAME = "WM";
	/**
	 * 604,800,000 ms; files dated more than this before today are deleted.
	 */
	private static final long WEEK_MILLISECONDS = 7 * 24 * 60 * 60 * 1000l;

	private static BufferedOutputStream logStream;
	private static Date logDay = null;
	private static Logger instance = new Logger();

	private Logger() {
	}

	public static void uploadLogs(Connection connection, String mobileSN) {
		GZIPOutputStream os = null;
		File compressedFile = null;
		FileInputStream infs = null;

		try {
			if (connection == null || mobileSN == null)
				return;

			final File dir = new File(Environment.getExternalStorageDirectory().getPath(), CLIENT_DIR_NAME);
			if (!dir.exists())
				return;

			int readed;
			final byte[] buffer = new byte[4 * 1024];
			// Each chunk is an 8-byte header, the chunk count then the chunk index written by
			// toBytes, followed by up to 20480 payload bytes.
			byte[] packet = new byte[20480 + 8];

			int total;
			int step = 0;
			compressedFile = File.createTempFile("" + System.currentTimeMillis(), null);

			 os = new GZIPOutputStream(new FileOutputStream(compressedFile));
			 for (File file : dir.listFiles()) {

				 // Matches only names written by writeToFile: WM_, four year digits, dash, two
				 // month digits, dash, two day digits and .log make 17 characters; empty files are
				 // skipped.
				 if (file.getName().length() == 17 &&
						 file.getName().indexOf(CLIENT_LOG_NAME) == 0 && file.length() != 0) {
					 Log.d("Logger", "compress file: " + file.getName());
					 // entry header: total length (17-byte name plus content), then the name
					 os.write(ByteUtils.toBytes((int) (17L + file.length())));
					 os.write(file.getName().getBytes());
					 FileInputStream inputFileStream = new FileInputStream(file);
					 while ((readed = inputFileStream.read(buffer, 0, buffer.length)) > 0) {
						 os.write(buffer, 0, readed);
					 }
					 inputFileStream.close();
				 }
			 }
			 // Closing finishes the gzip trailer, so compressedFile.length() below is the full
			 // compressed size.
			 os.flush();
			 os.close();

			 total = (int) compressedFile.length();
			 if (total == 0)
				 return;
			 Log.d("Logger", String.format("File size is %d", total));

			 // The chunk count is the ceiling of total / 20480: 45000 bytes give 2 full chunks
			 // plus 4040, so step is 3 and the last packet is 4048 bytes.
			 step = total / (packet.length - 8);
			 if (total % (packet.length - 8) > 0)
				 step++;

			 infs = new FileInputStream(compressedFile);
			 for (int packetCount = 1; packetCount <= step; packetCount++) {
				 if (packetCount == step) {
					 int lastLen = total % (packet.length - 8);
					 if (lastLen > 0) {
						 packet = new byte[lastLen + 8];
					 }
				 }
				 int bufferLen = packet.length - 8;

				 // The same array is reused for every full-size chunk, so its header and payload
				 // are overwritten before each send.
				 byte[] chunkBuffer = packet;
				 System.arraycopy(ByteUtils.toBytes(step), 0, chunkBuffer, 0, 4);
				 System.arraycopy(ByteUtils.toBytes(packetCount), 0, chunkBuffer, 4, 4);
				 // read packet data
				 int readPos = 0;
				 int bufferOffset = 8;
				 // Fills the payload in a loop, since one read may return fewer bytes; a read of 0
				 // or less stops the whole upload without sending later chunks.
				 do {
					 int readed2 = infs.read(chunkBuffer, bufferOffset, bufferLen);
					 if (readed2 > 0) {
						 bufferOffset += readed2;
						 readPos += readed2;
						 bufferLen = packet.length - 8 - readPos;
					 } else {
						 Log.e("Logger", "Failed to read file log.");
						 return;
					 }
				 } while (bufferLen > 0);
				 connection.sendPacket(mobileSN, ResultCodes.CODE_UPLOAD, connection.getLastActivity(), chunkBuffer);
				 Log.d("Logger", String.format("uploda log msg sent %d(%d), body lenght is %d ", packetCount, step, chunkBuffer.length));
			 }
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path once the try has begun, so the temp file is deleted even after an
			// early return or exception.
			try {
				if (infs != null)
					infs.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (compressedFile != null) {
				compressedFile.delete();
			}
		}
	}

	public static void error(final String tag, final String message) {
		Log.e(tag, message);
		writeToFile(tag, "E: " + message);
	}

	public static void saveLogPacket(byte[] buffer, String mobileSN) {
		if (buffer == null || buffer.length < 8 || mobileSN == null)
			return;
		File path = null;
		final File dir = new File(Environment.getExternalStorageDirectory().getPath(), CLIENT_DIR_NAME);
		if (!dir.exists()) {
			dir.mkdir();
		}

		int tPackets = ByteUtils.readInt(buffer, 0);
		int cPackets = ByteUtils.readInt(buffer, 4);
		Log.d("Logger", String.format("log from %s body length is %d, packet %d(%d)", mobileSN, buffer.length, cPackets, tPackets));

		FileOutputStream fout = null;
		try {
			// Rejects any mobileSN whose .zip path resolves outside the log directory, for example
			// one containing ../ segments.
			path = new File(dir.getPath(), mobileSN + ".zip");
			final String basePath = dir.getCanonicalPath() + File.separator;
			if (!path.getCanonicalPath().startsWith(basePath)) {
				Log.e("Logger", "Invalid log packet name: " + mobileSN);
				return;
			}
			// Chunk 1 truncates the file and later chunks append, so the file holds the bodies in
			// arrival order since the last chunk 1.
			fout = new FileOutputStream(path, cPackets == 1 ? false : true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (fout == null)
			return;

		try {
			fout.write(buffer, 8, buffer.length - 8);
			return;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fout != null)
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	public static void info(final String tag, final String message) {
		Log.i(tag, message);
		writeToFile(tag, "I: " + message);
	}

	public static void debug(final String tag, final String message) {
		Log.d(tag, message);
		writeToFile(tag, "D: " + message);
	}

	public static void verbose(final String tag, final String message) {
		Log.v(tag, message);
		writeToFile(tag, "V: " + message);
	}

	public static void warning(final String tag, final String message) {
		Log.w(tag, message);
		writeToFile(tag, "W: " + message);
	}

	/**
	 * Does nothing for a null tag or message or when external storage is not mounted; every level
	 * method above ends here.
	 */
	private static void writeToFile(final String tag, final String message) {

		if (tag == null || message == null)
			return;
		// 检查SD是否存在
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			synchronized (LOG_LOCK) {
				FileOutputStream outputStream = null;
				// 先检查SD卡上的目录是否存在。
				if (!Environment.getExternalStorageDirectory().exists()) {
					Log.w("ClientConnection", "SD directory does not exist!");
				} else {
					Calendar local = Calendar.getInstance();

					int year = local.get(Calendar.YEAR);
					int month = local.get(Calendar.MONTH) + 1;
					int day = local.get(Calendar.DATE);
					int hour = local.get(Calendar.HOUR_OF_DAY);
					int minute = local.get(Calendar.MINUTE);
					int second = local.get(Calendar.SECOND);

					// Local midnight of today, compared with logDay so that a new file is opened
					// on the first write after the date changes.
					Date current = new Date(year - 1900, month - 1, day);
					if (logStream == null || current.compareTo(logDay) != 0) {
						logDay = current;

						// 构建目录名
						final File dir = new File(Environment.getExternalStorageDirectory().getPath(), CLIENT_DIR_NAME);

						try {
							if (!dir.exists()) {
								dir.mkdir();
								// setReadable and setWritable exist from API level 9, one above
								// FROYO, hence the version check.
								if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
									dir.setReadable(true);
									dir.setWritable(true, false);
								}
							}

							final File[] files = dir.listFiles();
							if (files != null && files.length > 0) {
								for (final File file : files) {
									if (file.getName().length() == 17 && file.getName().indexOf(CLIENT_LOG_NAME) == 0) {
										// Year, month and day sit at fixed offsets of the
										// 17-character name; names whose parts do not parse are
										// left alone.
										final String yearStr = file.getName().substring(3, 7);
										final String monthStr = file.getName().substring(8, 10);
										final String dayStr = file.getName().substring(11, 13);
										try {
											final Date fileDate = new Date(Integer.parseInt(yearStr) - 1900,
													Integer.parseInt(monthStr) - 1, Integer.parseInt(dayStr));
											// Strictly greater: with both dates at local midnight,
											// a file from eight days back is deleted, while one
											// from seven days back is kept unless a clock change
											// lengthens the span.
											if (current.getTime() - fileDate.getTime() > WEEK_MILLISECONDS) {
												file.delete();
											}
										} catch (final NumberFormatException ignore) {
										}
									}
								}
							}
						} catch (final Exception e) {
							e.printStackTrace();
						}

						// The file is opened in append mode, so a restart on the same day keeps
						// adding to that day's file.
						try {
							// 打开SD卡上的日志文件。
							outputStream = new FileOutputStream(new File(dir.getPath(),
									String.format("%s_%04d-%02d-%02d.log", CLIENT_LOG_NAME, year, month, day)), true);
							// 关闭原来的流
							if (logStream != null)
								try {
									logStream.close();
								} catch (final Exception ignore) {
								}

							logStream = new BufferedOutputStream(outputStream);
						} catch (final IOException e) {
							e.printStackTrace();
						} catch (final Exception e) {
							e.printStackTrace();
						}
					}

					try {
						// write file
						String threadName = Thread.currentThread().getName();
						String threadText = String.format("%s(%d)", threadName == null ? "" : threadName, Thread
								.currentThread().getId());

								// format the log string
								String msg = String.format("%02d:%02d:%02d|%s|%s| %s\n", hour, minute, second, tag,
										threadText, message);
								// Lines look like HH:mm:ss|tag|thread(id)| message, and each is
								// flushed at once so it reaches the file even if the stream is
								// never closed.
								logStream.write(msg.getBytes());
								logStream.flush();
						} catch (final IOException e) {
							e.printStackTrace();
						} catch (final Exception e) {
							e.printStackTrace();
						}
				}
			}
		}
	}

	@Override
	protected void finalize() {
		synchronized (LOG_LOCK) {
			if (logStream != null) {
				try {
					logStream.flush();
					logStream.close();
				} catch (Exception ignore) {
				}
			}
		}
	}
}
