/*
 * Prepares the AAR dependencies for a plain Maven build. main parses key=value arguments into arg
 * and compares a SHA-256 fingerprint of the inputs with the stamp from the last run; if they
 * differ, it rebuilds the work directory from scratch. Each AAR is unzipped: its jars go to the
 * main or test class output, and its res and assets go under work/exploded. Class files are
 * rewritten by jetifyClass and resource XML by jetify when the AAR name starts with a listed
 * prefix. The static seen set feeds checkJetified, and rPackages feeds aapt's --extra-packages.
 * declareIds and runAapt run once at the end.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper run by the POM (exec-maven-plugin, generate-sources): puts the classes of the AARs on the class
 * paths (target/classes, target/test-classes), translates the support-library-based AARs to AndroidX names
 * (what Jetifier did in the original build), and runs Debian's aapt once for R.java and the resource APK that
 * Robolectric reads. Arguments are key=value pairs (see the POM).
 */
public class AarPrep {
    /**
     * Filled by main before anything else, and every other method reads its paths from here.
     * fingerprint, for example, only works after the arguments are parsed.
     */
    static Map<String, String> arg = new HashMap<>();
    /**
     * Holds every name jetify produced during the run, in slash form, across all classes and XML
     * files. The TreeSet keeps the error list of checkJetified sorted and free of duplicates.
     */
    static Set<String> seen = new TreeSet<>();

    // support prefix -> AndroidX prefix, for the names the three translated libraries use
    static final String[][] JETIFY = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/graphics/", "androidx/core/graphics/"},
        {"android/support/v4/util/SimpleArrayMap", "androidx/collection/SimpleArrayMap"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/DrawerLayout", "androidx/drawerlayout/widget/DrawerLayout"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
        {"android/support/v7/widget/GridLayoutManager", "androidx/recyclerview/widget/GridLayoutManager"},
        {"android/support/v7/widget/", "androidx/appcompat/widget/"},
    };
    static final Map<String, String> MAP = new HashMap<>();
    static final Pattern SUPPORT;
    static {
        // Each prefix is registered in slash form for class files and in dotted form for XML and
        // string constants. For example, "android.support.v4.view." maps to "androidx.core.view.".
        List<String> keys = new ArrayList<>();
        for (String[] e : JETIFY) {
            MAP.put(e[0], e[1]);
            MAP.put(e[0].replace('/', '.'), e[1].replace('/', '.'));
            keys.add(e[0]);
            keys.add(e[0].replace('/', '.'));
        }
        // Longest first, because regex alternation takes the first alternative that matches.
        // "android/support/v4/view/ViewPager" must be tried before "android/support/v4/view/", or
        // ViewPager would land in androidx/core/view.
        keys.sort((a, b) -> b.length() - a.length());
        // Group 1 is the known prefix, and group 2 is the rest of the name up to a character
        // outside [\w$/.], such as the ";" ending a descriptor. The second alternative catches
        // support names that no prefix covers; it has no group 1, so those names are kept
        // unchanged.
        SUPPORT = Pattern.compile("(" + keys.stream().map(Pattern::quote).collect(Collectors.joining("|"))
                + ")([\\w$/.]*)|android[/.]support[/.][\\w$/.]*");
    }

