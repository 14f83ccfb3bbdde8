/*
 * Static helpers that map local paths under Cache.rootName to cloud paths and back, copy or move
 * files and folder trees, walk a tree applying a callback to each entry, delete caches, and pick
 * an unused dated file name. copyFile recurses over folders and writes each file through
 * copySdcardFile. A move then passes the source to deleteCacheFile, which goes through
 * modifyCacheFile. That walk visits a folder's children before the folder itself, so each folder
 * has already been emptied when the delete callback reaches it. Several methods build paths by
 * appending segments to Cache.rootName and stop early once a segment is missing.
 */
package com.pritezo.software.xsdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.logger.Logger;
import com.pritezo.software.xsdk.view.ToastMaster;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {	
	/**
	 * 
	 * 将文件路径转换为云端路径
	 */
	public static String filePathToCloudPath(String filePath){
		// A plain prefix cut: with rootName "/mnt/sdcard/XDICT", "/mnt/sdcard/XDICT/001/2.note"
		// becomes "/001/2.note".
		if(filePath.startsWith(Cache.rootName)){			
			return filePath.substring(Cache.rootName.length());		
		}
		
		// A path that does not start with the root yields null.
		Logger.e("filePathToCloudPath error!");
		return null;		
	}
	
	/**
	 * 
	 * 将云端路径转换为文件路径
	 */
	public static String cloudPathToFilePath(String cloudPath){		
		// No separator is inserted, so the cloud path must begin with one, as filePathToCloudPath
		// produces.
		return Cache.rootName + cloudPath;
	}	
	
	public interface OnCopyFileListener {
		void onCopyFile(String fileName, String toPath, boolean isMove);
	}
	
	/**
	 * The root is level 0; any other entry counts the pieces of its parent's cloud path split on
	 * "/". A file directly in the root has parent cloud path "", which gives 1; a file in root/001
	 * has "/001", which splits into "" and "001" and gives 2.
	 */
	public static int getLevel(File file) {
		return TextUtils.equals(file.getPath(), Cache.rootName) ? 0 : 
			(filePathToCloudPath(file.getParent())).split("/").length;
	}
	
	/**
	 * Aim : copy file. May be folder, or file.
	 * @param fromFile : file path to move. Like : /mnt/sdcard/XDICT/001/2.note
	 * @param toPath : dir path to move to. Like : /mnt/sdcard/XDICT/002
	 * @param isMove : whether need to delete fromFile or not. 
	 * @param listener : By this listener, we can get notify lists of each file.
	 * @return return true if success, return false if failure.
	 */
	public static boolean copyFile(Context context, String fromFile, String toPath, boolean isMove, OnCopyFileListener listener) {
		// 对两个路径末尾进行处理，如果最后一个是 [/]，那么就删除他
		if (fromFile.endsWith(File.separator)) {
			fromFile = fromFile.substring(0, fromFile.length() - 1);
		}
		
		// Trailing separators are stripped so that the startsWith and charAt test against fromFile
		// below compares whole path segments.
		if (toPath.endsWith(File.separator)) {
			toPath = toPath.substring(0, toPath.length() - 1);
		}
		
		File file = new File(fromFile);
		boolean res = false;
		// toFile names the entry inside the target folder: "/mnt/sdcard/XDICT/001/2.note" into
		// "/mnt/sdcard/XDICT/002" gives "/mnt/sdcard/XDICT/002/2.note".
		String toFile = toPath + File.separator + file.getName();
		
		// 如果from和to不相同，并且from文件存在
		Logger.d("copyFile");
		// A missing source, or a target that equals the source, returns false without touching
		// anything.
		if (!fromFile.equals(toFile) && file.exists()) {
			// 不是文件夹，直接复制文件
			if (!file.isDirectory()) {
				res = copySdcardFile(fromFile, toFile);
				if (!res) {
					return false;
				}
				if (listener != null) {
					listener.onCopyFile(fromFile, toPath, isMove);
				}
			} else {
				// 不能复制到自身或自身的子文件夹中
				if (toPath.startsWith(fromFile)
						&& (toPath.equals(fromFile) || toPath.charAt(fromFile.length()) == '/')) {
					// The charAt check blocks "/r/a" into "/r/a/x" but allows "/r/a" into "/r/ab",
					// which only shares a prefix.
					ToastMaster.showToast(context, R.string.cannot_copy_to_self_folder);
					return false;
				}
				// 先创建文件夹
				File target = new File(toFile);
				if (!target.exists()) {
					target.mkdirs();
				}
				
				// 递归，向所有子文件夹移动
				File[] files = file.listFiles();
				for (File f : files) {
					if (f.isDirectory()) {
						// Subfolders recurse with toFile as their target, so each level appends
						// its own folder name. The listener is told about every copied file, with
						// its source path and its target folder.
						res = copyFile(context, f.getPath(), toFile, isMove, listener);
					} else {
						res = copySdcardFile(f.getPath(), toFile + File.separator + f.getName());
						if (res && listener != null) {
							listener.onCopyFile(f.getPath(), toFile, isMove);
						}
					}
					// A failed child ends the copy before a move deletes its source.
					if (!res) {
						return false;
					}
				}
			}
			
			// 如果是移动，那么就删除相应的文件夹，包括了删除自身这个文件夹
			if (isMove) {
				// This runs only after every child was copied, and it removes the whole source
				// tree, including the folder itself.
				deleteCacheFile(file.getPath());
			}
			
			return true;
		} 
		return false;
	}
	
	// Copy a file to another file.
	public static boolean copySdcardFile(String fromFile, String toFile){
		// Try-with-resources closes both streams. Any exception, such as a missing source or an
		// unwritable target, turns into false. FileOutputStream truncates an existing target.
		try (InputStream in = new FileInputStream(fromFile);
				OutputStream out = new FileOutputStream(toFile)) {
			byte bt[] = new byte[1024];
			int c;
			// read returns -1 at end of stream, so the loop copies chunks of up to 1024 bytes
			// until then.
			while ((c = in.read(bt)) > 0){
				out.write(bt, 0, c); //将内容写到新文件当中
			} 
			return true;
		}catch(Exception ex){
			return false;
		}
	}
	
	/**
	 * copy a file to a directory(maybe not exist)
	 * @param fromFile
	 * @param toFilePath : dirs below the root, one per element, like {"aaa", "ccc"}
	 * @param toFileName
	 */
	public static boolean copySdcardFile(String fromFile, String[] toFilePath, String toFileName){
		//到根目录
		File root = new File(Cache.rootName);		
		if (!root.exists()){
			root.mkdirs();
		}
		
		//toFilePath可能含多个目录
		String pathname = Cache.rootName;
		// Each segment is appended and created in turn: {"aaa","ccc"} creates root/aaa and then
		// root/aaa/ccc. A null array places the file directly in the root.
		if(toFilePath != null){
			for(String pathPart : toFilePath){
				pathname += File.separator + pathPart;		
				File path = new File(pathname);
				if (!path.exists()) {
					path.mkdirs();
				}		
			} 
		}
		
		return copySdcardFile(fromFile, pathname + File.separator + toFileName);
	}
	
	public interface OnModifyCacheFileListener {
		void onModifyCacheFile(File file);
	}
	
	/**
	 * Aim : Modify file one by one.
	 * @param pathName : path
	 */
	public static void modifyCacheFile(String pathName, OnModifyCacheFileListener onModifyCacheFileListener){
		//如果没有SDCard，就直接结束
		if(Environment.getExternalStorageState() == null || Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)){
			return;
		}
		
		//没有这个文件，就直接结束
		File f=new File(pathName);
		if (f==null || f.exists()==false){
			return;
		}
		
		// A plain file gets the callback directly; a folder first has all its contents visited and
		// then itself.
		if(!f.isDirectory()){
			onModifyCacheFileListener.onModifyCacheFile(f);
		} else { 
			modifyChildFile(f, onModifyCacheFileListener);
			onModifyCacheFileListener.onModifyCacheFile(f);
		} 
	}

	public static void modifyCacheFile(String[] cacheName, OnModifyCacheFileListener onModifyCacheFileListener){
		File root = new File(Cache.rootName);
		if (root.exists()){			
			String pathname = Cache.rootName;
			if(cacheName!=null){
				// Unlike the copy overload, nothing is created here: a missing root or segment
				// ends the call without invoking the listener.
				for(String cachePart : cacheName){
					pathname += File.separator+cachePart;
					File path = new File(pathname);
					if (!path.exists()) {
						return;
					}
				}
			}
										
			modifyCacheFile(pathname, onModifyCacheFileListener);
		}
	}

	private static void modifyChildFile(File path, OnModifyCacheFileListener onModifyCacheFileListener) { 
		File[] file = path.listFiles();
		// A null or empty listing returns without callbacks; the caller still handles the folder
		// itself.
		if (file == null || file.length == 0) { 
			return;
		}
		
		for (File f : file) { 
			if (!f.isDirectory()){
				onModifyCacheFileListener.onModifyCacheFile(f);
			} else { 
				modifyChildFile(f, onModifyCacheFileListener);
				onModifyCacheFileListener.onModifyCacheFile(f);
			} 
		} 
	} 
	
	/**
	 * Delete file of file path
	 * @param pathName
	 */
	public static void deleteCacheFile(String pathName){ 
		modifyCacheFile(pathName, new OnModifyCacheFileListener(){
			@Override
			public void onModifyCacheFile(File file) {
				if(file != null){
					// The delete result is ignored. A child that fails to delete leaves its parent
					// folder non-empty, so that folder's delete fails too.
					file.delete();
				}
			}			
		});
	}
	public static void deleteCacheFile(String[] cacheName) 
	{ 
		modifyCacheFile(cacheName, new OnModifyCacheFileListener(){
			@Override
			public void onModifyCacheFile(File file) {
				if(file != null){
					file.delete();
				}
			}			
		});
	} 
	
	public static boolean deleteCache(Context context, String[] cacheName, String fileName){
		// With external storage this deletes root/segments/fileName, and a missing segment or file
		// still returns true. Without it, only fileName is used, through context.deleteFile in the
		// app's private storage.
		boolean haveSDCard = !(Environment.getExternalStorageState() == null || Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED));
		boolean res = true;
		
		if(haveSDCard){
			File root = new File(Cache.rootName);			
			if (root.exists()){		
				String pathname = Cache.rootName;				
				if(cacheName!=null){
					for(String cachePart : cacheName){
						pathname += File.separator+cachePart;
						File path = new File(pathname);
						if (!path.exists()) {
							return res;
						}
					}
				}

				File f=new File(pathname + File.separator + fileName);
				if(f!=null && f.exists()){					
					res = f.delete();
				} 
			}
		} else {			
			res = context.deleteFile(fileName);
		} 
		
		return res;
	}
	
	
	public static String createFileName(Context context, String type, String suffix, String fileFolderPath) {
		SimpleDateFormat formatter = new SimpleDateFormat("_yyyyMMdd_");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		String fileNameWithoutSuffix = type + str;
		String fileNameWithSuffix;
		String absFileName;
		int i = 1;
		// With type "note" and suffix ".txt", this tries "note_<date>_1.txt", then "_2.txt" and so
		// on, until one does not exist in the folder.
		do{
			fileNameWithSuffix = fileNameWithoutSuffix + i++ 
					+ suffix;
			absFileName = fileFolderPath + File.separator + fileNameWithSuffix;
		} while(new File(absFileName).exists());
		// Because i was post-incremented, it ends one past the number that was free; --i restores
		// it. The result leaves out the suffix, for example "note_<date>_2".
		String fileName = fileNameWithoutSuffix + --i;
		
		return fileName;
	}
	
}
