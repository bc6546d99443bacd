/*
 * Shows a chat session's messages as sender: text lines in a list, and sends typed text through
 * the session's stream. The session must be set with setWebimSession before the view is created;
 * otherwise the list stays empty and sending does nothing. The fragment also drives the session's
 * lifecycle: the session is resumed in onStart, paused in onStop and destroyed along with the
 * fragment. The four MessageListener callbacks edit the adapter, and they find each message by its
 * rendered line.
 */
package pro.bacca.uralairlines.webim.webimchat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.webimapp.android.sdk.Message;
import com.webimapp.android.sdk.MessageListener;
import com.webimapp.android.sdk.WebimSession;

import pro.bacca.uralairlines.R;

/**
 * The consultant chat: the messages of the session's stream and a field to send a new one.
 */
public class ChatFragment extends Fragment implements MessageListener {
    private WebimSession session;
    private ArrayAdapter<String> messages;

    public void setWebimSession(WebimSession session) {
        this.session = session;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webim_chat, container, false);
        // A new adapter is made each time the view is created, and messages delivered after that
        // go to this one.
        messages = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        ((ListView) v.findViewById(R.id.chatMessages)).setAdapter(messages);
        EditText input = v.findViewById(R.id.chatInput);
        v.findViewById(R.id.chatSend).setOnClickListener(b -> {
            String text = input.getText().toString().trim();
            // Blank or whitespace-only text is ignored, and the field is cleared only once the
            // text has been handed to the stream.
            if (!text.isEmpty() && session != null) {
                session.getStream().sendMessage(text);
                input.setText("");
            }
        });
        // The tracker is registered again each time the view is created.
        if (session != null) session.getStream().newMessageTracker(this);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (session != null) session.resume();
    }

    @Override
    public void onStop() {
        if (session != null) session.pause();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (session != null) session.destroy();
        super.onDestroy();
    }

    /**
     * This line is both what the list shows and the key the callbacks search by, so two messages
     * with the same sender and text cannot be told apart; a search finds the first match.
     */
    private static String line(Message message) {
        return message.getSenderName() + ": " + message.getText();
    }

    @Override
    public void messageAdded(@Nullable Message before, Message message) {
        // A null before, or a before that is not in the list, appends the message; otherwise the
        // message goes at before's index, ahead of it. Example: [A, B] with before B gives [A,
        // new, B].
        int position = before == null ? -1 : messages.getPosition(line(before));
        if (position < 0) messages.add(line(message));
        else messages.insert(line(message), position);
    }

    @Override
    public void messageRemoved(Message message) {
        messages.remove(line(message));
    }

    @Override
    public void messageChanged(Message from, Message to) {
        // A change to a message that is not shown is ignored; removing the old line and inserting
        // the new one at the same index keeps its place.
        int position = messages.getPosition(line(from));
        if (position < 0) return;
        messages.remove(line(from));
        messages.insert(line(to), position);
    }

    @Override
    public void allMessagesRemoved() {
        messages.clear();
    }
}
