/*
 * Turns a LiveData stream of Result values into three callbacks, so observers handle success,
 * empty and error without unpacking Result. onChanged passes straight to dispatch, which can also
 * be called directly.
 */
package pro.bacca.nextVersion.core.common;

import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import pro.bacca.nextVersion.core.common.exceptions.EmptyDataException;

public abstract class ResultObserver<T> implements Observer<Result<T>> {

  @Override
  public void onChanged(@Nullable Result<T> response) {
    dispatch(response);
  }

  /**
   * Order matters: code 0 means empty and wins even when data or error is set. Otherwise an error
   * beats data, and a missing payload becomes EmptyDataException, so onSuccess never sees null. A
   * null Result is ignored.
   */
  public void dispatch(Result<T> response) {
    if (response == null) {
      return;
    }
    if (response.code == 0) {
      onEmpty();
    } else {
      if (response.error != null) {
        onError(response.error);
      } else if (response.data == null) {
        onError(new EmptyDataException());
      } else {
        onSuccess(response.data);
      }
    }
  }

  public abstract void onSuccess(@NonNull T data);

  public abstract void onEmpty();

  public abstract void onError(Exception exception);

}
