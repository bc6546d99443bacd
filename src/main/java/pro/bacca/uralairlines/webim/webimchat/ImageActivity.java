/*
 * Full-screen zoomable viewer for the image URI passed as intent data, loaded through Glide. The
 * options menu offers a save action, confirmed by a dialog. Saving then either asks for storage
 * write permission on API 23 and up, or hands the URI to DownloadManager to write into the public
 * Downloads folder. When that permission is granted, the result callback retries the save.
 */
package pro.bacca.uralairlines.webim.webimchat;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.ortiz.touchview.TouchImageView;
import com.webimchat.res.AppResources;

public class ImageActivity extends AppCompatActivity {

    /**
     * Stays null when the activity is started without intent data; the image view is then left
     * empty.
     */
    private Uri imageUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_image);

        TouchImageView imageView = (TouchImageView)findViewById(AppResources.ViewIds.imageView);
        imageView.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        if (intent != null) {
            imageUri = intent.getData();
            if (imageUri != null) {
                com.bumptech.glide.Glide.with(this)
                        .load(imageUri)
                        .into(imageView);
            }
        }
    }

    private void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(AppResources.MenuIds.image_menu, menu);
        return true;
    }

    private void saveImage() {
        // Runtime permission checks exist only from API 23; older devices grant storage at install
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1; the result handler does not check the code and looks only at the
                // first grant result.
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
                // Nothing is saved now; onRequestPermissionsResult calls saveImage again once
                // permission is granted.
                return;
            }
        }

        // The current time in milliseconds is passed as the format argument of the default name
        // resource.
        String imageName = getString(AppResources.StringIds.def_image_name, System.currentTimeMillis());

        showToast(getString(AppResources.StringIds.saving_image, imageName));

        // getSystemService may return null, in which case only a failure toast is shown.
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        if (dm != null) {
            DownloadManager.Request request = new DownloadManager.Request(imageUri);
            request.setTitle(imageName);
            // The file is made visible to the media scanner and announced by a notification that
            // also stays on completion.
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, imageName);

            dm.enqueue(request);
        } else {
            showToast(getString(AppResources.StringIds.saving_failed));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item id is compared against the ViewIds constant for the save item.
        if (item.getItemId() == AppResources.ViewIds.save_image) {
            new AlertDialog.Builder(this)
                    .setMessage(AppResources.StringIds.save_image)
                    .setNegativeButton(AppResources.StringIds.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Nothing to do
                        }
                    })
                    .setPositiveButton(AppResources.StringIds.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveImage();
                        }
                    })
                    .create()
                    .show();
        }


        // The superclass still runs for every item, including after the dialog is shown.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so checking the first result is enough to decide
        // whether to save.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImage();
        }
    }
}
