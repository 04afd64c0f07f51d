#!/usr/bin/env python3
"""Makes what Maven can't make for an Android app, before Maven runs (build.sh calls it):

1. fetches the libraries of tools/android-libs.txt (AARs and jars, no transitive ones) with Maven;
2. merges their classes (an AAR's classes.jar and libs/*.jar) into target/android/main-libs.jar and
   test-libs.jar, which the pom puts on the class path;
3. compiles the libraries' resources and the app's src/main/res with aapt2 and links them against
   Debian's framework-res into target/android/resources.ap_ (Robolectric reads it), writing the R
   classes of the app and of every library package with the same ids into target/android/r.jar.
"""
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, "target", "android")
LIBS = os.path.join(OUT, "libs")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src", "main", "res")
# Extra packages whose R classes the app's own code uses.
APP_EXTRA_PACKAGES = ["com.tencent.qcloud.tuikit.tuichat"]


def run(*cmd):
    subprocess.run(cmd, check=True)


def read_list():
    scopes = {"main": [], "test": []}
    scope = "main"
    for line in open(os.path.join(ROOT, "tools", "android-libs.txt")):
        line = line.strip()
        if line in ("# main", "# test"):
            scope = line[2:]
        elif line and not line.startswith("#"):
            scopes[scope].append(line.split(":"))
    return scopes


def file_name(g, a, v, ext):
    return f"{g}.{a}-{v}.{ext}"


def fetch(scopes):
    listing = repr(scopes)
    stamp = os.path.join(LIBS, ".list")
    if os.path.exists(stamp) and open(stamp).read() == listing:
        return False
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        f"<type>{ext}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
        f"</exclusion></exclusions></dependency>\n"
        for libs in scopes.values() for g, a, v, ext in libs)
    os.makedirs(os.path.join(OUT, "fetch"), exist_ok=True)
    pom = os.path.join(OUT, "fetch", "pom.xml")
    with open(pom, "w") as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                "<groupId>local</groupId><artifactId>android-libs</artifactId><version>1</version>"
                f"<packaging>pom</packaging><dependencies>{deps}</dependencies></project>\n")
    shutil.rmtree(LIBS, ignore_errors=True)
    run("mvn", "-q", "-B", "-f", pom, "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies",
        f"-DoutputDirectory={LIBS}", "-Dmdep.prependGroupId=true")
    open(stamp, "w").write(listing)
    return True


def merge(libs, target):
    """Writes one jar of all classes; the first copy of a duplicate entry wins."""
    seen = set()
    with zipfile.ZipFile(target + ".tmp", "w", zipfile.ZIP_DEFLATED) as out:
        def add(jar):
            for entry in jar.infolist():
                name = entry.filename
                if name in seen or name.endswith("/") or name.startswith("META-INF/MANIFEST") \
                        or re.match(r"META-INF/.*\.(SF|RSA|DSA)$", name):
                    continue
                seen.add(name)
                out.writestr(entry, jar.read(entry))
        for g, a, v, ext in libs:
            path = os.path.join(LIBS, file_name(g, a, v, ext))
            with zipfile.ZipFile(path) as z:
                if ext == "jar":
                    add(z)
                    continue
                for name in z.namelist():
                    if name == "classes.jar" or re.match(r"libs/[^/]+\.jar$", name):
                        with z.open(name) as inner, zipfile.ZipFile(inner) as jar:
                            add(jar)
    os.replace(target + ".tmp", target)


def library_resources(libs):
    """Compiles each AAR's res/ once; returns (flat zips, packages)."""
    flats, packages = [], []
    for g, a, v, ext in libs:
        if ext != "aar":
            continue
        path = os.path.join(LIBS, file_name(g, a, v, ext))
        with zipfile.ZipFile(path) as z:
            manifest = z.read("AndroidManifest.xml").decode()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            res = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
            if not res:
                continue
            flat = os.path.join(OUT, "flat", f"{g}.{a}.zip")
            flats.append(flat)
            if os.path.exists(flat):
                continue
            tmp = os.path.join(OUT, "res-tmp", f"{g}.{a}")
            shutil.rmtree(tmp, ignore_errors=True)
            for name in res:
                data = z.read(name)
                if name.endswith(".xml"):
                    # framework-res is API 29: drop the attribute that API 31 added.
                    data = re.sub(rb'\s+android:lStar="[^"]*"|<attr name="android:lStar"\s*/>', b"", data)
                dest = os.path.join(tmp, name)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                open(dest, "wb").write(data)
            os.makedirs(os.path.dirname(flat), exist_ok=True)
            run("aapt2", "compile", "--dir", os.path.join(tmp, "res"), "-o", flat)
    return flats, packages


def link(flats, packages):
    app_flat = os.path.join(OUT, "flat", "app.zip")
    os.makedirs(os.path.dirname(app_flat), exist_ok=True)
    run("aapt2", "compile", "--dir", APP_RES, "-o", app_flat)
    r_src = os.path.join(OUT, "r-src")
    shutil.rmtree(r_src, ignore_errors=True)
    cmd = ["aapt2", "link", "-o", os.path.join(OUT, "resources.ap_"), "-I", FRAMEWORK,
           "--manifest", MANIFEST, "--java", r_src, "--auto-add-overlay",
           "--extra-packages", ":".join(sorted(set(packages + APP_EXTRA_PACKAGES)))]
    for flat in flats + [app_flat]:
        cmd += ["-R", flat]
    run(*cmd)
    sources = sorted(os.path.join(d, f) for d, _, fs in os.walk(r_src) for f in fs)
    digest = hashlib.sha256(b"".join(open(s, "rb").read() for s in sources)).hexdigest()
    stamp = os.path.join(OUT, "r.sha256")
    r_jar = os.path.join(OUT, "r.jar")
    if os.path.exists(r_jar) and os.path.exists(stamp) and open(stamp).read() == digest:
        return
    classes = os.path.join(OUT, "r-classes")
    shutil.rmtree(classes, ignore_errors=True)
    run("javac", "-nowarn", "-encoding", "UTF-8", "--release", "17", "-d", classes, *sources)
    run("jar", "cf", r_jar, "-C", classes, ".")
    open(stamp, "w").write(digest)


def main():
    scopes = read_list()
    fetched = fetch(scopes)
    for scope, libs in scopes.items():
        target = os.path.join(OUT, f"{scope}-libs.jar")
        if fetched or not os.path.exists(target):
            merge(libs, target)
    flats, packages = library_resources(scopes["main"] + scopes["test"])
    link(flats, packages)
    return 0


if __name__ == "__main__":
    sys.exit(main())
