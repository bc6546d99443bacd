/*
 * Stores and opens pass files in the public Downloads folder. A pass file is named from its
 * booking id. savePass streams a downloaded response body into that folder and returns the file's
 * absolute path. openPass hands a path to another app through a content URI with read permission,
 * and shows a toast when building or starting that intent fails.
 */
package pro.bacca.uralairlines.fragments.mytravels;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pro.bacca.uralairlines.R;

public class PkpassFiles {

  public static String getDownloadsDir(){
    // The path ends with a separator, so a file name can be appended directly, and mkdirs creates
    // the folder if it is absent.
    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator;
    File dir = new File(path);
    dir.mkdirs();
    return path;
  }

  public static String passFileName(String pnr){
    // For example, id ABC123 gives ABC123_pkpass.pkpass.
    return pnr + "_pkpass" + ".pkpass";
  }

  public static String getPassPath(String pnr){
    // Gives the same location savePass writes to for this name, but does not create the folder.
    return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + passFileName(pnr);
  }

  // Writes the response body into the downloads folder; returns the file path or null on I/O failure
  public static String savePass(ResponseBody body, String filename) {
    try {
      File downloadFile = new File(getDownloadsDir() + filename);
      // Copies in 4096-byte chunks, and only the bytes each read returns are written; -1 marks the
      // end of the stream.
      byte[] fileReader = new byte[4096];

      InputStream inputStream = null;
      OutputStream outputStream = null;

      try {
        inputStream = body.byteStream();
        outputStream = new FileOutputStream(downloadFile);

        while (true) {
          int read = inputStream.read(fileReader);

          if (read == -1) {
            break;
          }

          outputStream.write(fileReader, 0, read);
        }

        outputStream.flush();

        return downloadFile.getAbsolutePath();
      } catch (IOException e) {
        // A failure while copying yields null, and the finally block still closes both streams.
        return null;
      } finally {
        if (inputStream != null) {
          inputStream.close();
        }

        if (outputStream != null) {
          outputStream.close();
        }
      }
    } catch (IOException e) {
      // Also catches IOException thrown while closing the streams and turns it into null.
      return null;
    }
  }

  public static void openPass(String filename, Context context){
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      // The package name is used as the provider authority, so a FileProvider must be declared
      // under that name.
      intent.setDataAndType(
              FileProvider.getUriForFile(context, context.getPackageName(), new File(filename)),
              "application/vnd.apple.pkpass"
      );
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      context.startActivity(intent);
    } catch (Exception e) {
      try {
        Toast.makeText(context, R.string.passes_open_error, Toast.LENGTH_LONG).show();
      } catch (Exception failed) {
        timber.log.Timber.i(failed);
      }
    }
  }

}
