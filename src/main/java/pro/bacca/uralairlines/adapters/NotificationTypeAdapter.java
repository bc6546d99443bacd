/*
 * Binds a RecyclerView list of mailing notification types to toggle rows, each showing the type's
 * title and checked state. When the adapter is editable, tapping a row flips the checked flag on
 * the MailingNotificationType object itself, notifies the listener and redraws the whole list. The
 * items list belongs to the caller, who reads the toggled states back from it. In read-only mode,
 * rows have no click handler, a disabled checkbox and grey text.
 */
package pro.bacca.uralairlines.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import pro.bacca.uralairlines.R;
import pro.bacca.uralairlines.Styleables;
import pro.bacca.uralairlines.fragments.loyalty.MailingNotificationType;
import pro.bacca.uralairlines.utils.views.ToggleButtonView;

public final class NotificationTypeAdapter extends RecyclerView.Adapter<NotificationTypeAdapter.NotificationViewHolder> {

    private final Context context;
    /**
     * Held by reference, so toggles made here show up in the caller's list.
     */
    @NotNull private final List<MailingNotificationType> items;
    @NotNull private final NotificationToggleListener listener;
    /**
     * Fixed at construction; the same mode applies to every row.
     */
    private final boolean editable;

    public interface NotificationToggleListener {
        void onSomeNotificationToggled();
    }

    public final List<MailingNotificationType> getItems() {
        return this.items;
    }

    @NotNull
    public final NotificationToggleListener getListener() {
        return this.listener;
    }

    public NotificationTypeAdapter(Context context1, @NotNull List<MailingNotificationType> items, @NotNull NotificationToggleListener listener, boolean editable) {
        super();
        this.context = context1;
        this.items = items;
        this.listener = listener;
        this.editable = editable;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(this.context).inflate(R.layout.item_notification_type, parent, false);

        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull NotificationViewHolder holder, int position) {

        // Captured as final so the click handler toggles this exact object.
        final MailingNotificationType type = this.items.get(position);
        ((ToggleButtonView) holder.itemView.findViewById(Styleables.Id.toggle_button_view)).setText
                (type.getTitle());
        ((ToggleButtonView) holder.itemView.findViewById(Styleables.Id.toggle_button_view)).setChecked(type.isChecked());

        // The inner checkbox may be absent, hence the null check. When present, it is enabled only
        // in editable mode.
        CheckBox toggleButton = ((ToggleButtonView) holder.itemView.findViewById(Styleables.Id.toggle_button_view)).getToggleButton();
        if (toggleButton != null) {
            toggleButton.setEnabled(this.editable);
        }
        if (this.editable) {
            holder.itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public void onClick(View it) {
                    // The model is changed first, then the listener is told, then
                    // notifyDataSetChanged rebinds so the toggle view shows the new value.
                    type.setChecked(!type.isChecked());
                    NotificationTypeAdapter.this.getListener().onSomeNotificationToggled();
                    NotificationTypeAdapter.this.notifyDataSetChanged();
                }
            }));
            ((ToggleButtonView) holder.itemView.findViewById(Styleables.Id.toggle_button_view)).setTextColor(ContextCompat.getColor(this.context, R.color.colorDarkText));
        } else {
            // Clearing the listener stops read-only rows from reacting to taps.
            holder.itemView.setOnClickListener((View.OnClickListener) null);
            ((ToggleButtonView) holder.itemView.findViewById(Styleables.Id.toggle_button_view)).setTextColor(ContextCompat.getColor(this.context, R.color.color_grey_hint));
        }

    }

    /**
     * Caches no views; onBindViewHolder looks up the toggle view on every bind.
     */
    public final class NotificationViewHolder extends RecyclerView.ViewHolder {

        public NotificationViewHolder(@NotNull View view) {
            super(view);
        }
    }
}
