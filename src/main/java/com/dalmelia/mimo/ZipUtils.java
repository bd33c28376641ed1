/*
 * Zips a directory tree into one archive and extracts an archive into a directory, copying bytes
 * through a buffer of BUFFER_SIZE. Zipping gathers every regular file recursively and names each
 * entry by its "/"-joined path relative to the source directory. Extraction checks each entry's
 * resolved path against the target directory before it creates any folder or file. Every stream
 * and archive is closed in a finally block, even when a copy fails.
 */
package com.dalmelia.mimo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils
{
    // 文件相对于baseDir的路径，各级以"/"连接
	 private static String getRelativePath(String baseDir,File file)
	   {
		      // Example: baseDir /a and file /a/b/c.txt give b/c.txt. The walk stops at a parent
		      // equal to baseDir, and File.equals compares pathnames, not the files on disk.
		      File baseFile = new File(baseDir);
		      File parentFile = file;
		      String path = file.getName();
		      //逐级向上，直到baseDir或根
		      while( (parentFile=parentFile.getParentFile()) != null && !parentFile.equals(baseFile))
		      {
		         path = parentFile.getName() + "/" + path;
		      }
		      return path;
		  }
	 
	 
    // 递归列出目录下的所有文件
	private static List listFilesRecursively(File aStartDir)
	 {
		// Only regular files are collected. Directories are searched but not listed themselves, so
		// an empty directory adds nothing to the archive.
		List<File> result = new ArrayList<File>();     
		File[] files = aStartDir.listFiles();     
		for (int i=0; i<files.length; i++)
		{
		    if(files[i].isFile())
		        result.add(files[i]);
		    if (files[i].isDirectory() )
		    {
		        List files2 = listFilesRecursively( files[i]);
		        result.addAll(files2);     
		    }
		}
		return result;
	}
	public static final int  BUFFER_SIZE = 1024;
   public static void zipDirectory(String directoryPath, String target) throws IOException
    {
	   List files = listFilesRecursively(new File(directoryPath));
	   ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(target));
	   try {
	   byte data[] = new byte[BUFFER_SIZE];
	   
	   int i ;
       for (i = 0; i < files.size(); i++)
       {
           File f = (File) files.get(i);
           //得到相对路径名
           ZipEntry anEntry = new ZipEntry(getRelativePath(directoryPath, f));
           // The entry's recorded size and time are taken from the source file before its bytes
           // are copied.
           anEntry.setSize(f.length());
           anEntry.setTime(f.lastModified());
           // putNextEntry starts a new entry, and every byte written after it belongs to that
           // entry until the next call.
           zos.putNextEntry(anEntry);
           InputStream is = new BufferedInputStream(new FileInputStream(f));
           try {
           int count;
           while ( (count = is.read(data, 0, BUFFER_SIZE)) != -1)
           {
               zos.write(data, 0, count);
           }
           } finally {
           is.close();
           }
       }
      } finally {
      zos.close();
      }
    }
	    public static void unzipFile(String zipFilePath, String targetDirectory)
	            throws IOException{
	        ZipFile zipFile = new ZipFile(zipFilePath);
	        try {
	        Enumeration<? extends ZipEntry> emu = zipFile.entries();
	        byte[] data = new byte[BUFFER_SIZE];

	        // 遍历压缩包
	        while (emu.hasMoreElements()) {
	            ZipEntry entry = emu.nextElement();
	            // The check runs before anything is created for the entry. A rejected entry throws
	            // IOException and stops extraction, and entries already written stay on disk.
	            checkEntryPath(targetDirectory, entry.getName());
	            // 是文件夹
	            if (entry.isDirectory()){
	                // 根据targetDirectory和该文件的相对路径创建外部目录entry.getName()
	                new File(targetDirectory, entry.getName()).mkdir();
	            } else {
	                // 创建外部文件
	                File outputFile = createOutputFile(
	                        targetDirectory, entry.getName());

	                // 获得指向外部的写入流
	                OutputStream os = new BufferedOutputStream(
	                        new FileOutputStream(outputFile));
	                try {
	                // 获得内部的读取流
	                InputStream is = new BufferedInputStream(
	                        zipFile.getInputStream(entry));
	                try {
	                int count;
	                while ((count = is.read(data, 0, BUFFER_SIZE)) != -1){
	                    os.write(data, 0, count);
	                }
	                } finally {
	                is.close();
	                }
	                } finally {
	                os.close();
	                }
	            }
	        }
	        } finally {
	        zipFile.close();
	        }
	    }

	    // 确认条目解压后的位置位于targetDirectory之内
	    private static void checkEntryPath(String targetDirectory, String entryName)
	            throws IOException {
	        // Both paths are made canonical, which resolves "..", and then compared by prefix. For
	        // example, target /out with entry ../x resolves to /x, which is neither /out nor under
	        // /out/, so it throws.
	        File base = new File(targetDirectory).getCanonicalFile();
	        String basePath = base.getPath();
	        String path = new File(base, entryName).getCanonicalPath();
	        // The trailing separator stops /out2/x from passing as a child of /out.
	        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
	        if (!path.equals(basePath) && !path.startsWith(prefix)) {
	            throw new IOException("Zip entry is outside of the target directory: " + entryName);
	        }
	    }

	   
	    
	    public static File createOutputFile(String targetDirectory, String separateName){
	        // Example: a/b/c.txt creates target/a/b if it is missing and returns target/a/b/c.txt.
	        String[] names = separateName.split("/");
	        File afile = new File(targetDirectory);  // 根目录
	        //如果目录下只存在一个文件，即该文件并未压缩在文件夹内部，只是直接加入了zip根目录中
	        if (names.length == 1){
	            afile = new File(targetDirectory, separateName);
	        } else if (names.length > 1) {
	            // 否则，路径中含有一级以上的文件夹
	            int i;
	            for ( i = 0; i < names.length - 1; i++){
	                afile = new File(afile, names[i]);
	            }
	            if (!afile.exists()){
	                afile.mkdirs();
	            }
	            // 返回zip根目录中最里层嵌套内的那个文件或文件夹
	            return new File(afile, names[names.length - 1]);
	        }
	        // A single-part name returns target/name without creating anything. A name made only
	        // of slashes splits into no parts, so the target directory itself is returned.
	        return afile;  
	    }
    }
