// Stand-in for the class the data-binding compiler writes into every app: the runtime (DataBindingUtil) loads
// androidx.databinding.DataBinderMapperImpl, and this one hands on to the app's own mapper
// (com.nordemex.elnezo.DataBinderMapperImpl), which in turn names the library mappers it depends on.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.nordemex.elnezo.DataBinderMapperImpl());
    }
}
