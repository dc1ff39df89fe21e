package com.zennovex.peng.view.scenicdetails;

import android.content.Context;

import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileProvider;
import com.zennovex.peng.utils.AMapUtil;
import com.zennovex.peng.utils.LogUtil;
import com.zennovex.peng.utils.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 自定义瓦片加载代理
 */
public abstract class LocalTileProvider implements TileProvider {

    private String tilePath;//根目录
    private final static int TILE_WIDTH = 256;
    private final static int TILE_HEIGHT = 256;
    public static final int BUFFER_SIZE = 16 * 1024;

    private Context mContext;
    /**
     * Cache budget in bytes: 10485760 is 10 × 1024 × 1024, or 10 MiB, and is checked against the
     * running total in ClearCacheThread.
     */
    long maxSize = 10485760L;
    /**
     * Shared by all tile requests to pick one of the three Google host indices for each fetch.
     */
    Random random = new Random();

    BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    ExecutorService executor;

    public LocalTileProvider(String tilePath, Context context) {
        this.tilePath = tilePath;
        LogUtil.i("mapAAAA", "自定义地图");
        // Two worker threads write downloaded tiles to disk, so getTile does not wait on file
        // output; shutdownDownlaod stops this pool.
        executor = Executors.newFixedThreadPool(2);
        mContext = context;
    }

    @Override
    public final Tile getTile(int x, int y, int z) {
        byte[] data = readTileImage(x, y, z);
        System.gc();

        // A null from readTileImage is passed on as null rather than wrapped in a Tile.
        return data == null ? null : new Tile(TILE_WIDTH, TILE_HEIGHT, data);
    }

