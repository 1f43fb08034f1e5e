/*
 * Downloads one file from a URL into the first writable location among candidate storage roots,
 * and reports progress and outcome through FileDownloaderListener. start() runs its checks on the
 * calling thread: an existing copy, connectivity, then a writable path. When one of these ends the
 * job it calls onDownloadError or onDownloadCompelete directly. Otherwise it calls onDownloadStart
 * and reads the whole body into memory on a new thread, writing the file only after the last byte.
 * cancel() sets a volatile flag that the worker checks before each byte.
 */
package com.zallebex.ghorar.cls;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.zallebex.ghorar.G;
import com.zallebex.ghorar.R;
import com.zallebex.ghorar.libs.ConnectionDetector;
import com.zallebex.ghorar.libs.Utills;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class FileDownloader {

    /**
     * Both values are milliseconds (60 s); this one is applied as the read timeout and
     * TIMEOUT_SOCKET as the connect timeout.
     */
    public int TIMEOUT_CONNECTION = 60000;// TIMEOUT FOR DOWNLOADING FILE
    public int TIMEOUT_SOCKET = 60000;

    private String URL;
    private String[] cardPaths;
    private String folderPath;
    private String FileName;
    /**
     * Holds the last percentage reported, so onDownloading fires only when the rounded percentage
     * changes, not on every byte.
     */
    private int downloadCompletePercent = 0;
    /**
     * volatile so that the worker thread sees a cancel() made from another thread.
     */
    private volatile boolean downloadCanceled = false;
    public int downloadid;
    Context context;
    /**
     * Must be set before start(), since every path through start() calls it.
     */
    public FileDownloaderListener onFileDownloaderListener;

    public FileDownloader(Context context, int downloadid, String url, String[] cardPaths, String folderPath, String fileName) {

        this.downloadid = downloadid;

        this.URL = url;
        this.cardPaths = cardPaths;
        this.folderPath = folderPath;
        this.FileName = fileName;
        this.context = context;
    }

    /**
     * Stops the read loop at its next byte; the buffered data is dropped, no file is written and
     * no listener callback follows.
     */
    public void cancel() {
        downloadCanceled = true;

    }

    public void start() {
        // Resetting here lets the same instance be started again after a cancel.
        downloadCanceled = false;
        downloadCompletePercent = 0;
        // For this one name the file is copied from the app assets to a writable root so the
        // existence check below can find it; a failed copy is only printed and the normal path
        // continues.
        if (FileName.equals("sajde.mp3")) {
            //Faaghat sajde ro az assets bekhon va dar file zakhire kon
            try {

                int path_index = Utills.checkWriteAbility(cardPaths, folderPath);
                Utills.copyFileFromAssets(G.context, "sajde.mp3", cardPaths[path_index] + folderPath + "sajde.mp3");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        //file dar mavared vojood darad?
        File f_exist = Utills.fileExist(cardPaths, folderPath, FileName);
        // A found copy ends the job with status 2 and no network access.
        if (f_exist != null) {
            Log.d("Downloader", f_exist + " Exist");
            onFileDownloaderListener.onDownloadCompelete(2, f_exist);
            return;
        }


        //baraye download be net niaz darim?
        if (!ConnectionDetector.isConnected(context)) {
            onFileDownloaderListener.onDownloadError(context.getString(R.string.عدم_اتصال_به_اینترنت));
            return;
        }

        // darc dar mahal mored nazar forsat dare?
        final int writabePathIndex = Utills.checkWriteAbility(cardPaths, folderPath);
        // -1 means no candidate root is writable for folderPath.
        if (writabePathIndex == -1) {
            onFileDownloaderListener.onDownloadError(context.getString(R.string.محدودیت_کارت_حافظه_اندروید));
            return;
        }
        //hala baraye download modkhem



        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {


                    URL url = new URL(URL);
                    File outputFile = new File(cardPaths[writabePathIndex] + folderPath, FileName);
                    URLConnection ucon = url.openConnection();

                    ucon.setReadTimeout(TIMEOUT_CONNECTION);
                    ucon.setConnectTimeout(TIMEOUT_SOCKET);
                    ucon.connect();

                    InputStream inputStream = ucon.getInputStream();
                    int fileLength = ucon.getContentLength();
                    BufferedInputStream inStream = new BufferedInputStream(inputStream);
                    // The whole body is buffered in memory, and 5000 is only the initial capacity,
                    // so nothing reaches disk unless the read finishes without a cancel.
                    ByteArrayBuffer baf = new ByteArrayBuffer(5000);

                    int current = 0;

                    // Reads one byte per call through the buffered stream and checks the cancel
                    // flag before every read.
                    while (!downloadCanceled && ((current = inStream.read()) != -1)) {
                        baf.append((byte) current);

                        int downloadedDataByte = baf.length();
                        double downloadedDataLength = Utills.round((double) downloadedDataByte / 1024, 1);//kBytes //Kilobyte
                        double fileTotalLength = Utills.round((double) fileLength / 1024, 1);//kBytes
                        // Example: a 20480-byte file is 20 KB; after 5120 bytes, 5 KB gives
                        // round(500 / 20) = 25 percent, and the next callback comes only at 26.
                        int downloadedPercent = (int) Math.round((100 * downloadedDataLength) / fileTotalLength);
                        if (downloadCompletePercent != downloadedPercent) {
                            downloadCompletePercent = downloadedPercent;
                            onFileDownloaderListener.onDownloading(fileLength, baf.length());
                        }


                    }

                    // A cancel returns silently and leaves no file behind.
                    if (downloadCanceled) {
                        return;

                    } else {
                        // try-with-resources closes the stream even if the write throws.
                        try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                            fos.write(baf.toByteArray());
                            fos.flush();
                        }
                        Log.d("Downloader", outputFile + " Download Completed");

                        // For MP3 names, compared case-insensitively, on API levels above 10, the
                        // file must load into MediaMetadataRetriever to count as complete with
                        // status 1. A file it cannot open is reported as an error and deleted.
                        // Other files complete with status 0.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && FileName.substring(FileName.lastIndexOf(".")).toUpperCase().equals(".MP3")) {
                            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                            try {
                                metaRetriever.setDataSource(outputFile.toString());
                                metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                                onFileDownloaderListener.onDownloadCompelete(1, outputFile);
                            } catch (Exception e1) {
                                onFileDownloaderListener.onDownloadError(context.getString(R.string.خطای_دانلود_فایل_صوتی));
                                boolean deleted = outputFile.delete();
                                if(!deleted){
                                    // a Toast needs the main thread's Looper, not this worker's
                                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(G.context,"حذف نشد",Toast.LENGTH_LONG).show());
                                }
                            } finally {
                                // Frees the retriever's native resources on both outcomes.
                                metaRetriever.release();
                            }
                        } else {
                            onFileDownloaderListener.onDownloadCompelete(0, outputFile);
                        }
                    }


                } catch (IOException e) {
                    // A message containing the no-space text selects the storage error, any other
                    // message the server error, and a null message the generic error.
                    if (e.getMessage() != null) {
                        if (e.getMessage().contains("(No space left on device)")) {
                            onFileDownloaderListener.onDownloadError(context.getString(R.string.کمبود_حافظه));
                        } else {
                            onFileDownloaderListener.onDownloadError(context.getString(R.string.عدم_ارتباط_با_سرور));
                        }
                    } else {
                        onFileDownloaderListener.onDownloadError(context.getString(R.string.خطای_نامشخص));
                    }
                }
            }
        };
        Thread th =new Thread(run);

        // Runs on the caller's thread before the worker starts, so it comes before every worker
        // callback.
        onFileDownloaderListener.onDownloadStart();
        th.start();
    }

    /**
     * an interface that contains callback methods for downloading file
     */
    public interface FileDownloaderListener {
        /**
         * Receives a localized message, on the caller's thread for the early checks or on the
         * worker thread after the download starts.
         */
        void onDownloadError(String ErrorMessage);

        void onDownloadCompelete(int status, File downloaded_file);

        void onDownloadStart();

        /**
         * fileSize is the server's content length (-1 when URLConnection does not know it) and
         * downloaded is the count of bytes buffered so far. This runs on the worker thread.
         */
        void onDownloading(long fileSize, long downloaded);
    }
}
