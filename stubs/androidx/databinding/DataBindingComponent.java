// Stand-in for androidx.databinding.DataBindingComponent (normally generated into each app by the
// data binding compiler, which is not available here). No layout uses binding adapters, so it has
// no members.
package androidx.databinding;

public interface DataBindingComponent {
}
