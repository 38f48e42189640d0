#!/usr/bin/env python3
"""Build step (generate-sources), run by Maven as `python3 build/prepare.py <target dir>`.

1. Copies src/main/java into target/generated-sources/filtered, less the files that
   build/excluded-sources.txt lists (the first commit's files that do not compile yet).
2. Unpacks each AAR in target/aars: its classes.jar (and libs/*.jar) into target/aar-classes,
   its res/ into target/aar-res/<name>; then lays target/classes anew from target/aar-classes
   alone, so no class of an earlier build stands in for a file that is now left out.
3. Links src/main/res with the AARs' res with Debian's aapt against framework-res.apk:
   R.java for com.hjq.demo and, with the same ids, for the other R packages the code
   imports and each AAR's package; the resource apk and manifest for Robolectric.
"""
import os, re, shutil, subprocess, sys, zipfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(root, "target"))
gen = os.path.join(target, "generated-sources")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# R packages the code imports, beside the manifest's own
R_PACKAGES = ["com.hjq.demo", "com.zallavia.wisesolarpro", "com.map.googlemap", "com.zallavia.main",
              "calremex.zallavia.com.energy_google", "calremex.zallavia.com.module_common",
              "calremex.zallavia.com.module_local", "calremex.zallavia.com.module_main",
              "me.obmebex.fastgo"]
# packages whose ButterKnife code reads R2 (R's ids as constants): R2 is written as a copy of R
R2_PACKAGES = ["calremex.zallavia.com.module_common", "calremex.zallavia.com.module_local",
               "calremex.zallavia.com.module_main"]


def filtered_sources():
    excluded = set()
    with open(os.path.join(root, "build", "excluded-sources.txt"), encoding="utf-8") as fh:
        for line in fh:
            line = line.strip()
            if line and not line.startswith("#"):
                excluded.add(line)
    src = os.path.join(root, "src", "main", "java")
    out = os.path.join(gen, "filtered")
    # The older version (its Dagger, ButterKnife and ARouter output is checked in) is kept out of
    # the annotation processors' sight: javac alone compiles it, from OLD_OUT.
    old_out = os.path.join(target, "old", "generated-sources", "filtered")
    shutil.rmtree(out, ignore_errors=True)
    shutil.rmtree(old_out, ignore_errors=True)
    for d, _, files in os.walk(src):
        for f in files:
            path = os.path.join(d, f)
            rel = os.path.relpath(path, os.path.join(root)).replace(os.sep, "/")
            if rel in excluded:
                continue
            old = rel.startswith(("src/main/java/calremex/", "src/main/java/me/obmebex/", "src/main/java/com/zallavia/energy/"))
            dest = os.path.join(old_out if old else out, os.path.relpath(path, src))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(path, dest)


def unpack_aars():
    aars = os.path.join(target, "aars")
    classes = os.path.join(target, "aar-classes")
    res_dirs, packages = [], []
    stamp_dir = os.path.join(target, "aar-stamps")
    os.makedirs(stamp_dir, exist_ok=True)
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not name.endswith(".aar"):
            continue
        base = name[:-4]
        aar = os.path.join(aars, name)
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            res_out = os.path.join(target, "aar-res", base)
            # (the stamp's name changes when what is unpacked changes, so old unpackings are redone)
            stamp = os.path.join(stamp_dir, base + ".jetified-3")
            if not os.path.exists(stamp):
                shutil.rmtree(res_out, ignore_errors=True)
                for entry in z.namelist():
                    if entry.startswith("res/") and not entry.endswith("/"):
                        z.extract(entry, res_out)
                    elif entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                        with z.open(entry) as jar, zipfile.ZipFile(jar) as cj:
                            for member in cj.namelist():
                                if member.endswith(".class"):
                                    out = os.path.join(classes, member)
                                    os.makedirs(os.path.dirname(out), exist_ok=True)
                                    with open(out, "wb") as fh:
                                        fh.write(jetify(cj.read(member)))
                                elif not member.endswith("/") and not member.startswith("META-INF/"):
                                    cj.extract(member, classes)
                                elif (member.startswith("META-INF/services/") and not member.endswith("/")) \
                                        or (member.startswith("META-INF/") and member.endswith(".kotlin_module")):
                                    cj.extract(member, classes)
                strip_android_formats(res_out)
                open(stamp, "w").close()
            if os.path.isdir(os.path.join(res_out, "res")):
                res_dirs.append(os.path.join(res_out, "res"))
    out = os.path.join(target, "classes")
    shutil.rmtree(out, ignore_errors=True)
    shutil.copytree(classes, out, copy_function=os.link)
    return res_dirs, packages


