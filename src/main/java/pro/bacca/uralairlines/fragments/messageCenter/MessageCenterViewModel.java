/*
 * Loads message history through EvdeNorManager and publishes it as LiveData holding a Result.
 * loadMessages and refresh both post a Result with code 0 and no data, and then fetchMessages
 * posts a code 1 Result carrying either the sorted items or an exception. Only a weak reference to
 * the caller's context is kept, so the ViewModel does not keep an activity alive. If that context
 * has been collected, an empty list is posted instead of fetching.
 */
package pro.bacca.uralairlines.fragments.messageCenter;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;

import com.evdenor.manager.ErrorType;
import com.evdenor.manager.EvdeNorManager;
import com.evdenor.manager.FetchCallback;
import com.evdenor.manager.Message2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import pro.bacca.nextVersion.core.common.Result;
import pro.bacca.uralairlines.App;

public class MessageCenterViewModel extends ViewModel {

  WeakReference<Context> contextRef = new WeakReference<>(null);
  MutableLiveData<Result<List<MessageItem>>> messages = new MutableLiveData<>();

  public LiveData<Result<List<MessageItem>>> loadMessages(Context context) {
    // loadMessages also returns the LiveData so the caller can observe it; refresh reuses the same
    // instance.
    contextRef = new WeakReference<>(context);
    Result<List<MessageItem>> initialValue = new Result<>(
        0, null, null);

    // postValue hands the value to the main thread. If several posts queue up before it runs,
    // observers see only the latest one.
    messages.postValue(initialValue);
    fetchMessages();
    return messages;
  }

  public void refresh(Context context) {
    contextRef = new WeakReference<>(context);
    Result<List<MessageItem>> initValue = new Result<>(0, null, null);
    messages.postValue(initValue);
    fetchMessages();
  }

  void fetchMessages() {
    final Context context = contextRef.get();
    if (context == null) {
      Result<List<MessageItem>> messagesResult =
          new Result<>(1, new ArrayList<>(0),
              null);
      messages.postValue(messagesResult);
      return;
    }
    try {
      EvdeNorManager.getInstance(context)
          .submitRequest(null, new FetchCallback() {
            @Override
            public void onFetchSuccess(String tag, List<Message2> list) {
              List<MessageItem> items;
              if (list != null) {
                items = new ArrayList<>(list.size());
                // A message counts as read when its id is in the app's stored set of read message
                // keys.
                Set<String> flaggedIds = App.getAppComponents().getReadMessagesKeys();
                for (Message2 message : list) {
                  boolean isRead = flaggedIds.contains(message.getId());
                  MessageItem messageItem = new MessageItem(isRead, message);
                  items.add(messageItem);
                }
              } else {
                items = new ArrayList<>(0);
              }
              // Negating compareTo sorts by sent timestamp, newest first.
              Collections.sort(items, (obj1, obj2) -> {
                // descending order
                return -obj1.getMessage().getSentTimestamp().compareTo(obj2.getMessage().getSentTimestamp());
              });
              Result<List<MessageItem>> messagesResult =
                  new Result<>(1, items,
                      null);
              messages.postValue(messagesResult);
            }

            @Override
            public void onFetchError(String tag, ErrorType errorType) {
              Exception error = new Exception("Error of getting push messages history");
              Result<List<MessageItem>> messagesResult =
                  new Result<>(1, null, error);
              messages.postValue(messagesResult);
            }
          });
    } catch (Exception e) {
      // Synchronous failures from getInstance or submitRequest are reported like fetch errors,
      // with the caught exception in the Result.
      e.printStackTrace();
      Result<List<MessageItem>> messagesResult =
          new Result<>(1, null, e);
      messages.postValue(messagesResult);
    }
  }
}
