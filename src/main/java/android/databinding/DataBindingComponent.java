package android.databinding;

/**
 * Written as the data-binding compiler would generate it for this app: the app declares no
 * instance binding adapters, so the component has no getters.
 */
public interface DataBindingComponent {
}