# Support-library names some served AARs (refresh-layout-kernel and refresh-header-material 2.0.6, arouter-api 1.5.2) still use, and their
# AndroidX names, as Gradle's Jetifier maps them
JETIFIER = [
    ("android/support/annotation/", "androidx/annotation/"),
    ("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
    ("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
    ("android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"),
    ("android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"),
    ("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"),
    ("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"),
    ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
    ("android/support/v4/view/animation/", "androidx/interpolator/view/animation/"),
    ("android/support/v4/view/", "androidx/core/view/"),
    ("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"),
    ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
]


def jetify(data):
    """A class file with the support-library names in its constant pool's strings rewritten."""
    if b"android/support/" not in data:
        return data
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    count = int.from_bytes(data[8:10], "big")
    out, i, index = [data[:10]], 10, 1
    while index < count:
        tag = data[i]
        if tag == 1:
            length = int.from_bytes(data[i + 1:i + 3], "big")
            text = data[i + 3:i + 3 + length]
            for old, new in JETIFIER:
                text = text.replace(old.encode(), new.encode())
            out.append(bytes([1]) + len(text).to_bytes(2, "big") + text)
            i += 3 + length
        else:
            out.append(data[i:i + 1 + sizes[tag]])
            i += 1 + sizes[tag]
        index += 2 if tag in (5, 6) else 1
    out.append(data[i:])
    return b"".join(out)


def strip_android_formats(res_out):
    """This aapt rejects a format on an android: attribute declared inside a styleable,
    and reads ids only as <item type="id">."""
    for d, _, files in os.walk(res_out):
        for f in files:
            if f.endswith(".xml") and os.path.basename(d).startswith("values"):
                p = os.path.join(d, f)
                text = open(p, encoding="utf-8").read()
                new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
                new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", new)
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                if new != text:
                    open(p, "w", encoding="utf-8").write(new)


def link(res_dirs, packages):
    r_out = os.path.join(gen, "r")
    shutil.rmtree(r_out, ignore_errors=True)
    os.makedirs(r_out)
    checked_in = {"androidx.lifecycle.runtime", "androidx.lifecycle.ktx"}
    extra = [p for p in dict.fromkeys(R_PACKAGES[1:] + packages) if p not in checked_in and p != R_PACKAGES[0]]
    manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-m", "-J", r_out,
           "--custom-package", R_PACKAGES[0], "--extra-packages", ":".join(extra),
           "-F", os.path.join(target, "resources.ap_")]
    own = os.path.join(root, "src", "main", "res")
    if os.path.isdir(own):
        cmd += ["-S", own]
    for d in res_dirs:
        cmd += ["-S", d]
    assets = os.path.join(root, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)
    for pkg in R2_PACKAGES:
        d = os.path.join(r_out, *pkg.split("."))
        text = open(os.path.join(d, "R.java"), encoding="utf-8").read()
        text = text.replace("public final class R {", "public final class R2 {", 1)
        open(os.path.join(d, "R2.java"), "w", encoding="utf-8").write(text)
    # Robolectric reads the linked resources (binary mode) through this file
    props = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, "test_config.properties"), "w") as fh:
        fh.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        fh.write("android_merged_manifest=%s\n" % manifest)
        if os.path.isdir(assets):
            fh.write("android_merged_assets=%s\n" % assets)


if __name__ == "__main__":
    filtered_sources()
    res_dirs, packages = unpack_aars()
    link(res_dirs, packages)
