// Stand-in for androidx.databinding.DataBindingUtil (the data binding runtime, not served by the
// registry here). In place of the generated mapper it finds a layout's binding class by name: the
// root's tag "layout/<name>_0" (or the layout id's entry name) gives <package>.databinding.
// <Name in camel case>BindingImpl, built with its (DataBindingComponent, View) constructor.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;

public class DataBindingUtil {

    private DataBindingUtil() {
    }

    @Nullable
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    /** The binding of a bound layout's root view, made on the first call. */
    @Nullable
    public static <T extends ViewDataBinding> T bind(@NonNull View root) {
        T existing = existingBinding(root);
        if (existing != null) {
            return existing;
        }
        String name = layoutName(root.getTag());
        if (name == null) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + root.getTag());
        }
        return create(getDefaultComponent(), root, root.getContext().getPackageName(), name);
    }

    /** Inflates a bound layout and returns the binding of its root (or of the one view added). */
    public static <T extends ViewDataBinding> T inflate(@NonNull LayoutInflater inflater,
            int layoutId, @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable DataBindingComponent bindingComponent) {
        int before = attachToParent && parent != null ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            if (parent.getChildCount() - before != 1) {
                throw new IllegalStateException("A bound layout must add exactly one view");
            }
            view = parent.getChildAt(before);
        }
        return bind(bindingComponent, view, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(@Nullable DataBindingComponent bindingComponent,
            View root, int layoutId) {
        T existing = existingBinding(root);
        if (existing != null) {
            return existing;
        }
        String expected = root.getResources().getResourceEntryName(layoutId);
        String name = layoutName(root.getTag());
        if (name == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (!name.equals(expected)) {
            throw new IllegalArgumentException(
                    "The tag for " + expected + " is invalid. Received: " + root.getTag());
        }
        return create(bindingComponent, root,
                root.getResources().getResourcePackageName(layoutId), name);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T existingBinding(View root) {
        return (T) ViewDataBinding.getBinding(root);
    }

    /** "<name>" of a "layout/<name>_0" tag, null for any other tag. */
    @Nullable
    private static String layoutName(Object tag) {
        if (!(tag instanceof String)) {
            return null;
        }
        String text = (String) tag;
        int slash = text.indexOf('/');
        if (!text.startsWith("layout") || slash < 0 || !text.endsWith("_0")) {
            return null;
        }
        return text.substring(slash + 1, text.length() - 2);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T create(DataBindingComponent bindingComponent,
            View root, String packageName, String layoutName) {
        StringBuilder className = new StringBuilder(packageName).append(".databinding.");
        for (String word : layoutName.split("_")) {
            if (!word.isEmpty()) {
                className.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        className.append("BindingImpl");
        try {
            return (T) Class.forName(className.toString())
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(bindingComponent, root);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause
                    : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No binding class for layout " + layoutName, e);
        }
    }
}
