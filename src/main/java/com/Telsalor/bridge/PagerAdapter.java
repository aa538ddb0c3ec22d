/*
 * Supplies the full-size pages of a wallpaper ViewPager from a list of image URLs. Each page shows
 * its image through Glide, with download, share and set-wallpaper buttons. All three buttons
 * follow the same path. On API 30 and below they first request WRITE_EXTERNAL_STORAGE through
 * TedPermission. They then show a modal progress dialog and hand the work to a pool of three
 * threads, which fetches the URL over HTTP and decodes the response into a bitmap. Download and
 * share write a JPEG to shared storage and register it with the media scanner; share and
 * set-wallpaper then open a chooser. On both success and failure, the dialog is dismissed by a
 * post to the main thread.
 */
package com.Telsalor.bridge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    // Create Array List for getting img
    ArrayList<String> allImageList;

    /**
     * The owning activity is the context for layout inflation, Glide, dialogs, toasts and starting
     * intents.
     */
    WallpaerPagerActivity wallpaerPagerActivity;

    /**
     * At most three image jobs run at the same time; further button clicks wait in the queue.
     */
    private final ExecutorService executorService = Executors.newFixedThreadPool(3);

    public PagerAdapter(WallpaerPagerActivity wallpaerPagerActivity, ArrayList<String> imageList) {
        this.allImageList = imageList;
        this.wallpaerPagerActivity = wallpaerPagerActivity;
    }

    /**
     * Lets the pool's threads end once the jobs already queued have run. The screen calls it when
     * it is destroyed.
     */
    void shutdown() {
        // The executor rejects any job submitted after this call with a
        // RejectedExecutionException, so no page button may start work afterwards.
        executorService.shutdown();
    }

    @Override
    public int getCount() {
        return allImageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated page view itself as the page key, so a view matches
        // only its own key, compared by identity.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, @SuppressLint("RecyclerView") final int position) {

        LayoutInflater layoutInflater = LayoutInflater.from(wallpaerPagerActivity);
        final View view = layoutInflater.inflate(R.layout.pager_adapter_item, container, false);

        // Find all object
        ImageView download = view.findViewById(R.id.download);
        ImageView simpleImg = view.findViewById(R.id.simpleImage);
        ImageView share = view.findViewById(R.id.share);
        ImageView setwallpaper = view.findViewById(R.id.set_wallpaper);
        TextView TextLoading = view.findViewById(R.id.textLoading);

        // Create and Sey Glide
        Glide.with(wallpaerPagerActivity)
                .load(allImageList.get(position))
                .placeholder(R.drawable.loading)
                .listener(new RequestListener<>() {
                    // On failure, the image and all three buttons are hidden and only the message
                    // text is left, so no action can start for an image that never loaded.
                    // Returning false lets Glide carry on with its usual failure handling for the
                    // target.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                        // Appearance changes when the image fails to load
                        TextLoading.setText("The image failed to load.\nWe apologize :(");
                        download.setVisibility(View.INVISIBLE);
                        share.setVisibility(View.INVISIBLE);
                        setwallpaper.setVisibility(View.INVISIBLE);
                        simpleImg.setVisibility(View.INVISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                        // Returning false leaves Glide to put the drawable into simpleImg as
                        // usual.
                        return false;
                    }
                })
                .into(simpleImg);


        // Click Download
        download.setOnClickListener(v -> {
            // Create text for permission message
            String deniedPermission = "<b>Permissions Required</b><br/><br/>If you deny this permission, you will not be able to download images. Please enable permissions in settings.";
            // On API 30 (R) and below, the action runs only after TedPermission reports
            // WRITE_EXTERNAL_STORAGE as granted; on later versions it runs at once. The denied
            // message is HTML and is rendered by Html.fromHtml. position is captured when the page
            // is built, so each button acts on the URL of its own page.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                TedPermission.create()
                        .setPermissionListener(new PermissionListener() {
                            // Download img after permission granted
                            @Override
                            public void onPermissionGranted() {
                                downloadImage(allImageList.get(position));
                            }

                            // Permission Message
                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                                Toast.makeText(wallpaerPagerActivity, "Permission denied. Unable to download the image.", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setDeniedMessage(Html.fromHtml(deniedPermission))
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).check();
            } else {
                downloadImage(allImageList.get(position));
            }
        });


        // Click Share
        share.setOnClickListener(v -> {
            // Create text for permission message
            String deniedPermission = "<b>Permissions Required</b><br/><br/>If you deny this permission, you will not be able to share images. Please enable permissions in settings.";
            // Same permission check as download, ending in shareImage.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                TedPermission.create()
                        .setPermissionListener(new PermissionListener() {
                            // Share img after permission granted
                            @Override
                            public void onPermissionGranted() {
                                shareImage(allImageList.get(position));
                            }

                            // Permission Message
                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                                Toast.makeText(wallpaerPagerActivity, "Permission denied. Unable to share the image.", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setDeniedMessage(Html.fromHtml(deniedPermission))
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).check();
            } else {
                shareImage(allImageList.get(position));
            }
        });


        // Click SetImg
        setwallpaper.setOnClickListener(v -> {
            // Create text for permission message
            String deniedPermission = "<b>Permissions Required</b><br/><br/>If you deny this permission, you will not be able to set wallpapers. Please enable permissions in settings.";
            // Same permission check again, ending in setWallpaper.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                TedPermission.create()
                        .setPermissionListener(new PermissionListener() {
                            // Set img after permission granted
                            @Override
                            public void onPermissionGranted() {
                                setWallpaper(allImageList.get(position));
                            }

                            // Permission Message
                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                                Toast.makeText(wallpaerPagerActivity, "Permission denied. Unable to set wallpaper.", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setDeniedMessage(Html.fromHtml(deniedPermission))
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).check();
            } else {
                setWallpaper(allImageList.get(position));
            }
        });


        // The adapter has to add the page to the container itself; ViewPager only stores the
        // returned object as the page key.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }

    // Download IMG
    @SuppressLint("SetTextI18n")
    private void downloadImage(final String imageUrl) {
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(wallpaerPagerActivity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving to the gallery...");

        // The dialog is shown only while the activity is not finishing. It cannot be cancelled, so
        // the user waits until the job posts its dismissal.
        if (!wallpaerPagerActivity.isFinishing()) {
            progressDialog.show();
        }


        // Network and file work runs on the pool thread. The dialog and toast calls are posted
        // back through a Handler on the main looper.
        executorService.execute(() -> {
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // decodeStream returns null when the data cannot be decoded as an image. The
                // compress call then throws, and the catch handles that like any other failure.
                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                connection.disconnect();

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Whatever format was downloaded, it is re-encoded as JPEG at quality 100, so the
                // file content matches its .jpg name.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                // Get the default Downloads directory
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/");
                // Create a file name for the image
                String fileName = "img" + System.currentTimeMillis() + ".jpg";
                // Create a file object with the path and file name
                File f = new File(file, fileName);

                // Create the downloads directory and the file
                file.mkdirs();
                // The name is "img" plus the current time in milliseconds, for example
                // img1234567.jpg. mkdirs creates the Download folder if it is missing, and
                // createNewFile creates the empty file before it is written.
                f.createNewFile();

                // Write the image data to the new file
                FileOutputStream fileOutputStream = new FileOutputStream(f);
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                // After the write, the media scanner is told about the file so that gallery apps
                // can list it. The scan's result is not awaited.
                fileOutputStream.close();
                // Scan the media folder for the new downloads
                MediaScannerConnection.scanFile(wallpaerPagerActivity.getApplicationContext(), new String[]{f.getAbsolutePath()}, new String[]{"image/jpg"}, null);

                // Show a message to confirm downloads
                new Handler(wallpaerPagerActivity.getMainLooper()).postDelayed(() -> {
                    // The dismissal and the success toast run 1150 ms after the write. Success
                    // here means only that the file was written and the scan was requested.
                    progressDialog.dismiss();
                    Toast.makeText(wallpaerPagerActivity, "Successfully saved", Toast.LENGTH_SHORT).show();
                }, 1150);

            } catch (Exception e) {
                e.printStackTrace();
                // On any exception, from a bad URL, a failed connection, a failed decode or a
                // failed write, only the dialog is dismissed: the stack trace is printed and the
                // user sees no message.
                new Handler(wallpaerPagerActivity.getMainLooper()).post(progressDialog::dismiss);
            }
        });
    }


    // Share IMG
    private void shareImage(final String imageUrl) {
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(wallpaerPagerActivity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait... sharing");

        if (!wallpaerPagerActivity.isFinishing()) {
            progressDialog.show();
        }

        // Same fetch, decode and JPEG write as downloadImage, but into Pictures/Share, followed by
        // a share chooser.
        executorService.execute(() -> {
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                connection.disconnect();

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                // Get the default Pictures directory
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Share/");
                // Create a file name for the image
                String fileName = "img" + System.currentTimeMillis() + ".jpg";
                // Create a file object with the path and file name
                File f = new File(file, fileName);

                // Create the directory and the file
                file.mkdirs();
                f.createNewFile();

                // Write the image data to the new file
                FileOutputStream fileOutputStream = new FileOutputStream(f);
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                // Next, getUriForFile turns the file into a content URI under the authority
                // APPLICATION_ID + ".provider", which is com.Telsalor.bridge.provider. It throws
                // if no provider with that authority has paths covering the file, and the catch
                // below then handles the failure. The read grant flag lets the chosen app open
                // that URI.
                fileOutputStream.close();

                // Scan the media folder for the new picture
                MediaScannerConnection.scanFile(wallpaerPagerActivity.getApplicationContext(), new String[]{f.getAbsolutePath()}, new String[]{"image/jpg"}, null);

                // Get the URI for the file to be shared
                Uri uri = FileProvider.getUriForFile(Objects.requireNonNull(wallpaerPagerActivity.getApplicationContext()), BuildConfig.APPLICATION_ID + ".provider", f);

                // Create a new intent with the ACTION_SEND action
                Intent intent = new Intent(Intent.ACTION_SEND);

                // Set the type of the data to be shared
                intent.setDataAndType(uri, "image/*");

                // Add the URI of the file to be shared as an extra
                intent.putExtra(Intent.EXTRA_STREAM, uri);

                // Grant read permissions to the intent
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Start the activity to share the image
                wallpaerPagerActivity.startActivity(Intent.createChooser(intent, "Select"));

                // The dismissal is posted only after the chooser has been started.
                new Handler(wallpaerPagerActivity.getMainLooper()).post(progressDialog::dismiss);

            } catch (Exception e) {
                e.printStackTrace();
                new Handler(wallpaerPagerActivity.getMainLooper()).post(progressDialog::dismiss);
            }
        });
    }


    // Set IMG
    private void setWallpaper(final String imageUrl) {
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(wallpaerPagerActivity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait... setting wallpaper");
        if (!wallpaerPagerActivity.isFinishing()) {
            progressDialog.show();
        }

        // This path writes no file of its own. It inserts the bitmap into MediaStore and passes
        // the returned content URI to an ACTION_ATTACH_DATA chooser, where the user picks which
        // app sets the image.
        executorService.execute(() -> {
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                connection.disconnect();

                // insertImage returns the new image's content URI as a string, or null if the
                // insert fails. Uri.parse throws on null, and the catch then dismisses the dialog.
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(wallpaerPagerActivity.getContentResolver(), bitmap, "img" + System.currentTimeMillis() + ".jpg", null));

                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(uri, "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                wallpaerPagerActivity.startActivity(Intent.createChooser(intent, "Set as:"));

                new Handler(wallpaerPagerActivity.getMainLooper()).post(progressDialog::dismiss);

            } catch (Exception e) {
                e.printStackTrace();
                // Failure handling is the same as for the other two actions: the dialog is
                // dismissed, the stack trace is printed, and the user sees no message.
                new Handler(wallpaerPagerActivity.getMainLooper()).post(progressDialog::dismiss);
            }
        });
    }
}
