package androidx.databinding;

/**
 * The data-binding compiler writes this class into every app: DataBindingUtil instantiates
 * androidx.databinding.DataBinderMapperImpl. It chains the adapters library's mapper and the app's
 * own com.brirero.hofmann.DataBinderMapperImpl, which maps each layout to its binding.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    addMapper(new com.brirero.hofmann.DataBinderMapperImpl());
  }
}
