/*
 * Unpacks ZIP archives into one flat folder and deletes directory trees recursively. unZipFile
 * walks every entry: directory entries are created only when their resolved path stays inside the
 * output folder, while file entries are written under their bare file name straight into the
 * output folder, so same-named files from different folders overwrite one another. After
 * extraction it can delete the archive itself. deleteDirectory removes children depth-first and
 * stops at the first failure.
 */
package calremex.zallavia.com.module_local.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

    /**
     * 解压zip到指定的路径（文件不保留子目录结构）
     *
     * @param zipFileString ZIP的名称
     * @param outPathString 要解压缩路径
     * @throws IOException
     */
    public static void unZipFile(String zipFileString, String outPathString, boolean isDelete)
            throws IOException {
        ZipFile zipFile = new ZipFile(zipFileString);
        Enumeration<?> entryEnum = zipFile.entries();
        ZipEntry zipEntry = null;
        while (entryEnum.hasMoreElements()) {
            zipEntry = (ZipEntry) entryEnum.nextElement();
            String entryName = zipEntry.getName();
            String path = outPathString + "/" + entryName;
            if (zipEntry.isDirectory()) {
                //获取部件的文件夹名
                File dir = new File(path);
                // Canonical paths resolve ".." and symbolic links, so a directory entry such as
                // "../x/" is skipped instead of being created outside the output folder.
                if (!isInsideDirectory(new File(outPathString), dir)) {
                    continue;
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                continue;
            } else {
                // A trailing ".zip" is cut from the output path, e.g. "/data/fw.zip" becomes
                // "/data/fw"; the shortened path stays in effect for every later entry.
                if (outPathString.endsWith(".zip")) {
                    outPathString = outPathString.substring(0, outPathString.lastIndexOf(".zip"));
                }

                File file = new File(outPathString);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Keeps only the text after the last "/", e.g. "a/b/c.bin" becomes "c.bin", so
                // subfolders in the archive are dropped.
                String rawFileName = entryName.substring(entryName.lastIndexOf("/") + 1, entryName.length());
                //输出文件路径信息
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outPathString + "/" + rawFileName));

                BufferedInputStream in = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                byte[] buffer = new byte[1024];
                int len;
                // Copies in 1 KB chunks until read returns -1 at the end of the entry.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
            }
        }
        zipFile.close();
        // Deletion happens only after the archive is closed, and only for an existing file whose
        // name ends in ".zip".
        if (isDelete) {
            File deletedFile = new File(zipFileString);
            if (deletedFile.exists() && deletedFile.getName().endsWith(".zip")) {
                deletedFile.delete();
            }
        }
    }

    /**
     * True when target is baseDir or lies beneath it; the separator is appended before the prefix
     * check so that a sibling such as "/out2" does not match the base "/out".
     */
    private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * 删除一个文件夹名称
     */
    public static boolean deleteDirectory(String directory) {
        String dir = directory;
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        // Returns false both for a missing path and for a plain file, so callers cannot tell these
        // apart from a failed delete.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = files[i].delete();
                if (!flag) {
                    break;
                }
            } else if (files[i].isDirectory()) {
                // Subfolders recurse with their absolute path; a false from any child ends the
                // loop and leaves the parent in place.
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        // The folder itself is removed last, once it is empty.
        return dirFile.delete();
    }
}
