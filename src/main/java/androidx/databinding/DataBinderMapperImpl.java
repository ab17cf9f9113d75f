package androidx.databinding;

/**
 * Written in the form the data-binding compiler generates into the app: DataBindingUtil creates
 * this class, and it hands every lookup to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.lanlevan.himusic.DataBinderMapperImpl());
  }
}
