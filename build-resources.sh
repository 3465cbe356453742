#!/bin/sh
# Run by Maven (generate-sources): unpacks each AAR that target/aars holds, puts its classes on
# the class path (target/classes) and links all resources with Debian's aapt, which writes R for
# the app and for each AAR's package, and target/resources.ap_ for Robolectric.
# Arguments: the JDK's jar tool, the framework-res.apk to link against.
set -e
JAR=$1
FRAMEWORK=$2
mkdir -p target/classes target/generated-sources/r
packages=""
resources=""
for aar in target/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir -p "$dir"
    (cd "$dir" && "$JAR" xf "../$(basename "$aar")")
    for lib in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$lib" ]; then
            (cd target/classes && "$JAR" xf "../../$lib")
        fi
    done
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages="$packages${packages:+:}$package"
    if [ -d "$dir/res" ]; then
        resources="$resources -S $dir/res"
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
    -M src/main/AndroidManifest.xml -S src/main/res $resources -A src/main/assets \
    -I "$FRAMEWORK" -J target/generated-sources/r -F target/resources.ap_
