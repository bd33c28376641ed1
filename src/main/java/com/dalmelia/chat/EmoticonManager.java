/*
 * Finds emoticon packs on disk and looks up emoticon files in them. Each subfolder of the app
 * folder's emoticon/ directory that holds an emoticon.xml becomes a pack that records its path,
 * and its item list stays empty. The constructor builds the pack list and reload rebuilds it. The
 * lookups walk the list in order and use the first pack folder that holds the file.
 */
package com.dalmelia.chat;

import android.content.Context;

import com.dalmelia.CommonUtils;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.weimicreate.MediaUtils;

import java.io.File;
import java.util.ArrayList;

public class EmoticonManager {
	private ArrayList<EmoticonPack> packs;
	private Context context;
	public static String EMOTICON_FILE_NAME = "emoticon.xml";

	public EmoticonManager(Context context) {
		// A null context falls back to the application instance.
		if (context != null) {
			this.context = context;
		} else {
			this.context = MyApplication.getInstance();
		}
		reload();
	}

	/**
	 * Only installs an empty item list; the XML path is not read.
	 */
	private void resetPack(String xmlPath, EmoticonPack emoticonPack) {
		emoticonPack.items = new ArrayList<EmoticonItem>();
	}

	public static boolean needsDownload(String url) {
		boolean yes = false;
		
		if (isHttpUrl(url)) {
			String fileName = CommonUtils.getFileName(url);
			String dalmeliaDir = MediaUtils.getDalmeliaDir(MyApplication.getInstance());
			String chatDir = dalmeliaDir + ChatFileDownloader.CHAT_DIR;
			String saveFilePath = chatDir + fileName;
			File saveFile = new File(saveFilePath);
			yes = !saveFile.isFile();			
			if(yes){
				EmoticonManager manager = new EmoticonManager(MyApplication.getInstance());
				boolean emotFileExisted = manager.hasEmoticonFile(fileName);
				if(emotFileExisted){
					yes = false;
				}
			}
		}
		return yes;
	}

	private void loadPacks() {
		if (context != null) {
			String dalmeliaDir = MediaUtils.getDalmeliaDir(context);
			String emoticonDir = dalmeliaDir + "emoticon/";

			File directory = new File(emoticonDir);
			if (directory.isDirectory()) {
				File[] files = directory.listFiles();
				if (files != null && files.length != 0) {
					for (int i = 0; i < files.length; i++) {
						String xmlPath = files[i].getAbsolutePath() + "/"
								+ EMOTICON_FILE_NAME;
						File xmlFile = new File(xmlPath);
						if (xmlFile.isFile()) {
							EmoticonPack emoticonPack = new EmoticonPack();
							emoticonPack.directory = files[i]
									.getAbsolutePath();
							resetPack(xmlPath, emoticonPack);
							packs.add(emoticonPack);
						}
					}
				}
			}
		}
	}

	public static boolean isHttpUrl(String url) {
		return url.startsWith("http://");

	}

	public void reload() {
		if (packs == null) {
			packs = new ArrayList<EmoticonPack>();
		}
		// Cleared first so that repeated reloads do not duplicate packs.
		packs.clear();
		loadPacks();
	}

	public boolean hasEmoticonFile(String fileName) {
		boolean yes = false;
		String emotPathName = "";
		EmoticonPack emoticonPack;
		
		// Pack order follows File.listFiles, which has no defined order. When two packs hold the
		// same file name, which one matches may vary.
		for (int i = 0; i < packs.size(); i++) {
			emoticonPack = packs.get(i);
			emotPathName = emoticonPack.directory + "/";
			emotPathName += fileName;
			File emotFile = new File(emotPathName);
			if(emotFile.isFile()){
				yes = true;
				break;
			}
		}
		
		
		return yes;
	}
	
	public String getEmoticonPath(String fileName) {
		String emotPathName = "";
		EmoticonPack emoticonPack;
		
		for (int i = 0; i < packs.size(); i++) {
			emoticonPack = packs.get(i);
			emotPathName = emoticonPack.directory + "/";
			emotPathName += fileName;
			File emotFile = new File(emotPathName);
			if(emotFile.isFile()){
				return emotPathName;
			}
		}
		
		
		
		// An empty string, not null, means no pack holds the file.
		return "";
	}
}
