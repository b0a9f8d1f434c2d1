/*
 * Static file helpers that report failure through their return value rather than an exception:
 * null from reading or creating, false from deleting, and zero size for a missing file. IO errors
 * are printed and swallowed.
 */
package application.base.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件读写工具类
 */
public class FileUtils {

    /**
     * 读取整个文件，失败返回 null
     */
    public static byte[] readFileByBytes(String path) {
        File file = new File(path);
        // The buffer is sized once from the length. For a missing file that length is 0, and then
        // opening the stream fails, so the method returns null.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                // If the file shrinks while it is being read, the loop stops and the rest of the
                // buffer stays zero.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 新建空文件（已存在则先删除），失败返回 null
     */
    public static File createFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            if (file.exists()) {
                // The file is deleted first so that createNewFile starts empty; createNewFile
                // returns false if the path still exists, and then the method gives null.
                file.delete();
            }
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // isFile makes a directory or a missing path return false without any delete attempt.
        return file.isFile() && file.delete();
    }

    /**
     * 文件大小（字节），不存在为 0
     */
    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }
}
