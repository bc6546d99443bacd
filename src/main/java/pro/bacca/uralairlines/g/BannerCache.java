/*
 * Keeps a local cache of promotional banners: updateBanners applies a special-offers response to
 * the banner rows reached through getBookingDao and to image files named by banner id under the
 * app's files directory, then downloads any missing images. Readers fetch rows by type and resolve
 * each image with getBannerFile. The database and the banners directory are the shared state.
 * updateBanners posts no event itself, so listeners are signalled separately through
 * postUpdateEvent.
 */
package pro.bacca.uralairlines.g;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.bacca.nextVersion.core.network.requestObjects.specialOffers.JsonBanner;
import pro.bacca.nextVersion.core.network.requestObjects.specialOffers.JsonBannerType;
import pro.bacca.nextVersion.core.network.requestObjects.specialOffers.JsonSpecialOffersResponse;
import pro.bacca.nextVersion.core.store.DatabaseHolder;
import pro.bacca.nextVersion.core.store.model.Banner;
import pro.bacca.uralairlines.App;
import pro.bacca.uralairlines.utils.StreamUtils;

public class BannerCache {

    private static BannerCache instance;

    public static synchronized BannerCache getInstance() {
        if (instance == null) {
            instance = new BannerCache();
        }

        return instance;
    }

    private BannerCache() {

    }

    /**
     * Subscribers on the default EventBus receive an empty BannerUpdateEvent as a cue to reload
     * banners.
     */
    public void postUpdateEvent() {
        EventBus.getDefault().post(new BannerUpdateEvent());
    }

    public static class BannerUpdateEvent {}

    /**
     * Directory for saved banner files
     */
    private static final String BANNERS_DIR = "banners/";


    /**
     * Runs in three steps: remove deleted banners, insert new ones, download missing images. The
     * response's updated list is reversed in place, so the caller sees it reversed afterwards. An
     * id that is already stored is skipped on insert, so its stored fields stay as they were. The
     * download step covers every stored row, so images left missing by an earlier failed run are
     * retried here.
     */
    public void updateBanners(JsonSpecialOffersResponse offersResponse) {

        List<Long> deletedBanners = offersResponse.getDeletedBannerIds();
        List<JsonBanner> updatedBanners = offersResponse.getUpdatedBanners();

        // Updated banners are stored in reverse order of the response
        Collections.reverse(updatedBanners);

        // This snapshot is taken before any change, so an id that is deleted below still counts as
        // known in the insert loop and is not re-inserted.
        HashMap<Long, Banner> allBanners = toBannerMap(DatabaseHolder.INSTANCE.getDatabase().getBookingDao().getAll());

        // Only files whose names parse as a long are listed, so leftover _temp files are not.
        HashMap<Long, File> files = listSavedBanners();

        for (Long id : deletedBanners) {
            if (allBanners.containsKey(id)) {
                File file = files.get(id);
                if (file != null) {
                    deleteFile(file);
                }
                DatabaseHolder.INSTANCE.getDatabase().getBookingDao().deleteById(id);
            }
        }

        List<Banner> banners = new ArrayList<>();
        for (JsonBanner jsonBanner : updatedBanners) {
            if (!allBanners.containsKey(jsonBanner.getId())) {
                banners.add(new Banner(
                        jsonBanner.getId(),
                        jsonBanner.getWidth(),
                        jsonBanner.getHeight(),
                        jsonBanner.getPictureUrl(),
                        jsonBanner.getOnClickUrl(),
                        jsonBanner.getBannerType(),
                        jsonBanner.getOrderBy()));
            }
        }

        DatabaseHolder.INSTANCE.getDatabase().getBookingDao().insertAll(banners);

        // Download missing banner files, stopping at the first failure
        for (Banner banner : DatabaseHolder.INSTANCE.getDatabase().getBookingDao().getAll()) {
            if (!bannerFileExists(bannerFileName(banner))) {
                // After a failure, the remaining banners are not tried in this run; the next call
                // picks them up because they still have no file.
                if (!downloadBanner(banner)) {
                    break;
                }
            }
        }

    }

