/*
 * Declares two GET calls on the same download path, each returning the raw response body as a
 * Single: one keyed by booking id alone and one that also sends a last name.
 */
package pro.bacca.uralairlines.fragments.mytravels;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DownloadApi {

  @GET("download")
  Single<ResponseBody> downloadPass(@Query("mode")String mode,
                                    @Query("lang")String language,
                                    @Query("id")String pnr);

  /**
   * Retrofit leaves out any query parameter passed as null.
   */
  @GET("download")
  Single<ResponseBody> downloadPassByLastName(@Query("mode")String mode,
                                              @Query("lang")String language,
                                              @Query("lastName")String lastName,
                                              @Query("id")String pnr);

}
