/*
 * File helpers: move a file by copying its bytes and then deleting the source, replace a target by
 * rename, create a directory only when external storage is mounted, and compute a file's MD5 as
 * hex. They share no state. I/O failures are caught, ignored or turned into a false or null result
 * rather than thrown.
 */
package cn.selnorex.presenter.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileUtil
{
    private static final String TAG = FileUtil.class.getSimpleName();

    /**
     * 复制单个文件
     *
     * @param oldPathName String 原文件路径
     * @param newPathName String 复制后路径
     *
     */
    public static void copyFile(String oldPathName, String newPathName)
    {
        try
        {
            File oldfile = new File(oldPathName);
            if (oldfile.exists())
            { //文件存在时
                // The bytes are copied in 1024-byte chunks until read() returns -1 at end of file.
                // Each chunk writes only the byteRead bytes actually filled.
                InputStream inStream = new FileInputStream(oldPathName); //读入原文件
                FileOutputStream fos = new FileOutputStream(newPathName);
                byte[] buffer = new byte[1024];

                int byteRead = 0;
                while ((byteRead = inStream.read(buffer)) != -1)
                {
                    fos.write(buffer, 0, byteRead);
                }
                inStream.close();
                fos.close();
                LogUtil.i(TAG, "复制文件成功");
                // The source is deleted only after both streams close successfully, so the method
                // acts as a move. If an exception is thrown earlier, the source file is left in
                // place.
                oldfile.delete();
            } else
            {
                LogUtil.i(TAG, "旧文件不存在");
            }
        } catch (Exception e)
        {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }
    }

    /**
     * 文件重命名
     *
     * @param oldFile 原文件
     * @param newFile 新文件
     */
    public static void reName(File oldFile, File newFile)
    {
        // An existing target is deleted first so that the rename can take its place. The boolean
        // results of delete and renameTo are ignored, so a failure is not reported.
        if (newFile.exists())
        {
            newFile.delete();
        }
        oldFile.renameTo(newFile);
    }

    /**
     * 创建文件夹
     *
     * @param filePath
     */
    public static boolean createDirectory(String filePath)
    {
        String status = Environment.getExternalStorageState();
        boolean flag = false;
        // False is returned both when storage is not mounted and when the directory already
        // exists. A false result therefore does not mean the directory is missing.
        if (status.equals(Environment.MEDIA_MOUNTED))
        {
            File file1 = new File(filePath);
            if (!file1.exists())
            {
                flag = file1.mkdirs();
            }
        }
        return flag;
    }

    /**
     * 计算文件的 MD5
     *
     * @param file
     */
    public static String getFileMD5(File file)
    {
        // Directories and paths that do not exist give null, as does any read or digest error
        // below.
        if (!file.isFile())
        {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try
        {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1)
            {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        BigInteger bigInt = new BigInteger(1, digest.digest());
        // Leading zero bytes are dropped by BigInteger, so the hex string is zero-padded to 32
        // characters, e.g. a digest starting 0x0a gives "0a...".
        return String.format("%032x", bigInt);
    }

}