    /**
     * If two rows share an id, the later one in the list wins.
     */
    private HashMap<Long, Banner> toBannerMap(List<Banner> banners) {
        HashMap<Long, Banner> map = new HashMap<>(banners.size());

        for (Banner banner : banners) {
            map.put(banner.getBannerId(), banner);
        }

        return map;
    }

    /**
     * Streams the image to <id>_temp and renames it to <id> only after the whole body is read, so
     * a half-written image is not left under the final name. On any exception, the temp file is
     * deleted and false is returned; the finally block also closes streams that an exception kept
     * from the explicit close.
     */
    private boolean downloadBanner(Banner banner) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        String fileName = bannerFileName(banner);
        File tempFile = null;

        try {
            String url = banner.getPictureUrl();

            URL u = new URL(url);
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            // Each timeout is 30000 ms, that is 30 seconds.
            c.setConnectTimeout(30000);
            c.setReadTimeout(30000);
            c.connect();


            File dir = getBannersDir();

            if (!dir.exists()) {
                dir.mkdirs();
            }

            tempFile = new File(getBannersDir(), fileName + "_temp");
            fileOutputStream = new FileOutputStream(tempFile);
            inputStream = c.getInputStream();

            byte[] buffer = new byte[1024];
            int bufferLength;
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, bufferLength);
            }

            fileOutputStream.close();
            inputStream.close();

            File newFile = new File(getBannersDir(), fileName);
            tempFile.renameTo(newFile);

            return true;
        } catch (Exception e) {
            timber.log.Timber.e(e, "saveBannerToDevice: ");
            if (tempFile != null) {
                tempFile.delete();
            }
            return false;
        } finally {
            StreamUtils.closeQuietly(fileOutputStream);
            StreamUtils.closeQuietly(inputStream);
        }
    }

    private boolean bannerFileExists(String name) {
        return new File(getBannersDir(), name).exists();
    }

    /**
     * The name is the decimal id, e.g. id 42 gives "42", which listSavedBanners parses back with
     * Long.valueOf.
     */
    private String bannerFileName(Banner banner) {
        return String.valueOf(banner.getBannerId());
    }

    /**
     * Returns where the image would be, whether or not it has been downloaded yet.
     */
    public File getBannerFile(Banner banner) {
        if (banner == null) {
            return null;
        }
        return new File(getBannersDir(), bannerFileName(banner));
    }

    private File getBannersDir() {
        Context context = App.getAppContext();
        return new File(context.getFilesDir(), BANNERS_DIR);
    }

    private void deleteFile (File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Removes every banner row and every entry in the banners directory, _temp files included.
     */
    public void clearBanners() {
        DatabaseHolder.INSTANCE.getDatabase().getBookingDao().deleteAll();

        File dir = getBannersDir();
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Returns an empty map if the directory does not exist yet. Names that fail Long.valueOf, such
     * as 42_temp, are skipped and their stack trace is printed.
     */
    private HashMap<Long, File> listSavedBanners() {

        HashMap<Long, File> result = new HashMap<>(30);
        File dir = getBannersDir();
        if (!dir.exists()) {
            return result;
        }
        for (File file : dir.listFiles()) {
            if (!file.isDirectory()) {
                String name = file.getName();
                try {
                    result.put(Long.valueOf(name), file);
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        }

        return result;
    }

    public List<Banner> getBottomBanners() {
        return DatabaseHolder.INSTANCE.getDatabase().getBookingDao().findByType(JsonBannerType.BOTTOM_BANNER.toString());
    }

    public List<Banner> getFullscreenBanners() {
        return DatabaseHolder.INSTANCE.getDatabase().getBookingDao().findByType(JsonBannerType.FULLSCREEN_BANNER.toString());
    }



}
