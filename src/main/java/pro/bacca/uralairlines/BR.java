package pro.bacca.uralairlines;

/** The data-binding variable ids of the app's layouts, in the generator's order: _all, then by name. */
public class BR {
  public static final int _all = 0;

  public static final int card = 1;

  public static final int handler = 2;

  public static final int presenter = 3;

  public static final int pushNotificationEnabled = 4;

  public static final int viewModel = 5;
}
