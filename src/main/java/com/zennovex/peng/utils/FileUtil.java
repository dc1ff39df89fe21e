/*
 * File helpers for recursive deletion, text reads and writes, JPEG saves, downloads, and a private
 * share flag. delete walks directories depth first, so each directory is already empty when it is
 * removed. saveShared and getIsShared form a pair around the private file shared.txt: one writes
 * the text true, the other reports whether the file holds exactly that. Most methods print and
 * swallow IO errors, while download lets them propagate. Paths are joined by plain string
 * concatenation, so a directory argument needs its trailing separator.
 */
package com.zennovex.peng.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;

public class FileUtil {

    public static void delete(File file) {
        // 注释: 先判断文件是否为空 所以使用了一个file对象操作
        if (file != null) {
            LogUtil.i("ycc", "deletttt=333=");
            // Files are removed directly; a path that is neither a file nor a directory, such as a
            // missing one, is left alone.
            if (file.isFile()) {
                file.delete();
            } else {
                LogUtil.i("ycc", "deletttt=444=");
                if (file.isDirectory()) {
                    LogUtil.i("ycc", "deletttt=555=");
                    // 注释:定义一个文件数组操作文件目录下的文件
                    File[] fileArr = file.listFiles();
                    // 目录为空则直接删除
                    if (fileArr == null || fileArr.length == 0) {
                        file.delete();
                    } else {
                        // 注释:循环
                        LogUtil.i("ycc", "deletttt=666=");
                        // Children go first because File.delete does not remove a directory that
                        // still has entries.
                        for (int i = 0; i < fileArr.length; i++) {
                            // 递归调用
                            delete(fileArr[i]);
                        }
                        file.delete();
                    }
                }
            }
        }
    }

    public static String readString(File file) {
        String result = "";
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            // The buffer is decoded as UTF-8; on any error the empty string set at the start is
            // returned.
            result = new String(buffer, "utf-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return result;
    }

    public static void saveShared(Context context) {
        String fileName = "shared.txt";// 文件名
        FileOutputStream fos = null;
        String content = "true";
        try {
            // MODE_PRIVATE replaces earlier content, so after a successful write the file holds
            // only true.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);// 私有模式
            fos.write(content.getBytes("UTF-8"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean getIsShared(Context context) {
        boolean isShared = false;
        String fileName = "shared.txt";
        FileInputStream fis = null;
        byte[] buffer = new byte[1024];
        int n = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            fis = context.openFileInput(fileName);// 打开文件
            // The file is read in 1024-byte chunks until end of stream before comparing, so its
            // length does not matter.
            while ((n = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, n);
            }
            byte[] contentInBytes = baos.toByteArray();
            String content = new String(contentInBytes, "UTF-8");
            // The comparison is exact, so extra whitespace or other case counts as not shared; a
            // missing file throws FileNotFoundException and also yields false.
            isShared = content.equals("true");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isShared;
    }

    public static String saveBitmap(Bitmap bitmap, int quality,
                                    String path, String fileName) {
        File file = new File(path, fileName);
        // An old file is removed first, and the bitmap is always written as JPEG whatever the
        // extension of fileName, with a quality from 0 to 100.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // An empty string signals failure; on success the caller gets path and fileName joined
            // without a separator.
            return "";
        }
        return path + fileName;
    }


    public static void download(String urlString, String savePath, String filename) throws Exception {
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // 构造URL
        URL url = new URL(urlString);
        // 打开连接
        URLConnection con = url.openConnection();
        // 输入流
        InputStream is = con.getInputStream();
        // 8K的数据缓冲
        byte[] bs = new byte[1024 * 8];
        // 读取到的数据长度
        int len;
        // 输出的文件流
        OutputStream os = null;
        try {
            // Data goes into a .temp file and is renamed only after the stream ends without
            // throwing, so an interrupted download never sits under the final name.
            os = new FileOutputStream(savePath + filename + ".temp");
            // 开始读取
            while ((len = is.read(bs)) != -1) {
                os.write(bs, 0, len);
            }
        } finally {
            // 完毕，关闭所有链接
            try {
                if (os != null) {
                    os.close();
                }
            } finally {
                is.close();
            }
        }
        // Example: savePath /a/ and filename b write /a/b.temp, which is then renamed to /a/b.
        File targetfile = new File(savePath + filename + ".temp");
        if (targetfile.exists()) {
            targetfile.renameTo(new File(savePath + filename));
        }
    }

    public static void writeFile(String path, String fileName, String content) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        FileOutputStream outStream = null;
        try {
            // The true flag appends, so repeated calls grow the file instead of replacing it.
            outStream = new FileOutputStream(path + fileName, true);
            OutputStreamWriter writer = new OutputStreamWriter(outStream);
            writer.write(content);
            writer.flush();
            writer.close();//记得关闭
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean checkFile(Context mContext, int area) {
        boolean flag;

        // Example: area 3 checks the scenics external files dir plus /scenic/3; only existence is
        // tested, so an empty or partial folder still counts as downloaded.
        String mFilePath = mContext.getExternalFilesDir("scenics") + "/scenic/" + area;
        LogUtil.i("fxp", mFilePath);
        //SD卡中是否存在此文件
        File mNewFolder = new File(mFilePath);
        if (!mNewFolder.exists()) {  //文件不存在
            LogUtil.i("fxp", "未下载");
            flag = false;
        } else {//已经存在
            flag = true;
            LogUtil.i("fxp", "已下载");

        }
        return flag;
    }

}
