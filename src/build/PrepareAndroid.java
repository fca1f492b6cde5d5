/*
 * Turns the AAR lists that Maven wrote into plain class files plus one aapt resource build. main
 * reads aars-main.txt, then aars-test.txt, unpacks every AAR into its own numbered folder under
 * target/aar, and uses unzip again to copy the jars inside into that set's class output. While
 * walking the main set it gathers each res folder and each library package, which become extra -S
 * and --extra-packages arguments to a single aapt run. The properties file is written only after
 * aapt exits with 0, so a failed resource build stops the step first.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by exec-maven-plugin (args: target dir, framework-res.apk, app package). Maven puts no AAR
 * on a class path, so this unpacks each AAR listed by dependency:build-classpath: its classes.jar (and
 * libs/*.jar) into target/classes, or target/test-classes for test AARs. Then aapt makes R and the resource
 * package from the app's resources and each AAR's res/, and Robolectric's test_config.properties is written.
 */
public class PrepareAndroid {

    public static void main(String[] args) throws Exception {
        File target = new File(args[0]).getAbsoluteFile();
        String framework = args[1];
        String appPackage = args[2];
        File base = target.getParentFile();
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        int n = 0;
        for (String[] set : new String[][]{{"aars-main.txt", "classes"}, {"aars-test.txt", "test-classes"}}) {
            File list = new File(target, set[0]);
            // A missing list file counts as no AARs.
            String text = list.exists() ? new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8).trim() : "";
            File classes = new File(target, set[1]);
            // The empty check matters because "".split returns one empty string, which would
            // otherwise be opened as a file path.
            for (String path : text.isEmpty() ? new String[0] : text.split(File.pathSeparator)) {
                File aar = new File(path);
                // The running count keeps folders apart when two AARs share a file name, and it
                // carries on across both sets: a lone main foo.aar lands in aar/0-foo, and the
                // first test AAR then gets number 1.
                File dir = new File(target, "aar/" + (n++) + "-" + aar.getName().replace(".aar", ""));
                unzip(Files.newInputStream(aar.toPath()), dir);
                File jar = new File(dir, "classes.jar");
                // All jars of a set unpack into the same folder, so a class file from a later jar
                // replaces one at the same path from an earlier jar.
                if (jar.exists()) unzip(Files.newInputStream(jar.toPath()), classes);
                File[] libs = new File(dir, "libs").listFiles();
                if (libs != null) for (File lib : libs) if (lib.getName().endsWith(".jar")) unzip(Files.newInputStream(lib.toPath()), classes);
                File res = new File(dir, "res");
                File rTxt = new File(dir, "R.txt");
                // Only main AARs give resources and packages; test AARs add classes only.
                if (set[1].equals("classes") && res.isDirectory()) resDirs.add(res.getPath());
                // An empty R.txt is taken as a library without resources, which needs no R class
                // of its own.
                if (set[1].equals("classes") && rTxt.exists() && rTxt.length() > 0) {
                    String manifest = new String(Files.readAllBytes(new File(dir, "AndroidManifest.xml").toPath()), StandardCharsets.UTF_8);
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                    // The first package attribute in the manifest is used, and a package already
                    // listed is not added again.
                    if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
                }
            }
        }
        File rDir = new File(target, "generated-sources/r");
        rDir.mkdirs();
        File apk = new File(target, "resources.ap_");
        File manifest = new File(base, "src/main/AndroidManifest.xml");
        List<String> cmd = new ArrayList<>();
        // With several -S folders aapt takes the first match, so the app's own res, placed first,
        // wins over library resources. --auto-add-overlay lets the later folders add names the app
        // lacks.
        String[] fixed = {"aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest.getPath(), "-I", framework,
                "-J", rDir.getPath(), "-F", apk.getPath(), "-S", new File(base, "src/main/res").getPath()};
        for (String s : fixed) cmd.add(s);
        File assets = new File(base, "src/main/assets");
        if (assets.isDirectory()) {
            cmd.add("-A");
            cmd.add(assets.getPath());
        }
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            // aapt takes the extra packages as one colon-separated value, e.g. "a.b:c.d".
            cmd.add(String.join(":", packages));
        }
        // inheritIO sends aapt's output to the build log, and a non-zero exit fails the step.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        File config = new File(target, "test-classes/com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        String props = "android_merged_manifest=" + manifest.getPath() + "\n"
                + "android_resource_apk=" + apk.getPath() + "\n"
                + "android_custom_package=" + appPackage + "\n";
        Files.write(config.toPath(), props.getBytes(StandardCharsets.UTF_8));
    }

    private static void unzip(InputStream in, File dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buf = new byte[65536];
            // Each entry name is resolved under dir, keeping the archive's folder layout.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                File out = new File(dir, e.getName());
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here because an archive need not hold directory entries
                // for them.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // read returns -1 at the end of the entry, which ends the copy.
                    for (int r; (r = zip.read(buf)) > 0; ) os.write(buf, 0, r);
                }
            }
        }
    }
}
