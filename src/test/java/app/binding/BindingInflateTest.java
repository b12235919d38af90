package app.binding;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.mellenor.sport.AppHost;
import com.mellenor.sport.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Each view binding that is in the build inflates its layout inside a themed activity, so every
 * view it binds is found in the layout with the class it casts to.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BindingInflateTest {

    private final String bindingClass;

    public BindingInflateTest(String bindingClass) {
        this.bindingClass = bindingClass;
    }

    /** The binding classes that were compiled, found on the class path. */
    @Parameters(name = "{0}")
    public static Collection<Object[]> bindings() throws IOException {
        List<Object[]> classes = new ArrayList<>();
        for (String pkg : new String[] {"app.binding", "binding"}) {
            // Both the main and the test classes hold an app/binding folder.
            Enumeration<URL> dirs = BindingInflateTest.class.getClassLoader().getResources(pkg.replace('.', '/'));
            while (dirs.hasMoreElements()) {
                File[] files = new File(dirs.nextElement().getPath()).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    String name = file.getName();
                    if (name.endsWith("Binding.class")) {
                        classes.add(new Object[] {pkg + "." + name.substring(0, name.length() - 6)});
                    }
                }
            }
        }
        classes.sort((a, b) -> ((String) a[0]).compareTo((String) b[0]));
        return classes;
    }

    /** The settings host creates the app's ApiClient, which keeps the first base URL it reads. */
    @Before
    public void pointTheAppAtTheServerStandIn() {
        AppHost.server();
    }

    @Test
    public void inflatesThroughItsBinding() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);

        Method inflate = Class.forName(bindingClass)
                .getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class, boolean.class);
        ViewBinding binding = (ViewBinding) inflate.invoke(null, activity.getLayoutInflater(), parent, true);

        assertNotNull(binding.getRoot());
    }
}
