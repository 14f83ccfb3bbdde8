#!/bin/bash
# Unpacks the AARs that Maven copied to <build dir>/aar-files (their classes go onto the class path
# through <build dir>/classes) and links the resources with Debian's aapt: R.java for the app, for
# appcompat and for the xsdk packages that use R without holding one, plus <build dir>/resources.ap_.
set -e
cd "$(dirname "$0")/.."
out="${1:-target}"
mkdir -p "$out/classes" "$out/generated-sources/r"
res=(-S src/main/res)
for aar in "$out"/aar-files/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay \
    -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml "${res[@]}" \
    --extra-packages android.support.v7.appcompat:com.pritezo.software.xsdk.view.navigationdrawer \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
