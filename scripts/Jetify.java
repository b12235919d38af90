/*
 * Unpacks a jar into an output directory, rewriting class files on the way so that type names
 * under the listed support-library prefixes point at their replacements. main walks the jar's
 * entries in order. Each .class entry passes through an ASM ClassReader, then a ClassRemapper
 * backed by the longest-prefix Remapper, then a ClassWriter. Every other entry is written out byte
 * for byte. The prefix table is the only shared state, and nothing writes to it.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Unpacks a library's classes.jar, renaming the old support-library classes that it names to their
 * AndroidX classes (what Jetifier does in a Gradle build). Run by aapt-package.sh as
 * {@code java -cp asm.jar:asm-commons.jar Jetify.java <classes.jar> <output dir>}.
 */
public class Jetify {
    /**
     * Keys are slash-separated internal names or prefixes of them, and some keys are prefixes of
     * others, such as the ViewPager class inside the v4 view package. Map.ofEntries rejects
     * duplicate keys and gives no iteration order, so a lookup must pick the longest match rather
     * than the first one found.
     */
    private static final Map<String, String> PACKAGES = Map.ofEntries(
            Map.entry("android/support/annotation/", "androidx/annotation/"),
            Map.entry("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
            Map.entry("android/support/v4/view/", "androidx/core/view/"),
            Map.entry("android/support/v4/widget/", "androidx/core/widget/"),
            Map.entry("android/support/v4/content/", "androidx/core/content/"),
            Map.entry("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"),
            Map.entry("android/support/v4/app/", "androidx/core/app/"),
            Map.entry("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
            Map.entry("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
            Map.entry("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"));

    public static void main(String[] args) throws IOException {
        // args[0] is the jar and args[1] the output root; with fewer than two arguments this
        // throws ArrayIndexOutOfBoundsException.
        Path out = Path.of(args[1]);
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // The longest matching key wins whatever the map order. For
                // android/support/v4/view/ViewPager$OnPageChangeListener both view keys match, and
                // the longer one gives androidx/viewpager/widget/ViewPager$OnPageChangeListener. A
                // name that matches no key comes back unchanged.
                String best = null;
                for (String from : PACKAGES.keySet()) {
                    if (name.startsWith(from) && (best == null || from.length() > best.length())) {
                        best = from;
                    }
                }
                return best == null ? name : PACKAGES.get(best) + name.substring(best.length());
            }
        };
        try (ZipFile jar = new ZipFile(args[0])) {
            Enumeration<? extends ZipEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                Path target = out.resolve(entry.getName());
                // Directory entries are skipped, so each file's parent folders are created here;
                // an existing file at the target is overwritten by Files.write.
                Files.createDirectories(target.getParent());
                try (InputStream in = jar.getInputStream(entry)) {
                    byte[] bytes = in.readAllBytes();
                    if (entry.getName().endsWith(".class")) {
                        // Flag 0 makes the writer keep the stack map frames and max sizes passed
                        // on from the reader instead of recomputing them. Renaming types leaves
                        // the bytecode's shape alone, so those values still fit.
                        ClassWriter writer = new ClassWriter(0);
                        new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                        bytes = writer.toByteArray();
                    }
                    Files.write(target, bytes);
                }
            }
        }
    }
}