    public static void main(String[] args) throws Exception {
        long start = System.currentTimeMillis();
        // Splits at the first '=', so values may themselves contain '='. An argument without '='
        // makes substring throw.
        for (String a : args) {
            int i = a.indexOf('=');
            arg.put(a.substring(0, i), a.substring(i + 1));
        }
        Path work = Paths.get(arg.get("work"));
        Path apk = Paths.get(arg.get("apk"));
        Path stamp = work.resolve("fingerprint");
        String print = fingerprint(args);
        // The stamp is deleted with the work tree before a rebuild and written only at the very
        // end, so a failed run never leaves a matching stamp. A missing APK also forces a rerun.
        if (Files.exists(stamp) && Files.exists(apk) && Files.readString(stamp).equals(print)) {
            System.out.println("[aar] up to date");
            return;
        }
        // Starting from an empty tree keeps the exploded resources of a removed AAR away from
        // aapt. The class outputs are not cleared here.
        deleteTree(work);
        Files.createDirectories(work);
        // An AAR whose file name starts with any of these comma-separated prefixes is translated.
        // An empty value yields the single prefix "", which every name starts with.
        List<String> jetify = Arrays.asList(arg.get("jetify").split(","));
        Set<String> rPackages = new TreeSet<>();
        List<Path> resDirs = new ArrayList<>();
        List<Path> assetDirs = new ArrayList<>();
        int aars = 0;
        // Main AARs go to mainOut and test AARs to testOut, and a missing AAR directory is
        // skipped. Only main AARs contribute res and assets folders to aapt.
        for (String[] set : new String[][] {{"mainAars", "mainOut"}, {"testAars", "testOut"}}) {
            Path dir = Paths.get(arg.get(set[0]));
            if (!Files.isDirectory(dir)) {
                continue;
            }
            Path out = Paths.get(arg.get(set[1]));
            for (Path aar : list(dir)) {
                String name = aar.getFileName().toString();
                boolean jet = jetify.stream().anyMatch(name::startsWith);
                // For example, "foo-1.0.aar" is exploded into work/exploded/foo-1.0.
                Path exploded = work.resolve("exploded").resolve(name.replaceAll("\\.aar$", ""));
                unpackAar(aar, exploded, out, jet, rPackages);
                aars++;
                if (set[0].equals("mainAars")) {
                    // An empty res folder is left out of the aapt command.
                    if (Files.isDirectory(exploded.resolve("res")) && list(exploded.resolve("res")).size() > 0) {
                        resDirs.add(exploded.resolve("res"));
                    }
                    if (Files.isDirectory(exploded.resolve("assets"))) {
                        assetDirs.add(exploded.resolve("assets"));
                    }
                }
            }
        }
        // Runs after every AAR is extracted, since a translated name may be a class of an AAR that
        // was processed later.
        checkJetified(Paths.get(arg.get("mainOut")));
        // aapt generates the app's R from the manifest package anyway, and the framework comes in
        // through -I. Only library packages are therefore passed as extra packages.
        rPackages.remove("android");
        rPackages.remove(arg.get("app"));
        Path ids = declareIds(work, resDirs);
        runAapt(resDirs, assetDirs, ids, rPackages);
        Files.writeString(stamp, print);
        // The "+1" counts the app's own package.
        System.out.println("[aar] " + aars + " AARs, " + jetCount + " classes jetified, R for "
                + (rPackages.size() + 1) + " packages, done in " + (System.currentTimeMillis() - start) + " ms");
    }

    /**
     * Counts the class files rewritten by jetifyClass; it is used only for the summary line.
     */
    static int jetCount;