    /*
     * 读取瓦片数据：先从本地缓存，再从网络拿
     */
    private byte[] readTileImage(int x, int y, int zoom) {
        byte[] data = null;
        // The subclass decides the URL; null selects the Google fallback path below.
        String titleUrl = getTileUrl(x,y,zoom);
        LogUtil.i("map_url","" + titleUrl);

        if (titleUrl == null) {
            LogUtil.i("mapAAAA", "从网络拿其他瓦片");

            // Fallback tiles are fetched only at zoom 0 to 9; at zoom 10 and above this returns
            // null without touching the network.
            if (zoom >= 10) {
                return data;
            }

            try {
                String[] hosts = {"google_cn_1","google_cn_2","google_cn_3"};
                // random.nextInt(3) gives 0, 1 or 2, which spreads requests over three hosts; only
                // the length of the hosts array is used. For x=5, y=3, z=8 this appends
                // &x=5&y=3&z=8.
                String titleUrl2 = AMapUtil.getGoogleMapTileUrl(random.nextInt(hosts.length)) + "&x=" + x + "&y=" + y
                        + "&z=" + zoom;
                URL url = new URL(titleUrl2);
                data = readBytes(url.openStream());
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return data;
        }

        if (titleUrl.indexOf("http://") == -1){
            try {
                URL url = new URL(titleUrl);
                data = readBytes(url.openStream());
                return data;
            }catch (MalformedURLException e){
                e.printStackTrace();
            }catch (IOException e){
                e.printStackTrace();
            }
        }

        String md5file = null;
        try {
            // The MD5 of the full URL becomes the cache file name, so the same URL always maps to
            // the same file.
            md5file = MD5Util.MD5Encode(titleUrl);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        if (md5file == null){
            return data;
        }

        String tileName = md5file + ".png";

        //2再从缓存找
        if (titleUrl.indexOf("google") > -1){
            LogUtil.i("mapAAAA", "从网络拿其他瓦片");
            // Google URLs from the subclass take the same host-rotating fallback as a null URL,
            // with the same zoom limit, and are never cached.
            if (zoom >= 10) {
                return data;
            }
            try {
                String[] hosts = {"google_cn_1","google_cn_2","google_cn_3"};
                String titleUrl2 = AMapUtil.getGoogleMapTileUrl(random.nextInt(hosts.length)) + "&x=" + x + "&y=" + y
                        + "&z=" + zoom;
                URL url = new URL(titleUrl2);
                data = readBytes(url.openStream());
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return data;
        }

        try {
            LogUtil.i("mapAAAA", "从本地拿");
            // Reads the cached tile from the app's private files directory; a missing file throws,
            // and control falls through to the network download.
            FileInputStream fin = mContext.openFileInput(tileName);
            ByteArrayOutputStream byteoutput = new ByteArrayOutputStream();
            try {
                copyStream(fin, byteoutput);
            } finally {
                fin.close();
            }
            data = byteoutput.toByteArray();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //3从网络找
        try {
            LogUtil.i("mapAAAA", "2再从网络拿" + titleUrl);
            URL url = new URL(titleUrl);
            InputStream in = url.openStream();
            try {
                data = readBytes(in);
            } finally {
                in.close();
            }
            // The disk write is queued so that it completes after this method returns; the same
            // byte array is handed to the writer.
            executor.execute(new Thread(new DownloadThread(tileName, data)));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null here means both the cache and the network failed.
        return data;
    }

    private byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        copyStream(inputStream, byteBuffer);
        return byteBuffer.toByteArray();
    }

    private long copyStream(InputStream input, OutputStream output)
            throws IOException {
        // BUFFER_SIZE / 4 gives a 4096-byte read buffer.
        byte[] buffer = new byte[BUFFER_SIZE / 4];
        long count = 0;
        int n = 0;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    //获得根据x,y,z的瓦片存放的路径地址
    private String getTileFilename(int x, int y, int zoom) {
        return tilePath + zoom + "/x" + x + "y" + y + ".png";
    }

    public abstract String getTileUrl(int x, int y, int zoom);

    @Override
    public int getTileWidth() {
        return TILE_WIDTH;
    }

    @Override
    public int getTileHeight() {
        return TILE_HEIGHT;
    }


    /**
     * 结束下载
     */
    public void shutdownDownlaod() {
        // shutdown lets writes that are already queued finish but accepts no new ones.
        if (!executor.isShutdown()) {
            executor.shutdown();
        }
        // Cache trimming runs on its own thread, separate from the executor.
        new ClearCacheThread().start();
    }

    class DownloadThread implements Runnable {
        String tileName = null;

        byte[] data = null;

        public DownloadThread(String tileName, byte[] data) {
            this.data = data;
            this.tileName = tileName;
        }

        public void run() {
            FileOutputStream fos;
            try {
                // MODE_PRIVATE replaces any existing file with the same MD5 name.
                fos = mContext.openFileOutput(tileName, mContext.MODE_PRIVATE);
                fos.write(data);
                fos.flush();
                fos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 清理缓存
     */
    class ClearCacheThread extends Thread {
        public void run() {
            String[] fileNames = mContext.fileList();// 遍历所有文件
            String[][] fileStr = new String[fileNames.length][];
            for (int i = 0; i < fileNames.length; i++) {
                String str = fileNames[i];
                File file = mContext.getFileStreamPath(str);
                // Each entry holds size, modification time and name, all as strings, for the sort
                // and the size sum below.
                fileStr[i] = new String[]{"" + file.length(), "" + file.lastModified(), str};
            }
            //按修改时间排序
            for (int i = 0; i < fileStr.length; i++) {
                for (int j = 0; j < fileStr.length - 1; j++) {
                    // Bubble sort descending by the lastModified string, newest first.
                    if (fileStr[j][1].compareTo(fileStr[j + 1][1]) < 0) {
                        String[] older = fileStr[j];
                        fileStr[j] = fileStr[j + 1];
                        fileStr[j + 1] = older;
                    }
                }
            }
            //大于最大值的删除
            long totalLength = 0;
            // Walks newest first and deletes each .png once the total of newer .png files has
            // reached maxSize; the file that pushes the total over the limit is kept. With files
            // of 6, 5 and 3 MiB, newest first, the 6 and 5 MiB files are kept (totals 0, then 6)
            // and the 3 MiB file is deleted because the total is now 11 MiB, which is at least 10
            // MiB.
            for (String[] f : fileStr) {
                if (f[2].indexOf(".png") > -1) {
                    if (totalLength >= maxSize) {
                        //此文件超过多大，删除
                        mContext.deleteFile(f[2]);
                        LogUtil.i("mapAAAA", "删除缓存文件" + f[2]);
                    }
                    LogUtil.i("mapAAAA", "统计缓存文件大小" + f[2]);
                    // Deleted files still add to the total, so every .png after the first deletion
                    // is deleted too.
                    totalLength += Long.parseLong(f[0]);
                }
            }
        }
    }
}
