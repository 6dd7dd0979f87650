package androidx.databinding;

/**
 * The data-binding compiler writes this interface into every app next to DataBinderMapperImpl.
 * It carries one getter per binding adapter that needs an instance; the app's layouts use none,
 * so it is empty.
 */
public interface DataBindingComponent {
}
