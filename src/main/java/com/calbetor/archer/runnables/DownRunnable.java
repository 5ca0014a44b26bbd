/*
 * Downloads one URL to a file on external storage, resuming from a partial ".downloading" file
 * beside the target. run() gets both paths from setSavePath and asks for the bytes from the
 * partial file's length onward through redirect(). checkFileLength then drops a partial file that
 * the response does not match, and the body is appended chunk by chunk before the partial file is
 * renamed to its final name. Results go to an OnDownRunnableListener on the thread running run(),
 * and STATE is read on each chunk so another thread can stop the copy.
 */
package com.calbetor.archer.runnables;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calbetor.archer.configure.Configure;
import com.calbetor.archer.utils.ArcherExternalOverFroyo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class DownRunnable extends GetRunnable{

    /**
     * Optional; each callback is skipped while it is null.
     */
    private OnDownRunnableListener mOnDownRunnableListener = null;
    private String uniqueName = "";
    private String savePath = "";
    /**
     * Path of the partial file being appended to; savePath is this path with ".downloading"
     * removed, e.g. ".../a.apk.downloading" gives ".../a.apk".
     */
    private String downloadingPath = "";

    /**
     * Bytes held in the partial file so far, resumed ones included; it is the Range start and
     * grows with each chunk written.
     */
    private long currentSaveLength = 0;
    /**
     * Length of the partial file when run() began, or 0 for a fresh download; the listener gets it
     * as the start position.
     */
    private long startDownPosition = 0;
    /**
     * Total file length once run() has computed it, or -1 when the server sends no length.
     */
    private long contentLength = 0;

    private FileOutputStream fos = null;
    private InputStream iStream = null;

    /**
     * Redirects followed in the current chain; it is reset to 0 when a chain ends in a usable
     * answer or is given up.
     */
    private AtomicInteger redirectNum = new AtomicInteger(0);

    /**
     * This download's run flag. The copy loop stops at its next chunk whenever this is false. It
     * starts false, so Archer sets it true when it submits the download.
     */
    public volatile boolean STATE;

    /**
     * The context is needed by setSavePath, which creates the file through
     * ArcherExternalOverFroyo.
     */
    public DownRunnable(Context context){
        super();
        this.context = context;
    }

    public DownRunnable setUrl(String url){
        this.mUrl = url;
        return this;
    }

    public DownRunnable setContext(Context context){
        this.context = context;
        return this;
    }

    public DownRunnable setFuture(Future<?> future){
        this.mFuture = future;
        return this;
    }

    @Override
    public Future<?> getFuture() {
        return mFuture;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    public DownRunnable setSavePath(String saveFilePath){
        if(!TextUtils.isEmpty(mUrl)){
            if(TextUtils.isEmpty(saveFilePath)){
                // With no "/" in the URL, the whole URL becomes the file name.
                if(mUrl.contains("/")){
                    String[] names = mUrl.split("/");
                    saveFilePath = names[names.length - 1 ] + ".downloading";
                    downloadingPath = ArcherExternalOverFroyo.getInstance(context).createExternalFile(saveFilePath);
                }
                else{
                    downloadingPath = ArcherExternalOverFroyo.getInstance(context).createExternalFile(mUrl + ".downloading");
                }
            }
            else{
                downloadingPath = ArcherExternalOverFroyo.getInstance(context).createExternalFile(saveFilePath + ".downloading");
            }
            savePath = downloadingPath.replace(".downloading","");
            com.calbetor.archer.log.Log.d("Archer","DownRunnable savePath : " + savePath);
        }
        return this;
    }

    public DownRunnable setListener(OnDownRunnableListener mOnDownRunnableListener){
        this.mOnDownRunnableListener = mOnDownRunnableListener;
        return this;
    }

    public OnDownRunnableListener getDownRunnableListener(){
        return mOnDownRunnableListener;
    }

    // Returns 0 when the stream is ready, 2 for an empty url, 3 when nothing is left to download, -1 on failure
    public int redirect(String location,long startPosition) throws IOException {
        // A redirect whose Location header is missing comes back here with null, so that chain
        // ends as 2.
        if(TextUtils.isEmpty(location)){
            return 2;
        }
        if(startPosition < 0){
            return -1;
        }
        // Opens a fresh connection into conn, replacing any earlier one, so run() and
        // checkFileLength read the headers of the last hop.
        URL mURL = new URL(location);
        conn = (HttpURLConnection) mURL.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(Configure.RunnableConfigure.CONNECT_TIMEOUT);
        conn.setReadTimeout(Configure.RunnableConfigure.READ_TIMEOUT);
        // Identity encoding keeps the counts in Content-Length and Content-Range equal to file
        // bytes, which resuming by file length relies on.
        conn.setRequestProperty("Accept-Encoding", "identity");
        // An open-ended range such as "bytes=400-" for a 400-byte partial file asks for everything
        // from that byte to the end; with startPosition 0 it asks for the whole file.
        conn.setRequestProperty("Range", "bytes="+startPosition+"-");
        // This call sends the request. The length is read with the status below: a redirect's
        // body says nothing of the file, and a length of -1 (unknown, as when chunked) is read to
        // the end of the stream.
        long contentLength = conn.getContentLength();
        int responseCode = conn.getResponseCode();
        // At most three redirects are followed. The counter goes 0, 1, 2, 3 across them, so a
        // fourth 301 or 302 finds it above 2, resets it and returns -1. Each hop repeats the same
        // Range.
        if(responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP){
            //此处需要重定向登陆
            String location1 = conn.getHeaderField("Location");
            if(redirectNum.get() > 2){
                redirectNum.set(0);
                return -1;
            }
            redirectNum.incrementAndGet();
            conn.disconnect();
            return redirect(location1,startPosition);
        }
        else if(responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL){
            //此处返回正确接口
            redirectNum.set(0);
            // An empty body leaves nothing to fetch.
            if(contentLength == 0){
                return 3;
            }
            return 0;
        }else if(responseCode == 416){
            //此处返回请求范围不一致,比较往往是结束和开始的参数存在问题，例如 结束 = 开始;
            redirectNum.set(0);
            // A finished partial file ends up here: asking for bytes=1000- of a 1000-byte file
            // leaves nothing to send, so 3 treats the download as complete.
            return 3;
        }
        else{
            return -1;
        }
    }

    /**
     * Checks the response against the partial file and resets both counters to 0 when it drops
     * that file. run() calls it only after redirect() returned 0, so conn holds a 200 or 206
     * response.
     */
    public void checkFileLength(){
        if(conn != null){
            File downloadFile = new File(downloadingPath);
            String contentRange = conn.getHeaderField("Content-Range");
            if(contentRange != null && contentRange.contains("/")){
                try{
                    // The total is the text after the last "/", e.g. "bytes 400-999/1000" gives
                    // 1000. A partial file already that long or longer is not a prefix with bytes
                    // missing, so it is deleted. A total that is not a number, such as "*", is
                    // caught and leaves the file alone.
                    long file_total_length = Long.parseLong(contentRange.substring(contentRange.lastIndexOf("/") + 1,contentRange.length()));
                    Log.d("update","download " + file_total_length);
                    if(file_total_length <= downloadFile.length() && downloadFile.exists()){
                        //此时缓存文件出现问题,需删除缓存文件,并重新下载;
                        downloadFile.delete();
                        startDownPosition = 0;
                        currentSaveLength = 0;
                        Log.d("update","download exception retry");
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
            else{
                //此时请求请务不符合,导致无法正确返回接口;
                if(downloadFile.exists()){
                    downloadFile.delete();
                    startDownPosition = 0;
                    currentSaveLength = 0;
                    Log.d("update","download exception retry");
                }
            }
        }
    }

    @Override
    public void run(){
        if(TextUtils.isEmpty(mUrl)){
            return;
        }
        // With no save path set, setSavePath(null) derives both paths from the URL.
        if(TextUtils.isEmpty(savePath)){
            setSavePath(null);
        }
        File downloadFile = new File(downloadingPath);
        File saveFile = new File(savePath);
        // A file already saved under the final name counts as done with no request sent: any
        // leftover partial file is removed and level 1 is reported.
        if(saveFile.exists()){
            if(downloadFile.exists()){
                downloadFile.delete();
            }
            if(mOnDownRunnableListener != null){
                mOnDownRunnableListener.onComplete(1,saveFile.getAbsolutePath());
            }
            return;
        }
        try{
            // Resume point: an existing partial file of, say, 400 bytes sets both the start and
            // the current length to 400, so the request asks for bytes from 400 on.
            if(downloadFile.exists()){
                startDownPosition = downloadFile.length();
                currentSaveLength = startDownPosition;
            }
            int code = redirect(mUrl,currentSaveLength);
            // The codes from redirect() map to listener calls: 0 downloads, 2 gives onCancel, -1
            // gives onFailure and 3 gives onComplete with level 3.
            if(code == 0){
                checkFileLength();
                // Must follow checkFileLength, which may reset currentSaveLength. The total adds
                // the saved bytes to what is left, e.g. 400 saved plus 600 sent gives 1000. An
                // unknown length stays -1.
                contentLength = conn.getContentLength();
                if(contentLength >= 0){
                    contentLength += currentSaveLength;
                }
                if(mOnDownRunnableListener != null){
                    mOnDownRunnableListener.onPreview(startDownPosition,contentLength);
                }
                // Reads the body of the response that redirect() already fetched on this
                // connection.
                iStream = conn.getInputStream();
                fos = new FileOutputStream(downloadFile,true);//加true,添加到文件结尾;
                // Chunks of up to 102400 bytes; onProgress fires once for each chunk written.
                byte[] buffer = new byte[1024 * 100];
                int length = 0;
                while ((length = iStream.read(buffer)) != -1) {
                    // Stopped from outside: keep the partial file and report nothing
                    if(!STATE){
                        return;
                    }
                    fos.write(buffer, 0, length);
                    currentSaveLength += length;
                    if(mOnDownRunnableListener != null){
                        mOnDownRunnableListener.onProgress(startDownPosition,currentSaveLength,contentLength);
                    }
                }
                // Reached only when the stream ends. A failed rename keeps the partial file under
                // its ".downloading" name.
                if(downloadFile.renameTo(saveFile)){
                    if(downloadFile.exists()){
                        downloadFile.delete();
                    }
                    if(mOnDownRunnableListener != null){
                        mOnDownRunnableListener.onComplete(1,saveFile.getAbsolutePath());
                    }
                }else{
                    if(mOnDownRunnableListener != null){
                        mOnDownRunnableListener.onFailure(-1,"重命名失败");
                    }
                }
            }
            else if(code == 2){
                if(mOnDownRunnableListener != null){
                    mOnDownRunnableListener.onCancel(2,"交互取消");
                }
            }
            else if(code == -1){
                if(mOnDownRunnableListener != null){
                    mOnDownRunnableListener.onFailure(-1,"下载失败");
                }
            }
            else if(code == 3){
                // Nothing is left to fetch, so the partial file already holds the whole file. It
                // is renamed, and level 3 is reported with the save path.
                if(downloadFile.exists()){
                    downloadFile.renameTo(saveFile);
                }
                if(mOnDownRunnableListener != null){
                    mOnDownRunnableListener.onComplete(3,saveFile.getAbsolutePath());
                }
            }
        }catch(MalformedURLException e){
            // Every exception ends in onFailure with level -1 and the exception's message, and the
            // partial file is kept for the next attempt.
            e.printStackTrace();
            if(mOnDownRunnableListener != null){
                mOnDownRunnableListener.onFailure(-1,e.getLocalizedMessage());
            }
        }catch(IOException e){
            e.printStackTrace();
            if(mOnDownRunnableListener != null){
                mOnDownRunnableListener.onFailure(-1,e.getLocalizedMessage());

            }
        }catch(Exception e){
            e.printStackTrace();
            if(mOnDownRunnableListener != null){
                mOnDownRunnableListener.onFailure(-1,e.getLocalizedMessage());
            }
        }
        finally{
            // Runs after every outcome, including a stop through STATE, and clears conn so the
            // field does not point at a closed connection.
            try{
                if(fos != null){
                    fos.close();
                }
                if(iStream != null){
                    iStream.close();
                }
                if(conn != null){
                    conn.disconnect();
                    conn = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Levels sent by run(): onComplete gets 1 for a finished or already saved file and 3 when the
     * server had nothing left, onCancel gets 2 for an empty URL, and onFailure gets -1.
     * totalLength is -1 when unknown.
     */
    public interface OnDownRunnableListener{
        public void onPreview(long startPosition,long totalLength);
        public void onProgress(long startPosition,long currentLength,long totalLength);
        public void onComplete(int level,String savePath);
        public void onCancel(int level,String msg);
        public void onFailure(int level,String msg);
    }
}
