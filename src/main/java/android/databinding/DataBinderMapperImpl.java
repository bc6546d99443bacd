package android.databinding;

/**
 * Written as the data-binding compiler would generate it: the merged mapper that DataBindingUtil
 * creates, holding the app's mapper (which brings the base adapters' one).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new pro.bacca.uralairlines.DataBinderMapperImpl());
  }
}
