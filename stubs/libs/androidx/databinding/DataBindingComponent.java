// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime is not served by the registries
// here). The data-binding compiler generates this interface with one getter per instance binding adapter; the
// app declares no such adapters, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
