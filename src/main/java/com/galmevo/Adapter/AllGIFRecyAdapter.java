/*
 * Shows a list of GIF items as rows with download, cancel, delete, share and play buttons. Each
 * bind sizes the row's image to the screen width, loads the GIF with Glide and sets the buttons
 * from the item's download flag. A successful download, whether from the download button or from
 * sharing a GIF not yet downloaded, is counted with AppConstant.plusOne and followed by
 * adsCall.callAds. Download and cancel share the ionRequests map, keyed by GIF id. Delete removes
 * the database entry and the file and clears the item's flag and path, but the item stays in the
 * list.
 */
package com.galmevo.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.aapbd.utils.storage.PersistData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.galmevo.Model.SingleGif;
import com.galmevo.MyDb.MyDataBaseHandler;
import com.galmevo.Utils.AdsCall;
import com.galmevo.Utils.AppConstant;
import com.galmevo.VideoPlayerActivity;
import com.galmevo.gifforwhatsapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllGIFRecyAdapter extends RecyclerView.Adapter<AllGIFRecyAdapter.MyViewHolder> {
    /**
     * Built once in the constructor. Download callbacks add entries through it, and delete removes
     * them.
     */
    MyDataBaseHandler myDataBaseHandler;
    /**
     * Supplied by the caller. Called after each counted, successful download.
     */
    AdsCall adsCall;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView gifImage, downloadButton, cancelButton, deleteButton, shareButton, playButton;
        ProgressBar progressBarDownload;
        RelativeLayout getNewsListBtn;

        /**
         * Looks up gif_row's views once per inflation, so that each rebind of a recycled row
         * reuses them.
         */
        public MyViewHolder(View view) {
            super(view);
            getNewsListBtn = view.findViewById(R.id.getNewsListBtn);
            gifImage = view.findViewById(R.id.gifImage);
            downloadButton = view.findViewById(R.id.downloadButton);
            cancelButton = view.findViewById(R.id.cancelButton);
            deleteButton = view.findViewById(R.id.deleteButton);
            shareButton = view.findViewById(R.id.shareButton);
            playButton = view.findViewById(R.id.playButton);
            progressBarDownload = view.findViewById(R.id.progressBarDownload);
        }
    }

    /**
     * Field initializers run before this body, so the empty ArrayList on gifList is always
     * replaced by the caller's list.
     */
    public AllGIFRecyAdapter(Context context, List<SingleGif> gifList, AdsCall adsCall) {
        this.context = context;
        this.gifList = gifList;
        this.adsCall = adsCall;
        myDataBaseHandler = new MyDataBaseHandler(context);
    }

    /**
     * Used for Glide and Ion requests, saved preferences, resources and starting the share chooser
     * and the player.
     */
    Context context;
    /**
     * The running download of each row's GIF, by its id. Cancel stops that row's download alone.
     */
    private Map<String, Future<File>> ionRequests = new HashMap<>();
    List<SingleGif> gifList = new ArrayList<>();


    @Override
    public AllGIFRecyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent only
        // supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gif_row, parent, false);
        return new AllGIFRecyAdapter.MyViewHolder(itemView);
    }

    /**
     * Every handler below captures this position and holder. They act on whatever item sits at
     * that index when the click or callback runs, except the download's callback, which keeps the
     * GIF of its click.
     */
    @Override
    public void onBindViewHolder(final AllGIFRecyAdapter.MyViewHolder holder, final int position) {
        // Each item needs at least one media entry with both a gif and a loopedmp4 rendition, or
        // get(0) or the getters fail here.
        final String GIF_URL = gifList.get(position).getMedia().get(0).getGif().getUrl();
        final String VIDEO_URL = gifList.get(position).getMedia().get(0).getLoopedmp4().getUrl();
        // The id names the saved file and keys ionRequests.
        final String GIF_ID = gifList.get(position).getId();

        // Scale the row to the screen width, keeping the GIF's aspect ratio
        int screenWidth = PersistData.getIntData(context, AppConstant.SCREEN_WIDTH);
        // Example: a saved screen width of 1080 and a padding of 20 give a width of 1060. Dims of
        // [498, 280] give f ≈ 2.1285 and a height of (int) 595.98 = 595.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dim07);
        int width = screenWidth - padding;
        // The first dimension is taken as the width and the second as the height. A width of 0
        // makes f infinite, and the int cast then gives Integer.MAX_VALUE.
        float f = (float) width / gifList.get(position).getMedia().get(0).getGif().getDims().get(0);
        int height = (int) (f * gifList.get(position).getMedia().get(0).getGif().getDims().get(1));
        ViewGroup.LayoutParams params = holder.gifImage.getLayoutParams();
        params.height = height;
        params.width = width;


        //Image Loading from URL with Glide Library

        Glide.with(context).load(GIF_URL).asGif()
                .placeholder(R.drawable.defaulticon)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.gifImage);

        // Any non-null, non-empty flag counts as downloaded. Download sets it to "yes" and delete
        // sets it to "".
        if (gifList.get(position).getIsDownload() != null && !gifList.get(position).getIsDownload().isEmpty()) {
            holder.downloadButton.setVisibility(View.GONE);
            holder.cancelButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
        }


        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The GIF of this row now: the callback below records the download on it, wherever
                // it stands in the list by then.
                final SingleGif gif = gifList.get(position);
                holder.downloadButton.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.GONE);

                holder.progressBarDownload.setVisibility(View.VISIBLE);
                // Example: id "abc" gives <external storage root>/GIF_Collection/abc.gif, the same
                // path that share writes to.
                final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                final String fileName = GIF_ID + ".gif";
                final String downloadFilePath = rootPath + "/GIF_Collection/" + fileName;
                // If the folder can't be made, no download starts, nothing is counted, and the row
                // keeps showing cancel and the progress bar until cancel is clicked.
                boolean isSuccessfullyCreated = createDirIfNotExists("GIF_Collection/");
                if (isSuccessfullyCreated) {
                    // The future is stored before the transfer finishes so that cancel can find
                    // it. A second download for the same id replaces the map entry. Ion drives
                    // progressBarDownload as bytes arrive.
                    ionRequests.put(GIF_ID, Ion.with(context).load(GIF_URL).progressBar(holder.progressBarDownload)
                            .progress(new ProgressCallback() {
                                @Override
                                public void onProgress(long downloaded, long total) {
                                    System.out.println("" + downloaded + " / " + total);
                                    Log.e("File ", ">>>" + downloaded + " / " + total);
                                }
                            }).write(new File(downloadFilePath))
                            .setCallback(new FutureCallback<File>() {
                                @Override
                                public void onCompleted(Exception e, File file) {
                                    // download done...
                                    ionRequests.remove(GIF_ID);
                                    // The holder may show another row by now: it is changed only
                                    // while it shows this GIF.
                                    if (holder.getAdapterPosition() == gifList.indexOf(gif)) {
                                        holder.progressBarDownload.setVisibility(View.GONE);
                                        holder.downloadButton.setVisibility(e == null ? View.GONE : View.VISIBLE);
                                        holder.cancelButton.setVisibility(View.GONE);
                                        holder.deleteButton.setVisibility(e == null ? View.VISIBLE : View.GONE);
                                    }
                                    // Cancel stops the transfer, which then ends here with a
                                    // CancellationException, and Ion deletes its file. A cancelled
                                    // or failed download is neither recorded nor counted for ads.
                                    if (e == null) {
                                        // The path and flag are set before addGIF so that the
                                        // stored entry carries them. They are set on the same
                                        // object that sits in gifList.
                                        gif.setLocalURL(downloadFilePath);
                                        gif.setIsDownload("yes");
                                        myDataBaseHandler.addGIF(gif);

                                        // Counted only for a finished download, after the database
                                        // entry has been added.
                                        AppConstant.plusOne(context);
                                        adsCall.callAds();
                                    }
                                    // Logged after failures and cancels as well.
                                    Log.e("File ", "downloaded");
                                }
                            }));
                }
            }
        });

        // An item already marked as downloaded is shared from its stored path with no count.
        // Otherwise the GIF is downloaded first, then shared and counted.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (gifList.get(position).getIsDownload() != null && !gifList.get(position).getIsDownload().isEmpty()) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("image/gif");
                    // The stored path is used as it is. The file's existence is not checked before
                    // the intent is sent.
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(gifList.get(position).getLocalURL())));
                    context.startActivity(Intent.createChooser(sendIntent, "Share GIF"));
                } else {
                    holder.progressBarDownload.setVisibility(View.VISIBLE);
                    final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    final String fileName = GIF_ID + ".gif";
                    final String downloadFilePath = rootPath + "/GIF_Collection/" + fileName;
                    boolean isSuccessfullyCreated = createDirIfNotExists("GIF_Collection/");
                    if (isSuccessfullyCreated) {
                        // This download is not put into ionRequests, so cancel can't stop it. It
                        // also leaves the item's flag, path and database entry unchanged.
                        Ion.with(context).load(GIF_URL).progressBar(holder.progressBarDownload)
                                .progress(new ProgressCallback() {
                                    @Override
                                    public void onProgress(long downloaded, long total) {
                                        System.out.println("" + downloaded + " / " + total);
                                        Log.e("File ", ">>>" + downloaded + " / " + total);
                                    }
                                }).write(new File(downloadFilePath))
                                .setCallback(new FutureCallback<File>() {
                                    @Override
                                    public void onCompleted(Exception e, File file) {
                                        // download done...
                                        holder.progressBarDownload.setVisibility(View.GONE);
                                        // A failed download has nothing to share and is not
                                        // counted for ads.
                                        if (e != null) {
                                            return;
                                        }

                                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                        sendIntent.setType("image/gif");
                                        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(downloadFilePath)));
                                        context.startActivity(Intent.createChooser(sendIntent, "Share GIF"));

                                        // Counted after the chooser is started, so only a share
                                        // that downloaded successfully triggers ads.
                                        AppConstant.plusOne(context);
                                        adsCall.callAds();
                                        Log.e("File ", "downloaded and shared");
                                    }
                                });
                    }
                }

                // Counted on every click, before any download in the else branch finishes and
                // whether or not it succeeds.
                AppConstant.registerShareCount(context, GIF_ID);
            }
        });

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                // The player gets the looped MP4 URL, not the GIF, under the "name" extra.
                intent.putExtra("name", VIDEO_URL);
                context.startActivity(intent);
            }
        });

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops this row's download and resets the buttons to the not-downloaded state,
                // the same as the else branch of the bind.
                if (ionRequests.containsKey(GIF_ID)) {
                    // Removing the entry before cancelling means the callback's own remove finds
                    // nothing left to remove.
                    ionRequests.remove(GIF_ID).cancel();
                }
                holder.progressBarDownload.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
            }
        });

        // The buttons are switched directly because nothing is rebound. The item stays in the
        // list, and its cleared flag makes later binds show download again.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
                // The id and stored path are read before the flag and path are cleared below.
                myDataBaseHandler.removeGIF(gifList.get(position).getId());
                deleteFile(gifList.get(position).getLocalURL());
                gifList.get(position).setIsDownload("");
                gifList.get(position).setLocalURL("");
            }
        });

    }

    /**
     * Resolves the path under the external storage root. Returns false only when the folder was
     * missing and mkdirs failed. An existing file or folder at that path returns true.
     */
    public static boolean createDirIfNotExists(String path) {
        boolean ret = true;

        File file = new File(Environment.getExternalStorageDirectory(), path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("TravellerLog :: ", "Problem creating Image folder");
                ret = false;
            }
        }
        return ret;
    }

    /**
     * A missing file is skipped. The result of delete is ignored, so a failed delete goes
     * unnoticed.
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public int getItemCount() {
        // Follows the list's size. Delete doesn't remove items, so the count stays the same after
        // it.
        return gifList.size();
    }
}
