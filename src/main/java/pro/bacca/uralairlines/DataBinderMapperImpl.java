/*
 * Maps this app's data-bound layouts to their binding classes for the data binding library.
 * layoutIds turns a layout resource id into a local case number from 1 to 15. getDataBinder then
 * checks that the root view's tag is the expected "layout/<name>_0" string before constructing the
 * matching binding, and it throws on a missing or mismatched tag. getLayoutId does the reverse
 * lookup from tag to resource id, and convertBrIdToString turns BR field ids into property names.
 * collectDependencies chains the base adapters library mapper, so that module's layouts and ids
 * resolve too.
 */
package pro.bacca.uralairlines;

import android.databinding.ViewDataBinding;
import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import pro.bacca.uralairlines.binding.CardViewBindingImpl;
import pro.bacca.uralairlines.binding.CardsFragmentBindingImpl;
import pro.bacca.uralairlines.binding.CheckinInitialFragmentBindingImpl;
import pro.bacca.uralairlines.binding.CodeViewBindingImpl;
import pro.bacca.uralairlines.binding.ConsultantAvatarBinding;
import pro.bacca.uralairlines.binding.ConstraintBindingImpl;
import pro.bacca.uralairlines.binding.HelpDeskFragmentBindingImpl;
import pro.bacca.uralairlines.binding.MessageCenterItemBindingImpl;
import pro.bacca.uralairlines.binding.MessageItemAltBindingImpl;
import pro.bacca.uralairlines.binding.MessageItemBindingImpl;
import pro.bacca.uralairlines.binding.MessagesFragmentBindingImpl;
import pro.bacca.uralairlines.binding.PinCodeBinding;
import pro.bacca.uralairlines.binding.SettingsFragmentBindingImpl;
import pro.bacca.uralairlines.binding.SplashBindingImpl;
import pro.bacca.uralairlines.binding.TextFrameBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps a resource id to a local case number. A missing key returns SparseIntArray's default of
   * 0, which getDataBinder treats as a layout it does not bind. The capacity of 15 matches the
   * fifteen entries.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(15);

  static {
    // Each case number must match a case in both getDataBinder switches. Each layout must also
    // have an entry in InnerLayoutIdLookup, so adding or removing a layout means updating all of
    // these together.
    layoutIds.put(pro.bacca.uralairlines.R.layout.activity_root, 1);
    layoutIds.put(pro.bacca.uralairlines.R.layout.activity_splash, 2);
    layoutIds.put(pro.bacca.uralairlines.R.layout.card_view, 3);
    layoutIds.put(pro.bacca.uralairlines.R.layout.cards_fragment, 4);
    layoutIds.put(pro.bacca.uralairlines.R.layout.code_view, 5);
    layoutIds.put(pro.bacca.uralairlines.R.layout.fragment_checkin_initial, 6);
    layoutIds.put(pro.bacca.uralairlines.R.layout.fragment_help_desk, 7);
    layoutIds.put(pro.bacca.uralairlines.R.layout.message_center_fragment, 8);
    layoutIds.put(pro.bacca.uralairlines.R.layout.message_view, 9);
    layoutIds.put(pro.bacca.uralairlines.R.layout.pin_code_fragment, 10);
    layoutIds.put(pro.bacca.uralairlines.R.layout.settings_fragment_layout, 11);
    layoutIds.put(pro.bacca.uralairlines.R.layout.view_consultant_chat_header, 12);
    layoutIds.put(pro.bacca.uralairlines.R.layout.view_dialog_text, 13);
    layoutIds.put(pro.bacca.uralairlines.R.layout.view_message_input, 14);
    layoutIds.put(pro.bacca.uralairlines.R.layout.view_message_output, 15);
  }

  /**
   * Binds a single inflated root view. It returns null for a layout missing from layoutIds, so the
   * caller can fall back to other mappers. For a known layout, a null tag raises RuntimeException
   * and a wrong tag raises IllegalArgumentException. Example: R.layout.card_view maps to 3; the
   * tag "layout/card_view_0" passes and a CardViewBindingImpl is returned, while the tag
   * "layout/card_view_1" throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag names the layout and variant that was inflated. Each layout here has only the "_0"
      // variant, so the check is an exact string match.
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_root_0".equals(tag)) {
            // Binding class names do not follow the layout names. For example, activity_root
            // yields ConstraintBindingImpl, so look up the class here rather than deriving it from
            // the layout name.
            return new ConstraintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_root is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new SplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/card_view_0".equals(tag)) {
            return new CardViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_view is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/cards_fragment_0".equals(tag)) {
            return new CardsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cards_fragment is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/code_view_0".equals(tag)) {
            // The code_view binding takes an array of root views, so the single view is wrapped.
            // The View[] overload below builds the same class for several roots.
            return new CodeViewBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for code_view is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_checkin_initial_0".equals(tag)) {
            return new CheckinInitialFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_checkin_initial is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_help_desk_0".equals(tag)) {
            return new HelpDeskFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_help_desk is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/message_center_fragment_0".equals(tag)) {
            return new MessagesFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for message_center_fragment is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/message_view_0".equals(tag)) {
            return new MessageCenterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for message_view is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/pin_code_fragment_0".equals(tag)) {
            // For pin_code_fragment, view_consultant_chat_header and view_dialog_text, the binding
            // class is constructed directly instead of an Impl class.
            return new PinCodeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pin_code_fragment is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/settings_fragment_layout_0".equals(tag)) {
            return new SettingsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_fragment_layout is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/view_consultant_chat_header_0".equals(tag)) {
            return new ConsultantAvatarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_consultant_chat_header is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/view_dialog_text_0".equals(tag)) {
            return new TextFrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_dialog_text is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/view_message_input_0".equals(tag)) {
            return new MessageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_message_input is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/view_message_output_0".equals(tag)) {
            return new MessageItemAltBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_message_output is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for an id with no entry in layoutIds, because every case from 1 to 15 either
    // returns or throws.
    return null;
  }

  /**
   * Overload for layouts inflated as several root views. A null or empty array returns null before
   * any lookup. Only code_view, case 5, is handled; every other known layout falls out of the
   * switch and returns null. The tag is read from the first view only, so it must carry
   * "layout/code_view_0".
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  5: {
          if ("layout/code_view_0".equals(tag)) {
            return new CodeViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for code_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * The layout id for a tag "layout/<name>_0", or 0 for a layout this mapper does not bind.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Exact key match, so a tag for an unlisted layout or variant yields 0. This nested class's
    // map is built on the first call, when Java initializes the class.
    Integer id = InnerLayoutIdLookup.sKeys.get(tag);
    return id == null ? 0 : id;
  }

  /**
   * Returns null for an id outside the six registered BR fields, because SparseArray.get defaults
   * to null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Reverse of layoutIds, keyed by the tag string. Its fifteen keys are the same tags that
   * getDataBinder compares against, so changing a tag means changing it in both places.
   */
  private static class InnerLayoutIdLookup {
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/activity_root_0", pro.bacca.uralairlines.R.layout.activity_root);
      sKeys.put("layout/activity_splash_0", pro.bacca.uralairlines.R.layout.activity_splash);
      sKeys.put("layout/card_view_0", pro.bacca.uralairlines.R.layout.card_view);
      sKeys.put("layout/cards_fragment_0", pro.bacca.uralairlines.R.layout.cards_fragment);
      sKeys.put("layout/code_view_0", pro.bacca.uralairlines.R.layout.code_view);
      sKeys.put("layout/fragment_checkin_initial_0", pro.bacca.uralairlines.R.layout.fragment_checkin_initial);
      sKeys.put("layout/fragment_help_desk_0", pro.bacca.uralairlines.R.layout.fragment_help_desk);
      sKeys.put("layout/message_center_fragment_0", pro.bacca.uralairlines.R.layout.message_center_fragment);
      sKeys.put("layout/message_view_0", pro.bacca.uralairlines.R.layout.message_view);
      sKeys.put("layout/pin_code_fragment_0", pro.bacca.uralairlines.R.layout.pin_code_fragment);
      sKeys.put("layout/settings_fragment_layout_0", pro.bacca.uralairlines.R.layout.settings_fragment_layout);
      sKeys.put("layout/view_consultant_chat_header_0", pro.bacca.uralairlines.R.layout.view_consultant_chat_header);
      sKeys.put("layout/view_dialog_text_0", pro.bacca.uralairlines.R.layout.view_dialog_text);
      sKeys.put("layout/view_message_input_0", pro.bacca.uralairlines.R.layout.view_message_input);
      sKeys.put("layout/view_message_output_0", pro.bacca.uralairlines.R.layout.view_message_output);
    }
  }

  private static class InnerBrLookup {
    /**
     * Capacity 6 matches the six BR ids registered below. Each id maps to its BR field name.
     */
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(6);

    static {
      sKeys.put(pro.bacca.uralairlines.BR._all, "_all");
      sKeys.put(pro.bacca.uralairlines.BR.card, "card");
      sKeys.put(pro.bacca.uralairlines.BR.handler, "handler");
      sKeys.put(pro.bacca.uralairlines.BR.presenter, "presenter");
      sKeys.put(pro.bacca.uralairlines.BR.pushNotificationEnabled, "pushNotificationEnabled");
      sKeys.put(pro.bacca.uralairlines.BR.viewModel, "viewModel");
    }
  }

  /**
   * Creates a new list holding a new base adapters mapper on each call. Bindings and BR ids from
   * that library are then found through it rather than through this class.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
