// Stand-in for the mapper of androidx data binding's base adapters library (databinding-runtime
// is not served here). The library has no layouts, so it maps nothing.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
