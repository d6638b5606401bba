// Build helper, run by exec-maven-plugin in generate-sources (see pom.xml):
//   java build/Aars.java <basedir>
// 1. unzips classes.jar + libs/*.jar of every AAR in target/aars/main into target/classes
//    and of every AAR in target/aars/test into target/test-classes (Maven puts no AAR on a class path);
// 2. runs aapt ONCE over src/main/res + every main AAR's res/, making R.java for the app packages and
//    for each AAR package with resources (AARs ship no R classes) and target/resources.ap_;
// 3. writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class Aars {
    static final String APP_EXTRA_PACKAGES = "com.seltaza.igas";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        Path target = base.resolve("target");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");
        Path gen = target.resolve("generated-sources/r");
        Path exploded = target.resolve("aars/exploded");
        Path apk = target.resolve("resources.ap_");

        List<Path> resDirs = new ArrayList<>();
        LinkedHashSet<String> extra = new LinkedHashSet<>(List.of(APP_EXTRA_PACKAGES.split(":")));
        String appPackage = packageOf(Files.readString(manifest));

        for (String kind : List.of("main", "test")) {
            Path dir = target.resolve("aars").resolve(kind);
            Path out = target.resolve(kind.equals("main") ? "classes" : "test-classes");
            Files.createDirectories(out);
            if (!Files.isDirectory(dir)) continue;
            List<Path> aars;
            try (Stream<Path> s = Files.list(dir)) {
                aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
            }
            for (Path aar : aars) {
                String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
                Path ex = exploded.resolve(kind).resolve(name);
                deleteTree(ex);
                unzip(Files.newInputStream(aar), ex, null);
                // classes.jar and libs/*.jar -> class output dir
                List<Path> jars = new ArrayList<>();
                if (Files.isRegularFile(ex.resolve("classes.jar"))) jars.add(ex.resolve("classes.jar"));
                if (Files.isDirectory(ex.resolve("libs"))) {
                    try (Stream<Path> s = Files.list(ex.resolve("libs"))) {
                        s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
                    }
                }
                for (Path jar : jars) unzip(Files.newInputStream(jar), out, "classes");
                if (!kind.equals("main")) continue;
                // resources of main AARs go into the single aapt run
                Path res = ex.resolve("res");
                if (nonEmptyDir(res)) resDirs.add(res);
                Path rtxt = ex.resolve("R.txt");
                Path am = ex.resolve("AndroidManifest.xml");
                if (Files.isRegularFile(rtxt) && Files.size(rtxt) > 0 && Files.isRegularFile(am)) {
                    String pkg = packageOf(Files.readString(am));
                    if (pkg != null && !pkg.equals(appPackage)) extra.add(pkg);
                }
            }
        }

        // aapt: one run only (resource ids shift when any resource is added)
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(), "-F", apk.toString()));
        if (nonEmptyDir(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println("aapt failed (" + rc + "): " + String.join(" ", cmd));
            System.exit(rc);
        }

        // Robolectric's binary resources: found through this file on the test class path
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n");
    }

    static String packageOf(String manifestXml) {
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(manifestXml);
        return m.find() ? m.group(1) : null;
    }

    static boolean nonEmptyDir(Path d) throws IOException {
        if (!Files.isDirectory(d)) return false;
        try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); }
    }

    // mode "classes": skip the jar's own manifest and signatures
    static void unzip(InputStream in, Path dest, String mode) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                if ("classes".equals(mode)) {
                    String u = n.toUpperCase(Locale.ROOT);
                    if (u.equals("META-INF/MANIFEST.MF") || (u.startsWith("META-INF/")
                            && (u.endsWith(".SF") || u.endsWith(".RSA") || u.endsWith(".DSA")))) continue;
                }
                Path t = dest.resolve(n).normalize();
                if (!t.startsWith(dest)) throw new IOException("bad zip entry " + n);
                if (e.isDirectory()) { Files.createDirectories(t); continue; }
                Files.createDirectories(t.getParent());
                Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
