package pro.bacca.nextVersion.core.common;

import android.support.annotation.Nullable;

/**
 * Carries one outcome for observers: a code, plus data or an error. ResultObserver treats code 0
 * as empty.
 */
public class Result<T> {

  public Result(int code, @Nullable T data, @Nullable Exception error) {
    this.code = code;
    this.data = data;
    this.error = error;
  }

  /**
   * A Throwable that is not an Exception, such as an Error, is wrapped so that the error field
   * stays typed as Exception. A null throwable leaves no error.
   */
  public Result(int code, @Nullable T data, @Nullable Throwable throwable) {
    this.code = code;
    this.data = data;

    if (throwable == null) {
      this.error = null;
    } else if (throwable instanceof Exception) {
      this.error = (Exception) throwable;
    } else {
      this.error = new Exception(throwable);
    }
  }

  public final int code;


  @Nullable
  public final T data;

  @Nullable
  public final Exception error;

}