    /**
     * Reads every entry fully into memory. Jars are extracted to the class output, and res and
     * assets files are written under exploded at their AAR path. Resource XML is first translated
     * (when jet is set) and then patched. All other entries, such as the manifest, are dropped.
     */
    static void unpackAar(Path aar, Path exploded, Path out, boolean jet, Set<String> rPackages) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) {
                    continue;
                }
                byte[] data = zip.getInputStream(e).readAllBytes();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    unjar(data, out, jet, rPackages);
                } else if (n.startsWith("res/") || n.startsWith("assets/")) {
                    if (n.startsWith("res/") && n.endsWith(".xml")) {
                        String text = new String(data, StandardCharsets.UTF_8);
                        if (jet) {
                            text = jetify(text);
                        }
                        // Patching applies to every AAR, whether it was translated or not.
                        data = patchXml(n, text).getBytes(StandardCharsets.UTF_8);
                    }
                    Path target = exploded.resolve(n);
                    Files.createDirectories(target.getParent());
                    Files.write(target, data);
                }
            }
        }
    }

    /**
     * Unpacks one jar into a shared class output. META-INF is skipped, so jar manifests and
     * signature files are not copied onto the class path. Other non-class files are copied as they
     * are.
     */
    static void unjar(byte[] jar, Path out, boolean jet, Set<String> rPackages) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    if (jet) {
                        // Translation happens before the scan, so rPackages records the translated
                        // package names.
                        data = jetifyClass(data);
                        jetCount++;
                    }
                    // classNames returns every Utf8 constant, not only class names, so any
                    // constant containing "/R$" counts. For example, "a/b/R$id" gives the package
                    // "a.b". The check r > 0 excludes a string that starts with "/R$".
                    for (String c : classNames(data)) {
                        int r = c.lastIndexOf("/R$");
                        if (r > 0) {
                            rPackages.add(c.substring(0, r).replace('/', '.'));
                        }
                    }
                }
                Path target = out.resolve(e.getName());
                Files.createDirectories(target.getParent());
                Files.write(target, data);
                if (e.getLastModifiedTime() != null) {
                    Files.setLastModifiedTime(target, e.getLastModifiedTime());
                }
            }
        }
    }

    /** The aapt v1 incompatibilities of the pinned AARs: android: attrs with a format, short id tags. */
    static String patchXml(String name, String text) {
        // Also matches qualified folders such as values-v21. For example, <attr format="color"
        // name="android:textColor"/> becomes <attr name="android:textColor"/>, and <id
        // name="title"/> becomes <item type="id" name="title"/>.
        if (name.startsWith("res/values")) {
            text = text.replaceAll("<attr format=\"[a-z|]+\" name=\"(android:[A-Za-z]+)\"\\s*/>", "<attr name=\"$1\"/>");
            text = text.replaceAll("<attr name=\"(android:[A-Za-z]+)\" format=\"[a-z|]+\"\\s*/>", "<attr name=\"$1\"/>");
            text = text.replaceAll("<id name=\"([\\w.]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        }
        return text;
    }

    /** Declares every @+id of every res folder up front, so that forward @id references resolve in aapt v1. */
    static Path declareIds(Path work, List<Path> resDirs) throws IOException {
        // The TreeSet collapses duplicate ids and writes the generated file in sorted order.
        Set<String> ids = new TreeSet<>();
        Pattern p = Pattern.compile("@\\+id/([\\w.]+)");
        List<Path> all = new ArrayList<>(resDirs);
        // The app's own res folder is scanned too, because its XML can also declare @+id.
        all.add(Paths.get(arg.get("res")));
        for (Path dir : all) {
            if (!Files.isDirectory(dir)) {
                continue;
            }
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path f : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = p.matcher(Files.readString(f));
                    while (m.find()) {
                        ids.add(m.group(1));
                    }
                }
            }
        }
        // Written as a separate res folder, which runAapt passes as the last -S. Each id becomes a
        // line such as <item type="id" name="title"/>.
        Path res = work.resolve("_ids/res");
        Files.createDirectories(res.resolve("values"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) {
            sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        }
        Files.writeString(res.resolve("values/ids.xml"), sb.append("</resources>\n"));
        return res;
    }

    static void runAapt(List<Path> resDirs, List<Path> assetDirs, Path ids, Set<String> rPackages) throws Exception {
        Path rOut = Paths.get(arg.get("rOut"));
        Path apk = Paths.get(arg.get("apk"));
        // Clearing rOut removes the R.java files of packages that are no longer extra packages.
        deleteTree(rOut);
        Files.createDirectories(rOut);
        Files.createDirectories(apk.getParent());
        // Passes the app's res as the first -S, followed by each main AAR's res folder in sorted
        // order, then the ids folder. --auto-add-overlay lets resources that exist only in the
        // later folders be added.
        List<String> cmd = new ArrayList<>(List.of(arg.get("aapt"), "package", "-f", "--auto-add-overlay",
                "-M", arg.get("manifest"), "-I", arg.get("framework"), "-S", arg.get("res")));
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        cmd.addAll(List.of("-S", ids.toString()));
        if (Files.isDirectory(Paths.get(arg.get("assets")))) {
            cmd.addAll(List.of("-A", arg.get("assets")));
        }
        // sounds are opened with openFd, which needs them stored uncompressed
        cmd.addAll(List.of("-0", "wav", "-0", "mp3", "-0", "ogg", "-m", "-J", rOut.toString(), "-F", apk.toString()));
        // Makes aapt also write an R.java for each library package, joined by ':'. For example,
        // {"a.b", "c.d"} becomes "a.b:c.d". The -m flag places each R.java in package directories
        // under -J.
        if (!rPackages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", rPackages));
        }
        // inheritIO sends aapt's messages to the build log. A non-zero exit fails the build and
        // reports the full command line.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("[aar] aapt failed: " + String.join(" ", cmd));
        }
    }

    static String jetify(String s) {
        Matcher m = SUPPORT.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            // Known prefixes are swapped through MAP with their suffix kept. For example,
            // "Landroid/support/v4/view/ViewPager$OnPageChangeListener;" becomes
            // "Landroidx/viewpager/widget/ViewPager$OnPageChangeListener;". Unknown support names
            // are returned as matched.
            String to = m.group(1) == null ? m.group() : MAP.get(m.group(1)) + m.group(2);
            seen.add(to.replace('.', '/'));
            // quoteReplacement stops the '$' of inner class names from being read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(to));
        }
        return m.appendTail(sb).toString();
    }

    /** Rewrites the CONSTANT_Utf8 entries of a class file; everything after the pool refers to it by index. */
    static byte[] jetifyClass(byte[] c) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream(c.length + 256);
        DataOutputStream out = new DataOutputStream(bo);
        // Bytes 8 and 9 hold constant_pool_count, after the 4-byte magic and the two version
        // shorts. Valid indices run from 1 to count-1, hence the loop starting at 1.
        int count = ((c[8] & 0xff) << 8) | (c[9] & 0xff);
        // The count is copied unchanged, since entries are only rewritten, never added or removed.
        out.write(c, 0, 10);
        int pos = 10;
        for (int i = 1; i < count; i++) {
            int tag = c[pos] & 0xff;
            int size = cpEntrySize(c, pos);
            if (tag == 1) {
                int len = ((c[pos + 1] & 0xff) << 8) | (c[pos + 2] & 0xff);
                // ISO-8859-1 maps each byte to one char and back. Bytes outside the matched names,
                // including multibyte modified UTF-8, are therefore written back exactly, and only
                // the length prefix is recomputed.
                String s = jetify(new String(c, pos + 3, len, StandardCharsets.ISO_8859_1));
                byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
                out.writeByte(1);
                out.writeShort(b.length);
                out.write(b);
            } else {
                out.write(c, pos, size);
            }
            // Long and double constants take two pool slots, so the index skips one. For example,
            // with count 5 and a long at index 1, the entries sit at 1, 3 and 4.
            if (tag == 5 || tag == 6) {
                i++;
            }
            pos += size;
        }
        out.write(c, pos, c.length - pos);
        return bo.toByteArray();
    }

    /**
     * Returns the size of the pool entry at pos, including its tag byte, as fixed by the class
     * file format. For example, a Methodref (10) holds two 2-byte indices, so its size is 5. An
     * unknown tag throws rather than misreading the rest of the pool.
     */
    static int cpEntrySize(byte[] c, int pos) {
        switch (c[pos] & 0xff) {
            case 1: return 3 + (((c[pos + 1] & 0xff) << 8) | (c[pos + 2] & 0xff));
            case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: return 5;
            case 5: case 6: return 9;
            case 7: case 8: case 16: case 19: case 20: return 3;
            case 15: return 4;
            default: throw new IllegalArgumentException("constant pool tag " + c[pos]);
        }
    }

    /**
     * Collects every CONSTANT_Utf8 string (class names, descriptors, member names and literals
     * alike) with the same pool walk as jetifyClass.
     */
    static List<String> classNames(byte[] c) {
        List<String> names = new ArrayList<>();
        int count = ((c[8] & 0xff) << 8) | (c[9] & 0xff);
        int pos = 10;
        for (int i = 1; i < count; i++) {
            int tag = c[pos] & 0xff;
            if (tag == 1) {
                int len = ((c[pos + 1] & 0xff) << 8) | (c[pos + 2] & 0xff);
                names.add(new String(c, pos + 3, len, StandardCharsets.ISO_8859_1));
            }
            if (tag == 5 || tag == 6) {
                i++;
            }
            pos += cpEntrySize(c, pos);
        }
        return names;
    }

    /** Every name the translation produced must be a class of the class path. */
    static void checkJetified(Path mainOut) throws IOException {
        List<String> missing = new ArrayList<>();
        for (String name : seen) {
            // A name ending in '/' is cut back to its package path before the lookup.
            String cls = name.replaceAll("[/]$", "");
            // A name counts as present when it was extracted into mainOut or this helper's own
            // class loader finds it. A support name that no prefix covers stays unchanged in seen,
            // so it fails here unless such a class is on that class path.
            if (!Files.exists(mainOut.resolve(cls + ".class"))
                    && AarPrep.class.getClassLoader().getResource(cls + ".class") == null) {
                missing.add(cls);
            }
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("[aar] jetify: these names are not classes of the class path, fix AarPrep.JETIFY: " + missing);
        }
    }

    /**
     * The digest covers the arguments, the helper's class path, and the path, size and
     * modification time of every file under the listed inputs, sorted so the order is stable.
     * Inputs that don't exist are skipped, but all six keys must be present in arg.
     */
    static String fingerprint(String[] args) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(String.join("\n", args).getBytes(StandardCharsets.UTF_8));
        md.update(System.getProperty("java.class.path").getBytes(StandardCharsets.UTF_8));
        for (String key : new String[] {"self", "manifest", "res", "assets", "mainAars", "testAars"}) {
            Path p = Paths.get(arg.get(key));
            if (!Files.exists(p)) {
                continue;
            }
            try (Stream<Path> s = Files.walk(p)) {
                for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    md.update((f + ":" + Files.size(f) + ":" + Files.getLastModifiedTime(f).toMillis() + "\n")
                            .getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        // Only whether each class output exists is hashed, so deleting target/classes forces a
        // rerun even though its contents are never compared.
        for (String key : new String[] {"mainOut", "testOut"}) {
            md.update((key + Files.isDirectory(Paths.get(arg.get(key)))).getBytes(StandardCharsets.UTF_8));
        }
        return HexFormat.of().formatHex(md.digest());
    }

    /**
     * Sorted so that AARs, and therefore the -S folders, are handled in the same order on every
     * run.
     */
    static List<Path> list(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) {
            return;
        }
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts each file before its parent directory, so every directory is
            // already empty when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                Files.delete(f);
            }
        }
    }
}
